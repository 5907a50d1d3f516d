// Stand-in for media3's ParsableByteArray (androidx.media3.common.util), which is not served here.
package t;

public final class p_2 {
    public final byte[] a;
    public int b;

    public p_2(byte[] data) {
        this.a = data;
    }

    public void G(int bytes) {
        b += bytes;
    }

    public int t() {
        return a[b++] & 0xff;
    }
}
