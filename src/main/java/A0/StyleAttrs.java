/*
 * Holds one static final int array with a single entry, for use by other classes.
 */
package A0;

public abstract class StyleAttrs {
    public static final int[] attrs = {2130837555};
}
