/*
 * Robolectric tests of AddDependentActivity. fillForm signs in, opens the form, and fills in a
 * child's name, birth date and sex. The age check, the health plan set with choosePlan, and the
 * member's state then decide the outcome: the form finishes with the new dependent as its result,
 * stays open with an error, or hands over to one of the eligibility screens. addWithHealthPlan
 * keeps its form in the form field so a test can inspect it after another screen has taken over.
 * fillForm and choosePlan are public because the edit-dependent tests reuse them.
 */
package com.taldavo.android.member.activity.dependent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.settings.ChangeLocationActivity;
import com.taldavo.android.member.activity.setup.AccessNotEnabledActivity;
import com.taldavo.android.member.activity.setup.EDICheckActivity;
import com.taldavo.android.member.activity.setup.EDIHealthPlanErrorBestEffortActivity;
import com.taldavo.android.member.activity.setup.EDIHealthPlanFeedControlledActivity;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Adding a dependent to the member's account, as the appointment request screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class AddDependentActivityTest {

    private final AppHost host = new AppHost();
    /** The add-dependent form that {@link #addWithHealthPlan} filled in. */
    private Activity form;

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theMemberAddsAChildAndGetsItBack() throws Exception {
        final Activity screen = fillForm(host, 2016);

        host.click(R.id.add_dependent_btn);

        // Both isFinishing and RESULT_OK are checked, since a result code alone does not show that
        // the form closed.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        final Dependent added = shadowOf(screen).getResultIntent().getParcelableExtra("dependent");
        assertEquals("Sam", added.getFirstName());
        // Only the id's "dp-" prefix is checked, not its full value.
        assertTrue(added.getId().getEncryptedId(), added.getId().getEncryptedId().startsWith("dp-"));
    }

    @Test
    public void anAdultIsNotAddedAsADependent() throws Exception {
        final Activity screen = fillForm(host, 1990);

        host.click(R.id.add_dependent_btn);

        // Reference equality: the Add tap must leave the very same form activity current, with an
        // error text that contains the age rule.
        assertTrue(host.current() == screen);
        assertTrue(host.visibleTexts().toString(),
                host.visibleTexts().stream().anyMatch(text -> text.contains("A dependent must be under")));
    }

    @Test
    public void aPlanCheckedInRealTimeAsksToCheckTheChildsCoverageFirst() throws Exception {
        final Activity check = addWithHealthPlan("Commonwealth Care HMO", "CCH4410027");

        // For a real-time plan the Add tap first opens the check screen; its primary button then
        // completes the add, and the form behind it finishes with RESULT_OK.
        assertEquals(EDICheckActivity.class, check.getClass());
        assertTrue(host.visibleTexts().contains(check.getString(R.string.edi_check_header)));
        host.click(R.id.setup_message_primary_btn);
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void aSubscriberIdNotOnARealTimePlanIsRefusedAfterTheCheck() throws Exception {
        // Same plan as the previous test but a different subscriber id; after the check the form
        // is back on top with the enrollment error.
        addWithHealthPlan("Commonwealth Care HMO", "CCH9999999");

        host.click(R.id.setup_message_primary_btn);

        assertEquals(form, host.current());
        assertTrue(host.visibleTexts().toString(),
                host.visibleTexts().contains(form.getString(R.string.add_dependent_enrollment_error)));
    }

    @Test
    public void aChildNotOnTheFeedOfAFeedControlledPlanIsSentToItsScreen() throws Exception {
        final Activity screen = addWithHealthPlan("Harbor Employer Plan", "HEP7777");

        assertEquals(EDIHealthPlanFeedControlledActivity.class, screen.getClass());
    }

    @Test
    public void aPlanWhoseEligibilityServiceCantAnswerAddsTheChildWithTheBestEffortScreen() throws Exception {
        // Here the child is still added: the best-effort screen receives the new dependent as its
        // "dependent" extra.
        final Activity screen = addWithHealthPlan("Pioneer Valley Health", "PVH31415");

        assertEquals(EDIHealthPlanErrorBestEffortActivity.class, screen.getClass());
        final Dependent added = screen.getIntent().getParcelableExtra("dependent");
        assertTrue(added.getId().getEncryptedId(), added.getId().getEncryptedId().startsWith("dp-"));
    }

    @Test
    public void whereSelfPayIsNotAllowedAChildWithoutAPlanLeadsToAccessNotEnabled() throws Exception {
        final Activity form = fillForm(host, 2016);
        // the member now lives in Texas, where members get care through a health plan or employer
        form.startActivity(ChangeLocationActivity.makeIntent(form, "MA"));
        host.settle();
        // Opens the state picker; the loop then clicks every radio button whose text equals
        // "Texas", and if none matches, the state stays as it was.
        host.click(R.id.state_layout);
        final RadioGroup states = host.find(R.id.radio_group_country_state);
        for (int i = 0; i < states.getChildCount(); i++) {
            if ("Texas".contentEquals(((RadioButton) states.getChildAt(i)).getText())) {
                states.getChildAt(i).performClick();
            }
        }
        host.click(R.id.save_location_button);
        // Backing out of the location screen must return to the same add-dependent form instance.
        host.current().onBackPressed();
        assertTrue(host.settle() == form);

        // No plan was chosen, so this Add tap goes down the self-pay path, which the member's new
        // state does not allow.
        final Activity screen = host.click(R.id.add_dependent_btn);

        assertEquals(AccessNotEnabledActivity.class, screen.getClass());
    }

    /** Fills in a child with this health plan and subscriber id (the child is the primary subscriber), then taps Add. */
    private Activity addWithHealthPlan(final String plan, final String subscriberId) throws Exception {
        form = fillForm(host, 2016);
        choosePlan(host, plan, subscriberId);
        return host.click(R.id.add_dependent_btn);
    }

    /** Chooses the health plan on the form, with this subscriber id; the member or child is the primary subscriber. */
    public static void choosePlan(final AppHost host, final String plan, final String subscriberId) {
        // Matches each entry by String.valueOf, so an item's toString must equal the plan name.
        // Every match is selected in turn, so with duplicates the last one wins, and with no match
        // the selection stays unchanged.
        final Spinner plans = host.find(R.id.health_plan_view_filter);
        for (int i = 0; i < plans.getCount(); i++) {
            if (plan.equals(String.valueOf(plans.getItemAtPosition(i)))) {
                plans.setSelection(i);
            }
        }
        // Settles after the selection so the screen can react to the chosen plan before the
        // subscriber id is typed.
        host.settle();
        host.type(R.id.health_plan_subscriber_id, subscriberId);
        // The yes button marks the person on the form as the primary subscriber.
        host.find(R.id.health_plan_primarySubscriber_yesButton).performClick();
        host.settle();
    }

    /**
     * Signs in and fills the add-dependent form for Sam Morgan, born on 7 March of the year, as the appointment
     * request screen opens it; returns the form's screen.
     */
    public static Activity fillForm(final AppHost host, final int birthYear) throws Exception {
        host.withStubServer().signIn();
        host.current().startActivity(AddDependentActivity.makeIntent(host.current(), false));
        final Activity screen = host.settle();
        host.type(R.id.add_dependent_first_name, "Sam");
        host.type(R.id.add_dependent_last_name, "Morgan");
        // Calendar.getInstance starts from the current moment, and set replaces only the year,
        // month and day; only the date part is formatted below.
        final Calendar birth = Calendar.getInstance();
        birth.set(birthYear, Calendar.MARCH, 7);
        // Uses the app's own date format for this screen, so the typed text has the shape the date
        // field expects.
        host.type(R.id.add_dependent_dob, Utils.getDateFormat(screen).format(birth.getTime()));
        final Spinner sex = host.find(R.id.biologicalSexSpinner);
        // Selects the second entry of the sex spinner and settles so the choice is applied before
        // the caller continues.
        sex.setSelection(1);
        host.settle();
        return screen;
    }
}
