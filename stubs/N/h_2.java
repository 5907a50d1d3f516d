// Stand-in for media3's DefaultBandwidthMeter (androidx.media3.exoplayer.upstream), which is not served
// here: it measures nothing, but keeps the listeners that release removes.
package N;

import java.util.concurrent.CopyOnWriteArrayList;

public final class h_2 implements d_2 {
    public final EventDispatcher b = new EventDispatcher();

    public static final class EventDispatcher {
        public final CopyOnWriteArrayList<c_2> g = new CopyOnWriteArrayList<>();
    }
}
