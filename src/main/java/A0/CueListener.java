/*
 * Callback interface that receives a list of cues together with a caption style and two float
 * values.
 */
package A0;

import androidx.media3.ui.CaptionStyleCompat;

import java.util.List;

public interface CueListener {
    void onCues(List cues, CaptionStyleCompat position, float x_val, float y_val);
}
