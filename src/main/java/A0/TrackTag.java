/*
 * Pairs a track group with the index of a track in it; the click listener reads it from a view's
 * tag.
 */
package A0;

public final class TrackTag {
    public final q.W_2 track;
    public final int trackIndex;

    public TrackTag(q.W_2 trackGroup, int trackIndex) {
        this.track = trackGroup;
        this.trackIndex = trackIndex;
    }
}
