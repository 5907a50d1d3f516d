// Stand-in for media3's CueGroup (androidx.media3.common.text), which is not served here.
package s;

public final class c_2 {
    public static final c_2 b = new c_2();
}
