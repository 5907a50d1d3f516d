/*
 * Runs a full-screen WebView page on top of a native video view and bridges the two. onCreate
 * builds the views, loads the page, and registers the JavaScript interface and the network
 * callback. Keys, back presses and lifecycle changes become script calls on the page. The page
 * sets the URL, cookie and video rectangle that startPlayback and updateVideoLayout read.
 * startPlayback builds a fresh player for the current mediaUrl after releasePlayer has torn down
 * the old one. publishTracks and the volatile fields hold the playback state and track lists as
 * strings.
 */
package app.galbetia.tv;

import A0.PlayerView;

import B.v_2;

import G.u_2;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.UnmodifiableListIterator;

import J.g0_2;

import M.r_2;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.Spatializer;
import android.media.session.MediaSession;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.upstream.BandwidthMeter;
import androidx.media3.extractor.DefaultExtractorsFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.MediaLibraryInfo;

import t.t_2;

import x.C_2;
import x.ExoPlayerImpl;
import x.F_2;
import x.Y;
import x.c0_2;
import x.z_2;

/**
 * Hosts the web UI in a transparent WebView over a video view. Keys, lifecycle changes and
 * playback events go to the page through window.GalbetiaAndroid, and the page reaches back through
 * the "AndroidPlayer" interface.
 */
public class MainActivity extends Activity {
    /**
     * Bound to the main looper, so posted work runs on the UI thread; onDestroy clears all of its
     * pending messages.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public FrameLayout rootLayout;
    public ClippingWebView webView;
    public PlayerView playerView;
    public ExoPlayerImpl player;
    public PipController pipController;

    /**
     * Volatile because these fields are written on the main thread and may be read from other
     * threads. releasePlayer resets all of them to these defaults.
     */
    public volatile String playbackState = "NONE";
    public volatile long seekPositionMs;
    public volatile long durationMs;
    public volatile String tracksJson = "[]";
    public volatile String selectedTracksJson = "[]";

    /**
     * The video rectangle is in a 1920x1080 reference space, and updateVideoLayout scales it to
     * the root layout's real size. The defaults cover the whole frame.
     */
    public double videoX = 0d;
    public double videoY = 0d;
    public double videoWidth = 1920d;
    public double videoHeight = 1080d;
    public String cookie = "";
    public String mediaUrl = "";
    public String userAgent = "GALBETIA Android TV";
    /**
     * Included as the first argument of every page event, and startPlayback captures it when a
     * player is created.
     */
    public int bridgeId;
    public int savedResizeMode;
    public boolean loaded;
    public boolean overlayShown;
    public boolean fullScreenVideo;
    public boolean visible;
    public boolean shouldResumePlayback;
    public boolean imeVisible;
    public boolean pageReady;
    public boolean pageError;
    /**
     * Uptime of the last handled back press; handleBack ignores any press within 300 ms of it.
     */
    public long lastBackPressTime;

    public ConnectivityManager connectivityManager;
    public NetworkMonitor networkMonitor;
    public Runnable backCallback;
    /**
     * Posted once from the end of onCreate, so it runs after onCreate has returned.
     */
    public final MainActivityTask resumeTask = new MainActivityTask(this, 0);

    /**
     * Builds the view stack with the video underneath and the transparent page above it. It then
     * configures and loads the page, and registers back and network callbacks. Every later
     * callback assumes rootLayout, playerView, webView and pipController exist.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        rootLayout = new FrameLayout(this);
        rootLayout.setBackgroundColor(Color.BLACK);
        setContentView(rootLayout);
        updateSystemUi();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this));

        playerView = new PlayerView(this);
        playerView.setUseController(false);
        playerView.setFocusable(false);
        // Added first, so the WebView added later draws above it, and it starts at 1x1 until
        // updateVideoLayout sizes it from the page's rectangle.
        rootLayout.addView(playerView, new FrameLayout.LayoutParams(1, 1));
        pipController = new PipController(this, playerView, new F0.AssetPathHandler(this));

        webView = new ClippingWebView(this, this);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        rootLayout.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Only a real change in bounds triggers a relayout, because the video size is a fraction
        // of the root's width and height.
        rootLayout.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                updateVideoLayout();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setSupportMultipleWindows(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // The routes are handed to the WebViewClient, which serves the page's asset URLs from
        // them.
        E0.RouteRegistry routes = webViewRoutes();
        webView.setWebViewClient(new AssetAndProxyWebViewClient(this, routes));
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        webView.addJavascriptInterface(new JsBridge(this), "AndroidPlayer");
        // The page is loaded from the appassets.androidplatform.net host, which the client's
        // routes answer, rather than from a file URL, since file access is disabled above.
        webView.loadUrl("https://appassets.androidplatform.net/assets/www/index.html");
        webView.requestFocus();

        // On TV devices back is left to onBackPressed and dispatchKeyEvent. On other devices with
        // API 33 or later, a callback routes it to handleBack, and onDestroy runs the value this
        // returns.
        if (!isTvDevice() && Build.VERSION.SDK_INT >= 33) {
            backCallback = BackHandlers.addBackCallback(this, this::handleBack);
        }

        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        networkMonitor = new NetworkMonitor(this);
        connectivityManager.registerDefaultNetworkCallback(networkMonitor);
        mainHandler.post(resumeTask);
    }

    /**
     * In picture-in-picture the activity is started but may not be resumed, so the page is resumed
     * here too and keeps running in the small window.
     */
    @Override
    public final void onStart() {
        super.onStart();
        visible = true;
        if (pipController != null && isInPictureInPictureMode()) {
            pipController.setPipMode(true);
            if (webView != null) webView.onResume();
        }
    }

    /**
     * Restores state after onStop. The PiP flag is re-read, and pipEntered is cleared once the
     * window is no longer in PiP. The WebView's height, possibly shrunk by adjustWebViewHeight,
     * goes back to full size. Playback restarts only when onStop recorded that it was playing.
     */
    @Override
    public final void onResume() {
        super.onResume();
        visible = true;
        if (pipController != null) {
            pipController.setPipMode(isInPictureInPictureMode());
            if (!((MainActivity) pipController.owner).isInPictureInPictureMode()) {
                pipController.pipEntered = false;
            }
        }
        updateSystemUi();
        if (webView != null) {
            // Undoes any IME-driven height that adjustWebViewHeight set, since the keyboard state
            // may have changed while stopped.
            webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.requestLayout();
            webView.onResume();
            evaluateScript("window.GalbetiaAndroid&&GalbetiaAndroid.resume()");
        }
        if (player != null && shouldResumePlayback) {
            // Resume playback, re-requesting audio focus
            player.S();
            int command = player.B.d(player.y(), true);
            player.P(command, command == -1 ? 2 : 1, true);
            setKeepScreenOn(true);
            playbackState = "PLAYING";
        }
        // Cleared unconditionally, so one stop/resume pair resumes at most once.
        shouldResumePlayback = false;
    }

    /**
     * Posted to the WebView, so the work runs after this callback returns, once the new
     * configuration is in place.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (webView != null) webView.post(() -> {
            updateSystemUi();
            updateVideoLayout();
            adjustWebViewHeight();
        });
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Records whether playback should resume, pauses it, and deactivates the media session. It
     * then tells the page the resulting state before pausing the page and the WebView, because
     * after webView.onPause the page may not run the event.
     */
    @Override
    public final void onStop() {
        visible = false;
        setKeepScreenOn(false);
        if (player != null) {
            // Resume later only if it was playing (buffering or ready, not ended or failed) and PiP
            // was not requested.
            shouldResumePlayback = (pipController == null || !pipController.pipEntered) && player.x() && (player.y() == Player.STATE_BUFFERING || player.y() == Player.STATE_READY);
            // Pause playback
            player.S();
            int command = player.B.d(player.y(), false);
            player.P(command, command == -1 ? 2 : 1, false);
            playbackState = "PAUSED";
        }
        if (pipController != null) {
            MediaSession session = (MediaSession) pipController.mediaSession;
            if (session != null) {
                session.setActive(false);
            }
        }
        // Sends the current state even when no player exists, in which case it is still the last
        // value set, for example NONE.
        sendEvent(playbackState, "playbackState");
        evaluateScript("window.GalbetiaAndroid&&GalbetiaAndroid.pause()");
        if (webView != null) webView.onPause();
        super.onStop();
    }

    /**
     * Tears down in dependency order: media session, back callback, pending handler work, network
     * callback, then the player, and the WebView last. Any posted task that would touch the
     * WebView is gone before it is destroyed.
     */
    @Override
    public final void onDestroy() {
        if (pipController != null) {
            MediaSession session = (MediaSession) pipController.mediaSession;
            if (session != null) {
                session.setActive(false);
                ((MediaSession) pipController.mediaSession).release();
                pipController.mediaSession = null;
            }
        }
        if (backCallback != null) backCallback.run();
        // Removes the resume task if it has not run yet, along with any other pending posts.
        mainHandler.removeCallbacksAndMessages(null);
        if (connectivityManager != null && networkMonitor != null) connectivityManager.unregisterNetworkCallback(networkMonitor);
        releasePlayer();
        if (webView != null) {
            webView.removeJavascriptInterface("AndroidPlayer");
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * On TV the platform default handles back. Elsewhere, handleBack forwards it to the page.
     */
    @Override
    public final void onBackPressed() {
        if (isTvDevice()) {
            super.onBackPressed();
            return;
        }
        handleBack();
    }

    /**
     * Debounces, then either closes the soft keyboard or forwards back to the page as key code
     * 10009 with down=true and repeat=false. For example, two presses 150 ms apart produce one
     * action. With the keyboard open, the first press only blurs the focused element and hides the
     * keyboard.
     */
    public final void handleBack() {
        long now = SystemClock.uptimeMillis();
        if (now - lastBackPressTime < 300L) return;
        lastBackPressTime = now;
        // Blurring the focused element first keeps the page from refocusing the input and
        // reopening the keyboard after it is hidden.
        if (imeVisible) {
            evaluateScript("document.activeElement&&document.activeElement.blur()");
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(webView.getWindowToken(), 0);
            imeVisible = false;
            updateSystemUi();
            adjustWebViewHeight();
            return;
        }
        evaluateScript("window.GalbetiaAndroid&&GalbetiaAndroid.key(10009,true,false)");
    }

    /**
     * Decides per key whether the page, the keyboard or the default dispatch gets it. Key events
     * the page handles are consumed (return true) so the framework does not act on them a second
     * time.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // On non-TV devices both down and up are consumed, but only the up event acts, so one
        // physical press calls handleBack once.
        if (!isTvDevice() && keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) handleBack();
            return true;
        }
        // On TV with the keyboard open, back closes the keyboard instead of reaching the page.
        if (imeVisible && keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                evaluateScript("document.activeElement&&document.activeElement.blur()");
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(webView.getWindowToken(), 0);
                imeVisible = false;
                updateSystemUi();
                adjustWebViewHeight();
            }
            return true;
        }
        // While the keyboard is open every other key goes to the normal dispatch, so typing
        // reaches the focused input.
        if (imeVisible) return super.dispatchKeyEvent(event);
        int key = tvKey(keyCode);
        // Unmapped keys return 0 and fall through to the platform. For example, volume keys keep
        // their system behaviour.
        if (key == 0) return super.dispatchKeyEvent(event);
        // Sends the mapped code with whether this is a press (true) or a release (false) and
        // whether it is an auto-repeat. For example, holding D-pad right yields
        // key(39,true,false), then key(39,true,true) repeats, then key(39,false,false).
        evaluateScript("window.GalbetiaAndroid&&GalbetiaAndroid.key(" + key + ","
                + (event.getAction() == KeyEvent.ACTION_DOWN) + ","
                + (event.getRepeatCount() > 0) + ")");
        return true;
    }

    // Maps Android key codes to the key codes expected by the web UI
    private int tvKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return 38;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return 40;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return 37;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return 39;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return 13;
            case KeyEvent.KEYCODE_BACK:
                return 10009;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // The single play/pause key is resolved here from the current state, so the page
                // receives a distinct code for each. When playbackState is PLAYING it gets 19, the
                // same as the pause key, otherwise 415, the same as the play key.
                return "PLAYING".equals(playbackState) ? 19 : 415;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                return 415;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                return 19;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                return 413;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                return 417;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                return 412;
            case KeyEvent.KEYCODE_CHANNEL_UP:
                return 427;
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                return 428;
            case KeyEvent.KEYCODE_INFO:
                return 457;
            case KeyEvent.KEYCODE_PROG_RED:
                return 403;
            case KeyEvent.KEYCODE_PROG_GREEN:
                return 404;
            case KeyEvent.KEYCODE_PROG_YELLOW:
                return 405;
            case KeyEvent.KEYCODE_PROG_BLUE:
                return 406;
            default:
                return 0;
        }
    }

    /**
     * True when the UI mode is television or the leanback feature is present. Because of operator
     * precedence, the feature check applies even when the UiModeManager is null.
     */
    public final boolean isTvDevice() {
        UiModeManager manager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        return manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
                || getPackageManager().hasSystemFeature("android.software.leanback");
    }

    /**
     * Numbers are inserted as raw literals and anything else as a JSON-quoted string. For example,
     * sendEvent("PAUSED", "playbackState") with bridgeId 3 runs event(3,"playbackState","PAUSED"),
     * and sendEvent(5000L, "x") passes 5000 unquoted.
     */
    public final void sendEvent(Object value, String event) {
        String js = value instanceof Number ? value.toString() : JSONObject.quote(String.valueOf(value));
        evaluateScript("window.GalbetiaAndroid&&GalbetiaAndroid.event(" + bridgeId + "," + JSONObject.quote(event) + "," + js + ")");
    }

    /**
     * Does nothing after onDestroy has cleared webView, so late callbacks cannot reach a destroyed
     * view.
     */
    public final void evaluateScript(String js) {
        if (webView != null) webView.evaluateJavascript(js, null);
    }

    /**
     * Sizes and positions the video view from the page's 1920x1080-space rectangle. Nothing
     * happens before the root has a real size. Picture-in-picture or a rectangle that
     * GeometryUtils judges full-screen makes the view fill the root.
     */
    public final void updateVideoLayout() {
        if (rootLayout == null || playerView == null) return;
        if (rootLayout.getWidth() <= 0 || rootLayout.getHeight() <= 0) return;
        boolean fullscreen = pipController != null && pipController.pipMode || Q0.GeometryUtils.isFullScreen(videoX, videoY, videoWidth, videoHeight);
        FrameLayout.LayoutParams params;
        if (fullscreen)
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        else {
            // Each axis is scaled separately and clamped to at least 1 px. For example, on a
            // 1280x720 root, a rectangle at 960,540 of size 960x540 becomes 640x360 at margins
            // 640,360.
            int width = Math.max(1, (int) Math.round(videoWidth * rootLayout.getWidth() / 1920d));
            int height = Math.max(1, (int) Math.round(videoHeight * rootLayout.getHeight() / 1080d));
            params = new FrameLayout.LayoutParams(width, height);
        }

        if (!fullscreen) {
            params.leftMargin = (int) Math.round(videoX * rootLayout.getWidth() / 1920d);
            params.topMargin = (int) Math.round(videoY * rootLayout.getHeight() / 1080d);
        }
        playerView.setLayoutParams(params);
        if (webView != null) webView.invalidate();
    }

    /**
     * Leaves the window alone in picture-in-picture or multi-window. On non-TV devices with the
     * keyboard open it shows the system bars and uses resize mode, so the page can shrink above
     * the keyboard. With the keyboard closed it returns to sticky immersive full screen. On TV
     * with the keyboard open it changes nothing.
     */
    public final void updateSystemUi() {
        if (pipController != null && pipController.pipMode || isInMultiWindowMode()) return;
        getWindow().getDecorView();
        if (!isTvDevice() && imeVisible) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) SystemBars.setSystemBarsVisible(this, true);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            return;
        }
        if (!imeVisible) {
            if (!isTvDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) SystemBars.setSystemBarsVisible(this, false);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * While the keyboard is open, limits the WebView to the part of the root above the visible
     * display frame. Layout params change only when the height changes, which avoids extra layout
     * passes.
     */
    public final void adjustWebViewHeight() {
        if (webView == null || rootLayout == null) return;
        int available = -1;
        if (imeVisible) {
            Rect visibleRect = new Rect();
            rootLayout.getWindowVisibleDisplayFrame(visibleRect);
            int[] rootLocation = new int[2];
            rootLayout.getLocationOnScreen(rootLocation);
            // For example, with the root at screen y 0 and the visible frame ending at 700,
            // available is 700.
            available = Math.max(1, visibleRect.bottom - rootLocation[1]);
            // If the covered part is at most 100 dp, such as 150 px at density 2 (limit 200 px),
            // the height stays -1, i.e. MATCH_PARENT. This ignores small insets that are not a
            // keyboard.
            if (rootLayout.getHeight() - available <= getResources().getDisplayMetrics().density * 100f) available = -1;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
        if (params.height != available) {
            params.height = available;
            webView.setLayoutParams(params);
        }
    }

    /**
     * Called when the user leaves via Home or a similar action. The controller may switch to
     * picture-in-picture so playback continues in a small window.
     */
    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (pipController != null) pipController.enterPictureInPicture(true);
    }

    /**
     * Keeps the controller's flag in step with the platform. updateVideoLayout and updateSystemUi
     * both read that flag.
     */
    @Override
    public final void onPictureInPictureModeChanged(boolean inPipMode, Configuration configuration) {
        super.onPictureInPictureModeChanged(inPipMode, configuration);
        if (pipController != null) pipController.setPipMode(inPipMode);
    }

    /**
     * Immersive flags can be dropped when focus is lost, so they are reapplied each time the
     * window regains focus.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) updateSystemUi();
    }

    /**
     * Builds a registry with a single entry, wrapping an asset path handler, for the
     * WebViewClient.
     */
    private E0.RouteRegistry webViewRoutes() {
        ArrayList<j.AssetRoute> routes = new ArrayList<>();
        A0.PathHandler handler = new A0.PathHandler();
        handler.target = new F0.AssetPathHandler(this);
        routes.add(new j.AssetRoute(handler));
        ArrayList<E0.RouteEntry> items = new ArrayList<>();
        for (j.AssetRoute item : routes) {
            items.add(new E0.RouteEntry(item.handler));
        }
        return new E0.RouteRegistry(items);
    }

    public final void setKeepScreenOn(boolean enabled) {
        if (enabled) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Plays mediaUrl in a new player, with the stored user agent and cookie sent on HTTP requests.
     * An empty URL is a no-op that keeps any current player. Otherwise the previous player is
     * released first and state becomes IDLE until the listener reports more.
     */
    public static void startPlayback(MainActivity activity) {
        String streamUrl = activity.mediaUrl;
        if (streamUrl.isEmpty()) return;
        activity.releasePlayer();
        // Captured before the listener is built, so the listener keeps this value even if bridgeId
        // changes later.
        final int id = activity.bridgeId;
        activity.loaded = true;
        activity.playbackState = "IDLE";
        m0.e_2 httpFactory = new m0.e_2(1);
        httpFactory.k = activity.userAgent;
        httpFactory.i = true;
        httpFactory.g = 12000;
        httpFactory.h = 15000;

        // The cookie replaces all existing request properties. The clear and putAll happen under
        // the map's lock so a concurrent reader never sees a partial set.
        if (!activity.cookie.isEmpty()) {
            Map<String, String> headers = Collections.singletonMap("Cookie", activity.cookie);
            v_2 requestProperties = httpFactory.j;
            synchronized (requestProperties) {
                requestProperties.i = null;
                requestProperties.h.clear();
                requestProperties.h.putAll(headers);
            }
        }

        x.n_2 builder = new x.n_2(activity);
        J.q_2 mediaSourceFactory = new J.q_2(new v_2(activity, httpFactory), new DefaultExtractorsFactory());
        // The builder may be used once. The state check before each write fails if it has already
        // been built, and the flag is set just before the player is constructed.
        Assertions.checkState(!builder.t_3);
        builder.d = new J.o_2(1, mediaSourceFactory);
        Assertions.checkState(!builder.t_3);
        builder.t_3 = true;
        int sdkInt = Util.SDK_INT;
        ExoPlayerImpl exoPlayer = new ExoPlayerImpl(builder);
        activity.player = exoPlayer;

        // Apply the audio attributes and re-evaluate audio focus
        q.c_2 audioAttributes = new q.c_2(3);
        exoPlayer.S();
        boolean released = exoPlayer.f0;
        // Defaults to 2. The branch at the timeline step below keeps it, changes it to 4, or takes
        // the state from the computed info.
        int state = 2;
        if (!released) {
            boolean unchanged = Objects.equals(exoPlayer.Y_2, audioAttributes);
            ListenerSet<Object> listeners = exoPlayer.l;
            if (!unchanged) {
                exoPlayer.Y_2 = audioAttributes;
                exoPlayer.I(1, 3, audioAttributes);
                listeners.queueEvent(20, new u_2(9, audioAttributes));
            }
            x.e_2 audioFocusManager = exoPlayer.B;
            audioFocusManager.b(audioAttributes);
            exoPlayer.h.a(audioAttributes);
            boolean playWhenReady = exoPlayer.x();
            int command = audioFocusManager.d(exoPlayer.y(), playWhenReady);
            exoPlayer.P(command, command == -1 ? 2 : 1, playWhenReady);
            listeners.flushEvents();
        }
        // Attached before the media is set, so the view is connected to the player before the new
        // media item is set.
        activity.playerView.setPlayer(activity.player);

        // Listener added after the audio setup, so no events from that setup reach it.
        PlayerEventListener listener = new PlayerEventListener(activity, id);
        activity.player.l.add(listener);

        // Replace the playlist with the single stream item
        ExoPlayerImpl target = activity.player;
        MediaItem mediaItem = MediaItem.fromUri(streamUrl);
        ImmutableList mediaItems = ImmutableList.of(mediaItem);
        target.S();
        ArrayList mediaSources = new ArrayList<>();
        for (int index = 0; index < mediaItems.size(); index++) {
            MediaItem item = (MediaItem) mediaItems.get(index);
            mediaSources.add(target.q_3.b(item));
        }
        target.S();
        target.v(target.i0);
        target.r();
        target.H++;
        ArrayList holders = target.o;
        // Removes every existing entry and then rebuilds the index array from L, dropping values
        // below the removed count and shifting larger non-negative ones down by it; negative
        // values stay as they are. For example, with 2 removed, [3,0,2,1,4] becomes [1,0,2]. The
        // new array is sized indices.length - size, so exactly size values must fall in that
        // range.
        if (!holders.isEmpty()) {
            int size = holders.size();
            for (int index = size - 1; index >= 0; index--) {
                holders.remove(index);
            }
            g0_2 shuffleOrder = target.L;
            int[] indices = shuffleOrder.b;
            int[] newIndices = new int[indices.length - size];
            int removed = 0;
            for (int index = 0; index < indices.length; index++) {
                int value = indices[index];
                if (value >= 0 && value < size) {
                    removed++;
                } else {
                    int position = index - removed;
                    if (value >= 0) {
                        value -= size;
                    }
                    newIndices[position] = value;
                }
            }
            target.L = new g0_2(newIndices, new Random(shuffleOrder.a.nextLong()));
        }
        // Each media source gets a new holder, and a pair of its two fields is inserted at the
        // same index, so the two lists stay aligned.
        ArrayList newHolders = new ArrayList<>();
        for (int index = 0; index < mediaSources.size(); index++) {
            x.W_2 holder = new x.W_2((J.a_2) mediaSources.get(index), target.p);
            newHolders.add(holder);
            holders.add(index, new z_2(holder.b, holder.a));
        }
        target.L = target.L.a(newHolders.size());
        c0_2 timeline = new c0_2(holders, target.L);
        boolean empty = timeline.p();
        int windowCount = timeline.d;
        if (!empty && -1 >= windowCount) {
            throw new q.o_2();
        }
        // For example, with the single stream item the first window is 0 and the window count is
        // 1, so state stays 2. It becomes 4 only if that index is past the end or the timeline is
        // empty. When firstWindow is -1 or the info state is 1, the info state is used as is.
        int firstWindow = timeline.a(target.G);
        Y info = target.C(target.i0, timeline, target.D(timeline, firstWindow, C.TIME_UNSET));
        int infoState = info.e;
        if (firstWindow != -1 && infoState != 1) {
            if (timeline.p() || firstWindow >= windowCount) {
                state = 4;
            }
        } else {
            state = infoState;
        }
        Y newInfo = info.g(state);
        long startPositionUs = Util.msToUs(C.TIME_UNSET);
        g0_2 order = target.L;
        target.k.o.a(17, new C_2(newHolders, order, firstWindow, startPositionUs)).b();
        target.Q(newInfo, 0, !target.i0.b.periodUid.equals(newInfo.b.periodUid) && !target.i0.a.p(), 4, target.s(newInfo), -1, false);
        activity.player.F();
        // Subtitles are hidden on the view when releasePlayer clears it, so they are shown again
        // for each new stream.
        activity.playerView.getSubtitleView().setVisibility(View.VISIBLE);
    }

    /**
     * Flattens every track group into two JSON array strings: all audio, video and text tracks,
     * and the selected subset. Tracks of any other type are skipped and use no index. For example,
     * a 2-track audio group, an untyped group and a 1-track text group give indices 0, 1 and 2. A
     * selected track is the same object, so it keeps its index in both arrays.
     */
    public static void publishTracks(MainActivity activity) {
        if (activity.player == null) return;
        JSONArray tracks = new JSONArray();
        JSONArray selectedTracks = new JSONArray();
        UnmodifiableListIterator groups = activity.player.u().a.listIterator(0);
        int i = 0;
        while (groups.hasNext()) {
            q.W_2 group = (q.W_2) groups.next();
            for (int trackIndex = 0; trackIndex < group.a; ++trackIndex) {
                String type = "";
                // The group's type code picks the label: 1 is AUDIO, 2 VIDEO, 3 TEXT.
                int typeId = group.b.c;
                if (typeId == 1) type = "AUDIO";
                else if (typeId == 3) type = "TEXT";
                else if (typeId == 2) type = "VIDEO";
                if (type.isEmpty()) continue;
                Format format = group.b.d[trackIndex];
                JSONObject track = new JSONObject();
                JSONObject extra = new JSONObject();
                try {
                    String language = format.language != null ? format.language : "und";
                    extra.put("language", language);
                    String label = format.label != null ? format.label : "";
                    extra.put("label", label);
                    String codec = format.codecs != null ? format.codecs : "";
                    extra.put("codec", codec);
                    track.put("type", type);
                    // extra_info is stored as a JSON string inside the object, so the page has to
                    // parse it a second time.
                    track.put("index", i++);
                    track.put("extra_info", extra.toString());
                    tracks.put(track);
                    if (group.e[trackIndex]) selectedTracks.put(track);
                } catch (JSONException ignored) {
                }
            }
        }
        activity.tracksJson = tracks.toString();
        activity.selectedTracksJson = selectedTracks.toString();
    }

    /**
     * Shuts down the current player, if any, and always detaches the view and resets the published
     * state. It is safe to call with no player, as startPlayback and onDestroy both do. It needs
     * playerView to be set, so only call it after onCreate.
     */
    public final void releasePlayer() {
        shouldResumePlayback = false;
        setKeepScreenOn(false);
        ExoPlayerImpl current = player;
        if (current != null) {
            // Release the player and its internal resources
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(current))).append(" [AndroidXMedia3/1.5.1] [")
                    .append(Util.DEVICE_DEBUG_INFO).append("] [");
            HashSet registeredModules = MediaLibraryInfo.a;
            String modules;
            synchronized (MediaLibraryInfo.class) {
                modules = MediaLibraryInfo.b;
            }
            Log.i("ExoPlayerImpl", builder.append(modules).append("]").toString());
            current.S();
            current.A.a();
            x.e_2 audioFocusManager = current.B;
            audioFocusManager.c = null;
            audioFocusManager.a();
            audioFocusManager.c(0);
            F_2 internalPlayer = current.k;
            boolean internalReleased;
            synchronized (internalPlayer) {
                if (!internalPlayer.I && internalPlayer.q_3.getThread().isAlive()) {
                    internalPlayer.o.e(7);
                    internalPlayer.n0(new J.o_2(2, internalPlayer), internalPlayer.B);
                    internalReleased = internalPlayer.I;
                } else {
                    internalReleased = true;
                }
            }
            // An event is sent only when the internal shutdown did not complete.
            if (!internalReleased) {
                current.l.sendEvent(10, new A.d_2(26));
            }
            current.l.release();
            current.i.a.removeCallbacksAndMessages(null);
            BandwidthMeter bandwidthMeter = current.t_3;
            y.c_2 analyticsCollector = current.r;
            CopyOnWriteArrayList<N.c_2> meterListeners = ((N.h_2) bandwidthMeter).b.g;
            // Iterating a CopyOnWriteArrayList walks a snapshot, so removing matching entries
            // inside the loop does not throw.
            for (N.c_2 entry : meterListeners) {
                if (entry.b == analyticsCollector) {
                    entry.c = true;
                    meterListeners.remove(entry);
                }
            }
            Y info = current.i0;
            if (info.p) {
                current.i0 = info.a();
            }
            Y idleInfo = current.i0.g(1);
            current.i0 = idleInfo;
            Y resetInfo = idleInfo.b(idleInfo.b);
            current.i0 = resetInfo;
            resetInfo.q_3 = resetInfo.s;
            current.i0.r = 0L;
            y.c_2 collector = current.r;
            t_2 collectorHandler = collector.h;
            Assertions.checkNotNull(collectorHandler);
            collectorHandler.c(new A0.PostedTask(8, collector));
            r_2 trackSelector = current.h;
            Object lock = trackSelector.c;
            synchronized (lock) {
                if (Util.SDK_INT >= 32) {
                    M.m_2 spatializerWrapper = trackSelector.h;
                    if (spatializerWrapper != null) {
                        M.l_2 stateListener = (M.l_2) spatializerWrapper.d;
                        if (stateListener != null && (Handler) spatializerWrapper.c != null) {
                            ((Spatializer) spatializerWrapper.b).removeOnSpatializerStateChangedListener(stateListener);
                            ((Handler) spatializerWrapper.c).removeCallbacksAndMessages(null);
                            spatializerWrapper.c = null;
                            spatializerWrapper.d = null;
                        }
                    }
                }
            }
            trackSelector.a = null;
            trackSelector.b = null;
            current.H();
            // The player's surface is released here and the field nulled, so nothing keeps using
            // it after this call.
            Surface surface = current.R;
            if (surface != null) {
                surface.release();
                current.R = null;
            }
            current.b0 = CueGroup.EMPTY_TIME_ZERO;
            current.f0 = true;
            player = null;
        }
        // Cleared even with no player, so the view never holds a released instance. The fields
        // below return to the defaults the page sees before any playback.
        playerView.setPlayer(null);
        playbackState = "NONE";
        loaded = false;
        durationMs = 0L;
        seekPositionMs = 0L;
        selectedTracksJson = "[]";
        tracksJson = "[]";
    }
}
