/*
 * Phone-visit version of the waiting room: it hides the video layouts, shows the phone-call
 * numbers, and handles engagement statuses through the inherited onEngagementStatus hook. The
 * first started status swaps in a provider-ready message. A provider-ended status stops the
 * inherited engagement timer and adds a headless WrapUpInfoResponderFragment, which calls back
 * into onWrapUpInfoUpdated. That callback tracks the visit and opens WrapUpActivity. All other
 * statuses are passed to the parent.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.EngagementStatus;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.engagement.WrapUp;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.WrapUpInfoResponderFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

public class PhoneWaitingRoomActivity extends WaitingRoomActivity implements WrapUpInfoResponderFragment.OnWrapUpInfoUpdatedListener {

    protected static final String LOG_TAG = PhoneWaitingRoomActivity.class.getName();
    private static final String WRAPUP_INFO_RESPONDER_TAG = "WrapupInfoResponderTag";
    private TextView phoneStatusSubTextView;
    private TextView phoneStatusTextView;
    /**
     * Ensures the connected view is shown only once across repeated started statuses.
     */
    private boolean isShowConnectedView = false;

    public PhoneWaitingRoomActivity() {
        super();
    }

    public static Intent makeIntent(Context context,
                                    EngagementInfo engagementInfo,
                                    ProviderInfo providerInfo,
                                    EngagementStartedData engagementStartedData) {
        Intent i = new Intent(context, PhoneWaitingRoomActivity.class);
        i.putExtra("engagementInfo", engagementInfo);
        i.putExtra("providerInfo", providerInfo);
        i.putExtra("engagementStartedData", engagementStartedData);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private CharSequence getConnectedMessageString() {
        // The provider's name and specialty are formatted into one line first, and that line is
        // then placed inside the provider-ready message.
        Provider provider = engagementInfo.getProvider();
        String providerInfo = getString(R.string.providerDetails_waiting_room_text,
                provider.getFirstName(), provider.getLastName(), provider.getSpecialty());
        return Utils.formatMessage(this, getString(R.string.phone_provider_ready), providerInfo);
    }

    private void getWrapUpInfo() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The responder is keyed by the engagement's encrypted id and added without a view under a
        // fixed tag.
        Fragment f = WrapUpInfoResponderFragment.newInstance(engagementInfo.getEngagementId().getEncryptedId());
        ft.add(f, WRAPUP_INFO_RESPONDER_TAG);
        // Statuses can arrive after the activity has saved its state; committing with state loss
        // avoids the exception a plain commit would throw then.
        ft.commitAllowingStateLoss();
    }

    private boolean isPhoneVisitStarted(EngagementStatus eStatus) {
        // A failed status update counts as not started and only logs a warning.
        if (!eStatus.isSuccessful()) {
            LogUtil.w(LOG_TAG, "Engagement status update failed.");
            return false;
        } else {
            return eStatus.isEngagementStarted();
        }
    }

    @Override
    public void onEngagementStatus(EngagementStatus engagementStatus) {
        // The order matters. Once the connected view is shown, later started statuses fall through
        // to the finished check and then to the parent. The finished branch requires the end
        // reason provider_end, compared without case, so "PROVIDER_END" also matches.
        if (isPhoneVisitStarted(engagementStatus) && !isShowConnectedView) {
            showConnectedView();
            isShowConnectedView = true;
        } else if (engagementStatus.isEngagementFinished()
                && engagementStatus.getEndReason().equalsIgnoreCase("provider_end")) {

            // The end reason is recorded before the wrap-up fetch, because onWrapUpInfoUpdated
            // navigates only when it sees PROVIDER_END.
            engagementInfo.setEndReason(EngagementInfo.EndReason.PROVIDER_END);
            engagementInfo.setEndReasonString(engagementStatus.getEndReason());
            killEngagementTimer();
            getWrapUpInfo();
        } else {
            super.onEngagementStatus(engagementStatus);
        }
    }

    @Override
    public void onWrapUpInfoUpdated(WrapUp wrapUp) {
        wrapUp.setFeedbackShown(false);
        EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        if (eventTrackerCollection != null) {
            // The tracker may be null, in which case the visit-done event is skipped; zero is
            // passed as the last argument.
            eventTrackerCollection.trackVisitDone(engagementInfo, wrapUp, providerInfo.getPracticeName(), 0L);
        }
        // Only visits ended by the provider move on to the wrap-up screen; any other end reason is
        // just logged and the activity stays open.
        if (engagementInfo.getEndReason() == EngagementInfo.EndReason.PROVIDER_END) {
            Intent wrapUpIntent = WrapUpActivity.makeIntent(this, engagementInfo, wrapUp);
            // CLEAR_TOP together with finish means this waiting room does not remain under the
            // wrap-up screen.
            wrapUpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(wrapUpIntent);
            finish();
        } else {
            LogUtil.d(LOG_TAG, "End Reason: " + engagementInfo.getEndReason());
        }
    }

    private void showConnectedView() {
        justRelaxAndFees.setVisibility(View.GONE);
        ((Button) findViewById(R.id.button_cancel)).setVisibility(View.GONE);
        message.setText(getConnectedMessageString());
    }

    /**
     * Left empty so that statuses reaching the parent start no chat handling for phone visits.
     */
    @Override
    protected void handleChat(EngagementStatus eStatus) {
    }

    @Override
    protected void setupWaitingRoomLayout() {
        // The message view is null-checked, unlike the phone layout below, which is assumed to
        // exist.
        TextView messageText = (TextView) findViewById(R.id.message);
        if (messageText != null) {
            messageText.setText(getString(R.string.contacting_provider_placeholder));
        }

        setVisibility(R.id.video_layout, View.GONE);
        setVisibility(R.id.spinner_layout, View.GONE);
        setVisibility(R.id.video_callback_layout, View.GONE);
        setVisibility(R.id.video_callback_prompt_btn, View.GONE);

        View phoneVisitLayout = findViewById(R.id.phone_visit_layout);
        phoneVisitLayout.setVisibility(View.VISIBLE);
        phoneStatusTextView = phoneVisitLayout.findViewById(R.id.phone_visit_status_message);
        // The connecting message shows two formatted numbers: the engagement's initiator number
        // and the IVR origin number from the installation configuration.
        String birdPhoneNumber = Utils.getFormattedPhoneNumber(this, engagementInfo.getInitiatorPhoneNumber());
        String fromPhoneNumber = Utils.getFormattedPhoneNumber(this, MemberAppData.getInstance().getInstallationConfiguration().getIvrOriginNumber());
        phoneStatusTextView.setText(getString(R.string.phone_visit_connecting_message, birdPhoneNumber, fromPhoneNumber));
    }

    @Override
    protected void startVideoVisit(EngagementStatus eStatus) {
        //do nothing for a phone visit
    }

}
