// Stand-in for a media3 UI helper (androidx.media3.ui), which is not served here.
package A0;

import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;

public final class I_2 {
    public static void u(AttachedSurfaceControl rootSurfaceControl, SurfaceControl.Transaction transaction) {
        rootSurfaceControl.applyTransactionOnDraw(transaction);
    }
}
