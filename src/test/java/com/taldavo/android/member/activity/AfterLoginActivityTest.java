package com.taldavo.android.member.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.entities.MemberAppData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The checks after sign-in: the device is in another state than the member's legal residence (Massachusetts in
 * the stub server's data), so the app asks whether to move it there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AfterLoginActivityTest.NewYorkGeocoder.class)
public class AfterLoginActivityTest {

    /** The platform's geocoding service, which finds the device's place to be in New York. */
    @Implements(Geocoder.class)
    public static class NewYorkGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(final double latitude, final double longitude, final int maxResults) {
            final Address address = new Address(Locale.US);
            address.setAdminArea("New York");
            address.setCountryCode("US");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theMemberMovesTheLegalResidenceToWhereTheDeviceIs() throws Exception {
        final Activity asked = host.withStubServer().signIn();
        final String question = app.getString(R.string.current_location_changed, "New York");
        assertTrue(asked.getClass().getName(), asked instanceof AfterLoginActivity);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(question));

        assertTrue(host.click(R.id.button1) instanceof ShowPracticeProvidersActivity);

        // the server now keeps New York: signing in again from New York goes straight home, with no question
        MemberAppData.getInstance().clearAccount();
        assertTrue(host.launch() instanceof LoginActivity); // this device has signed in before: no welcome screens
        host.type(R.id.login_username_input, AppHost.MEMBER_EMAIL);
        host.type(R.id.login_password_input, AppHost.MEMBER_PASSWORD);
        final Activity again = host.click(R.id.login_btn);
        assertTrue(again.getClass().getName(), again instanceof ShowPracticeProvidersActivity);
    }
}
