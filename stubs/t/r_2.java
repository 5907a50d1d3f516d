// Stand-in for media3's Clock (androidx.media3.common.util), which is not served here.
package t;

import android.os.SystemClock;

public class r_2 {
    public long a() {
        return SystemClock.elapsedRealtime();
    }
}
