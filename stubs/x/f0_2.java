// Stand-in for media3's StandaloneMediaClock (androidx.media3.exoplayer), which is not served here;
// the player stand-in keeps its own position, so this clock is never started.
package x;

public final class f0_2 {
    public q.F_2 k = new q.F_2(1f, 1f);

    public f0_2(t.r_2 clock) {
    }

    public long e() {
        return 0L;
    }

    public void b(q.F_2 playbackParameters) {
        k = playbackParameters;
    }
}
