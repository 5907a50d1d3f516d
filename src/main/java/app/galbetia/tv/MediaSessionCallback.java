/*
 * Routes media-session play, pause and stop commands to the listener's playing flag. Each then
 * asks the controller to republish playback state so the session matches; stop is handled the same
 * as pause.
 */
package app.galbetia.tv;

import F0.AssetPathHandler;

import android.media.session.MediaSession;

public final class MediaSessionCallback extends MediaSession.Callback {
  public final PipController controller;
  public final AssetPathHandler listener;

  public MediaSessionCallback(PipController controller, AssetPathHandler listener) {
    this.controller = controller;
    this.listener = listener;
  }

  @Override
  public final void onPlay() {
    listener.setPlaying(true);
    controller.updatePlaybackState();
  }

  @Override
  public final void onPause() {
    listener.setPlaying(false);
    controller.updatePlaybackState();
  }

  @Override
  public final void onStop() {
    listener.setPlaying(false);
    controller.updatePlaybackState();
  }
}
