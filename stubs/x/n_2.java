// Stand-in for media3's ExoPlayer.Builder (androidx.media3.exoplayer): the app sets its
// package-private fields.
package x;

import android.content.Context;

import com.google.common.base.Supplier;

public final class n_2 {
    public final Context a;
    public Supplier<Object> d;
    public boolean t_3;

    /**
     * Leaves d null, unlike media3's Builder.
     */
    public n_2(Context context) {
        this.a = context;
    }
}
