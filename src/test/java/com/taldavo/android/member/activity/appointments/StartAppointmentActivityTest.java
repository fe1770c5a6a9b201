/*
 * Robolectric tests of StartAppointmentActivity, which is reached through an intent built from an
 * engagement id. A known id leads to that appointment's detail, and an unknown id leads on to the
 * providers screen. An appointment booked a few minutes ahead is shown right after sign-in, with a
 * button that starts the visit. Booking and opening the detail reuse helpers from the request and
 * detail tests, so those helpers' screens are the starting point here.
 */
package com.taldavo.android.member.activity.appointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.engagement.StartVisitActivity;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.appointment.Appointment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening an appointment from its link (engagement id), as the reminder and the e-mail link do. */
@RunWith(RobolectricTestRunner.class)
public class StartAppointmentActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * Starts the screen from the application context rather than from an activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is added; Android requires it for starts from a non-activity context.
     * Every test here passes true as the third makeIntent argument.
     */
    private Activity start(final String engagementId) {
        RuntimeEnvironment.getApplication().startActivity(StartAppointmentActivity
                .makeIntent(RuntimeEnvironment.getApplication(), engagementId, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return host.settle();
    }

    @Test
    public void aLinkToABookedAppointmentOpensItsDetail() throws Exception {
        RequestAppointmentActivityTest.bookAndOpenList(host);
        // The detail screen carries the appointment as its "appointment" parcelable extra; the
        // link is built from that appointment's engagement id.
        final Appointment booked = ShowAppointmentDetailActivityTest.openFirstAppointment(host)
                .getIntent().getParcelableExtra("appointment");

        final Activity screen = start(booked.getEngagementId().getEncryptedId());

        assertEquals(ShowAppointmentDetailActivity.class, screen.getClass());
        final Appointment shown = screen.getIntent().getParcelableExtra("appointment");
        // Compares the encrypted ids of the two appointments taken from intent extras rather than
        // the objects themselves.
        assertEquals(booked.getEngagementId().getEncryptedId(), shown.getEngagementId().getEncryptedId());
    }

    @Test
    public void anAppointmentDueSoonIsShownAfterSignInAndItsButtonOpensIt() throws Exception {
        // a phone with a front camera, as video visits need
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        RequestAppointmentActivityTest.bookAFewMinutesAhead(host);

        // Clears the signed-in account and relaunches so the due-soon check runs on a fresh
        // sign-in, with the booking made above still in place.
        MemberAppData.getInstance().clearAccount();
        host.launch();
        host.type(R.id.login_username_input, AppHost.MEMBER_EMAIL);
        host.type(R.id.login_password_input, AppHost.MEMBER_PASSWORD);
        // Because the booked appointment is due soon, the login tap is expected to land directly
        // on the detail screen instead of the home screen.
        final Activity reminder = host.click(R.id.login_btn);

        assertEquals(ShowAppointmentDetailActivity.class, reminder.getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("With Noor Haddad"));
        // The start-visit button on that detail must open the visit intake screen.
        assertEquals(StartVisitActivity.class, host.click(R.id.appointment_details_btnStartVisit).getClass());
    }

    @Test
    public void aLinkToAnUnknownAppointmentGoesOnToTheHomeScreen() throws Exception {
        // Signs in first so the link is handled for a signed-in member.
        host.withStubServer().signIn();

        final Activity screen = start("ap-unknown");

        // the appointment check finds no reminder due and goes on to the member's home
        assertEquals(ShowPracticeProvidersActivity.class, screen.getClass());
    }
}
