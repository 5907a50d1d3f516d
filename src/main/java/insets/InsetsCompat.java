/*
 * Sets the system-bar behavior on a WindowInsetsController, a class that exists from API 30, so
 * callers must run on API 30 or later.
 */
package insets;

import android.view.WindowInsetsController;

public final class InsetsCompat {
    /**
     * Hidden bars come back for a moment with a swipe from the edge.
     */
    public static void configure(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
