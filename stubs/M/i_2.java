// Stand-in for media3's TrackSelectionParameters.Builder (androidx.media3.common): the app calls
// its protected constructor. Built from null it starts with nothing disabled or overridden.
package M;

import java.util.HashMap;
import java.util.HashSet;

public final class i_2 {
    final HashSet<Integer> disabledTypes = new HashSet<>();
    final HashMap<q.Q_2, q.S_2> overrides = new HashMap<>();

    /**
     * Copies only these two sets; media3's builder copies every parameter, preferred languages and
     * size limits included.
     */
    public i_2(j_2 parameters) {
        if (parameters != null) {
            disabledTypes.addAll(parameters.disabledTypes);
            overrides.putAll(parameters.overrides);
        }
    }

    public i_2 g(int trackType, boolean disabled) {
        if (disabled) disabledTypes.add(trackType);
        else disabledTypes.remove(trackType);
        return this;
    }

    public i_2 f(q.S_2 override) {
        overrides.put(override.a, override);
        return this;
    }
}
