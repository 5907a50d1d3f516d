// Stand-in for a small media3 base class, which is not served here.
package w;

public class TimedBase {
    public final int a;

    public TimedBase(int value) {
        this.a = value;
    }
}
