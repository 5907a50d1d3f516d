// Stand-in for media3's ExoPlayerImpl.MediaSourceHolderSnapshot, a private class.
package x;

public final class z_2 {
    public final Object a;
    public final J.a_2 b;

    public z_2(Object uid, J.a_2 mediaSource) {
        this.a = uid;
        this.b = mediaSource;
    }
}
