// Stand-in for media3's IllegalSeekPositionException (androidx.media3.common), which is not served here.
package q;

public final class o_2 extends IllegalStateException {
}
