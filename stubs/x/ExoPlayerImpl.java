// Stand-in for media3's ExoPlayerImpl (androidx.media3.exoplayer), a package-private class whose
// private members the app reaches. It plays as far as the app can see and decodes nothing: prepare
// loads the item's HLS playlist on the playback thread (F_2); the tracks, states, position and
// errors that follow reach the listeners on the app thread. While playing, the position moves with
// the clock times the speed, and a known duration ends playback.
package x;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.Surface;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Clock;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Random;

import q.PlayerListener;
import q.TracksEvent;

import t.t_2;

public final class ExoPlayerImpl {
    public final b_2 A = new b_2();
    public final e_2 B = new e_2();
    public boolean G;
    public int H;
    public J.g0_2 L = new J.g0_2(new int[0], new Random());
    // The selected video format.
    public Format P;
    public Surface R;
    public q.c_2 Y_2;
    public CueGroup b0 = CueGroup.EMPTY_TIME_ZERO;
    public boolean f0;
    public final M.r_2 h = new M.r_2();
    public final t_2 i;
    public Y i0 = new Y();
    public final F_2 k;
    public final ListenerSet<Object> l;
    public final ArrayList o = new ArrayList();
    public final boolean p = true;
    public final J.q_2 q_3;
    public final y.c_2 r;
    public final BandwidthMeter t_3 = new N.h_2();

    private final Clock clock = Clock.DEFAULT;
    private final Runnable ended = () -> apply(i0.g(4), x(), getDuration());
    private M.j_2 parameters = new M.j_2(new M.i_2(null));
    private J.a_2 source;
    private TracksEvent tracks = new TracksEvent(ImmutableList.of());
    private int videoIndex = -1;
    private boolean playWhenReady;
    private long positionMs;
    private long positionSince;
    private long durationMs = C.TIME_UNSET;

    public ExoPlayerImpl(n_2 builder) {
        q_3 = (J.q_2) builder.d.get();
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        i = new t_2(new Handler(looper));
        // No onEvents call follows each batch here; media3 hands every listener the batch's event
        // flags after iterating.
        l = new ListenerSet<>(looper, clock, (listener, flags) -> {
        });
        r = new y.c_2(this, new t_2(new Handler(looper)));
        ((N.h_2) t_3).b.g.add(new N.c_2(r));
        k = new F_2(this);
    }

    public M.j_2 A() {
        return parameters;
    }

    public Y C(Y info, c0_2 timeline, Object periodPosition) {
        Y masked = info.a();
        masked.a = timeline;
        return masked;
    }

    public Object D(c0_2 timeline, int windowIndex, long positionMs) {
        return Pair.create(windowIndex, positionMs);
    }

    public void F() {
        S();
        if (i0.e != 1) return;
        apply(i0.g(2), playWhenReady, r());
        k.o.e(0);
    }

    // There are no surface callbacks to remove.
    public void H() {
    }

    // There are no renderers to send messages to.
    public void I(int trackType, int messageType, Object payload) {
    }

    public void K(PlaybackParameters playbackParameters) {
        S();
        Y next = i0.a();
        next.o = playbackParameters;
        apply(next, playWhenReady, r());
    }

    public void M(M.j_2 parameters) {
        S();
        this.parameters = parameters;
        int previousVideo = videoIndex;
        select();
        l.sendEvent(2, listener -> ((PlayerListener) listener).onTracksChanged(tracks));
        if (videoIndex >= 0 && videoIndex != previousVideo) k.o.a(10, videoIndex).b();
    }

    public void P(int playerCommand, int reason, boolean playWhenReady) {
        apply(i0, playWhenReady && playerCommand != -1, r());
    }

    public void Q(Y info, int timelineChangeReason, boolean positionDiscontinuity, int discontinuityReason, long discontinuityPositionUs, int transitionReason, boolean repeatCurrent) {
        apply(info, playWhenReady, r());
    }

    public void S() {
        Assertions.checkState(Looper.myLooper() == i.a.getLooper());
    }

    public void g(int mediaItemIndex, long positionMs, boolean repeatCurrent) {
        S();
        long target = Math.max(0L, durationMs == C.TIME_UNSET ? positionMs : Math.min(positionMs, durationMs));
        // A ready player stays ready (3) and an ended one goes back to ready; media3's seek shows
        // buffering in both cases.
        apply(i0.e == 4 && target < durationMs ? i0.g(3) : i0, playWhenReady, target);
    }

    /**
     * No app-thread check here, unlike media3's getDuration, which also gives the ad's duration
     * while an ad plays.
     */
    public long getDuration() {
        return durationMs;
    }

    /**
     * No app-thread check, unlike media3's getPlaybackState.
     */
    public int getPlaybackState() {
        return i0.e;
    }

    public int q() {
        return 0;
    }

    public long r() {
        if (!playing()) return positionMs;
        long position = positionMs + (long) ((clock.elapsedRealtime() - positionSince) * i0.o.speed);
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    public long s(Y info) {
        return info.s;
    }

    public c0_2 t() {
        return i0.a;
    }

    public TracksEvent u() {
        return tracks;
    }

    public int v(Y info) {
        return 0;
    }

    public boolean x() {
        return playWhenReady;
    }

    public int y() {
        return i0.e;
    }

    // On the app thread: the playback thread loaded the source; the first time it makes the player ready.
    void loaded(J.a_2 loadedSource, long durationMs) {
        if (f0) return;
        this.durationMs = durationMs;
        if (i0.e != 2) {
            apply(i0, playWhenReady, r());
            return;
        }
        source = loadedSource;
        select();
        l.queueEvent(2, listener -> ((PlayerListener) listener).onTracksChanged(tracks));
        apply(i0.g(3), playWhenReady, positionMs);
    }

    // On the app thread: loading failed, so the player stops.
    void failed(PlaybackException error) {
        if (f0) return;
        l.queueEvent(10, listener -> ((PlayerListener) listener).onPlayerError(error));
        // The error is not kept in the info, while media3 keeps it for getPlayerError until the
        // player is prepared again.
        apply(i0.g(1), playWhenReady, r());
    }

    private boolean playing() {
        return i0.e == 3 && playWhenReady;
    }

    // Per type: the overridden tracks, else the default one, else the first (text: none); a
    // disabled type gets none.
    private void select() {
        ImmutableList.Builder<q.W_2> groups = ImmutableList.builder();
        P = null;
        videoIndex = -1;
        for (q.Q_2 group : source == null ? new ArrayList<q.Q_2>() : source.groups) {
            boolean[] selected = new boolean[group.d.length];
            q.S_2 override = parameters.overrides.get(group);
            if (!parameters.disabledTypes.contains(group.c)) {
                if (override != null) {
                    for (int index : override.b) selected[index] = true;
                } else {
                    int pick = group.c == 3 ? -1 : 0;
                    for (int index = group.d.length - 1; index >= 0; index--) {
                        if ((group.d[index].selectionFlags & C.SELECTION_FLAG_DEFAULT) != 0) pick = index;
                    }
                    if (pick >= 0) selected[pick] = true;
                }
            }
            for (int index = 0; index < selected.length; index++) {
                if (group.c == 2 && selected[index] && P == null) {
                    P = group.d[index];
                    videoIndex = index;
                }
            }
            groups.add(new q.W_2(group, group.c == 2 && group.d.length > 1, selected));
        }
        tracks = new TracksEvent(groups.build());
    }

    // Takes the new info, play-when-ready flag and position, schedules the end, and tells the
    // listeners what changed.
    private void apply(Y next, boolean nextPlayWhenReady, long position) {
        int previousState = i0.e;
        boolean wasPlaying = playing();
        i0 = next;
        i0.s = position * 1000;
        playWhenReady = nextPlayWhenReady;
        positionMs = position;
        positionSince = clock.elapsedRealtime();
        i.a.removeCallbacks(ended);
        if (playing() && durationMs != C.TIME_UNSET) {
            i.a.postDelayed(ended, (long) Math.ceil((durationMs - position) / i0.o.speed));
        }
        int state = i0.e;
        boolean isPlaying = playing();
        // Only state and is-playing changes are sent; media3 also reports play-when-ready,
        // playback-parameter and position changes.
        if (state != previousState) l.queueEvent(4, listener -> ((PlayerListener) listener).onPlaybackStateChanged(state));
        if (isPlaying != wasPlaying) l.queueEvent(7, listener -> ((PlayerListener) listener).onIsPlayingChanged(isPlaying));
        l.flushEvents();
    }
}
