/*
 * Books an appointment through the request-form helpers, reads the booked Appointment from the
 * detail screen's intent and starts the readiness check for it. From there the tests walk the
 * screens by their buttons. One goes through reminders and the device check to a passed result,
 * one uses the details button to get back to the appointment, and one answers no and ends on the
 * other-device screen.
 */
package com.taldavo.android.member.activity.appointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.appointment.Appointment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The readiness check before a booked video appointment: the opening screen, text reminders, whether the
 * visit is on this device, the camera and microphone check, then the result.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckForAppointmentReadinessActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    /** Books an appointment and opens the readiness check for it, as the screen after sign-in does. */
    private Activity openReadinessCheck() throws Exception {
        RequestAppointmentActivityTest.bookAndOpenList(host);
        // The detail screen carries the appointment parcel under the extra named appointment, so
        // the check gets the same appointment the list opened.
        final Appointment booked = ShowAppointmentDetailActivityTest.openFirstAppointment(host)
                .getIntent().getParcelableExtra("appointment");
        // Started from the application context, which is why NEW_TASK is added.
        RuntimeEnvironment.getApplication().startActivity(CheckForAppointmentReadinessActivity
                .makeIntent(RuntimeEnvironment.getApplication(), false, booked, false)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return host.settle();
    }

    @Test
    public void theMemberOptsIntoTextRemindersAndPassesTheTechCheck() throws Exception {
        // Granting camera and microphone beforehand lets the tech check pass without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        assertEquals(CheckForAppointmentReadinessActivity.class, openReadinessCheck().getClass());

        assertEquals(TextRemindersActivity.class, host.click(R.id.continue_btn).getClass());
        host.type(R.id.phone_number_text, "(555) 010-0777");
        assertEquals(CheckDeviceForVisitActivity.class, host.click(R.id.continue_btn).getClass());

        final Activity result = host.click(R.id.yes_btn);

        assertEquals(ShowAppointmentReadinessResultsActivity.class, result.getClass());
        // With false as the default, a missing extra fails the test just as a failed check would.
        assertTrue(result.getIntent().getBooleanExtra("techCheckPassed", false));
    }

    @Test
    public void viewAppointmentDetailsOpensTheAppointmentsDetails() throws Exception {
        openReadinessCheck();
        // a finger's tap on the button
        assertEquals(ShowAppointmentDetailActivity.class, host.touch(host.find(R.id.view_details_btn)).getClass());
    }

    @Test
    public void aVisitOnAnotherDeviceSkipsTheTechCheck() throws Exception {
        openReadinessCheck();
        host.click(R.id.continue_btn);
        // Declining reminders skips the phone-number entry.
        host.click(R.id.no_thanks_btn);

        // Answering no to the device question ends on the other-device screen without the camera
        // and microphone step.
        assertEquals(VisitNotOnThisDeviceActivity.class, host.click(R.id.no_btn).getClass());
    }
}
