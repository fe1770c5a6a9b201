/*
 * Tests the exam device's live-stream setup: Wi-Fi entry, the QR code the device would read, and
 * the status that follows. Each test reads the QR code back from the shown image with ZXing and
 * pulls the pairing code out of its text with a regex. It stands in for the device by posting that
 * code to the stub server at the base URL kept in shared preferences. Some tests stay on the app's
 * own setup screen opened from the intake. Others pay, wait for the provider, and go through the
 * setup screens that open over the console. Every helper acts on the host's current screen, so the
 * steps must run in the order given.
 */
package com.taldavo.android.member.activity.engagement.tytoLiveStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.engagement.VisitSteps;
import com.taldavo.android.member.util.Utils;
import com.taldavo.sdk.internal.device.setup.DeviceSetupActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Setting up the exam device for live streaming: Wi-Fi name and password, the QR code it reads, then its status. */
@RunWith(RobolectricTestRunner.class)
public class TytoLiveStreamActivityTest {

    /**
     * One host per test instance, which holds the current activity every helper acts on.
     */
    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theDeviceReadsTheQrCodeAndPairs() throws Exception {
        final String qrCode = showQrCode();
        // Passes only if the SSID is directly followed by the password somewhere in the QR text.
        assertTrue(qrCode, qrCode.contains("HomeWifi" + "s3cret-pass"));

        // The device must report the code before Continue is pressed, or the status screen shows
        // the error instead.
        devicePairsWith(pairingCodeIn(qrCode));
        host.click(R.id.tyto_qr_continue_button);
        // The setup activity is kept before Done is pressed, since Done finishes it and the result
        // is read from it afterwards.
        final Activity setup = host.current();
        host.click(R.id.tyto_completion_done_button);

        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertTrue(host.visibleTexts().contains(host.current().getString(R.string.tyto_live_stream_paired_headline)));
    }

    @Test
    public void inTheVideoVisitThePairedDeviceIsSetUpAgainThroughWifiAndQrCodeToTheSummary() throws Exception {
        toTheConsoleWithThePairedDevice();
        assertTrue(host.visibleTexts().contains(host.current().getString(com.taldavo.sdk.R.string.awsdk_tyto_paired_headline)));

        host.click(com.taldavo.sdk.R.id.changeWifiNetworkTV);
        host.type(com.taldavo.sdk.R.id.ssid_edit_text, "ClinicGuest");
        host.type(com.taldavo.sdk.R.id.password_edit_text, "visit-pass-2");
        host.click(com.taldavo.sdk.R.id.continue_button);
        final String qrCode = qrCodeText();
        // Here the QR text carries the network as JSON fields, so both the new SSID and the new
        // password are checked.
        assertTrue(qrCode, qrCode.contains("\"networkSsid\":\"ClinicGuest\"") && qrCode.contains("\"networkPassword\":\"visit-pass-2\""));
        devicePairsWith(pairingCodeIn(qrCode));
        host.click(com.taldavo.sdk.R.id.tyto_qr_continue_button);

        // The summary headline shows only once the device has paired with the new code.
        assertTrue(host.visibleTexts().contains(host.current().getString(com.taldavo.sdk.R.string.awsdk_tyto_summary_headline)));
    }

    @Test
    public void inTheVideoVisitADeviceThatDoesNotPairLeadsToTheSetupError() throws Exception {
        toTheConsoleWithThePairedDevice();
        host.click(com.taldavo.sdk.R.id.changeWifiNetworkTV);
        host.type(com.taldavo.sdk.R.id.ssid_edit_text, "ClinicGuest");
        // No password is typed here, and the device never reports the code.
        host.click(com.taldavo.sdk.R.id.continue_button);
        // Called only to make sure a QR code is shown; it throws if the image is empty.
        qrCodeText();

        host.click(com.taldavo.sdk.R.id.tyto_qr_continue_button);

        assertTrue(host.visibleTexts().contains(host.current().getString(com.taldavo.sdk.R.string.awsdk_tyto_status_main_text_general_error)));
    }

    /** Pairs the device from the visit's intake, goes on to the video visit: the device's setup opens over the console. */
    private void toTheConsoleWithThePairedDevice() throws Exception {
        // The first pairing happens in the intake. After payment, the provider joins, and the
        // device's setup is expected to open over the console.
        devicePairsWith(pairingCodeIn(showQrCode()));
        host.click(R.id.tyto_qr_continue_button);
        host.click(R.id.tyto_completion_done_button);
        VisitSteps.fromYourVisitToPayment(host);
        VisitSteps.payAndWait(host);
        assertEquals(DeviceSetupActivity.class, VisitSteps.providerJoins(host).getClass());
    }

    @Test
    public void anEmptyWifiNameIsRefused() throws Exception {
        openTheSetupFromTheVisit();
        // A name made only of spaces counts as empty.
        host.type(R.id.ssid_edit_text, "  ");
        host.type(R.id.password_edit_text, "s3cret-pass");

        host.click(R.id.continue_button);

        // The refusal shows as the QR code fragment never being added.
        assertNull(((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag(TytoLiveStreamQrCodeFragment.LOG_TAG));
    }

    @Test
    public void aDeviceThatHasNotPairedShowsThePairingError() throws Exception {
        // The QR code is shown, but the device never reports its code.
        showQrCode();

        host.click(R.id.tyto_qr_continue_button);

        assertTrue(host.visibleTexts().contains(host.current().getString(R.string.tyto_status_main_text_general_error)));
    }

    /** Signs in, opens the setup from the visit of a practice that live-streams; its Wi-Fi screen shown. */
    private void openTheSetupFromTheVisit() throws Exception {
        // Signs in with the host's defaults.
        host.withStubServer().signIn();
        VisitSteps.startIntake(host, VisitSteps.provider("pv-201", "Maria", "Lopez", "Family Medicine"), null);
        host.click(R.id.get_started_ContinueBtn);
        // Clicking the exam device tile returns the activity it opened, which must be the
        // live-stream setup.
        assertEquals(TytoLiveStreamActivity.class, host.click(R.id.tyto_constrain_layout).getClass());
    }

    /** From the visit, enters the Wi-Fi; the text of the QR code shown. */
    private String showQrCode() throws Exception {
        openTheSetupFromTheVisit();
        host.type(R.id.ssid_edit_text, "HomeWifi");
        host.type(R.id.password_edit_text, "s3cret-pass");
        host.click(R.id.continue_button);
        return qrCodeText();
    }

    private static String pairingCodeIn(final String qrCode) {
        // Matches the code with plain or backslash-escaped quotes, so it also works on JSON
        // embedded as a string. Both pairingCode":"AB12" and pairingCode\":\"AB12 give AB12,
        // because the capture stops at a quote or a backslash.
        final Matcher code = Pattern.compile("pairingCode\\\\?\":\\\\?\"([^\"\\\\]+)").matcher(qrCode);
        // A failed match reports the whole QR text.
        assertTrue(qrCode, code.find());
        return code.group(1);
    }

    /** The text of the QR code on the screen. */
    private String qrCodeText() throws Exception {
        final ImageView image = host.find(R.id.tyto_qr_code_image);
        // With no drawable, the failure lists the visible texts, so the screen that was reached is
        // known.
        if (image.getDrawable() == null) {
            throw new AssertionError("no QR code: " + host.visibleTexts());
        }
        final Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        final int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Reads every pixel row by row, with a stride equal to the width, which is the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // the image is the code alone; read as such, no code is missed for where its finder patterns fall
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The exam device, having read the code, reports it to the server. */
    public static void devicePairsWith(final String pairingCode) throws Exception {
        // The base URL is read from the app's preferences, so the post reaches the same stub
        // server the app talks to.
        final String base = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Utils.PREFS_NAME, Context.MODE_PRIVATE).getString("online_care_base_url", "");
        final HttpURLConnection connection = (HttpURLConnection) new URL(
                base.replaceAll("/+$", "") + "/restws/api/tytoDeviceLiveStreamPairing/device").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            // The body is built by string concatenation, so the code goes in unescaped.
            out.write(("{\"pairingCode\":\"" + pairingCode + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test, because a device that did not pair would send
        // the test down the error path.
        assertEquals(200, connection.getResponseCode());
    }
}
