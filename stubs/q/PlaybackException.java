// Stand-in for media3's PlaybackException (androidx.media3.common), which is not served here.
package q;

public class PlaybackException extends Exception {
    public final int errorCode;

    public PlaybackException(int errorCode) {
        super("Playback error " + errorCode);
        this.errorCode = errorCode;
    }
}
