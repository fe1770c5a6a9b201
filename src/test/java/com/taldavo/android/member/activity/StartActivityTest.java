/*
 * Drives the app from its launcher and from incoming links, and asserts which screen each path
 * ends on. Every link test goes through openLink, which starts the server, builds the start
 * activity with a VIEW intent and waits for the app to settle. The first test also prints the
 * visible texts and writes a screenshot, which relies on the native graphics mode set on the
 * class. Refusals and update prompts are found by walking the view tree of each shown dialog with
 * showsText.
 */
package com.taldavo.android.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.participant.StartVideoParticipantActivity;
import com.taldavo.android.member.activity.setup.TellUsAboutYourselfActivity;
import com.taldavo.android.member.activity.setup.TutorialActivity;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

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
        // launch returns the screen the app ends on once the launcher and splash have handed off.
        final Activity screen = host.withStubServer().launch();

        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : host.visibleTexts()) {
            System.out.println("  " + text);
        }
        // Drawing the PNG relies on the native graphics mode declared on the class.
        host.screenshot("target/start-screen.png");
        System.out.println("Screenshot: target/start-screen.png");

        // Either screen passes, so the test holds whether the configuration sends a new user to
        // the tutorial or straight to sign-in. The next two asserts prove the configuration was
        // stored and the SDK was initialized on the way.
        assertTrue(screen.getClass().getName(), screen instanceof TutorialActivity || screen instanceof LoginActivity);
        assertNotNull(MemberAppData.getInstance().getInstallationConfiguration());
        assertTrue(((MyApplication) RuntimeEnvironment.getApplication()).getAWSDK().isInitialized());
    }

    @Test
    public void aLoginLinkOpensTheSignInScreen() throws Exception {
        assertTrue(openLink("https://member.example.com/login") instanceof LoginActivity);
    }

    @Test
    public void anEnrollmentLinkOpensTheEnrollmentForm() throws Exception {
        assertTrue(openLink("https://member.example.com/enrollment") instanceof TellUsAboutYourselfActivity);
    }

    @Test
    public void aVideoInvitationLinkOpensTheGuestJoinScreen() throws Exception {
        final Activity screen = openLink("https://member.example.com/join?videoInviteId=inv-42");

        assertTrue(screen.getClass().getName(), screen instanceof StartVideoParticipantActivity);
        // The invitation id from the query string must reach the guest screen as an extra of the
        // same name.
        assertEquals("inv-42", screen.getIntent().getStringExtra("videoInviteId"));
    }

    @Test
    public void anAppointmentLinkForNoKnownAppointmentFallsBackToSignIn() throws Exception {
        assertTrue(openLink("https://member.example.com/appointment?engagementId=no-such-visit") instanceof LoginActivity);
        // The account key staying null shows that the fallback did not sign anyone in.
        assertNull(MemberAppData.getInstance().getAccountKey());
    }

    @Test
    public void aLinkTappedInAnotherAppIsResolvedToTheAppAndOpensTheScreenItNames() throws Exception {
        // Unlike openLink, this test lets the package manager pick the handler, so it also checks
        // that the manifest's filter matches the server's URL.
        host.withStubServer();
        final Application app = RuntimeEnvironment.getApplication();
        // The base URL is read back after withStubServer, so the link points at the running server
        // rather than at a fixed host.
        final String server = app.getSharedPreferences(Utils.PREFS_NAME, Context.MODE_PRIVATE)
                .getString("online_care_base_url", null);
        final Intent tapped = new Intent(Intent.ACTION_VIEW, Uri.parse(server + "/enrollment"))
                .addCategory(Intent.CATEGORY_BROWSABLE);

        final ResolveInfo handler = app.getPackageManager().resolveActivity(tapped, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull(handler);
        // Setting the resolved component makes the start explicit, and NEW_TASK is needed because
        // the start comes from the application context.
        app.startActivity(tapped.setClassName(handler.activityInfo.packageName, handler.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        final Activity screen = host.settle();
        assertTrue(screen.getClass().getName(), screen instanceof TellUsAboutYourselfActivity);
    }

    @Test
    public void aPairingCodeLinkIsRefusedWithAMessage() throws Exception {
        openLink("https://member.example.com/pair?pairingCode=123456");

        final String refusal = RuntimeEnvironment.getApplication().getString(R.string.telehealth_now_pairing_code_error);
        // Any shown dialog whose view tree holds the exact refusal string passes; no particular
        // dialog is required.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> showsText(dialog.getWindow().getDecorView(), refusal)));
    }

    @Test
    public void aLinkForANewerAppVersionAsksForTheUpdate() throws Exception {
        // The link carries only an androidVersion parameter, and the test expects the update
        // prompt rather than a new screen.
        openLink("https://member.example.com/?androidVersion=A2.0.0-");

        final String update = RuntimeEnvironment.getApplication().getString(R.string.update_for_feature);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> showsText(dialog.getWindow().getDecorView(), update)));
    }

    /**
     * Depth-first search. It returns true at the first TextView whose whole text equals the string
     * and recurses into every child of a ViewGroup. A partial match, or a view that is neither
     * kind, gives false.
     */
    private static boolean showsText(final View view, final String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the link as the system does: a VIEW intent with the link's URL to the app's launcher activity. */
    private Activity openLink(final String url) throws Exception {
        host.withStubServer();
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup();
        final Activity screen = host.settle();
        // The printed line records where each link landed, which helps when an assert fails.
        System.out.println(url + " -> " + screen.getClass().getName() + " " + host.visibleTexts());
        return screen;
    }
}
