// Stand-in for media3's Util (androidx.media3.common.util), which is not served here: the members the app reads.
package t;

import android.os.Build;

public final class Util {
    public static final int a = Build.VERSION.SDK_INT;
    public static final String e = Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + a;

    // Milliseconds to microseconds; an unset time stays unset.
    public static long L(long ms) {
        return ms == -9223372036854775807L ? ms : ms * 1000;
    }
}
