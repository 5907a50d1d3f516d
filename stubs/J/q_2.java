// Stand-in for media3's DefaultMediaSourceFactory (androidx.media3.exoplayer.source): the app
// builds it from the data-source stand-in (B.v_2).
package J;

import androidx.media3.common.MediaItem;
import androidx.media3.extractor.DefaultExtractorsFactory;

import B.v_2;

public final class q_2 {
    public final v_2 dataSourceFactory;

    public q_2(v_2 dataSourceFactory, DefaultExtractorsFactory extractorsFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    public a_2 b(MediaItem item) {
        // Any item yields an HLS source; media3 picks the source type from the item's content
        // type.
        return new a_2(item, dataSourceFactory);
    }
}
