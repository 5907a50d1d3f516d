// Stand-in for media3's PlayerView (androidx.media3.ui): the app hands it the ExoPlayerImpl
// stand-in, which the real setPlayer does not take. A plain frame where the video would show; it
// renders nothing.
package A0;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import x.ExoPlayerImpl;

public class PlayerView extends FrameLayout {
    private final View subtitleView;
    private int resizeMode;

    public PlayerView(Context context) {
        super(context);
        subtitleView = new View(context);
        addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // There are no built-in controls here.
    public void setUseController(boolean useController) {
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    // Nothing is rendered, so the player is not kept.
    public void setPlayer(ExoPlayerImpl player) {
    }

    /**
     * This gives a plain View, where media3's PlayerView returns a SubtitleView that draws cues.
     */
    public View getSubtitleView() {
        return subtitleView;
    }
}
