/*
 * Robolectric tests of EditDependentActivity, each starting from a child added through the
 * add-dependent tests' helpers. One test reaches the edit screen by a long press on the child in
 * the appointment request form's list of people, and the saved change must then show in that list.
 * The others open it with an explicit intent carrying the "dependent" extra, and the change comes
 * back as the activity result. The edit screen reuses the add form's ids and choosePlan, and a
 * feed-controlled plan the child is not on sends the member to that plan's screen.
 */
package com.taldavo.android.member.activity.dependent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.appointments.RequestAppointmentActivityTest;
import com.taldavo.android.member.activity.setup.EDIHealthPlanFeedControlledActivity;
import com.taldavo.android.member.entities.member.Dependent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Changing a dependent's details. */
@RunWith(RobolectricTestRunner.class)
public class EditDependentActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void onTheAppointmentFormTheMemberChangesAChildsHealthPlan() throws Exception {
        final Dependent dependent = addDependent();
        final Activity form = RequestAppointmentActivityTest.startRequestForm(host, false);
        final ListView who = host.find(R.id.request_appointment_dependentsView);
        // Lays the list out at 1080 by 1920 so it creates its row views; without a layout pass,
        // getChildAt(1) would return null.
        who.layout(0, 0, 1080, 1920);
        // Position 1 is the child, after the member at position 0; the listener is called directly
        // with that row, its position, and an id of 1.
        who.getOnItemLongClickListener().onItemLongClick(who, who.getChildAt(1), 1, 1); // the member, then the child
        final Activity edit = host.settle();
        assertEquals(EditDependentActivity.class, edit.getClass());

        AddDependentActivityTest.choosePlan(host, "Harbor Employer Plan", "HEP0098");
        host.click(R.id.add_dependent_btn);

        // Saving returns to the same request form, and row 1 of its list now holds the edited
        // dependent.
        assertEquals(form, host.current());
        final Dependent saved = (Dependent) who.getItemAtPosition(1);
        // The encrypted id matches the added child's, so the row holds the same dependent with its
        // new plan.
        assertEquals(dependent.getId().getEncryptedId(), saved.getId().getEncryptedId());
        assertEquals("Harbor Employer Plan", saved.getSubscription().getHealthPlan().getName());
        assertEquals("HEP0098", saved.getSubscription().getSubscriberId());
    }

    @Test
    public void theMemberRenamesADependent() throws Exception {
        final Dependent dependent = addDependent();
        host.current().startActivity(new Intent(host.current(), EditDependentActivity.class).putExtra("dependent", dependent));
        final Activity screen = host.settle();

        host.type(R.id.add_dependent_first_name, "Samuel");
        host.click(R.id.add_dependent_btn);

        // Puts the visible texts in the failure message, so any error shown on the form appears in
        // the assertion output.
        assertEquals(host.visibleTexts().toString(), Activity.RESULT_OK, shadowOf(screen).getResultCode());
        final Dependent saved = shadowOf(screen).getResultIntent().getParcelableExtra("dependent");
        assertEquals("Samuel", saved.getFirstName());
        // The rename keeps the dependent's id.
        assertEquals(dependent.getId().getEncryptedId(), saved.getId().getEncryptedId());
    }

    @Test
    public void aFeedControlledPlanTheChildIsNotOnIsRefusedWithItsScreen() throws Exception {
        final Dependent dependent = addDependent();
        host.current().startActivity(new Intent(host.current(), EditDependentActivity.class).putExtra("dependent", dependent));
        host.settle();
        AddDependentActivityTest.choosePlan(host, "Harbor Employer Plan", "HEP7777");

        assertEquals(EDIHealthPlanFeedControlledActivity.class, host.click(R.id.add_dependent_btn).getClass());
    }

    /** Adds a child the way the appointment request screen does; the dependent the server stored. */
    private Dependent addDependent() throws Exception {
        // Fills the form for a child born in 2016 and taps Add; the stored dependent is read from
        // the add screen's result intent.
        final Activity screen = AddDependentActivityTest.fillForm(host, 2016);
        host.settle();
        host.click(R.id.add_dependent_btn);
        return shadowOf(screen).getResultIntent().getParcelableExtra("dependent");
    }
}
