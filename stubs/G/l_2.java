// Stand-in for media3's DefaultAnalyticsCollector.MediaPeriodQueueTracker, which is not served here.
package G;

import com.google.common.collect.ImmutableList;

public final class l_2 {
    public Object a;
    public Object b;
    public J.D_2 d;
    public J.D_2 e;
    public J.D_2 f;

    public static J.D_2 b(x.ExoPlayerImpl player, ImmutableList queue, J.D_2 playingPeriod, q.N_2 period) {
        return playingPeriod;
    }

    public void d(x.c0_2 timeline) {
    }
}
