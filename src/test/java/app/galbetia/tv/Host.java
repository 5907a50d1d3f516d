/*
 * Gives Robolectric tests one place to launch MainActivity and act on it as the system, the page
 * and the network would. Local HTTP servers record the requests they get, a WebView shadow records
 * every evaluated script, and helpers press keys, drive the lifecycle, change connectivity and
 * send media-session controls. Helpers that cause posted work end in settle(), so queued
 * main-looper and player-thread work has run before a test asserts. device() must come before
 * launch(), and launch() before any helper that reads activity.
 */
package app.galbetia.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.res.Configuration;
import android.media.session.MediaSession;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Hosts MainActivity under Robolectric and does the parts of the system and of the WebView that
 * the app's jobs need. Start and the tests share it.
 */
public abstract class Host {
    /** Every script the activity evaluated in the page, in order. */
    public static final List<String> scripts = new ArrayList<>();

    /** Robolectric's WebView keeps only the last script; this one keeps them all. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Recording before delegating leaves the base shadow's own handling as it was.
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * Each server serve() starts, kept so that stopServers can stop them all after the test.
     */
    public final List<HttpServer> servers = new ArrayList<>();
    /** The requests the servers saw, as "METHOD path" followed by their headers. */
    public final List<Map.Entry<String, Headers>> requests = new CopyOnWriteArrayList<>();
    /**
     * Set by launch(); lifecycle() drives the activity through it.
     */
    public ActivityController<MainActivity> controller;
    /**
     * The activity from the last launch; after controller.recreate() tests reassign it, since
     * get() then returns a new instance.
     */
    public MainActivity activity;

    /** Sets the device up before launch: qualifiers "television" make a TV, as its UI mode says. */
    public static void device(String qualifiers) {
        // Qualifiers must be set before launch() for the built activity's resources to use them.
        RuntimeEnvironment.setQualifiers(qualifiers);
        UiModeManager uiMode = RuntimeEnvironment.getApplication().getSystemService(UiModeManager.class);
        // Masking uiMode keeps only its type bits, so UiModeManager reports the same type as the
        // configuration, e.g. television for the "television" qualifier.
        shadowOf(uiMode).setCurrentModeType(RuntimeEnvironment.getApplication().getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK);
    }

    public MainActivity launch() {
        // What android:enableOnBackInvokedCallback does, which Debian's aapt cannot compile.
        ShadowApplication.setEnableOnBackInvokedCallback(true);
        // An online device: the default network reaches the internet over Wi-Fi.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), new NetworkCapabilities.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build());
        // scripts is static and outlives each test, so it is emptied before the new activity's
        // startup scripts arrive.
        scripts.clear();
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** A server on 127.0.0.1 that answers each path with its body, or 404 where it has none; gives its base URL. */
    public String serve(Map<String, String> bodies) throws IOException {
        return serve(exchange -> {
            String body = bodies.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // HttpServer sends no body for length -1, so a missing or empty body sends nothing; 0
            // would mean a chunked body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    public String serve(HttpHandler handler) throws IOException {
        // Port 0 lets the system pick a free port, so servers never clash; getAddress() then gives
        // the real one.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The server's own thread runs this while the test thread reads requests, hence the
            // CopyOnWriteArrayList; the request is listed before the handler runs, so it is there
            // even if the handler fails.
            requests.add(Map.entry(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), exchange.getRequestHeaders()));
            handler.handle(exchange);
        });
        server.start();
        servers.add(server);
        // No trailing slash: callers append a path beginning with '/'.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServers() {
        for (HttpServer server : servers) server.stop(0);
    }

    /** The events the page was sent, as "session,\"name\",value", taken from the scripts. */
    public List<String> events() {
        List<String> events = new ArrayList<>();
        for (String script : scripts) {
            int start = script.indexOf("GalbetiaAndroid.event(");
            // Keeps what lies between "GalbetiaAndroid.event(" (22 characters) and the script's
            // last character, so a script ending in event(1,"playbackState","PAUSED") yields
            // 1,"playbackState","PAUSED"; scripts without the call are skipped.
            if (start >= 0) events.add(script.substring(start + 22, script.length() - 1));
        }
        return events;
    }

    public JsBridge bridge() {
        // The object the activity registered as AndroidPlayer; null once removed, as after
        // destroy.
        return (JsBridge) shadowOf(activity.webView).getJavascriptInterface("AndroidPlayer");
    }

    /** Calls the bridge as the page does and runs what it posted. */
    public void command(String verb, String json) {
        bridge().command(verb, json);
        settle();
    }

    /** Opens url as session 1 and prepares it, as the page does. */
    public void prepare(String url) {
        // url goes into the JSON unescaped, so it must hold no quote or backslash.
        command("open", "{\"session\":1,\"url\":\"" + url + "\"}");
        command("prepare", "{}");
    }

    /** Runs what is due on the main looper, lets the player's own thread finish its work, and runs what that posted. */
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Only idled when a player exists and its thread is still alive, so tests before playback
        // or after release skip this step.
        if (activity.player != null && activity.player.k.q_3.getThread().isAlive()) {
            shadowOf(activity.player.k.q_3).idle();
        }
        // A second pass runs what the player thread posted back to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void pass(long ms) {
        // idleFor moves the clock ahead and runs every task due in that time, which lets tests
        // check delays to the millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    public void key(int code) {
        // Down then up, with repeat count 0; MainActivityTest builds a KeyEvent itself when it
        // needs a repeat.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** The system back gesture: the registered back callback, else the back key. */
    public void back() {
        var callback = activity.getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher().getTopCallback();
        if (callback != null) callback.onBackInvoked();
        else key(KeyEvent.KEYCODE_BACK);
    }

    public void lifecycle(String step) {
        switch (step) {
            case "pause": controller.pause(); break;
            case "stop": controller.stop(); break;
            case "resume":
                // After stop the activity is not visible and must restart before resuming; after
                // only pause it resumes directly.
                if (!activity.visible) controller.restart();
                controller.resume();
                break;
            case "userleave": controller.userLeaving(); break;
            case "destroy": controller.destroy(); break;
            // An unknown step fails the test instead of being ignored.
            default: throw new IllegalArgumentException(step);
        }
    }

    /** Asks the WebView's client for a sub-resource as the WebView would. */
    public WebResourceResponse request(String method, String url, Map<String, String> headers) {
        // Passes mainFrame false, so the client sees a sub-resource request.
        return shadowOf(activity.webView).getWebViewClient().shouldInterceptRequest(activity.webView, webRequest(method, url, headers, false));
    }

    public static WebResourceRequest webRequest(String method, String url, Map<String, String> headers, boolean mainFrame) {
        // The built request never claims to be a redirect or to follow a user gesture.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return method; }
            public Map<String, String> getRequestHeaders() { return headers; }
        };
    }

    public void network(boolean available) {
        shadowOf(activity.connectivityManager).setNetworkCallbacksEnabled(true);
        shadowOf(activity.connectivityManager).setDefaultNetworkActive(available);
    }

    /** A transport control from the system, as the session's binder receives it. */
    public void session(String action) {
        // The binder stub is read by reflection from the session's mCbStub field, so the control
        // arrives the way one from outside the app would.
        MediaSession.CallbackStub binder = ReflectionHelpers.getField(activity.pipController.mediaSession, "mCbStub");
        String caller = "com.android.systemui";
        // Any action other than "play" or "pause" is sent as stop.
        if (action.equals("play")) binder.onPlay(caller, 1, 1000);
        else if (action.equals("pause")) binder.onPause(caller, 1, 1000);
        else binder.onStop(caller, 1, 1000);
        settle();
    }
}
