/*
 * Fetches a URL with HttpURLConnection, following redirects and asking RetryingCallback after each
 * failed try. The result is a FetchResult whose body is a ConnectionClosingStream over the
 * response and its connection. The caller's NameValuePair is rewritten as each try advances, so
 * after a failure it names the host and whether the try failed while connecting or while waiting
 * for the response.
 */
package app.galbetia.tv;

import A.FetchResult;
import G.RetryingCallback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class HttpFetch {
    /**
     * A native GET of url with the page's request headers. The stage of the try goes into
     * stage.names[0] and the host into stage.values[0]. A try that fails before any response is
     * repeated while retry allows it. 4xx and 5xx bodies are read from the error stream. A redirect
     * between http and https, which HttpURLConnection does not follow itself, is followed here.
     */
    public static FetchResult get(String url, Map<String, String> headers, RetryingCallback retry, NameValuePair stage) throws IOException {
        // Neither counter resets on a redirect: tries counts every failed try of the whole call
        // and redirects every Location followed, so both limits cover the call as a whole.
        for (int tries = 1, redirects = 0; ; ) {
            // Built outside the try block, so a malformed url throws at once and is never retried.
            URL target = new URL(url);
            stage.names[0] = "connection";
            stage.values[0] = target.getHost();
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            try {
                // A connect over 12 s or a read stall over 15 s ends in SocketTimeoutException,
                // which RetryingCallback never retries.
                connection.setConnectTimeout(12000);
                connection.setReadTimeout(15000);
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                connection.connect();
                stage.names[0] = "response";
                int status = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                // At most 20 redirects, as HttpURLConnection allows within a protocol.
                if (status / 100 == 3 && location != null && redirects++ < 20) {
                    url = new URL(target, location).toString();
                    connection.disconnect();
                    continue;
                }
                // getInputStream throws for status 400 and up, so those bodies come from
                // getErrorStream, which can give null when there is no body; that case gets an
                // empty stream, so body is never null.
                InputStream body = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                String contentType = connection.getContentType();
                return new FetchResult(contentType == null ? "application/octet-stream" : contentType, status,
                        new ConnectionClosingStream(body == null ? new ByteArrayInputStream(new byte[0]) : body, connection));
            } catch (IOException e) {
                // A failed try releases its connection before any retry; once retries are refused,
                // the caller sees this try's exception.
                connection.disconnect();
                if (!retry.shouldRetry(tries++, e)) throw e;
            }
        }
    }
}
