package com.taldavo.android.member.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's analytics: the events the screens report reach every tracker the app registers (the
 * Braze one is switched off in this build, so a recording tracker stands beside it).
 */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerCollectionTest {

    private final AppHost host = new AppHost();
    private final List<String> events = new ArrayList<>();

    @Before
    public void recordTheEvents() {
        MemberAppData.invalidate();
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
        assertEquals(events.toString(), 1, events.stream().filter("login"::equals).count());
        assertTrue(events.toString(), !events.contains("login failed"));
    }

    @Test
    public void aWrongPasswordIsTrackedAsAFailedSignIn() throws Exception {
        host.withStubServer().launch();
        host.click(R.id.tutorial_login);
        host.type(R.id.login_username_input, AppHost.MEMBER_EMAIL);
        host.type(R.id.login_password_input, "Wrong-password-1");
        host.click(R.id.login_btn);

        assertTrue(events.toString(), events.contains("login failed"));
        assertTrue(events.toString(), !events.contains("login"));
    }
}
