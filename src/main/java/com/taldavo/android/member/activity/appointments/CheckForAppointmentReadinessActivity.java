/*
 * Shows a pre-visit summary of one appointment (its start time in the member's time zone, the
 * provider or specialty, and any dependent) and offers three ways out. The appointment and two
 * flags arrive as intent extras built by makeIntent, and they are handed unchanged to whichever
 * screen comes next. Tapping the summary opens details. Continue pushes the text reminders screen
 * on top of this one. Remind Later and the Back key both leave through startNextActivity, which
 * returns to AfterLoginActivity and closes this screen.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.AfterLoginActivity;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.Date;

public class CheckForAppointmentReadinessActivity extends BaseApplicationFragmentActivity {
    private static final String LOG_TAG = CheckForAppointmentReadinessActivity.class.getName();

    private static final String APPOINTMENT = "appointment";
    private static final String FROM_EMAIL_LINK = "fromEmailLink";
    private static final String TECH_CHECK_READY = "techCheckReady";
    private static final String FINISH_APPOINTMENT_READINESS_FLOW = "finishAppointmentReadinessFlow";
    private static final String SHOW_SERVICES = "showServices";

    /**
     * Read from the launching intent in onCreate. The click listeners and showAppointmentDetails
     * read these fields later, so they must be set before any listener can fire.
     */
    Appointment appointment;
    boolean fromEmailLink;
    boolean techReady;

    /**
     * The extra keys written here are the same constants onCreate reads back, so a key changed in
     * one place must change in both. The appointment is read back with getParcelableExtra.
     */
    public static Intent makeIntent(Context context, boolean techReady, Appointment appointment, boolean fromEmailLink) {
        Intent intent = new Intent(context, CheckForAppointmentReadinessActivity.class);
        intent.putExtra(APPOINTMENT, appointment);
        intent.putExtra(FROM_EMAIL_LINK, fromEmailLink);
        intent.putExtra(TECH_CHECK_READY, techReady);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.d(LOG_TAG, "Showing Let's get Ready Screen for appointment readiness");

        Intent intent = getIntent();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
        }

        // The layout has to be set before the findViewById lookups below, or they find nothing.
        setContentView(R.layout.appt_ready_check_for_appointment_readiness);
        setTitle(R.string.appt_ready_upcoming_appointment);

        appointment = intent.getParcelableExtra(APPOINTMENT);
        // Missing flags default to false.
        fromEmailLink = intent.getBooleanExtra(FROM_EMAIL_LINK, false);
        techReady = intent.getBooleanExtra(TECH_CHECK_READY, false);

        LinearLayout detailsLayout = (LinearLayout) findViewById(R.id.appointment_details);
        LinearLayout appointmentRootLayout = (LinearLayout) findViewById(R.id.included_appointment_layout);

        // The appointment row layout is reused here with its image hidden.
        ImageView appointmentImage = (ImageView) appointmentRootLayout.findViewById(R.id.appointments_menu_item_appointment_image);
        appointmentImage.setVisibility(View.GONE);

        LinearLayout appointmentDetailLayout = (LinearLayout) appointmentRootLayout.findViewById(R.id.appointment_item_details);

        TextView when = (TextView) appointmentRootLayout.findViewById(R.id.appointments_menu_item_when);
        TextView with = (TextView) appointmentRootLayout.findViewById(R.id.appointments_menu_item_with);
        TextView forDep = (TextView) appointmentRootLayout.findViewById(R.id.appointments_menu_item_forDependent);

        // Gives the detail block wrap-content sizing and a bottom margin from a dimension
        // resource. getDimension returns pixels as a float and the cast drops the fraction, so
        // 12.75 becomes 12.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.appt_ready_info_text_margin));

        appointmentDetailLayout.setLayoutParams(params);

        // Date(long) treats the timestamp as milliseconds since the epoch. The text is formatted
        // with the time zone returned by Utils.getMemberTimeZone.
        Date date = new Date(appointment.getScheduledStartTimestamp());
        String format = getString(R.string.appointments_list_startDateTime);
        when.setText(Utils.formatMessageTimeZone(this, Utils.getMemberTimeZone(this), format, date));

        Provider provider = appointment.getProvider();
        // With a provider, the line names the provider and their specialty; without one, it falls
        // back to the appointment's own specialty title.
        if (provider != null) {
            String withProviderFormat = getString(R.string.appointments_list_with_provider);
            with.setText(Utils.formatMessage(this, withProviderFormat, provider.getFirstName(), provider.getLastName(), provider.getSpecialty().getTitle()));
        } else {
            with.setText(appointment.getSpecialty().getTitle());
        }

        Member dependent = appointment.getDependent();
        // The "for" line is visible only when the appointment has a dependent, and is hidden
        // otherwise.
        if (dependent != null) {
            forDep.setVisibility(View.VISIBLE);
            // Utils.isShowMiddleName decides whether the full middle name or just the initial goes
            // into the name.
            String middleNameOrInitial = Utils.isShowMiddleName() ? dependent.getMiddleName() : dependent.getMiddleInitial();
            String depName = Utils.getFullName(this, dependent.getFirstName(), middleNameOrInitial, dependent.getLastName());
            String forDepStr = getString(R.string.appointments_list_for);
            forDep.setText(Utils.formatMessage(this, forDepStr, depName));
        } else {
            forDep.setVisibility(View.GONE);
        }

        detailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppointmentDetails();
            }
        });

        Button continueBtn = (Button) findViewById(R.id.continue_btn);
        Button remindLaterBtn = (Button) findViewById(R.id.remind_later_btn);

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so going back from the reminders screen
                // returns to it; all three values are passed on as received.
                Intent reminderIntent = TextRemindersActivity.makeIntent(CheckForAppointmentReadinessActivity.this, techReady, appointment, fromEmailLink);
                startActivity(reminderIntent);
            }
        });

        remindLaterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remind Later ends the flow exactly as the Back key does.
                launchNextActivity(CheckForAppointmentReadinessActivity.this);
            }
        });
    }

    /**
     * Back does not just pop this screen; it takes the same route to AfterLoginActivity as Remind
     * Later.
     */
    @Override
    public void onBackPressed() {
        launchNextActivity(this);
    }

    /**
     * Passes SHOW_SERVICES under the finish-flow key. CLEAR_TOP closes any activities stacked
     * above an existing AfterLoginActivity in this task. finish() closes this screen even when no
     * such instance was on the stack. NO_ANIMATION suppresses the transition.
     */
    private void startNextActivity() {
        Intent intent = new Intent(this, AfterLoginActivity.class);
        intent.putExtra(FINISH_APPOINTMENT_READINESS_FLOW, SHOW_SERVICES);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * Static wrapper around startNextActivity, shared by the Remind Later listener and
     * onBackPressed.
     */
    static void launchNextActivity(CheckForAppointmentReadinessActivity activity) {
        activity.startNextActivity();
    }

    /**
     * Tablets open ShowAppointmentsActivity, which also receives techReady; phones open
     * ShowAppointmentDetailActivity without it. Both get true as their last argument. With
     * CLEAR_TOP, if the target is already in this task, everything above it, this screen included,
     * is closed.
     */
    public void showAppointmentDetails() {
        Intent intent;
        if(getResources().getBoolean(R.bool.isTablet)) {
            intent = ShowAppointmentsActivity.makeIntent(this, appointment, techReady, fromEmailLink, true);
        } else {
            intent = ShowAppointmentDetailActivity.makeIntent(this, appointment, fromEmailLink, true);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
