// Stand-in for a helper of media3's PlayerView (androidx.media3.ui) with no public class in
// media3-ui.
package A0;

import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;

public final class I_2 {
    public static void u(AttachedSurfaceControl rootSurfaceControl, SurfaceControl.Transaction transaction) {
        rootSurfaceControl.applyTransactionOnDraw(transaction);
    }
}
