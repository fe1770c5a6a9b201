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
import org.robolectric.RuntimeEnvironment;

/** Changing the number the provider calls for a booked appointment, from the appointment's detail. */
@RunWith(RobolectricTestRunner.class)
public class EditPhoneNumberActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theNewCallbackNumberIsSavedWithTheAppointment() throws Exception {
        RequestAppointmentActivityTest.bookAndOpenList(host);
        final Appointment booked = ShowAppointmentDetailActivityTest.openFirstAppointment(host)
                .getIntent().getParcelableExtra("appointment");
        RuntimeEnvironment.getApplication().startActivity(EditPhoneNumberActivity
                .makeIntent(RuntimeEnvironment.getApplication(), booked.getEngagementId().getEncryptedId(),
                        booked.getInitiatorPhoneNumber())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        final Activity edit = host.settle();
        assertEquals(EditPhoneNumberActivity.class, edit.getClass());

        host.type(R.id.phone_number, "(555) 010-0999");
        host.click(R.id.save_phone_number);

        assertTrue(host.visibleTexts().toString(), edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        final Appointment saved = shadowOf(edit).getResultIntent().getParcelableExtra("updatedAppointment");
        assertEquals("5550100999", saved.getInitiatorPhoneNumber());
    }
}
