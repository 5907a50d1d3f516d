// Stand-in for a helper of media3's PlayerView (androidx.media3.ui) with no public class in
// media3-ui.
package A0;

import android.window.SurfaceSyncGroup;

public final class E_2 {
    public static SurfaceSyncGroup a() {
        return new SurfaceSyncGroup("exo-sync");
    }
}
