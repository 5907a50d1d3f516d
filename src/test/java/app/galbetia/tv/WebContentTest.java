/*
 * Checks how the activity's WebViewClient answers the page's requests. Bundled files come from the
 * asset domain. Every other GET is fetched by the app itself over HTTP or HTTPS, with retries and
 * timeouts. Non-GET and navigation requests are left to the WebView or refused. Each test launches
 * the activity, points requests at local servers and inspects the returned status, MIME type,
 * encoding, added headers and body. Network failures come back as 503 or 504:
 * X-Galbetia-Network-Error names the kind, and X-Galbetia-Network-Detail gives host, network,
 * stage, exception and seconds.
 */
package app.galbetia.tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebContentTest extends Host {
    /**
     * The default domain of androidx.webkit's WebViewAssetLoader, with the bundled web files under
     * /assets/www/.
     */
    static final String ASSETS = "https://appassets.androidplatform.net/assets/www/";

    /**
     * Reads the whole body as UTF-8; it needs a response that carries data.
     */
    static String body(WebResourceResponse response) throws Exception {
        return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void bundledAssetsAreServedWithTheirTypes() throws Exception {
        launch();
        assertEquals("text/css", request("GET", ASSETS + "style.css", Map.of()).getMimeType());
        assertEquals("text/javascript", request("GET", ASSETS + "app.js", Map.of()).getMimeType());
        assertEquals("image/svg+xml", request("GET", ASSETS + "icon.svg", Map.of()).getMimeType());
        // A .svgz asset is still typed image/svg+xml, and its body reads back starting with <svg,
        // so the page gets plain markup.
        WebResourceResponse svgz = request("GET", ASSETS + "icon.svgz", Map.of());
        assertEquals("image/svg+xml", svgz.getMimeType());
        assertTrue(body(svgz).startsWith("<svg"));

        // A missing asset gives a response with neither type nor data. A path outside /assets/www/
        // on the same domain gets an empty text/plain body instead.
        WebResourceResponse missing = request("GET", ASSETS + "missing.png", Map.of());
        assertNull(missing.getMimeType());
        assertNull(missing.getData());
        WebResourceResponse unmatched = request("GET", "https://appassets.androidplatform.net/other/x.js", Map.of());
        assertEquals("text/plain", unmatched.getMimeType());
        assertEquals("", body(unmatched));
        // None of the asset-domain requests above reached the local server's request log.
        assertTrue(requests.isEmpty());
    }

    @Test
    public void otherGetRequestsAreFetchedNatively() throws Exception {
        // Counted down when writing to a client that has gone fails, which shows that closing the
        // response stream ends the connection.
        CountDownLatch clientGone = new CountDownLatch(1);
        String base = serve(exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=ISO-8859-1");
            if (exchange.getRequestURI().getPath().equals("/stream")) {
                // A length of 0 makes the JDK server send a chunked body of open length, and the
                // loop writes zeros until the client hangs up.
                exchange.sendResponseHeaders(200, 0);
                try {
                    while (true) exchange.getResponseBody().write(new byte[8192]);
                } catch (java.io.IOException e) {
                    clientGone.countDown();
                }
                return;
            }
            byte[] bytes = "{\"error\":\"gone\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(410, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        launch();
        WebResourceResponse response = request("GET", base + "/api/item", Map.of("Authorization", "Bearer t"));
        assertEquals(410, response.getStatusCode());
        // The server's charset parameter is split off the MIME type, and the encoding is reported
        // as UTF-8 rather than the ISO-8859-1 the server named; this ASCII body reads the same
        // either way.
        assertEquals("application/json", response.getMimeType());
        assertEquals("UTF-8", response.getEncoding());
        // The fetch adds a CORS header for the asset origin and forbids caching, while the 410
        // passes through as it is.
        assertEquals("https://appassets.androidplatform.net", response.getResponseHeaders().get("Access-Control-Allow-Origin"));
        assertEquals("no-store", response.getResponseHeaders().get("Cache-Control"));
        assertEquals("{\"error\":\"gone\"}", body(response));
        // Headers the page set are forwarded to the server.
        assertEquals("Bearer t", requests.get(0).getValue().getFirst("Authorization"));

        InputStream stream = request("GET", base + "/stream", Map.of()).getData();
        // The first byte is one of the zeros written so far, read while the server is still
        // writing.
        assertEquals(0, stream.read());
        stream.close();
        assertTrue(clientGone.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void aMoveFromHttpToHttpsIsFollowed() throws Exception {
        // A self-signed certificate for 127.0.0.1, which the fetch is made to trust.
        File store = File.createTempFile("host", ".p12");
        // The empty temporary file is removed because keytool would fail to read it as a keystore;
        // keytool then creates a new one at that path.
        store.delete();
        store.deleteOnExit();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-keystore", store.getPath(), "-storepass", "secret").start().waitFor();
        // One keystore serves both as the server's key and as the client's only trust anchor.
        KeyStore keys = KeyStore.getInstance(store, "secret".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("PKIX");
        keyManagers.init(keys, "secret".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX");
        trust.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        secure.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 6);
            exchange.getResponseBody().write("secure".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        secure.start();
        servers.add(secure);
        String base = serve(exchange -> {
            exchange.getResponseHeaders().add("Location", "https://127.0.0.1:" + secure.getAddress().getPort() + "/page");
            // -1 sends the 301 with no body.
            exchange.sendResponseHeaders(301, -1);
            exchange.close();
        });
        // HttpURLConnection does not follow a redirect from http to https by itself, so a 200
        // below shows the app followed it. The default socket factory is swapped so the fetch
        // trusts the self-signed certificate, and restored so later tests keep the JDK default.
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            launch();
            WebResourceResponse response = request("GET", base + "/page", Map.of());
            assertEquals(200, response.getStatusCode());
            assertEquals("secure", body(response));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(before);
        }
    }

    @Test
    public void failedFetchesAreRetriedThenAnswered503() throws Exception {
        AtomicInteger tries = new AtomicInteger();
        try (ServerSocket hangUp = new ServerSocket(0)) {
            // Accepts each connection, counts it and closes it without a reply. Closing the server
            // socket at the end of the try block makes accept throw, which ends the thread.
            new Thread(() -> {
                try {
                    while (true) try (Socket socket = hangUp.accept()) {
                        tries.incrementAndGet();
                    }
                } catch (java.io.IOException closed) {
                }
            }).start();
            launch();
            WebResourceResponse response = request("GET", "http://127.0.0.1:" + hangUp.getLocalPort() + "/x", Map.of());
            assertEquals(503, response.getStatusCode());
            assertEquals("NETWORK_IO", response.getResponseHeaders().get("X-Galbetia-Network-Error"));
            // Four tries, each of which the JDK's HttpURLConnection makes twice when the server hangs up unanswered.
            assertEquals(8, tries.get());
        }
        // A refused connection fails at the connection stage at once, so the detail ends in 0s.
        WebResourceResponse refused = request("GET", "http://127.0.0.1:" + PlaybackTest.closedPort() + "/x", Map.of());
        assertEquals(503, refused.getStatusCode());
        assertEquals("NETWORK_CONNECT", refused.getResponseHeaders().get("X-Galbetia-Network-Error"));
        assertEquals("127.0.0.1 | WiFi | connection | ConnectException | 0s", refused.getResponseHeaders().get("X-Galbetia-Network-Detail"));
    }

    @Test
    public void aServerThatDoesNotAnswerTimesOutWith504() throws Exception {
        // With a backlog of 1 and no accept, the system queues the connection so connecting
        // succeeds, but nothing is ever answered, so the fetch times out waiting for the response.
        try (ServerSocket silent = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            launch();
            WebResourceResponse response = request("GET", "http://127.0.0.1:" + silent.getLocalPort() + "/slow", Map.of());
            assertEquals(504, response.getStatusCode());
            assertEquals("NETWORK_TIMEOUT", response.getResponseHeaders().get("X-Galbetia-Network-Error"));
            // The seconds depend on the read timeout, so only their form is checked.
            assertTrue(response.getResponseHeaders().get("X-Galbetia-Network-Detail").matches("127.0.0.1 \\| WiFi \\| response \\| SocketTimeoutException \\| \\d+s"));
        }
    }

    @Test
    public void navigationAndNonGetRequestsAreLeftOrRefused() throws Exception {
        launch();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // A POST gets null from the interceptor, which leaves it to the WebView.
        assertNull(request("POST", "http://127.0.0.1:1/api", Map.of()));
        // An external page requested with the flag set gets an empty text/plain answer instead of
        // being fetched.
        WebResourceResponse page = client.shouldInterceptRequest(activity.webView, webRequest("GET", "https://example.com/", Map.of(), true));
        assertEquals("text/plain", page.getMimeType());
        assertEquals("", body(page));
        // Returning false lets the WebView load the bundled index page; returning true for the
        // external page keeps the WebView from loading it.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, webRequest("GET", ASSETS + "index.html", Map.of(), true)));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, webRequest("GET", "https://example.com/", Map.of(), true)));
    }
}
