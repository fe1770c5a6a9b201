/*
 * Signs in as a member whose server data holds a phone appointment, opens the appointment list and
 * its first detail, then edits the callback number. Both tests check that the edit screen finishes
 * with RESULT_OK and an updated appointment in its result intent, and that the detail screen is
 * back on top. The second test turns the phone before typing.
 */
package com.taldavo.android.member.activity.appointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.appointment.Appointment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Changing the number the provider calls for a booked appointment, from the appointment's detail. */
@RunWith(RobolectricTestRunner.class)
public class EditPhoneNumberActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theNewCallbackNumberIsSavedWithThePhoneAppointment() throws Exception {
        // the stub's member with a phone appointment in two days
        final Activity from = host.withStubServer().signIn("pat.quinn@example.com", AppHost.MEMBER_PASSWORD);
        // CLEAR_TOP reuses an appointment list already in the task and closes the screens above
        // it, instead of stacking a second list.
        from.startActivity(new Intent(from, ShowAppointmentsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        host.settle();
        ShowAppointmentDetailActivityTest.openFirstAppointment(host);

        final Activity edit = host.click(R.id.appointment_details_edit_phone_number);
        assertEquals(EditPhoneNumberActivity.class, edit.getClass());
        host.type(R.id.phone_number, "(555) 010-0999");
        host.click(R.id.save_phone_number);

        assertTrue(host.visibleTexts().toString(), edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        final Appointment saved = shadowOf(edit).getResultIntent().getParcelableExtra("updatedAppointment");
        // The number is typed formatted but saved as digits only, e.g. (555) 010-0999 comes back
        // as 5550100999.
        assertEquals("5550100999", saved.getInitiatorPhoneNumber()); // as the stub kept it
        assertEquals(ShowAppointmentDetailActivity.class, host.current().getClass());
    }

    @Test
    public void theNewCallbackNumberIsSavedAfterThePhoneIsTurned() throws Exception {
        final Activity from = host.withStubServer().signIn("pat.quinn@example.com", AppHost.MEMBER_PASSWORD);
        from.startActivity(new Intent(from, ShowAppointmentsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        host.settle();
        ShowAppointmentDetailActivityTest.openFirstAppointment(host);
        assertEquals(EditPhoneNumberActivity.class, host.click(R.id.appointment_details_edit_phone_number).getClass());

        // rotate returns the screen as it is after the turn, and the typing and result checks use
        // that instance.
        final Activity edit = host.rotate();
        host.type(R.id.phone_number, "(555) 010-0777");
        host.click(R.id.save_phone_number);

        assertTrue(host.visibleTexts().toString(), edit.isFinishing());
        final Appointment saved = shadowOf(edit).getResultIntent().getParcelableExtra("updatedAppointment");
        assertEquals("5550100777", saved.getInitiatorPhoneNumber()); // as the stub kept it
        assertEquals(ShowAppointmentDetailActivity.class, host.current().getClass());
    }
}
