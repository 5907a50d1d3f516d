package j;

import A0.PathHandler;

/**
 * One route of the asset loader, before it gets its host and path prefix.
 */
public final class b_2 {
    public final PathHandler a;

    public b_2(PathHandler handler) {
        this.a = handler;
    }
}
