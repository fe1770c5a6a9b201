/*
 * Shows the result of an appointment tech check and leads back to the appointments page.
 * makeIntent packs the appointment, the check result and an email-link flag into the intent.
 * onCreate reads them; when the check failed, it replaces the layout's default content with a
 * warning image, a not-ready title, support text and an OK label. The button calls
 * startNextActivity, which returns to AfterLoginActivity with a request to show appointments and
 * closes this screen.
 */
package com.taldavo.android.member.activity.appointments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.AfterLoginActivity;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.appointment.Appointment;
import com.taldavo.android.member.util.LogUtil;

public class ShowAppointmentReadinessResultsActivity extends BaseApplicationFragmentActivity {

    private static final String LOG_TAG = ShowAppointmentReadinessResultsActivity.class.getName();
    private static final String APPOINTMENT = "appointment";
    private static final String FROM_EMAIL_LINK = "fromEmailLink";
    private static final String TECH_CHECK_PASSED = "techCheckPassed";

    /**
     * Extra name and value that tell AfterLoginActivity to end the readiness flow on the
     * appointments page.
     */
    private static final String FINISH_APPOINTMENT_READINESS_FLOW = "finishAppointmentReadinessFlow";
    private static final String SHOW_APPOINTMENTS = "showAppointments";

    boolean fromEmailLink;
    private boolean techCheckPassed;
    Appointment appointment;
    ImageView techCheckResultImage;

    TextView techCheckResultTitle;

    TextView techCheckResultInfo;

    Button techCheckResultBtn;

    /**
     * create an intent with given appointment
     *
     * @param from
     * @param techCheckPassed result of tech check results
     * @return intent
     */
    public static Intent makeIntent(Context from, boolean techCheckPassed, Appointment appointment, boolean fromEmailLink) {
        Intent i = new Intent(from, ShowAppointmentReadinessResultsActivity.class);
        i.putExtra(APPOINTMENT, appointment);
        i.putExtra(FROM_EMAIL_LINK, fromEmailLink);
	    i.putExtra(TECH_CHECK_PASSED, techCheckPassed);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "OnCreate called");
        setContentView(R.layout.appt_ready_technical_checks_result);
        setTitle(R.string.appt_ready_upcoming_appointment);

        Intent intent = getIntent();
        appointment = intent.getParcelableExtra( APPOINTMENT );
        fromEmailLink = intent.getBooleanExtra(FROM_EMAIL_LINK, false);
        // A missing extra reads as false, so the screen then shows the failure state.
        techCheckPassed = intent.getBooleanExtra(TECH_CHECK_PASSED, false);

        techCheckResultBtn = (Button) findViewById(R.id.done_btn);
        techCheckResultBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNextActivity();
            }
        });

        // The layout's own content serves the passed case; only a failed check rewrites the image,
        // title, info text and button label.
        if(!techCheckPassed) {
            techCheckResultImage = (ImageView) findViewById(R.id.tech_check_result_image);
            techCheckResultImage.setImageResource(R.drawable.appt_ready_warning);

            techCheckResultTitle = (TextView) findViewById(R.id.tech_check_result_title_text);
            techCheckResultTitle.setText(R.string.appt_ready_tech_check_result_not_ready);

            MemberAppData.getInstance().getInstallationConfiguration();
            techCheckResultInfo = (TextView) findViewById(R.id.tech_check_result_info_text);

            techCheckResultInfo.setText(getString(R.string.appt_ready_tech_check_result_support));
            techCheckResultBtn.setText(R.string.misc_ok);
        }
    }

    /** Start a new intent which would bypass the the appointment readiness flow and go to appointments page **/
    public void startNextActivity(){
        Intent destinationPageIntent = new Intent(this, AfterLoginActivity.class);
        destinationPageIntent.putExtra(FINISH_APPOINTMENT_READINESS_FLOW, SHOW_APPOINTMENTS);
        // CLEAR_TOP returns to an existing AfterLoginActivity and removes the activities above it,
        // and finish closes this one, so back does not lead into the readiness flow.
        destinationPageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(destinationPageIntent);
        finish();
    }
}
