// Stand-in for media3's DefaultAnalyticsCollector (androidx.media3.exoplayer.analytics): the app
// reaches its private fields. It collects nothing; its listener set is released on its handler.
package y;

import androidx.media3.common.util.Clock;
import androidx.media3.common.util.ListenerSet;

import t.t_2;

import x.ExoPlayerImpl;

public final class c_2 {
    public final G.l_2 d = new G.l_2();
    public final ListenerSet<Object> f;
    public final ExoPlayerImpl g;
    public final t_2 h;

    public c_2(ExoPlayerImpl player, t_2 handler) {
        this.g = player;
        this.h = handler;
        // Empty callback, where media3 calls each listener's onEvents.
        this.f = new ListenerSet<>(handler.a.getLooper(), Clock.DEFAULT, (listener, flags) -> {
        });
    }
}
