/*
 * Robolectric test that starts from whatever screen the stub-server app launches into and opens
 * the insurance help through HealthPlanHelper. It then checks that the help activity is on top and
 * shows the enrollment description text.
 */
package com.taldavo.android.member.activity.engagement;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.util.HealthPlanHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The help text about insurance that the health plan form's info icon opens. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceDescriptionActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theInfoIconShowsTheInsuranceDescription() throws Exception {
        host.withStubServer().launch();

        // The cast needs the launched screen to be a FragmentActivity. The string resource passed
        // is the text the help screen is expected to show.
        HealthPlanHelper.openInsuranceDescriptionActivity((FragmentActivity) host.current(),
                R.string.insurance_description_content_enrollment);

        // settle() returns the screen on top once the launch has been handled, so the help
        // activity's type is checked on that value.
        assertTrue(host.settle() instanceof InsuranceDescriptionActivity);
        assertTrue(host.visibleTexts().contains(host.current().getString(R.string.insurance_description_content_enrollment)));
    }
}
