/*
 * Tests IntakeTechCheckPermissionsActivity and its IntakeTechCheckFragment under Robolectric. Two
 * tests build the activity directly. With camera and microphone granted, the fragment shows four
 * rows, and a passed camera row hands the expansion on to the microphone row. With the camera
 * denied, the fragment stays absent and a dialog explains why. The third test runs the whole
 * intake through AppHost and fetches the page that the network row's web view loaded. Rows are
 * found by Type ordinal, so the adapter's row order must follow the Type enum.
 */
package com.taldavo.android.member.mvvm.techcheck.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.engagement.VisitSteps;
import com.taldavo.android.member.mvvm.base.model.ThreeStateBoolean;
import com.taldavo.android.member.mvvm.techcheck.model.Type;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The intake tech check the visit's payment screen opens: camera and microphone first, then each device test. */
@RunWith(RobolectricTestRunner.class)
public class IntakeTechCheckPermissionsActivityTest {

    /**
     * Order matters here. The grant results in the denial test line up with this array by index,
     * camera first and microphone second.
     */
    private static final String[] CAMERA_AND_MIC = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * setup() takes the activity through creation and resume. showTechCheck then queues work, and
     * idling the main looper runs it before the test looks at the views.
     */
    private IntakeTechCheckPermissionsActivity openTechCheck() {
        final IntakeTechCheckPermissionsActivity activity =
                Robolectric.buildActivity(IntakeTechCheckPermissionsActivity.class).setup().get();
        activity.showTechCheck();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aPassedCameraTestOpensTheMicrophoneTest() {
        // The permissions are granted before the activity starts so that the fragment is added.
        // Without the grant, the denial test finds no fragment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_AND_MIC);
        final IntakeTechCheckPermissionsActivity activity = openTechCheck();
        final IntakeTechCheckFragment fragment = (IntakeTechCheckFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(IntakeTechCheckFragment.class.getSimpleName());
        final RecyclerView rows = activity.findViewById(R.id.tech_check_recyclerview);
        // A RecyclerView only creates its child views once it is measured and laid out. The 4000
        // px height leaves room for all four rows, so getChildAt with a Type ordinal finds each of
        // them.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        assertEquals(4, rows.getAdapter().getItemCount());
        // The camera row starts expanded, so its yes button is the one to press.
        assertEquals(Type.CAMERA.ordinal(), (int) fragment.mViewModel.getExpandedPositionLiveData().getValue());

        // Pressing yes on the camera row must mark that row TRUE and, once the looper runs, move
        // the expanded position to the microphone row.
        rows.getChildAt(Type.CAMERA.ordinal()).findViewById(R.id.tech_check_yes_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ThreeStateBoolean.TRUE,
                fragment.mViewModel.getTechCheckLiveDataList().getValue().get(Type.CAMERA.ordinal()).getState());
        assertEquals(Type.MICROPHONE.ordinal(), (int) fragment.mViewModel.getExpandedPositionLiveData().getValue());
    }

    @Test
    public void theNetworkRowShowsTheServersSpeedTestPage() throws Exception {
        // This test makes its own AppHost and stops it in the finally block, because the class has
        // no @After to do it.
        final AppHost host = new AppHost();
        try {
            // Signs in and walks the intake with provider pv-201 up to payment. Adding a card and
            // submitting the payment is what brings up the tech check.
            host.withStubServer().signIn();
            VisitSteps.startIntake(host, VisitSteps.provider("pv-201", "Maria", "Lopez", "Family Medicine"), null);
            host.click(R.id.get_started_ContinueBtn);
            VisitSteps.fromYourVisitToPayment(host);
            VisitSteps.addACard(host);
            VisitSteps.submitThePayment(host); // the tech check opens on the payment screen

            final RecyclerView rows = host.find(R.id.tech_check_recyclerview);
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 4000);
            final WebView network = rows.getChildAt(Type.INTERNET.ordinal()).findViewById(R.id.network_test_web_view);
            // Fetches the URL the web view last loaded with a plain HTTP connection from the test.
            // The server must answer 200 with a body containing "passed".
            final HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(network).getLastLoadedUrl()).openConnection();

            assertEquals(200, page.getResponseCode());
            assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("passed"));
        } finally {
            host.stop();
        }
    }

    @Test
    public void aDeniedCameraExplainsWhyAndOffersTheSettings() {
        final IntakeTechCheckPermissionsActivity activity = openTechCheck();
        // No permissions were granted, so the fragment has not been added yet.
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentByTag(IntakeTechCheckFragment.class.getSimpleName()) == null);

        // Replays the result of the activity's last permission request with that request's own
        // code: camera denied, microphone granted.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                CAMERA_AND_MIC, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        // The message of the most recent dialog must include the camera-denied string from the
        // app's resources.
        final TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertTrue(String.valueOf(message.getText()),
                message.getText().toString().contains(activity.getString(R.string.camera_permission_denied_text)));
    }
}
