// Stand-in for the small suppliers of media3's ExoPlayer (androidx.media3.exoplayer), lambdas with
// no public class. Kind 1 supplies its target; kind 2 whether the internal player target is
// released.
package J;

import com.google.common.base.Supplier;

public final class o_2 implements Supplier<Object> {
    public final int kind;
    public final Object target;

    public o_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object get() {
        return kind == 2 ? ((x.F_2) target).I : target;
    }
}
