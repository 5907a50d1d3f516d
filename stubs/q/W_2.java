// Stand-in for media3's Tracks.Group (androidx.media3.common): the app reads its private flags.
package q;

public final class W_2 {
    public final int a;
    public final Q_2 b;
    public final boolean c;
    public final boolean[] e;

    public W_2(Q_2 group, boolean adaptive, boolean[] selected) {
        this.a = group.d.length;
        this.b = group;
        this.c = adaptive;
        this.e = selected;
    }
}
