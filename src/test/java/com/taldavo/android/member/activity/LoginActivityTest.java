package com.taldavo.android.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.consumerHome.ConsumerHomeActivity;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.activity.setup.ForgotPasswordActivity;
import com.taldavo.android.member.entities.MemberAppData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResultReceiver;
import org.robolectric.util.ReflectionHelpers;

/** Sign-in with the member's email and password, from the tutorial's Log In button. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {


    private final AppHost host = new AppHost();

    /** Each test starts as a fresh app process: nothing learnt from an earlier test's server or member. */
    @Before
    public void freshProcess() {
        MemberAppData.invalidate();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * The member has allowed the phone-state, nearby-devices and location permissions the sign-in asks for, and
     * the device has a location fix (in Boston).
     */
    private static void allowPermissionsAndKnowWhereTheDeviceIs() {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        final Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(42.36);
        here.setLongitude(-71.06);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
    }

    @Test
    public void theMemberSignsInWithEmailAndPassword() throws Exception {
        allowPermissionsAndKnowWhereTheDeviceIs();
        final Activity screen = host.withStubServer().signIn();

        System.out.println("Screen: " + screen.getClass().getName() + " " + host.visibleTexts());
        assertNotNull(MemberAppData.getInstance().getAccountKey());
        assertEquals(AppHost.MEMBER_EMAIL, MemberAppData.getInstance().getMemberInfo().getEmail());
        // after the post-login checks (AfterLoginActivity) the member lands on the home screen
        assertTrue(screen.getClass().getName(),
                screen instanceof ShowPracticeProvidersActivity || screen instanceof ConsumerHomeActivity);
    }

    @Test
    public void aWrongPasswordIsRefusedWithAMessage() throws Exception {
        host.withStubServer().launch();
        host.click(R.id.tutorial_login);
        final Activity screen = tryAWrongPassword();

        assertTrue(screen.getClass().getName(), screen instanceof LoginActivity);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts()
                .contains(RuntimeEnvironment.getApplication().getString(R.string.login_invalid_credentials)));
        assertNull(MemberAppData.getInstance().getAccountKey());
    }

    @Test
    public void theThirdWrongPasswordOffersAPasswordReset() throws Exception {
        host.withStubServer().launch();
        host.click(R.id.tutorial_login);
        tryAWrongPassword();
        tryAWrongPassword();
        tryAWrongPassword();
        assertTrue(host.visibleTexts().toString(), host.visibleTexts()
                .contains(RuntimeEnvironment.getApplication().getString(R.string.login_failed_attempt_helper)));

        final Activity reset = host.click(R.id.button1);

        assertTrue(reset.getClass().getName(), reset instanceof ForgotPasswordActivity);
    }

    private Activity tryAWrongPassword() {
        host.type(R.id.login_username_input, AppHost.MEMBER_EMAIL);
        host.type(R.id.login_password_input, "NotThePassword1");
        return host.click(R.id.login_btn);
    }
}
