/*
 * Runs a whole intake against the stub server, from sign-in through device pairing to the visit
 * summary. A wrong code must bring the pairing error, and the code the server holds for the member
 * must open the exam list. Only the ticked exam may then appear in the summary that the summary
 * step returns.
 */
package com.taldavo.android.member.activity.engagement;

import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The exam device in the intake: pairing it with the code sent to it, then sharing the exams it recorded. */
@RunWith(RobolectricTestRunner.class)
public class TytoIntegrationTest {

    private static final String MEMBER = "riley.shaw@example.com";

    /**
     * One host per test instance, which holds the screens and the stub server that each step below
     * acts on.
     */
    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        // Stops the stub server after every test, so the next test can start its own.
        host.stop();
    }

    @Test
    public void theDeviceIsPairedWithTheCodeSentToItAndItsChosenExamsAreSharedAsTheIntakeGoesOn() throws Exception {
        host.withStubServer().signIn(MEMBER, "Clinic2024!");
        VisitSteps.startIntake(host, VisitSteps.provider("pv-201", "Maria", "Lopez", "Family Medicine"), null);
        host.click(R.id.get_started_ContinueBtn);
        // Before any code is entered, the screen must ask for the device's pairing code.
        assertTrue(host.visibleTexts().contains(text(R.string.tyto_integration_need_pairing)));

        // A code that is not the member's, so the error text below must appear.
        host.type(R.id.pairing_code_field, "12345");
        host.click(R.id.continue_btn);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(text(R.string.telehealth_now_pairing_code_error)));

        // The pairing code that the stub server holds for this member, so pairing goes through
        // this time.
        host.type(R.id.pairing_code_field, host.server().pairingCodeOf(MEMBER));
        host.click(R.id.continue_btn);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().containsAll(java.util.Arrays.asList("Heart sounds", "Throat image")));

        ((CheckBox) host.find(R.id.exam_data_check)).setChecked(true);
        host.click(R.id.exam_data_continue_btn);
        // The visit summary step starts on the your-visit screen, so its button must be reachable
        // here.
        host.find(R.id.your_visit_continue_btn);

        // the ticked exam reaches the visit with the intake: its summary lists it
        final String exams = StartVisitActivityTest.visitSummary(VisitSteps.fromYourVisitToPayment(host)).get("examData").toString();
        // Checks for the exam's id and name, and checks that the unticked exam is absent.
        assertTrue(exams, exams.contains("ex-5411") && exams.contains("Heart sounds") && !exams.contains("Throat image"));
    }

    private static String text(final int id) {
        // Reads the string resource through the Robolectric application, so each assertion
        // compares with the text as the screen shows it.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
