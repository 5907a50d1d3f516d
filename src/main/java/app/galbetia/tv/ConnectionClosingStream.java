/*
 * Input stream wrapper that disconnects its HttpURLConnection when the stream is closed, so the
 * connection lasts exactly as long as whoever reads the body keeps it open.
 */
package app.galbetia.tv;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class ConnectionClosingStream extends FilterInputStream {
    public final HttpURLConnection connection;

    public ConnectionClosingStream(InputStream inputStream, HttpURLConnection httpURLConnection) {
        super(inputStream);
        this.connection = httpURLConnection;
    }

    @Override // java.io.FilterInputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        try {
            super.close();
        } finally {
            // This runs in finally, so the connection is released even when closing the underlying
            // stream throws.
            this.connection.disconnect();
        }
    }
}
