// Stand-in for a media3 UI helper (androidx.media3.ui), which is not served here.
package A0;

import android.view.SurfaceControl;

public final class e_2 {
    public static SurfaceControl.Transaction d() {
        return new SurfaceControl.Transaction();
    }
}
