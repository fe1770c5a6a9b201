package com.taldavo.android.member.activity.setup;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.LoginActivity;
import com.taldavo.android.member.activity.LoginActivityTest;
import com.taldavo.android.member.activity.settings.SettingsActivity;
import com.taldavo.android.member.entities.MemberAppData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Accepting the updated terms of use while signed in; the app then goes on to the settings. */
@RunWith(RobolectricTestRunner.class)
public class UpdatedTermsOfUseActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theMemberAcceptsTheUpdatedTerms() throws Exception {
        openTheUpdatedTermsSignedIn();

        final Activity next = host.click(R.id.btn_Save);

        assertTrue(next.getClass().getName(), next instanceof SettingsActivity);
    }

    @Test
    public void decliningTheUpdatedTermsSignsTheMemberOut() throws Exception {
        openTheUpdatedTermsSignedIn();

        final Activity next = host.click(R.id.link_noThanks);

        assertNull(MemberAppData.getInstance().getAccountKey());
        assertTrue(next.getClass().getName(), next instanceof LoginActivity);
    }

    private void openTheUpdatedTermsSignedIn() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        host.withStubServer().signIn().startActivity(UpdatedTermsOfUseActivity.makeIntent(app));
        assertTrue(host.settle() instanceof UpdatedTermsOfUseActivity);
    }
}
