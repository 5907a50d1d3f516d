// Stand-in for media3's TrackGroup (androidx.media3.common): the app reads its private formats.
// Type 1 is audio, 2 video, 3 text.
package q;

import androidx.media3.common.Format;

/**
 * Equality here is by identity; media3's TrackGroup compares id and formats.
 */
public final class Q_2 {
    public final int c;
    public final Format[] d;

    public Q_2(int type, Format[] formats) {
        this.c = type;
        this.d = formats;
    }
}
