/*
 * Checks the events the screens report through MemberAppData's EventTrackerCollection. Before each
 * test, a fresh MemberAppData gets a recording tracker that logs launch, login and failed-login
 * calls as strings. Two tests read that list. A third test checks which Braze event names the stub
 * server received after sign-in and part of the intake.
 */
package com.taldavo.android.member.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.engagement.VisitSteps;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's analytics: the events the screens report reach every tracker the app registers (a
 * recording tracker stands beside the Braze one, whose SDK sends them on to the stub server).
 */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerCollectionTest {

    private final AppHost host = new AppHost();
    /**
     * The recording tracker fills this list in the order the app calls it.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void recordTheEvents() {
        // invalidate drops the previous test's MemberAppData, so the tracker added here is the
        // only recorder on the instance the app then uses.
        MemberAppData.invalidate();
        // Only three callbacks record anything. The init and destroy overrides do nothing, and
        // every other event is left to BaseEventTracker.
        MemberAppData.getInstance().getEventTrackerCollection().addTracker(new BaseEventTracker() {
            @Override
            public void initializeTracking(final android.app.Application app) {
            }

            @Override
            public void destroyTracking() {
            }

            @Override
            public void trackAppLaunchFromSplash(final Activity activity, final Intent intent) {
                events.add("launch");
            }

            @Override
            public void trackSuccessfulLogin() {
                events.add("login");
            }

            @Override
            public void trackLoginFail() {
                events.add("login failed");
            }
        });
    }

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theLaunchAndASuccessfulSignInAreTracked() throws Exception {
        host.withStubServer().signIn();

        assertTrue(events.toString(), events.contains("launch"));
        // Exactly one login event is allowed. A second report for the same sign-in fails this
        // check just as none would.
        assertEquals(events.toString(), 1, events.stream().filter("login"::equals).count());
        assertTrue(events.toString(), !events.contains("login failed"));
    }

    @Test
    public void signInAndAVisitStepReachBrazeWhoseRequestsReachTheStub() throws Exception {
        host.withStubServer().signIn();
        VisitSteps.startIntake(host, VisitSteps.provider("pv-201", "Maria", "Lopez", "Family Medicine"), null);
        host.click(R.id.get_started_ContinueBtn);
        VisitSteps.fromYourVisitToPayment(host);

        // Waits up to 40 × 500 ms, about 20 seconds, for the last of the three expected events.
        // The two earlier events are only checked after the wait.
        for (int i = 0; i < 40 && !StubServer.brazeEventsReceived().contains("Event_VD_PA_V"); i++) {
            Thread.sleep(500);
            host.settle();
        }
        final List<String> received = StubServer.brazeEventsReceived();
        assertTrue(received.toString(), received.contains("Event_LN"));
        assertTrue(received.toString(), received.contains("Event_ED"));
        assertTrue(received.toString(), received.contains("Event_VD_PA_V"));
    }

    @Test
    public void aWrongPasswordIsTrackedAsAFailedSignIn() throws Exception {
        // Opens the sign-in from the tutorial screen and submits the member's email with a wrong
        // password, so only the failure callback may fire.
        host.withStubServer().launch();
        host.click(R.id.tutorial_login);
        host.type(R.id.login_username_input, AppHost.MEMBER_EMAIL);
        host.type(R.id.login_password_input, "Wrong-password-1");
        host.click(R.id.login_btn);

        assertTrue(events.toString(), events.contains("login failed"));
        assertTrue(events.toString(), !events.contains("login"));
    }
}
