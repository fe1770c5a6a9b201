package com.taldavo.android.member.activity.setup;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

/** Enroll a new member from the tutorial's Sign Up, and what the server's answers lead to. */
@RunWith(RobolectricTestRunner.class)
public class TellUsAboutYourselfActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
        MemberAppData.invalidate();
    }

    /** Opens the enrollment form from the tutorial's Sign Up. */
    private void openForm() throws Exception {
        // the member allowed location earlier, and the phone's location is off
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        host.withStubServer().launch();
        assertEquals(TellUsAboutYourselfActivity.class, host.click(R.id.tutorial_signup).getClass());
    }

    /** Opens the form from the tutorial's Sign Up and fills it in as the user does, then taps Done. */
    private void enroll(final String first, final String last, final int birthYear, final String email) throws Exception {
        openForm();
        host.type(R.id.tell_us_about_yourself_first_name, first);
        host.type(R.id.tell_us_about_yourself_last_name, last);
        host.type(R.id.tell_us_about_yourself_dob, Utils.getDateFormat(host.current())
                .format(new GregorianCalendar(birthYear, 3, 12).getTime()));
        choose(R.id.biologicalSexSpinner, 1);
        choose(R.id.tell_us_about_yourself_location_country_view_filter, 2);
        choose(R.id.tell_us_about_yourself_location_state_view_filter, 2);
        host.type(R.id.tell_us_about_yourself_address1, "12 Harbor Street");
        host.type(R.id.tell_us_about_yourself_city, "Boston");
        choose(R.id.tell_us_about_yourself_address_state_filter, 2);
        host.type(R.id.tell_us_about_yourself_zip_code, "02110");
        host.type(R.id.tell_us_about_yourself_phoneNumber, "6175550123");
        host.type(R.id.tell_us_about_yourself_email, email);
        host.type(R.id.tell_us_about_yourself_email_reentry, email);
        host.type(R.id.tell_us_about_yourself_password, "Sunrise2024!");
        host.<CheckBox>find(R.id.tell_us_about_yourself_checkbox_TOU).setChecked(true);
        host.click(R.id.tell_us_about_yourself_btnDone);
    }

    private void choose(final int spinnerId, final int position) {
        final Spinner spinner = host.find(spinnerId);
        if (spinner.isShown() && spinner.getCount() > position) {
            spinner.setSelection(position);
            host.settle();
        }
    }

    @Test
    public void aNewMemberEnrollsAndIsSignedIn() throws Exception {
        enroll("Jordan", "Rivers", 1990, "jordan.rivers@example.com");

        assertEquals("jordan.rivers@example.com", MemberAppData.getInstance().getMemberInfo().getEmail());
    }

    @Test
    public void anEmailInUseIsRefused() throws Exception {
        enroll("Jordan", "Rivers", 1990, AppHost.MEMBER_EMAIL);

        assertEquals(TellUsAboutYourselfActivity.class, host.current().getClass());
    }

    @Test
    public void anExistingMemberIsSentToTheExistingAccountScreen() throws Exception {
        enroll("Alex", "Morgan", 1985, "alex.other@example.com");

        assertEquals(ExistingAccountWebEnrolledActivity.class, host.current().getClass());
    }

    @Test
    public void anotherFirstNameWithAMembersLastNameAndBirthDateIsAPartialMatch() throws Exception {
        enroll("Sam", "Morgan", 1985, "sam.morgan@example.com");

        assertEquals(PartialMatchActivity.class, host.current().getClass());
    }
}
