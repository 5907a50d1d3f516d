// Stand-in for media3's DefaultTrackSelector.SpatializerWrapperV32, a private class.
package M;

public final class m_2 {
    public Object b;
    public Object c;
    public Object d;
}
