/*
 * Robolectric tests of the complete-enrollment form, which a plan-added member reaches by signing
 * in to the stub server with a temporary password. Each test signs in and fills in the password,
 * phone, country, state and terms fields, then taps Done. One test expects the app to move on to a
 * home or provider screen with the member's data loaded. The other expects a weak password to keep
 * the form open with the rule shown. Each test gets its own AppHost, which is stopped after the
 * test.
 */
package com.taldavo.android.member.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.consumerHome.ConsumerHomeActivity;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.entities.MemberAppData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member a health plan added signs in with the credentials given to them and completes the enrollment. */
@RunWith(RobolectricTestRunner.class)
public class CompleteEnrollmentActivityTest {

    /** The stub server's member whose enrollment is not complete, and the temporary password they were given. */
    private static final String MEMBER = "taylor.brooks@example.com";
    private static final String TEMPORARY_PASSWORD = "Temporary2024!";

    /**
     * JUnit makes a new test instance for each test method, so every test builds and stops its own
     * host.
     */
    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * Picks the entry at this position only when the drop-down is shown and has more entries than
     * the position. Position 2 needs a count of at least 3; otherwise nothing happens, so a hidden
     * filter does not stop the test.
     */
    private void choose(final int spinnerId, final int position) {
        final Spinner spinner = host.find(spinnerId);
        if (spinner.isShown() && spinner.getCount() > position) {
            spinner.setSelection(position);
            host.settle();
        }
    }

    @Test
    public void theMemberCompletesTheEnrollmentAndSignsInWithTheirOwnPassword() throws Exception {
        final Activity form = host.withStubServer().signIn(MEMBER, TEMPORARY_PASSWORD);
        assertTrue(String.valueOf(form), form instanceof CompleteEnrollmentActivity);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("Taylor"));

        host.type(R.id.complete_enrollment_password, "Sunrise2024!");
        host.type(R.id.complete_enrollment_phone, "6175550148");
        choose(R.id.complete_enrollment_location_country_view_filter, 2);
        choose(R.id.complete_enrollment_location_state_view_filter, 2);
        host.<CheckBox>find(R.id.complete_enrollment_checkbox_TOU).setChecked(true);
        final Activity home = host.click(R.id.complete_enrollment_done_btn);

        // The test accepts either screen as proof that the member is signed in, so it does not
        // depend on which one the app opens after enrollment.
        assertTrue(home + " " + host.visibleTexts(),
                home instanceof ShowPracticeProvidersActivity || home instanceof ConsumerHomeActivity);
        assertEquals(MEMBER, MemberAppData.getInstance().getMemberInfo().getEmail());
    }

    @Test
    public void aWeakPasswordIsRefusedWithThePasswordRules() throws Exception {
        host.withStubServer().signIn(MEMBER, TEMPORARY_PASSWORD);
        // This password has no digit, so the message for the number rule is expected.
        host.type(R.id.complete_enrollment_password, "sunrise");
        host.type(R.id.complete_enrollment_phone, "6175550148");
        choose(R.id.complete_enrollment_location_country_view_filter, 2);
        choose(R.id.complete_enrollment_location_state_view_filter, 2);
        host.<CheckBox>find(R.id.complete_enrollment_checkbox_TOU).setChecked(true);

        final Activity form = host.click(R.id.complete_enrollment_done_btn);

        assertTrue(String.valueOf(form), form instanceof CompleteEnrollmentActivity);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("The password must contain a number."));
    }
}
