/*
 * Drives the member app's Services screen end to end under Robolectric against a stub server. Each
 * test signs in, opens the home screen, then taps rows, buttons, filters and search intents, and
 * asserts on the activity reached, its intent extras or the visible texts. The host owns the stub
 * server and the activity stack, and helpers call host.settle after each action so started
 * activities finish before anything is read. The view helpers walk the current window's view tree:
 * tapRow clicks the first shown list row holding a text, rows reads each adapter row's texts, and
 * providerTab fetches a tab fragment nested in the providers fragment.
 */
package com.taldavo.android.member.activity.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.appointments.RequestAppointmentActivity;
import com.taldavo.android.member.activity.engagement.StartVisitActivity;
import com.taldavo.android.member.activity.engagement.VisitSteps;
import com.taldavo.android.member.activity.engagement.WaitingRoomActivity;
import com.taldavo.android.member.activity.messages.NewMessageActivity;
import com.taldavo.android.member.activity.messages.SentItemsActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.mvvm.externalpractice.view.ExternalPracticeActivity;
import com.taldavo.android.member.util.ConsumerHomeHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The Services screen: the member's practices, the providers of a practice, name search, choosing a provider. */
@RunWith(RobolectricTestRunner.class)
public class ShowPracticeProvidersActivityTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own host and no
     * server or activity state carries over between tests.
     */
    private final AppHost host = new AppHost();
    /**
     * Used to start activities from outside any activity and to resolve string resources, so
     * assertions compare against the same localized labels the screens use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, passing or failing, so each test's stub server is stopped before the
     * next one starts its own.
     */
    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theServicesScreenListsTheMembersPractices() throws Exception {
        // openServices returns whatever activity is current after settling; the home intent must
        // land on this screen.
        final Activity screen = openServices();

        assertTrue(screen instanceof ShowPracticeProvidersActivity);
        // visibleTexts().contains needs an exact whole-text match, unlike the shows helper, which
        // accepts a substring of any visible text.
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Riverside Clinic"));
    }

    @Test
    public void tappingAPracticeListsItsProvidersAvailableNow() throws Exception {
        openServices();

        tapRow("Riverside Clinic");

        // Rows are read through the tab's adapter rather than its on-screen children, so providers
        // scrolled out of view still count.
        final String rows = rows(providerTab(ProvidersAvailableListFragment.class).getListView()).toString();
        assertTrue(rows, rows.contains("Maria Lopez"));
        assertTrue(rows, rows.contains("Aisha Patel"));
    }

    @Test
    public void choosingAnAvailableProviderShowsTheirDetailsThenStartsAVisitWithThem() throws Exception {
        openServices();
        tapRow("Riverside Clinic");

        tapRow("Maria Lopez");
        // Exact match: the price must be a whole visible text in the details, not part of a longer
        // sentence.
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("$49.00")); // price shown
        // host.click hands back the activity current after the click, which the talk-now button
        // must make the visit start.
        final Activity screen = host.click(R.id.provider_details_btnTalkNow);

        assertTrue(String.valueOf(screen), screen instanceof StartVisitActivity);
        final Provider provider = screen.getIntent().getParcelableExtra("provider");
        assertNotNull(provider);
        // The parcelled provider must carry the encrypted id the stub server gives the tapped
        // provider, proving the chosen provider and not another was passed on.
        assertEquals("pv-201", provider.getId().getEncryptedId());
        final ProviderInfo info = screen.getIntent().getParcelableExtra("providerInfo");
        assertEquals("$49.00", info.getMemberCost());
    }

    @Test
    public void aProviderWhoCannotPrescribeGetsAYourVisitWithoutPharmacyThatGoesOnWithoutAskingForOne() throws Exception {
        openServices();
        tapRow("Riverside Clinic");
        tapRow("Grace Whitfield");
        host.click(R.id.provider_details_btnTalkNow);
        // Continue on the get-started step moves to the your-visit step, where the pharmacy
        // section lives.
        host.click(R.id.get_started_ContinueBtn);

        // For this provider the pharmacy section is present in the layout but not shown.
        assertFalse(host.find(R.id.your_visit_pharmacy_section).isShown());
        ((CheckBox) host.find(R.id.your_visit_disclaimer_checkbox)).setChecked(true);
        // The disclaimer is ticked before continuing, so the step can advance only on the pharmacy
        // question.
        host.click(R.id.your_visit_continue_btn);
        // No pharmacy prompt may appear after continuing; shows matches the prompt as a substring
        // of any visible text.
        assertFalse(host.visibleTexts().toString(), shows(app.getString(R.string.your_visit_choose_pharmacy_text)));
        // Reaching the vitals button means the pharmacy step was passed over entirely.
        assertTrue(host.find(R.id.vitals_continue_btn).isShown()); // on to the vitals
    }

    @Test
    public void backFromAProvidersDetailsShowsThePracticesProvidersAgain() throws Exception {
        openServices();
        tapRow("Riverside Clinic");
        tapRow("Maria Lopez");

        // Back is sent straight to the current activity; the settle after it lets the pop finish
        // before the texts are read.
        host.current().onBackPressed();
        host.settle();

        // The practice's welcome and its tab label prove the providers view was restored, not just
        // some earlier screen.
        assertTrue(host.visibleTexts().toString(), shows("Welcome to Riverside Clinic."));
        assertTrue(host.visibleTexts().toString(), shows(app.getString(R.string.practices_card_schedule_short_text))); // a tab
        // Opening a second provider proves the restored list still responds to taps after coming
        // back.
        tapRow("Aisha Patel"); // another provider opens
        assertEquals("Aisha Patel", host.<TextView>find(R.id.provider_details_first_name_last_name).getText().toString());
    }

    @Test
    public void theDetailsOfAPracticeWithPhoneVisitsSayVideoOrPhone() throws Exception {
        openServices();
        tapRow("Riverside Clinic");

        tapRow("Maria Lopez");

        assertTrue(host.visibleTexts().toString(), shows(app.getString(R.string.practice_modality_video_phone)));
    }

    @Test
    public void aMessageFromAProvidersDetailsReachesTheSentItems() throws Exception {
        openServices();
        tapRow("Riverside Clinic");
        tapRow("Maria Lopez");

        // The message button must open the new-message screen from the provider's details.
        assertTrue(host.click(R.id.provider_details_btnMessage_button) instanceof NewMessageActivity);
        // Index 1 of the topic spinner is chosen before the subject and body are typed.
        host.<Spinner>find(R.id.topictype_spinner).setSelection(1);
        host.type(R.id.subject, "Question about my rash");
        host.type(R.id.message_content, "Is the cream safe to use daily?");
        host.click(R.id.btn_right);
        // The sent items are opened directly by intent from whatever activity is current after
        // sending, then settled.
        host.current().startActivity(new Intent(host.current(), SentItemsActivity.class));
        host.settle();

        // Each sent item's row texts are joined, so one row must hold both the subject and the
        // provider's name.
        final String sent = rows(host.find(R.id.message_list)).toString();
        assertTrue(sent, sent.contains("Question about my rash") && sent.contains("Maria Lopez"));
    }

    @Test
    public void aProvidersDetailsShowTheirRecordEachUnderItsLabel() throws Exception {
        openServices();
        tapRow("Riverside Clinic");

        tapRow("Maria Lopez");

        // visibleTexts is in view-tree order, so comparing indexOf results checks the layout order
        // of the details.
        final List<String> texts = host.visibleTexts();
        final int name = texts.indexOf("Maria Lopez");
        final int label = texts.indexOf(app.getString(R.string.provider_details_certifications_label));
        final int certification = texts.indexOf("American Board of Family Medicine");
        final int education = texts.indexOf("Boston University School of Medicine, 2010");
        // indexOf gives -1 for a missing text, and every missing one breaks the chain: a name at
        // 3, label at 7, certification at 8 and education at 10 pass, but a missing label (-1)
        // fails name < label since name is at least 0.
        assertTrue(texts.toString(), name >= 0 && name < label && label < certification && certification < education);
        // The education label must sit directly before its entry; a missing label gives -1, which
        // equals education - 1 only if education were 0, already ruled out above.
        assertEquals(texts.indexOf(app.getString(R.string.provider_details_education_label)), education - 1);
        // Only the relative order of the first occurrences of the languages label and value is
        // checked.
        assertTrue(texts.toString(), texts.indexOf("Languages") < texts.indexOf("English, Spanish"));
    }

    @Test
    public void theFirstAvailableProviderIsFoundAfterIntakeAndPaymentAndTheMemberWaitsForThem() throws Exception {
        openServices();
        tapRow("Riverside Clinic");
        // Get-started on the practice view starts a visit with no provider chosen.
        host.click(R.id.practice_providers_get_started_btn);

        // the intake of the practice's on-demand specialty: no provider was chosen
        assertEquals(StartVisitActivity.class, host.current().getClass());
        host.click(R.id.get_started_ContinueBtn);
        // VisitSteps walks from your-visit to payment and returns the payment activity, whose
        // intent must carry the engagement.
        final Activity payment = VisitSteps.fromYourVisitToPayment(host);
        final EngagementInfo engagement = payment.getIntent().getParcelableExtra("engagementInfo");
        // The engagement id's prefix is the one the stub server gives visits.
        assertTrue(engagement.getEngagementId().getEncryptedId().startsWith("vs-"));
        VisitSteps.addACard(host);
        // Submitting the payment with the added card must lead to the waiting room, returned by
        // the helper.
        final Activity waitingRoom = VisitSteps.submitThePayment(host);

        // the matchmaker started the visit with the online provider of the specialty (dermatology)
        assertEquals(WaitingRoomActivity.class, waitingRoom.getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Aisha Patel"));
    }

    @Test
    public void searchingAPracticeForASpecialtyOffersItsFirstAvailableVisit() throws Exception {
        openServices();
        tapRow("Riverside Clinic");

        // the practice's search box; the screen is single-top, so Android hands the search to it
        ((ShowPracticeProvidersActivity) host.current()).onNewIntent(new Intent(Intent.ACTION_SEARCH)
                .putExtra(SearchManager.QUERY, "derm")); // its dermatology takes first available visits
        // onNewIntent is called by hand, as Android does for a single-top activity; settling lets
        // the search it starts finish before the texts are read.
        host.settle();

        assertTrue(host.visibleTexts().toString(), shows("First available provider"));
        // The get-started button offered for the first available visit must start a visit for the
        // matched specialty, passed as an extra.
        final Activity screen = host.click(R.id.practice_providers_get_started_btn);
        assertEquals(StartVisitActivity.class, screen.getClass());
        final OnDemandSpecialty specialty = screen.getIntent().getParcelableExtra("onDemandSpecialty");
        assertEquals("DERMATOLOGY", specialty.getId().getEncryptedId());
    }

    @Test
    public void searchingByNameFindsOnlyTheMatchingProvider() throws Exception {
        openServices();

        // Sends the search as an ACTION_SEARCH intent aimed at the screen, as its search box
        // would.
        search("Chen");

        assertTrue(host.visibleTexts().toString(), shows("James Chen"));
        // The negative check proves the search filtered the list rather than merely adding the
        // match.
        assertTrue(host.visibleTexts().toString(), !shows("Maria Lopez"));
    }

    @Test
    public void aProviderFoundByNameShowsTheirSpecialtyInTheirDetails() throws Exception {
        openServices();
        search("Chen");

        tapRow("James Chen");

        assertEquals("Pediatrician", host.<TextView>find(R.id.provider_details_specialty).getText().toString());
    }

    @Test
    public void aPracticeFoundByNameShowsItsLogo() throws Exception {
        openServices();

        search("Riverside");

        // The first practice card's logo must carry the practice name as its content description
        // and stay visible.
        final ImageView logo = host.find(R.id.practice_card_image);
        assertEquals("Riverside Clinic", String.valueOf(logo.getContentDescription()));
        assertEquals(View.VISIBLE, logo.getVisibility()); // the name is the logo's, once it loads
    }

    @Test
    public void pickingADayInTheScheduleTabListsTheProvidersFreeThatDay() throws Exception {
        openServices();
        tapRow("Riverside Clinic");
        // The schedule tab is taken from the providers fragment's children; the practice must
        // already be tapped.
        final ProvidersScheduleListFragment schedule = providerTab(ProvidersScheduleListFragment.class);

        // The date callback is called directly with a null picker view; next always gives a date
        // after today, so the day is never in the past.
        schedule.onDateSet(null, next(Calendar.MONDAY));
        host.settle();

        // Rows come from the tab's adapter after settling, so they reflect the list loaded for the
        // chosen day.
        final List<String> rows = rows(schedule.getListView());
        assertTrue(rows.toString(), rows.toString().contains("James Chen"));
        assertTrue(rows.toString(), rows.toString().contains("Maria Lopez"));
        // Leaving out a provider who is not free that day shows the list is filtered by the date.
        assertTrue(rows.toString(), !rows.toString().contains("Aisha Patel"));
    }

    @Test
    public void aTimeChosenInAProvidersDetailsIsTheTimeBooked() throws Exception {
        openServices();
        tapRow("Riverside Clinic");
        final ProvidersScheduleListFragment schedule = providerTab(ProvidersScheduleListFragment.class);
        schedule.onDateSet(null, next(Calendar.TUESDAY));
        host.settle();
        // Clicks position 0, with a null view and id 0, to open the first provider free that day.
        schedule.getListView().performItemClick(null, 0, 0);
        host.settle();

        // the provider's free times that day; the second one is chosen
        final GridView times = host.find(R.id.provider_details_availability_grid);
        // The adapter's item at index 1 is the time text expected later in the booked appointment.
        final String time = String.valueOf(times.getAdapter().getItem(1));
        // getChildAt counts from the first visible position, so child 1 is adapter item 1 only
        // while the grid is scrolled to the top.
        final View item = times.getChildAt(1);
        // A touch rather than a click; the request-appointment screen must follow.
        host.touch(item); // a finger on the time, scrolled up to it
        assertTrue(String.valueOf(host.current()), host.current() instanceof RequestAppointmentActivity);
        // Continue books the request, then the calendar link opens the list where the booked time
        // is shown.
        host.click(R.id.request_appointment_continue);
        host.click(R.id.request_appointment_view_from_calendar);

        // the stub booked the time the member chose, and the list shows it
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().toString().contains("at " + time));
    }

    @Test
    public void filteringByGenderKeepsOnlyThoseProviders() throws Exception {
        openServices();
        tapRow("Riverside Clinic");

        // The filter button must open the provider filter screen over the practice view.
        host.click(R.id.filter_selection_button);
        final Activity filter = host.current();
        assertTrue(String.valueOf(filter), filter instanceof ProviderFilterActivity);
        // Ticks the check box whose label equals the text exactly.
        tapFilterOption("Male");
        // Applying the filter returns to the practice view, whose available tab is then read
        // again.
        host.click(R.id.view_providers_button); // the host hands the filter's result back to the screen

        final List<String> rows = rows(providerTab(ProvidersAvailableListFragment.class).getListView());
        // Rows are read again from the tab's adapter, so they reflect the filtered list.
        assertTrue(rows.toString(), !rows.toString().contains("Maria Lopez"));
        assertTrue(rows.toString(), rows.toString().contains("James Chen"));
    }

    @Test
    public void showMoreInTheFilterOpensAListLongerThanItsCollapsedHeight() throws Exception {
        openServices();
        tapRow("Riverside Clinic");
        host.click(R.id.filter_selection_button);

        // the practice's two languages fit the collapsed list; its three specialties don't
        assertEquals(View.GONE, host.find(R.id.show_more_languages_button).getVisibility());
        // The height is read before show-more so the expanded height can be compared; the failure
        // message shows both, such as 300 -> 600.
        final View specialties = host.find(R.id.speciality_list_recyclerview);
        final int collapsed = specialties.getHeight();
        host.click(R.id.show_more_specialties_button);

        // Only growth is checked, not a particular height.
        assertTrue(collapsed + " -> " + specialties.getHeight(), specialties.getHeight() > collapsed);
    }

    @Test
    public void choosingACategoryInThePickerShowsOnlyItsPractices() throws Exception {
        // The screen instance is kept so the test can check the picker returns to the same one.
        final Activity services = openServices();
        assertTrue(host.visibleTexts().toString(), shows("Harbor Counseling Partners"));

        // The filter button opens the category picker; a category row and then a sub-category row
        // are tapped.
        host.click(R.id.filter_button);
        assertTrue(String.valueOf(host.current()), host.current() instanceof PracticeCategoriesActivity);
        tapRow("Behavioral health");
        tapRow("Counseling");

        // Activity does not override equals, so this checks the very same screen instance came
        // back, titled with the sub-category.
        assertEquals(services, host.current());
        assertEquals("Counseling", services.getTitle().toString());
        assertTrue(host.visibleTexts().toString(), shows("Harbor Counseling Partners"));
        // The practice outside the sub-category must be gone, not only the matching one present.
        assertTrue(host.visibleTexts().toString(), !shows("Riverside Clinic"));
    }

    @Test
    public void aSubCategoryChosenOnThePracticesPageShowsWhoIsFreeOnADay() throws Exception {
        openServices();
        host.click(R.id.filter_button);
        tapRow("Medical care");
        tapRow("Dermatology");

        // The sub-category's availability card replaces the content fragment with the availability
        // list, found by its container id.
        host.click(R.id.card_view_layout); // the sub-category's availability card above its practices
        final AvailableProvidersScheduleListFragment availability = (AvailableProvidersScheduleListFragment)
                ((ShowPracticeProvidersActivity) host.current()).getSupportFragmentManager()
                        .findFragmentById(R.id.fragment_content);
        // Same direct date callback as the schedule tab, with the next Monday.
        availability.onDateSet(null, next(Calendar.MONDAY));
        host.settle();

        // The title stays the sub-category's after the availability list is shown.
        assertEquals("Dermatology", host.current().getTitle().toString());
        final List<String> rows = rows(availability.getListView());
        assertTrue(rows.toString(), rows.toString().contains("Maria Lopez"));
    }

    @Test
    public void choosingTheActiveCategoryAgainClearsTheFilter() throws Exception {
        final Activity services = openServices();
        host.click(R.id.filter_button);
        tapRow("Behavioral health");
        tapRow("Counseling");
        assertTrue(host.visibleTexts().toString(), !shows("Riverside Clinic"));

        host.click(R.id.filter_button);
        // Tapping the active sub-category again clears the filter and returns to the same screen
        // with every practice listed.
        tapRow("Counseling"); // its category opens by itself: it holds the active filter

        assertEquals(services, host.current());
        assertTrue(host.visibleTexts().toString(), shows("Riverside Clinic"));
        assertTrue(host.visibleTexts().toString(), shows("Harbor Counseling Partners"));
    }

    @Test
    public void aPracticeOnItsOwnSiteOpensItsPageThenTheSite() throws Exception {
        openServices();

        // A practice that books on its own site opens an interstitial page instead of the
        // providers view.
        tapRow("Harbor Counseling Partners");
        final Activity external = host.current();
        assertTrue(String.valueOf(external), external instanceof ExternalPracticeActivity);
        assertTrue(host.visibleTexts().toString(),
                host.visibleTexts().contains("Harbor Counseling Partners books its visits on its own site."));

        // Continue is clicked directly on the view found in the current window.
        host.find(R.id.external_practice_continue).performClick();

        // The started intent must be a view intent for the practice's own address, and the
        // interstitial finishes as it hands off.
        final Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://counseling.example.org/start", browser.getDataString());
        assertTrue(external.isFinishing());
    }

    /** Signs in, then opens the member's home screen as the drawer does. */
    private Activity openServices() throws Exception {
        // Signing in against the stub server must leave member info set before the home screen is
        // opened.
        host.withStubServer().signIn();
        assertNotNull(MemberAppData.getInstance().getMemberInfo());
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context
        // such as the application.
        app.startActivity(ConsumerHomeHelper.buildIntentForConsumerHome(app).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // settle returns the activity current afterwards, which callers use as the opened screen.
        return host.settle();
    }

    /** The search the screen's search box sends to it (a searchable activity). */
    private void search(final String query) {
        // setClass aims the search at this screen explicitly; the new-task flag is needed because
        // the application context starts it.
        app.startActivity(new Intent(Intent.ACTION_SEARCH)
                .setClass(app, ShowPracticeProvidersActivity.class)
                .putExtra(SearchManager.QUERY, query)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.settle();
    }

    /**
     * True when any visible text contains the part as a substring; an empty part matches whenever
     * any text is visible.
     */
    private boolean shows(final String part) {
        for (String text : host.visibleTexts()) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tabs are nested: the activity's fragment tagged ProvidersFragment holds them in its child
     * fragment manager.
     */
    private <T extends Fragment> T providerTab(final Class<T> type) {
        final Fragment providers = ((ShowPracticeProvidersActivity) host.current()).getSupportFragmentManager()
                .findFragmentByTag("ProvidersFragment");
        for (Fragment tab : providers.getChildFragmentManager().getFragments()) {
            // The first child fragment of the requested type wins.
            if (type.isInstance(tab)) {
                return type.cast(tab);
            }
        }
        // A missing tab fails the test with its type name instead of returning null.
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The next such weekday after today. */
    private static Calendar next(final int dayOfWeek) {
        // The loop adds a day before testing, so today never qualifies: on a Monday, next(MONDAY)
        // is seven days later; results are one to seven days ahead, keeping the current time of
        // day.
        final Calendar day = Calendar.getInstance();
        do {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) != dayOfWeek);
        return day;
    }

    /** The texts of every row of the list. */
    private static List<String> rows(final ListView list) {
        // Each row is built fresh through getView with no recycled view, so every adapter row is
        // read, shown or not; a null adapter gives an empty list.
        final List<String> rows = new ArrayList<>();
        final ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final List<String> texts = new ArrayList<>();
            texts(adapter.getView(i, null, list), texts);
            // Each row becomes its texts' list string, such as [Name, Specialty], which callers
            // search with contains.
            rows.add(texts.toString());
        }
        return rows;
    }

    /**
     * Depth-first, parent before children, so texts come out in layout order; a Button is a
     * TextView, so its label is collected too.
     */
    private static void texts(final View view, final List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Ticks the filter's check box with exactly this label. */
    private void tapFilterOption(final String label) {
        // Every check box in the current window is collected, including hidden ones, since
        // checkBoxes does not test visibility.
        final List<View> boxes = new ArrayList<>();
        checkBoxes(host.current().getWindow().getDecorView(), boxes);
        for (View box : boxes) {
            if (((CheckBox) box).getText().toString().equals(label)) {
                // performClick toggles, so a box already ticked would be unticked.
                box.performClick();
                host.settle();
                return;
            }
        }
        // The failure lists the visible texts to show which labels were on screen.
        throw new AssertionError("no filter option " + label + " in " + host.visibleTexts());
    }

    /**
     * Depth-first collection of check boxes, in layout order.
     */
    private static void checkBoxes(final View view, final List<View> out) {
        if (view instanceof CheckBox) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkBoxes(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the first shown list row whose texts hold the given text. */
    private void tapRow(final String part) {
        // Shown lists are gathered in view-tree order, so when two lists both hold the text, the
        // earlier one in the tree is tapped.
        final List<ListView> lists = new ArrayList<>();
        collectLists(host.current().getWindow().getDecorView(), lists);
        for (ListView list : lists) {
            final ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // Rows are built from the adapter, not taken from on-screen children, so a row
                // below the fold can still be tapped.
                final View row = adapter.getView(i, null, list);
                if (holds(row, part)) {
                    // The freshly built row view, its position and the adapter's id go to the
                    // list's item click listener, as a real tap would.
                    list.performItemClick(row, i, adapter.getItemId(i));
                    host.settle();
                    return;
                }
            }
        }
        // The failure message lists what was visible, to show why no row matched.
        throw new AssertionError("no row shows " + part + " in " + host.visibleTexts());
    }

    private static void collectLists(final View view, final List<ListView> lists) {
        // isShown is false when the view or any ancestor is not visible, so lists inside hidden
        // tabs or panels are skipped with their whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ListView) {
            lists.add((ListView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /**
     * Substring match on any text view in the row's subtree, stopping at the first hit.
     */
    private static boolean holds(final View view, final String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }
}
