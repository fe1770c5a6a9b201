package com.taldavo.android.member.activity.engagement;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.pharmacies.Pharmacies;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.util.CustomAlertDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that show the pharmacies found by a search (as a map or as a list). The host
 * keeps the search result and the pharmacy the member picked; each screen shows them and marks the
 * picked one, and follows the host when the pick changes.
 */
public abstract class AbsChoosePharmacyFragment extends TrackingFragment {

    private static final String PHARMACY_NOT_SELECTED_DIALOG_TAG = "pharmacyNotSelectedDialog";

    /**
     * Implemented by the host activity.
     */
    public interface ChoosePharmacyListener {

        /** @return the pharmacy picked so far, or null */
        Pharmacy getCurrentPharmacy();

        /** @return the last search result, or null before any */
        Pharmacies getCurrentPharmacies();

        /** The member picked a pharmacy (not yet confirmed). */
        void onPharmacySelected(Pharmacy pharmacy);

        /** The member confirmed the picked pharmacy. */
        void onPharmacySubmitted(Pharmacy pharmacy);

        /** The member asked for the other view of the result (list or map). */
        void onTogglePharmacyView();

        void addSelectionChangedListener(AbsChoosePharmacyFragment listener);

        void removeSelectionChangedListener(AbsChoosePharmacyFragment listener);
    }

    protected List<Pharmacy> pharmacyList = new ArrayList<>();

    /** @return the menu holding the item that switches to the other view */
    protected abstract int getTogglerMenuId();

    /** @return whether this screen confirms the pick itself */
    protected abstract boolean shouldShowContinueButton();

    protected abstract void selectPharmacyByIndex(int index);

    protected abstract void deselectPharmacyByIndex(int index);

    protected ChoosePharmacyListener getListener() {
        return (ChoosePharmacyListener) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        getListener().addSelectionChangedListener(this);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(getTogglerMenuId(), menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.pharmacy_list || id == R.id.pharmacy_map) {
            getListener().onTogglePharmacyView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a new search result.
     */
    public void setPharmacies(Pharmacies pharmacies) {
        updatePharmacyList(pharmacies);
    }

    /**
     * Replaces the shown pharmacies with the given result; null or empty leaves an empty list.
     */
    protected void updatePharmacyList(Pharmacies pharmacies) {
        pharmacyList = new ArrayList<>();
        if (pharmacies != null && pharmacies.getPharmacies() != null) {
            pharmacyList.addAll(pharmacies.getPharmacies());
        }
        final Pharmacy current = getListener() != null ? getListener().getCurrentPharmacy() : null;
        for (Pharmacy pharmacy : pharmacyList) {
            pharmacy.setSelected(pharmacy.equals(current));
        }
    }

    /**
     * Called by the host when the picked pharmacy changes: unmarks the old one and marks the new
     * one, where they are in this result.
     */
    public void onPharmacySelectionChanged(Pharmacy previous, Pharmacy current) {
        if (previous != null && pharmacyList.indexOf(previous) > -1 && !previous.equals(current)) {
            deselectPharmacyByIndex(pharmacyList.indexOf(previous));
        }
        if (current != null && pharmacyList.indexOf(current) > -1) {
            selectPharmacyByIndex(pharmacyList.indexOf(current));
        }
    }

    protected void submitSelectedPharmacy(Pharmacy pharmacy) {
        getListener().onPharmacySubmitted(pharmacy);
    }

    protected void showPharmacyNotSelectedDialog() {
        CustomAlertDialogFragment.showSimpleDialog(getActivity(), PHARMACY_NOT_SELECTED_DIALOG_TAG,
                R.string.choose_pharmacy_not_selected);
    }
}
