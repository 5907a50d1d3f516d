// Stand-in for a listener entry of media3's BandwidthMeter.EventListener.EventDispatcher, a private
// class.
package N;

public final class c_2 {
    public final Object b;
    public boolean c;

    public c_2(Object listener) {
        this.b = listener;
    }
}
