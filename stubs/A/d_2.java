// Stand-in for a listener event that media3's ExoPlayerImpl builds inside itself; media3 has no
// public class for it. Kind 26 is the error of a release that timed out (ERROR_CODE_TIMEOUT).
package A;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.util.ListenerSet;

import q.PlayerListener;

public final class d_2 implements ListenerSet.Event<Object> {
    public final int kind;

    public d_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
        if (kind == 26) {
            ((PlayerListener) listener).onPlayerError(new PlaybackException("Player release timed out", null, PlaybackException.ERROR_CODE_TIMEOUT));
        }
    }
}
