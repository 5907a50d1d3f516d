/*
 * Global layout callback that forwards every layout pass of the observed view tree to
 * MainActivity.adjustWebViewHeight.
 */
package app.galbetia.tv;

import android.view.ViewTreeObserver;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;

    public LayoutListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        this.activity.adjustWebViewHeight();
    }
}
