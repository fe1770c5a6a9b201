/*
 * Robolectric tests of the sign-up form reached from the tutorial, run against the stub server
 * with location permission granted and device location off. fillIn opens the form and types every
 * required field, and enroll taps Done after it. enrollWithHealthPlan also picks a plan by name
 * and enters a subscriber id before tapping Done. Each test then checks where the server's answer
 * sends the member: signed in, refused on the form, an existing-account, partial or multiple match
 * screen, a health plan check screen, or the no-self-pay refusal.
 */
package com.taldavo.android.member.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.states.State;
import com.taldavo.android.member.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

/** Enroll a new member from the tutorial's Sign Up, and what the server's answers lead to. */
@RunWith(RobolectricTestRunner.class)
public class TellUsAboutYourselfActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    /** Opens the enrollment form from the tutorial's Sign Up. */
    private void openForm() throws Exception {
        // the member allowed location earlier, and the phone's location is off
        final Application app = RuntimeEnvironment.getApplication();
        // Both settings are put on the Robolectric shadows before launch, so the activity finds
        // them already in place when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        host.withStubServer().launch();
        assertEquals(TellUsAboutYourselfActivity.class, host.click(R.id.tutorial_signup).getClass());
    }

    /** Opens the form from the tutorial's Sign Up and fills it in as the user does, then taps Done. */
    private void enroll(final String first, final String last, final int birthYear, final String email) throws Exception {
        fillIn(first, last, birthYear, email);
        host.click(R.id.tell_us_about_yourself_btnDone);
    }

    /** Fills in the form as {@link #enroll} does, then chooses the health plan and enters the subscriber id, then taps Done. */
    private Activity enrollWithHealthPlan(final String plan, final String subscriberId) throws Exception {
        fillIn("Jamie", "Quinn", 1991, "jamie.quinn@example.com");
        assertTrue(host.find(R.id.health_plan_view_filter).isShown()); // the form offers the plans
        chooseNamed(R.id.health_plan_view_filter, plan);
        host.find(R.id.health_plan_primarySubscriber_yesButton).performClick();
        host.type(R.id.health_plan_subscriber_id, subscriberId);
        return host.click(R.id.tell_us_about_yourself_btnDone);
    }

    private void fillIn(final String first, final String last, final int birthYear, final String email) throws Exception {
        openForm();
        host.type(R.id.tell_us_about_yourself_first_name, first);
        host.type(R.id.tell_us_about_yourself_last_name, last);
        // Month 3 is April because GregorianCalendar counts months from zero. Only birthYear
        // varies between callers, so the stub can match members on last name and birth date.
        host.type(R.id.tell_us_about_yourself_dob, Utils.getDateFormat(host.current())
                .format(new GregorianCalendar(birthYear, 3, 12).getTime()));
        // choose skips hidden or too-short drop-downs, so a field the form hides is left as it is
        // instead of failing the test.
        choose(R.id.biologicalSexSpinner, 1);
        choose(R.id.tell_us_about_yourself_location_country_view_filter, 2);
        choose(R.id.tell_us_about_yourself_location_state_view_filter, 2);
        host.type(R.id.tell_us_about_yourself_address1, "12 Harbor Street");
        host.type(R.id.tell_us_about_yourself_city, "Boston");
        choose(R.id.tell_us_about_yourself_address_state_filter, 2);
        host.type(R.id.tell_us_about_yourself_zip_code, "02110");
        host.type(R.id.tell_us_about_yourself_phoneNumber, "6175550123");
        host.type(R.id.tell_us_about_yourself_email, email);
        host.type(R.id.tell_us_about_yourself_email_reentry, email);
        // fillIn always types this password; the weak-password test types over it afterwards.
        host.type(R.id.tell_us_about_yourself_password, "Sunrise2024!");
        host.<CheckBox>find(R.id.tell_us_about_yourself_checkbox_TOU).setChecked(true);
    }

    /** Chooses the entry with this name in the drop-down. */
    private void chooseNamed(final int spinnerId, final String name) {
        // Scans the entries in order and picks the first whose name matches exactly: State entries
        // compare by getName, and any other item by its string form. No match throws
        // AssertionError, so a missing plan or state fails the test where choose would pass
        // silently.
        final Spinner spinner = host.find(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            final Object item = spinner.getItemAtPosition(i);
            if (name.equals(item instanceof State ? ((State) item).getName() : String.valueOf(item))) {
                spinner.setSelection(i);
                host.settle();
                return;
            }
        }
        throw new AssertionError("no " + name + " to choose");
    }

    /**
     * Same guard as in the complete-enrollment test: only a shown drop-down with more entries than
     * the position is changed.
     */
    private void choose(final int spinnerId, final int position) {
        final Spinner spinner = host.find(spinnerId);
        if (spinner.isShown() && spinner.getCount() > position) {
            spinner.setSelection(position);
            host.settle();
        }
    }

    @Test
    public void aNewMemberEnrollsAndIsSignedIn() throws Exception {
        enroll("Jordan", "Rivers", 1990, "jordan.rivers@example.com");

        // The singleton app data holds the new email, which shows that enrollment ended with the
        // member signed in.
        assertEquals("jordan.rivers@example.com", MemberAppData.getInstance().getMemberInfo().getEmail());
    }

    @Test
    public void aWeakPasswordIsRefusedWithThePasswordRules() throws Exception {
        fillIn("Jordan", "Rivers", 1990, "jordan.rivers@example.com");
        // Typing over the good password leaves a password without digits, which the form refuses
        // before going on.
        host.type(R.id.tell_us_about_yourself_password, "sunrise");

        host.click(R.id.tell_us_about_yourself_btnDone);

        assertEquals(TellUsAboutYourselfActivity.class, host.current().getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("The password must contain a number."));
    }

    @Test
    public void anEmailInUseIsRefused() throws Exception {
        // The stub's existing member email makes the server refuse the new account, so the form
        // stays open.
        enroll("Jordan", "Rivers", 1990, AppHost.MEMBER_EMAIL);

        assertEquals(TellUsAboutYourselfActivity.class, host.current().getClass());
    }

    @Test
    public void anExistingMemberIsSentToTheExistingAccountScreen() throws Exception {
        // This name and birth date match a member the stub already has, under another email.
        enroll("Alex", "Morgan", 1985, "alex.other@example.com");

        assertEquals(ExistingAccountWebEnrolledActivity.class, host.current().getClass());
    }

    @Test
    public void aMemberWhoEnrolledWithTheAppIsSentToTheMobileExistingAccountScreen() throws Exception {
        enroll("Drew", "Kim", 1993, "drew.other@example.com");

        assertEquals(ExistingAccountMobileEnrolledActivity.class, host.current().getClass());
    }

    @Test
    public void anotherFirstNameWithAMembersLastNameAndBirthDateIsAPartialMatch() throws Exception {
        // Only the first name differs from that member's, which the server treats as a partial
        // match.
        enroll("Sam", "Morgan", 1985, "sam.morgan@example.com");

        assertEquals(PartialMatchActivity.class, host.current().getClass());
    }

    @Test
    public void aPlanCheckedInRealTimeAsksToCheckTheCoverageFirst() throws Exception {
        final Activity check = enrollWithHealthPlan("Commonwealth Care HMO", "CCH4410027");

        assertEquals(EDICheckActivity.class, check.getClass());
        assertTrue(host.visibleTexts().contains(check.getString(R.string.edi_check_header)));
    }

    @Test
    public void aSubscriberNotOnTheFeedOfAFeedControlledPlanIsSentToItsScreen() throws Exception {
        final Activity screen = enrollWithHealthPlan("Harbor Employer Plan", "HEP7777");

        assertEquals(EDIHealthPlanFeedControlledActivity.class, screen.getClass());
    }

    @Test
    public void aPlanWhoseEligibilityServiceCantAnswerEnrollsWithTheBestEffortScreen() throws Exception {
        final Activity screen = enrollWithHealthPlan("Pioneer Valley Health", "PVH31415");

        assertEquals(EDIHealthPlanErrorBestEffortActivity.class, screen.getClass());
        assertNotNull(MemberAppData.getInstance().getAccountKey()); // the member was enrolled
    }

    @Test
    public void withoutAPlanAStateThatDoesntAllowSelfPayIsRefused() throws Exception {
        fillIn("Jamie", "Quinn", 1991, "jamie.quinn@example.com");
        // Choosing Texas by name replaces the state fillIn picked by position. No plan is chosen,
        // so the state's rules decide the outcome.
        chooseNamed(R.id.tell_us_about_yourself_location_state_view_filter, "Texas");

        final Activity screen = host.click(R.id.tell_us_about_yourself_btnDone);

        assertEquals(AccountNotFoundBecauseNoDTCActivity.class, screen.getClass());
    }

    @Test
    public void aLastNameAndBirthDateOfSeveralMembersIsAMultipleMatch() throws Exception {
        // This last name and birth date fit more than one stub member.
        enroll("Jamie", "Parker", 1975, "jamie.parker@example.com");

        assertEquals(MultipleMatchActivity.class, host.current().getClass());
    }
}
