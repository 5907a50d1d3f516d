// Stand-in for a small media3 value class, which is not served here.
package A;

public final class a_2 {
    public final int a;

    public a_2(int value) {
        this.a = value;
    }
}
