/*
 * Stores the list it is given as is, without a copy, so later changes to that list show here.
 */
package E0;

import java.util.List;

/**
 * The asset routes in the order they are tried.
 */
public final class RouteRegistry {
    public final List<RouteEntry> entries;

    public RouteRegistry(List<RouteEntry> entries) {
        this.entries = entries;
    }
}
