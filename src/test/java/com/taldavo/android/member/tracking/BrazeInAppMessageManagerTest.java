/*
 * Signs a member in and waits until the stub server has recorded the Braze event "Event_LN". It
 * then signs out and back in. The second sign-in must land on CheckForAppointmentActivity showing
 * the in-app message's "Welcome back" text. The modal's single button must then lead to one of the
 * two home screens.
 */
package com.taldavo.android.member.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.appointments.CheckForAppointmentActivity;
import com.taldavo.android.member.activity.consumerHome.ConsumerHomeActivity;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The in-app messages Braze's SDK is given for the member: the app holds one until its check for appointments
 * at sign-in has found none, then shows it on that screen and goes home when the member taps it.
 */
@RunWith(RobolectricTestRunner.class)
public class BrazeInAppMessageManagerTest {

    private static final String MEMBER = "riley.chen@example.com";

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theMembersInAppMessageIsShownAtTheNextSessionsSignInAndItsButtonTakesThemHome() throws Exception {
        host.withStubServer().signIn(MEMBER, AppHost.MEMBER_PASSWORD);
        // Polls up to 40 times with 500 ms sleeps, about 20 seconds, and calls settle between
        // tries. If the event never arrives, the loop just stops and the later assertions fail.
        for (int i = 0; i < 40 && !StubServer.brazeEventsReceived().contains("Event_LN"); i++) {
            Thread.sleep(500);
            host.settle();
        }

        // Clearing the account and relaunching starts a fresh session at the sign-in screen, where
        // the credentials are typed again.
        MemberAppData.getInstance().clearAccount();
        host.launch();
        host.type(R.id.login_username_input, MEMBER);
        host.type(R.id.login_password_input, AppHost.MEMBER_PASSWORD);
        final Activity screen = host.click(R.id.login_btn);

        assertEquals(CheckForAppointmentActivity.class, screen.getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Welcome back"));
        // This button id comes from the R class of Braze's UI library, not from the app's own R.
        final Activity home = host.click(com.braze.ui.R.id.com_braze_inappmessage_modal_button_single_one);

        assertTrue(home.getClass().getName(), home instanceof ConsumerHomeActivity || home instanceof ShowPracticeProvidersActivity);
    }
}
