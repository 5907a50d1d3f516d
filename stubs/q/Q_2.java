// Stand-in for media3's TrackGroup (androidx.media3.common), which is not served here. Type 1 is
// audio, 2 video, 3 text.
package q;

public final class Q_2 {
    public final int c;
    public final n_2[] d;

    public Q_2(int type, n_2[] formats) {
        this.c = type;
        this.d = formats;
    }
}
