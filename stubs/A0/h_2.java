// Stand-in for media3's PlayerView surface-sync helper (androidx.media3.ui): the app sets its
// private sync group.
package A0;

import android.window.SurfaceSyncGroup;

public final class h_2 {
    public SurfaceSyncGroup g;
}
