/*
 * Robolectric tests that launch the app through AppHost against the stub server and check the
 * first screen. The launch must land on TutorialActivity with its pager shown. The sign-up button
 * must lead to TellUsAboutYourselfActivity, and the log-in button to LoginActivity.
 */
package com.taldavo.android.member.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The welcome pages the app opens on, and their Log In and Sign Up buttons. */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theFirstLaunchShowsTheWelcomePagesAndSignUpOpensEnrollment() throws Exception {
        assertEquals(TutorialActivity.class, host.withStubServer().launch().getClass());
        assertTrue(host.find(R.id.pager).isShown());

        assertEquals(TellUsAboutYourselfActivity.class, host.click(R.id.tutorial_signup).getClass());
    }

    @Test
    public void logInOpensTheLoginScreen() throws Exception {
        host.withStubServer().launch();

        assertEquals(LoginActivity.class, host.click(R.id.tutorial_login).getClass());
    }
}
