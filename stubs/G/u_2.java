// Stand-in for a listener event that media3's ExoPlayerImpl builds inside itself; media3 has no
// public class for it. Kind 9 tells of new audio attributes, which the app's listener does not
// hear.
package G;

import androidx.media3.common.util.ListenerSet;

public final class u_2 implements ListenerSet.Event<Object> {
    public final int kind;
    public final Object value;

    public u_2(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Calls nothing; media3's event invokes the listener's callback.
     */
    @Override
    public void invoke(Object listener) {
    }
}
