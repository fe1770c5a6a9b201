package com.taldavo.android.member.activity.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.AfterLoginActivity;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.databinding.ApptReadyVisitNotOnThisDeviceBinding;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.util.LogUtil;

/**
 * Readiness step shown when the member will not take the visit on this device: it says the
 * member is almost done, and OK ends the readiness flow on the appointments page.
 */
public class VisitNotOnThisDeviceActivity extends BaseApplicationFragmentActivity {
    private static final String LOG_TAG = VisitNotOnThisDeviceActivity.class.getName();

    private static final String APPOINTMENT = "appointment";
    private static final String FROM_EMAIL_LINK = "fromEmailLink";
    private static final String TECH_CHECK_READY = "techCheckReady";
    private static final String FINISH_APPOINTMENT_READINESS_FLOW = "finishAppointmentReadinessFlow";
    private static final String SHOW_APPOINTMENTS = "showAppointments";

    Appointment appointment;
    boolean fromEmailLink;
    boolean techReady;

    /**
     * Packs the extras read in onCreate; a missing boolean extra reads as false.
     */
    public static Intent makeIntent(final Context context, final boolean techReady,
                                    final Appointment appointment, final boolean fromEmailLink) {
        final Intent intent = new Intent(context, VisitNotOnThisDeviceActivity.class);
        intent.putExtra(APPOINTMENT, appointment);
        intent.putExtra(FROM_EMAIL_LINK, fromEmailLink);
        intent.putExtra(TECH_CHECK_READY, techReady);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "OnCreate called");
        ApptReadyVisitNotOnThisDeviceBinding binding = ApptReadyVisitNotOnThisDeviceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.appt_ready_upcoming_appointment);

        final Intent intent = getIntent();
        appointment = intent.getParcelableExtra(APPOINTMENT);
        fromEmailLink = intent.getBooleanExtra(FROM_EMAIL_LINK, false);
        techReady = intent.getBooleanExtra(TECH_CHECK_READY, false);

        binding.okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                startNextActivity();
            }
        });
    }

    /**
     * Back ends the flow the same way OK does.
     */
    @Override
    public void onBackPressed() {
        startNextActivity();
    }

    /**
     * AfterLoginActivity, brought forward with CLEAR_TOP, reads the extra and opens the
     * appointments page.
     */
    private void startNextActivity() {
        final Intent intent = new Intent(this, AfterLoginActivity.class);
        intent.putExtra(FINISH_APPOINTMENT_READINESS_FLOW, SHOW_APPOINTMENTS);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }
}
