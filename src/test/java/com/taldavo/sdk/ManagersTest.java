/*
 * Drives the SDK's managers directly, after the app itself has signed in and, in most tests, run
 * an intake into the waiting room. Each call goes through answer or result. The call gets a
 * callback object whose callbacks set answered, and the main looper is idled in 20 ms steps for up
 * to 30 seconds until one of them fires. The sdk field, taken from the application during setup,
 * is what the @After uses to abandon a current visit before stopping the server. Tests chain
 * visits built by newVisit with start, transfer, matchmaking, phone-call, mailbox, insurance,
 * pairing and appointment calls.
 */
package com.taldavo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.appointments.RequestAppointmentActivityTest;
import com.taldavo.android.member.activity.engagement.VisitSteps;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.activity.engagement.tytoLiveStream.TytoLiveStreamActivityTest;
import com.taldavo.sdk.entity.FileAttachment;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.device.DeviceData;
import com.taldavo.sdk.entity.device.DevicePairingStatus;
import com.taldavo.sdk.entity.insurance.HealthPlan;
import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.entity.insurance.Subscription;
import com.taldavo.sdk.entity.insurance.SubscriptionUpdateRequest;
import com.taldavo.sdk.entity.securemessage.detail.AddressableMessageDraft;
import com.taldavo.sdk.entity.securemessage.detail.MessageDetail;
import com.taldavo.sdk.entity.securemessage.detail.MessageDraft;
import com.taldavo.sdk.entity.securemessage.detail.SecureMessageContact;
import com.taldavo.sdk.entity.securemessage.mailbox.Inbox;
import com.taldavo.sdk.entity.securemessage.mailbox.MailboxMessage;
import com.taldavo.sdk.entity.securemessage.mailbox.SentMessages;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.consumer.AppointmentReadiness;
import com.taldavo.sdk.entity.consumer.AppointmentUpdateRequest;
import com.taldavo.sdk.entity.visit.Appointment;
import com.taldavo.sdk.internal.entity.Id;
import com.taldavo.sdk.internal.entity.SDKLaunchParamsImpl;
import com.taldavo.sdk.manager.ConsumerAppointmentManager;
import com.taldavo.sdk.internal.entity.securemessage.mailbox.InboxImpl;
import com.taldavo.sdk.internal.entity.securemessage.mailbox.SentMessagesImpl;
import com.taldavo.sdk.internal.entity.practice.FirstAvailableConfigurationImpl;
import com.taldavo.sdk.internal.entity.visit.VisitCostImpl;
import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.manager.ConsumerSubscriptionManager;
import com.taldavo.sdk.manager.IVRCallback;
import com.taldavo.sdk.manager.SecureMessageManager;
import com.taldavo.stub.server.StubServer;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.billing.PaymentMethod;
import com.taldavo.sdk.entity.visit.ChatReport;
import com.taldavo.sdk.entity.legal.LegalText;
import com.taldavo.sdk.entity.visit.SpeedPass;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.entity.visit.VisitContext;
import com.taldavo.sdk.manager.MatchmakerCallback;
import com.taldavo.sdk.manager.SDKValidatedCallback;
import com.taldavo.sdk.manager.StartVisitCallback;
import com.taldavo.sdk.manager.VisitTransferCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SDK's managers as a caller uses them (AWSDK after the app's sign-in, with the consumer of the visit the
 * app's waiting room reads), against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    /**
     * JUnit builds a new instance for each test, so each test has its own host and server.
     */
    private final AppHost host = new AppHost();
    private AWSDK sdk;

    @After
    public void stopServer() {
        if (sdk != null) {
            // Ends any visit the test left current before the server is stopped.
            sdk.getVisitManager().abandonCurrentVisit();
        }
        host.stop();
    }

    /** What a manager's callback was given. */
    static class Answer<T> implements SDKValidatedCallback<T, SDKError> {
        /**
         * Only onResponse fills result and error. A thrown failure and validation errors each land
         * in their own field, so a test can tell the three outcomes apart.
         */
        T result;
        SDKError error;
        Throwable failure;
        Map<String, String> invalid;
        /**
         * Every callback sets this flag, and answer() waits on it. Tests set it back to false to
         * wait for the next callback on the same object.
         */
        boolean answered;

        @Override
        public void onResponse(final T result, final SDKError error) {
            this.result = result;
            this.error = error;
            answered = true;
        }

        @Override
        public void onFailure(@NonNull final Throwable throwable) {
            failure = throwable;
            answered = true;
        }

        @Override
        public void onValidationFailure(@NonNull final Map<String, String> validationErrors) {
            invalid = validationErrors;
            answered = true;
        }
    }

    /** What a started visit's callback was given: the answer ends with the provider's entry or the visit's end. */
    static final class StartAnswer extends Answer<Void> implements StartVisitCallback {
        Intent providerEntered;

        @Override
        public void onResponse(final Void result, final SDKError error) {
            // A successful start does not end the wait, so only an error is passed to the base
            // class here. The wait then goes on until the provider enters, the visit ends, or a
            // transfer or first-available suggestion arrives.
            if (error != null) {
                super.onResponse(result, error);
            }
        }

        @Override
        public void onProviderEntered(final Intent visitIntent) {
            providerEntered = visitIntent;
            answered = true;
        }

        @Override
        public void onStartVisitEnded(final String visitEndReason) {
            answered = true;
        }

        @Override
        public void onPollFailure(@NonNull final Throwable throwable) {
            // Polling failures count as failures, so answer() rethrows them as an AssertionError.
            onFailure(throwable);
        }

        /**
         * Queue-size changes, chat reports and video updates are ignored and do not end the wait.
         */
        @Override
        public void onPatientsAheadOfYouCountChanged(final Integer patientsAheadOfYou) {
        }

        @Override
        public void onSuggestedTransfer() {
            answered = true;
        }

        @Override
        public void onSuggestFindFirstAvailable() {
            answered = true;
        }

        @Override
        public void onChat(@NonNull final ChatReport chatReport) {
        }

        @Override
        public void onVideoCallbackUpdate(@NonNull final String update) {
        }
    }

    /** What a transfer's callback was given: the new visit to start. */
    static final class TransferAnswer extends Answer<Void> implements VisitTransferCallback {
        Visit newVisit;

        @Override
        public void onNewVisitContext(@NonNull final VisitContext visitContext) {
            // Only onStartNewVisit keeps the visit. The other three callbacks just end the wait
            // and leave newVisit null.
            answered = true;
        }

        @Override
        public void onStartNewVisit(@NonNull final Visit visit) {
            newVisit = visit;
            answered = true;
        }

        @Override
        public void onVisitTransfer(@NonNull final Visit visit) {
            answered = true;
        }

        @Override
        public void onProviderUnavailable() {
            answered = true;
        }
    }

    /** What a matchmaking's callback was given: the provider found, if one was. */
    static final class MatchAnswer extends Answer<Void> implements MatchmakerCallback {
        Provider found;

        @Override
        public void onProviderFound(@NonNull final Provider provider) {
            found = provider;
            answered = true;
        }

        @Override
        public void onProviderListExhausted() {
            // An exhausted provider list and a gone request both end the wait with found left
            // null.
            answered = true;
        }

        @Override
        public void onRequestGone() {
            answered = true;
        }
    }

    /** What a phone call's monitor was told: each call status with its retry count. */
    static final class IvrAnswer extends Answer<Void> implements IVRCallback {
        final List<String> updates = new ArrayList<>();

        @Override
        public void onUpdate(@NonNull final String ivrStatus, final int retryCount) {
            // Each update is stored as the status and the retry count joined by a space, for
            // example "IVR_CALLING 0", so tests compare the whole sequence as strings.
            updates.add(ivrStatus + " " + retryCount);
            answered = true;
        }

        @Override
        public void onPollFailure(@NonNull final Throwable throwable) {
            // Routed to onFailure, so answer() rethrows a polling failure.
            onFailure(throwable);
        }
    }

    /** Makes the call and runs the main looper until the callback is given an answer (a failure fails the test). */
    private <T> Answer<T> answer(final java.util.function.Consumer<Answer<T>> call) {
        // Wraps the call in a plain Answer when no callback subtype is needed.
        return answer(new Answer<>(), call);
    }

    private <T, A extends Answer<T>> A answer(final A answer, final java.util.function.Consumer<A> call) {
        // Runs the call first, then idles the main looper and sleeps 20 ms per pass until the
        // answer is set or 30 seconds pass. A timeout fails with "no answer", and a Throwable
        // failure is rethrown. An SDKError or validation errors are returned on the answer for the
        // caller to check. Passing an existing answer with a -> a.answered = false simply waits
        // for its next callback.
        call.accept(answer);
        final long deadline = System.currentTimeMillis() + 30_000;
        while (!answer.answered && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertTrue("no answer", answer.answered);
        if (answer.failure != null) {
            throw new AssertionError(answer.failure);
        }
        return answer;
    }

    private <T> T result(final java.util.function.Consumer<Answer<T>> call) {
        // For calls that must succeed: asserts there are no validation errors and no SDKError,
        // using the error's message as the assertion text, then returns the result.
        final Answer<T> answer = answer(call);
        assertNull(answer.invalid);
        assertNull(answer.error == null ? null : answer.error.getMessage(), answer.error);
        return answer.result;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /** Signs in and runs the app's intake with Dr. Lopez into the waiting room: its visit, as the app reads it. */
    private Visit visitInTheWaitingRoom() throws Exception {
        return visitInTheWaitingRoom(VisitSteps.provider("pv-201", "Maria", "Lopez", "Family Medicine"));
    }

    private Visit visitInTheWaitingRoom(final JsonObject provider) throws Exception {
        // Signs in as the default member, starts the intake with the given provider and runs the
        // rest through fromGetStartedToTheWaitingRoom.
        host.withStubServer().signIn();
        VisitSteps.startIntake(host, provider, null);
        return fromGetStartedToTheWaitingRoom();
    }

    /** Runs the rest of the app's intake into the waiting room: its visit, as the app reads it. */
    private Visit fromGetStartedToTheWaitingRoom() {
        // Continues from get-started, walks the intake to payment, then pays and waits. payAndWait
        // returns the waiting-room activity.
        host.click(R.id.get_started_ContinueBtn);
        VisitSteps.fromYourVisitToPayment(host);
        final Activity waitingRoom = VisitSteps.payAndWait(host);
        // The manager calls use the application's own AWSDK, the instance the app signed in with.
        sdk = ((MyApplication) waitingRoom.getApplication()).getAWSDK();
        // The visit is read from the waiting room's private field "visit" by reflection, and it
        // must already be set by then.
        final Visit visit = ReflectionHelpers.getField(waitingRoom, "visit");
        assertNotNull(visit);
        return visit;
    }

    /** A new visit with the same provider, built through the SDK with its notices accepted. */
    private Visit newVisit(final Visit visit) {
        // Gets a visit context for the given visit's consumer and assigned provider, marks each of
        // its legal texts accepted, and builds a visit from it. Nothing is started here.
        final VisitContext context = result(a -> sdk.getVisitManager().getVisitContext(visit.getConsumer(),
                visit.getAssignedProvider(), a));
        for (LegalText text : context.getLegalTexts()) {
            text.setAccepted(true);
        }
        return result(a -> sdk.getVisitManager().buildVisit(context, a));
    }

    @Test
    public void startsANewVisitPaidWithTheCardOnFile() throws Exception {
        final Visit visit = newVisit(visitInTheWaitingRoom());

        // The payment method for the new visit must be the card added during the intake, ending in
        // 1111.
        final PaymentMethod card = result(a -> sdk.getConsumerPaymentManager().getPaymentMethod(visit, a));
        assertEquals("1111", card.getLastDigits());

        // Both extra start arguments are null. The answer ends when the provider enters, so
        // providerEntered must be set.
        final StartAnswer started = answer(new StartAnswer(), a -> sdk.getVisitManager().startVisit(visit, null, null, a));
        assertNotNull(started.providerEntered);
    }

    @Test
    public void findsNoVisitInProgressAndNoSpeedPass() throws Exception {
        final Visit visit = visitInTheWaitingRoom();
        // The provider joins, the member taps end and confirms with the dialog's positive button.
        // After that, both lookups must answer with a 404 SDKError instead of a result.
        VisitSteps.providerJoins(host);
        host.click(com.taldavo.sdk.R.id.awsdk_button_end);
        host.click(android.R.id.button1);

        // Uses answer rather than result, since an error is expected here.
        final Answer<Visit> active = answer(a -> sdk.getVisitManager().findActiveVisit(visit.getConsumer(), a));
        assertNull(active.result);
        assertEquals(404, active.error.getHttpResponseCode());
        final Answer<SpeedPass> speedPass = answer(a -> sdk.getVisitManager().getSpeedPassEligibleEngagement(
                visit.getConsumer(), null, null, a));
        assertNull(speedPass.result);
        assertEquals(404, speedPass.error.getHttpResponseCode());
    }

    @Test
    public void runsTheMailbox() throws Exception {
        final Consumer me = visitInTheWaitingRoom().getConsumer();
        final SecureMessageManager messages = sdk.getSecureMessageManager();

        // Calls getInbox with null and -1 for the optional arguments. The cast to InboxImpl gives
        // access to the message list, where the first message is the lab results and the second
        // carries an attachment.
        final InboxImpl inbox = (InboxImpl) this.<Inbox>result(a -> messages.getInbox(me, null, -1, null, a));
        assertEquals("Your lab results", inbox.getMessages().get(0).getSubject());
        final MailboxMessage withFile = inbox.getMessages().get(1);
        final MessageDetail detail = result(a -> messages.getMessageDetail(me, withFile, a));
        this.<MessageDetail>result(a -> messages.updateMessageRead(detail, a));
        // The attachment's stream is read whole and compared with the expected text as UTF-8.
        final FileAttachment file = result(a -> messages.getAttachment(me, detail.getAttachments().get(0), a));
        assertEquals("%PDF-1.4 Visit summary for Alex Morgan", new String(readAll(file.getInputStream()), StandardCharsets.UTF_8));
        // The detail's encrypted id must fetch the same message again through
        // getInboxMessageDetail.
        final String id = ((AbsIdEntity) detail).getId().getEncryptedId();
        assertEquals("Your visit summary", this.<MessageDetail>result(a -> messages.getInboxMessageDetail(me, id, a)).getSubject());

        // The reply draft and the forward draft both come from the same detail. The forward goes
        // to the second contact, so two messages are sent.
        final MessageDraft reply = messages.getReplyDraft(detail);
        reply.setBody("Thank you, it reads well.");
        this.<Void>result(a -> messages.sendMessage(me, reply, a));
        final List<SecureMessageContact> contacts = result(a -> messages.getContacts(me, a));
        final AddressableMessageDraft forward = messages.getForwardDraft(detail);
        forward.setRecipientContact(contacts.get(1));
        forward.setBody("For our records.");
        this.<Void>result(a -> messages.sendMessage(me, forward, a));
        final SentMessagesImpl sent = (SentMessagesImpl) this.<SentMessages>result(a -> messages.getSentMessages(me, null, -1, null, a));
        // Recipient names are collected in a set, so the order in which the server lists sent
        // messages does not matter.
        final Set<String> sentTo = new HashSet<>();
        for (MailboxMessage message : sent.getMessages()) {
            sentTo.add(message.getRecipientsNames());
        }
        assertEquals(new HashSet<>(Arrays.asList("Dr. Maria Lopez", "Dr. James Chen")), sentTo);

        // Removes the message with the attachment. updateInbox must then refresh the same inbox
        // object in place, leaving only the first message.
        this.<MessageDetail>result(a -> messages.removeMessage(me, withFile, a));
        this.<Inbox>result(a -> messages.updateInbox(me, inbox, a));
        assertEquals(1, inbox.getMessages().size());
        assertEquals("Your lab results", inbox.getMessages().get(0).getSubject());
    }

    /**
     * Copies the stream 4096 bytes at a time until read returns -1 at the end. The stream is not
     * closed here.
     */
    private static byte[] readAll(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void aCouponLowersTheCostOfANewVisitAndItsSummaryIsMailedWithACopy() throws Exception {
        final Visit visit = newVisit(visitInTheWaitingRoom());
        // The new visit must cost something before any coupon, so the coupon's effect can be seen.
        assertFalse(((VisitCostImpl) visit.getVisitCost()).isFree());

        // An unknown code gets a 400 SDKError. The known code then succeeds and is kept as the
        // cost's coupon code.
        assertEquals(400, this.<Void>answer(a -> sdk.getVisitManager().applyCouponCode(visit, "NOSUCHCODE", a)).error.getHttpResponseCode());
        this.<Void>result(a -> sdk.getVisitManager().applyCouponCode(visit, "HALFOFF", a));
        assertEquals("HALFOFF", visit.getVisitCost().getCouponCode());

        // The summary goes to one address with a copy to a second. The stub server records the
        // visit's encrypted id under the copy's address.
        this.<Void>result(a -> sdk.getVisitManager().sendVisitSummaryReport(visit, Collections.singleton("alex.morgan@example.com"),
                Collections.singleton("pat.morgan@example.com"), false, a));
        assertEquals(((AbsIdEntity) visit).getId().getEncryptedId(), StubServer.lastVisitSummaryMailedTo("pat.morgan@example.com"));
    }

    @Test
    public void updatesTheHealthPlanSubscriptionAfterItsEligibilityCheck() throws Exception {
        final Consumer me = visitInTheWaitingRoom().getConsumer();
        final ConsumerSubscriptionManager insurance = sdk.getConsumerSubscriptionManager();
        // getHealthPlans answers synchronously, without a callback.
        final HealthPlan plan = insurance.getHealthPlans().get(0);
        assertEquals("Bay State Health PPO", plan.getName());
        assertTrue(plan.hasCardImage());

        // A new request for the member, with false as the second argument. Its subscription is
        // filled field by field before it is sent.
        final SubscriptionUpdateRequest request = insurance.getNewSubscriptionUpdateRequest(me, false);
        request.getSubscription().setHealthPlan(plan);
        request.getSubscription().setSubscriberId("BSH7781234");
        request.getSubscription().setRelationship(insurance.getRelationships().get(1)); // the spouse's plan
        request.getSubscription().setPrimarySubscriberFirstName("Jordan");
        request.getSubscription().setPrimarySubscriberLastName("Morgan");
        // The date is given as year, month and day, and must come back from the server as
        // "1979-11-23".
        request.getSubscription().setPrimarySubscriberDateOfBirth(new SDKLocalDate(1979, 11, 23));
        this.<Void>result(a -> insurance.updateInsuranceSubscription(request, a));

        final Subscription kept = result(a -> insurance.getInsuranceSubscription(me, a));
        assertEquals("BSH7781234", kept.getSubscriberId());
        assertEquals("Bay State Health PPO", kept.getHealthPlan().getName());
        assertEquals("1979-11-23", String.valueOf(kept.getPrimarySubscriberDateOfBirth()));
    }

    @Test
    public void theHealthPlansCardImageLoads() throws Exception {
        host.withStubServer().signIn();
        // This test only signs in, with no intake, so sdk is taken from the current screen's
        // application.
        sdk = ((MyApplication) host.current().getApplication()).getAWSDK();
        final HealthPlan plan = sdk.getConsumerSubscriptionManager().getHealthPlans().get(0);
        final ImageView card = new ImageView(host.current());

        // The loader puts the image straight into the ImageView.
        sdk.getConsumerSubscriptionManager().newImageLoader(plan, card).build().load();
        host.settle(); // the image loader answers on the main looper after its batch delay

        final Bitmap bitmap = ((BitmapDrawable) card.getDrawable()).getBitmap();
        // The loaded bitmap's width over height must equal 340/214, about 1.589, within 0.02. This
        // checks the card kept its shape at whatever size it was decoded.
        assertEquals(340f / 214f, (float) bitmap.getWidth() / bitmap.getHeight(), 0.02f); // the server's card
    }

    @Test
    public void aSubscriberIdOffThePlansListGivesTheCallerItsError() throws Exception {
        // First stores a valid subscription on plan 0, then changes the plan and id on the same
        // request. The server refuses with VALIDATION_BAD_ELIG_INFO and a suggestion, and the
        // stored subscriber id must stay unchanged.
        final Consumer me = visitInTheWaitingRoom().getConsumer();
        final ConsumerSubscriptionManager insurance = sdk.getConsumerSubscriptionManager();
        final HealthPlan plan = insurance.getHealthPlans().get(1);
        assertEquals("Commonwealth Care HMO", plan.getName());

        final SubscriptionUpdateRequest request = insurance.getNewSubscriptionUpdateRequest(me, false);
        request.getSubscription().setHealthPlan(insurance.getHealthPlans().get(0));
        request.getSubscription().setSubscriberId("BSH7781234");
        request.getSubscription().setRelationship(insurance.getRelationships().get(0));
        this.<Void>result(a -> insurance.updateInsuranceSubscription(request, a));
        request.getSubscription().setHealthPlan(plan);
        request.getSubscription().setSubscriberId("CCH4410099");
        final SDKError error = this.<Void>answer(a -> insurance.updateInsuranceSubscription(request, a)).error;

        assertEquals("VALIDATION_BAD_ELIG_INFO", error.getSDKErrorReason());
        assertEquals("Check the subscriber id on your card.", error.getSDKResponseSuggestion().getSuggestion());
        assertEquals("BSH7781234", this.<Subscription>result(a -> insurance.getInsuranceSubscription(me, a)).getSubscriberId());
    }

    @Test
    public void theDevicePairsWithTheCodeOfItsQrCode() throws Exception {
        // The device is tied to the member and given a network name and password before a QR code
        // is requested.
        final DeviceData device = new DeviceData();
        device.setConsumer(visitInTheWaitingRoom().getConsumer());
        device.setNetworkSsid("HomeWifi");
        device.setNetworkPassword("s3cret-pass");

        final String qrCode = result(a -> sdk.getDevicePairingManager().retrieveQRCode(device, a));
        // Takes the digits that follow "pairingCode" and any non-word characters, so a payload
        // containing "pairingCode":"4821" yields 4821. If nothing matches, the test fails with the
        // payload as its message.
        final Matcher code = Pattern.compile("pairingCode\\W+(\\d+)").matcher(qrCode);
        assertTrue(qrCode, code.find());
        // Pairs the device with that code, after which the pairing status must read PAIRED.
        TytoLiveStreamActivityTest.devicePairsWith(code.group(1));

        final DevicePairingStatus status = result(a -> sdk.getDevicePairingManager().getDevicePairingStatus(device, a));
        assertEquals("PAIRED", status.getDevicePairingStatus());
    }

    /** The next such day, at 10:00 on the device's clock. */
    private static Date next(final DayOfWeek day) {
        // Starts from tomorrow, so today is never returned. Called on a Monday, next(MONDAY) gives
        // the Monday one week later, at 10:00 in the system zone.
        return Date.from(LocalDate.now().plusDays(1).with(TemporalAdjusters.nextOrSame(day)).atTime(10, 0)
                .atZone(ZoneId.systemDefault()).toInstant());
    }

    @Test
    public void booksFindsChangesAndCancelsAnAppointment() throws Exception {
        final Visit visit = visitInTheWaitingRoom();
        final Consumer me = visit.getConsumer();
        final ConsumerAppointmentManager appointments = sdk.getConsumerAppointmentManager();

        // A Saturday slot is refused with an SDKError whose message is checked. A Monday slot is
        // then booked.
        final Answer<Void> refused = answer(a -> appointments.scheduleAppointment(me, visit.getAssignedProvider(),
                next(DayOfWeek.SATURDAY), "Follow-up", null, null, (Visit) null, a));
        assertEquals("This time is no longer available. Please choose another time.", refused.error.getMessage());
        final Date monday = next(DayOfWeek.MONDAY);
        this.<Void>result(a -> appointments.scheduleAppointment(me, visit.getAssignedProvider(), monday, "Follow-up",
                null, null, (Visit) null, a));

        // Lists the member's appointments on that Monday's date, and exactly one must be there.
        final List<Appointment> booked = result(a -> appointments.getAppointments(me, SDKLocalDate.valueOf(monday), a));
        assertEquals(1, booked.size());
        // The appointment's Id must be found again three ways: by encrypted id, by persistent id
        // through the source-id lookup, and through launch parameters whose URI carries the
        // encrypted id as engagementId.
        final Id id = ((AbsIdEntity) booked.get(0)).getId();
        assertEquals(id, ((AbsIdEntity) this.<Appointment>result(a -> appointments.findAppointment(me, id.getEncryptedId(), a))).getId());
        assertEquals(id, ((AbsIdEntity) this.<Appointment>result(a -> appointments.findAppointmentBySourceId(me,
                id.getPersistentId(), a))).getId());
        final Appointment launched = result(a -> appointments.getAppointment(me,
                new SDKLaunchParamsImpl(Uri.parse("https://example.com/launch?engagementId=" + id.getEncryptedId())), a));
        // The update changes only the override phone number and must return the same appointment.
        final AppointmentUpdateRequest update = appointments.newAppointmentUpdateRequest();
        update.setAppointment(launched);
        update.setInitiatorOverridePhoneNumber("6175550188");
        assertEquals(id, ((AbsIdEntity) this.<Appointment>result(a -> appointments.updateAppointment(me, update, a))).getId());

        // Only the tech check and the camera are set, so the microphone must read false after the
        // round trip.
        final AppointmentReadiness readiness = appointments.newAppointmentReadiness();
        readiness.setTechCheckPassed(true);
        readiness.setCameraPassed(true);
        readiness.setCameraDeviceName("Front camera");
        final AppointmentReadiness kept = result(a -> appointments.updateAppointmentReadiness(me, readiness, a));
        assertTrue(kept.getTechCheckPassed());
        assertTrue(kept.isCameraPassed());
        assertFalse(kept.isMicrophonePassed());

        this.<Void>result(a -> appointments.cancelAppointment(me, launched, a));
        // After the cancel, the list with a null date must be empty.
        assertTrue(this.<List<Appointment>>result(a -> appointments.getAppointments(me, null, a)).isEmpty());
    }

    @Test
    public void aChildsAppointmentBookedInTheAppCarriesTheirBirthDateAndTheirVisitIsBuiltFromItAndStarted() throws Exception {
        host.withStubServer().signIn();
        // Requests an appointment for an added child through the app's form, then runs the intake
        // for the member's own visit.
        RequestAppointmentActivityTest.startRequestForm(host, false);
        RequestAppointmentActivityTest.addAChild(host);
        host.click(R.id.request_appointment_continue);
        VisitSteps.startIntake(host, VisitSteps.provider("pv-201", "Maria", "Lopez", "Family Medicine"), null);
        host.<ListView>find(R.id.get_started_list).performItemClick(null, 1, 0); // the member's own visit, below the list's header
        final Consumer me = fromGetStartedToTheWaitingRoom().getConsumer();

        // The first appointment listed for the member is the child's. Its first name, its birth
        // date of 2016-03-07, its dependent flag and the member as its first proxy are all
        // checked.
        final Appointment samsAppointment = this.<List<Appointment>>result(a -> sdk.getConsumerAppointmentManager()
                .getAppointments(me, null, a)).get(0);
        assertEquals("Sam", samsAppointment.getConsumer().getFirstName());
        assertEquals(new SDKLocalDate(2016, 3, 7), samsAppointment.getConsumer().getDob());
        final Consumer sam = samsAppointment.getConsumer();
        assertTrue(sam.isDependent());
        assertEquals(((AbsIdEntity) me).getId(), ((AbsIdEntity) sam.getProxies().get(0)).getId());

        // The visit context is built from the child's appointment, so the visit built from it is
        // for the child.
        final VisitContext context = result(a -> sdk.getVisitManager().getVisitContext(samsAppointment, a));
        final Visit samsVisit = result(a -> sdk.getVisitManager().buildVisit(context, a));
        assertEquals("Sam", samsVisit.getConsumer().getFirstName());
        final Date tuesday = next(DayOfWeek.TUESDAY); // booked through the SDK for the child, as read from their appointment
        // Books an appointment for the child directly. Listing the member's appointments for that
        // Tuesday must then show the child as that appointment's consumer.
        this.<Void>result(a -> sdk.getConsumerAppointmentManager().scheduleAppointment(sam, samsVisit.getAssignedProvider(),
                tuesday, null, null, null, (Visit) null, a));
        assertEquals(((AbsIdEntity) sam).getId(), ((AbsIdEntity) this.<List<Appointment>>result(a -> sdk
                .getConsumerAppointmentManager().getAppointments(me, SDKLocalDate.valueOf(tuesday), a)).get(0).getConsumer()).getId());
        // The child's visit starts and the provider enters. newVisit then builds another visit
        // from it, still for the child.
        assertNotNull(answer(new StartAnswer(), a -> sdk.getVisitManager().startVisit(samsVisit, null, null, a)).providerEntered);
        assertEquals("Sam", newVisit(samsVisit).getConsumer().getFirstName()); // a new visit for Sam with their provider
    }

    @Test
    public void thePhoneCallIsCancelledThenRetriedUntilItConnects() throws Exception {
        final Visit visit = visitInTheWaitingRoom();
        // Requests a call to the given number. The first monitor update must be calling with a
        // retry count of 0.
        this.<Void>result(a -> sdk.getVisitManager().initiateIVRRequestCall(visit.getConsumer(), visit.getAssignedProvider(),
                "6175550142", a));
        final IvrAnswer first = answer(new IvrAnswer(), a -> sdk.getVisitManager().monitorIVRStatus(visit, a));
        assertEquals(Collections.singletonList("IVR_CALLING 0"), first.updates);

        this.<Void>result(a -> sdk.getVisitManager().cancelIVR(visit, a));
        this.<Void>result(a -> sdk.getVisitManager().retryIVRCallback(visit, a));
        // The retried monitor is started without answer() so that each update can be awaited in
        // turn. Each pass resets answered and waits for the next update, failing after 30 seconds
        // without one. The loop ends once the connected update with count 1 arrives, and the
        // updates must be exactly calling, then connected.
        final IvrAnswer retried = new IvrAnswer();
        sdk.getVisitManager().monitorIVRStatus(visit, retried);
        while (!retried.updates.contains("IVR_CONNECTED 1")) {
            answer(retried, a -> a.answered = false);
        }
        assertEquals(Arrays.asList("IVR_CALLING 1", "IVR_CONNECTED 1"), retried.updates);
    }

    @Test
    public void aSuggestedTransferIsDeclinedThenAnotherAccepted() throws Exception {
        // With provider pv-204, the start wait ends on a suggested transfer instead of the
        // provider entering.
        final Visit ortiz = visitInTheWaitingRoom(VisitSteps.provider("pv-204", "Daniel", "Ortiz", "Family Medicine"));

        final Visit declined = newVisit(ortiz);
        // waiting is kept so the test can wait on it again after declining.
        final StartAnswer waiting = answer(new StartAnswer(), a -> sdk.getVisitManager().startVisit(declined, null, null, a));
        assertEquals("Lopez", declined.getSuggestedTransfer().getProvider().getLastName());
        this.<Void>result(a -> sdk.getVisitManager().declineTransfer(declined, false, a));
        // Dr. Ortiz sees the member who said no
        assertNotNull(answer(waiting, a -> a.answered = false).providerEntered);
        // Abandons the first visit before a second one is started with the same provider.
        sdk.getVisitManager().abandonCurrentVisit();

        final Visit accepted = newVisit(ortiz);
        // This start also ends on the suggestion. Accepting the transfer then gives a new visit
        // whose provider is checked by last name.
        answer(new StartAnswer(), a -> sdk.getVisitManager().startVisit(accepted, null, null, a));
        final TransferAnswer transfer = answer(new TransferAnswer(), a -> sdk.getVisitManager().acceptSuggestedTransfer(accepted, a));
        assertEquals("Lopez", transfer.newVisit.getAssignedProvider().getLastName());
    }

    @Test
    public void theMemberTakesTheFirstAvailableProviderInsteadOfTheBusyOne() throws Exception {
        final Visit busy = newVisit(visitInTheWaitingRoom(VisitSteps.provider("pv-204", "Daniel", "Ortiz", "Family Medicine")));
        final StartAnswer waiting = answer(new StartAnswer(), a -> sdk.getVisitManager().startVisit(busy, null, null, a));

        // Accepting the first-available suggestion lets the same waiting answer go on until a
        // provider enters. The active visit must then carry the accepted flag and the new
        // provider.
        this.<Void>result(a -> sdk.getVisitManager().acceptFindFirstAvailableTransferVisitSuggestion(busy, a));
        assertNotNull(answer(waiting, a -> a.answered = false).providerEntered);
        final VisitImpl seen = (VisitImpl) this.<Visit>result(a -> sdk.getVisitManager().findActiveVisit(busy.getConsumer(), a));
        assertTrue(seen.getPossibleFirstAvailableTransferAccepted());
        assertEquals("Lopez", seen.getAssignedProvider().getLastName());
    }

    @Test
    public void aPostVisitTransferIsAcceptedAfterTheVisitTheMemberKept() throws Exception {
        final Visit kept = newVisit(visitInTheWaitingRoom(VisitSteps.provider("pv-204", "Daniel", "Ortiz", "Family Medicine")));
        final StartAnswer waiting = answer(new StartAnswer(), a -> sdk.getVisitManager().startVisit(kept, null, null, a));
        // Declining the suggestion keeps the original provider, who then enters. Ending that visit
        // returns the visit the post-visit transfer is accepted from.
        this.<Void>result(a -> sdk.getVisitManager().declineTransfer(kept, false, a));
        assertNotNull(answer(waiting, a -> a.answered = false).providerEntered);

        final Visit ended = result(a -> sdk.getVisitManager().endVisit(kept, a));
        final TransferAnswer transfer = answer(new TransferAnswer(), a -> sdk.getVisitManager().acceptPostVisitTransfer(ended, a));
        assertEquals("Lopez", transfer.newVisit.getAssignedProvider().getLastName());
    }

    @Test
    public void aDeclineAndTransferIsAccepted() throws Exception {
        final Visit declined = newVisit(visitInTheWaitingRoom(VisitSteps.provider("pv-205", "Grace", "Whitfield", "Family Medicine")));
        // Dr. Whitfield declines the member and refers them to Dr. Lopez: the visit ends
        answer(new StartAnswer(), a -> sdk.getVisitManager().startVisit(declined, null, null, a));

        // The start above ended without the provider entering. Accepting the decline-and-transfer
        // must give a new visit, checked by its provider's last name.
        final TransferAnswer transfer = answer(new TransferAnswer(), a -> sdk.getVisitManager().acceptDeclineAndTransfer(declined, a));
        assertEquals("Lopez", transfer.newVisit.getAssignedProvider().getLastName());
    }

    @Test
    public void aFirstAvailableSuggestionIsDeclined() throws Exception {
        // With provider pv-206, the start ends on the first-available suggestion, so no provider
        // has entered yet.
        final Visit busy = newVisit(visitInTheWaitingRoom(VisitSteps.provider("pv-206", "Samuel", "Okafor", "Family Medicine")));
        final StartAnswer waiting = answer(new StartAnswer(), a -> sdk.getVisitManager().startVisit(busy, null, null, a));
        assertNull(waiting.providerEntered);

        // After the decline, the same waiting answer must end with the provider entering.
        this.<Void>result(a -> sdk.getVisitManager().declineFindFirstAvailableSuggestion(busy, false, a));
        // Dr. Okafor sees the member who said no
        assertNotNull(answer(waiting, a -> a.answered = false).providerEntered);
    }

    @Test
    public void suspendingTheVisitPollingIsAnsweredTrue() throws Exception {
        final Visit visit = visitInTheWaitingRoom();
        // With true as the second argument, the call's result must be Boolean true.
        assertTrue(this.<Boolean>result(a -> sdk.getVisitManager().suspendVisitPolling(visit, true, a)));
    }

    @Test
    public void aMatchmakingFindsTheFirstAvailableProviderAndIsCancelled() throws Exception {
        final Visit visit = visitInTheWaitingRoom();
        // primary care's first-available configuration as the server sends it (no manager hands one out)
        final FirstAvailableConfigurationImpl primaryCare = new Gson().fromJson("{\"id\":{\"encryptedId\":\"PRIMARY_CARE\"}}",
                FirstAvailableConfigurationImpl.class);
        // The context comes from the first-available configuration rather than from a provider.
        final VisitContext context = result(a -> sdk.getVisitManager().getVisitContext(visit.getConsumer(), primaryCare, a));

        // Matchmaking ends on onProviderFound, and the provider found is checked by last name.
        final MatchAnswer match = answer(new MatchAnswer(), a -> sdk.getVisitManager().startMatchmaking(context, a));
        assertEquals("Lopez", match.found.getLastName());
        // The first cancel succeeds. A second cancel of the same context gets a 410 SDKError, so
        // it goes through answer.
        this.<Void>result(a -> sdk.getVisitManager().cancelMatchmaking(context, a));
        assertEquals(410, this.<Void>answer(a -> sdk.getVisitManager().cancelMatchmaking(context, a)).error.getHttpResponseCode());
    }
}
