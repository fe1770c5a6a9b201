package com.taldavo.android.member.activity.engagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The intake of an on-demand video visit with a provider: get started, your visit, vitals, medications, history, insurance. */
@RunWith(RobolectricTestRunner.class)
public class StartVisitActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    /** Signs in, then opens the intake as the providers screen does once the provider's details are loaded. */
    private Activity startIntake() throws Exception {
        host.withStubServer().signIn();
        final Gson gson = new Gson();
        final Provider provider = gson.fromJson("{\"id\":{\"encryptedId\":\"pv-201\"},\"firstName\":\"Maria\","
                + "\"lastName\":\"Lopez\",\"mobileAvailability\":\"AVAILABLE\",\"supportsMobile\":true,"
                + "\"specialty\":{\"title\":\"Family Medicine\"}}", Provider.class);
        final ProviderInfo info = gson.fromJson("{\"firstName\":\"Maria\",\"lastName\":\"Lopez\"}", ProviderInfo.class);
        host.current().startActivity(StartVisitActivity.makeIntent(RuntimeEnvironment.getApplication(), provider, info,
                null, null, null));
        return host.settle();
    }

    /** Runs the intake from get started through insurance (no insurance), up to payment. */
    private Activity throughTheIntake() throws Exception {
        startIntake();
        host.click(R.id.get_started_ContinueBtn);
        ((CheckBox) host.find(R.id.your_visit_disclaimer_checkbox)).setChecked(true);
        host.click(R.id.your_visit_continue_btn);
        host.click(R.id.vitals_continue_btn);
        host.click(R.id.medications_continue_btn);
        host.click(R.id.medical_history_continue_btn);
        host.click(R.id.review_insurance_no_insurance_check);
        return host.click(R.id.review_insurance_btnContinue);
    }

    /** Adds a card on payment and starts the visit: the member lands in the waiting room. */
    private Activity payAndWait() {
        host.click(R.id.addCreditCard);
        host.type(R.id.nameOnCreditCard, "Alex Morgan");
        host.type(R.id.creditCardNumber, "4111 1111 1111 1111");
        host.type(R.id.ccSecCode, "123");
        host.type(R.id.ccZipCode, "02110");
        ((Spinner) host.find(R.id.ccYearSpinner)).setSelection(2);
        host.click(R.id.btnContinue);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Visa - 1111"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        host.click(R.id.btnContinue);
        return host.click(R.id.tech_check_skip_button);
    }

    /** The provider joins (the waiting room asks again every 10 s): the console opens. */
    private Activity providerJoins() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        return host.settle();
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

        host.click(com.taldavo.sdk.R.id.awsdk_button_end);
        assertEquals(WrapUpActivity.class, host.click(android.R.id.button1).getClass());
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
