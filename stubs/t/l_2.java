// Stand-in for media3's Assertions and Log (androidx.media3.common.util), which are not served here.
package t;

import android.util.Log;

public final class l_2 {
    public static void h(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    public static Object i(Object reference) {
        if (reference == null) throw new IllegalStateException();
        return reference;
    }

    public static void q(String tag, String message) {
        Log.i(tag, message);
    }
}
