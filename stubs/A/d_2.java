// Stand-in for a listener event of media3's ExoPlayerImpl, which is not served here. Kind 26 is the
// error of a release that timed out (ERROR_CODE_TIMEOUT).
package A;

import q.PlaybackException;
import q.PlayerListener;

import t.k_2;

public final class d_2 implements k_2.Event {
    public final int kind;

    public d_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(Object listener) {
        if (kind == 26) ((PlayerListener) listener).onPlayerError(new PlaybackException(1003));
    }
}
