/*
 * Runs MainActivity through Host as a phone or TV would use it and checks what reaches the page,
 * mostly the list of evaluated scripts, along with the state of views, window flags, keyboard and
 * player. Most tests launch, clear scripts so that startup output is left out, act through keys,
 * bridge commands, lifecycle steps or passing time, then compare the scripts exactly.
 */
package app.galbetia.tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceResponse;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Host {
    /**
     * Prefix of every key script; after the key number comes true on down and false on up, then
     * true only for a repeated event.
     */
    static final String KEY = "window.GalbetiaAndroid&&GalbetiaAndroid.key(";

    @Test
    public void startLoadsThePageWithTheBridgeAndServesIt() throws Exception {
        launch();
        // The page is loaded from the asset host under /assets/, the route RouteEntry describes,
        // and the same URL is served through the WebView client.
        assertEquals("https://appassets.androidplatform.net/assets/www/index.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertNotNull(bridge());
        WebResourceResponse page = request("GET", "https://appassets.androidplatform.net/assets/www/index.html", Map.of());
        // text/html is what AssetPathHandler.mimeType gives for an .html name.
        assertEquals("text/html", page.getMimeType());
        assertTrue(new String(page.getData().readAllBytes()).contains("<html>"));
    }

    /** Starts playing a finished stream from a local server as session 1. */
    void play() throws Exception {
        // The local server's base URL plus /v.m3u8 is opened and prepared; its body is
        // PlaybackTest.VOD.
        prepare(serve(Map.of("/v.m3u8", PlaybackTest.VOD)) + "/v.m3u8");
        command("play", "{}");
        // Cleared so tests see only what follows the start of playback.
        scripts.clear();
    }

    @Test
    public void keysReachThePageOnDownAndUp() {
        launch();
        scripts.clear();
        for (int code : new int[] {KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_PROG_RED, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE}) {
            key(code);
        }
        // With playbackState "PLAYING", play/pause sends 19, the pause key's number, instead of
        // the 415 it sent above; repeat count 1 makes the last argument true, and only the down
        // event is sent.
        activity.playbackState = "PLAYING";
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 1));
        // An unmapped key is not consumed and adds no script.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(List.of(KEY + "38,true,false)", KEY + "38,false,false)", KEY + "13,true,false)", KEY + "13,false,false)",
                KEY + "19,true,false)", KEY + "19,false,false)", KEY + "403,true,false)", KEY + "403,false,false)",
                KEY + "415,true,false)", KEY + "415,false,false)", KEY + "19,true,true)"), scripts);
    }

    @Test
    public void onATvBackIsAKeyForThePageAndTheGestureKeepsTheDefault() {
        device("television");
        launch();
        assertEquals("tv", bridge().getFormFactor());
        // On a TV the activity registers no back callback of its own, so back() invokes the
        // system's callback and the page hears nothing; only the back key reaches it, as 10009
        // down and up.
        assertNull(activity.backCallback);
        scripts.clear();
        pass(1000);
        back();
        assertEquals(List.of(), scripts);
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(List.of(KEY + "10009,true,false)", KEY + "10009,false,false)"), scripts);
    }

    @Test
    public void backOnAPhoneTellsThePageOnceAndFirstHidesTheKeyboard() {
        launch();
        pass(1000);
        scripts.clear();
        // Two back gestures in a row reach the page once, as a single down event; after 300 ms a
        // back key adds exactly one more script.
        back();
        back();
        assertEquals(List.of(KEY + "10009,true,false)"), scripts);
        pass(300);
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(2, scripts.size());

        command("editing", "{\"value\":true}");
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        pass(300);
        scripts.clear();
        // With the keyboard up, back blurs the focused element and hides the keyboard instead of
        // telling the page.
        back();
        assertEquals(List.of("document.activeElement&&document.activeElement.blur()"), scripts);
        assertFalse(activity.imeVisible);
        assertFalse(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    @Test
    public void lifecycleTellsThePageAndPausesAndResumesPlayback() throws Exception {
        launch();
        play();
        lifecycle("pause");
        lifecycle("stop");
        assertFalse(activity.player.x());
        // shouldResumePlayback records that playback was running at stop, and after resume the
        // state is PLAYING again.
        assertTrue(activity.shouldResumePlayback);
        String paused = "window.GalbetiaAndroid&&GalbetiaAndroid.event(1,\"playbackState\",\"PAUSED\")";
        // The player's listener tells of the pause, then onStop does.
        assertEquals(List.of(paused, paused, "window.GalbetiaAndroid&&GalbetiaAndroid.pause()"), scripts);
        scripts.clear();
        lifecycle("resume");
        assertEquals("window.GalbetiaAndroid&&GalbetiaAndroid.resume()", scripts.get(0));
        assertTrue(activity.player.x());
        assertEquals("PLAYING", bridge().getState());

        // Kept before destroy, since destroy clears activity.player and removes the bridge.
        x.ExoPlayerImpl player = activity.player;
        ClippingWebView webView = activity.webView;
        controller.pause().stop().destroy();
        assertNull(shadowOf(webView).getJavascriptInterface("AndroidPlayer"));
        assertNull(activity.player);
        assertTrue(player.f0);
    }

    @Test
    public void rectPlacesThePlayerAndOverlayStopsTheHole() {
        launch();
        command("rect", "{\"x\":480,\"y\":270,\"w\":960,\"h\":540}");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.playerView.getLayoutParams();
        // These numbers match scaling the page's 1920x1080 space to a 320 by 470 layout, x by 1/6
        // and y by 470/1080: width 960 gives 160, and top 270 gives 117.5, rounded to 118.
        assertEquals(List.of(160, 235, 80, 118), List.of(params.width, params.height, params.leftMargin, params.topMargin));
        // The WebView clips out the player's rectangle so the player shows through; with the
        // overlay on it no longer does.
        assertTrue(clipsThePlayer());
        command("overlay", "{\"value\":true}");
        assertTrue(activity.overlayShown);
        assertFalse(clipsThePlayer());
        // Origin 0,0 at full size is the case GeometryUtils.isFullScreen accepts, and the player
        // then fills its parent.
        command("rect", "{\"x\":0,\"y\":0,\"w\":1920,\"h\":1080}");
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, activity.playerView.getLayoutParams().width);
    }

    boolean clipsThePlayer() {
        boolean[] clipped = {false};
        activity.webView.draw(new Canvas() {
            @Override
            public boolean clipOutRect(int left, int top, int right, int bottom) {
                // Each clipOutRect call overwrites the flag, so the last clip decides;
                // 80,118,240,353 are the player's margins and margins plus size.
                clipped[0] = new Rect(left, top, right, bottom).equals(new Rect(80, 118, 240, 353));
                return true;
            }
        });
        return clipped[0];
    }

    @Test
    public void theKeyboardShrinksTheWebView() {
        launch();
        command("editing", "{\"value\":true}");
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The window is now taller than what the keyboard leaves visible.
        activity.rootLayout.layout(0, 0, 320, 1000);
        Rect visible = new Rect();
        activity.rootLayout.getWindowVisibleDisplayFrame(visible);
        // A global layout pass makes the WebView as tall as the visible frame's bottom; editing
        // off restores MATCH_PARENT and hides the keyboard.
        activity.rootLayout.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(visible.bottom, activity.webView.getLayoutParams().height);
        command("editing", "{\"value\":false}");
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, activity.webView.getLayoutParams().height);
        assertFalse(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    @Test
    public void systemBarsAreHiddenAndHiddenAgainAfterTheyReturn() {
        launch();
        WindowInsetsController insets = activity.getWindow().getInsetsController();
        // Behavior and flag are reset first, so the assertions prove that "immersive" set them, to
        // the same behavior InsetsCompat.configure sets.
        insets.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_DEFAULT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        command("immersive", "{}");
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, insets.getSystemBarsBehavior());
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_VISIBLE);
        // When the bars come back, they are hidden again 250 ms later, not at 249.
        pass(249);
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());
        pass(1);
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void tvKeyboardShowsTheKeyboardLater() {
        device("television");
        launch();
        command("tvKeyboard", "{}");
        assertFalse(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        // The keyboard is not shown at once but is shown 100 ms later.
        pass(100);
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    @Test
    public void networkChangesTellThePageLater() {
        launch();
        scripts.clear();
        network(false);
        // Losing the network reaches the page after 2500 ms, not 2499; regaining it reaches the
        // page within 250 ms, and isConnected follows each change.
        pass(2499);
        assertEquals(List.of(), scripts);
        pass(1);
        assertEquals(List.of("window.dispatchEvent(new Event('offline'))"), scripts);
        assertFalse(bridge().isConnected());
        network(true);
        pass(250);
        assertEquals("window.dispatchEvent(new Event('online'))", scripts.get(1));
        assertTrue(bridge().isConnected());
    }

    @Test
    public void pipIsOfferedAndEnteredForAReadyPlayerAndTheSessionControlsIt() throws Exception {
        launch();
        command("pipSupport", "{}");
        assertEquals("window.GalbetiaPip&&GalbetiaPip.setAvailable(false)", scripts.get(scripts.size() - 1));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);
        // recreate() builds a new activity that sees the feature, so activity is reassigned.
        controller.recreate();
        activity = controller.get();
        command("pipSupport", "{}");
        assertEquals("window.GalbetiaPip&&GalbetiaPip.setAvailable(true)", scripts.get(scripts.size() - 1));
        // Without a player, pip shows a notice instead of entering.
        command("pip", "{}");
        assertEquals("window.Notifier&&Notifier.show(\"Imagen en imagen no disponible\")", scripts.get(scripts.size() - 1));

        play();
        // Even paused, a prepared player can enter PiP; the WebView is hidden, the page is told,
        // and the session's play and stop then act on the player.
        command("pause", "{}");
        command("pip", "{}");
        assertTrue(activity.isInPictureInPictureMode());
        assertEquals(View.INVISIBLE, activity.webView.getVisibility());
        assertTrue(scripts.contains("window.GalbetiaPip&&GalbetiaPip.changed(true)"));
        session("play");
        assertTrue(activity.player.x());
        session("stop");
        assertFalse(activity.player.x());
    }

    @Test
    public void leavingTheAppWhilePlayingEntersPip() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);
        launch();
        play();
        command("pause", "{}");
        // Leaving while paused does not enter PiP; leaving while playing does.
        lifecycle("userleave");
        assertFalse(activity.isInPictureInPictureMode());
        command("play", "{}");
        lifecycle("userleave");
        assertTrue(activity.isInPictureInPictureMode());
        assertTrue(activity.pipController.pipMode);
    }

    @Test
    public void bridgeQueriesAnswerAndActivationOpensOnlyItsLink() {
        launch();
        JsBridge bridge = bridge();
        // The stable id is ANDROID_ID; the installation id is 36 characters and the same on each
        // call.
        assertEquals(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID), bridge.getStableDeviceId());
        String id = bridge.getInstallationId();
        assertEquals(36, id.length());
        assertEquals(id, bridge.getInstallationId());
        assertEquals(List.of("2.1.1", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL, "touch", "direct"),
                List.of(bridge.getAppVersion(), bridge.getModel(), bridge.getFormFactor(), bridge.getDistributionChannel()));
        assertTrue(bridge.isConnected());

        // Only the https link is opened: the http call starts nothing, so exactly one started
        // activity is found.
        bridge.openActivation("http://streamly.example/activate/");
        bridge.openActivation("https://streamly.example/activate/");
        settle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://streamly.example/activate/", opened.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // checkActivities(true) makes startActivity fail when no activity resolves the intent, and
        // then the page is told payment is unavailable.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        bridge.openActivation("https://streamly.example/activate/");
        settle();
        assertEquals("window.LicenseService&&LicenseService.paymentUnavailable()", scripts.get(scripts.size() - 1));

        // reload recreates the activity, so activity is taken afresh before exit finishes it.
        command("reload", "{}");
        assertNotSame(activity, controller.get());
        activity = controller.get();
        command("exit", "{}");
        assertTrue(activity.isFinishing());
    }
}
