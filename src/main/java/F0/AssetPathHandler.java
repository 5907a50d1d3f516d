/*
 * Serves the activity in two ways: mimeType names a bundled file's content type from its extension
 * alone, and setPlaying sends play or pause through a new JsBridge on the same activity. Both
 * fields refer to that one activity, context being it seen as a Context.
 */
package F0;

import A0.BridgeTask;

import android.content.Context;

import app.galbetia.tv.JsBridge;
import app.galbetia.tv.MainActivity;

import java.util.Locale;

/**
 * Opens the bundled assets for the asset route, and lets the media session play and pause as the
 * page would.
 */
public final class AssetPathHandler {
    public final Context context;
    public final MainActivity activity;

    public AssetPathHandler(MainActivity activity) {
        this.context = activity;
        this.activity = activity;
    }

    /**
     * The mime type of a file name by its extension; an unknown extension is plain text.
     */
    public static String mimeType(String path) {
        // Locale.ROOT keeps lower-casing the same on every device locale; under a Turkish locale
        // "ICO" would not become "ico".
        String name = path.toLowerCase(Locale.ROOT);
        // Only the text after the last dot is compared, so for "app.min.js" only "js" counts. With
        // no dot lastIndexOf gives -1 and the whole name is compared, e.g. "LICENSE" becomes
        // "license" and ends in text/plain, as does a name ending in a dot.
        switch (name.substring(name.lastIndexOf('.') + 1)) {
            case "html":
            case "htm":
                return "text/html";
            case "css":
                return "text/css";
            case "js":
            case "mjs":
                return "text/javascript";
            case "json":
                return "application/json";
            case "svg":
            case "svgz":
                return "image/svg+xml";
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "ico":
                return "image/x-icon";
            case "woff":
                return "font/woff";
            case "woff2":
                return "font/woff2";
            case "ttf":
                return "font/ttf";
            case "otf":
                return "font/otf";
            default:
                return "text/plain";
        }
    }

    /**
     * Runs the bridge's "play" or "pause" command.
     */
    public void setPlaying(boolean playing) {
        // The task's run() is called directly on the calling thread rather than posted, and "{}"
        // gives the command no arguments.
        new BridgeTask(new JsBridge(activity), "{}", playing ? "play" : "pause", 1).run();
    }
}
