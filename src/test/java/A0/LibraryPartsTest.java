/*
 * Checks library classes in isolation under Robolectric: a cue painter's drawing, track-row clicks
 * in a TrackSelectionView, codec string parsing and joining, and a WebView that reacts to touch
 * without consuming it. Each test builds its object directly and observes it through overridden
 * Canvas methods, listeners or public fields.
 */
package A0;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.StaticLayout;
import android.view.MotionEvent;
import android.widget.CheckedTextView;

import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.ui.TrackSelectionView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cuePainterDrawsAVisibleBackgroundAndResetsTheShadow() {
        CuePainter painter = new CuePainter(context);
        painter.layout = StaticLayout.Builder.obtain("Hola", 0, 4, painter.textPaint, 200).build();
        painter.outlineLayout = painter.layout;
        // A one-element array lets the anonymous Canvas count drawRect calls, since an inner class
        // can only capture effectively final locals.
        int[] rects = {0};
        Canvas canvas = new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rects[0]++;
            }
        };
        // A colour with alpha 0 draws no background rectangle, and after drawing with edgeType 2
        // the paint's shadow radius is back to 0; once alpha is 0x80, exactly one rectangle is
        // drawn.
        painter.backgroundColor = 0x00ff0000;
        painter.edgeType = 2;
        painter.draw(canvas, true);
        assertEquals(0, rects[0]);
        assertEquals(0f, painter.textPaint.getShadowLayerRadius(), 0f);
        painter.backgroundColor = 0x80000000;
        painter.draw(canvas, true);
        assertEquals(1, rects[0]);
    }

    @Test
    public void trackRowClicksReplaceOrAddAndRemoveOverrides() {
        TrackSelectionView view = new TrackSelectionView(context);
        q.Q_2 video = new q.Q_2(2, new Format[] {new Format.Builder().build(), new Format.Builder().build()});
        q.W_2 group = new q.W_2(video, true, new boolean[2]);
        CheckedTextView first = row(group, 0);
        CheckedTextView second = row(group, 1);
        TrackSelectionClickListener listener = new TrackSelectionClickListener(view);

        // A first click on an unchecked row makes [0] the override; with the first row marked
        // checked, clicking the second replaces it with [1].
        listener.onClick(first);
        assertEquals(List.of(0), overridden(view, video));
        first.setChecked(true);
        listener.onClick(second);
        assertEquals(List.of(1), overridden(view, video));

        // With view.h set, clicking an unchecked row adds to the list, giving [1, 0]; clicking the
        // checked rows then removes them until no override is left.
        view.h = true;
        second.setChecked(true);
        first.setChecked(false);
        listener.onClick(first);
        assertEquals(List.of(1, 0), overridden(view, video));
        first.setChecked(true);
        listener.onClick(second);
        listener.onClick(first);
        assertTrue(view.g.isEmpty());

        // Clicking view.c or view.d after selecting a row empties the overrides and checks the
        // clicked view, leaving view.l true after c and false after d.
        listener.onClick(second);
        listener.onClick(view.c);
        assertTrue(view.l && view.g.isEmpty() && view.c.isChecked());
        listener.onClick(second);
        listener.onClick(view.d);
        assertTrue(!view.l && view.g.isEmpty() && view.d.isChecked());
    }

    CheckedTextView row(q.W_2 group, int index) {
        CheckedTextView row = new CheckedTextView(context);
        // The tag carries the group and index of the row the listener is given.
        row.setTag(new TrackTag(group, index));
        return row;
    }

    static List<Integer> overridden(TrackSelectionView view, q.Q_2 group) {
        return ((q.S_2) view.g.get(group)).b;
    }

    @Test
    public void codecStringsAreMadeAndJoined() {
        assertEquals("dvhe.05.06", CodecString.parseCodecConfig(new ParsableByteArray(new byte[] {0, 0, 10, 48})).codec);
        assertNull(CodecString.parseCodecConfig(new ParsableByteArray(new byte[] {0, 0, 6, 48})));
        StringBuilder joined = new StringBuilder();
        // Items that are not strings, such as 7, are appended in their string form, and the
        // separator goes only between items.
        new CodecString(", ").appendJoined(joined, List.of("avc1", 7, "mp4a").iterator());
        assertEquals("avc1, 7, mp4a", joined.toString());
    }

    @Test
    public void passThroughWebViewHandlesTouchesButLeavesThemUnconsumed() {
        PassThroughWebView webView = new PassThroughWebView(context, null);
        boolean[] clicked = {false};
        webView.setOnClickListener(v -> clicked[0] = true);
        long now = SystemClock.uptimeMillis();
        // onTouchEvent and performClick both return false, so the touch stays unconsumed, yet the
        // click listener still runs.
        assertFalse(webView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertFalse(webView.performClick());
        assertTrue(clicked[0]);
    }
}
