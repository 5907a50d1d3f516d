// Stand-in for media3's ExoPlayerImplInternal (androidx.media3.exoplayer), a package-private class:
// the player's own playback thread. It loads the media source and hands the result to the player on
// the app thread. Messages: 17 media sources, 0 prepare, 10 load a video variant, 7 release.
package x;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.media3.common.PlaybackException;

import t.t_2;

public final class F_2 implements Handler.Callback {
    public final t_2 o;
    public boolean I;
    public final Looper q_3;
    public final long B = 500L;
    private final ExoPlayerImpl player;
    private J.a_2 source;

    public F_2(ExoPlayerImpl player) {
        this.player = player;
        // The thread runs at default priority; media3 starts its playback thread at audio
        // priority.
        HandlerThread thread = new HandlerThread("ExoPlayer:Playback");
        thread.start();
        this.q_3 = thread.getLooper();
        this.o = new t_2(new Handler(q_3, this));
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 17:
                source = ((C_2) message.obj).a.get(0).a;
                return true;
            case 0:
            case 10:
                J.a_2 loading = source;
                try {
                    if (message.what == 0) loading.prepare();
                    else loading.loadVariant((Integer) message.obj);
                    long durationMs = loading.durationMs;
                    player.i.c(() -> player.loaded(loading, durationMs));
                } catch (PlaybackException e) {
                    player.i.c(() -> player.failed(e));
                } catch (RuntimeException e) {
                    // A number or attribute the playlist gets wrong.
                    player.i.c(() -> player.failed(new PlaybackException("Malformed playlist", e, PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED)));
                }
                return true;
            case 7:
                synchronized (this) {
                    // Nothing is released before the flag is set; media3 first resets renderers,
                    // sources and the load control.
                    I = true;
                    notifyAll();
                }
                q_3.quit();
                return true;
            default:
                return false;
        }
    }

    // Waits on this object until the condition holds or the time is up.
    public synchronized void n0(J.o_2 condition, long timeoutMs) {
        long deadline = System.nanoTime() / 1000000 + timeoutMs;
        boolean interrupted = false;
        while (!(Boolean) condition.get() && timeoutMs > 0) {
            try {
                wait(timeoutMs);
            } catch (InterruptedException e) {
                interrupted = true;
            }
            timeoutMs = deadline - System.nanoTime() / 1000000;
        }
        if (interrupted) Thread.currentThread().interrupt();
    }
}
