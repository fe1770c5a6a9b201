package com.taldavo.android.member.activity.engagement;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.chat.AIChatFragment;
import com.taldavo.android.member.activity.chat.ChatFragment;
import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.EngagementStatus;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.chat.ChatItem;
import com.taldavo.android.member.entities.engagement.CancelBeforeTransferResponse;
import com.taldavo.android.member.entities.engagement.WrapUp;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.user.UserType;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.CancelBeforeTransferResponderFragment;
import com.taldavo.android.member.fragment.CancelEngagementResponderFragment;
import com.taldavo.android.member.fragment.CreateTransferVidyoEngagementFragment;
import com.taldavo.android.member.fragment.DeclineSuggestedTransferResponderFragment;
import com.taldavo.android.member.fragment.GetVisitResponderFragment;
import com.taldavo.android.member.fragment.UpdateMobileSessionResponderFragment;
import com.taldavo.android.member.fragment.WrapUpInfoResponderFragment;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.visit.ChatReport;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.provider.ProviderImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The waiting room of a visit: shows who the member waits for, keeps the mobile session alive
 * and polls the visit while waiting, and lets the member cancel the visit. The care team chats
 * with the member here (ChatFragment), beside the AI assistant's chat when the visit has one. Once
 * the provider joins a video visit the video console opens; when it closes the wrap-up follows.
 */
public class WaitingRoomActivity extends BaseApplicationFragmentActivity implements
        CancelEngagementResponderFragment.OnCancelEngagementListener,
        UpdateMobileSessionResponderFragment.onUpdateMobileSessionInterface,
        GetVisitResponderFragment.OnVisitRetrievedListener,
        WrapUpInfoResponderFragment.OnWrapUpInfoUpdatedListener, ChatFragment.ChatHost,
        ProviderAutoTransferFragment.ProviderAutoTransferListener,
        CancelBeforeTransferResponderFragment.CancelBeforeTransferListener,
        CreateTransferVidyoEngagementFragment.OnTransferVidyoEngagementCreatedListener,
        DeclineSuggestedTransferResponderFragment.DeclineSuggestedTransferListener {

    protected static final String LOG_TAG = WaitingRoomActivity.class.getName();
    private static final String CANCEL_ENGAGEMENT_TAG = "CancelEngagementResponderTag";
    private static final String UPDATE_SESSION_TAG = "UpdateMobileSessionResponderTag";
    private static final String GET_VISIT_TAG = "GetVisitResponderTag";
    private static final String WRAP_UP_INFO_TAG = "WaitingRoomWrapUpInfoResponderTag";
    private static final String STAFF_CHAT_TAG = "StaffChatFragmentTag";
    private static final String CANCEL_BEFORE_TRANSFER_TAG = "CancelBeforeTransferResponderTag";
    private static final String CREATE_TRANSFER_TAG = "CreateTransferVidyoEngagementTag";
    private static final String DECLINE_TRANSFER_TAG = "DeclineSuggestedTransferResponderTag";
    private static final int VIDEO_CONSOLE_REQUEST = 1;
    private static final long ENGAGEMENT_TIMER_INTERVAL_MS = 10000L;

    protected EngagementInfo engagementInfo;
    protected ProviderInfo providerInfo;
    protected EngagementStartedData engagementStartedData;
    protected boolean speedpassWaived;

    /** The visit as last fetched while waiting. */
    private VisitImpl visit;
    /** The ordinal of the newest chat item of the visit, or null before the first. */
    private Long chatOrdinal;
    /** The provider the member chose to go to, while the visit moves there. */
    private Provider transferToProvider;
    /** The member said no to the suggested provider, and the server has not answered yet. */
    private boolean declining;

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
            pollVisit();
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
        setupChats(savedInstanceState == null);
    }

    /**
     * The care team's chat, which shows once its first item comes; with the AI assistant's chat
     * ready, the two are tabs.
     */
    private void setupChats(final boolean firstCreation) {
        final String aiChatUrl = engagementStartedData != null ? engagementStartedData.getChatAIUrl() : null;
        if (TextUtils.isEmpty(aiChatUrl)) {
            if (firstCreation) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.chat_layout, ChatFragment.newInstance(), STAFF_CHAT_TAG).commit();
            }
            return;
        }
        final ViewPager pager = findViewById(R.id.chats_pager);
        final int[] titles = {R.string.waiting_room_ai_chat_tab, R.string.waiting_room_staff_chat_tab};
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @NonNull
            @Override
            public Fragment getItem(final int position) {
                return position == 0 ? AIChatFragment.newInstance(aiChatUrl) : ChatFragment.newInstance();
            }

            @Override
            public CharSequence getPageTitle(final int position) {
                return getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.chats_tab_layout)).setupWithViewPager(pager);
        pager.setVisibility(View.VISIBLE);
        setVisibility(R.id.chats_tab_layout, View.VISIBLE);
    }

    @Override
    public EngagementInfo getEngagementInfo() {
        return engagementInfo;
    }

    @Override
    public Long getChatOrdinal() {
        return chatOrdinal;
    }

    @Override
    public void showStaffChatTab() {
        setVisibility(R.id.chat_layout, View.VISIBLE);
        final ViewPager pager = findViewById(R.id.chats_pager);
        if (pager.getAdapter() != null) {
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        }
    }

    /**
     * Hands the visit's chat to the care team's chat (once its view is there), which drops the
     * items it already shows.
     */
    private void showChat(final ChatReport report) {
        if (report == null || report.getChatItems().isEmpty()) {
            return;
        }
        final List<ChatItem> items = new ArrayList<>();
        for (com.taldavo.sdk.entity.visit.ChatItem reported : report.getChatItems()) {
            final ChatItem item = new ChatItem();
            item.setOrdinal(reported.getOrdinal());
            item.setMessageType(reported.getMessageType());
            item.setUserType(UserType.valueOf(reported.getUserType()));
            item.setSelf(reported.isSelf());
            item.setFullName(reported.getFullName());
            // the app's chat items carry their text as URL-safe Base64
            item.setMessage(Base64.encodeToString(reported.getMessage().getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP));
            items.add(item);
        }
        chatOrdinal = report.getLastOrdinal();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatFragment && fragment.getView() != null) {
                ((ChatFragment) fragment).addChatItems(items);
            }
        }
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
     * one closes the waiting room, unless its wrap-up is being fetched (onWrapUpInfoUpdated).
     */
    public void onEngagementStatus(EngagementStatus engagementStatus) {
        if (!engagementStatus.isSuccessful()) {
            return;
        }
        if (engagementStatus.isEngagementFinished()) {
            LogUtil.d(LOG_TAG, "visit finished: " + engagementStatus.getEndReason());
            killEngagementTimer();
            if (getSupportFragmentManager().findFragmentByTag(WRAP_UP_INFO_TAG) == null) {
                finish();
            }
        } else if (engagementStatus.isEngagementStarted()) {
            handleChat(engagementStatus);
            startVideoVisit(engagementStatus);
        }
    }

    /** Shows the chat of a started visit. */
    protected void handleChat(EngagementStatus eStatus) {
        setVisibility(R.id.spinner_layout, View.GONE);
    }

    /**
     * Fetches the visit to learn whether its provider has joined or it has ended
     * (onVisitRetrieved).
     */
    private void pollVisit() {
        final FragmentManager fm = getSupportFragmentManager();
        if (fm.isStateSaved() || engagementInfo == null || engagementInfo.getEngagementId() == null) {
            return;
        }
        final Fragment previous = fm.findFragmentByTag(GET_VISIT_TAG);
        final FragmentTransaction transaction = fm.beginTransaction();
        if (previous != null) {
            transaction.remove(previous);
        }
        transaction.add(GetVisitResponderFragment.newInstance(engagementInfo.getEngagementId().getEncryptedId()), GET_VISIT_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * The visit's state as a status: started once the provider has joined, finished with the
     * visit's end reason.
     */
    @Override
    public void onVisitRetrieved(final Visit retrieved) {
        if (!(retrieved instanceof VisitImpl)) {
            return;
        }
        visit = (VisitImpl) retrieved;
        showChat(visit.getChatReport());
        offerTransfer(visit.getSuggestedProviderForTransfer(), visit.getSuggestedProviderEligibleForQuickTransfer());
        final JsonObject status = new JsonObject();
        status.addProperty("engagementStarted", visit.getProviderConnected());
        status.addProperty("engagementFinished", visit.getFinished());
        status.addProperty("endReason", visit.getEndReason());
        onEngagementStatus(new Gson().fromJson(status, EngagementStatus.class));
    }

    /**
     * The server suggests another provider for the visit: the waiting stops while the member
     * decides (ProviderAutoTransferFragment).
     */
    private void offerTransfer(final ProviderImpl suggested, final boolean quick) {
        final FragmentManager fm = getSupportFragmentManager();
        if (suggested == null || engagementInfo == null || engagementInfo.getProvider() == null
                || fm.isStateSaved() || fm.findFragmentByTag(ProviderAutoTransferFragment.TAG) != null) {
            return;
        }
        killEngagementTimer();
        final JsonObject id = new JsonObject();
        id.addProperty("encryptedId", ((AbsIdEntity) suggested).getId().getEncryptedId());
        final JsonObject specialty = new JsonObject();
        specialty.addProperty("title", suggested.getSpecialty().getName());
        final JsonObject provider = new JsonObject();
        provider.add("id", id);
        provider.addProperty("firstName", suggested.getFirstName());
        provider.addProperty("lastName", suggested.getLastName());
        provider.add("specialty", specialty);
        ProviderAutoTransferFragment.newInstance(engagementInfo.getProvider(),
                new Gson().fromJson(provider, Provider.class), quick, null).show(fm, ProviderAutoTransferFragment.TAG);
    }

    /** The member goes to the suggested provider: this visit is ended first (onTransferSuccess). */
    @Override
    public void onTransferAccepted(@NonNull final Provider provider, final boolean eligibleForQuickTransfer) {
        transferToProvider = provider;
        getSupportFragmentManager().beginTransaction()
                .add(CancelBeforeTransferResponderFragment.newInstance(engagementInfo), CANCEL_BEFORE_TRANSFER_TAG)
                .commit();
    }

    /** This visit has ended: the visit with the new provider is made from it. */
    @Override
    public void onTransferSuccess() {
        getSupportFragmentManager().beginTransaction()
                .add(CreateTransferVidyoEngagementFragment.newInstance(transferToProvider, engagementInfo.getEngagementId(),
                        engagementInfo.isMatchmakerConversation(), engagementInfo.getPracticeId(),
                        engagementInfo.getVisitType()), CREATE_TRANSFER_TAG)
                .commit();
    }

    /** The member stays with this visit. */
    @Override
    public void onTransferFailed(final int statusCode) {
        LogUtil.e(LOG_TAG, "the visit could not be ended for the transfer: " + statusCode);
        dismissTransfer();
    }

    @Override
    public void onProviderUnavailable(final CancelBeforeTransferResponse result) {
        dismissTransfer();
    }

    private void dismissTransfer() {
        final Fragment offer = getSupportFragmentManager().findFragmentByTag(ProviderAutoTransferFragment.TAG);
        if (offer instanceof ProviderAutoTransferFragment) {
            ((ProviderAutoTransferFragment) offer).dismissAllowingStateLoss();
        }
    }

    /** The visit with the new provider goes through its intake; this waiting room is left. */
    @Override
    public void onTransferVidyoEngagementCreated(final EngagementInfo transferred) {
        startActivity(StartVisitActivity.makeIntent(this, transferToProvider, null, transferred.getEngagementId(),
                engagementInfo.getDependent(), engagementInfo.getModality()));
        finish();
    }

    @Override
    public void onTransferVidyoEngagementCreatedError(final EngagementInfo info, final RestClientErrorReason error) {
        LogUtil.e(LOG_TAG, "the visit with the new provider could not be made: " + error);
        finish();
    }

    @Override
    public void onTransferDeclined() {
        declineTransfer(false);
    }

    @Override
    public void onTransferStopAsking() {
        declineTransfer(true);
    }

    private void declineTransfer(final boolean dontSuggestTransferAgain) {
        declining = true;
        getSupportFragmentManager().beginTransaction()
                .add(DeclineSuggestedTransferResponderFragment.newInstance(engagementInfo, dontSuggestTransferAgain),
                        DECLINE_TRANSFER_TAG)
                .commit();
    }

    /** The waiting goes on once the server knows, so that it doesn't suggest the provider again. */
    @Override
    public void onDeclineSuggestedTransferResponded() {
        declining = false;
        startEngagementTimer();
    }

    /** The member has decided: the waiting goes on unless the waiting room is left. */
    @Override
    public void onDialogDismissed() {
        if (!isFinishing() && !declining) {
            startEngagementTimer();
        }
    }

    @Override
    public void onVisitRetrievedError() {
        LogUtil.e(LOG_TAG, "the visit could not be fetched");
    }

    /**
     * Starts the video (or the chat) of a started visit: the SDK builds the intent of the visit's
     * console, and the console is opened for its result.
     */
    protected void startVideoVisit(EngagementStatus eStatus) {
        killEngagementTimer();
        setVisibility(R.id.video_layout, View.VISIBLE);
        if (visit == null || engagementInfo == null || Modality.isPhoneModality(engagementInfo.getModality())) {
            return;
        }
        AWSDK.getInstance(this).getVisitManager().generateIntentForInProgressVisit(visit, null,
                new SDKCallback<Intent, SDKError>() {
                    @Override
                    public void onResponse(@Nullable final Intent consoleIntent, @Nullable final SDKError error) {
                        if (consoleIntent != null) {
                            startActivityForResult(consoleIntent, VIDEO_CONSOLE_REQUEST);
                        } else {
                            LogUtil.e(LOG_TAG, "no video console for the visit: " + error);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull final Throwable t) {
                        LogUtil.e(LOG_TAG, "the video console could not be opened", t);
                    }
                });
    }

    /**
     * The video console closed, so the visit is over: its wrap-up is fetched (onWrapUpInfoUpdated).
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VIDEO_CONSOLE_REQUEST && engagementInfo != null && engagementInfo.getEngagementId() != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(WrapUpInfoResponderFragment.newInstance(engagementInfo.getEngagementId().getEncryptedId()), WRAP_UP_INFO_TAG)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Goes on to the wrap-up of the visit and leaves the waiting room. The wrap-up screen is named
     * rather than referenced, with the extras WrapUpActivity.makeIntent writes, so the waiting room
     * does not depend on it.
     */
    @Override
    public void onWrapUpInfoUpdated(WrapUp wrapUp) {
        final Intent wrapUpIntent = new Intent().setComponent(new ComponentName(this,
                "com.taldavo.android.member.activity.engagement.WrapUpActivity"));
        wrapUpIntent.putExtra("engagementInfo", engagementInfo);
        wrapUpIntent.putExtra("wrapUp", wrapUp);
        wrapUpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(wrapUpIntent);
        finish();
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
