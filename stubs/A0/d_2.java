// Stand-in for media3's CaptionStyleCompat (androidx.media3.ui), which is not served here.
package A0;

public final class d_2 {
}
