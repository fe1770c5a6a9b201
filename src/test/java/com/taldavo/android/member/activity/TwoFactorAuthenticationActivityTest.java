/*
 * Covers the prompt to turn on two-step verification, shown at sign-in to a member who has it
 * optional and no confirmed phone. signIn brings the prompt up. From there the tests either accept
 * and finish setup with the code the server last texted, accept but stop before the code and
 * resume at the next sign-in, or decline. isHome accepts either landing screen after sign-in, and
 * enterCode types one digit per box before tapping verify.
 */
package com.taldavo.android.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
import org.robolectric.RuntimeEnvironment;

/** Where two-step verification is optional, a member without a confirmed phone is asked at sign-in to turn it on. */
@RunWith(RobolectricTestRunner.class)
public class TwoFactorAuthenticationActivityTest {

    /** A member of the stub server's data file for whom two-step verification is optional, with no phone set up for it. */
    private static final String MEMBER = "drew.kim@example.com";

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    /** Signs in with email and password; the question whether to turn on two-step verification is shown. */
    private void signIn() throws Exception {
        // Every test starts from the prompt this leaves on screen, so it must run before any
        // button is clicked.
        host.withStubServer().signIn(MEMBER, AppHost.MEMBER_PASSWORD);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts()
                .contains(RuntimeEnvironment.getApplication().getString(R.string.two_factor_opt_in_dialog_text)));
    }

    private static boolean isHome(final Activity screen) {
        return screen instanceof ShowPracticeProvidersActivity || screen instanceof ConsumerHomeActivity;
    }

    @Test
    public void theMemberSetsUpTwoStepVerificationWithTheirPhone() throws Exception {
        signIn();
        // As the outcomes of these tests show, button1 accepts the prompt and button2 declines it.
        final Activity setup = host.click(R.id.button1);
        assertTrue(String.valueOf(setup), setup instanceof TwoFactorAuthenticationActivity);
        host.type(R.id.two_auth_phone_number, "6175550177");

        final Activity codeEntry = host.click(R.id.send_code_button);

        assertTrue(String.valueOf(codeEntry), codeEntry instanceof TwoFactorAuthenticationValidationActivity);
        final Activity home = enterCode(StubServer.lastSignInCodeTextedTo(MEMBER));
        assertTrue(home + " " + host.visibleTexts(), isHome(home));
    }

    /**
     * Needs a code of at least six characters; a shorter or null code fails in substring before
     * verify is tapped.
     */
    private Activity enterCode(final String code) {
        final int[] digits = {R.id.code_digit1, R.id.code_digit2, R.id.code_digit3, R.id.code_digit4,
                R.id.code_digit5, R.id.code_digit6};
        for (int i = 0; i < digits.length; i++) {
            // Each digit goes to its own box in order, e.g. a code of 482913 puts 4 in the first
            // box and 3 in the sixth.
            host.type(digits[i], code.substring(i, i + 1));
        }
        return host.click(R.id.verify_code_button);
    }

    @Test
    public void aMemberWhoLeftTheSetupHalfDoneFinishesItAtTheNextSignIn() throws Exception {
        signIn();
        host.click(R.id.button1);
        host.type(R.id.two_auth_phone_number, "6175550177");
        assertTrue(host.click(R.id.send_code_button) instanceof TwoFactorAuthenticationValidationActivity);
        // the member leaves before entering the code, and signs in again later
        MemberAppData.getInstance().clearAccount();
        host.launch();
        host.type(R.id.login_username_input, MEMBER);
        host.type(R.id.login_password_input, AppHost.MEMBER_PASSWORD);
        assertTrue(host.click(R.id.login_btn) instanceof TwoFactorAuthenticationActivity);
        // The screen shows the last four digits of the phone entered earlier, proving the number
        // was kept.
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("0177"));

        assertTrue(host.click(R.id.send_code_button_partial_auth) instanceof TwoFactorAuthenticationValidationActivity);
        final Activity home = enterCode(StubServer.lastSignInCodeTextedTo(MEMBER));
        assertTrue(home + " " + host.visibleTexts(), isHome(home));
    }

    @Test
    public void theMemberDeclinesAndIsSignedIn() throws Exception {
        signIn();

        final Activity home = host.click(R.id.button2);

        assertTrue(home + " " + host.visibleTexts(), isHome(home));
        // Declining still signs in, as the same member who typed their email.
        assertEquals(MEMBER, MemberAppData.getInstance().getMemberInfo().getEmail());
    }
}
