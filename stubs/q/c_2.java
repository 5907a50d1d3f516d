// Stand-in for media3's AudioAttributes (androidx.media3.common): the app calls its private
// constructor.
package q;

public final class c_2 {
    public final int a;

    public c_2(int usage) {
        this.a = usage;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof c_2 && ((c_2) other).a == a;
    }

    @Override
    public int hashCode() {
        return a;
    }
}
