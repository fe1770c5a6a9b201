package com.taldavo.android.member.activity.engagement;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

/** The steps of a visit that the tests of several screens take, as the member takes them. */
public final class VisitSteps {

    private VisitSteps() {
    }

    /** A provider of the stub's data as the providers screen hands it on. */
    public static JsonObject provider(final String id, final String firstName, final String lastName,
                                      final String specialty) {
        final JsonObject provider = new Gson().fromJson("{\"mobileAvailability\":\"AVAILABLE\",\"supportsMobile\":true}",
                JsonObject.class);
        provider.add("id", new Gson().fromJson("{\"encryptedId\":\"" + id + "\"}", JsonObject.class));
        provider.addProperty("firstName", firstName);
        provider.addProperty("lastName", lastName);
        provider.add("specialty", new Gson().fromJson("{\"title\":\"" + specialty + "\"}", JsonObject.class));
        return provider;
    }

    /**
     * Opens the intake with the provider, as the providers screen does once the provider's details are loaded.
     *
     * @param modality the visit's modality as the caller names it (null: the provider screen's video visit)
     */
    public static Activity startIntake(final AppHost host, final JsonObject provider, final String modality) {
        final Gson gson = new Gson();
        final JsonObject names = new JsonObject();
        names.add("firstName", provider.get("firstName"));
        names.add("lastName", provider.get("lastName"));
        host.current().startActivity(StartVisitActivity.makeIntent(RuntimeEnvironment.getApplication(),
                gson.fromJson(provider, Provider.class), gson.fromJson(names, ProviderInfo.class), null, null, modality));
        return host.settle();
    }

    /** From your visit (the privacy notice accepted) through insurance (no insurance), up to payment. */
    public static Activity fromYourVisitToPayment(final AppHost host) {
        ((CheckBox) host.find(R.id.your_visit_disclaimer_checkbox)).setChecked(true);
        host.click(R.id.your_visit_continue_btn);
        host.click(R.id.vitals_continue_btn);
        host.click(R.id.medications_continue_btn);
        host.click(R.id.medical_history_continue_btn);
        host.click(R.id.review_insurance_no_insurance_check);
        return host.click(R.id.review_insurance_btnContinue);
    }

    /** Adds a card on the payment screen (the visit's card). */
    public static void addACard(final AppHost host) {
        host.click(R.id.addCreditCard);
        host.type(R.id.nameOnCreditCard, "Alex Morgan");
        host.type(R.id.creditCardNumber, "4111 1111 1111 1111");
        host.type(R.id.ccSecCode, "123");
        host.type(R.id.ccZipCode, "02110");
        ((Spinner) host.find(R.id.ccYearSpinner)).setSelection(2);
        host.click(R.id.btnContinue);
        Assert.assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Visa - 1111"));
    }

    /** Submits the payment, the member allowing the camera and microphone the video asks for (the device has a front camera). */
    public static Activity submitThePayment(final AppHost host) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        aFrontCamera();
        return host.click(R.id.btnContinue);
    }

    /** The device's front camera, which the video console captures (Robolectric's device has none). */
    static void aFrontCamera() {
        final CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        try {
            if (cameras.getCameraIdList().length == 0) {
                final CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
                shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
                shadowOf(cameras).addCamera("1", front);
            }
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds a card on payment and starts the visit, skipping the tech check: the member lands in the waiting room. */
    public static Activity payAndWait(final AppHost host) {
        addACard(host);
        submitThePayment(host);
        return host.click(R.id.tech_check_skip_button);
    }

    /** The provider joins (the waiting room asks again every 10 s): the console opens. */
    public static Activity providerJoins(final AppHost host) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        return host.settle();
    }
}
