// Stand-in for a helper of media3's PlayerView (androidx.media3.ui) with no public class in
// media3-ui.
package A0;

import android.view.SurfaceControl;

public final class e_2 {
    public static SurfaceControl.Transaction d() {
        return new SurfaceControl.Transaction();
    }
}
