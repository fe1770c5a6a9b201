/*
 * Shows a loading screen while it fetches the appointment for one engagement, then hands off to
 * the screen that shows it. The engagement id and email-link flag arrive as intent extras built by
 * makeIntent and are kept in fields. In onCreate a headless AppointmentResponderFragment is added,
 * and it reports back through one of the two listener callbacks. Either callback starts the next
 * activity and finishes this one, so the loading screen never stays on the back stack.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.fragment.AppointmentResponderFragment;
import com.taldavo.android.member.util.LogUtil;

/**
 * Retrieves the appointment for an engagement and shows its details.
 */
public class StartAppointmentActivity extends BaseApplicationFragmentActivity implements AppointmentResponderFragment.OnAppointmentUpdatedListener {

    private static final String LOG_TAG = StartAppointmentActivity.class.getName();

    private static final String ENGAGEMENT_ID = "engagementId";
    private static final String FROM_EMAIL_LINK = "fromEmailLink";
    private static final String APPOINTMENT_RESPONDER_TAG = "AppointmentResponder";

    /**
     * Read from the intent in onCreate; used only in log messages here, after it has been passed
     * to the responder fragment.
     */
    String engagementId;
    /**
     * Not used on this screen; it is forwarded unchanged to whichever screen shows the
     * appointment.
     */
    boolean fromEmailLink;

    public static Intent makeIntent(final Context context, final String engagementId, boolean fromEmailLink) {
        Intent intent = new Intent(context, StartAppointmentActivity.class);
        intent.putExtra(ENGAGEMENT_ID, engagementId);
        intent.putExtra(FROM_EMAIL_LINK, fromEmailLink);
        return intent;
    }

    @Override
    public void onAppointmentError() {
        LogUtil.e(LOG_TAG, "error trying to get appointment for engagemetId=" + engagementId);
        final Intent intent = new Intent(this, CheckForAppointmentActivity.class);
        // CLEAR_TOP removes any activities above an existing CheckForAppointmentActivity in the
        // task, so the user returns to that screen rather than stacking a new one over it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAppointmentUpdated(final Appointment appointment) {
        LogUtil.d(LOG_TAG, "retrieved appointment for engagemetId=" + engagementId);
        final Intent intent;
        // Tablets get the combined appointments screen, with the fetched appointment passed in;
        // phones go straight to the single-appointment detail screen.
        if (getResources().getBoolean(R.bool.isTablet)) {
            intent = ShowAppointmentsActivity.makeIntent(this, appointment, fromEmailLink, false);
        } else {
            intent = ShowAppointmentDetailActivity.makeIntent(this, appointment, fromEmailLink);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setContentView(R.layout.start_appointment);

        // Retrieve data
        Intent intent = getIntent();
        engagementId = intent.getStringExtra(ENGAGEMENT_ID);
        fromEmailLink = intent.getBooleanExtra(FROM_EMAIL_LINK, false);

        // Create the responder for the Retrieve Appointment API call if we aren't recreating
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(AppointmentResponderFragment.newInstance(engagementId), APPOINTMENT_RESPONDER_TAG);
            ft.commit();
        }
    }
}
