package com.taldavo.android.member.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

/** Recover the sign-in email from the last name and date of birth, via the login screen's help link. */
@RunWith(RobolectricTestRunner.class)
public class ForgotEmailActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    private void openForm() throws Exception {
        host.withStubServer().launch();
        host.click(R.id.tutorial_login);
        host.click(R.id.login_need_help);
        assertEquals(ForgotEmailActivity.class, host.click(R.id.login_assistance_forgot_email).getClass());
    }

    private void findAccount(final String lastName) throws Exception {
        openForm();
        lookUp(lastName);
    }

    /** Types this last name and the member's birth date into the open form and taps Find my account. */
    private void lookUp(final String lastName) {
        host.type(R.id.forgot_e_mail_last_name, lastName);
        host.type(R.id.forgot_e_mail_dob, Utils.getDateFormat(host.current())
                .format(new GregorianCalendar(1985, 3, 12).getTime()));
        host.click(R.id.forgot_e_mail_find_account);
    }

    @Test
    public void theMembersNameAndBirthDateShowTheirEmail() throws Exception {
        findAccount("Morgan");

        assertEquals(ForgotEmailMemberFoundActivity.class, host.current().getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains(AppHost.MEMBER_EMAIL));
    }

    /** A finger on the date field (once to focus it, once to open its picker), then the member's birth date picked. */
    static void pickBirthDate(final AppHost host, final int dateField) {
        host.touch(host.find(dateField));
        host.touch(host.find(dateField));
        ((DatePicker) host.find(R.id.date_picker_spinner)).updateDate(1985, 3, 12);
        host.click(android.R.id.button1);
    }

    @Test
    public void byFingerAndKeysTheMemberIsFoundAfterAFingerOnTheDateBeforeTheLastName() throws Exception {
        openForm();
        host.touch(host.find(R.id.forgot_e_mail_last_name));
        host.touch(host.find(R.id.forgot_e_mail_dob)); // the empty last name shows its error as the finger leaves it
        host.touch(host.find(R.id.forgot_e_mail_last_name));
        host.typeKeys("Morgan");
        pickBirthDate(host, R.id.forgot_e_mail_dob);
        host.click(R.id.forgot_e_mail_find_account);

        assertEquals(ForgotEmailMemberFoundActivity.class, host.current().getClass());
    }

    @Test
    public void aLookupThatGetsNoAnswerTellsTheMemberSo() throws Exception {
        openForm();
        host.server().stop(); // the server no longer answers

        lookUp("Morgan");

        assertEquals(ForgotEmailActivity.class, host.current().getClass());
        assertTrue(host.visibleTexts().toString(),
                host.visibleTexts().toString().contains(host.current().getString(R.string.error_network_failure)));
    }

    @Test
    public void noMatchingMemberShowsTheNotFoundMessage() throws Exception {
        findAccount("Nobody");

        assertEquals(ForgotEmailActivity.class, host.current().getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("(555) 010-0100"));
    }
}
