// Stand-in for media3's PlaybackParameters (androidx.media3.common), which is not served here.
package q;

public final class F_2 {
    public final float a;
    public final float b;

    public F_2(float speed, float pitch) {
        this.a = speed;
        this.b = pitch;
    }
}
