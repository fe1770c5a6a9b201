package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.EngagementStatus;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.CancelEngagementResponderFragment;
import com.taldavo.android.member.fragment.UpdateMobileSessionResponderFragment;
import com.taldavo.android.member.util.LogUtil;

/**
 * The waiting room of a visit: shows who the member waits for, keeps the mobile session alive
 * while waiting and lets the member cancel the visit.
 */
public class WaitingRoomActivity extends BaseApplicationFragmentActivity implements
        CancelEngagementResponderFragment.OnCancelEngagementListener,
        UpdateMobileSessionResponderFragment.onUpdateMobileSessionInterface {

    protected static final String LOG_TAG = WaitingRoomActivity.class.getName();
    private static final String CANCEL_ENGAGEMENT_TAG = "CancelEngagementResponderTag";
    private static final String UPDATE_SESSION_TAG = "UpdateMobileSessionResponderTag";
    private static final long ENGAGEMENT_TIMER_INTERVAL_MS = 30000L;

    protected EngagementInfo engagementInfo;
    protected ProviderInfo providerInfo;
    protected EngagementStartedData engagementStartedData;
    protected boolean speedpassWaived;

    protected TextView message;
    protected TextView justRelaxAndFees;

    private final Handler engagementTimerHandler = new Handler(Looper.getMainLooper());
    private boolean engagementTimerRunning;
    private final Runnable engagementTimerTask = new Runnable() {
        @Override
        public void run() {
            if (!engagementTimerRunning) {
                return;
            }
            updateMobileSession();
            engagementTimerHandler.postDelayed(this, ENGAGEMENT_TIMER_INTERVAL_MS);
        }
    };

    public static Intent makeIntent(Context context,
                                    EngagementInfo engagementInfo,
                                    ProviderInfo providerInfo,
                                    boolean speedpassWaived,
                                    EngagementStartedData engagementStartedData) {
        Intent i = new Intent(context, WaitingRoomActivity.class);
        i.putExtra("engagementInfo", engagementInfo);
        i.putExtra("providerInfo", providerInfo);
        i.putExtra("engagementStartedData", engagementStartedData);
        i.putExtra("speedpassWaived", speedpassWaived);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        engagementInfo = intent.getParcelableExtra("engagementInfo");
        providerInfo = intent.getParcelableExtra("providerInfo");
        engagementStartedData = intent.getParcelableExtra("engagementStartedData");
        speedpassWaived = intent.getBooleanExtra("speedpassWaived", false);

        setContentView(R.layout.visit_waiting_room);
        message = (TextView) findViewById(R.id.message);
        justRelaxAndFees = (TextView) findViewById(R.id.just_relax_and_fees);
        if (message != null && engagementInfo != null && engagementInfo.getProvider() != null) {
            message.setText(engagementInfo.getProvider().getFullName());
        }
        findViewById(R.id.button_cancel).setOnClickListener(v -> cancelEngagement());

        setupWaitingRoomLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startEngagementTimer();
    }

    @Override
    protected void onPause() {
        killEngagementTimer();
        super.onPause();
    }

    /** Lays out the waiting room for the kind of visit; a video visit shows the spinner. */
    protected void setupWaitingRoomLayout() {
        setVisibility(R.id.phone_visit_layout, View.GONE);
        setVisibility(R.id.spinner_layout, View.VISIBLE);
        setVisibility(R.id.video_layout, View.VISIBLE);
    }

    protected void setVisibility(int viewId, int visibility) {
        final View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void startEngagementTimer() {
        if (!engagementTimerRunning) {
            engagementTimerRunning = true;
            engagementTimerHandler.post(engagementTimerTask);
        }
    }

    protected void killEngagementTimer() {
        engagementTimerRunning = false;
        engagementTimerHandler.removeCallbacks(engagementTimerTask);
    }

    private void updateMobileSession() {
        final FragmentManager fm = getSupportFragmentManager();
        if (fm.isStateSaved()) {
            return;
        }
        final String dependentId = engagementInfo != null && engagementInfo.getDependent() != null
                && engagementInfo.getDependent().getId() != null
                ? engagementInfo.getDependent().getId().getEncryptedId() : null;
        fm.beginTransaction()
                .add(UpdateMobileSessionResponderFragment.newInstance(false, dependentId), UPDATE_SESSION_TAG)
                .commitAllowingStateLoss();
    }

    @Override
    public void onUpdateCallback(boolean isSuccessful) {
        LogUtil.d(LOG_TAG, "mobile session updated: " + isSuccessful);
    }

    /**
     * Reacts to a new status of the visit: a started visit goes on to chat and video, a finished
     * one closes the waiting room.
     */
    public void onEngagementStatus(EngagementStatus engagementStatus) {
        if (!engagementStatus.isSuccessful()) {
            return;
        }
        if (engagementStatus.isEngagementFinished()) {
            LogUtil.d(LOG_TAG, "visit finished: " + engagementStatus.getEndReason());
            killEngagementTimer();
            finish();
        } else if (engagementStatus.isEngagementStarted()) {
            handleChat(engagementStatus);
            startVideoVisit(engagementStatus);
        }
    }

    /** Shows the chat of a started visit. */
    protected void handleChat(EngagementStatus eStatus) {
        setVisibility(R.id.spinner_layout, View.GONE);
    }

    /** Starts the video of a started visit. */
    protected void startVideoVisit(EngagementStatus eStatus) {
        killEngagementTimer();
        setVisibility(R.id.video_layout, View.VISIBLE);
    }

    protected void cancelEngagement() {
        killEngagementTimer();
        getSupportFragmentManager().beginTransaction()
                .add(CancelEngagementResponderFragment.newInstance(engagementInfo), CANCEL_ENGAGEMENT_TAG)
                .commit();
    }

    @Override
    public void onCancelEngagement(boolean success) {
        LogUtil.d(LOG_TAG, "visit cancelled: " + success);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancelEngagement();
    }
}
