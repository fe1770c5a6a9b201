/*
 * Shows a star-rating dialog after an engagement and forwards the ratings to the server. onCreate
 * reads two installation flags: one decides whether provider stars appear, the other whether
 * rating is optional. onCreateDialog builds the view from those flags and wires up the star bars
 * and the OK button. Each star change stores an integer rating in fields shared by the listeners,
 * and when rating is mandatory the dialog sends and closes itself once hasDataToSend passes.
 * Sending records a tracking event and, when enough ratings exist, adds a
 * ConsumerRatingsResponderFragment carrying the ratings and the engagement from the arguments.
 */
package com.taldavo.android.member.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AbsAlertDialogFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomRatingBar;
import com.taldavo.android.member.util.LogUtil;

public class ConsumerRatingsDialogFragment extends AbsAlertDialogFragment {

    private static final String LOG_TAG = ConsumerRatingsDialogFragment.class.getName();

    private static final String ENGAGEMENT_INFO = "engagementInfo";

    /**
     * Star values are truncated to whole numbers, and 0 means not rated yet. Both start at 0 until
     * a star bar reports a change.
     */
    private int ratingProvider;
    private int ratingEngagement;

    /**
     * Both flags are copied from the installation configuration in onCreate, so they are already
     * set when onCreateDialog reads them.
     */
    private boolean showProviderRatings;
    private boolean engagementRatingsOptional;

    /**
     * Decides whether a server request is worth sending. With provider ratings shown, provider 4
     * and engagement 0 gives false, while 4 and 5 gives true. With provider ratings hidden, only
     * the engagement value counts.
     */
    private boolean hasDataToSend() {
        if (showProviderRatings) {                          //both ratings required
            return ratingProvider > 0 && ratingEngagement > 0;
        } else {                                            //just engagement rating required
            return ratingEngagement > 0;
        }
    }

    /**
     * The engagement is kept in the arguments bundle so that sendConsumerRatings can read it back
     * when it builds the responder fragment.
     */
    public static ConsumerRatingsDialogFragment newInstance(EngagementInfo engagementInfo) {
        ConsumerRatingsDialogFragment crdf = new ConsumerRatingsDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
        crdf.setArguments(args);
        return crdf;
    }

    private void sendConsumerRatings() {

        // Tracking uses a looser test than hasDataToSend. A partial rating such as provider 3 with
        // engagement 0 is still recorded as an event even though nothing goes to the server.
        if (ratingProvider > 0 || ratingEngagement > 0) {
            EventTrackerCollection etc = MemberAppData.getInstance().getEventTrackerCollection();
            if (etc != null) {
                etc.trackVisitRating(ratingProvider, ratingEngagement);
            }
        }
        if (hasDataToSend()) {
            // Instantiate fragment to trigger REST call to send to server
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            //remove previous instance, if any
            Fragment prev = fm.findFragmentByTag(ConsumerRatingsResponderFragment.class.getSimpleName());
            if (prev != null) {
                ft.remove(prev);
            }

            //instance and execute fragment
            ConsumerRatingsResponderFragment crrf = ConsumerRatingsResponderFragment.newInstance((EngagementInfo) getArguments().getParcelable(ENGAGEMENT_INFO),
                ratingProvider, ratingEngagement);
            ft.add(crrf, ConsumerRatingsResponderFragment.class.getSimpleName());
            ft.commit();
            LogUtil.d(LOG_TAG, "sent consumer ratings to server");
        } else {
            LogUtil.d(LOG_TAG, "not sending consumer ratings, no data");
        }
    }

    /**
     * Called from both star listeners. When ratings are optional it does nothing, and sending is
     * left to the OK button.
     */
    private void sendIfReadyWhenRequired() {
        if (!engagementRatingsOptional && hasDataToSend()) {
            sendConsumerRatings();
            getDialog().dismiss();  //dismiss dialog with no user interaction if it is forced and minimum ratings supplied
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InstallationConfiguration ic = MemberAppData.getInstance().getInstallationConfiguration();

        showProviderRatings = ic.isShowProviderRatings();
        engagementRatingsOptional = ic.isEngagementRatingsOptional();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //build
        Dialog dialog = new Dialog(getActivity(), R.style.cust_dialog);
        // In mandatory mode the dialog cannot be cancelled, and the OK button is hidden below, so
        // the only way out is to supply the required ratings.
        if (!engagementRatingsOptional) {
            setCancelable(false);
        }
        dialog.setTitle(R.string.consumer_ratings_description);
        LayoutInflater inflater = dialog.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.consumer_ratings_dialog_fragment, null);

        //adjust dimensions
        CustomAlertDialogBuilderParams params =
            new CustomAlertDialogBuilderParams();
        sizeDialogView(dialog, dialogView, params);

        // Configure GUI widgets
        final TextView ratingProviderLabel = (TextView) dialogView.findViewById(R.id.consumer_ratings_provider_label);
        final CustomRatingBar ratingProviderStars = (CustomRatingBar) dialogView.findViewById(R.id.consumer_ratingbar_provider);
        final CustomRatingBar ratingEngagementStars = (CustomRatingBar) dialogView.findViewById(R.id.consumer_ratingbar_engagement);
        final Button button = (Button) dialogView.findViewById(R.id.consumer_ratings_button_ok);

        //apply hi contrast background to button if necessary
        AccessibilityHelper.applyButtonBackground(getContext(), button, R.drawable.btn_green_hi_contrast);


        //whether to display provider stars
        if (!showProviderRatings) {
            LogUtil.d(LOG_TAG, "not showing provider ratings");
            ratingProviderLabel.setVisibility(View.GONE);
            ratingProviderStars.setVisibility(View.GONE);
        }

        //handle optional/required ratings
        if (!engagementRatingsOptional) {
            LogUtil.d(LOG_TAG, "ratings required, removing buttons");
            button.setVisibility(View.GONE);
        }

        ratingProviderStars.setOnCustomRatingBarChangeListener(new CustomRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(final CustomRatingBar ratingBar, final float rating, final boolean fromUser) {
                // intValue truncates the float, so 3.5 stars becomes 3 and a half star becomes 0,
                // which counts as unrated.
                ratingProvider = Float.valueOf(rating).intValue();
                LogUtil.d(LOG_TAG, "provider rating set to " + ratingProvider);
                sendIfReadyWhenRequired();
            }
        });

        ratingEngagementStars.setOnCustomRatingBarChangeListener(new CustomRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(final CustomRatingBar ratingBar, final float rating, final boolean fromUser) {
                ratingEngagement = Float.valueOf(rating).intValue();
                LogUtil.d(LOG_TAG, "engagement rating set to " + ratingEngagement);
                sendIfReadyWhenRequired();
            }
        });

        // Only reachable in optional mode, where the button is visible. sendConsumerRatings skips
        // the server call when the required ratings are missing, so the dialog can close with
        // nothing sent.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendConsumerRatings();
                getDialog().dismiss();
            }
        });

        return dialog;
    }
}
