/*
 * Holds only a PathHandler; RouteEntry adds the fixed host and prefix to the same kind of handler.
 */
package j;

import A0.PathHandler;

/**
 * One route of the asset loader, before it gets its host and path prefix.
 */
public final class AssetRoute {
    public final PathHandler handler;

    public AssetRoute(PathHandler handler) {
        this.handler = handler;
    }
}
