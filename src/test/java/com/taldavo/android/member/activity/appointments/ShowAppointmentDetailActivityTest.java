/*
 * Robolectric tests that drive the appointment screens through a shared AppHost. One books an
 * appointment with the request tests' helper, opens the first list entry, and cancels it through
 * the detail screen and its confirmation. The other signs in against the stub server and counts
 * the listed appointments. openFirstAppointment is package-visible so the start-appointment tests
 * can reuse it to reach a booked appointment's detail. Each test gets its own host, which
 * stopServer stops afterwards.
 */
package com.taldavo.android.member.activity.appointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The detail of a booked appointment, opened from the list, and cancelling it there. */
@RunWith(RobolectricTestRunner.class)
public class ShowAppointmentDetailActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    /** Taps the first appointment of the list screen. */
    static Activity openFirstAppointment(final AppHost host) {
        // Searches from the fragment container rather than by the list's id, so the list is found
        // wherever the fragment nests it; the list must already be on the current screen.
        final ListView list = findList(host.current().findViewById(R.id.fragment_content));
        // The adapter builds the row view for position 0, and it is passed as the clicked view
        // with position 0 and id 0, so the item click listener runs as for a tap on the first row;
        // settle then returns the screen the tap opened.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return host.settle();
    }

    /**
     * Depth-first, pre-order search: a ListView argument is returned as is; otherwise each child
     * of a ViewGroup is searched in order and the first hit wins. Returns null for a leaf view or
     * for a tree with no ListView.
     */
    private static ListView findList(final View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theMemberOpensAnAppointmentAndCancelsIt() throws Exception {
        // a phone with a front camera, as video visits need
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        RequestAppointmentActivityTest.bookAndOpenList(host);
        final Activity detail = openFirstAppointment(host);
        assertEquals(ShowAppointmentDetailActivity.class, detail.getClass());
        // toString().contains matches "Lopez" as a substring of any visible text, whereas the
        // check after cancelling looks for a whole entry equal to "Maria Lopez".
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("Lopez"));

        host.click(R.id.appointment_details_btnCancelAppointment);
        final Activity list = host.click(R.id.button1); // confirm the cancellation

        assertEquals(ShowAppointmentsActivity.class, list.getClass());
        assertFalse(host.visibleTexts().toString(), host.visibleTexts().contains("Maria Lopez"));
    }

    @Test
    public void theDataFilesAppointmentIsListedOnce() throws Exception {
        // the stub's member with one phone appointment in two days
        final Activity from = host.withStubServer().signIn("pat.quinn@example.com", AppHost.MEMBER_PASSWORD);
        // Opens the list over whatever screen sign-in ended on; settle then makes it the current
        // screen.
        from.startActivity(new Intent(from, ShowAppointmentsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        host.settle();

        // The adapter's row count and the app-wide appointment count must both be 1, so an
        // appointment that appears twice in either place fails the test.
        assertEquals(1, findList(host.current().findViewById(R.id.fragment_content)).getAdapter().getCount());
        assertEquals(1, MemberAppData.getInstance().getAppointmentCount()); // the drawer's count
    }
}
