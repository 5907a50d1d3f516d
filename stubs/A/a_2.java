// Stand-in for a small media3 value class that the app's code names only by a shortened name, so no
// public media3 class can be told for it.
package A;

public final class a_2 {
    public final int a;

    public a_2(int value) {
        this.a = value;
    }
}
