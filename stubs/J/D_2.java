// Stand-in for media3's MediaPeriodId (androidx.media3.exoplayer.source), which is not served here.
package J;

public final class D_2 {
    public final Object a;

    public D_2(Object periodUid) {
        this.a = periodUid;
    }
}
