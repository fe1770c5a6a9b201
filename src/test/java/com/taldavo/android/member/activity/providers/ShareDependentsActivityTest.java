/*
 * Robolectric tests of a request from another account to share the member's dependents.
 * openShareRequest signs in and adds a child through the dependent form, then opens the member's
 * home. The home screen is expected to show the share screen first, naming the child and the
 * account that asked. Granting or denying finishes that screen, and the home then opens the
 * practices screen. The grant test also signs in as the requesting account and finds the child in
 * its dependent list.
 */
package com.taldavo.android.member.activity.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.appointments.RequestAppointmentActivityTest;
import com.taldavo.android.member.activity.dependent.AddDependentActivityTest;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.util.ConsumerHomeHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A request from another account (Sam Rivera's) to share the member's dependents: granted or denied. */
@RunWith(RobolectricTestRunner.class)
public class ShareDependentsActivityTest {

    private final AppHost host = new AppHost();
    /**
     * Used to start the home screen from outside any activity, as the drawer helper's intent
     * allows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theMemberSharesAChildWithTheAccountThatAsked() throws Exception {
        final Activity share = openShareRequest();
        final ListView children = host.find(R.id.my_unshared_dependents_list);
        // Laying out the list creates its rows, so the first child's checkbox can be clicked.
        children.layout(0, 0, 1080, 1920);
        // Checking the first unshared child selects it for sharing.
        children.getChildAt(0).findViewById(R.id.dependent_item_checkbox).performClick();

        host.click(R.id.grant_access_button);

        assertTrue(share.isFinishing());
        // After the request is answered, the home opens the practices screen rather than asking
        // again.
        assertTrue(String.valueOf(openServices()), host.current() instanceof ShowPracticeProvidersActivity);
        // the account that asked has the child among its dependents now
        MemberAppData.getInstance().clearAccount();
        host.launch();
        host.type(R.id.login_username_input, "sam.rivera@example.com");
        host.type(R.id.login_password_input, AppHost.MEMBER_PASSWORD);
        host.click(R.id.login_btn);
        RequestAppointmentActivityTest.startRequestForm(host, false);
        final ListView who = host.find(R.id.request_appointment_dependentsView);
        // Position 1 of the dependents view is expected to hold the shared child, with its last
        // name checked.
        assertEquals("Morgan", ((Dependent) who.getItemAtPosition(1)).getLastName());
    }

    @Test
    public void theMemberDeniesTheRequestAndIsNotAskedAgain() throws Exception {
        final Activity share = openShareRequest();

        host.click(R.id.deny_access_button);

        assertTrue(share.isFinishing());
        // Opening the home again after a denial goes straight to the practices screen, so the
        // request does not come back.
        assertTrue(String.valueOf(openServices()), host.current() instanceof ShowPracticeProvidersActivity);
    }

    /** Signs in, adds a child, then opens the home screen, which shows the request to share the child. */
    private Activity openShareRequest() throws Exception {
        AddDependentActivityTest.fillForm(host, 2016);
        // Adding the child is what gives the share request a dependent to offer.
        host.click(R.id.add_dependent_btn);
        final Activity share = openServices();
        assertEquals(ShareDependentsActivity.class, share.getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Sam Morgan"));
        assertTrue(host.visibleTexts().toString(),
                host.visibleTexts().stream().anyMatch(text -> text.contains("Sam Rivera")));
        return share;
    }

    /** Opens the member's home screen as the drawer does. */
    private Activity openServices() {
        // NEW_TASK is needed because the intent is started from the Application context, not from
        // an activity.
        app.startActivity(ConsumerHomeHelper.buildIntentForConsumerHome(app).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return host.settle();
    }
}
