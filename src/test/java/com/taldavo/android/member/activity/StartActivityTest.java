package com.taldavo.android.member.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.activity.setup.TutorialActivity;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher activity, the splash with the installation configuration and the SDK's
 * initialization from the stub server, then the first screen a new user sees. Run alone (the README's start
 * command), it prints that screen and saves a screenshot of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void aNewUserGoesFromTheLauncherToTheWelcomeOrSignInScreen() throws Exception {
        final Activity screen = host.withStubServer().launch();

        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : host.visibleTexts()) {
            System.out.println("  " + text);
        }
        host.screenshot("target/start-screen.png");
        System.out.println("Screenshot: target/start-screen.png");

        assertTrue(screen.getClass().getName(), screen instanceof TutorialActivity || screen instanceof LoginActivity);
        assertNotNull(MemberAppData.getInstance().getInstallationConfiguration());
        assertTrue(((MyApplication) RuntimeEnvironment.getApplication()).getAWSDK().isInitialized());
    }
}
