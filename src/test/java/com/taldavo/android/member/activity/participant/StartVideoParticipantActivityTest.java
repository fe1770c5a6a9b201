/*
 * Robolectric tests of a guest joining the member's video visit from an invitation link. A helper
 * takes the member through intake with the guest invited, then payment, until the provider joins.
 * The tests then open the link that the stub server recorded for the guest's address and fill the
 * guest form. They check the guest console's VideoConfig against the member's, and check that
 * leaving ends only the guest's part. Other tests cover a wrong address, an unknown invitation and
 * form validation. RxJavaPlugins is reset after each test because one test installs its own error
 * handler.
 */
package com.taldavo.android.member.activity.participant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.StartActivity;
import com.taldavo.android.member.activity.engagement.VideoVisitConsoleActivity;
import com.taldavo.android.member.activity.engagement.VisitSteps;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.view.GuestVideoActivity;
import com.taldavo.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A guest the member invited to a video visit opens the invitation's link, gives a name and the invited
 * address, and joins the visit's video in the guest console.
 */
@RunWith(RobolectricTestRunner.class)
public class StartVideoParticipantActivityTest {

    private static final String GUEST = "sam.morgan@example.com";
    /**
     * Intent extra key under which both consoles carry their VideoConfig.
     */
    private static final String CONFIG = "awsdkVideoVisitConfig";

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
        // Resetting removes the error handler that a test may have set, so later tests get
        // RxJava's default handling again.
        RxJavaPlugins.reset();
    }

    @Test
    public void theInvitedGuestJoinsTheVisitsVideoFromTheLinkAndLeavesIt() throws Exception {
        final Activity memberConsole = memberInVideoWithAGuestInvited();
        assertTrue(String.valueOf(memberConsole), memberConsole instanceof VideoVisitConsoleActivity);

        openInvitation(StubServer.lastVideoInviteMailedTo(GUEST));
        final Activity console = join("Sam Morgan", GUEST);

        // the guest console shows the member's conference, with the guest under the given name
        assertTrue(String.valueOf(console), console instanceof GuestVideoActivity);
        // Both configs are read from the extras that started each console.
        final VideoConfig member = memberConsole.getIntent().getParcelableExtra(CONFIG);
        final VideoConfig guest = console.getIntent().getParcelableExtra(CONFIG);
        // The same room id shows that the guest joined the member's conference.
        assertEquals(member.getRoomData().getRoomId(), guest.getRoomData().getRoomId());
        assertEquals("Sam Morgan", guest.getRoomData().getDisplayName());
        // the guest's video connects with the provider and the member
        assertFalse(host.visibleTexts().toString(), host.visibleTexts().contains(
                app().getString(com.taldavo.sdk.R.string.awsdk_visit_console_connecting)));

        // leaving ends the guest's part only: the member's video goes on
        host.click(com.taldavo.sdk.R.id.awsdk_button_end);
        // android.R.id.button1 confirms the dialog that asks whether to end.
        host.click(android.R.id.button1);
        assertTrue(console.isFinishing());
        assertFalse(memberConsole.isFinishing());
    }

    @Test
    public void afterTheGuestLeavesTheConsolesGoOnPollingWithoutJoiningAgain() throws Exception {
        final Activity memberConsole = memberInVideoWithAGuestInvited();
        openInvitation(StubServer.lastVideoInviteMailedTo(GUEST));
        join("Sam Morgan", GUEST);
        final List<Throwable> thrown = new ArrayList<>();
        // Errors that reach RxJava's global handler are collected in thrown instead of going to
        // the default handler.
        RxJavaPlugins.setErrorHandler(thrown::add);
        host.click(com.taldavo.sdk.R.id.awsdk_button_end);
        host.click(android.R.id.button1);

        // the polls that follow reach the ended guest console: it joins no more, and nothing throws
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        host.settle();
        assertTrue(thrown.toString(), thrown.isEmpty());
        assertFalse(memberConsole.isFinishing());
    }

    @Test
    public void anotherAddressThanTheInvitedOneIsTurnedAway() throws Exception {
        memberInVideoWithAGuestInvited();
        openInvitation(StubServer.lastVideoInviteMailedTo(GUEST));
        final Activity screen = join("Sam Morgan", "someone.else@example.com");

        assertTrue(String.valueOf(screen), screen instanceof StartVideoParticipantActivity);
        assertTrue(host.visibleTexts().toString(),
                host.visibleTexts().contains("the invitation was sent to another address"));
    }

    @Test
    public void anUnknownInvitationShowsTheServersMessage() throws Exception {
        host.withStubServer();
        // Both permissions are granted so the guest form goes on to call the server, which then
        // reports the unknown invitation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        // An invitation id that the stub server is expected not to know.
        openInvitation("vi-404");
        final Activity screen = join("Sam Morgan", GUEST);

        assertTrue(String.valueOf(screen), screen instanceof StartVideoParticipantActivity);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("no invitation vi-404"));
    }

    @Test
    public void theFormAsksForANameAndAValidAddressBeforeJoining() throws Exception {
        host.withStubServer();
        openInvitation("vi-404");
        final EditText name = host.find(R.id.editTextName);
        final EditText email = host.find(R.id.editTextEmailAddress);

        join("", GUEST);
        // String.valueOf turns a missing error into "null", so the comparison fails rather than
        // throwing.
        assertEquals(app().getString(R.string.video_participant_name_error), String.valueOf(name.getError()));
        join("Sam Morgan", "sam.morgan@");
        assertEquals(app().getString(R.string.video_participant_email_error), String.valueOf(email.getError()));

        // nothing was sent: no error from the server about the unknown invitation
        assertFalse(host.visibleTexts().toString(), host.visibleTexts().toString().contains("no invitation"));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the invitation's link as the system does (a VIEW intent to the launcher activity); the guest's form shows. */
    private void openInvitation(final String inviteId) {
        // setup takes the launcher activity through create, start and resume with the VIEW intent
        // carrying the invite id.
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://member.example.com/launch?videoInviteId=" + inviteId))).setup();
        host.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the splash time
        host.settle();
        // The lookup of the join button checks that the guest form is the screen now showing.
        host.find(R.id.video_participant_btnDone);
    }

    private Activity join(final String name, final String email) {
        host.type(R.id.editTextName, name);
        host.type(R.id.editTextEmailAddress, email);
        // The activity returned by the click tells the tests whether the guest moved on or stayed
        // on the form.
        return host.click(R.id.video_participant_btnDone);
    }

    /** The member starts a video visit inviting the guest on get started, pays, and the provider joins. */
    private Activity memberInVideoWithAGuestInvited() throws Exception {
        host.withStubServer().signIn();
        // The provider's id, names and specialty are passed to the intake, with null as the third
        // argument.
        VisitSteps.startIntake(host, VisitSteps.provider("pv-201", "Maria", "Lopez", "Family Medicine"), null);
        host.click(R.id.get_started_invite_guest_action);
        host.type(R.id.get_started_invite_guest_emails, GUEST);
        // The invited address is typed before continuing, so the invitation goes out to it.
        host.click(R.id.get_started_ContinueBtn);
        VisitSteps.fromYourVisitToPayment(host);
        VisitSteps.payAndWait(host);
        // The member's console returned here is the one the tests compare with the guest console.
        return VisitSteps.providerJoins(host);
    }
}
