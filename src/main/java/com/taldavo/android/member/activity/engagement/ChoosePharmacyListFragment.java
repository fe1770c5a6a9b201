/*
 * Shows the search result as a list, with the host activity keeping the rows in step with the
 * selection. An inner ArrayAdapter draws the rows from the inherited pharmacyList rather than from
 * its own array. Each row's check mark comes from comparing that pharmacy with the activity's
 * getCurrentPharmacy. A tap only reports the row through onPharmacySelected, and the button
 * submits whatever the activity holds as current. refresh redraws the rows and does nothing while
 * no view exists, since setPharmacies and the selection callbacks can arrive then.
 */
package com.taldavo.android.member.activity.engagement;

import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taldavo.android.member.R;
import com.taldavo.android.member.databinding.ChoosePharmacyListBinding;
import com.taldavo.android.member.databinding.ChoosePharmacyListItemBinding;
import com.taldavo.android.member.entities.pharmacies.Pharmacies;
import com.taldavo.android.member.entities.pharmacies.Pharmacy;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.HoursUtils;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;

import java.text.DecimalFormat;

/**
 * Shows the pharmacies found by a search as a numbered list (the same numbers as the map's
 * markers); tapping a row picks that pharmacy and the button confirms it.
 */
public class ChoosePharmacyListFragment extends AbsChoosePharmacyFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null while the fragment has no
     * view.
     */
    private ChoosePharmacyListBinding binding;
    private PharmacyAdapter adapter;

    public static ChoosePharmacyListFragment newInstance() {
        return new ChoosePharmacyListFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ChoosePharmacyListBinding.inflate(inflater, container, false);
        adapter = new PharmacyAdapter();
        binding.choosePharmacyListView.setAdapter(adapter);
        // The position indexes pharmacyList directly, matching getItem in the adapter.
        binding.choosePharmacyListView.setOnItemClickListener((parent, view, position, id) ->
                getListener().onPharmacySelected(pharmacyList.get(position)));
        AccessibilityHelper.applyButtonBackground(getContext(), binding.choosePharmacyListBtn,
                R.drawable.btn_green_hi_contrast);
        binding.choosePharmacyListBtn.setOnClickListener(v -> {
            final Pharmacy current = getListener().getCurrentPharmacy();
            // With nothing chosen yet, the button asks the member to pick a pharmacy instead of
            // submitting.
            if (current != null) {
                submitSelectedPharmacy(current);
            } else {
                showPharmacyNotSelectedDialog();
            }
        });
        // Always visible here, since shouldShowContinueButton returns true for the list.
        binding.choosePharmacyListBtn.setVisibility(shouldShowContinueButton() ? View.VISIBLE : View.GONE);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the activity on each resume, so the list shows what the activity holds even
        // when this instance was just made by a toggle or recreation.
        updatePharmacyList(getListener().getCurrentPharmacies());
        refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops selection callbacks once the fragment is no longer visible.
        getListener().removeSelectionChangedListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void setPharmacies(Pharmacies pharmacies) {
        super.setPharmacies(pharmacies);
        refresh();
    }

    @Override
    protected int getTogglerMenuId() {
        return R.menu.pharmacy_map_toggle;
    }

    @Override
    protected boolean shouldShowContinueButton() {
        return true;
    }

    @Override
    protected void selectPharmacyByIndex(int index) {
        // Sets the pharmacy's own flag; the drawn check mark still follows getCurrentPharmacy in
        // getView. The scroll runs only while the view exists.
        pharmacyList.get(index).setSelected(true);
        refresh();
        if (binding != null) {
            binding.choosePharmacyListView.smoothScrollToPosition(index);
        }
    }

    @Override
    protected void deselectPharmacyByIndex(int index) {
        pharmacyList.get(index).setSelected(false);
        refresh();
    }

    private void refresh() {
        if (binding == null) {
            return;
        }
        // The adapter reads pharmacyList on every call, so notifying it is enough to show a
        // changed list.
        adapter.notifyDataSetChanged();
        // The empty message shows exactly when pharmacyList has no rows.
        binding.choosePharmacyEmptyList.setVisibility(pharmacyList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class PharmacyAdapter extends ArrayAdapter<Pharmacy> {

        PharmacyAdapter() {
            // No items are passed to ArrayAdapter; getCount and getItem below supply them from
            // pharmacyList.
            super(requireContext(), R.layout.choose_pharmacy_list_item);
        }

        @Override
        public int getCount() {
            return pharmacyList.size();
        }

        @Override
        public Pharmacy getItem(int position) {
            return pharmacyList.get(position);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled row is bound again instead of inflated, so every field below is set on
            // each call, hidden ones included, to clear what the old row showed.
            final ChoosePharmacyListItemBinding item = convertView == null
                    ? ChoosePharmacyListItemBinding.inflate(LayoutInflater.from(getContext()), parent, false)
                    : ChoosePharmacyListItemBinding.bind(convertView);
            final Pharmacy pharmacy = getItem(position);
            final Pharmacy current = getListener().getCurrentPharmacy();
            // equals with a null current is false, so no row is marked before a choice.
            final boolean selected = pharmacy.equals(current);

            // Numbers start at one: the row at position 0 shows "1.".
            item.choosePharmacyListIndex.setText((position + 1) + ".");
            item.choosePharmacyListName.setText(pharmacy.getName());
            item.choosePharmacyListType.setText(pharmacy.getSpecialitiesToDisplaystr().toUpperCase());
            item.choosePharmacyListAddress.setText(pharmacy.getAddress1());
            item.choosePharmacyListCityStateZip.setText(pharmacy.getCity() + ", " + pharmacy.getState() + " "
                    + pharmacy.getZipCode());
            item.choosePharmacyAddressSelectedCheck.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            item.choosePharmacyListSelectedLayout.setVisibility(selected ? View.VISIBLE : View.GONE);

            // A null summary hides the hours line.
            final Spannable hours = HoursUtils.getHoursSummary(getContext(), pharmacy.getOpeningHours(), true);
            item.choosePharmacyListHoursSummary.setVisibility(hours != null ? View.VISIBLE : View.GONE);
            item.choosePharmacyListHoursSummary.setText(hours);

            final PhoneNumberFormatter formatter =
                    PhoneNumberFormatter.getInstanceForLocale(Utils.getSupportedLocale(getContext()));
            // An empty phone or fax is passed on as null, so setOptional hides it instead of
            // formatting no digits.
            setOptional(item.choosePharmacyListPhone,
                    TextUtils.isEmpty(pharmacy.getPhone()) ? null : formatter.displayStringForDigits(pharmacy.getPhone()));
            setOptional(item.choosePharmacyListFax,
                    TextUtils.isEmpty(pharmacy.getFax()) ? null : formatter.displayStringForDigits(pharmacy.getFax()));
            setOptional(item.choosePharmacyListEmail, pharmacy.getEmail());

            String distance = null;
            // Mail-order pharmacies and a distance of zero or less show no distance.
            if (!pharmacy.isMailOrder() && pharmacy.getDistance() > 0) {
                // The ".#" pattern keeps at most one decimal and no forced leading zero: 12.04
                // shows "12" and 0.46 shows ".5", each followed by the units string.
                distance = new DecimalFormat(".#").format(pharmacy.getDistance()) + " "
                        + getString(R.string.choose_pharmacy_distance_units);
            }
            setOptional(item.choosePharmacyListDistance, distance);
            return item.getRoot();
        }

        private void setOptional(TextView view, String text) {
            // Null and empty text both leave a blank, hidden view.
            view.setText(TextUtils.isEmpty(text) ? "" : text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
