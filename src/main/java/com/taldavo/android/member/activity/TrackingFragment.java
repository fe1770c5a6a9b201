package com.taldavo.android.member.activity;

import androidx.fragment.app.Fragment;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.tracking.EventTrackerCollection;

/**
 * Base of the app's screens that are fragments: each time one comes to the front it is reported
 * to the event trackers as a screen view.
 */
public abstract class TrackingFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        final EventTrackerCollection trackers = MemberAppData.getInstance().getEventTrackerCollection();
        if (trackers != null) {
            trackers.trackScreen(this);
        }
    }
}
