/*
 * Holds two mutable lists, pending and ready, with no logic of its own.
 */
package A0;

import java.util.ArrayList;

public final class TrackQueue {
    public final ArrayList pendingItems = new ArrayList();
    public final ArrayList readyItems = new ArrayList();
}
