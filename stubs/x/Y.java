// Stand-in for media3's PlaybackInfo (androidx.media3.exoplayer), a package-private class. e is the
// state (1 idle, 2 buffering, 3 ready, 4 ended), o the playback parameters, s the position in us.
package x;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import java.util.ArrayList;
import java.util.Random;

/**
 * Fields are mutable and copies are shallow clones; media3's PlaybackInfo is immutable and changes
 * only through its copyWith methods.
 */
public final class Y implements Cloneable {
    public c0_2 a = new c0_2(new ArrayList<>(), new J.g0_2(new int[0], new Random()));
    public MediaPeriodId b = new MediaPeriodId(new Object());
    public int e = 1;
    public PlaybackParameters o = PlaybackParameters.DEFAULT;
    public boolean p;
    public long q_3;
    public long r;
    public long s;

    public Y a() {
        try {
            return (Y) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public Y b(MediaPeriodId periodId) {
        Y copy = a();
        copy.b = periodId;
        return copy;
    }

    public Y g(int state) {
        Y copy = a();
        copy.e = state;
        return copy;
    }
}
