package com.taldavo.android.member.activity.engagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.menudrawer.AbsMenuDrawerActivity;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.entities.chat.ChatItem;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.engagement.WrapUpEmail;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.CustomRatingBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A visit with a provider, from its intake (get started, your visit, vitals, medications, history, insurance,
 * payment) through the waiting room and the video or phone call to its wrap-up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartVisitActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    /** Signs in, then opens the intake with Dr. Lopez. */
    private Activity startIntake() throws Exception {
        return startIntake(null);
    }

    /** @param modality the visit's modality as the caller names it (null: the provider screen's video visit) */
    private Activity startIntake(final String modality) throws Exception {
        return startIntake(VisitSteps.provider("pv-201", "Maria", "Lopez", "Family Medicine"), modality);
    }

    private Activity startIntake(final JsonObject provider, final String modality) throws Exception {
        host.withStubServer().signIn();
        return VisitSteps.startIntake(host, provider, modality);
    }

    /** Runs the intake from get started through insurance (no insurance), up to payment. */
    private Activity throughTheIntake() throws Exception {
        startIntake();
        host.click(R.id.get_started_ContinueBtn);
        return fromYourVisitToPayment();
    }

    private Activity fromYourVisitToPayment() {
        return VisitSteps.fromYourVisitToPayment(host);
    }

    private Activity payAndWait() {
        return VisitSteps.payAndWait(host);
    }

    private Activity providerJoins() {
        return VisitSteps.providerJoins(host);
    }

    /** The whole visit up to its end from the console: the wrap-up is on screen. */
    private Activity toTheWrapUp() throws Exception {
        throughTheIntake();
        payAndWait();
        providerJoins();
        host.click(com.taldavo.sdk.R.id.awsdk_button_end);
        return host.click(android.R.id.button1);
    }

    @Test
    public void theIntakeCreatesTheVisitAndLeadsToPaymentWithItsCost() throws Exception {
        final Activity payment = throughTheIntake();

        assertEquals(PaymentInfoActivity.class, payment.getClass());
        final EngagementInfo engagement = payment.getIntent().getParcelableExtra("engagementInfo");
        assertTrue(engagement.getEngagementId().getEncryptedId().startsWith("vs-"));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("$49.00"));
    }

    @Test
    public void withACardAddedOnPaymentTheMemberWaitsSeesTheProviderEndsTheVisitAndGetsItsWrapUp() throws Exception {
        throughTheIntake();
        assertEquals(WaitingRoomActivity.class, payAndWait().getClass());

        assertEquals(VideoVisitConsoleActivity.class, providerJoins().getClass());
        assertTrue(host.visibleTexts().contains("Maria Lopez"));
        // the video connects: the console no longer tells the member it is connecting
        assertFalse(host.visibleTexts().toString(), host.visibleTexts().contains(
                RuntimeEnvironment.getApplication().getString(com.taldavo.sdk.R.string.awsdk_visit_console_connecting)));

        host.click(com.taldavo.sdk.R.id.awsdk_button_end);
        assertEquals(WrapUpActivity.class, host.click(android.R.id.button1).getClass());
    }

    @Test
    public void onTheWrapUpTheMemberRatesAnswersTheQuestionAndHasTheReportEmailed() throws Exception {
        final Activity wrapUp = toTheWrapUp();
        final CustomRatingBar provider = host.find(R.id.consumer_ratingbar_provider);
        provider.getChildAt(4).performClick();
        final CustomRatingBar visit = host.find(R.id.consumer_ratingbar_engagement);
        visit.getChildAt(3).performClick();
        host.click(R.id.consumer_ratings_button_ok);
        // the server kept the ratings given
        final EngagementInfo engagement = wrapUp.getIntent().getParcelableExtra("engagementInfo");
        assertEquals("5,4", host.server().ratingsOfVisit(engagement.getEngagementId().getEncryptedId()));

        ((Spinner) host.find(R.id.consumer_feedback_view_filter)).setSelection(1);
        final ListView emails = host.find(R.id.wrapup_email_list);
        ((CheckBox) emails.getChildAt(0).findViewById(R.id.wrapup_share_item_check)).setChecked(true);
        ((CheckBox) host.find(R.id.hipaa_releases_checkbox)).setChecked(true);
        final Activity after = host.click(R.id.btn_wrapup_done);

        // the answer and the report were taken (a refused one keeps the wrap-up or shows its error): back home
        assertEquals(ShowPracticeProvidersActivity.class, after.getClass());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void whereTheWrapUpOffersAFaxTheReportIsFaxedToTheDoctorGiven() throws Exception {
        final Activity wrapUp = toTheWrapUp();
        host.click(R.id.consumer_ratings_button_ok);
        ((Spinner) host.find(R.id.consumer_feedback_view_filter)).setSelection(1);
        host.click(R.id.wrapup_fax_add);
        final View fax = host.find(R.id.wrapup_fax_layout);
        ((EditText) fax.findViewById(R.id.wrapup_share_item_input)).setText("617 555 0199");
        ((EditText) fax.findViewById(R.id.wrapup_share_item_input_text1)).setText("Jordan");
        ((EditText) fax.findViewById(R.id.wrapup_share_item_input_text2)).setText("Reyes");
        ((CheckBox) fax.findViewById(R.id.wrapup_share_item_check)).setChecked(true);
        ((CheckBox) host.find(R.id.hipaa_releases_checkbox)).setChecked(true);
        host.click(R.id.btn_wrapup_done);

        final EngagementInfo engagement = wrapUp.getIntent().getParcelableExtra("engagementInfo");
        assertEquals(Arrays.asList("6175550199"),
                host.server().reportFaxesOfVisit(engagement.getEngagementId().getEncryptedId()));
    }

    @Test
    public void theWrapUpWantsTheQuestionAnsweredAndTheReleaseAcceptedBeforeItSendsTheReport() throws Exception {
        toTheWrapUp();
        host.click(R.id.consumer_ratings_button_ok); // the ratings are optional

        host.click(R.id.btn_wrapup_done);
        assertEquals(View.VISIBLE, host.find(R.id.consumer_feedback_error).getVisibility());

        ((Spinner) host.find(R.id.consumer_feedback_view_filter)).setSelection(2);
        final ListView emails = host.find(R.id.wrapup_email_list);
        ((CheckBox) emails.getChildAt(0).findViewById(R.id.wrapup_share_item_check)).setChecked(true);
        final Activity stillThere = host.click(R.id.btn_wrapup_done);

        assertEquals(WrapUpActivity.class, stillThere.getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(
                RuntimeEnvironment.getApplication().getString(R.string.wrapup_hipaa_error_message)));
    }

    /** Logs out (what the drawer's log-out item opens, then its confirmation) and signs in again. */
    private Activity logOutAndSignInAgain() {
        ((AbsMenuDrawerActivity) host.current()).showLogOut();
        host.settle();
        host.click(R.id.button1);
        host.type(R.id.login_username_input, AppHost.MEMBER_EMAIL);
        host.type(R.id.login_password_input, AppHost.MEMBER_PASSWORD);
        return host.click(R.id.login_btn);
    }

    @Test
    public void cancellingInTheWaitingRoomCancelsTheVisitAndLeadsHome() throws Exception {
        throughTheIntake();
        payAndWait();

        assertEquals(ShowPracticeProvidersActivity.class, host.click(R.id.button_cancel).getClass());
        // signing in again offers no visit to rejoin: the server holds none in progress any more
        assertEquals(ShowPracticeProvidersActivity.class, logOutAndSignInAgain().getClass());
    }

    @Test
    public void aPhoneVisitCallsTheMemberAndEndsInItsWrapUp() throws Exception {
        startIntake("PHONE");
        host.type(R.id.get_started_phone_number_text, "617 555 0142");
        host.click(R.id.get_started_ContinueBtn);
        fromYourVisitToPayment();
        VisitSteps.addACard(host);
        assertEquals(PhoneWaitingRoomActivity.class, host.click(R.id.btnContinue).getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(
                "We will call you at (617) 555-0142 from (555) 010-0199 to connect you with your provider."));

        // the provider calls, and hangs up once the visit is done: its wrap-up follows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(WrapUpActivity.class, host.settle().getClass());
        assertTrue(host.visibleTexts().contains("Your visit with Maria Lopez, Family Medicine, has ended."));
    }

    @Test
    public void aGuestInvitedOnGetStartedIsOfferedTheVisitReportOnTheWrapUp() throws Exception {
        startIntake();
        host.click(R.id.get_started_invite_guest_action);
        host.type(R.id.get_started_invite_guest_emails, "sam.morgan@example.com");
        host.click(R.id.get_started_ContinueBtn);
        fromYourVisitToPayment();
        payAndWait();
        providerJoins();
        host.click(com.taldavo.sdk.R.id.awsdk_button_end);
        host.click(android.R.id.button1);

        // the server invited the guest with the visit: the wrap-up lists the guest beside the member
        final ListAdapter emails = host.<ListView>find(R.id.wrapup_email_list).getAdapter();
        final List<String> addresses = new ArrayList<>();
        for (int i = 0; i < emails.getCount(); i++) {
            addresses.add(((WrapUpEmail) emails.getItem(i)).getEmail());
        }
        assertEquals(Arrays.asList(AppHost.MEMBER_EMAIL, "sam.morgan@example.com"), addresses);
    }

    @Test
    public void inTheWaitingRoomTheMemberChatsWithTheProvidersAssistantBesideTheAIAssistantsChat() throws Exception {
        startIntake(VisitSteps.provider("pv-203", "Aisha", "Patel", "Dermatology"), null);
        host.click(R.id.get_started_ContinueBtn);
        fromYourVisitToPayment();
        final Activity waitingRoom = payAndWait();
        assertEquals(WaitingRoomActivity.class, waitingRoom.getClass());

        // the AI assistant's page is the first tab; the provider's assistant greeted in the care team's tab
        assertTrue(shadowOf(host.<WebView>find(R.id.chat_ai_webview)).getLastLoadedUrl().contains("/aichat/"));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(
                "Hi, I am Jamie, Dr. Patel's assistant. While you wait, is there anything the doctor should know?"));

        host.type(R.id.chatItemEdit, "The rash itches most at night.");
        host.click(R.id.chatSendButton);
        // the server took the message: the care team's chat shows it
        final ListAdapter chat = waitingRoom.<ListView>findViewById(R.id.chatItems).getAdapter();
        final List<String> messages = new ArrayList<>();
        for (int i = 0; i < chat.getCount(); i++) {
            messages.add(((ChatItem) chat.getItem(i)).getDecodedMessage());
        }
        assertTrue(messages.toString(), messages.contains("The rash itches most at night."));
    }

    @Test
    public void aChatVisitGoesThroughTheIntakeAndTheWaitingRoomToTheConsoleOnceTheProviderJoins() throws Exception {
        startIntake("CHAT");
        host.click(R.id.get_started_ContinueBtn);
        fromYourVisitToPayment();
        VisitSteps.addACard(host);
        assertEquals(WaitingRoomActivity.class, host.click(R.id.btnContinue).getClass());

        // as the SDK has it, the provider's console holds the chat visit too
        assertEquals(VideoVisitConsoleActivity.class, providerJoins().getClass());
    }

    /** A visit with Dr. Ortiz, whose waiting room is long: the server suggests Dr. Lopez in the waiting room. */
    private Activity waitForABusyProvider() throws Exception {
        startIntake(VisitSteps.provider("pv-204", "Daniel", "Ortiz", "Family Medicine"), null);
        host.click(R.id.get_started_ContinueBtn);
        fromYourVisitToPayment();
        final Activity waitingRoom = payAndWait();
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(
                "Maria Lopez is available to continue your care from Daniel Ortiz."));
        return waitingRoom;
    }

    @Test
    public void acceptingTheSuggestedProviderMovesTheVisitToThemThroughTheirIntake() throws Exception {
        final Activity waitingRoom = waitForABusyProvider();
        final EngagementInfo first = waitingRoom.getIntent().getParcelableExtra("engagementInfo");

        final Activity intake = host.click(R.id.provider_transfer_accept);
        assertEquals(StartVisitActivity.class, intake.getClass());
        assertEquals("pv-201", intake.getIntent().<Provider>getParcelableExtra("provider").getId().getEncryptedId());
        final String moved = intake.getIntent().<com.taldavo.android.member.entities.Identity>getParcelableExtra("engagementId")
                .getEncryptedId();
        assertTrue(moved, !moved.equals(first.getEngagementId().getEncryptedId()));
        assertTrue(waitingRoom.isFinishing());
        // the intake goes on with the visit the server moved to Dr. Lopez
        host.click(R.id.get_started_ContinueBtn);
        assertEquals(PaymentInfoActivity.class, fromYourVisitToPayment().getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("$49.00"));
    }

    @Test
    public void decliningTheSuggestedProviderKeepsTheMemberWaitingForTheirOwn() throws Exception {
        waitForABusyProvider();
        host.click(R.id.provider_transfer_decline);

        assertEquals(VideoVisitConsoleActivity.class, providerJoins().getClass());
        assertTrue(host.visibleTexts().contains("Daniel Ortiz"));
    }

    @Test
    public void withNoProviderOfTheSpecialtyOnlineTheMemberIsToldSoAndStaysOnGetStarted() throws Exception {
        host.withStubServer().signIn();
        final OnDemandSpecialty pediatrics = new Gson().fromJson("{\"id\":{\"encryptedId\":\"PEDIATRICS\"}}",
                OnDemandSpecialty.class);
        host.current().startActivity(StartVisitActivity.makeIntent(RuntimeEnvironment.getApplication(), pediatrics));
        host.settle();

        host.click(R.id.get_started_ContinueBtn);

        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains(
                "No Pediatrician is available right now. Please try again later."));
        assertNull(host.current().findViewById(R.id.your_visit_continue_btn));
    }

    @Test
    public void anIncompletePhoneNumberKeepsTheMemberOnGetStarted() throws Exception {
        startIntake();
        host.type(R.id.get_started_phone_number_text, "555 01");
        host.click(R.id.get_started_ContinueBtn);

        final EditText phone = host.find(R.id.get_started_phone_number_text);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.get_started_phoneNumber_text), phone.getError());
        assertNull(host.current().findViewById(R.id.your_visit_continue_btn));
    }
}
