package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.appointments.StartAppointmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.AppointmentReminder;
import com.taldavo.android.member.entities.member.MemberUpdates;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * Keeps the member's data fresh while its screen is shown: it fetches the member updates every
 * minute, stores the unread message count (the menu drawer counters are refreshed), reports a
 * change of the appointments, and offers to start an appointment whose reminder is due.
 * <p>
 * The host activity may implement {@link OnMemberUpdatesPollingListener} to take part; without it
 * every due reminder is offered and a new appointments time stamp is simply stored.
 */
public class MemberUpdatesPollingResponderFragment extends RestClientResponderFragment {

    private static final String LOG_TAG = MemberUpdatesPollingResponderFragment.class.getName();

    private static final long POLL_INTERVAL_MS = 60_000L;
    private static final String APPOINTMENT_REMINDER_DIALOG_TAG = "appointmentReminderDialog";

    public interface OnMemberUpdatesPollingListener {
        /**
         * @return false to keep the reminder from showing on this screen
         */
        boolean canShowAppointmentReminder(AppointmentReminder reminder);

        void onAppointmentReminderDismissed();

        /**
         * The appointments changed on the server; the host stores the new time stamp.
         */
        void onAppointmentsModified(long appointmentTimeStamp);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable pollRunnable = this::poll;
    private boolean pollScheduled = false;
    /**
     * Set when a poll fell due while the screen was not resumed; it runs on the next resume.
     */
    private boolean pollDueOnResume = false;

    private OnMemberUpdatesPollingListener getListener() {
        return getActivity() instanceof OnMemberUpdatesPollingListener
                ? (OnMemberUpdatesPollingListener) getActivity() : null;
    }

    /**
     * Polling runs in the background of the screen.
     */
    @Override
    public boolean showProgressDialog() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pollDueOnResume) {
            pollDueOnResume = false;
            handler.post(pollRunnable);
            pollScheduled = true;
        }
    }

    @Override
    public void onPause() {
        // A poll waiting to run is run again as soon as the screen comes back.
        if (pollScheduled) {
            handler.removeCallbacks(pollRunnable);
            pollScheduled = false;
            pollDueOnResume = true;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(pollRunnable);
        super.onDestroy();
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        final MemberUpdates updates = (statusCode == HttpURLConnection.HTTP_OK && result != null)
                ? (MemberUpdates) new Gson().fromJson(result, MemberUpdates.class) : null;
        if (updates != null) {
            applyUpdates(updates);
            scheduleNextPoll();
        } else {
            handleRestClientError(statusCode, result);
        }
    }

    /**
     * A failed poll is only logged and the next one is scheduled, except when the sign-in is no
     * longer accepted: that goes to the shared error handling and polling stops.
     */
    @Override
    public void handleRestClientError(final int statusCode, final String result) {
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            super.handleRestClientError(statusCode, result);
        } else {
            LogUtil.w(LOG_TAG, "member updates poll failed with status " + statusCode);
            scheduleNextPoll();
        }
    }

    @Override
    public void sendRequest() {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String accountKey = memberAppData.getAccountKey();
        // Signed out: polling ends.
        if (accountKey == null) {
            return;
        }
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), MemberUpdatesResponderFragment.MEMBER_UPDATES_PATH, RestClientService.GET,
                accountKey, memberAppData.getDeviceToken(), null);
    }

    private void poll() {
        pollScheduled = false;
        if (isAdded()) {
            sendRequest();
        }
    }

    private void scheduleNextPoll() {
        handler.removeCallbacks(pollRunnable);
        pollScheduled = false;
        if (isResumed()) {
            handler.postDelayed(pollRunnable, POLL_INTERVAL_MS);
            pollScheduled = true;
        } else {
            pollDueOnResume = true;
        }
    }

    private void applyUpdates(final MemberUpdates updates) {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final OnMemberUpdatesPollingListener listener = getListener();

        memberAppData.setUnreadCount(updates.getUnreadCount());

        final long appointmentsTimestamp = updates.getAppointmentsTimestamp();
        if (appointmentsTimestamp != 0 && appointmentsTimestamp != memberAppData.getAppointmentsTimestamp()) {
            if (listener != null) {
                listener.onAppointmentsModified(appointmentsTimestamp);
            } else {
                memberAppData.setAppointmentsTimestamp(appointmentsTimestamp);
            }
        }

        // Refreshes the menu drawer's counters.
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();
        }

        showFirstDueReminder(updates.getAppointmentReminders(), listener);
    }

    /**
     * Offers the first reminder not handled yet that the screen allows; one reminder at a time.
     */
    private void showFirstDueReminder(final List<AppointmentReminder> reminders,
                                      final OnMemberUpdatesPollingListener listener) {
        final FragmentActivity activity = getActivity();
        if (reminders == null || activity == null
                || activity.getSupportFragmentManager().findFragmentByTag(APPOINTMENT_REMINDER_DIALOG_TAG) != null) {
            return;
        }
        final MemberAppData memberAppData = MemberAppData.getInstance();
        for (final AppointmentReminder reminder : reminders) {
            if (!memberAppData.isAppointmentReminderHandled(reminder)
                    && (listener == null || listener.canShowAppointmentReminder(reminder))) {
                memberAppData.addAppointmentReminderToHandledList(reminder);
                showReminderDialog(activity, reminder);
                return;
            }
        }
    }

    private void showReminderDialog(final FragmentActivity activity, final AppointmentReminder reminder) {
        final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildTwoButtonDialog(activity.getString(R.string.appointment_reminder),
                R.string.appointment_reminder_button_startAppointment, R.string.misc_close, false);
        CustomAlertDialogFragment.showDialog(activity, APPOINTMENT_REMINDER_DIALOG_TAG, params,
                new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onPositiveClick(final int which) {
                        activity.startActivity(StartAppointmentActivity.makeIntent(activity,
                                reminder.getEngagementId().getEncryptedId(), false));
                    }

                    @Override
                    public void onNegativeClick(final int which) {
                        final OnMemberUpdatesPollingListener current = getListener();
                        if (current != null) {
                            current.onAppointmentReminderDismissed();
                        }
                    }
                });
    }
}
