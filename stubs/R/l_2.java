// Stand-in for media3's DefaultExtractorsFactory (androidx.media3.extractor), which is not served here.
package R;

public final class l_2 {
}
