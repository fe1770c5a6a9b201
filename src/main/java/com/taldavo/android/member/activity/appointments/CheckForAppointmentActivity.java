/*
 * Decides where the member lands after startup. onCreate adds a headless
 * MemberUpdatesResponderFragment and hooks up the app's Braze listener. When updates arrive or
 * fail, determineHomePage opens the first appointment reminder if there is one; otherwise it shows
 * a pending Braze in-app message when Braze is enabled, and otherwise it goes to consumer home.
 * When a message is shown, the activity waits until the message is clicked, closed or dismissed,
 * and each of those callbacks goes home. Braze's UI manager is registered to this activity only
 * between onResume and onPause.
 */
package com.taldavo.android.member.activity.appointments;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.AppointmentReminder;
import com.taldavo.android.member.entities.member.MemberUpdates;
import com.taldavo.android.member.fragment.MemberUpdatesResponderFragment;
import com.taldavo.android.member.tracking.BrazeInAppMessageManager;
import com.taldavo.android.member.util.ConsumerHomeHelper;
import com.taldavo.android.member.util.LogUtil;

import java.util.List;

/**
 * Checks for upcoming appointments before going on to the consumer home.
 */
public class CheckForAppointmentActivity extends BaseApplicationFragmentActivity
        implements MemberUpdatesResponderFragment.OnMemberUpdatesListener,
        BrazeInAppMessageManager.BrazeInAppMessageEventListener {

    private static final String LOG_TAG = CheckForAppointmentActivity.class.getName();
    private static final String MEMBER_UPDATES_RESPONDER_TAG = "MemberUpdatesResponder";
    BrazeInAppMessageManager brazeInAppMessageManager;

    /**
     * Only the first reminder is used. It is recorded as handled in MemberAppData before
     * StartAppointmentActivity opens for its encrypted engagement id, and this activity finishes
     * so Back does not return here.
     */
    private void determineHomePage(final List<AppointmentReminder> reminders) {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        // Give user info on upcoming appt then take them to their next destination.
        if (reminders != null && !reminders.isEmpty()) {
            final AppointmentReminder reminder = reminders.get(0);
            memberAppData.addAppointmentReminderToHandledList(reminder);
            startActivity(StartAppointmentActivity
                    .makeIntent(this, reminder.getEngagementId().getEncryptedId(), false));
            finish();
        } else {
            // check for braze message
            if (getResources().getBoolean(R.bool.braze_enabled) &&
                    brazeInAppMessageManager != null &&
                    brazeInAppMessageManager.getInAppMessage() != null) {
                // Marks the message for immediate display before handing it to Braze's UI manager;
                // navigation then waits for one of the message callbacks.
                brazeInAppMessageManager.setDisplayNow(true);
                com.braze.ui.inappmessage.BrazeInAppMessageManager.getInstance()
                        .addInAppMessage(brazeInAppMessageManager.getInAppMessage());
            } else {
                goToConsumerHome();
            }
        }
    }

    /**
     * Finishing removes this routing screen from the back stack.
     */
    public void goToConsumerHome() {
        startActivity(ConsumerHomeHelper.buildIntentForConsumerHome(this));
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setContentView(R.layout.start_appointment);
        // On recreation, the fragment manager restores the responder under its tag, so adding it
        // again would create a second one.
        if (savedInstanceState == null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            final MemberUpdatesResponderFragment fragment = new MemberUpdatesResponderFragment();
            // Added without a container, the fragment has no UI and only delivers member updates
            // through the listener methods.
            ft.add(fragment, MEMBER_UPDATES_RESPONDER_TAG);
            ft.commit();

            brazeInAppMessageManager = BrazeInAppMessageManager.getInstance();
            brazeInAppMessageManager.setBrazeInAppMessageEventListener(this);
            com.braze.ui.inappmessage.BrazeInAppMessageManager.getInstance()
                    .setCustomInAppMessageManagerListener(brazeInAppMessageManager);

        }
    }

    @Override
    protected void onDestroy() {
        // only set in onCreate when there was no saved state
        if (brazeInAppMessageManager != null) {
            brazeInAppMessageManager.setBrazeInAppMessageEventListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onInAppMessageClicked() {
        LogUtil.d(LOG_TAG, "onInAppMessageClicked");
        goToConsumerHome();
    }

    @Override
    public void onInAppMessageClosed() {
        LogUtil.d(LOG_TAG, "onInAppMessageClosed");
        goToConsumerHome();
    }

    @Override
    public void onInAppMessageDismissed() {
        LogUtil.d(LOG_TAG, "onInAppMessageDismissed");
        goToConsumerHome();
    }

    @Override
    public void onMemberUpdates(final MemberUpdates updates) {
        determineHomePage(updates.getAppointmentReminders());
    }

    @Override
    public void onMemberUpdatesError() {
        LogUtil.e(LOG_TAG, "error trying to get memberUpdates");
        // Passing null takes the no-reminder path, so a failed fetch still leads to a Braze
        // message or to home.
        determineHomePage(null);
    }

    @Override
    protected void onPause() {
        // Unregistering before pause keeps Braze from drawing messages on an activity that is no
        // longer in front.
        com.braze.ui.inappmessage.BrazeInAppMessageManager.getInstance()
                .unregisterInAppMessageManager(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.braze.ui.inappmessage.BrazeInAppMessageManager.getInstance()
                .registerInAppMessageManager(this);
        MemberAppData.getInstance().getEventTrackerCollection().triggerEmergencyMessage();
    }
}
