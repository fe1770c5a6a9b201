/*
 * Robolectric tests of the forgot-password form, which checks an email, last name and birth date
 * against the stub server. openForm reaches the form by failing the login three times and
 * accepting the offer that follows; resetWith then types the fields and submits. The tests check
 * the sent message and the way back to the tutorial, a typo mended by finger and keys, and the
 * messages for a wrong last name or an unknown email.
 */
package com.taldavo.android.member.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

/**
 * Forgot password with email, last name and birth date: the login screen offers it after the third
 * wrong password.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * Uses the stub's member email, so only the last name decides the outcome.
     */
    private void resetWith(final String lastName) throws Exception {
        resetWith(AppHost.MEMBER_EMAIL, lastName);
    }

    private void openForm() throws Exception {
        host.withStubServer().launch();
        host.click(R.id.tutorial_login);
        // Each round types a different wrong password, wrong-password-0 to wrong-password-2, so
        // three failed sign-ins pile up.
        for (int attempt = 0; attempt < 3; attempt++) {
            host.type(R.id.login_username_input, AppHost.MEMBER_EMAIL);
            host.type(R.id.login_password_input, "wrong-password-" + attempt);
            host.click(R.id.login_btn);
        }
        // The click on button1 accepts the reset offer, and the screen it returns must be the
        // form.
        assertEquals(ForgotPasswordActivity.class, host.click(R.id.button1).getClass());
    }

    private void resetWith(final String email, final String lastName) throws Exception {
        openForm();
        host.type(R.id.forgot_pw_email, email);
        host.type(R.id.forgot_pw_verify_last_name, lastName);
        // GregorianCalendar counts months from zero, so this is 12 April 1985, formatted the way
        // the app formats dates for the current activity.
        host.type(R.id.forgot_pw_verify_dob, Utils.getDateFormat(host.current())
                .format(new GregorianCalendar(1985, 3, 12).getTime()));
        host.click(R.id.forgot_pw_submit_btn);
    }

    @Test
    public void theMembersDetailsSendTheResetEmail() throws Exception {
        resetWith("Morgan");

        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(host.current()
                .getString(R.string.forgot_password_email_sent_message, AppHost.MEMBER_EMAIL, "(555) 010-0100")));
        assertEquals(TutorialActivity.class, host.click(R.id.button1).getClass()); // back to the start, to sign in anew
    }

    @Test
    public void byFingerAndKeysATypoInTheEmailIsMendedAfterTheDateIsPicked() throws Exception {
        openForm();
        host.touch(host.find(R.id.forgot_pw_email));
        // The email ends in .con, one letter off from the member's address.
        host.typeKeys("alex.morgan@example.con");
        host.touch(host.find(R.id.forgot_pw_verify_last_name));
        host.typeKeys("Morgan");
        ForgotEmailActivityTest.pickBirthDate(host, R.id.forgot_pw_verify_dob);
        host.touch(host.find(R.id.forgot_pw_email));
        // With the cursor at the end, the backspace removes the n and m replaces it, giving .com
        // even though the date was picked in between.
        host.typeKeys("\bm");
        host.click(R.id.forgot_pw_submit_btn);

        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(host.current()
                .getString(R.string.forgot_password_email_sent_message, AppHost.MEMBER_EMAIL, "(555) 010-0100")));
    }

    @Test
    public void detailsOfNoMemberShowTheVerifyFailedMessage() throws Exception {
        // The email and birth date are the same as before, but the stub does not pair this last
        // name with them.
        resetWith("Nobody");

        assertEquals(ForgotPasswordActivity.class, host.current().getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(
                host.current().getString(R.string.forgot_password_verify_failed_message, "(555) 010-0100")));
    }

    @Test
    public void anEmailOfNoMemberIsNotFound() throws Exception {
        resetWith("nobody.here@example.com", "Morgan");

        assertEquals(ForgotPasswordActivity.class, host.current().getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(
                host.current().getString(R.string.forgot_email_member_not_found_message, "(555) 010-0100")));
    }
}
