// Stand-in for media3's Tracks (androidx.media3.common): the app reads its private group list.
package q;

import com.google.common.collect.ImmutableList;

public final class TracksEvent {
    public final ImmutableList<W_2> a;

    public TracksEvent(ImmutableList<W_2> groups) {
        this.a = groups;
    }
}
