// Stand-in for media3's DefaultBandwidthMeter (androidx.media3.exoplayer.upstream): the app reaches
// its private event dispatcher. It measures nothing, but keeps the listeners that release removes.
package N;

import android.os.Handler;

import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

import java.util.concurrent.CopyOnWriteArrayList;

public final class h_2 implements BandwidthMeter {
    public final EventDispatcher b = new EventDispatcher();

    @Override
    public long getBitrateEstimate() {
        // Always 0; media3 starts from an estimate for the network type and country.
        return 0L;
    }

    @Override
    public TransferListener getTransferListener() {
        // media3 returns the meter itself.
        return null;
    }

    @Override
    public void addEventListener(Handler eventHandler, EventListener eventListener) {
        b.g.add(new c_2(eventListener));
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        b.g.removeIf(entry -> entry.b == eventListener);
    }

    public static final class EventDispatcher {
        public final CopyOnWriteArrayList<c_2> g = new CopyOnWriteArrayList<>();
    }
}
