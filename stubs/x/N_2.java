// Stand-in for a listener of media3's ExoPlayerImpl, a private class.
package x;

public final class N_2 {
    public final y.c_2 c;

    public N_2(y.c_2 analyticsCollector) {
        this.c = analyticsCollector;
    }
}
