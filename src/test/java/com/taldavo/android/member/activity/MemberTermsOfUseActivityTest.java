/*
 * Reaches the terms-of-use screen the way a new member does: launch the app, tap sign-up on the
 * tutorial, then tap the terms icon on the enrollment form. Location permission is granted and
 * location services are turned off first, so the flow starts from that device state. The test then
 * reads the first child of the disclaimers container and checks that it begins with the server's
 * terms.
 */
package com.taldavo.android.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The terms of use, opened from the enrollment form's terms info icon. */
@RunWith(RobolectricTestRunner.class)
public class MemberTermsOfUseActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theTermsInfoIconShowsTheTermsOfUse() throws Exception {
        // the member allowed location earlier, and the phone's location is off
        final Application app = RuntimeEnvironment.getApplication();
        // Both settings are made before launch, so the app sees them from its very first screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        host.withStubServer().launch();
        host.click(R.id.tutorial_signup);

        assertEquals(MemberTermsOfUseActivity.class, host.click(R.id.tell_us_about_yourself_image_TOU).getClass());
        final String terms = ((TextView) host.<ViewGroup>find(R.id.terms_of_use_disclaimers).getChildAt(0)).getText().toString();
        assertTrue(terms, terms.startsWith("By using this service")); // the server's terms of use
    }
}
