/*
 * Robolectric test that walks from the tutorial through the sign-in help link to both recovery
 * screens on the stub server.
 */
package com.taldavo.android.member.activity.setup;

import static org.junit.Assert.assertTrue;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login help, from the sign-in screen's help link, leading to recovering the email or resetting the password. */
@RunWith(RobolectricTestRunner.class)
public class LoginAssistanceActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theHelpLinkLeadsToEmailRecoveryAndPasswordReset() throws Exception {
        host.withStubServer().launch();
        host.click(R.id.tutorial_login);
        assertTrue(host.click(R.id.login_need_help) instanceof LoginAssistanceActivity);

        assertTrue(host.click(R.id.login_assistance_forgot_email) instanceof ForgotEmailActivity);
        // Finishing the email form and settling brings back the help screen, so its second button
        // can be clicked.
        host.current().finish();
        host.settle();
        assertTrue(host.click(R.id.login_assistance_forgot_password) instanceof ForgotPasswordImprovedActivity);
    }
}
