/*
 * Robolectric tests of UpdatedTermsOfUseActivity, run through AppHost against the stub server.
 * Most tests sign in, open the terms screen directly and check where the save button (accept) and
 * the no-thanks link (decline) lead. One test signs in as a member the server flags for updated
 * terms, and checks that the prompt repeats until the terms are accepted and stops after that.
 * Declining must clear the account key as well as return to the sign-in screen.
 */
package com.taldavo.android.member.activity.setup;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.LoginActivity;
import com.taldavo.android.member.activity.LoginActivityTest;
import com.taldavo.android.member.activity.consumerHome.ConsumerHomeActivity;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.activity.settings.SettingsActivity;
import com.taldavo.android.member.entities.MemberAppData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Accepting the updated terms of use while signed in; the app then goes on to the settings. */
@RunWith(RobolectricTestRunner.class)
public class UpdatedTermsOfUseActivityTest {

    /** A member of the stub server's data file whose terms of use were updated since they last accepted them. */
    private static final String UPDATED_TERMS_MEMBER = "jamie.fox@example.com";

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theMemberAcceptsTheUpdatedTerms() throws Exception {
        openTheUpdatedTermsSignedIn();

        final Activity next = host.click(R.id.btn_Save);

        assertTrue(next.getClass().getName(), next instanceof SettingsActivity);
    }

    @Test
    public void decliningTheUpdatedTermsSignsTheMemberOut() throws Exception {
        openTheUpdatedTermsSignedIn();

        final Activity next = host.click(R.id.link_noThanks);

        // A null account key in MemberAppData shows that the decline signed the member out, not
        // just that the screen changed.
        assertNull(MemberAppData.getInstance().getAccountKey());
        assertTrue(next.getClass().getName(), next instanceof LoginActivity);
    }

    @Test
    public void aMemberWithUpdatedTermsIsAskedAtSignInUntilTheyAccept() throws Exception {
        // Signing in with this member's credentials goes straight to the terms, without the direct
        // start the other tests use.
        assertTrue(host.withStubServer().signIn(UPDATED_TERMS_MEMBER, AppHost.MEMBER_PASSWORD)
                instanceof UpdatedTermsOfUseActivity);
        assertTrue(host.click(R.id.link_noThanks) instanceof LoginActivity);
        assertNull(MemberAppData.getInstance().getAccountKey());

        // Declining left the sign-in screen up, so the second sign-in types into it. The terms
        // must be asked again because they were never accepted.
        assertTrue(signInAgain() instanceof UpdatedTermsOfUseActivity);
        final Activity home = host.click(R.id.btn_Save);
        // The home screen can be either of the two types isHome allows. The visible texts are
        // added to the failure message.
        assertTrue(home + " " + host.visibleTexts(), isHome(home));

        // Clearing the account and relaunching signs out without the decline path. The third
        // sign-in must then skip the terms, now that they were accepted.
        MemberAppData.getInstance().clearAccount();
        host.launch();
        assertTrue(isHome(signInAgain()));
    }

    @Test
    public void theUpdatedTermsAreStillShownAfterThePhoneIsTurnedAndCanBeAccepted() throws Exception {
        openTheUpdatedTermsSignedIn();

        // rotate recreates the screen as a turned phone would. The terms must still be the shown
        // screen, and its save button must still lead on.
        final Activity turned = host.rotate();

        assertTrue(String.valueOf(turned), turned instanceof UpdatedTermsOfUseActivity);
        final Activity next = host.click(R.id.btn_Save);
        assertTrue(next + " " + host.visibleTexts(), next instanceof SettingsActivity);
    }

    /** Signs in as the member with updated terms from the sign-in screen; returns the screen that follows. */
    private Activity signInAgain() {
        host.type(R.id.login_username_input, UPDATED_TERMS_MEMBER);
        host.type(R.id.login_password_input, AppHost.MEMBER_PASSWORD);
        return host.click(R.id.login_btn);
    }

    /**
     * Sign-in can land on either of these two screen types, so both count as home.
     */
    private static boolean isHome(final Activity screen) {
        return screen instanceof ShowPracticeProvidersActivity || screen instanceof ConsumerHomeActivity;
    }

    private void openTheUpdatedTermsSignedIn() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Signs in as the default member, then starts the terms screen from the application
        // context over whatever screen the sign-in opened. settle must then report the terms
        // screen, so each test begins from it.
        host.withStubServer().signIn().startActivity(UpdatedTermsOfUseActivity.makeIntent(app));
        assertTrue(host.settle() instanceof UpdatedTermsOfUseActivity);
    }
}
