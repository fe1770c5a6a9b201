/*
 * Robolectric tests of ChoosePharmacyActivity, opened from the "your visit" step of an intake
 * whose provider can prescribe. toYourVisit builds such a provider with VisitSteps and starts the
 * intake. search then picks the kind of pharmacy and a place, and a pharmacy is picked either with
 * tapTheMapsCenter or from the list view. The tests check the pharmacy shown back on your visit,
 * changing it, mail-order address validation, the chooser's messages, the out-of-state warning and
 * the state's prescribing limits. One test follows the visit to its wrap-up to confirm the server
 * kept the pharmacy.
 */
package com.taldavo.android.member.activity.engagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.taldavo.android.member.AppHost;
import com.taldavo.android.member.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The pharmacy of a visit, chosen on "your visit" of the intake when the provider can prescribe: the kind of
 * pharmacy, a search by place, the pick on the map or the list, and for mail order the shipping address.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoosePharmacyActivityTest {

    private final AppHost host = new AppHost();

    @After
    public void stopServer() {
        host.stop();
    }

    /** Signs in and opens the intake with a provider who can prescribe, as the providers screen does; on to your visit. */
    private Activity toYourVisit() throws Exception {
        // Builds the provider as JSON and adds canPrescribe so the intake offers a pharmacy; the
        // third startIntake argument is passed as null.
        host.withStubServer().signIn();
        final JsonObject provider = VisitSteps.provider("pv-201", "Maria", "Lopez", "Family Medicine");
        provider.addProperty("canPrescribe", true);
        VisitSteps.startIntake(host, provider, null);
        // The get-started continue button leads to your visit, and that screen is returned.
        return host.click(R.id.get_started_ContinueBtn);
    }

    /** From your visit: opens the pharmacy choice, picks the kind of pharmacy and searches the typed place. */
    private Activity search(final int kindOfPharmacy, final String place) throws Exception {
        // Each call starts a fresh sign-in and intake, so a test calls search once and performs
        // any later searches by hand.
        toYourVisit();
        host.click(R.id.your_visit_choose_pharmacy);
        host.click(kindOfPharmacy);
        // The place is typed as given, so an empty string reaches the search unchanged and
        // triggers the no-location message.
        host.type(R.id.choose_pharmacy_search_text, place);
        return host.click(R.id.choose_pharmacy_searchBtn);
    }

    /** Taps the middle of the map, where the camera centers a lone pharmacy's marker. */
    private void tapTheMapsCenter() {
        final View map = host.find(R.id.select_pharmacy_map_view);
        final long now = SystemClock.uptimeMillis();
        // The center of the map view in pixels, for example 540 and 960 on a 1080 by 1920 map; a
        // map that has not been laid out has width and height 0, and the tap lands at its corner.
        final float x = map.getWidth() / 2f;
        final float y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 milliseconds apart form a single tap rather than a
        // drag or a long press.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    @Test
    public void aRetailPharmacyFoundByPlaceAndPickedOnTheMapIsTheVisitsPharmacy() throws Exception {
        final Activity result = search(R.id.retailCard, "Boston, MA");
        assertEquals(ChoosePharmacyActivity.class, result.getClass());

        tapTheMapsCenter();
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Main Street Pharmacy"));
        // Selecting the tapped pharmacy returns to your visit, where its name is then shown.
        final Activity back = host.click(R.id.select_pharmacy_button);

        assertEquals(StartVisitActivity.class, back.getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Main Street Pharmacy"));

        // the server keeps it as the member's pharmacy: the visit's wrap-up names it
        assertEquals(WrapUpActivity.class, visitToItsWrapUp().getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Main Street Pharmacy"));
    }

    @Test
    public void thePharmacyChosenOnYourVisitIsChangedByATapOnItsLines() throws Exception {
        search(R.id.retailCard, "Boston, MA"); // a tap on "Choose a pharmacy"
        tapTheMapsCenter();
        host.click(R.id.select_pharmacy_button);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Main Street Pharmacy"));
        // Once a pharmacy is chosen, the "choose a pharmacy" text gives way to the pharmacy's own
        // lines.
        assertFalse(host.visibleTexts().toString(), host.visibleTexts().contains(
                RuntimeEnvironment.getApplication().getString(R.string.your_visit_choose_pharmacy)));

        // Tapping the pharmacy's lines reopens the chooser; the new search and pick then replace
        // the first pharmacy.
        host.click(R.id.your_visit_pharmacy_info);
        host.click(R.id.retailCard);
        host.type(R.id.choose_pharmacy_search_text, "New York, NY");
        host.click(R.id.choose_pharmacy_searchBtn);
        tapTheMapsCenter();
        final Activity back = host.click(R.id.select_pharmacy_button);

        assertEquals(StartVisitActivity.class, back.getClass());
        final List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Broadway Drugs") && !texts.contains("Main Street Pharmacy"));
    }

    /** From your visit through the rest of the intake, payment with a new card and the video visit, to its end. */
    private Activity visitToItsWrapUp() {
        // Uses the shared visit steps to go from your visit to payment, pay and wait, and let the
        // provider join.
        VisitSteps.fromYourVisitToPayment(host);
        VisitSteps.payAndWait(host);
        VisitSteps.providerJoins(host);
        // The end button comes from the video SDK's resources rather than the app's; the
        // platform's button1 then confirms ending, after which the caller expects the wrap-up.
        host.click(com.taldavo.sdk.R.id.awsdk_button_end);
        return host.click(android.R.id.button1);
    }

    @Test
    public void aMailOrderPharmacyPickedOnTheListShipsToTheAddressTheMemberGives() throws Exception {
        final Activity result = search(R.id.mailOrderCard, "Boston, MA");
        // Switches the results from the map to the list through the options menu item.
        shadowOf(result).clickMenuItem(R.id.pharmacy_list);
        host.settle();
        final ListView list = host.find(R.id.choose_pharmacy_list_view);
        // Clicks the first row of the results, then confirms the pick with the list's button.
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.settle();
        host.click(R.id.choose_pharmacy_list_btn);

        // the member's home address is offered; the member ships to another one
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("25 Elm Street\nBoston, MA 02110"));
        host.click(R.id.shipping_address_another_section);
        host.type(R.id.shipping_address1, "77 Harbor Street");
        host.type(R.id.shipping_city, "Boston");
        final Spinner states = host.find(R.id.shipping_state);
        // Compares each item with equals against the state's full name, so the spinner must list
        // full names rather than abbreviations.
        for (int i = 0; i < states.getCount(); i++) {
            if ("Massachusetts".equals(states.getItemAtPosition(i))) {
                states.setSelection(i);
            }
        }
        // A four-digit zip is refused: continuing keeps the form open and sets the field's error
        // to the invalid-field text.
        host.type(R.id.shipping_zip, "0221");
        host.click(R.id.shipping_address_continue_btn);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.shipping_address_field_invalid),
                host.<EditText>find(R.id.shipping_zip).getError()); // an incomplete zip code is not taken
        host.type(R.id.shipping_zip, "02210");
        // With five digits the address is accepted, and the member returns to your visit.
        final Activity back = host.click(R.id.shipping_address_continue_btn);

        assertEquals(StartVisitActivity.class, back.getClass());
        final List<String> texts = host.visibleTexts();
        assertTrue(texts.toString(), texts.contains("Harbor Mail Order Pharmacy"));
        // The shipping block starts with the member's name, followed by the new address.
        assertTrue(texts.toString(), texts.contains("Alex Morgan\n77 Harbor Street\nBoston, MA 02210"));
        assertTrue(texts.toString(), texts.containsAll(List.of( // the shipping heading and the pharmacy's type line
                RuntimeEnvironment.getApplication().getString(R.string.shipping_address_header), "MAIL ORDER")));
    }

    @Test
    public void theChooserSaysWhatIsMissingAnEmptySearchASearchThatFindsNothingAndAPharmacyNotPicked()
            throws Exception {
        // An empty place gives the no-location message; each assertShows call dismisses its dialog
        // before the next step.
        search(R.id.retailCard, "");
        assertShows(R.string.choose_pharmacy_no_location);

        // A place where no pharmacy is found gives the none-found message.
        host.type(R.id.choose_pharmacy_search_text, "99999");
        host.click(R.id.choose_pharmacy_searchBtn);
        assertShows(R.string.choose_pharmacy_none_found);

        host.type(R.id.choose_pharmacy_search_text, "Boston, MA");
        host.click(R.id.choose_pharmacy_searchBtn);
        // The search succeeds but nothing is tapped on the map, so selecting shows the
        // not-selected message and the chooser stays open.
        final Activity stillThere = host.click(R.id.select_pharmacy_button);
        assertShows(R.string.choose_pharmacy_not_selected);
        assertEquals(ChoosePharmacyActivity.class, stillThere.getClass());
    }

    /**
     * Looks for the exact text among the visible texts, then taps button1 to close the dialog so
     * the screen beneath it can be used again.
     */
    private void assertShows(final int message) {
        final String text = RuntimeEnvironment.getApplication().getString(message);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(text));
        host.click(R.id.button1);
    }

    @Test
    public void aLocalPharmacyInAnotherStateIsQuestionedOnceBeforeTheIntakeGoesOn() throws Exception {
        // The member is in Massachusetts and the pharmacy is in New York, which triggers the state
        // check when leaving your visit.
        search(R.id.retailCard, "New York, NY");
        tapTheMapsCenter();
        host.click(R.id.select_pharmacy_button);
        ((CheckBox) host.find(R.id.your_visit_disclaimer_checkbox)).setChecked(true);

        // Continue requires the disclaimer checked above; the first tap shows the warning instead
        // of moving on.
        host.click(R.id.your_visit_continue_btn);
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("You are in Massachusetts but your "
                + "pharmacy is in New York. Please check that this pharmacy is right for you."));
        host.click(R.id.button1);
        host.find(R.id.your_visit_continue_btn); // still on your visit

        // The second tap proceeds without asking again, so the warning appears only once.
        host.click(R.id.your_visit_continue_btn);
        host.find(R.id.vitals_continue_btn); // the member keeps it: on to the vitals
    }

    @Test
    public void theSearchNamesTheStatesPrescribingLimitsAndItsInfoShowsThem() throws Exception {
        toYourVisit();
        host.click(R.id.your_visit_choose_pharmacy);
        host.click(R.id.retailCard);
        // Opening the retail search names the prescribing limits of the member's state, here MA.
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("Prescribing limits for MA"));

        // The info image next to that line opens the state's formularies screen.
        final Activity limits = host.click(R.id.choose_pharmacy_formularies_image);

        assertEquals(StateFormulariesActivity.class, limits.getClass());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains(
                "In Massachusetts, providers of online visits do not prescribe controlled substances."));
    }
}
