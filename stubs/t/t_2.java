// Stand-in for media3's SystemHandlerWrapper (androidx.media3.common.util), a package-private class
// whose handler the app reaches.
package t;

import android.os.Handler;
import android.os.Message;

public final class t_2 {
    public final Handler a;

    public t_2(Handler handler) {
        this.a = handler;
    }

    public SystemMessage a(int what, Object obj) {
        // Each call wraps the message in a new SystemMessage, while media3's SystemHandlerWrapper
        // reuses pooled ones.
        return new SystemMessage(a.obtainMessage(what, obj));
    }

    public boolean c(Runnable runnable) {
        return a.post(runnable);
    }

    public boolean e(int what) {
        return a.sendEmptyMessage(what);
    }

    public static final class SystemMessage {
        private final Message message;

        SystemMessage(Message message) {
            this.message = message;
        }

        public void b() {
            message.sendToTarget();
        }
    }
}
