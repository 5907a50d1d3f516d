// Stand-in for media3's DefaultMediaSourceFactory (androidx.media3.exoplayer.source), which is not served here.
package J;

import B.v_2;

import q.MediaItem;

public final class q_2 {
    public final v_2 dataSourceFactory;

    public q_2(v_2 dataSourceFactory, R.l_2 extractorsFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    public a_2 b(MediaItem item) {
        return new a_2(item, dataSourceFactory);
    }
}
