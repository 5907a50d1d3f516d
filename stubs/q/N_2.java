// Stand-in for media3's Timeline.Period (androidx.media3.common), which is not served here.
package q;

public final class N_2 {
}
