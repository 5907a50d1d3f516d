// Stand-in for media3's TrackSelectionView (androidx.media3.ui): the app's click listener reaches
// its private rows and state, so the real class is left out of the unpacked media3-ui classes. c is
// the "none" row, d the "default" row.
package androidx.media3.ui;

import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class TrackSelectionView extends LinearLayout {
    public final CheckedTextView c;
    public final CheckedTextView d;
    public final ArrayList f = new ArrayList();
    public final HashMap g = new HashMap();
    public boolean h;
    public boolean i;
    public boolean l;

    public TrackSelectionView(Context context) {
        super(context);
        c = new CheckedTextView(context);
        d = new CheckedTextView(context);
        addView(c);
        addView(d);
    }

    public void a() {
        c.setChecked(l);
        d.setChecked(!l && g.isEmpty());
    }
}
