// Stand-in for media3's MediaClock (androidx.media3.exoplayer), which is not served here.
package x;

public interface K_2 {
    boolean a();

    long e();

    q.F_2 d();

    void b(q.F_2 playbackParameters);
}
