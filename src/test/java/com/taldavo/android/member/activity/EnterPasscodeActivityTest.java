/*
 * Runs, under Robolectric, the passcode unlock for a phone whose stored device id and token match
 * a paired device known to the server the host starts. Every test first calls
 * launchOnThePairedPhone, which grants permissions, gives the phone a location fix, and writes the
 * id and token to the app's shared preferences. Only then does it launch, so the app finds them
 * from its first screen. The tests then type a passcode and call settle to get the screen that
 * results. They check the upgrade screens, a refused code, the new-password rules and, with native
 * drawing, how typed digits fill the boxes.
 */
package com.taldavo.android.member.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.consumerHome.ConsumerHomeActivity;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.activity.setup.ExperienceImprovedMobileEnrolledActivity;
import com.taldavo.android.member.activity.setup.ExperienceImprovedWebEnrolledActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A phone an earlier version of the app paired with the member's account (it kept the device id and
 * token): the member unlocks it with their six-digit passcode and moves to the new sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterPasscodeActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    /** Launches the app on the paired phone (a pairedDevice of the stub server's members); returns the first screen. */
    private Activity launchOnThePairedPhone(final String deviceId, final String deviceToken) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The read-phone-state, nearby-devices and fine-location permissions are granted before
        // launch through Robolectric's shadow application, so any check the app makes for them
        // already sees a grant.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        final Location here = new Location(LocationManager.GPS_PROVIDER); // the phone has a fix, in Boston
        here.setLatitude(42.36);
        here.setLongitude(-71.06);
        // The fix is stamped with the current clock time, so it counts as fresh to code that
        // compares a fix's age with the clock. simulateLocation then hands it to the shadow
        // LocationManager.
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        host.withStubServer();
        // commit writes synchronously, unlike apply, so the id and token are stored before launch
        // runs on the next line.
        app.getSharedPreferences(Utils.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("device_id", deviceId).putString("device_token", deviceToken).commit();
        // Returns whatever launch returns, which the tests treat as the first screen shown.
        return host.launch();
    }

    @Test
    public void theMemberUnlocksWithThePasscodeAndMovesToTheNewSignIn() throws Exception {
        // This id and token pair belongs to the member who unlocks with a valid code. The pair
        // used in the later tests belongs to a member whose password has expired.
        final Activity first = launchOnThePairedPhone("dv-7f3a9c21", "dt-casey-phone-01");
        assertTrue(String.valueOf(first), first instanceof EnterPasscodeActivity);

        host.type(R.id.passcode, "246810");
        // No button is clicked: typing the six digits alone moves the app on, and settle hands
        // back the screen that results.
        final Activity upgrade = host.settle();

        assertTrue(String.valueOf(upgrade), upgrade instanceof ExperienceImprovedWebEnrolledActivity);
        // The member data singleton now holds the unlocked member's details, filled in during the
        // unlock.
        assertEquals("casey.parker@example.com", MemberAppData.getInstance().getMemberInfo().getEmail());
        final Activity home = host.click(R.id.experience_improved_mobile_continue_btn);
        // Either home screen is accepted; the failure message carries the screen and its visible
        // texts.
        assertTrue(home + " " + host.visibleTexts(),
                home instanceof ShowPracticeProvidersActivity || home instanceof ConsumerHomeActivity);
    }

    @Test
    public void aWrongPasscodeIsRefused() throws Exception {
        launchOnThePairedPhone("dv-7f3a9c21", "dt-casey-phone-01");

        host.type(R.id.passcode, "135790");
        final Activity screen = host.settle();

        // A refused code leaves the passcode screen in front and shows the invalid-code string
        // from resources.
        assertTrue(String.valueOf(screen), screen instanceof EnterPasscodeActivity);
        assertTrue(host.visibleTexts().toString(),
                host.visibleTexts().contains(screen.getString(R.string.pinInvalid_code)));
    }

    /** Digits typed by keys fill the boxes from the left, each in one solid colour; a delete empties the last. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachTypedDigitFillsABoxThatHidesIt() throws Exception {
        launchOnThePairedPhone("dv-7f3a9c21", "dt-casey-phone-01");
        // Box ids in left-to-right order, so index i is the box for digit i + 1.
        final int[] boxes = {R.id.box1_empty, R.id.box2_empty, R.id.box3_empty, R.id.box4_empty, R.id.box5_empty,
            R.id.box6_empty};

        // The field is touched first so that it holds focus for the key events typeKeys sends.
        host.touch(host.find(R.id.passcode));
        host.typeKeys("2469");
        host.settle();
        // The NATIVE graphics mode on this test makes Robolectric rasterise real pixels into the
        // bitmap draw returns.
        Bitmap drawn = host.draw();
        // With four digits typed, box 1 is filled and box 6 is empty, giving the two reference
        // colours the other boxes are compared with.
        final int filled = solidColour(drawn, host.find(boxes[0]));
        final int empty = solidColour(drawn, host.find(boxes[5]));
        assertNotEquals(0, filled); // one colour all over the box: no digit shows through
        assertNotEquals(0, empty);
        // Filled and empty must differ, otherwise the loop below could not tell a filled box from
        // an empty one.
        assertNotEquals(filled, empty);
        // Checks boxes 2 to 5, at indices 1 to 4. For "2469", indices 1, 2 and 3 hold digits and
        // must show the filled colour, while index 4, the fifth box, must show the empty one.
        for (int i = 1; i < 5; i++) {
            assertEquals("box " + (i + 1), i < 4 ? filled : empty, solidColour(drawn, host.find(boxes[i])));
        }

        // A backspace removes the fourth digit, so the third box (index 2) stays filled and the
        // fourth (index 3) returns to the empty colour.
        host.typeKeys("\b");
        host.settle();
        drawn = host.draw();
        assertEquals(filled, solidColour(drawn, host.find(boxes[2])));
        assertEquals(empty, solidColour(drawn, host.find(boxes[3])));
    }

    /** The colour of every pixel the box covers on the drawn screen, or 0 if they differ. */
    private static int solidColour(final Bitmap drawn, final View box) {
        final int[] at = new int[2];
        // getLocationInWindow writes the box's top-left corner into at, and those coordinates are
        // used directly as pixel positions in the drawn bitmap.
        box.getLocationInWindow(at);
        // The top-left pixel is the reference, and the first differing pixel inside width by
        // height returns 0 at once. For example, a 40 by 40 box at (100, 200) scans x from 100 to
        // 139 and y from 200 to 239. A box drawn wholly in transparent black would also give 0.
        final int colour = drawn.getPixel(at[0], at[1]);
        for (int x = at[0]; x < at[0] + box.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + box.getHeight(); y++) {
                if (drawn.getPixel(x, y) != colour) {
                    return 0;
                }
            }
        }
        return colour;
    }

    @Test
    public void aMemberWhosePasswordExpiredSetsANewOneAfterThePasscode() throws Exception {
        // A second paired phone, whose member's password has expired, so after the passcode the
        // app asks for a new password on the mobile-enrolled screen.
        launchOnThePairedPhone("dv-2b8e4d90", "dt-robin-phone-01");
        host.type(R.id.passcode, "135791");
        final Activity upgrade = host.settle();
        assertTrue(String.valueOf(upgrade), upgrade instanceof ExperienceImprovedMobileEnrolledActivity);

        host.type(R.id.experience_improved_mobile_password, "Harvest2025!");
        final Activity home = host.click(R.id.experience_improved_mobile_continue_btn);

        assertTrue(home + " " + host.visibleTexts(),
                home instanceof ShowPracticeProvidersActivity || home instanceof ConsumerHomeActivity);
    }

    @Test
    public void aWeakNewPasswordIsRefusedWithTheRulesItBreaks() throws Exception {
        launchOnThePairedPhone("dv-2b8e4d90", "dt-robin-phone-01");
        host.type(R.id.passcode, "135791");
        assertTrue(host.settle() instanceof ExperienceImprovedMobileEnrolledActivity);

        // A four-character all-digit password breaks two rules at once, being under 8 characters
        // and having no letter, and both messages must show together.
        host.type(R.id.experience_improved_mobile_password, "8642");
        final Activity screen = host.click(R.id.experience_improved_mobile_continue_btn);

        // The refused password keeps the enrolment screen in front.
        assertTrue(String.valueOf(screen), screen instanceof ExperienceImprovedMobileEnrolledActivity);
        final String texts = host.visibleTexts().toString();
        assertTrue(texts, texts.contains("The password must have at least 8 characters."));
        assertTrue(texts, texts.contains("The password must contain a letter."));
    }
}
