// Stand-in for media3's ExoPlayerImplInternal.MediaSourceListUpdateMessage, a private class.
package x;

import java.util.List;

public final class C_2 {
    public final List<W_2> a;

    /**
     * Keeps only the holders; media3 also stores the rest.
     */
    public C_2(List<W_2> holders, J.g0_2 shuffleOrder, int windowIndex, long positionUs) {
        this.a = holders;
    }
}
