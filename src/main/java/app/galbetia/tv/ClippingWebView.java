/*
 * WebView whose draw clips out the rectangle of the activity's playerView, so web content is not
 * painted there. This happens only while no overlay is shown, the player is visible with a width
 * above 1, and the video is below 1919 wide or 1079 tall.
 */
package app.galbetia.tv;

import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

public final class ClippingWebView extends WebView {
    public final MainActivity activity;

    public ClippingWebView(MainActivity mainActivity, MainActivity mainActivity2) {
        // The second activity is passed as the view's context; the first is kept for reading
        // player and overlay state.
        super(mainActivity2);
        this.activity = mainActivity;
    }

    @Override // android.webkit.WebView, android.view.View
    public final void draw(Canvas canvas) {
        // Saving here and restoring to this count after drawing keeps the clip from affecting
        // later drawing on the same canvas.
        int save = canvas.save();
        MainActivity mainActivity = this.activity;
        // Either dimension below its threshold enables the clip: 1280x720 and 1920x720 clip, while
        // 1920x1080 does not.
        if (!mainActivity.overlayShown && mainActivity.playerView.getVisibility() == View.VISIBLE && this.activity.playerView.getWidth() > 1 && (this.activity.videoWidth < 1919.0d || this.activity.videoHeight < 1079.0d)) {
            MainActivity mainActivity2 = this.activity;
            canvas.clipOutRect(mainActivity2.playerView.getLeft(), mainActivity2.playerView.getTop(), mainActivity2.playerView.getRight(), mainActivity2.playerView.getBottom());
        }
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
