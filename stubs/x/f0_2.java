// Stand-in for media3's StandaloneMediaClock (androidx.media3.exoplayer): the app reads its private
// playback parameters. The player stand-in keeps its own position, so this clock is never started.
package x;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.util.Clock;

public final class f0_2 {
    public PlaybackParameters k = PlaybackParameters.DEFAULT;

    /**
     * The clock is not kept; e() always gives 0.
     */
    public f0_2(Clock clock) {
    }

    public long e() {
        return 0L;
    }

    public void b(PlaybackParameters playbackParameters) {
        k = playbackParameters;
    }
}
