// Stand-in for media3's IllegalSeekPositionException (androidx.media3.common): the app throws it
// with no arguments, which the real constructor does not take.
package q;

public final class o_2 extends IllegalStateException {
}
