/*
 * Walks the member through picking a pharmacy, one fragment step at a time inside pharmacy_layout:
 * the type screen, the search, the result as a map or a list, and sometimes an address step.
 * Search and save requests run in responder fragments whose callbacks land here. The result
 * fragments read and change the selection through getCurrentPharmacy, getCurrentPharmacies and
 * onPharmacySelected, so this activity owns the shared state. That state is the chosen pharmacy,
 * the found pharmacies, the type and the map or list mode; it is saved in onSaveInstanceState and
 * read back in onCreate. Only the save's success callback finishes the activity, while an error
 * leaves the member on the current step with a dialog.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.pharmacies.AddressContainer;
import com.taldavo.android.member.entities.pharmacies.Pharmacies;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.entities.pharmacies.ShippingContainer;
import com.taldavo.android.member.entities.states.State;
import com.taldavo.android.member.fragment.GetPharmaciesNearMeResponderFragment;
import com.taldavo.android.member.fragment.GetPharmaciesResponderFragment;
import com.taldavo.android.member.fragment.UpdatePrimaryPharmacyResponderFragment;
import com.taldavo.android.member.location.FetchAddressResponderFragment;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.PharmacyUtils;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the member choose the pharmacy of a visit: the kind of pharmacy, a search near them or by
 * place, the result on a map or as a list, and for mail order the shipping address. The chosen
 * pharmacy is saved as the member's primary pharmacy and returned as the "pharmacy" extra of an OK
 * result. A member with no home address on file gives it before a local pharmacy is saved.
 */
public class ChoosePharmacyActivity extends BaseApplicationFragmentActivity implements
        ChoosePharmacyTypeFragment.OnPharmacyTypeSelectedListener,
        ChoosePharmacyFragment.OnChoosePharmacyListener,
        FetchAddressResponderFragment.FetchAddressListener,
        GetPharmaciesResponderFragment.OnPharmaciesRetrievedListener,
        GetPharmaciesNearMeResponderFragment.OnPharmaciesNearMeRetrievedListener,
        AbsChoosePharmacyFragment.ChoosePharmacyListener,
        ShippingAddressFragment.ShippingAddressFragmentListener,
        PrimaryAddressFragment.PrimaryAddressFragmentListener,
        UpdatePrimaryPharmacyResponderFragment.OnPrimaryPharmacyUpdatedListener {

    /**
     * Keys shared by the launch intent and the saved state bundle; PHARMACY also names the result
     * extra.
     */
    private static final String IGNORE_FORMULARY = "ignoreFormulary";
    private static final String PHARMACY = "pharmacy";
    private static final String HOME_DELIVERY_ENABLED = "isHomeDeliveryEnabled";
    private static final String PHARMACY_TYPE = "pharmacyType";
    private static final String PHARMACIES = "pharmacies";
    private static final String SHOWING_MAP = "showingMap";
    /**
     * Fragment tags, also used as back stack names so a step can be found or popped by its tag.
     */
    private static final String SEARCH_TAG = "ChoosePharmacyFragment";
    private static final String RESULT_TAG = "ChoosePharmacyResultFragment";
    private static final String UPDATE_PHARMACY_TAG = "UpdatePrimaryPharmacyResponderFragment";
    private static final String DIALOG_TAG = "choosePharmacyDialog";

    private boolean ignoreFormulary;
    private String pharmacyType;
    private Pharmacy currentPharmacy;
    private Pharmacies currentPharmacies;
    /**
     * Starts on the map; a restored bundle without this key also falls back to true.
     */
    private boolean showingMap = true;
    /**
     * Result fragments that want selection changes; addSelectionChangedListener keeps duplicates
     * out.
     */
    private final List<AbsChoosePharmacyFragment> selectionListeners = new ArrayList<>();

    /**
     * Same as the four-argument form with no preselected pharmacy.
     */
    public static Intent makeIntent(Context context, boolean ignoreFormulary, boolean isHomeDeliveryEnabled) {
        return makeIntent(context, ignoreFormulary, null, isHomeDeliveryEnabled);
    }

    /**
     * @param pharmacy the pharmacy chosen so far, marked in the search result; may be null
     */
    public static Intent makeIntent(Context context, boolean ignoreFormulary, Pharmacy pharmacy,
                                    boolean isHomeDeliveryEnabled) {
        final Intent intent = new Intent(context, ChoosePharmacyActivity.class);
        intent.putExtra(IGNORE_FORMULARY, ignoreFormulary);
        intent.putExtra(PHARMACY, pharmacy);
        intent.putExtra(HOME_DELIVERY_ENABLED, isHomeDeliveryEnabled);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_pharmacy);
        setTitle(R.string.choose_pharmacy_title);
        ignoreFormulary = getIntent().getBooleanExtra(IGNORE_FORMULARY, false);
        // On recreation the FragmentManager brings back the shown steps itself, so only the fields
        // are restored and the first step is not added again.
        if (savedInstanceState != null) {
            currentPharmacy = savedInstanceState.getParcelable(PHARMACY);
            currentPharmacies = savedInstanceState.getParcelable(PHARMACIES);
            pharmacyType = savedInstanceState.getString(PHARMACY_TYPE);
            showingMap = savedInstanceState.getBoolean(SHOWING_MAP, true);
        } else {
            currentPharmacy = getIntent().getParcelableExtra(PHARMACY);
            // The tracker collection may be absent; the initiation event carries the preselected
            // pharmacy's name, or null when none was passed.
            final EventTrackerCollection trackers = MemberAppData.getInstance().getEventTrackerCollection();
            if (trackers != null) {
                trackers.trackPharmacyInitiation(currentPharmacy != null ? currentPharmacy.getName() : null);
            }
            // The type screen is placed without a back stack entry, so Back from it leaves the
            // activity, while Back from a later step returns to the one before.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.pharmacy_layout, ChoosePharmacyTypeFragment.newInstance(
                            getIntent().getBooleanExtra(HOME_DELIVERY_ENABLED, false)))
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PHARMACY, currentPharmacy);
        outState.putParcelable(PHARMACIES, currentPharmacies);
        outState.putString(PHARMACY_TYPE, pharmacyType);
        outState.putBoolean(SHOWING_MAP, showingMap);
    }

    /**
     * Each step replaces the previous one and is pushed on the back stack under its tag; a null
     * tag, as the address steps use, still makes an entry.
     */
    private void showStep(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.pharmacy_layout, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    private void showMessage(int messageResId) {
        CustomAlertDialogFragment.showSimpleDialog(this, DIALOG_TAG, messageResId);
    }

    // ------------------------------------------------------------------ pharmacy type and search

    @Override
    public void onPharmacyTypeButtonSelected(String selectedPharmacyType) {
        // Kept so onPharmacySubmitted can tell a mail-order or home-delivery search from a local
        // one.
        pharmacyType = selectedPharmacyType;
        showStep(ChoosePharmacyFragment.newInstance(selectedPharmacyType, ignoreFormulary), SEARCH_TAG);
    }

    @Override
    public void onNoLocationProvided() {
        showMessage(R.string.choose_pharmacy_no_location);
    }

    @Override
    public void onFetchAddressDone() {
        // The address may come back after the search step was popped or detached, so it is applied
        // only to an added ChoosePharmacyFragment.
        final Fragment search = getSupportFragmentManager().findFragmentByTag(SEARCH_TAG);
        if (search instanceof ChoosePharmacyFragment && search.isAdded()) {
            ((ChoosePharmacyFragment) search).setAddress();
        }
    }

    @Override
    public void onPharmaciesRetrieved(Pharmacies pharmacies) {
        showPharmacies(pharmacies);
    }

    @Override
    public void onPharmaciesError() {
        showMessage(R.string.choose_pharmacy_search_error);
    }

    @Override
    public void onPharmaciesNearMeRetrieved(Pharmacies pharmacies) {
        showPharmacies(pharmacies);
    }

    @Override
    public void onPharmaciesNearMeError() {
        showMessage(R.string.choose_pharmacy_search_error);
    }

    private void showPharmacies(Pharmacies pharmacies) {
        // A null or empty answer shows a dialog and leaves both the screen and the previous
        // currentPharmacies as they were.
        if (pharmacies == null || pharmacies.getPharmacies() == null || pharmacies.getPharmacies().isEmpty()) {
            showMessage(R.string.choose_pharmacy_none_found);
            return;
        }
        currentPharmacies = pharmacies;
        final Fragment shown = getSupportFragmentManager().findFragmentByTag(RESULT_TAG);
        // A result fragment that is already added takes the new list in place, so a repeated
        // search does not push another result step.
        if (shown instanceof AbsChoosePharmacyFragment && shown.isAdded()) {
            ((AbsChoosePharmacyFragment) shown).setPharmacies(pharmacies);
        } else {
            showStep(newResultFragment(), RESULT_TAG);
        }
    }

    private AbsChoosePharmacyFragment newResultFragment() {
        // Picks the view from showingMap, so a toggle or a restored mode decides which one a new
        // result step uses.
        return showingMap ? ChoosePharmacyMapFragment.newInstance(true) : ChoosePharmacyListFragment.newInstance();
    }

    // ------------------------------------------------------------------ the search result

    @Override
    public Pharmacy getCurrentPharmacy() {
        return currentPharmacy;
    }

    @Override
    public Pharmacies getCurrentPharmacies() {
        return currentPharmacies;
    }

    @Override
    public void onPharmacySelected(Pharmacy pharmacy) {
        final Pharmacy previous = currentPharmacy;
        currentPharmacy = pharmacy;
        // Iterates over a copy so a listener that removes itself or registers another during the
        // callback does not disturb the loop; each gets the old and the new choice, either of
        // which may be null.
        for (AbsChoosePharmacyFragment listener : new ArrayList<>(selectionListeners)) {
            listener.onPharmacySelectionChanged(previous, pharmacy);
        }
    }

    @Override
    public void onPharmacySubmitted(Pharmacy pharmacy) {
        currentPharmacy = pharmacy;
        // The type string is matched without case, so "homedelivery" also leads to the shipping
        // step even when the pharmacy itself is not mail order.
        if (pharmacy.isMailOrder() || "MailOrder".equalsIgnoreCase(pharmacyType)
                || "HomeDelivery".equalsIgnoreCase(pharmacyType)) {
            showStep(ShippingAddressFragment.newInstance(), null);
        } else if (PharmacyUtils.getFormattedPrimaryAddress(MemberAppData.getInstance().getMemberInfo()) == null) {
            showStep(PrimaryAddressFragment.newInstance(), null);
        } else {
            // With no shipping container, the member's stored address is left untouched after a
            // successful save.
            updatePrimaryPharmacy(pharmacy, null);
        }
    }

    @Override
    public void onTogglePharmacyView() {
        showingMap = !showingMap;
        // The result is swapped within its own back stack entry, so Back still returns to the search.
        getSupportFragmentManager().popBackStackImmediate(RESULT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // newResultFragment reads the flag just flipped, so a map becomes a list and the other way
        // round.
        showStep(newResultFragment(), RESULT_TAG);
    }

    @Override
    public void addSelectionChangedListener(AbsChoosePharmacyFragment listener) {
        // Keeps a fragment that registers again from receiving the same change twice.
        if (!selectionListeners.contains(listener)) {
            selectionListeners.add(listener);
        }
    }

    @Override
    public void removeSelectionChangedListener(AbsChoosePharmacyFragment listener) {
        selectionListeners.remove(listener);
    }

    // ------------------------------------------------------------------ saving the choice

    @Override
    public void onShippingAddressContinue(AddressContainer addressContainer) {
        // currentPharmacy is the one stored by onPharmacySubmitted; the container's country code
        // is not carried into the ShippingContainer.
        updatePrimaryPharmacy(currentPharmacy, new ShippingContainer(addressContainer.getAddress1(),
                addressContainer.getAddress2(), addressContainer.getCity(), addressContainer.getStateCode(),
                addressContainer.getZip()));
    }

    @Override
    public void onPrimaryAddressContinue(AddressContainer addressContainer) {
        // The primary address takes the same path as a shipping address, so on success
        // updateMemberAddress also writes it into the stored member.
        onShippingAddressContinue(addressContainer);
    }

    private void updatePrimaryPharmacy(Pharmacy pharmacy, ShippingContainer shippingContainer) {
        // The responder is added without a container or back stack entry; it reports to
        // onPrimaryPharmacyUpdated or onPrimaryPharmacyUpdatedError.
        getSupportFragmentManager().beginTransaction()
                .add(UpdatePrimaryPharmacyResponderFragment.newInstance(pharmacy, shippingContainer),
                        UPDATE_PHARMACY_TAG)
                .commit();
    }

    @Override
    public void onPrimaryPharmacyUpdated(Pharmacy result, ShippingContainer shippingContainer) {
        // The responder is removed first so it does not stay attached once the request has
        // finished.
        removeResponder();
        if (shippingContainer != null) {
            // A container is present only when a shipping or primary address step came before the
            // save.
            updateMemberAddress(shippingContainer);
        }
        final Intent data = new Intent();
        data.putExtra(PHARMACY, result);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onPrimaryPharmacyUpdatedError(RestClientError error) {
        removeResponder();
        // A message from the server is shown as it is; without one, a generic update error is
        // shown.
        if (!TextUtils.isEmpty(error.getMessage())) {
            CustomAlertDialogFragment.showSimpleDialog(this, DIALOG_TAG, error.getMessage());
        } else {
            showMessage(R.string.choose_pharmacy_update_error);
        }
    }

    private void removeResponder() {
        final Fragment responder = getSupportFragmentManager().findFragmentByTag(UPDATE_PHARMACY_TAG);
        if (responder != null) {
            // commitAllowingStateLoss lets the removal go through even when the callback arrives
            // after the activity saved its state, where a plain commit would throw.
            getSupportFragmentManager().beginTransaction().remove(responder).commitAllowingStateLoss();
        }
    }

    /**
     * The server keeps the shipping address as the member's address, so the member kept here is
     * brought up to date with it.
     */
    private void updateMemberAddress(ShippingContainer address) {
        final Member member = MemberAppData.getInstance().getMemberInfo();
        // With no member loaded there is nothing to keep in step, so the update is skipped.
        if (member == null) {
            return;
        }
        member.setAddress1(address.getAddress1());
        member.setAddress2(address.getAddress2());
        member.setCity(address.getCity());
        member.setZipCode(address.getZip());
        // An empty state code leaves the member's current state as it was; otherwise a JSON object
        // with "code" and the looked-up "name" is turned into a State through Gson.
        if (!TextUtils.isEmpty(address.getState())) {
            final JsonObject state = new JsonObject();
            state.addProperty("code", address.getState());
            state.addProperty("name", Utils.getStateNameFromCode(address.getState()));
            member.setAddressState(new Gson().fromJson(state, State.class));
        }
    }
}
