// Stand-in for the Spatializer listener of media3's DefaultTrackSelector, a lambda with no public
// class.
package M;

import android.media.Spatializer;

public final class l_2 implements Spatializer.OnSpatializerStateChangedListener {
    /**
     * Empty; media3 reselects tracks when the spatializer state changes.
     */
    @Override
    public void onSpatializerEnabledChanged(Spatializer spatializer, boolean enabled) {
    }

    @Override
    public void onSpatializerAvailableChanged(Spatializer spatializer, boolean available) {
    }
}
