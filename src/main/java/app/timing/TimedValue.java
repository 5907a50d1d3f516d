/*
 * Subclass of TimedBase that adds a public, mutable long position field.
 */
package app.timing;

import w.TimedBase;

public final class TimedValue extends TimedBase {
    public long position;

    public TimedValue(int i) {
        super(i);
    }
}
