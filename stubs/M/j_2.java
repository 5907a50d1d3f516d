// Stand-in for media3's TrackSelectionParameters (androidx.media3.common): the app calls its
// protected constructor. It holds the disabled track types and the overrides by track group.
package M;

import java.util.HashMap;
import java.util.HashSet;

public final class j_2 {
    /**
     * Mutable collections here; media3 keeps immutable ones.
     */
    public final HashSet<Integer> disabledTypes;
    public final HashMap<q.Q_2, q.S_2> overrides;

    public j_2(i_2 builder) {
        this.disabledTypes = new HashSet<>(builder.disabledTypes);
        this.overrides = new HashMap<>(builder.overrides);
    }
}
