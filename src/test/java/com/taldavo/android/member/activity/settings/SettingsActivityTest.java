/*
 * Tests each entry of the settings list against a stub server. openSettings signs in and starts
 * the settings screen, and tapSetting finds a row by its string resource label and clicks that
 * row's text view. Each test then acts on the screen reached and asserts on the next activity, a
 * toast, a field error, or values read back through MemberAppData and Utils. Some tests save,
 * reopen a setting and check the stored values, and two rotate the screen to check a form survives
 * being recreated.
 */
package com.taldavo.android.member.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.LoginActivity;
import com.taldavo.android.member.activity.MemberTermsOfUseActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen of the menu drawer, and what each setting it opens saves. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * A new host per test instance, stopped after each test.
     */
    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    /** Signs in, then opens the settings the way the drawer's Settings item does. */
    private Activity openSettings() throws Exception {
        // Signs in first, then starts the settings from whatever activity sign-in left current.
        host.withStubServer().signIn();
        final Activity from = host.current();
        from.startActivity(new Intent(from, SettingsActivity.class));
        final Activity settings = host.settle();
        assertTrue(String.valueOf(settings), settings instanceof SettingsActivity);
        return settings;
    }

    /** Taps the settings row with this label. */
    private Activity tapSetting(final int label) {
        // Rows are built through the adapter, so a setting can be tapped even if not laid out on
        // screen.
        final ListView list = host.find(R.id.settings_list);
        final String text = list.getContext().getString(label);
        final ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View row = adapter.getView(i, null, list);
            final android.widget.TextView button = row.findViewById(R.id.setting_menu_text);
            if (text.contentEquals(button.getText())) {
                // The click goes to the row's text view, whose own listener opens the setting; the
                // activity current after settling is returned.
                button.performClick();
                return host.settle();
            }
        }
        // fail throws, so the null return after it is never reached.
        fail("no setting " + text);
        return null;
    }

    @Test
    public void theMemberChoosesTheirOwnTimeZone() throws Exception {
        openSettings();
        assertTrue(tapSetting(R.string.settings_time_zone) instanceof ChangeTimeZoneActivity);

        // Choosing the member's time zone sets the flag; choosing the device's clears it again.
        host.click(R.id.choose_member_time_zone_section);

        assertTrue(Utils.isUseMemberTimeZone(host.current()));
        host.click(R.id.choose_device_time_zone_section);
        assertTrue(!Utils.isUseMemberTimeZone(host.current()));
    }

    @Test
    public void theMemberChoosesTheAppLanguage() throws Exception {
        openSettings();
        assertTrue(tapSetting(R.string.settings_language) instanceof ChangeLanguageActivity);
        final Spinner languages = host.find(R.id.choose_language_view_filter);
        // Index 2 is picked; saving must return to the settings and store the first language of
        // the screen's sorted list.
        languages.setSelection(2);
        host.settle();

        final Activity back = host.click(R.id.btn_Save);

        assertTrue(String.valueOf(back), back instanceof SettingsActivity);
        // the first language of the list, as the screen sorted it
        assertEquals(MemberAppData.getInstance().getInstallationConfiguration().getSpokenLanguages().get(0).getKey(),
                MemberAppData.getInstance().getLanguageKey(false));
    }

    @Test
    public void theMemberEntersAGroupKey() throws Exception {
        openSettings();
        assertTrue(tapSetting(R.string.settings_group_key) instanceof GroupKeyActivity);
        host.type(R.id.groupKey_key, "CLINIC-PLUS");

        // A known group key saves and returns to the settings with the success toast, read through
        // Robolectric's toast shadow.
        final Activity back = host.click(R.id.groupKey_btn_Save);

        assertTrue(back + " " + host.visibleTexts(), back instanceof SettingsActivity);
        assertEquals(back.getString(R.string.update_group_key_success_message),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownGroupKeyIsRefused() throws Exception {
        openSettings();
        tapSetting(R.string.settings_group_key);
        host.type(R.id.groupKey_key, "NO-SUCH-KEY");

        // An unknown key keeps the group key screen open and sets the error on the key field
        // itself.
        final Activity screen = host.click(R.id.groupKey_btn_Save);

        assertTrue(String.valueOf(screen), screen instanceof GroupKeyActivity);
        assertEquals(screen.getString(R.string.groupKey_error),
                String.valueOf(((android.widget.EditText) host.find(R.id.groupKey_key)).getError()));
    }

    @Test
    public void theMemberEditsTheirAccount() throws Exception {
        openSettings();
        assertTrue(tapSetting(R.string.settings_my_account) instanceof MyAccountEditActivity);
        host.type(R.id.my_account_edit_city, "Springfield");

        // Saving returns to the settings, and the city is read back from the stored member info.
        final Activity back = host.click(R.id.my_account_edit_saveButton);

        assertTrue(String.valueOf(back), back instanceof SettingsActivity);
        assertEquals("Springfield", MemberAppData.getInstance().getMemberInfo().getCity());
    }

    @Test
    public void theMemberChangesOnlyTheirEmailAndKeepsTheirMiddleInitial() throws Exception {
        openSettings();
        tapSetting(R.string.settings_my_account);
        // The middle initial is saved first, so the later email-only save can be checked not to
        // erase it.
        host.type(R.id.my_account_edit_middle_initial, "J");
        host.click(R.id.my_account_edit_saveButton);
        tapSetting(R.string.settings_my_account);
        host.type(R.id.my_account_edit_email, "alex.j.morgan@example.com"); // no password typed

        // The email-only save must succeed without a password typed.
        final Activity back = host.click(R.id.my_account_edit_saveButton);

        assertTrue(back + " " + host.visibleTexts(), back instanceof SettingsActivity);
        // The account screen is reopened to check both values as they now load.
        tapSetting(R.string.settings_my_account);
        assertEquals("alex.j.morgan@example.com", ((android.widget.EditText) host.find(R.id.my_account_edit_email)).getText().toString());
        assertEquals("J", ((android.widget.EditText) host.find(R.id.my_account_edit_middle_initial)).getText().toString());
    }

    @Test
    public void aWeakNewPasswordIsRefusedWithTheRulesItBreaks() throws Exception {
        openSettings();
        tapSetting(R.string.settings_my_account);
        host.type(R.id.my_account_edit_current_password, AppHost.MEMBER_PASSWORD);
        host.type(R.id.my_account_edit_new_password, "sunrise");
        host.type(R.id.my_account_edit_confirm_new_password, "sunrise");

        // A password breaking a rule keeps the account screen open and names the broken rule.
        final Activity screen = host.click(R.id.my_account_edit_saveButton);

        assertTrue(String.valueOf(screen), screen instanceof MyAccountEditActivity);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("The password must contain a number."));
        final View number = host.find(R.id.password_hint_one_number);
        // The number rule's hint image is marked failed through its content description.
        assertEquals(screen.getString(R.string.password_hint_failed),
                String.valueOf(number.findViewById(R.id.password_hint_img).getContentDescription()));
    }

    @Test
    public void theMemberDeletesTheirAccountAndCanNoLongerLogIn() throws Exception {
        openSettings();
        tapSetting(R.string.settings_my_account);
        host.click(R.id.my_account_edit_deleteButton);

        // button1 is the confirmation dialog's positive button.
        host.click(R.id.button1); // the confirmation's Delete Account

        // Deleting clears the account key and lands on login.
        assertNull(MemberAppData.getInstance().getAccountKey());
        assertTrue(String.valueOf(host.current()), host.current() instanceof LoginActivity); // logged out
        host.type(R.id.login_username_input, AppHost.MEMBER_EMAIL);
        host.type(R.id.login_password_input, AppHost.MEMBER_PASSWORD);
        // Signing in again with the same credentials must fail and show the invalid-credentials
        // text.
        host.click(R.id.login_btn);
        assertNull(MemberAppData.getInstance().getAccountKey());
        assertTrue(host.visibleTexts().toString(),
                host.visibleTexts().contains(host.current().getString(R.string.login_invalid_credentials)));
    }

    @Test
    public void theTermsOfUseAreTheServersText() throws Exception {
        openSettings();
        assertTrue(tapSetting(R.string.settings_terms_of_use) instanceof MemberTermsOfUseActivity);

        // Any visible text starting with the stub server's terms opening passes.
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().stream()
                .anyMatch(text -> text.startsWith("By using this service")));
    }

    @Test
    public void contactUsShowsTheSupportNumberAndPollsTheMemberUpdates() throws Exception {
        openSettings();
        // Setting the unread count to -1 first means a value of 0 or more afterwards can only come
        // from the contact screen's polling.
        MemberAppData.getInstance().setUnreadCount(-1);
        assertTrue(tapSetting(R.string.settings_contact) instanceof ContactActivity);

        // the installation configuration's support number
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("(555) 010-0100"));
        // the screen's polling stored the server's unread count
        assertTrue(MemberAppData.getInstance().getUnreadMsgTotal() >= 0);
    }

    @Test
    public void aboutShowsTheAppVersion() throws Exception {
        final Activity settings = openSettings();
        assertTrue(tapSetting(R.string.settings_about) instanceof AboutActivity);

        // The version read from the app itself must appear on the about screen.
        final String version = Utils.getVersionName(settings);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains(version));
    }

    @Test
    public void eachSettingsScreenIsStillShownAfterThePhoneIsTurned() throws Exception {
        openSettings();
        // Each pair holds a setting's label and a view id that must stay shown on its screen after
        // a rotation.
        final int[][] screens = {{R.string.settings_about, R.id.about_version_text},
                {R.string.settings_contact, R.id.about_csr_number},
                {R.string.settings_time_zone, R.id.choose_member_time_zone_section},
                {R.string.settings_language, R.id.choose_language_view_filter},
                {R.string.settings_group_key, R.id.groupKey_key}};
        for (int[] screen : screens) {
            final Activity opened = tapSetting(screen[0]);

            // rotate returns the recreated activity, which must be of the same class and still
            // show its view.
            final Activity turned = host.rotate();

            assertEquals(opened.getClass(), turned.getClass());
            assertTrue(turned + " after the turn", host.find(screen[1]).isShown());
            // Finishing and settling returns to the settings list, so the next tapSetting can find
            // it.
            turned.finish();
            host.settle();
        }
    }

    @Test
    public void thePaymentInformationIsShownInTheSettings() throws Exception {
        final Activity settings = openSettings();

        tapSetting(R.string.settings_payment);

        // Payment opens as a fragment in the settings' detail container within the same activity,
        // and the list is hidden.
        assertTrue(host.current() == settings);
        assertNotNull(((SettingsActivity) settings).getSupportFragmentManager().findFragmentById(R.id.settings_details));
        assertEquals(View.GONE, host.find(R.id.settings_list).getVisibility());
    }

    @Test
    public void theMemberChangesTheStateTheyAreIn() throws Exception {
        openSettings();
        assertTrue(tapSetting(R.string.settings_location) instanceof ChangeLocationActivity);
        host.click(R.id.state_layout);
        assertTrue(String.valueOf(host.current()), host.current() instanceof LocationPickerActivity);
        final android.widget.RadioGroup states = host.find(R.id.radio_group_country_state);
        // Every radio button is checked against the label and the matching one is clicked.
        for (int i = 0; i < states.getChildCount(); i++) {
            if ("New York".contentEquals(((android.widget.RadioButton) states.getChildAt(i)).getText())) {
                states.getChildAt(i).performClick();
            }
        }

        // Saving returns to the location screen, which must show the state name, the success
        // toast, and the stored state code.
        final Activity back = host.click(R.id.save_location_button);

        assertTrue(String.valueOf(back), back instanceof ChangeLocationActivity);
        assertEquals("New York", ((android.widget.TextView) host.find(R.id.state_textView)).getText().toString());
        assertEquals(back.getString(R.string.reset_location_success_message),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("NY", MemberAppData.getInstance().getStateCode());
    }

    @Test
    public void theLocationFormIsStillShownAfterThePhoneIsTurned() throws Exception {
        openSettings();
        assertTrue(tapSetting(R.string.settings_location) instanceof ChangeLocationActivity);

        // After the turn the location screen must still show the state row and open the picker
        // when it is clicked.
        final Activity turned = host.rotate();

        assertTrue(String.valueOf(turned), turned instanceof ChangeLocationActivity);
        assertTrue(host.find(R.id.state_layout).isShown());
        host.click(R.id.state_layout);
        assertTrue(String.valueOf(host.current()), host.current() instanceof LocationPickerActivity);
    }
}
