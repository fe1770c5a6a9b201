/*
 * Runs email-and-password sign-in and what follows it, under Robolectric against the server the
 * host starts. Most tests sign in through host helpers, then check the screen in front, the member
 * data singleton and what the server recorded, such as the push token or an active visit. Several
 * tests clear the account in the singleton and launch again, which brings back the sign-in screen
 * on a device that has signed in before. The private helpers build shared states.
 * leaveAVisitInTheWaitingRoomAndSignInAgain leaves a visit waiting and signs in again, and
 * tryAWrongPassword needs the sign-in screen already in front.
 */
package com.taldavo.android.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.consumerHome.ConsumerHomeActivity;
import com.taldavo.android.member.activity.engagement.VisitSteps;
import com.taldavo.android.member.activity.engagement.WaitingRoomActivity;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.activity.setup.CompleteEnrollmentActivity;
import com.taldavo.android.member.activity.setup.ForgotPasswordActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in with the member's email and password, from the tutorial's Log In button. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theMemberSignsInWithEmailAndPassword() throws Exception {
        final Activity screen = host.withStubServer().signIn();

        // Prints the screen and its visible texts to standard output for diagnosis; it asserts
        // nothing.
        System.out.println("Screen: " + screen.getClass().getName() + " " + host.visibleTexts());
        // A non-null account key is taken as proof the sign-in completed. The wrong-password and
        // backed-out tests assert that it stays null.
        assertNotNull(MemberAppData.getInstance().getAccountKey());
        assertEquals(AppHost.MEMBER_EMAIL, MemberAppData.getInstance().getMemberInfo().getEmail());
        // after the post-login checks (AfterLoginActivity) the member lands on the home screen
        assertTrue(screen.getClass().getName(),
                screen instanceof ShowPracticeProvidersActivity || screen instanceof ConsumerHomeActivity);
    }

    @Test
    public void aMemberWhoDoesNotAllowThePhoneAndNearbyDevicesPermissionsStillGetsIn() throws Exception {
        // Robolectric shows no permission dialog: each question comes back without a grant
        final Activity screen = host.withStubServer().signInAllowingLocationOnly(AppHost.MEMBER_EMAIL, AppHost.MEMBER_PASSWORD);

        // Either home screen proves that the unanswered phone and nearby-devices questions did not
        // block sign-in.
        assertTrue(screen.getClass().getName(),
                screen instanceof ShowPracticeProvidersActivity || screen instanceof ConsumerHomeActivity);
    }

    @Test
    public void afterSignInTheServerKeepsThePhonesPushToken() throws Exception {
        host.withStubServer().signIn();

        // The server must hold exactly the token the host's messaging shadow hands out, so the app
        // must have sent it after sign-in.
        assertEquals(AppHost.FirebaseMessagingShadow.TOKEN, host.server().pushTokenOf(AppHost.MEMBER_EMAIL));
    }

    @Test
    public void biometricSignInTickedAtSignInSignsInOnTheNextLaunchWithoutAPassword() throws Exception {
        // withEnrolledBiometric comes before signIn so that a biometric is available when the
        // sign-in ticks the biometric option passed as its last argument.
        host.withStubServer().withEnrolledBiometric().signIn(AppHost.MEMBER_EMAIL, AppHost.MEMBER_PASSWORD,
                R.id.login_biometric_setup);
        // The first sensor touch, right after ticking the option, must already end on a home
        // screen.
        final Activity home = host.touchBiometricSensor();
        assertTrue(home.getClass().getName(), home instanceof ShowPracticeProvidersActivity || home instanceof ConsumerHomeActivity);

        // clearAccount drops the signed-in member from the singleton, so the relaunch starts
        // signed out. The second touch must then sign in with no password typed.
        MemberAppData.getInstance().clearAccount();
        host.launch();
        final Activity screen = host.touchBiometricSensor();

        // The member's email comes back through the sensor touch alone, since nothing was typed
        // after clearing.
        assertEquals(AppHost.MEMBER_EMAIL, MemberAppData.getInstance().getMemberInfo().getEmail());
        assertTrue(screen.getClass().getName(), screen instanceof ShowPracticeProvidersActivity
                || screen instanceof ConsumerHomeActivity);
    }

    @Test
    public void aMemberWithTwoStepVerificationWhoTicksBiometricSignInIsStillAskedForTheCode() throws Exception {
        host.withStubServer().withEnrolledBiometric().signIn("jordan.lee@example.com", AppHost.MEMBER_PASSWORD,
                R.id.login_biometric_setup);

        // For a member with two-step verification, the touch leads to the code screen rather than
        // home, so the biometric option does not skip the second step.
        final Activity screen = host.touchBiometricSensor();

        assertTrue(screen + " " + host.visibleTexts(), screen instanceof TwoFactorAuthenticationActivity);
    }

    @Test
    public void backingOutOfTheEnrollmentFormLeavesTheAppRunning() throws Exception {
        // This member and password lead to the enrolment form after sign-in instead of a home
        // screen.
        final Activity form = host.withStubServer().signIn("taylor.brooks@example.com", "Temporary2024!");
        assertTrue(String.valueOf(form), form instanceof CompleteEnrollmentActivity);

        // onBackPressed is called on the activity directly, and settle then lets the resulting
        // navigation finish before the screen is checked.
        host.current().onBackPressed();
        final Activity screen = host.settle();

        assertFalse(String.valueOf(screen), screen instanceof CompleteEnrollmentActivity);
        // Backing out must leave no account key, so the member is not left half signed in.
        assertNull(MemberAppData.getInstance().getAccountKey());
    }

    @Test
    public void aVisitInProgressIsResumedAtSignIn() throws Exception {
        leaveAVisitInTheWaitingRoomAndSignInAgain();

        // button1 of the resume question must open exactly WaitingRoomActivity, compared by class
        // rather than by instanceof.
        assertEquals(WaitingRoomActivity.class, host.click(R.id.button1).getClass());
    }

    @Test
    public void aVisitInProgressIsCancelledAtSignInAndTheMemberGoesHome() throws Exception {
        leaveAVisitInTheWaitingRoomAndSignInAgain();
        // button2 of the same question cancels the visit; afterwards a home screen must be in
        // front and the server must report no active visit.
        host.click(R.id.button2);

        assertTrue(host.current().getClass().getName(), host.current() instanceof ShowPracticeProvidersActivity
                || host.current() instanceof ConsumerHomeActivity);
        assertFalse(host.server().hasActiveVisit(AppHost.MEMBER_EMAIL));
    }

    /** Starts a visit up to the waiting room, then signs in again from the sign-in screen: the member is asked to resume it. */
    private void leaveAVisitInTheWaitingRoomAndSignInAgain() throws Exception {
        host.withStubServer().signIn();
        // Walks a visit with one provider through intake, the get-started step and payment with
        // the shared VisitSteps helpers, so the server holds an active visit.
        VisitSteps.startIntake(host, VisitSteps.provider("pv-201", "Maria", "Lopez", "Family Medicine"), null);
        host.click(R.id.get_started_ContinueBtn);
        VisitSteps.fromYourVisitToPayment(host);
        assertEquals(WaitingRoomActivity.class, VisitSteps.payAndWait(host).getClass());
        assertTrue(host.server().hasActiveVisit(AppHost.MEMBER_EMAIL));

        // After clearing the account and relaunching, the member signs in by typing into the
        // sign-in fields, not through host.signIn, so the resume question stays on screen for the
        // caller.
        MemberAppData.getInstance().clearAccount();
        host.launch();
        host.type(R.id.login_username_input, AppHost.MEMBER_EMAIL);
        host.type(R.id.login_password_input, AppHost.MEMBER_PASSWORD);
        host.click(R.id.login_btn);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts()
                .contains(RuntimeEnvironment.getApplication().getString(R.string.join_visit_popup_text)));
    }

    @Test
    public void aWrongPasswordIsRefusedWithAMessage() throws Exception {
        // Opens the tutorial and clicks its Log In button so tryAWrongPassword finds the sign-in
        // fields in front.
        host.withStubServer().launch();
        host.click(R.id.tutorial_login);
        final Activity screen = tryAWrongPassword();

        assertTrue(screen.getClass().getName(), screen instanceof LoginActivity);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts()
                .contains(RuntimeEnvironment.getApplication().getString(R.string.login_invalid_credentials)));
        // A refused password must store no account key.
        assertNull(MemberAppData.getInstance().getAccountKey());
    }

    @Test
    public void thePasswordFieldShowsItsLabelAndMasksWhatIsTyped() throws Exception {
        host.withStubServer().launch();
        host.click(R.id.tutorial_login);
        host.type(R.id.login_password_input, AppHost.MEMBER_PASSWORD);

        final View password = host.find(R.id.login_password_input);
        // login_password_input is a compound view: the EditText and its TextInputLayout are found
        // inside it by their own ids.
        final EditText field = password.findViewById(R.id.floating_label_edit_text);
        final TextInputLayout box = password.findViewById(R.id.floating_label_layout);
        assertTrue(String.valueOf(field.getTransformationMethod()),
                field.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The laid-out text is the transformed one, so with masking it differs from the typed
        // password even though the field still holds it.
        assertNotEquals(AppHost.MEMBER_PASSWORD, field.getLayout().getText().toString());
        // the label is the hint the box draws around the field it holds
        assertSame(field, box.getEditText());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.password_label), box.getHint());
    }

    @Test
    public void theThirdWrongPasswordOffersAPasswordReset() throws Exception {
        host.withStubServer().launch();
        host.click(R.id.tutorial_login);
        // Three wrong passwords in a row on the same screen must bring up the failed-attempt
        // helper text, and button1 of that message then opens password reset.
        tryAWrongPassword();
        tryAWrongPassword();
        tryAWrongPassword();
        assertTrue(host.visibleTexts().toString(), host.visibleTexts()
                .contains(RuntimeEnvironment.getApplication().getString(R.string.login_failed_attempt_helper)));

        final Activity reset = host.click(R.id.button1);

        assertTrue(reset.getClass().getName(), reset instanceof ForgotPasswordActivity);
    }

    @Test
    public void aMemberMovedToTheNewAppIsPromptedToInstallIt() throws Exception {
        // For this member, sign-in ends on a notice to install another app instead of a home
        // screen.
        host.withStubServer().signIn("quinn.hayes@example.com", AppHost.MEMBER_PASSWORD);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts()
                .contains("Your care has moved to our new app. Install it to keep seeing your providers."));

        host.find(R.id.converge_update_button).performClick();

        // getNextStartedActivity returns and removes the oldest intent the app started, so the
        // store intent is read first and the terms-of-use intent on the next call.
        final Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://apps.example.com/store/telehealth-member", store.getDataString());
        host.find(R.id.converge_terms_of_use_button).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    /**
     * Types the member's email with a wrong password and submits, returning the screen after the
     * click. It does no navigation of its own, so the sign-in screen must already be in front.
     */
    private Activity tryAWrongPassword() {
        host.type(R.id.login_username_input, AppHost.MEMBER_EMAIL);
        host.type(R.id.login_password_input, "NotThePassword1");
        return host.click(R.id.login_btn);
    }
}
