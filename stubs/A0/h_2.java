// Stand-in for media3's PlayerView surface-sync helper (androidx.media3.ui), which is not served here.
package A0;

import android.window.SurfaceSyncGroup;

public final class h_2 {
    public SurfaceSyncGroup g;
}
