// Stand-in for media3's DefaultTrackSelector (androidx.media3.exoplayer.trackselection): the app
// clears its private fields on release. The player stand-in selects the tracks itself.
package M;

public final class r_2 {
    public Object a;
    public Object b;
    public final Object c = new Object();
    public m_2 h;

    // There are no renderers to pick audio for.
    public void a(q.c_2 audioAttributes) {
    }
}
