/*
 * Handles clicks inside a TrackSelectionView by editing its map g of overrides keyed by track
 * group, and then calls the view's a(). The views c and d clear the map and set l to true or
 * false. Any other view must carry a TrackTag, and the click toggles that track within its group.
 * The flags h and i and the group's c field decide whether several tracks or several groups may
 * stay selected.
 */
package A0;

import com.google.common.collect.ImmutableList;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.media3.ui.TrackSelectionView;

import java.util.ArrayList;
import java.util.HashMap;

public final class TrackSelectionClickListener implements View.OnClickListener {
    public final TrackSelectionView trackView;

    public TrackSelectionClickListener(TrackSelectionView trackView) {
        this.trackView = trackView;
    }

    @Override
    public final void onClick(View view) {
        TrackSelectionView trackView = this.trackView;
        HashMap map = trackView.g;
        if (view == trackView.c) {
            trackView.l = true;
            map.clear();
        } else if (view == trackView.d) {
            trackView.l = false;
            map.clear();
        } else {
            trackView.l = false;
            Object tag = view.getTag();
            // A view without a TrackTag as its tag throws here.
            tag.getClass();
            TrackTag trackTag = (TrackTag) tag;
            q.W_2 group = trackTag.track;
            q.Q_2 key = group.b;
            q.S_2 override = (q.S_2) map.get(key);
            int trackIndex = trackTag.trackIndex;
            // On the first pick in a group, other groups' overrides are dropped unless i is set.
            if (override == null) {
                if (!trackView.i && map.size() > 0) {
                    map.clear();
                }
                map.put(key, new q.S_2(key, ImmutableList.of(trackIndex)));
            } else {
                ArrayList list = new ArrayList(override.b);
                boolean isChecked = ((CheckedTextView) view).isChecked();
                boolean multiSelect = trackView.h && group.c;
                // A checked track can be unchecked only when multiSelect holds, or when i is set
                // and f has more than one entry; otherwise the click changes nothing.
                boolean canRemove = multiSelect || (trackView.i && trackView.f.size() > 1);
                if (isChecked && canRemove) {
                    list.remove(Integer.valueOf(trackIndex));
                    // Removing the last index removes the group's override entirely.
                    if (list.isEmpty()) {
                        map.remove(key);
                    } else {
                        map.put(key, new q.S_2(key, list));
                    }
                } else if (!isChecked) {
                    if (multiSelect) {
                        list.add(Integer.valueOf(trackIndex));
                        map.put(key, new q.S_2(key, list));
                    } else {
                        // Without multiSelect, the clicked track replaces the group's selection.
                        map.put(key, new q.S_2(key, ImmutableList.of(trackIndex)));
                    }
                }
            }
        }
        trackView.a();
    }
}
