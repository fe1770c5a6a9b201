/*
 * Drives the member app under Robolectric through whole visits against a stub server: the intake
 * steps, payment, the waiting room, the video, phone and chat paths, and the wrap-up. The private
 * helpers build on each other. startIntake signs in and opens the intake, throughTheIntake adds
 * get started and the steps up to payment, and toTheWrapUp adds paying, the provider joining and
 * ending the call, while VisitSteps holds the step sequences these tests share. Each test checks
 * what is on screen and what the server recorded, read back through host.server(), StubServer's
 * mail records or visitSummary's HTTP request for the visit's wrap-up. Each helper takes up where
 * the previous one left the app, so steps run in the order the screens appear.
 */
package com.taldavo.android.member.activity.engagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.dependent.AddDependentActivityTest;
import com.taldavo.android.member.activity.menudrawer.AbsMenuDrawerActivity;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.entities.chat.ChatItem;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.engagement.WrapUpEmail;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.util.CustomRatingBar;
import com.taldavo.stub.server.StubServer;

import androidx.appcompat.app.AlertDialog;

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
import java.util.function.Predicate;

/**
 * A visit with a provider, from its intake (get started, your visit, vitals, medications, history, insurance,
 * payment) through the waiting room and the video or phone call to its wrap-up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartVisitActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so no two tests share this host.
     */
    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        // Runs after each test, a failing one too, so every host a test started is stopped.
        host.stop();
    }

    /** Signs in, then opens the intake with Dr. Lopez. */
    private Activity startIntake() throws Exception {
        return startIntake(null);
    }

    /** @param modality the visit's modality as the caller names it (null: the provider screen's video visit) */
    private Activity startIntake(final String modality) throws Exception {
        // pv-201 in Family Medicine is the default provider. Tests that need a long queue or an
        // offered extension pass pv-204 or pv-203 to the three-argument form instead.
        return startIntake(VisitSteps.provider("pv-201", "Maria", "Lopez", "Family Medicine"), modality);
    }

    private Activity startIntake(final JsonObject provider, final String modality) throws Exception {
        // The host is given the stub server and signed in before the intake opens, because every
        // later step assumes a signed-in member.
        host.withStubServer().signIn();
        return VisitSteps.startIntake(host, provider, modality);
    }

    /** Runs the intake from get started through insurance (no insurance), up to payment. */
    private Activity throughTheIntake() throws Exception {
        startIntake();
        // Nothing is picked or typed on get started here, so the visit goes ahead with whatever
        // that screen preselects.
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
        // Ends the call from the console. The next click is the confirmation dialog's positive
        // button (android.R.id.button1), which leads to the wrap-up.
        host.click(com.taldavo.sdk.R.id.awsdk_button_end);
        return host.click(android.R.id.button1);
    }

    @Test
    public void theIntakeCreatesTheVisitAndLeadsToPaymentWithItsCost() throws Exception {
        final Activity payment = throughTheIntake();

        assertEquals(PaymentInfoActivity.class, payment.getClass());
        // The payment screen carries the visit in its intent under engagementInfo. An id beginning
        // with vs- shows the server created it.
        final EngagementInfo engagement = payment.getIntent().getParcelableExtra("engagementInfo");
        assertTrue(engagement.getEngagementId().getEncryptedId().startsWith("vs-"));
        // The price is matched against all texts joined into one string, since it may sit inside a
        // longer line. The self-pay sentence, by contrast, must be one whole visible text.
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("$49.00"));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("You will pay for this visit yourself."));
    }

    @Test
    public void withoutACouponThePaymentScreenShowsNoCouponApplied() throws Exception {
        final Activity payment = throughTheIntake();

        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("$49.00"));
        assertFalse(host.visibleTexts().toString(), host.visibleTexts().contains(payment.getString(R.string.coupon_applied)));
        // the visit still takes a coupon
        assertTrue(host.find(R.id.btnApplyCoupon).isShown());
    }

    @Test
    public void thePaymentScreenOfAPricedVisitOffersToAddACardAndNoMoreTime() throws Exception {
        final Activity payment = throughTheIntake();

        // no card on file yet: the add-card line says so; more time is offered only for a free visit
        assertEquals(payment.getString(R.string.add_credit_card), host.<TextView>find(R.id.addCreditCard).getText().toString());
        assertTrue(host.find(R.id.addCreditCard).isShown());
        assertFalse(host.find(R.id.acceptDeclineExtensionText).isShown());
    }

    @Test
    public void withACardAddedOnPaymentTheMemberWaitsSeesTheProviderEndsTheVisitAndGetsItsWrapUp() throws Exception {
        throughTheIntake();
        // payAndWait returns the screen shown after paying. For this video visit that screen must
        // be the waiting room.
        assertEquals(WaitingRoomActivity.class, payAndWait().getClass());

        assertEquals(VideoVisitConsoleActivity.class, providerJoins().getClass());
        assertTrue(host.visibleTexts().contains("Maria Lopez"));
        // the video connects: the console no longer tells the member it is connecting
        assertFalse(host.visibleTexts().toString(), host.visibleTexts().contains(
                RuntimeEnvironment.getApplication().getString(com.taldavo.sdk.R.string.awsdk_visit_console_connecting)));

        host.click(com.taldavo.sdk.R.id.awsdk_button_end);
        // Confirming the end on the dialog's positive button must land on WrapUpActivity.
        assertEquals(WrapUpActivity.class, host.click(android.R.id.button1).getClass());
    }

    @Test
    public void nearTheEndOfTheVisitTheConsoleOffersTheExtensionAndTakingItLengthensTheVisit() throws Exception {
        startIntake(VisitSteps.provider("pv-203", "Aisha", "Patel", "Dermatology"), null);
        host.click(R.id.get_started_ContinueBtn);
        // The visit is read off the payment screen's intent now because, once the console has
        // taken over, the test still needs its id to ask the server about it.
        final EngagementInfo engagement = fromYourVisitToPayment().getIntent().getParcelableExtra("engagementInfo");
        payAndWait();
        assertEquals(VideoVisitConsoleActivity.class, providerJoins().getClass());

        // Dr. Patel's visits are allotted 2 minutes, so her offer of 10 more comes as she joins
        assertTrue(host.visibleTexts().toString(),
                host.visibleTexts().contains("Your visit is almost over. Extend it by 10 minutes for $20.00?"));
        host.click(android.R.id.button1);
        // Accepting the offer adds the 10 offered minutes to the 2 allotted, so the server must
        // now hold 2 + 10 = 12 minutes for this visit.
        assertEquals(12, host.server().allottedMinutesOfVisit(engagement.getEngagementId().getEncryptedId()));
    }

    @Test
    public void onTheWrapUpTheMemberRatesAnswersTheQuestionAndHasTheReportEmailed() throws Exception {
        final Activity wrapUp = toTheWrapUp();
        final CustomRatingBar provider = host.find(R.id.consumer_ratingbar_provider);
        // Child 4 of the provider bar is tapped as the fifth star and child 3 of the visit bar as
        // the fourth. The server records these as "5,4", the provider's rating first.
        provider.getChildAt(4).performClick();
        final CustomRatingBar visit = host.find(R.id.consumer_ratingbar_engagement);
        visit.getChildAt(3).performClick();
        host.click(R.id.consumer_ratings_button_ok);
        // the server kept the ratings given
        final EngagementInfo engagement = wrapUp.getIntent().getParcelableExtra("engagementInfo");
        assertEquals("5,4", host.server().ratingsOfVisit(engagement.getEngagementId().getEncryptedId()));

        ((Spinner) host.find(R.id.consumer_feedback_view_filter)).setSelection(1);
        // Row 0 of the e-mail list is the member's own address, as the guest test's adapter order
        // shows. Checking it together with the release checkbox chooses where the report goes.
        final ListView emails = host.find(R.id.wrapup_email_list);
        ((CheckBox) emails.getChildAt(0).findViewById(R.id.wrapup_share_item_check)).setChecked(true);
        ((CheckBox) host.find(R.id.hipaa_releases_checkbox)).setChecked(true);
        // The feedback spinner was set to position 1 above. Without any pick, the done button
        // shows the feedback error instead, as the test on the question and the release checks.
        final Activity after = host.click(R.id.btn_wrapup_done);

        // the answer and the report were taken (a refused one keeps the wrap-up or shows its error): back home
        assertEquals(ShowPracticeProvidersActivity.class, after.getClass());
        // Either no dialog was ever shown or the last one is closed; both count as no error on
        // screen.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void twoAddressesTypedByFingerOnTheWrapUpOneCutShortThenMendedAreBothMailedTheReport() throws Exception {
        final Activity wrapUp = toTheWrapUp();
        // The ratings are skipped: OK closes them with no stars given.
        host.click(R.id.consumer_ratings_button_ok);
        ((Spinner) host.find(R.id.consumer_feedback_view_filter)).setSelection(1);
        host.click(R.id.wrapup_email_add_pcp_layout); // Email my doctor
        host.click(R.id.wrapup_email_add); // Add another email
        // the rows added under the member's own address, typed by finger and keys, the first cut short, then mended
        final ListView emails = host.find(R.id.wrapup_email_list);
        // no doctor's name on an e-mail row
        assertFalse(emails.getChildAt(2).findViewById(R.id.wrapup_share_item_input_text1).isShown());
        assertFalse(emails.getChildAt(2).findViewById(R.id.wrapup_share_item_input_text2).isShown());
        // Row 1's address is split around typing into row 2, so each row must keep its own text
        // while another row holds the focus. Its two halves together form the full address the
        // server is asked to mail.
        touchRow(emails, 1);
        host.typeKeys("jordan.reyes@");
        touchRow(emails, 2);
        host.typeKeys("sam.morgan@example.com");
        touchRow(emails, 1);
        host.typeKeys("example.com");
        ((CheckBox) host.find(R.id.hipaa_releases_checkbox)).setChecked(true);
        host.click(R.id.btn_wrapup_done);

        final EngagementInfo engagement = wrapUp.getIntent().getParcelableExtra("engagementInfo");
        final String visit = engagement.getEngagementId().getEncryptedId();
        // The mail record is looked up per recipient through a static StubServer call. The visit
        // id each address last received must be this visit's.
        assertEquals(visit, StubServer.lastVisitSummaryMailedTo("jordan.reyes@example.com"));
        assertEquals(visit, StubServer.lastVisitSummaryMailedTo("sam.morgan@example.com"));
    }

    /** A finger on the field of the wrap-up's e-mail row at this position. */
    private void touchRow(final ListView emails, final int row) {
        // Touching the row's input field, rather than clicking the list item, gives host.typeKeys
        // (which takes no view) a field to type into.
        host.touch(emails.getChildAt(row).findViewById(R.id.wrapup_share_item_input));
    }

    @Test
    public void whereTheWrapUpOffersAFaxTheReportIsFaxedToTheDoctorGiven() throws Exception {
        final Activity wrapUp = toTheWrapUp();
        host.click(R.id.consumer_ratings_button_ok);
        ((Spinner) host.find(R.id.consumer_feedback_view_filter)).setSelection(1);
        // Adding a fax shows the fax row. Its three inputs are the number and the doctor's first
        // and last name, and its own checkbox selects it.
        host.click(R.id.wrapup_fax_add);
        final View fax = host.find(R.id.wrapup_fax_layout);
        ((EditText) fax.findViewById(R.id.wrapup_share_item_input)).setText("617 555 0199");
        ((EditText) fax.findViewById(R.id.wrapup_share_item_input_text1)).setText("Jordan");
        ((EditText) fax.findViewById(R.id.wrapup_share_item_input_text2)).setText("Reyes");
        ((CheckBox) fax.findViewById(R.id.wrapup_share_item_check)).setChecked(true);
        ((CheckBox) host.find(R.id.hipaa_releases_checkbox)).setChecked(true);
        host.click(R.id.btn_wrapup_done);

        final EngagementInfo engagement = wrapUp.getIntent().getParcelableExtra("engagementInfo");
        // The spaces typed into the number are absent in what the server recorded: "617 555 0199"
        // comes back as "6175550199".
        assertEquals(Arrays.asList("6175550199"),
                host.server().reportFaxesOfVisit(engagement.getEngagementId().getEncryptedId()));
    }

    @Test
    public void theFollowUpTheProviderBooksOnTheWrapUpOpensTheIntakeAgainWithTheColleague() throws Exception {
        // pv-204's queue makes the server suggest pv-201. Declining keeps the visit with pv-204,
        // and the done button on its wrap-up then opens the intake with pv-201, as asserted below.
        waitForABusyProvider();
        host.click(R.id.provider_transfer_decline);
        providerJoins();
        host.click(com.taldavo.sdk.R.id.awsdk_button_end);
        host.click(android.R.id.button1);
        host.click(R.id.consumer_ratings_button_ok);
        ((Spinner) host.find(R.id.consumer_feedback_view_filter)).setSelection(1);
        // No e-mail row and no release is checked here, and done still moves on, to
        // StartVisitActivity rather than home.
        final Activity intake = host.click(R.id.btn_wrapup_done);

        assertEquals(StartVisitActivity.class, intake.getClass());
        assertEquals("pv-201", intake.getIntent().<Provider>getParcelableExtra("provider").getId().getEncryptedId());
        assertTrue(host.visibleTexts().toString(), host.find(R.id.get_started_ContinueBtn).isShown());

        // the follow-up is a new visit with the colleague, paid for and waited for as any (no pharmacy chosen for now)
        host.click(R.id.get_started_ContinueBtn);
        ((CheckBox) host.find(R.id.your_visit_disclaimer_checkbox)).setChecked(true);
        // The steps are clicked one by one rather than through fromYourVisitToPayment; after
        // insurance, payAndWait takes over from payment and must reach the waiting room.
        host.click(R.id.your_visit_continue_btn);
        host.click(R.id.button2);
        host.click(R.id.vitals_continue_btn);
        host.click(R.id.medications_continue_btn);
        host.click(R.id.medical_history_continue_btn);
        host.click(R.id.review_insurance_no_insurance_check);
        host.click(R.id.review_insurance_btnContinue);
        assertEquals(WaitingRoomActivity.class, payAndWait().getClass());
    }

    @Test
    public void theWrapUpWantsTheQuestionAnsweredAndTheReleaseAcceptedBeforeItSendsTheReport() throws Exception {
        toTheWrapUp();
        host.click(R.id.consumer_ratings_button_ok); // the ratings are optional

        // Done with no answer picked: the feedback error must become visible.
        host.click(R.id.btn_wrapup_done);
        assertEquals(View.VISIBLE, host.find(R.id.consumer_feedback_error).getVisibility());

        ((Spinner) host.find(R.id.consumer_feedback_view_filter)).setSelection(2);
        // Position 2 answers the question and row 0 (the member's address) is checked, but the
        // release is left unchecked. Done must therefore keep the wrap-up and show the release
        // error.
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
        // Lets the log-out confirmation appear before its R.id.button1 is clicked.
        host.settle();
        host.click(R.id.button1);
        // The host's fixed member credentials are typed back in, so the same member signs in again
        // and the server's record of their visits is consulted afresh.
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
    public void afterAVisitCancelledInTheWaitingRoomTheIntakeOffersASpeedPassToAFreeVisit() throws Exception {
        final Activity first = throughTheIntake();
        payAndWait();
        host.click(R.id.button_cancel);

        // VisitSteps is called directly rather than through startIntake, which would sign in a
        // second time. The member is still signed in after the cancel.
        VisitSteps.startIntake(host, VisitSteps.provider("pv-201", "Maria", "Lopez", "Family Medicine"), null);
        // The speed-pass button skips the intake steps and lands straight on payment, as the next
        // assertion checks.
        final Activity payment = host.click(R.id.continue_speed_pass_button);

        assertEquals(PaymentInfoActivity.class, payment.getClass());
        final EngagementInfo again = payment.getIntent().getParcelableExtra("engagementInfo");
        final EngagementInfo cancelled = first.getIntent().getParcelableExtra("engagementInfo");
        // The new visit must get its own id, distinct from the cancelled one's.
        assertTrue(!again.getEngagementId().getEncryptedId().equals(cancelled.getEngagementId().getEncryptedId()));
        // the server waived the new visit's cost
        assertEquals(0.0, again.getEngagementCost(), 0.0);
        assertEquals(View.VISIBLE, host.find(R.id.notCharged).getVisibility());
        // A waived visit shows notCharged and hides the coupon button, unlike the priced visit in
        // the coupon test, where the button is shown.
        assertFalse(host.find(R.id.btnApplyCoupon).isShown());
    }

    @Test
    public void aPhoneVisitCallsTheMemberAndEndsInItsWrapUp() throws Exception {
        // "PHONE" is passed as the modality name. Get started then needs the member's number
        // before continue goes on, as the incomplete-number test shows.
        startIntake("PHONE");
        host.type(R.id.get_started_phone_number_text, "617 555 0142");
        host.click(R.id.get_started_ContinueBtn);
        fromYourVisitToPayment();
        // A card is added and btnContinue clicked by hand instead of payAndWait, since this visit
        // leads to PhoneWaitingRoomActivity rather than the waiting room.
        VisitSteps.addACard(host);
        assertEquals(PhoneWaitingRoomActivity.class, host.click(R.id.btnContinue).getClass());
        // The "617 555 0142" typed on get started comes back formatted as "(617) 555-0142".
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(
                "We will call you at (617) 555-0142 from (555) 010-0199 to connect you with your provider."));

        // the provider calls, and hangs up once the visit is done: its wrap-up follows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(WrapUpActivity.class, host.settle().getClass());
        assertTrue(host.visibleTexts().contains("Your visit with Maria Lopez, Family Medicine, has ended."));
    }

    @Test
    public void aPhoneVisitsGetStartedOffersNoGuestInvite() throws Exception {
        startIntake("PHONE");

        // Only visibility is checked: the guest action may exist in the layout yet be hidden.
        assertFalse(host.visibleTexts().toString(), host.find(R.id.get_started_invite_guest_action).isShown());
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
        // The adapter's items are read rather than the row views, so rows not laid out yet still
        // count.
        final List<String> addresses = new ArrayList<>();
        for (int i = 0; i < emails.getCount(); i++) {
            addresses.add(((WrapUpEmail) emails.getItem(i)).getEmail());
        }
        // The order is checked too: the member's own address first, then the guest's.
        assertEquals(Arrays.asList(AppHost.MEMBER_EMAIL, "sam.morgan@example.com"), addresses);
    }

    @Test
    public void twoGuestsTypedOnGetStartedAreBothInvited() throws Exception {
        startIntake();
        host.click(R.id.get_started_invite_guest_action);
        // Two taps give two address fields, children 0 and 1 of the container, and each is typed
        // into by its own view id.
        host.click(R.id.get_started_invite_guest_action);
        final ViewGroup fields = host.find(R.id.get_started_invite_guest_emails);
        host.type(fields.getChildAt(0).getId(), "robin.ellis@example.com");
        host.type(fields.getChildAt(1).getId(), "kai.brennan@example.com");
        host.click(R.id.get_started_ContinueBtn);
        fromYourVisitToPayment();
        payAndWait();

        // the server mailed the visit's invitation to each guest
        assertNotNull(StubServer.lastVideoInviteMailedTo("robin.ellis@example.com"));
        assertNotNull(StubServer.lastVideoInviteMailedTo("kai.brennan@example.com"));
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
        // With pv-204 the stub's waiting room offers pv-201 instead. The assertion makes each
        // caller start from that offer.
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
        // The visit id before the transfer, kept to compare with the one the intake receives.
        final EngagementInfo first = waitingRoom.getIntent().getParcelableExtra("engagementInfo");

        final Activity intake = host.click(R.id.provider_transfer_accept);
        assertEquals(StartVisitActivity.class, intake.getClass());
        assertEquals("pv-201", intake.getIntent().<Provider>getParcelableExtra("provider").getId().getEncryptedId());
        // The intake gets the moved visit's id under engagementId, separately from the provider
        // extra. It must differ from the first id, which shows the server made a new visit.
        final String moved = intake.getIntent().<com.taldavo.android.member.entities.Identity>getParcelableExtra("engagementId")
                .getEncryptedId();
        assertTrue(moved, !moved.equals(first.getEngagementId().getEncryptedId()));
        // Accepting closes the waiting room rather than leaving it behind the intake.
        assertTrue(waitingRoom.isFinishing());
        // the intake goes on with the visit the server moved to Dr. Lopez
        host.click(R.id.get_started_ContinueBtn);
        // After the move, the intake runs as for any visit with pv-201, priced at $49.00.
        assertEquals(PaymentInfoActivity.class, fromYourVisitToPayment().getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("$49.00"));
    }

    @Test
    public void decliningTheSuggestedProviderKeepsTheMemberWaitingForTheirOwn() throws Exception {
        waitForABusyProvider();
        host.click(R.id.provider_transfer_decline);

        // After declining, the member stays in pv-204's queue, and the console that opens names
        // that provider.
        assertEquals(VideoVisitConsoleActivity.class, providerJoins().getClass());
        assertTrue(host.visibleTexts().contains("Daniel Ortiz"));
    }

    @Test
    public void withNoProviderOfTheSpecialtyOnlineTheMemberIsToldSoAndStaysOnGetStarted() throws Exception {
        host.withStubServer().signIn();
        // A specialty built from JSON holding only its id. No provider of it is online on the
        // stub, as the message asserted below shows.
        final OnDemandSpecialty pediatrics = new Gson().fromJson("{\"id\":{\"encryptedId\":\"PEDIATRICS\"}}",
                OnDemandSpecialty.class);
        // Opens the intake by specialty rather than by provider, through the makeIntent overload
        // that takes an OnDemandSpecialty.
        host.current().startActivity(StartVisitActivity.makeIntent(RuntimeEnvironment.getApplication(), pediatrics));
        host.settle();

        host.click(R.id.get_started_ContinueBtn);

        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains(
                "No Pediatrician is available right now. Please try again later."));
        // A null lookup on the current activity shows the your-visit step never appeared.
        assertNull(host.current().findViewById(R.id.your_visit_continue_btn));
    }

    @Test
    public void aVisitForAChildIsTheChildsWithTheMemberAsTheProxy() throws Exception {
        // The dependent is saved before the intake opens, so get started can list it.
        AddDependentActivityTest.fillForm(host, 2016);
        host.click(R.id.add_dependent_btn);
        VisitSteps.startIntake(host, VisitSteps.provider("pv-201", "Maria", "Lopez", "Family Medicine"), null);
        // The row is found by its item, a Dependent with that first name, rather than by a fixed
        // position.
        pickRow(R.id.get_started_list, row -> row instanceof Dependent && "Sam".equals(((Dependent) row).getFirstName()));
        host.click(R.id.get_started_ContinueBtn);

        final JsonObject summary = visitSummary(fromYourVisitToPayment());
        assertEquals("Sam Morgan", summary.getAsJsonObject("member").get("fullName").getAsString());
        // The summary names the child as the visit's member and the signed-in adult as
        // memberProxy.
        assertEquals("Alex Morgan", summary.getAsJsonObject("memberProxy").get("fullName").getAsString());
    }

    @Test
    public void theChildPickedOnGetStartedIsStillTheVisitsAfterThePhoneIsTurned() throws Exception {
        AddDependentActivityTest.fillForm(host, 2016);
        host.click(R.id.add_dependent_btn);
        VisitSteps.startIntake(host, VisitSteps.provider("pv-201", "Maria", "Lopez", "Family Medicine"), null);
        pickRow(R.id.get_started_list, row -> row instanceof Dependent && "Sam".equals(((Dependent) row).getFirstName()));
        // The phone is turned between picking and continuing, so the pick must outlive the
        // screen's rotation.
        host.rotate();
        host.click(R.id.get_started_ContinueBtn);

        final JsonObject summary = visitSummary(fromYourVisitToPayment());
        assertEquals("Sam Morgan", summary.getAsJsonObject("member").get("fullName").getAsString());
    }

    @Test
    public void getStartedOffersTheMembersDependentsAndThePracticesModalities() throws Exception {
        AddDependentActivityTest.fillForm(host, 2016);
        host.click(R.id.add_dependent_btn);
        // as the providers screen opens the intake: with the practice the provider was chosen at
        final JsonObject lopez = VisitSteps.provider("pv-201", "Maria", "Lopez", "Family Medicine");
        // Opened as the providers screen would open it: the provider and four nulls, plus the
        // practice under PRACTICE, for which the modality list below is offered.
        host.current().startActivity(StartVisitActivity.makeIntent(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(lopez, Provider.class), null, null, null, null)
                .putExtra(StartVisitActivity.PRACTICE, new Gson().fromJson("{\"id\":{\"encryptedId\":\"pr-100\"}}",
                        com.taldavo.android.member.entities.practices.Practice.class)));
        host.settle();

        pickRow(R.id.get_started_list, row -> row instanceof Dependent && "Sam".equals(((Dependent) row).getFirstName()));
        // Picks the phone modality from the practice's list; the phone number is then typed before
        // continuing.
        pickRow(R.id.visit_modality_selection_list, row -> row instanceof Modality && ((Modality) row).isPhone());
        host.type(R.id.get_started_phone_number_text, "617 555 0142");
        host.click(R.id.get_started_ContinueBtn);
        final Activity payment = fromYourVisitToPayment();
        VisitSteps.addACard(host);

        // The visit's dependent is read from the payment screen's intent, so the child chosen on
        // get started must have reached the visit.
        assertEquals("Sam", payment.getIntent().<EngagementInfo>getParcelableExtra("engagementInfo").getDependent().getFirstName());
        // the server made it a phone visit: it calls the member
        assertEquals(PhoneWaitingRoomActivity.class, host.click(R.id.btnContinue).getClass());
    }

    /** Taps the first row of the list whose item is the one asked for. */
    private void pickRow(final int list, final Predicate<Object> asked) {
        final ListView rows = host.find(list);
        // Items are tested through getItemAtPosition, so rows not yet drawn are found too.
        for (int i = 0; i < rows.getCount(); i++) {
            if (asked.test(rows.getItemAtPosition(i))) {
                // A null view and id 0 suffice to fire the list's item-click listener for that
                // position. settle then lets whatever the listener started run.
                rows.performItemClick(null, i, 0);
                host.settle();
                return;
            }
        }
        // When no item matches, the test fails at once rather than going on with nothing picked.
        throw new AssertionError("no such row");
    }

    @Test
    public void yourVisitOffersTheServersTopicsAndTriageQuestionsWhoseLinkOpensInTheApp() throws Exception {
        startIntake();
        host.click(R.id.get_started_ContinueBtn);

        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Rash or skin problem"));
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("How long have you had these symptoms?"));
        final ViewGroup questions = host.find(R.id.your_visit_triage_question_list);
        // Child 1 is the second triage question, whose text carries the link.
        final android.widget.TextView linked = questions.getChildAt(1).findViewById(R.id.triage_question_text);
        final Spanned text = (Spanned) linked.getText();
        // Runs the first clickable span directly, as a tap on the link would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(linked);

        final Activity page = host.settle();
        assertEquals(com.taldavo.android.member.activity.WebViewActivity.class, page.getClass());
        // The web screen gets the link's address under "URL". Only the path's end is checked, so
        // the host part does not matter.
        assertTrue(page.getIntent().getStringExtra("URL"), page.getIntent().getStringExtra("URL").endsWith("/visitGuide"));
    }

    @Test
    public void theInfoIconOfThePrivacyNoticeOnYourVisitOpensTheNotices() throws Exception {
        startIntake();
        host.click(R.id.get_started_ContinueBtn);

        // The info image beside the disclaimer opens the notices, which then show the notice
        // title.
        final Activity notices = host.click(R.id.your_visit_disclaimer_image);
        assertEquals(com.taldavo.android.member.activity.MemberLegalEntityActivity.class, notices.getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(notices.getString(R.string.legal_entity_nopps_title)));
    }

    /** From get started to the medications step. */
    private void toMedications() throws Exception {
        startIntake();
        host.click(R.id.get_started_ContinueBtn);
        ((CheckBox) host.find(R.id.your_visit_disclaimer_checkbox)).setChecked(true);
        // The disclaimer is checked first, as on every path past your visit in these tests. Vitals
        // are then passed with nothing entered.
        host.click(R.id.your_visit_continue_btn);
        host.click(R.id.vitals_continue_btn);
    }

    @Test
    public void searchingMedicationsOffersTheServersMatchesAndAddsThePickedOne() throws Exception {
        toMedications();
        // A partial name is typed. The search then lists the server's matches in a dialog.
        host.type(R.id.medications_edit_text, "amox");
        host.click(R.id.medications_search_btn);

        final AlertDialog matches = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Amoxicillin 500 mg capsule", matches.getListView().getAdapter().getItem(0));
        // Picks item 0 from the dialog, whose adapter holds the match names as plain strings.
        matches.getListView().performItemClick(null, 0, 0);
        host.settle();

        assertEquals("Amoxicillin 500 mg capsule",
                ((com.taldavo.android.member.entities.engagement.Medication) host.<ListView>find(R.id.medications_list)
                        .getAdapter().getItem(0)).getName());
    }

    @Test
    public void medicalHistoryOffersTheConditionsAndAllergiesOfTheServer() throws Exception {
        toMedications();
        host.click(R.id.medications_continue_btn);

        final List<String> rows = new ArrayList<>();
        final MedicalHistoryFragment.MedicalHistoryListAdapter history =
                (MedicalHistoryFragment.MedicalHistoryListAdapter) host.<ListView>find(R.id.medical_history_list).getAdapter();
        for (int i = 0; i < history.getCount(); i++) {
            // Rows whose content is null carry no name and are skipped.
            if (history.getItem(i).content != null) {
                rows.add(history.getItem(i).content.getName());
            }
        }
        // The names are joined into one string, so each may sit in any row.
        assertTrue(rows.toString(), rows.toString().contains("Asthma") && rows.toString().contains("Penicillin"));
    }

    @Test
    public void everyAnswerOfTheIntakeReachesTheVisitBeforePayment() throws Exception {
        startIntake();
        host.click(R.id.get_started_ContinueBtn);
        // Taps child 1 of the topics list. The summary below expects the server's rash topic among
        // the intake answers.
        host.<ViewGroup>find(R.id.your_visit_topics_list).getChildAt(1).performClick();
        host.type(R.id.your_visit_other_topic_text, "Itching since the hike");
        final ViewGroup questions = host.find(R.id.your_visit_triage_question_list);
        // your visit numbers the answer fields in question order
        ((EditText) questions.getChildAt(0).findViewById(0)).setText("Three days");
        ((EditText) questions.getChildAt(1).findViewById(1)).setText("Yes");
        ((CheckBox) host.find(R.id.your_visit_disclaimer_checkbox)).setChecked(true);
        host.click(R.id.your_visit_continue_btn);
        // Typed as text, 100.4 must come back as the number 100.4 in the summary's vitals.
        host.type(R.id.vitals_temperature_text, "100.4");
        host.click(R.id.vitals_continue_btn);
        host.type(R.id.medications_edit_text, "amox");
        host.click(R.id.medications_search_btn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        host.settle();
        host.click(R.id.medications_continue_btn);
        final ListView history = host.find(R.id.medical_history_list);
        // Only the row named Asthma is tapped. The loop reads the adapter on each turn and runs to
        // the end of the list.
        for (int i = 0; i < history.getCount(); i++) {
            final MedicalHistoryFragment.MedicalHistoryListAdapter rows = (MedicalHistoryFragment.MedicalHistoryListAdapter) history.getAdapter();
            if (rows.getItem(i).content != null && "Asthma".equals(rows.getItem(i).content.getName())) {
                history.performItemClick(null, i, 0);
            }
        }
        host.click(R.id.medical_history_continue_btn);
        host.click(R.id.review_insurance_no_insurance_check);
        final Activity payment = host.click(R.id.review_insurance_btnContinue);

        // the server keeps the answers on the visit: its summary shows them
        final JsonObject summary = visitSummary(payment);
        final String intake = summary.get("intake").toString();
        // Diabetes was not tapped, so it must be absent while the tapped and chosen answers are
        // present.
        assertTrue(intake, intake.contains("Rash or skin problem") && intake.contains("Amoxicillin 500 mg capsule")
                && intake.contains("Asthma") && !intake.contains("Diabetes"));
        assertEquals("Itching since the hike", summary.get("otherTopic").getAsString());
        // The triage answers come back as a JSON array, in question order.
        assertEquals("[\"Three days\",\"Yes\"]", summary.get("triageAnswers").toString());
        assertEquals(100.4, summary.getAsJsonObject("vitals").get("temperature").getAsDouble(), 0.0);
    }

    @Test
    public void turningThePhoneAfterYourVisitKeepsTheVisitAndTheIntakeGoesOnToPayment() throws Exception {
        startIntake();
        host.click(R.id.get_started_ContinueBtn);
        ((CheckBox) host.find(R.id.your_visit_disclaimer_checkbox)).setChecked(true);
        host.click(R.id.your_visit_continue_btn);
        // Turned between your visit and vitals. The intake must still reach payment with a vs-
        // visit.
        host.rotate();
        host.click(R.id.vitals_continue_btn);
        host.click(R.id.medications_continue_btn);
        host.click(R.id.medical_history_continue_btn);
        host.click(R.id.review_insurance_no_insurance_check);
        final Activity payment = host.click(R.id.review_insurance_btnContinue);

        assertEquals(PaymentInfoActivity.class, payment.getClass());
        final EngagementInfo engagement = payment.getIntent().getParcelableExtra("engagementInfo");
        assertTrue(engagement.getEngagementId().getEncryptedId().startsWith("vs-"));
    }

    /** Runs the intake up to insurance, where the member gives this plan and subscriber id: the coverage check is offered. */
    private Activity throughTheIntakeWithThePlan(final String plan, final String subscriberId) throws Exception {
        startIntake();
        host.click(R.id.get_started_ContinueBtn);
        ((CheckBox) host.find(R.id.your_visit_disclaimer_checkbox)).setChecked(true);
        host.click(R.id.your_visit_continue_btn);
        host.click(R.id.vitals_continue_btn);
        host.click(R.id.medications_continue_btn);
        host.click(R.id.medical_history_continue_btn);
        // Have-insurance is chosen instead of no-insurance, and the plan helper then enters the
        // plan and the subscriber id.
        host.click(R.id.review_insurance_have_insurance_check);
        AddDependentActivityTest.choosePlan(host, plan, subscriberId);
        // Continue leads to the coverage check rather than payment; each caller asserts or answers
        // it.
        return host.click(R.id.review_insurance_btnContinue);
    }

    @Test
    public void theHealthPlanChosenForTheVisitIsCheckedAndTheCostFollowsIt() throws Exception {
        assertEquals(com.taldavo.android.member.activity.setup.EDICheckActivity.class,
                throughTheIntakeWithThePlan("Commonwealth Care HMO", "CCH4410027").getClass());

        // The primary button continues to payment with the plan applied.
        assertEquals(PaymentInfoActivity.class, host.click(R.id.setup_message_primary_btn).getClass());
        // the plan covers the subscriber: the visit costs its copay instead of the full price
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("$15.00"));
        assertFalse(host.visibleTexts().toString(), host.visibleTexts().contains("You will pay for this visit yourself."));
    }

    @Test
    public void aCancelledCoverageCheckLeavesTheFullCost() throws Exception {
        throughTheIntakeWithThePlan("Commonwealth Care HMO", "CCH4410027");

        // The secondary button also reaches payment, but the full $49.00 is left.
        assertEquals(PaymentInfoActivity.class, host.click(R.id.setup_message_secondary_btn).getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("$49.00"));
    }

    /** The summary the server keeps of the visit the payment screen is for, asked for as the signed-in member. */
    static JsonObject visitSummary(final Activity payment) throws Exception {
        // The visit id comes from the payment screen's intent.
        final String id = payment.getIntent().<EngagementInfo>getParcelableExtra("engagementInfo").getEngagementId().getEncryptedId();
        // The server base URL is read from the app's own preferences, so the request goes to the
        // server the app is using.
        final String base = RuntimeEnvironment.getApplication().getSharedPreferences(
                com.taldavo.android.member.util.Utils.PREFS_NAME, android.content.Context.MODE_PRIVATE)
                .getString("online_care_base_url", "");
        // Trailing slashes are stripped before the path is appended, so a base ending in "/" or
        // "//" yields one slash before restws.
        final java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
                base.replaceAll("/+$", "") + "/restws/api/visit/" + id + "/wrapUp").openConnection();
        final com.taldavo.android.member.entities.MemberAppData member = com.taldavo.android.member.entities.MemberAppData.getInstance();
        // HTTP Basic authorization built from the signed-in member's account key and device token.
        // They are joined by a colon, encoded as UTF-8 bytes, then Base64.
        connection.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString(
                (member.getAccountKey() + ":" + member.getDeviceToken()).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        // try-with-resources closes the reader. An error status makes getInputStream throw, which
        // fails the test.
        try (java.io.Reader in = new java.io.InputStreamReader(connection.getInputStream(), java.nio.charset.StandardCharsets.UTF_8)) {
            // Only the wrapUp object inside the response is returned.
            return new Gson().fromJson(in, JsonObject.class).getAsJsonObject("wrapUp");
        }
    }

    @Test
    public void anAttachmentIsUploadedWithTheVisitAndCanBeDeletedAgain() throws Exception {
        final Activity intake = startIntake();
        host.click(R.id.get_started_ContinueBtn);
        // Camera and storage permissions are granted up front, so no permission request stands
        // between the tap and the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        host.click(R.id.attach_text);
        // The intent the tap started for a result is kept so that it can be answered.
        final Intent chooser = shadowOf(intake).getNextStartedActivityForResult().intent;
        final Uri photo = Uri.parse("content://com.example.gallery/photos/rash.jpg");
        final java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // An 8 by 6 bitmap is compressed to JPEG at quality 90 in memory to serve as the picked
        // photo.
        android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Each read of the content URI yields those same bytes, so the app can open the photo from
        // it.
        shadowOf(intake.getContentResolver()).registerInputStreamSupplier(photo,
                () -> new java.io.ByteArrayInputStream(jpeg.toByteArray()));
        // Answers the chooser as if the photo had been picked.
        shadowOf(intake).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        host.settle();

        // uploaded: the row opens the attachment, whose deletion the server takes
        final ViewGroup attachments = host.find(R.id.attachment_container);
        assertEquals(1f, attachments.getChildAt(0).getAlpha(), 0f);
        attachments.getChildAt(0).performClick();
        host.settle();
        // Deleting from the attachment's screen returns to the intake, whose attachment container
        // must then be empty.
        assertEquals(StartVisitActivity.class, host.click(R.id.delete_attachment_button).getClass());
        assertEquals(0, host.<ViewGroup>find(R.id.attachment_container).getChildCount());
    }

    @Test
    public void anIncompletePhoneNumberKeepsTheMemberOnGetStarted() throws Exception {
        startIntake();
        // Only five digits are typed, so get started must reject the number.
        host.type(R.id.get_started_phone_number_text, "555 01");
        host.click(R.id.get_started_ContinueBtn);

        final EditText phone = host.find(R.id.get_started_phone_number_text);
        // The field's error must be exactly the get-started phone number text resource.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.get_started_phoneNumber_text), phone.getError());
        assertNull(host.current().findViewById(R.id.your_visit_continue_btn));
    }
}
