/*
 * Serves WebView requests in three ways. An https URL that matches a registered route is read from
 * the packaged assets. A main-frame request, an asset-host request with no route, or a non-web
 * scheme gets an empty text/plain body. Any other GET is fetched natively through HttpFetch with
 * the page's own headers. A successful fetch is returned with a CORS header for the asset origin
 * and no caching. A failed fetch is classified, logged under GALBETIA_NET and returned as 503 or
 * 504, with the error code and a diagnostic line in exposed headers. Navigation proceeds only
 * within the asset host.
 */
package app.galbetia.tv;

import A.FetchResult;
import A0.PathHandler;
import E0.RouteEntry;
import E0.RouteRegistry;
import F0.AssetPathHandler;
import G.RetryingCallback;

import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

public final class AssetAndProxyWebViewClient extends WebViewClient {
    public final MainActivity activity;
    /**
     * Entries are tried in iteration order, and the first whose authority and path prefix both
     * match serves the request.
     */
    public final RouteRegistry routes;

    public AssetAndProxyWebViewClient(MainActivity mainActivity, RouteRegistry routeRegistry) {
        this.activity = mainActivity;
        this.routes = routeRegistry;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Uri url = webResourceRequest.getUrl();
        Iterator<RouteEntry> it = this.routes.entries.iterator();
        WebResourceResponse webResourceResponse = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            RouteEntry next = it.next();
            next.getClass();
            // A handler is picked only when the scheme is https, the authority equals the entry's
            // authority and the path starts with its prefix; http and every other scheme yield
            // null here.
            PathHandler pathHandler = (url.getScheme().equals("http") || !(url.getScheme().equals("http") || url.getScheme().equals("https")) || !url.getAuthority().equals(next.authority) || !url.getPath().startsWith(next.pathPrefix)) ? null : next.handler;
            if (pathHandler != null) {
                // replaceFirst treats the prefix as a regular expression; with prefix "/assets",
                // the path "/assets/css/a.css" leaves "/css/a.css".
                String replaceFirst = url.getPath().replaceFirst(next.pathPrefix, "");
                try {
                    // Strips one leading slash unless the remainder is just "/", e.g. "/css/a.css"
                    // becomes "css/a.css".
                    InputStream open = ((AssetPathHandler) pathHandler.target).context.getAssets().open((replaceFirst.length() <= 1 || replaceFirst.charAt(0) != '/') ? replaceFirst : replaceFirst.substring(1), AssetManager.ACCESS_STREAMING);
                    // .svgz assets are gunzipped as they are read, so the WebView receives plain
                    // SVG bytes; the MIME type is still taken from the original path.
                    if (replaceFirst.endsWith(".svgz")) {
                        open = new GZIPInputStream(open);
                    }
                    String mimeType = AssetPathHandler.mimeType(replaceFirst);
                    webResourceResponse = new WebResourceResponse(mimeType, null, open);
                } catch (IOException e) {
                    Log.e("WebViewAssetLoader", "Error opening asset path: " + replaceFirst, e);
                    // On failure a non-null response with no data is returned, so a missing asset
                    // ends here instead of falling through to the network fetch below.
                    webResourceResponse = new WebResourceResponse(null, null, null);
                }
                break;
            }
        }
        if (webResourceResponse != null) {
            return webResourceResponse;
        }
        // Page loads, and any asset-host request that no route answered, get an empty text/plain
        // body, so neither is fetched from the network.
        if (webResourceRequest.isForMainFrame() || "appassets.androidplatform.net".equals(webResourceRequest.getUrl().getHost())) {
            return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
        }
        // Returning null hands a non-GET request back to the WebView's own loading, without any of
        // the headers added below.
        if (!"GET".equals(webResourceRequest.getMethod())) {
            return null;
        }
        String scheme = webResourceRequest.getUrl().getScheme();
        // Any scheme other than http and https is answered with an empty body rather than fetched.
        if (!"https".equals(scheme) && !"http".equals(scheme)) {
            return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
        }
        long startedAt = SystemClock.elapsedRealtime();
        // Single-element arrays are wrapped in NameValuePair for the fetch; the catch block reads
        // whatever they hold afterwards, which defaults to the "connection" stage and the request
        // host.
        String[] stages = {"connection"};
        String[] hosts = {webResourceRequest.getUrl().getHost()};
        try {
            FetchResult result = HttpFetch.get(webResourceRequest.getUrl().toString(), webResourceRequest.getRequestHeaders(), new RetryingCallback(4, this), new NameValuePair(stages, hosts));
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Access-Control-Allow-Origin", "https://appassets.androidplatform.net");
            headers.put("Cache-Control", "no-store");
            // Only the media type before any ';' is kept and the charset is fixed to UTF-8, e.g.
            // "text/html; charset=ISO-8859-1" becomes "text/html"; the upstream status code passes
            // through with the reason phrase "Response".
            return new WebResourceResponse(result.contentType.split(";")[0], "UTF-8", result.statusCode, "Response", headers, result.body);
        } catch (Exception e) {
            boolean timedOut = e instanceof SocketTimeoutException;
            // The first matching type wins, e.g. an UnknownHostException gives NETWORK_DNS and an
            // unlisted exception gives NETWORK_IO; timedOut is kept separately to choose the
            // status code.
            String error = timedOut ? "NETWORK_TIMEOUT" : e instanceof UnknownHostException ? "NETWORK_DNS" : e instanceof SSLException ? "NETWORK_TLS" : e instanceof ConnectException ? "NETWORK_CONNECT" : "NETWORK_IO";
            String stage = stages[0];
            String host = hosts[0];
            long elapsedMs = SystemClock.elapsedRealtime() - startedAt;
            StringBuilder cause = new StringBuilder(e.getClass().getSimpleName());
            // The first system error code found in the cause chain replaces the exception name
            for (Throwable th = e; th != null; th = th.getCause()) {
                // Messages are scanned from the outer exception inward; a null message becomes the
                // text "null" and never matches.
                Matcher matcher = Pattern.compile("\\b(?:EAI_[A-Z_]+|ENETUNREACH|EACCES|EPERM|ECONNREFUSED)\\b").matcher(String.valueOf(th.getMessage()));
                if (matcher.find()) {
                    cause.setLength(0);
                    cause.append(matcher.group());
                    break;
                }
            }
            ConnectivityManager connectivityManager = this.activity.connectivityManager;
            Network network = connectivityManager == null ? null : connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = network == null ? null : this.activity.connectivityManager.getNetworkCapabilities(network);
            // VPN is tested first, so a network that reports both VPN and WiFi transports is
            // labelled VPN; no ConnectivityManager, no active network or no capabilities all give
            // "sin-red".
            String transport = networkCapabilities == null ? "sin-red" : networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? "VPN" : networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "WiFi" : networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "movil" : "otra-red";
            // The host keeps only letters, digits, '.', ':' and '-', and the elapsed time is cut
            // to whole seconds, so 4999 ms gives e.g. "api.test | WiFi | connection | ECONNREFUSED
            // | 4s".
            String detail = String.valueOf(host).replaceAll("[^a-zA-Z0-9.:-]", "") + " | " + transport + " | " + stage + " | " + cause + " | " + (elapsedMs / 1000) + "s";
            Log.e("GALBETIA_NET", error + " " + detail);
            HashMap<String, String> errorHeaders = new HashMap<>();
            errorHeaders.put("Access-Control-Allow-Origin", "https://appassets.androidplatform.net");
            // The custom headers are listed for exposure because cross-origin script can otherwise
            // read only the CORS-safelisted response headers.
            errorHeaders.put("Access-Control-Expose-Headers", "X-Galbetia-Network-Error, X-Galbetia-Network-Detail");
            errorHeaders.put("X-Galbetia-Network-Error", error);
            errorHeaders.put("X-Galbetia-Network-Detail", detail);
            // Timeouts map to 504 and every other failure to 503, both with an empty body.
            return new WebResourceResponse("text/plain", "UTF-8", timedOut ? 504 : 503, "Network Error", errorHeaders, new ByteArrayInputStream(new byte[0]));
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Returning true stops the WebView from loading, so navigation to any host other than the
        // asset host does not happen inside the WebView.
        return !"appassets.androidplatform.net".equals(webResourceRequest.getUrl().getHost());
    }
}
