/*
 * Drives one matchmaker search. onCreate starts it, and the outcome arrives through the callbacks
 * of two headless responder fragments, one that starts the visit and one that cancels it. Two
 * panels share the screen, one for a running search and one for a search that found no provider,
 * and startSearch and the error callback switch between them. Leaving by Back, the cancel link or
 * the exhausted panel's back button goes through cancelSearch, whose callback finishes the
 * activity. A started visit replaces this screen with the waiting room, and any other error
 * replaces it with the visit-ended screen.
 */
package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.engagement.SpeedPass;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.CancelEngagementResponderFragment;
import com.taldavo.android.member.fragment.StartVidyoEngagementResponderFragment;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * Looks for the first available provider of a specialty: the visit is started as a matchmaker
 * conversation, and the server hands it to a provider who is free. Once it is started the member
 * goes on to the waiting room; when no provider could be found the member may search again or
 * go back, and the search can be cancelled at any time.
 */
public class MatchmakerActivity extends BaseApplicationFragmentActivity implements
        StartVidyoEngagementResponderFragment.OnStartVidyoEngagementListener,
        CancelEngagementResponderFragment.OnCancelEngagementListener {

    /**
     * The tags name the responder fragments and the confirm dialog inside the FragmentManager.
     */
    private static final String LOG_TAG = MatchmakerActivity.class.getName();
    private static final String ENGAGEMENT_INFO = "engagementInfo";
    private static final String ONDEMAND_SPECIALTY = "onDemandSpecialty";
    private static final String SPEED_PASS = "speedPass";
    private static final String START_TAG = "MatchmakerStartEngagementResponder";
    private static final String CANCEL_TAG = "MatchmakerCancelEngagementResponder";
    private static final String VERIFY_CANCEL_TAG = "MatchmakerVerifyCancel";

    /**
     * Read from the launch intent; each new search reuses the same object and flags it again.
     */
    private EngagementInfo engagementInfo;
    private SpeedPass speedPass;

    /**
     * The two panels that startSearch and onStartVidyoEngagementError switch between.
     */
    private View searchInProgress;
    private View searchExhausted;

    public static Intent makeIntent(final Context context, final EngagementInfo engagementInfo,
                                    final OnDemandSpecialty onDemandSpecialty, final SpeedPass speedPass) {
        final Intent intent = new Intent(context, MatchmakerActivity.class);
        intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
        intent.putExtra(ONDEMAND_SPECIALTY, onDemandSpecialty);
        intent.putExtra(SPEED_PASS, speedPass);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matchmaker_fragment);
        setTitle(R.string.matchmaker_title);

        engagementInfo = getIntent().getParcelableExtra(ENGAGEMENT_INFO);
        speedPass = getIntent().getParcelableExtra(SPEED_PASS);

        searchInProgress = findViewById(R.id.matchmaker_search_in_progress);
        searchExhausted = findViewById(R.id.matchmaker_search_exhausted);
        ((TextView) findViewById(R.id.matchmaker_contacting_text)).setText(R.string.matchmaker_contacting);
        findViewById(R.id.matchmaker_cancel_link).setOnClickListener(v -> confirmAndCancel());
        ((Button) findViewById(R.id.matchmaker_exhausted_btn)).setOnClickListener(v -> startSearch());
        findViewById(R.id.matchmaker_exhausted_back_btn).setOnClickListener(v -> cancelSearch());

        // A recreated activity starts no second search.
        if (savedInstanceState == null) {
            startSearch();
        }
    }

    /**
     * Starts the visit as a matchmaker conversation; the answer comes back to
     * onStartVidyoEngagement or onStartVidyoEngagementError.
     */
    private void startSearch() {
        // Resetting both panels lets the exhausted panel's retry button reuse this method.
        searchInProgress.setVisibility(View.VISIBLE);
        searchExhausted.setVisibility(View.GONE);
        // The info is flagged as a matchmaker conversation before the responder reads it.
        engagementInfo.setMatchmakerConversation(true);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(StartVidyoEngagementResponderFragment.newInstance(engagementInfo, false), START_TAG);
        // commitAllowingStateLoss keeps the request from throwing if the activity has already
        // saved its state.
        transaction.commitAllowingStateLoss();
    }

    private void confirmAndCancel() {
        final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        // The positive button cancels the search; the negative one closes the dialog and lets the
        // search go on.
        params.buildTwoButtonDialog(getString(R.string.matchmaker_search_cancel_verify),
                R.string.payment_info_visit_cancel_button, R.string.matchmaker_search_goback_button, true);
        CustomAlertDialogFragment.showDialog(this, VERIFY_CANCEL_TAG, params,
                new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onPositiveClick(final int which) {
                        cancelSearch();
                    }

                    @Override
                    public void onNegativeClick(final int which) {
                    }
                });
    }

    /**
     * There is no confirmation here: the exhausted panel's back button calls this directly, while
     * the cancel link and Back go through confirmAndCancel.
     */
    private void cancelSearch() {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The cancel uses the same engagement info the search started with.
        transaction.add(CancelEngagementResponderFragment.newInstance(engagementInfo), CANCEL_TAG);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; super is not called, so the activity stays until a cancel
        // finishes it.
        confirmAndCancel();
    }

    @Override
    public void onStartVidyoEngagement(final EngagementInfo info, final EngagementStartedData engagementStartedData) {
        // A speed pass that was not eligible (or none at all) leaves the visit's fee waived.
        final boolean speedpassWaived = speedPass == null || !speedPass.getSpeedPassEligible();
        final Intent intent = Utils.getWaitingRoomIntent(this, info, null, speedpassWaived, engagementStartedData);
        // CLEAR_TOP closes activities above a waiting room already in the task, and finishing this
        // one keeps Back from the waiting room from returning to the search.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onStartVidyoEngagementError(final EngagementInfo info, @NonNull final RestClientErrorReason reason) {
        LogUtil.d(LOG_TAG, "matchmaker search ended: " + reason);
        // These four reasons mean no provider took the visit, so the member can retry from the
        // exhausted panel; any other reason ends the visit.
        if (RestClientErrorReason.MATCHMAKER_NO_TICKET_AVAILABLE.equals(reason)
                || RestClientErrorReason.PROVIDER_BUSY.equals(reason)
                || RestClientErrorReason.PROVIDER_NOT_AVAILABLE.equals(reason)
                || RestClientErrorReason.PROVIDER_OFFLINE.equals(reason)) {
            ((TextView) findViewById(R.id.matchmaker_exhausted_message)).setText(R.string.matchmaker_exhausted);
            searchInProgress.setVisibility(View.GONE);
            searchExhausted.setVisibility(View.VISIBLE);
        } else {
            // The visit-ended screen receives the reason, and this one finishes so it is not left
            // behind.
            startActivity(VisitEndedActivity.makeIntent(this, info, reason));
            finish();
        }
    }

    @Override
    public void onCancelEngagement(final boolean success) {
        LogUtil.d(LOG_TAG, "matchmaker search cancelled: " + success);
        // Finishes whether or not the cancel succeeded.
        finish();
    }
}
