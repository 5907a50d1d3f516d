// Stand-in for media3's TrackSelectionOverride (androidx.media3.common): the app builds it from the
// TrackGroup stand-in (q.Q_2).
package q;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class S_2 {
    public final Q_2 a;
    public final ImmutableList<Integer> b;

    public S_2(Q_2 group, List<Integer> trackIndices) {
        this.a = group;
        // No index range check; media3 throws IndexOutOfBoundsException.
        this.b = ImmutableList.copyOf(trackIndices);
    }
}
