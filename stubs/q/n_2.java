// Stand-in for media3's Format (androidx.media3.common), which is not served here.
package q;

public final class n_2 {
    public String b;
    public String d;
    // Selection flags; 1 is default.
    public int e;
    public String k;
    public int u = -1;
    public int v = -1;
    public float y = 1f;
}
