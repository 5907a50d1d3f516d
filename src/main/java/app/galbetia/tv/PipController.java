/*
 * Has two roles, picked by the constructor. In the activity role it makes a media session when PiP
 * is supported. enterPictureInPicture checks visibility and player state, computes an aspect ratio
 * and a source hint, and asks the activity to enter PiP. setPipMode then swaps the resize mode,
 * hides the web view, relays out the video and notifies the page, while updatePlaybackState
 * mirrors the player onto the session. In the clock role, owner holds an f0_2 built from a Clock
 * and pipMode starts true, and the MediaClock methods use pipMode and mediaSession to choose
 * between that and a renderer clock.
 */
package app.galbetia.tv;

import F0.AssetPathHandler;
import Q0.GeometryUtils;
import A0.PlayerView;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.graphics.Rect;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.util.Rational;
import android.view.View;

import androidx.media3.common.Format;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.MediaClock;
import androidx.media3.ui.AspectRatioFrameLayout;

import x.ExoPlayerImpl;
import x.F_2;
import x.f0_2;

// Besides picture-in-picture, this class also serves as a media clock that reads
// either a standalone clock or a renderer clock.
public final class PipController implements MediaClock {
  /**
   * Holds the MainActivity in the PiP role, or an f0_2 built from a Clock in the clock role; each
   * cast below relies on which constructor ran.
   */
  public final Object owner;
  /**
   * Holds the PlayerView, used for the source-rect hint, in the PiP role, or the F_2 listener in
   * the clock role.
   */
  public final Object view;
  // The media session for picture-in-picture; the renderer clock when used as a media clock.
  public Object mediaSession;

  /**
   * Tracks whether PiP is shown in the PiP role; in the clock role it starts true and makes
   * position reads use owner.
   */
  public boolean pipMode;
  public Object host;
  /**
   * Latches true on the first enable and is never cleared in this class.
   */
  public boolean pipEntered;

  public PipController(MainActivity activity, PlayerView playerView, AssetPathHandler lifecycleRef) {
    this.owner = activity;
    this.view = playerView;
    this.host = lifecycleRef;
    // The session exists only when PiP is supported, so every later use of the session checks it
    // for null.
    if (isPipSupported()) {
      this.mediaSession = new MediaSession(activity, "STREAMLY mini player");
      ((MediaSession) mediaSession).setCallback(new MediaSessionCallback(this, lifecycleRef));
    }
  }

  public PipController(F_2 listener, Clock clock) {
    this.view = listener;
    this.owner = new f0_2(clock);
    this.pipMode = true;
  }

  public void setPipMode(boolean enabled) {
    if (enabled) this.pipEntered = true;
    // The resize mode, web view, layout and page notification change only on a real transition.
    // The session activation and state refresh after this block run on every call.
    if (this.pipMode != enabled) {
      this.pipMode = enabled;
      MainActivity activity = ((AssetPathHandler) host).activity;
      // The web view is hidden while in picture-in-picture.
      int webViewVisibility = enabled ? View.INVISIBLE : View.VISIBLE;
      if (enabled) {
          // Saves the current resize mode so leaving picture-in-picture restores it.
          activity.savedResizeMode = activity.playerView.getResizeMode();
          activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else {
          activity.playerView.setResizeMode(activity.savedResizeMode);
        }
        if (activity.webView != null) {
          activity.webView.setVisibility(webViewVisibility);
        }
        activity.updateVideoLayout();
      activity.evaluateScript("window.GalbetiaPip&&GalbetiaPip.changed(" + enabled + ")");
    }
    if (mediaSession != null) ((MediaSession) mediaSession).setActive(enabled);
    updatePlaybackState();
  }

  public boolean isPipSupported() {
    Context context = (MainActivity) owner;
    // Needs the app's pip_enabled resource, no leanback (TV) feature, and platform PiP support, so
    // TV devices never get a session.
    return context.getResources().getBoolean(R.bool.pip_enabled)
        && !context.getPackageManager().hasSystemFeature("android.software.leanback")
        && context.getPackageManager().hasSystemFeature("android.software.picture_in_picture");
  }

  public void updatePlaybackState() {
    final MediaSession session = (MediaSession) mediaSession;
    if (session == null) return;
    ExoPlayerImpl player = ((AssetPathHandler) host).activity.player;
    boolean playing = player != null && player.x();
    // No player, or a y() of 4, maps to STOPPED; a y() of 2 maps to BUFFERING; otherwise x() picks
    // PLAYING or PAUSED. The position from r() is clamped at zero, and speed is 1 while playing
    // and 0 otherwise.
    int state = player == null || player.y() == 4 ? PlaybackState.STATE_STOPPED : player.y() == 2 ? PlaybackState.STATE_BUFFERING : playing ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED;
    session.setPlaybackState(new PlaybackState.Builder().setActions(PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_STOP).setState(state, player == null ? 0L : Math.max(0L, player.r()), playing ? 1f : 0f).build());
  }

  public boolean enterPictureInPicture(boolean requirePlaying) {
    MainActivity activity = ((AssetPathHandler) host).activity;
    ExoPlayerImpl activePlayer = activity.player;
    Activity pipOwner = (MainActivity) this.owner;
    // Being in PiP already counts as success, without asking again.
    if (pipOwner.isInPictureInPictureMode()) return true;
    // Refuses while the activity is not visible, the IME or an overlay flag is set, the player
    // view is not VISIBLE, the video rect fails GeometryUtils.isVisible, or there is no player.
    if (!isPipSupported() || !activity.visible || activity.imeVisible || activity.overlayShown
        || activity.playerView.getVisibility() != View.VISIBLE
        || !GeometryUtils.isVisible(activity.videoX, activity.videoY, activity.videoWidth, activity.videoHeight)
        || activePlayer == null) {
      return false;
    }

    int lifecyclePhase = activePlayer == null ? 1 : activePlayer.y();
    // Only a y() of 2 or 3 goes on, and with requirePlaying x() must also be true.
    if ((lifecyclePhase != 2 && lifecyclePhase != 3)
        || (requirePlaying && (activePlayer == null || !activePlayer.x()))) {
      return false;
    }

    try {
      activePlayer.S();
      Format params = activePlayer.P;
      int width = params == null ? 0 : params.width;
      int height = params == null ? 0 : params.height;
      float pixelRatio = params == null ? 1f : params.pixelWidthHeightRatio;
      // Invalid size or pixel ratio falls back to 16:9, and anything else is clamped to 0.42–2.38.
      // For example, 1920x1080 at ratio 1 gives 1.7778, while 4000x1000 gives 4.0, which is
      // clamped to 2.38.
      float ratio =
          width <= 0 || height <= 0 || !Float.isFinite(pixelRatio) || pixelRatio <= 0
              ? 16f / 9f
              : Math.max(0.42f, Math.min(2.38f, width * pixelRatio / height));
      PictureInPictureParams.Builder builder =
          new PictureInPictureParams.Builder()
              .setAspectRatio(new Rational(Math.round(ratio * 10000), 10000));
      Rect hint = new Rect();
      // The hint is set only when the player view has a non-empty on-screen rectangle.
      if (((PlayerView) view).getGlobalVisibleRect(hint) && !hint.isEmpty()) {
        builder.setSourceRectHint(hint);
      }
      // The session is refreshed and activated before the request and deactivated again if entry
      // is refused.
      updatePlaybackState();
      if ((MediaSession) mediaSession != null) ((MediaSession) mediaSession).setActive(true);
      boolean entered = pipOwner.enterPictureInPictureMode(builder.build());
      if (entered) {
        setPipMode(true);
      } else if ((MediaSession) mediaSession != null) {
        ((MediaSession) mediaSession).setActive(false);
      }
      return entered;
    } catch (IllegalStateException | IllegalArgumentException | SecurityException ignored) {
      // On these exceptions the PiP UI is reset, the session is deactivated, and failure is
      // reported as false.
      setPipMode(false);
      if ((MediaSession) mediaSession != null) ((MediaSession) mediaSession).setActive(false);
      return false;
    }
  }

  @Override
  public boolean hasSkippedSilenceSinceLastCall() {
    // While pipMode is true this reports no skipped silence and reads position from owner;
    // otherwise both calls go to the renderer clock held in mediaSession.
    return pipMode ? false : ((MediaClock) mediaSession).hasSkippedSilenceSinceLastCall();
  }

  @Override
  public long getPositionUs() {
    return pipMode ? ((f0_2) owner).e() : ((MediaClock) mediaSession).getPositionUs();
  }

  @Override
  public PlaybackParameters getPlaybackParameters() {
    // Unlike the two methods above, this checks mediaSession for null rather than pipMode.
    return mediaSession != null ? ((MediaClock) mediaSession).getPlaybackParameters() : ((f0_2) owner).k;
  }

  @Override
  public void setPlaybackParameters(PlaybackParameters info) {
    // The parameters are read back after being pushed to the renderer clock, so owner gets
    // whatever the renderer actually kept.
    if (mediaSession != null) {
      ((MediaClock) mediaSession).setPlaybackParameters(info);
      info = ((MediaClock) mediaSession).getPlaybackParameters();
    }
    ((f0_2) owner).b(info);
  }
}
