// Stand-in for media3's DefaultAnalyticsCollector.MediaPeriodQueueTracker, a private class.
package G;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import com.google.common.collect.ImmutableList;

public final class l_2 {
    public Object a;
    public Object b;
    public MediaPeriodId d;
    public MediaPeriodId e;
    public MediaPeriodId f;

    /**
     * Returns playingPeriod unchanged; media3 searches the queue for it.
     */
    public static MediaPeriodId b(x.ExoPlayerImpl player, ImmutableList queue, MediaPeriodId playingPeriod, Timeline.Period period) {
        return playingPeriod;
    }

    public void d(x.c0_2 timeline) {
    }
}
