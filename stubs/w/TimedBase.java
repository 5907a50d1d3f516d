// Stand-in for a small media3 base class that the app's code names only by a shortened name, so no
// public media3 class can be told for it.
package w;

public class TimedBase {
    public final int a;

    public TimedBase(int value) {
        this.a = value;
    }
}
