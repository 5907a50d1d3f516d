// Stand-in for media3's PlaylistTimeline (androidx.media3.exoplayer), a package-private class.
package x;

import java.util.List;

public final class c0_2 {
    public final List holders;
    public final int d;

    public c0_2(List holders, J.g0_2 shuffleOrder) {
        this.holders = holders;
        this.d = holders.size();
    }

    public boolean p() {
        return d == 0;
    }

    /**
     * Ignores shuffle, unlike media3, which then asks the shuffle order.
     */
    public int a(boolean shuffleModeEnabled) {
        return p() ? -1 : 0;
    }
}
