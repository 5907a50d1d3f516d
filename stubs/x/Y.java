// Stand-in for media3's PlaybackInfo (androidx.media3.exoplayer), which is not served here. e is the
// state (1 idle, 2 buffering, 3 ready, 4 ended), o the playback parameters, s the position in us.
package x;

import java.util.ArrayList;
import java.util.Random;

public final class Y implements Cloneable {
    public c0_2 a = new c0_2(new ArrayList<>(), new J.g0_2(new int[0], new Random()));
    public J.D_2 b = new J.D_2(new Object());
    public int e = 1;
    public q.F_2 o = new q.F_2(1f, 1f);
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

    public Y b(J.D_2 periodId) {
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
