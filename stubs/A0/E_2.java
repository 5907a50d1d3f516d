// Stand-in for a media3 UI helper (androidx.media3.ui), which is not served here.
package A0;

import android.window.SurfaceSyncGroup;

public final class E_2 {
    public static SurfaceSyncGroup a() {
        return new SurfaceSyncGroup("exo-sync");
    }
}
