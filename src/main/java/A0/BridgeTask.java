/*
 * Runs one of three deferred jobs, chosen by kind, using the target and two arguments fixed at
 * construction. Kind 0 adds a SurfaceView's root surface control to a new SurfaceSyncGroup and
 * then runs a PostedTask. Kind 1 parses a JSON payload and applies a named command from the web
 * page to the activity, its views and its player. Any other kind builds a list of media period
 * ids, stores it on a G.l_2 object, and then calls that object's d method with the player's t()
 * value. Each kind-1 command runs inside one try block, so bad JSON or a missing key becomes an
 * error event sent back to the page.
 */
package A0;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Assertions;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import androidx.media3.ui.AspectRatioFrameLayout;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;

import android.content.Context;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.window.SurfaceSyncGroup;

import app.galbetia.tv.JsBridge;
import app.galbetia.tv.MainActivity;
import app.galbetia.tv.PipController;

import org.json.JSONObject;

public final class BridgeTask implements Runnable {
    /**
     * For kind 1 this is the JSON payload text, for kind 0 the SurfaceView, and for any other kind
     * an ImmutableList.Builder.
     */
    public final Object firstArg;
    /**
     * Picks the branch in run: 0 for the surface sync, 1 for a web command, and any other value
     * for the media period update.
     */
    public final int kind;
    /**
     * For kind 1 this is the command name, for kind 0 the PostedTask to run, and for any other
     * kind the selected MediaPeriodId.
     */
    public final Object secondArg;
    /**
     * Cast in run to a type that depends on kind, so a target that does not match its kind throws
     * ClassCastException.
     */
    public final Object target;

    /**
     * The kind parameter comes last, so callers pass target, firstArg, secondArg and then kind.
     */
    public BridgeTask(Object target, Object firstArg, Object secondArg, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Dispatches on kind, and every branch returns, so no case falls through into the next.
     */
    @Override
    public final void run() {
        // Shared by the pipSupport and rect commands; it starts false, so pipSupport reports false
        // unless the controller confirms support.
        boolean flag = false;
        switch (this.kind) {
            case 0:
                h_2 surfaceSync = (h_2) this.target;
                // getClass acts as a null check, throwing NullPointerException before any work is
                // done if target is null.
                surfaceSync.getClass();
                SurfaceView surfaceView = (SurfaceView) this.firstArg;
                AttachedSurfaceControl rootSurfaceControl = surfaceView.getRootSurfaceControl();
                // When the view has no root surface control, no group is created and the
                // PostedTask in secondArg is not run.
                if (rootSurfaceControl != null) {
                    SurfaceSyncGroup syncGroup = E_2.a();
                    surfaceSync.g = syncGroup;
                    // checkState throws IllegalStateException if the group refuses the control,
                    // and the EmptyRunnable is the callback that add requires; the PostedTask on
                    // the next line runs only after the control has joined the group.
                    Assertions.checkState(syncGroup.add(rootSurfaceControl, new EmptyRunnable()));
                    ((PostedTask) this.secondArg).run();
                    I_2.u(rootSurfaceControl, e_2.d());
                    return;
                }
                return;
            case 1:
                JsBridge jsBridge = (JsBridge) this.target;
                String payload = (String) this.firstArg;
                String action = (String) this.secondArg;
                try {
                    JSONObject params = new JSONObject(payload);
                    // An unknown command name reaches default and is ignored, with no error event.
                    switch (action) {
                        case "agent":
                            jsBridge.activity.userAgent = params.getString("value");
                            return;
                        case "play":
                            MainActivity mainActivity = jsBridge.activity;
                            x.ExoPlayerImpl mediaPlayer = mainActivity.player;
                            // With no player the command does nothing, and the screen-on flag and
                            // the state are left as they were.
                            if (mediaPlayer != null) {
                                // A hidden activity does not start playback; the request is kept
                                // in shouldResumePlayback and playbackState is set to PAUSED.
                                if (mainActivity.visible) {
                                    mediaPlayer.S();
                                    int playCommand = mediaPlayer.B.d(mediaPlayer.y(), true);
                                    // Uses the same mapping as the pause command: a result of -1
                                    // passes 2 as the second argument, and any other result passes
                                    // 1. The last argument is true here and false for pause.
                                    mediaPlayer.P(playCommand, playCommand == -1 ? 2 : 1, true);
                                    jsBridge.activity.setKeepScreenOn(true);
                                    jsBridge.activity.playbackState = "PLAYING";
                                    return;
                                }
                                mainActivity.shouldResumePlayback = true;
                                mainActivity.setKeepScreenOn(false);
                                jsBridge.activity.playbackState = "PAUSED";
                                return;
                            }
                            return;
                        case "overlay":
                            jsBridge.activity.overlayShown = params.getBoolean("value");
                            // The web view is invalidated so that it redraws with the new overlay
                            // flag.
                            jsBridge.activity.webView.invalidate();
                            return;
                        case "tvKeyboard":
                            // Acts only on TV devices that have a web view; on any other device
                            // the command is ignored.
                            if (jsBridge.activity.isTvDevice()) {
                                View webView = jsBridge.activity.webView;
                                if (webView != null) {
                                    webView.requestFocus();
                                    // The kind-7 PostedTask runs 100 ms later on the main handler,
                                    // after the focus request above.
                                    jsBridge.activity.mainHandler.postDelayed(new PostedTask(7, jsBridge), 100L);
                                }
                            }
                            return;
                        case "aspect":
                            // Any value containing FULL_SCREEN fills the view, and every other
                            // value fits the video in it.
                            jsBridge.activity.playerView.setResizeMode(params.getString("value").contains("FULL_SCREEN") ? AspectRatioFrameLayout.RESIZE_MODE_FILL : AspectRatioFrameLayout.RESIZE_MODE_FIT);
                            return;
                        case "muteText":
                            x.ExoPlayerImpl mediaPlayer3 = jsBridge.activity.player;
                            if (mediaPlayer3 != null) {
                                M.j_2 parameters = mediaPlayer3.A();
                                parameters.getClass();
                                // The builder starts from the current parameters, so only the
                                // value set on the next line changes.
                                M.i_2 builder = new M.i_2(parameters);
                                // Type code 3 is the code that the track command names TEXT.
                                builder.g(3, params.getBoolean("value"));
                                mediaPlayer3.M(new M.j_2(builder));
                                return;
                            }
                            return;
                        case "immersive":
                            jsBridge.activity.updateSystemUi();
                            return;
                        case "track":
                            // The index counts across all groups but only over audio, video and
                            // text tracks. Example: groups of video with 2 tracks, audio with 1, a
                            // type-5 group with 1, and text with 2 are numbered video 0 and 1,
                            // audio 2, and text 3 and 4. Index 3 therefore picks the first text
                            // track, and an out-of-range index changes nothing.
                            if (jsBridge.activity.player != null) {
                                int targetIndex = params.getInt("index");
                                UnmodifiableListIterator groups = jsBridge.activity.player.u().a.listIterator(0);
                                int trackCount = 0;
                                while (groups.hasNext()) {
                                    q.W_2 group = (q.W_2) groups.next();
                                    for (int trackIndex = 0; trackIndex < group.a; trackIndex++) {
                                        // The type is read from the group, so every track in one
                                        // group gets the same type name.
                                        int trackType = group.b.c;
                                        String typeName = trackType == 1 ? "AUDIO" : trackType == 3 ? "TEXT" : trackType == 2 ? "VIDEO" : "";
                                        if (!typeName.isEmpty()) {
                                            int nextCount = trackCount + 1;
                                            // The loop does not stop at a match, but only one
                                            // count can equal targetIndex, so at most one override
                                            // is set.
                                            if (trackCount == targetIndex) {
                                                x.ExoPlayerImpl mediaPlayer4 = jsBridge.activity.player;
                                                M.j_2 trackParameters = mediaPlayer4.A();
                                                trackParameters.getClass();
                                                M.i_2 trackBuilder = new M.i_2(trackParameters);
                                                // Passes false with the group's own type before
                                                // adding an override that selects only this one
                                                // track of the group.
                                                trackBuilder.g(group.b.c, false);
                                                trackBuilder.f(new q.S_2(group.b, ImmutableList.of(trackIndex)));
                                                mediaPlayer4.M(new M.j_2(trackBuilder));
                                            }
                                            trackCount = nextCount;
                                        }
                                    }
                                }
                            }
                            return;
                        case "pipSupport":
                            MainActivity mainActivity2 = jsBridge.activity;
                            StringBuilder sb = new StringBuilder("window.GalbetiaPip&&GalbetiaPip.setAvailable(");
                            PipController pipController = jsBridge.activity.pipController;
                            // The result is written into the script as a literal true or false.
                            if (pipController != null && pipController.isPipSupported()) {
                                flag = true;
                            }
                            sb.append(flag);
                            sb.append(")");
                            mainActivity2.evaluateScript(sb.toString());
                            return;
                        case "speed":
                            x.ExoPlayerImpl mediaPlayer5 = jsBridge.activity.player;
                            if (mediaPlayer5 != null) {
                                // The JSON number is narrowed to float.
                                float speed = (float) params.getDouble("value");
                                mediaPlayer5.S();
                                PlaybackParameters playbackParameters = mediaPlayer5.i0.o;
                                // Only the speed changes; the pitch is copied from the player's
                                // current playback parameters.
                                mediaPlayer5.K(new PlaybackParameters(speed, playbackParameters.pitch));
                                return;
                            }
                            return;
                        case "editing":
                            jsBridge.activity.imeVisible = params.getBoolean("value");
                            // While editing, full screen is cleared, soft input is set to resize
                            // and the layout is kept stable, so the window resizes for the
                            // keyboard. Leaving edit mode restores the
                            // normal system UI.
                            if (jsBridge.activity.imeVisible) {
                                jsBridge.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                jsBridge.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                jsBridge.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            } else {
                                jsBridge.activity.updateSystemUi();
                            }
                            // Runs in both branches, after the window settings have changed.
                            jsBridge.activity.adjustWebViewHeight();
                            InputMethodManager inputMethodManager = (InputMethodManager) jsBridge.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The soft keyboard is shown or hidden to match imeVisible, with the
                            // web view as the target or as the source of the window token.
                            if (jsBridge.activity.imeVisible) {
                                inputMethodManager.showSoftInput(jsBridge.activity.webView, InputMethodManager.SHOW_IMPLICIT);
                                return;
                            } else {
                                inputMethodManager.hideSoftInputFromWindow(jsBridge.activity.webView.getWindowToken(), 0);
                                return;
                            }
                        case "exit":
                            jsBridge.activity.finish();
                            return;
                        case "pip":
                            PipController pipController2 = jsBridge.activity.pipController;
                            // If there is no controller, or entering picture-in-picture fails, a
                            // script asks the page to show a notice; success sends no reply.
                            if (pipController2 == null || !pipController2.enterPictureInPicture(false)) {
                                jsBridge.activity.evaluateScript("window.Notifier&&Notifier.show(\"Imagen en imagen no disponible\")");
                                return;
                            }
                            return;
                        case "pause":
                            // shouldResumePlayback is cleared first so that a later resume does
                            // not restart playback. The screen-on flag is dropped even when there
                            // is no player.
                            jsBridge.activity.shouldResumePlayback = false;
                            jsBridge.activity.setKeepScreenOn(false);
                            x.ExoPlayerImpl mediaPlayer6 = jsBridge.activity.player;
                            if (mediaPlayer6 != null) {
                                mediaPlayer6.S();
                                int pauseCommand = mediaPlayer6.B.d(mediaPlayer6.y(), false);
                                mediaPlayer6.P(pauseCommand, pauseCommand == -1 ? 2 : 1, false);
                                jsBridge.activity.playbackState = "PAUSED";
                                return;
                            }
                            return;
                        case "seek":
                            x.ExoPlayerImpl mediaPlayer7 = jsBridge.activity.player;
                            if (mediaPlayer7 != null) {
                                // A missing position throws JSONException and ends in the error
                                // event.
                                long position = params.getLong("position");
                                // seekPositionMs stores the requested position, not the position
                                // the player ends up at. The token defaults to 0 when it is
                                // absent.
                                mediaPlayer7.g(mediaPlayer7.q(), position, false);
                                jsBridge.activity.seekPositionMs = params.getLong("position");
                                jsBridge.activity.sendEvent(params.optInt("token"), "seeked");
                                return;
                            }
                            return;
                        case "prepare":
                            MainActivity.startPlayback(jsBridge.activity);
                            return;
                        case "close":
                            jsBridge.activity.releasePlayer();
                            jsBridge.activity.mediaUrl = "";
                            // Only non-TV devices leave full-screen video mode here; TV devices
                            // keep their system UI as it is.
                            if (!jsBridge.activity.isTvDevice()) {
                                jsBridge.activity.fullScreenVideo = false;
                                jsBridge.activity.updateSystemUi();
                                return;
                            }
                            return;
                        case "cookie":
                            jsBridge.activity.cookie = params.getString("value");
                            return;
                        case "open":
                            // The old player is released before the new session state is set. User
                            // agent and cookie are reset to defaults, so agent or cookie commands
                            // take effect only when they are sent after open.
                            jsBridge.activity.releasePlayer();
                            jsBridge.activity.bridgeId = params.getInt("session");
                            jsBridge.activity.mediaUrl = params.getString("url");
                            jsBridge.activity.userAgent = "STREAMVUE Android TV";
                            jsBridge.activity.cookie = "";
                            jsBridge.activity.playbackState = "IDLE";
                            return;
                        case "reload":
                            jsBridge.activity.releasePlayer();
                            jsBridge.activity.mediaUrl = "";
                            jsBridge.activity.updateSystemUi();
                            // The player is released and the URL cleared before the activity is
                            // recreated.
                            jsBridge.activity.recreate();
                            return;
                        case "rect":
                            jsBridge.activity.videoX = params.getDouble("x");
                            jsBridge.activity.videoY = params.getDouble("y");
                            jsBridge.activity.videoWidth = params.getDouble("w");
                            jsBridge.activity.videoHeight = params.getDouble("h");
                            // If a later key is missing, the values already stored stay changed
                            // and the error event is sent.
                            flag = Q0.GeometryUtils.isFullScreen(jsBridge.activity.videoX, jsBridge.activity.videoY, jsBridge.activity.videoWidth, jsBridge.activity.videoHeight);
                            // The system UI is refreshed only on non-TV devices and only when the
                            // full-screen state flips; the video layout is updated on every rect
                            // command.
                            if (!jsBridge.activity.isTvDevice() && jsBridge.activity.fullScreenVideo != flag) {
                                jsBridge.activity.fullScreenVideo = flag;
                                jsBridge.activity.updateSystemUi();
                            }
                            jsBridge.activity.updateVideoLayout();
                            return;
                        case "visible":
                            boolean isVisible = params.getBoolean("value");
                            // INVISIBLE hides the view but keeps its layout space.
                            jsBridge.activity.playerView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                            // Hiding the video on a non-TV device also leaves full-screen mode,
                            // while showing it does not re-enter that mode.
                            if (!jsBridge.activity.isTvDevice() && !isVisible) {
                                jsBridge.activity.fullScreenVideo = false;
                                jsBridge.activity.updateSystemUi();
                            }
                            jsBridge.activity.webView.invalidate();
                            return;
                        default:
                            return;
                    }
                } catch (Exception e) {
                    // Reached on any exception from parsing or from a command; whatever the
                    // command changed before it failed stays changed.
                    jsBridge.activity.sendEvent("ANDROID_PLAYBACK_ERROR", "onerror");
                    return;
                }
            default:
                x.N_2 listener = (x.N_2) this.target;
                listener.getClass();
                // The built list holds MediaPeriodId entries, and secondArg must be a
                // MediaPeriodId.
                ImmutableList entries = ((ImmutableList.Builder) this.firstArg).build();
                y.c_2 collector = listener.c;
                x.ExoPlayerImpl mediaPlayer8 = collector.g;
                mediaPlayer8.getClass();
                G.l_2 tracker = collector.d;
                tracker.getClass();
                // A copy of the list is stored in the field b.
                tracker.b = ImmutableList.copyOf(entries);
                // An empty list leaves e and f at their previous values, and secondArg is then not
                // checked for null.
                if (!entries.isEmpty()) {
                    tracker.e = (MediaPeriodId) entries.get(0);
                    MediaPeriodId selected = (MediaPeriodId) this.secondArg;
                    selected.getClass();
                    tracker.f = selected;
                }
                // d is computed from the player, the list, e and a only while it is still null.
                if (tracker.d == null) {
                    tracker.d = G.l_2.b(mediaPlayer8, (ImmutableList) tracker.b, tracker.e, (Timeline.Period) tracker.a);
                }
                // Runs on every call, after the list and the ids have been stored.
                tracker.d(mediaPlayer8.t());
                return;
        }
    }
}
