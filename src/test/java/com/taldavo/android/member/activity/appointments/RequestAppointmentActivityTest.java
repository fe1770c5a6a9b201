/*
 * Books appointments through the request form and checks what follows. It covers the confirmation,
 * the appointment list and detail, the drawer counters, the card step of a practice that charges,
 * a child added from the form and a refused double booking. The form is started directly with
 * practice and provider objects parsed from JSON, as the provider screens pass them, for a time
 * computed at run time. The static helpers are shared with the other appointment tests, which call
 * them to reach a booked appointment. Each test starts its own server through the host, and the
 * server is stopped afterwards.
 */
package com.taldavo.android.member.activity.appointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.dependent.AddDependentActivity;
import com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Booking an appointment with a provider of the practice, then finding it in the appointment list. */
@RunWith(RobolectricTestRunner.class)
public class RequestAppointmentActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    /** The practice and provider as the provider screens hand them over (read from the server's JSON). */
    private static <T> T entity(final String json, final Class<T> type) {
        // Only fields annotated with @Expose are filled; any other key in the JSON is skipped
        // without error.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(json, type);
    }

    /** 10:00 on next Monday in the member's zone: a free time in Dr. Lopez's weekly hours. */
    private static Calendar nextMondayAtTen() {
        // Fixed to New York time, so the slot falls in the provider's hours whatever zone the test
        // machine uses.
        final ZoneId zone = ZoneId.of("America/New_York");
        // TemporalAdjusters.next is strictly after today, so run on a Monday this gives the
        // following week's Monday, never today.
        final LocalDate monday = LocalDate.now(zone).with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        final Calendar date = Calendar.getInstance(TimeZone.getTimeZone(zone));
        // Converted through the zone, so the Calendar holds 10:00 local time there, even across a
        // daylight-saving change.
        date.setTimeInMillis(monday.atTime(10, 0).atZone(zone).toInstant().toEpochMilli());
        return date;
    }

    /** Signs in and opens the request form for Dr. Lopez next Monday at 10:00, as the provider screens do. */
    static Activity openRequestForm(final AppHost host) throws Exception {
        // Defaults to a practice that does not charge when booking.
        return openRequestForm(host, false);
    }

    /** @param paymentRequired whether the practice charges when an appointment is booked */
    private static Activity openRequestForm(final AppHost host, final boolean paymentRequired) throws Exception {
        host.withStubServer().signIn();
        return startRequestForm(host, paymentRequired);
    }

    /**
     * Signs in and books an appointment with Dr. Haddad, whose hours are round the clock, at her first free time at
     * least three minutes ahead.
     */
    static void bookAFewMinutesAhead(final AppHost host) throws Exception {
        host.withStubServer().signIn();
        // The slot starts three minutes out and is then rounded up to a multiple of five minutes.
        final Calendar soon = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
        soon.add(Calendar.MINUTE, 3);
        // For example, 10:07 plus three is 10:10, and (5 - 0) % 5 adds nothing; 10:08 plus three
        // is 10:11, and (5 - 1) % 5 = 4 gives 10:15. The outer % 5 keeps an exact multiple from
        // moving a further five minutes.
        soon.add(Calendar.MINUTE, (5 - soon.get(Calendar.MINUTE) % 5) % 5); // her times are every five minutes
        // Seconds and milliseconds are cleared so the time matches a slot exactly.
        soon.set(Calendar.SECOND, 0);
        soon.set(Calendar.MILLISECOND, 0);
        final Practice practice = entity("{\"id\":{\"encryptedId\":\"pr-100\",\"persistentId\":\"100\"},"
                + "\"name\":\"Riverside Clinic\",\"showScheduling\":true}", Practice.class);
        final Provider provider = entity("{\"id\":{\"encryptedId\":\"pv-219\",\"persistentId\":\"219\"},"
                + "\"firstName\":\"Noor\",\"lastName\":\"Haddad\",\"mobileAvailability\":\"OFFLINE\"}", Provider.class);
        // Started from the application context, hence NEW_TASK.
        RuntimeEnvironment.getApplication().startActivity(RequestAppointmentActivity.makeIntent(
                RuntimeEnvironment.getApplication(), practice, provider, soon, true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.settle();
        host.click(R.id.request_appointment_continue);
        // The confirmation header shows the booking went through before the caller goes on.
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(
                RuntimeEnvironment.getApplication().getString(R.string.appointment_confirmed_header)));
    }

    /**
     * Public, and with no sign-in of its own, so a test that is already signed in can open the
     * form again, as the double-booking test does.
     */
    public static Activity startRequestForm(final AppHost host, final boolean paymentRequired) {
        final Practice practice = entity("{\"id\":{\"encryptedId\":\"pr-100\",\"persistentId\":\"100\"},"
                + "\"name\":\"Riverside Clinic\",\"showScheduling\":true,"
                + "\"paymentRequiredForScheduledVisits\":" + paymentRequired + ","
                + "\"paymentRequiredForScheduledVisitsText\":\"The visit fee is charged when you book.\"}", Practice.class);
        final Provider provider = entity("{\"id\":{\"encryptedId\":\"pv-201\",\"persistentId\":\"201\"},"
                + "\"firstName\":\"Maria\",\"lastName\":\"Lopez\",\"mobileAvailability\":\"OFFLINE\"}", Provider.class);
        // Each call computes next Monday afresh, so calls made on the same day ask for the same
        // slot, which the double-booking test relies on.
        final Intent intent = RequestAppointmentActivity.makeIntent(RuntimeEnvironment.getApplication(), practice,
                provider, nextMondayAtTen(), true);
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return host.settle();
    }

    /** Adds Sam Morgan, born 7 March 2016, from the request form, which chooses them. */
    public static void addAChild(final AppHost host) {
        // Must be called while the request form is showing, since its add button opens the
        // dependent screen.
        final Activity add = host.click(R.id.request_appointment_addDependent);
        assertEquals(AddDependentActivity.class, add.getClass());
        host.type(R.id.add_dependent_first_name, "Sam");
        host.type(R.id.add_dependent_last_name, "Morgan");
        // Only year, month and day are set; the rest of the Calendar keeps the current time of
        // day.
        final Calendar birth = Calendar.getInstance();
        birth.set(2016, Calendar.MARCH, 7);
        // Formatted with Utils.getDateFormat for this activity, so the typed text follows the
        // app's own date pattern.
        host.type(R.id.add_dependent_dob, Utils.getDateFormat(add).format(birth.getTime()));
        host.<Spinner>find(R.id.biologicalSexSpinner).setSelection(1);
        // settle runs after the spinner changes, so work from the new selection finishes before
        // the add button is tapped.
        host.settle();
        host.click(R.id.add_dependent_btn); // the host hands the new dependent back to the form
    }

    /** Books the appointment on the form and opens the appointment list from the confirmation. */
    static Activity bookAndOpenList(final AppHost host) throws Exception {
        openRequestForm(host);
        host.click(R.id.request_appointment_continue);
        return host.click(R.id.request_appointment_view_from_calendar);
    }

    @Test
    public void theMemberBooksAnAppointmentAndSeesItInTheList() throws Exception {
        assertTrue(openRequestForm(host) instanceof RequestAppointmentActivity);
        host.click(R.id.request_appointment_continue);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(
                RuntimeEnvironment.getApplication().getString(R.string.appointment_confirmed_header)));

        final Activity list = host.click(R.id.request_appointment_view_from_calendar);
        assertEquals(ShowAppointmentsActivity.class, list.getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Maria Lopez"));
        // shown in the device's time zone (the member hasn't chosen their own)
        final String bookedTime = new SimpleDateFormat("EEEE, MMMM d 'at' h:mm a", Locale.US)
                .format(nextMondayAtTen().getTime());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains(bookedTime));
    }

    @Test
    public void theDrawerCountsTheBookedAppointment() throws Exception {
        bookAndOpenList(host);

        final ExpandableListView drawer = host.find(R.id.menu_drawer);
        // Rows are built through the adapter rather than found in the view tree. The first row
        // whose label equals the appointments menu string must show a count of one.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            final View row = drawer.getAdapter().getView(i, null, drawer);
            final TextView label = row.findViewById(R.id.menu_drawer_item_text);
            if (label != null && label.getText().toString().equals(
                    RuntimeEnvironment.getApplication().getString(R.string.menu_appointments_display))) {
                assertEquals("1", ((TextView) row.findViewById(R.id.menu_drawer_item_counter)).getText().toString());
                return;
            }
        }
        // Reached only if no row carries that label, so a missing item fails instead of passing
        // silently.
        throw new AssertionError("no appointments item in the drawer");
    }

    @Test
    public void theServicesScreenCountsTheBookingsConfirmationInTheInbox() throws Exception {
        bookAndOpenList(host); // the server mails a confirmation
        // Taken after booking, and the count is expected to be one higher once the services screen
        // is open.
        final int unread = MemberAppData.getInstance().getUnreadMsgTotal();

        final Activity services = host.current();
        services.startActivity(new Intent(services, ShowPracticeProvidersActivity.class));
        host.settle();

        final ExpandableListView drawer = host.find(R.id.menu_drawer);
        // With group 0 and group 1 as the first two flattened rows, position 2 is the first child
        // of the now-expanded group 1, and it is read as the inbox row.
        drawer.expandGroup(1);
        final View inbox = drawer.getAdapter().getView(2, null, drawer);
        assertEquals(String.valueOf(unread + 1),
                ((TextView) inbox.findViewById(R.id.menu_drawer_sub_item_counter)).getText().toString());
    }

    @Test
    public void aPracticeThatChargesAsksForACardBeforeBooking() throws Exception {
        openRequestForm(host, true);
        host.click(R.id.request_appointment_continue);
        assertTrue(host.visibleTexts().toString(),
                host.visibleTexts().contains("The visit fee is charged when you book."));

        // The missing-card message must appear first, and button1 closes it before a card is
        // added.
        host.click(R.id.btnContinue); // no card on file yet
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(
                RuntimeEnvironment.getApplication().getString(R.string.appointment_request_credit_card_missing_error)));
        host.click(R.id.button1);

        final Activity card = host.click(R.id.addCreditCard);
        host.type(R.id.nameOnCreditCard, "Alex Morgan");
        host.type(R.id.creditCardNumber, "4111 1111 1111 1111");
        host.type(R.id.ccSecCode, "123");
        host.type(R.id.ccZipCode, "02110");
        host.<Spinner>find(R.id.ccYearSpinner).setSelection(1); // next year
        host.click(R.id.btnContinue);
        assertTrue(host.visibleTexts().toString(), card.isFinishing()); // the host hands its result to the form
        // The card's last four digits appear on the form once the card is attached.
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("1111"));

        // Continuing again now books with the card and shows the confirmation, whose button opens
        // the list.
        host.click(R.id.btnContinue);
        final Activity list = host.click(R.id.request_appointment_view_from_calendar);
        assertEquals(ShowAppointmentsActivity.class, list.getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Maria Lopez"));
    }

    @Test
    public void aChildAddedFromTheFormIsChosenAndTheirAppointmentNextWeekIsNotOpenYet() throws Exception {
        // a phone with a front camera, as video visits need
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        openRequestForm(host);

        addAChild(host);

        final ListView who = host.find(R.id.request_appointment_dependentsView);
        // The checked row of the list is the chosen person, so a child added from the form must
        // come back checked.
        final Dependent chosen = (Dependent) who.getItemAtPosition(who.getCheckedItemPosition());
        assertEquals("Sam", chosen.getFirstName());
        // The dp- prefix shows the new dependent carries an encrypted id, not just the typed name.
        assertTrue(chosen.getId().getEncryptedId().startsWith("dp-"));

        host.click(R.id.request_appointment_continue);
        host.click(R.id.request_appointment_view_from_calendar);
        ShowAppointmentDetailActivityTest.openFirstAppointment(host);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("For Sam Morgan"));
        // Because the slot is next week, the detail shows the header text for a visit that cannot
        // be joined yet.
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(
                RuntimeEnvironment.getApplication().getString(R.string.appointment_details_header_early_text)));
    }

    @Test
    public void aTimeBookedAlreadyIsRefusedWithTheServersReason() throws Exception {
        bookAndOpenList(host);
        // Opens the form again in the same session and asks for the very slot just booked.
        startRequestForm(host, false);

        host.click(R.id.request_appointment_continue);

        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString()
                .contains("This time is no longer available. Please choose another time."));
        assertEquals(RequestAppointmentActivity.class, host.current().getClass());
    }
}
