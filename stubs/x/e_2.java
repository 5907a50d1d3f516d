// Stand-in for media3's AudioFocusManager (androidx.media3.exoplayer), a package-private class.
// This host has no audio focus to ask for, so the player is always let play.
package x;

public final class e_2 {
    public Object c;

    public void a() {
    }

    public void b(q.c_2 audioAttributes) {
    }

    public void c(int focusState) {
    }

    /**
     * Ignores both arguments, unlike media3.
     */
    public int d(int playbackState, boolean playWhenReady) {
        return 1;
    }
}
