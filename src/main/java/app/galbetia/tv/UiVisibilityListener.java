package app.galbetia.tv;

import android.view.View;

/**
 * Hides the system bars again after they reappear.
 */
public final class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final MainActivity activity;

    public UiVisibilityListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnSystemUiVisibilityChangeListener
    public final void onSystemUiVisibilityChange(int visibility) {
        MainActivity mainActivity = this.activity;
        // Nothing is scheduled while the keyboard is showing or while the hide-navigation flag is
        // still set.
        if (mainActivity.imeVisible || (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
            return;
        }
        // The 250 ms delay lets the bars settle before they are hidden again.
        mainActivity.mainHandler.postDelayed(new MainActivityTask(mainActivity, 3), 250L);
    }
}
