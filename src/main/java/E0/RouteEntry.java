/*
 * Pairs a PathHandler with one fixed host and path prefix; since those two are the same in every
 * instance, entries differ only by handler.
 */
package E0;

import A0.PathHandler;

/**
 * A route for the bundled assets: https requests to the asset host whose path starts with
 * pathPrefix go to handler.
 */
public final class RouteEntry {
    public final String authority = "appassets.androidplatform.net";
    public final String pathPrefix = "/assets/";
    public final PathHandler handler;

    public RouteEntry(PathHandler handler) {
        this.handler = handler;
    }
}
