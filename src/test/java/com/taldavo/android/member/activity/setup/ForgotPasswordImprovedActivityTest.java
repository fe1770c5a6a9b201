/*
 * Robolectric tests of the email-only password reset reached through the login help screen. The
 * stub member's email moves on to the success screen. An unknown email keeps the form open with a
 * message that contains the phone number.
 */
package com.taldavo.android.member.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgot password by email alone, from the login screen's link. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordImprovedActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    private void openFromLogin() throws Exception {
        host.withStubServer().launch();
        host.click(R.id.tutorial_login);
        host.click(R.id.login_need_help);
        // Each click returns the activity shown afterwards, so the third click must return the
        // reset form before a test types into it.
        assertEquals(ForgotPasswordImprovedActivity.class, host.click(R.id.login_assistance_forgot_password).getClass());
    }

    @Test
    public void theMembersEmailStartsAResetAndShowsTheSuccessScreen() throws Exception {
        openFromLogin();
        host.type(R.id.forgot_pw_email, AppHost.MEMBER_EMAIL);

        assertEquals(ForgotPasswordResetSuccessActivity.class, host.click(R.id.forgot_pw_submit_btn).getClass());
    }

    @Test
    public void anUnknownEmailShowsTheErrorAndStays() throws Exception {
        openFromLogin();
        host.type(R.id.forgot_pw_email, "nobody@example.com");

        // That the form stayed open is read from the activity the submit click returns.
        assertEquals(ForgotPasswordImprovedActivity.class, host.click(R.id.forgot_pw_submit_btn).getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("(555) 010-0100"));
    }
}
