/*
 * Asks whether the upcoming visit will take place on this device and routes on the answer. It
 * forwards the appointment, the email-link flag and the tech-check-ready flag it received from
 * makeIntent to whichever screen comes next. Yes goes to the readiness results when the tech check
 * is already ready, and to the permissions step otherwise. No goes to
 * VisitNotOnThisDeviceActivity.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.util.LogUtil;

/**
 * Activity that allows user to check if the current device they are using is one
 * that the visit is on.
 */
public class CheckDeviceForVisitActivity extends BaseApplicationFragmentActivity {

    private static final String APPOINTMENT = "appointment";
    private static final String FROM_EMAIL_LINK = "fromEmailLink";
    private static final String TECH_CHECK_READY = "techCheckReady";
    private static final String LOG_TAG = CheckDeviceForVisitActivity.class.getName();
    boolean fromEmailLink;
    Appointment appointment;
    private boolean techReady;

    /**
     * onCreate reads the three extras back; missing boolean extras default to false.
     */
    public static Intent makeIntent(final Context context, final boolean techReady,
            final Appointment appointment, boolean fromEmailLink) {
        final Intent intent = new Intent(context, CheckDeviceForVisitActivity.class);
        intent.putExtra(APPOINTMENT, appointment);
        intent.putExtra(FROM_EMAIL_LINK, fromEmailLink);
        intent.putExtra(TECH_CHECK_READY, techReady);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.d(LOG_TAG, "OnCreate called");

        setContentView(R.layout.appt_ready_check_device_for_visit);
        setTitle(R.string.appt_ready_upcoming_appointment);
        final Intent intent = getIntent();
        appointment = intent.getParcelableExtra(APPOINTMENT);
        fromEmailLink = intent.getBooleanExtra(FROM_EMAIL_LINK, false);
        techReady = intent.getBooleanExtra(TECH_CHECK_READY, false);
        final Button yesBtn = (Button) findViewById(R.id.yes_btn);
        final Button noBtn = (Button) findViewById(R.id.no_btn);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent;
                // A ready tech check skips the permissions screen and shows the results directly.
                if (techReady) {
                    intent = ShowAppointmentReadinessResultsActivity
                            .makeIntent(CheckDeviceForVisitActivity.this, techReady, appointment, fromEmailLink);
                } else {
                    intent = TechCheckPermissionsActivity.makeIntent(
                            CheckDeviceForVisitActivity.this, techReady, appointment, fromEmailLink);
                }

                // setFlags replaces any flags already on the intent; CLEAR_TOP removes the
                // activities above the target if it is already in the task, rather than stacking
                // another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = VisitNotOnThisDeviceActivity
                        .makeIntent(CheckDeviceForVisitActivity.this, techReady, appointment, fromEmailLink);
                // Same flag handling as the Yes path, so either answer avoids duplicating the
                // destination screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
