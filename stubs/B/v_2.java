// Stand-in for media3's DefaultDataSource.Factory and HttpDataSource.RequestProperties
// (androidx.media3.datasource); the app uses one class for both and sets the request properties'
// private map. As a data source it reads a URL with a GET under its HTTP factory's settings.
package B;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import androidx.media3.common.PlaybackException;

import m0.e_2;

public final class v_2 {
    // Request properties, and a snapshot of them that a change clears.
    public final Map<String, String> h = new HashMap<>();
    public Map<String, String> i;
    public final e_2 upstream;

    public v_2() {
        this(null, null);
    }

    /**
     * The context is ignored, so only network URLs are read; media3's DefaultDataSource also reads
     * file, asset and content URIs.
     */
    public v_2(Context context, e_2 upstream) {
        this.upstream = upstream;
    }

    public synchronized Map<String, String> snapshot() {
        if (i == null) i = Collections.unmodifiableMap(new HashMap<>(h));
        return i;
    }

    public String read(String url) throws PlaybackException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(upstream.g);
                connection.setReadTimeout(upstream.h);
                connection.setRequestProperty("User-Agent", upstream.k);
                for (Map.Entry<String, String> property : upstream.j.snapshot().entrySet()) {
                    connection.setRequestProperty(property.getKey(), property.getValue());
                }
                int status = connection.getResponseCode();
                // HttpURLConnection follows redirects within a protocol; others only when allowed.
                String location = connection.getHeaderField("Location");
                if (status / 100 == 3 && location != null && upstream.i) {
                    return read(new URL(new URL(url), location).toString());
                }
                // Any status below 400 is read as a body here, whereas media3's
                // DefaultHttpDataSource throws for every status outside 200–299.
                if (status >= 400) {
                    throw new PlaybackException("HTTP " + status, null, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS);
                }
                try (InputStream body = connection.getInputStream()) {
                    return new String(body.readAllBytes(), StandardCharsets.UTF_8);
                }
            } finally {
                connection.disconnect();
            }
        } catch (SocketTimeoutException e) {
            throw new PlaybackException("Timed out", e, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT);
        } catch (IOException e) {
            throw new PlaybackException("Connection failed", e, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED);
        }
    }
}
