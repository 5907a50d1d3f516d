/*
 * Carries what HttpFetch.get returns: a content type that is never null there
 * (application/octet-stream when the server sends none), the status code, and a body stream bound
 * to its connection.
 */
package A;

import app.galbetia.tv.ConnectionClosingStream;

/**
 * The answer to a native GET: its content type, status and body.
 */
public final class FetchResult {
    public final String contentType;
    public final int statusCode;
    public final ConnectionClosingStream body;

    public FetchResult(String contentType, int statusCode, ConnectionClosingStream body) {
        this.contentType = contentType;
        this.statusCode = statusCode;
        this.body = body;
    }
}
