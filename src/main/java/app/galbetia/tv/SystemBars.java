/*
 * Shows or hides an activity's system bars. Showing lets the decor fit system windows, and hiding
 * draws content behind them after InsetsCompat configures the insets controller.
 */
package app.galbetia.tv;

import insets.InsetsCompat;

import android.app.Activity;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

final class SystemBars {
  public SystemBars() {}

  public static void setSystemBarsVisible(Activity activity, boolean visible) {
    Window window = activity.getWindow();
    // Makes the decor view exist before the insets controller is requested; the returned view is
    // not used.
    window.getDecorView();
    window.setDecorFitsSystemWindows(visible);
    WindowInsetsController controller = window.getInsetsController();
    // With no controller, only the decor-fitting setting changes.
    if (controller == null) {
      return;
    }
    if (visible) {
      controller.show(WindowInsets.Type.systemBars());
    } else {
      InsetsCompat.configure(controller);
      controller.hide(WindowInsets.Type.systemBars());
    }
  }
}
