// Stand-in for media3's BandwidthMeter (androidx.media3.exoplayer.upstream), which is not served here.
package N;

public interface d_2 {
}
