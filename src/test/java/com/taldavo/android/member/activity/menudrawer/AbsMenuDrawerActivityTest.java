/*
 * Robolectric tests of the menu drawer on signed-in screens. Each test signs in against the stub
 * server, adds a recording event tracker and opens the settings screen. The tests then tap drawer
 * rows by their label. The tracker appends "nav <item>" and "logout" to the shared tracked list,
 * and the tests compare that list with what they tapped. Logging out is confirmed on the dialog,
 * after which the account key must be gone.
 */
package com.taldavo.android.member.activity.menudrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.LoginActivity;
import com.taldavo.android.member.activity.appointments.ShowAppointmentsActivity;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.activity.settings.SettingsActivity;
import com.taldavo.android.member.activity.setup.TutorialActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.tracking.BaseEventTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The menu drawer of the signed-in screens: its items, their counters, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class AbsMenuDrawerActivityTest {

    private final AppHost host = new AppHost();
    /**
     * Filled by the tracker that openDrawerScreen adds. Each test gets a new instance, so the list
     * starts empty for every test.
     */
    private final List<String> tracked = new ArrayList<>();

    @After
    public void stopServer() {
        host.stop();
    }

    /** Signs in and opens a drawer screen (the settings) with the intent the drawer sends. */
    private Activity openDrawerScreen() throws Exception {
        host.withStubServer().signIn();
        // Only the navigation and logout callbacks record anything; the other two overrides are
        // left empty, so starting or stopping tracking records nothing.
        MemberAppData.getInstance().getEventTrackerCollection().addTracker(new BaseEventTracker() {
            @Override
            public void initializeTracking(final android.app.Application app) {
            }

            @Override
            public void destroyTracking() {
            }

            @Override
            public void trackMainNavInteraction(final String itemName) {
                tracked.add("nav " + itemName);
            }

            @Override
            public void trackLogoutComplete() {
                tracked.add("logout");
            }
        });
        final Activity from = host.current();
        from.startActivity(new Intent(from, SettingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // The activity that settle returns is the drawer screen that the tests work on.
        return host.settle();
    }

    /** Taps the drawer's top-level item with this label. */
    private Activity tapDrawerItem(final int label) {
        final ExpandableListView drawer = host.find(R.id.menu_drawer);
        final ListAdapter rows = drawer.getAdapter();
        final String text = drawer.getContext().getString(label);
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so the match works
            // whether or not the list has been laid out.
            final View row = rows.getView(i, null, drawer);
            final android.widget.TextView label2 = row.findViewById(R.id.menu_drawer_item_text);
            // Rows without the item text view are skipped. contentEquals compares the CharSequence
            // without converting it to a String first.
            if (label2 != null && text.contentEquals(label2.getText())) {
                // performItemClick goes through the list's own click path, so the drawer's item
                // listener runs as it would on a real tap.
                drawer.performItemClick(row, i, rows.getItemId(i));
                return host.settle();
            }
        }
        // Reaching this line means no top-level row carried the label; the error names the missing
        // text.
        throw new AssertionError("no drawer item " + text);
    }

    @Test
    public void theMemberLogsOutFromTheDrawer() throws Exception {
        openDrawerScreen();
        tapDrawerItem(R.string.menu_logOut);

        // button1 is the dialog's positive button, which confirms the logout.
        final Activity screen = host.click(R.id.button1);

        assertNull(MemberAppData.getInstance().getAccountKey());
        // After logout, either screen is accepted as the place the member lands.
        assertTrue(String.valueOf(screen), screen instanceof TutorialActivity || screen instanceof LoginActivity);
        assertTrue(tracked.toString(), tracked.contains("logout"));
    }

    @Test
    public void theDrawerOpensTheAppointmentsAndTheServices() throws Exception {
        openDrawerScreen();

        assertTrue(String.valueOf(host.current()),
                tapDrawerItem(R.string.menu_appointments_display) instanceof ShowAppointmentsActivity);
        // the services item fetches the member first, then opens the practices (no custom home page)
        assertTrue(String.valueOf(host.current()),
                tapDrawerItem(R.string.menu_practice_display) instanceof ShowPracticeProvidersActivity);
        // One navigation event is expected per tap, in the order of the taps.
        assertEquals("[nav Calendar, nav Services]", tracked.toString());
    }

    @Test
    public void theInboxItemCountsTheUnreadMessages() throws Exception {
        final Activity screen = openDrawerScreen();
        // Changing the count alone does not redraw the drawer.
        MemberAppData.getInstance().setUnreadCount(3);

        // The menu is invalidated on the UI thread so that the drawer rebuilds with the new count
        // of 3.
        screen.runOnUiThread(((AbsMenuDrawerActivity) screen)::supportInvalidateOptionsMenu);
        host.settle();
        final ExpandableListView drawer = host.find(R.id.menu_drawer);
        // Group 1 is expanded so that its children get rows. Flattened position 2 is then expected
        // to be the inbox child, which carries the counter.
        drawer.expandGroup(1);
        final View inbox = drawer.getAdapter().getView(2, null, drawer);

        assertEquals("3", String.valueOf(((android.widget.TextView) inbox.findViewById(
                R.id.menu_drawer_sub_item_counter)).getText()));
    }
}
