// Stand-in for media3's ListenerSet (androidx.media3.common.util), which is not served here. Events are
// queued and then sent to the listeners on the calling thread; after release nothing is sent.
package t;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArrayList;

public final class k_2 {
    public interface Event {
        void a(Object listener);
    }

    private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
    private final ArrayDeque<Runnable> queued = new ArrayDeque<>();
    private boolean released;

    public void a(Object listener) {
        if (!released) listeners.add(listener);
    }

    public void b() {
        while (!released && !queued.isEmpty()) queued.poll().run();
    }

    public void c(int eventFlag, Event event) {
        for (Object listener : listeners) queued.add(() -> event.a(listener));
    }

    public void d() {
        released = true;
        listeners.clear();
        queued.clear();
    }

    public void e(int eventFlag, Event event) {
        c(eventFlag, event);
        b();
    }
}
