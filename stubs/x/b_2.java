// Stand-in for media3's AudioBecomingNoisyManager (androidx.media3.exoplayer), a package-private
// class: there is no audio output to leave.
package x;

public final class b_2 {
    public void a() {
    }
}
