package com.taldavo.android.member.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.LoginActivity;
import com.taldavo.android.member.activity.SplashActivity;
import com.taldavo.android.member.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server-address screen of internal builds (opened by a shake or the url button): it stores the
 * address the app talks to, then asks the user to sign in again.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    /** Opens the screen with the intent the shake handler sends. */
    private Activity openConfiguration() throws Exception {
        final Activity from = host.withStubServer().launch();
        from.startActivity(new Intent(from, ConfigurationActivity.class));
        final Activity screen = host.settle();
        assertTrue(String.valueOf(screen), screen instanceof ConfigurationActivity);
        return screen;
    }

    @Test
    public void aNewServerAddressIsStoredAndTheUserSignsInAgain() throws Exception {
        final Activity screen = openConfiguration();
        host.type(R.id.configuration_online_care_base_url_text, "https://staging.example.com/");

        host.click(R.id.configuration_save_btn);
        assertEquals("https://staging.example.com", Utils.getOnlineCareBaseUrl(screen));
        assertTrue(host.visibleTexts().contains(screen.getString(R.string.url_overrides_updated)));

        final Activity next = host.click(R.id.button1);
        // back to the start, to sign in against the new server
        assertTrue(String.valueOf(next), next instanceof SplashActivity || next instanceof LoginActivity);
    }

    @Test
    public void anInvalidAddressIsRefusedAndNotStored() throws Exception {
        final Activity screen = openConfiguration();
        final String before = Utils.getOnlineCareBaseUrl(screen);
        host.type(R.id.configuration_online_care_base_url_text, "not an address");

        host.click(R.id.configuration_save_btn);

        assertEquals(before, Utils.getOnlineCareBaseUrl(screen));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(
                screen.getString(R.string.url_overrides_online_care_base_url_invalid)));
    }
}
