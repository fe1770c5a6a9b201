/*
 * Signs in a member who already has two-step verification on and tests the code-entry screen. The
 * right code reaches home, a wrong one shows the error, and a resent code voids the first. Typing
 * the whole code from the first box also works, and remembering the device skips the code next
 * time. signInAndAskForTheCode leaves each test on the code screen, and
 * StubServer.lastSignInCodeTextedTo supplies the code the server sent, so it must be read after
 * the send or resend click.
 */
package com.taldavo.android.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.consumerHome.ConsumerHomeActivity;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Sign-in of a member with two-step verification on: the code texted to their phone, entered in the app. */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorAuthenticationValidationActivityTest {

    /** A member of the stub server's data file who has two-step verification on. */
    private static final String MEMBER = "jordan.lee@example.com";

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    /** Signs in with email and password, then asks for the code on the screen that follows. */
    private Activity signInAndAskForTheCode() throws Exception {
        // For this member, sign-in alone stops on the two-step screen; its send button asks the
        // server to text a code.
        final Activity twoFactor = host.withStubServer().signIn(MEMBER, AppHost.MEMBER_PASSWORD);
        assertTrue(String.valueOf(twoFactor), twoFactor instanceof TwoFactorAuthenticationActivity);
        final Activity codeEntry = host.click(R.id.send_code_button_partial_auth);
        assertTrue(String.valueOf(codeEntry), codeEntry instanceof TwoFactorAuthenticationValidationActivity);
        return codeEntry;
    }

    /**
     * Needs six or more characters; a shorter or null code fails before verify is tapped.
     */
    private Activity enterCode(final String code) {
        final int[] digits = {R.id.code_digit1, R.id.code_digit2, R.id.code_digit3, R.id.code_digit4,
                R.id.code_digit5, R.id.code_digit6};
        for (int i = 0; i < digits.length; i++) {
            host.type(digits[i], code.substring(i, i + 1));
        }
        return host.click(R.id.verify_code_button);
    }

    @Test
    public void theTwoStepScreenShowsOneSendCode() throws Exception {
        final Activity twoFactor = host.withStubServer().signIn(MEMBER, AppHost.MEMBER_PASSWORD);

        // Collections.frequency counts exact matches, so a duplicated send-code label would give 2
        // and fail.
        assertEquals(host.visibleTexts().toString(), 1,
                Collections.frequency(host.visibleTexts(), twoFactor.getString(R.string.two_auth_send_code)));
    }

    @Test
    public void theMemberEntersTheCodeTextedToThemAndReachesHome() throws Exception {
        signInAndAskForTheCode();
        final String texted = StubServer.lastSignInCodeTextedTo(MEMBER);
        // A null here means no code was sent, so the test fails at this point rather than inside
        // enterCode.
        assertNotNull(texted);

        final Activity home = enterCode(texted);

        assertTrue(String.valueOf(home), home instanceof ShowPracticeProvidersActivity || home instanceof ConsumerHomeActivity);
        assertEquals(MEMBER, MemberAppData.getInstance().getMemberInfo().getEmail());
    }

    @Test
    public void aCodeTypedInOneGoAfterAFingerOnTheFirstBoxSignsIn() throws Exception {
        signInAndAskForTheCode();
        // The touch focuses the first box; typeKeys then sends key events, so the boxes must move
        // focus on their own for all six digits to land.
        host.touch(host.find(R.id.code_digit1));

        host.typeKeys(StubServer.lastSignInCodeTextedTo(MEMBER));
        final Activity home = host.click(R.id.verify_code_button);

        assertTrue(String.valueOf(home), home instanceof ShowPracticeProvidersActivity || home instanceof ConsumerHomeActivity);
    }

    @Test
    public void aWrongCodeShowsTheError() throws Exception {
        signInAndAskForTheCode();
        final String texted = StubServer.lastSignInCodeTextedTo(MEMBER);
        // Always differs in the first digit: a real code starting with 9 is met with 123456, and
        // any other real code with 987654.
        final String wrong = texted.startsWith("9") ? "123456" : "987654";

        final Activity screen = enterCode(wrong);

        assertTrue(String.valueOf(screen), screen instanceof TwoFactorAuthenticationValidationActivity);
        // A refused code leaves the member on this screen with the error view shown.
        assertEquals(View.VISIBLE, host.find(R.id.error_verification_code).getVisibility());
        assertTrue(host.visibleTexts().toString(),
                host.visibleTexts().contains(screen.getString(R.string.verification_code_invalid)));
    }

    @Test
    public void aResentCodeReplacesTheFirstOne() throws Exception {
        signInAndAskForTheCode();
        final String first = StubServer.lastSignInCodeTextedTo(MEMBER);

        host.click(R.id.resend_verification_code);

        // Read again after the resend, since the last code held for the member is now the new one.
        final String resent = StubServer.lastSignInCodeTextedTo(MEMBER);
        assertNotEquals(first, resent); // a new random code was texted (the same one comes once in a million)
        // The first code must now be refused, keeping the member on the code screen, before the
        // new code succeeds.
        assertTrue(enterCode(first) instanceof TwoFactorAuthenticationValidationActivity);
        final Activity home = enterCode(resent);
        assertTrue(String.valueOf(home), home instanceof ShowPracticeProvidersActivity || home instanceof ConsumerHomeActivity);
    }

    @Test
    public void aRememberedPhoneIsNotAskedForACodeAtTheNextSignIn() throws Exception {
        signInAndAskForTheCode();
        // The switch is flipped before the code is entered, so the choice goes along with the
        // successful verification.
        host.click(R.id.remember_device_switch);
        enterCode(StubServer.lastSignInCodeTextedTo(MEMBER));

        MemberAppData.invalidate(); // the app is started again later on this phone
        // A fresh launch may show the tutorial first; its login button leads to the same sign-in
        // form.
        if (host.launch() instanceof com.taldavo.android.member.activity.setup.TutorialActivity) {
            host.click(R.id.tutorial_login);
        }
        host.type(R.id.login_username_input, MEMBER);
        host.type(R.id.login_password_input, AppHost.MEMBER_PASSWORD);
        final Activity home = host.click(R.id.login_btn);

        assertTrue(String.valueOf(home), home instanceof ShowPracticeProvidersActivity || home instanceof ConsumerHomeActivity);
    }
}
