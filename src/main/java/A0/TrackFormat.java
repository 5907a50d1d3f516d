/*
 * Immutable record of an index, a count, a label and a tag, plus two shared A.a_2 constants built
 * with the arguments 2 and 1.
 */
package A0;

public final class TrackFormat {
    public static final A.a_2 ALT_TYPE = new A.a_2(2);
    public static final A.a_2 DEFAULT_TYPE = new A.a_2(1);
    public final int count;
    public final int index;
    public final String label;
    public final String tag;

    public TrackFormat(int index, int count, String label, String tag) {
        this.index = index;
        this.count = count;
        this.label = label;
        this.tag = tag;
    }
}
