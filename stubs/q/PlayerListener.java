// Stand-in for media3's Player.Listener (androidx.media3.common): the app's listener takes the
// Tracks stand-in (q.TracksEvent) in onTracksChanged. The callbacks the app implements.
package q;

import androidx.media3.common.PlaybackException;

/**
 * Methods here are abstract; media3's Player.Listener gives them all empty defaults.
 */
public interface PlayerListener {
    void onIsPlayingChanged(boolean isPlaying);

    void onPlaybackStateChanged(int playbackState);

    void onPlayerError(PlaybackException error);

    void onTracksChanged(TracksEvent tracks);
}
