/*
 * Binds a country spinner and a dependent state spinner to the countries and states from the
 * installation configuration, and keeps the selected country and state codes. Each spinner's list
 * starts with a prompt row and an empty row, so a spinner position maps to a data index by
 * subtracting two; the nested adapters hide the prompt from the dropdown and block its selection.
 * Picking a country rebuilds the state list and its adapter through showStateSpinner, or hides the
 * state spinner when the country has exactly one state. Callers can preset selections by code, by
 * address, or by a saved state position, and get notified through the selection listener.
 */
package com.taldavo.android.member.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.countries.Country;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.states.State;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Helper for Country and State spinners.</p>
 */
public class CountryStateSpinnerHelper {

    /**
     * Called after each selection the spinner listeners handle, including the prompt and empty
     * rows; the argument passed is always the helper's isLegalResidence flag.
     */
    public interface OnCountryStateSelectedListener {
        void onCountrySelected(boolean isResetState);

        void onStateSelected(boolean isResetState);
    }

    /**
     * Shows a country list whose first two entries are the prompt and an empty row; positions
     * index that list directly, so position 2 is the first real country.
     */
    public static class SpinnerCountryAdapter extends ArrayAdapter<Country> {
        private final List<Country> spinnerData;

        public SpinnerCountryAdapter(Context context, List<Country> list) {
            super(context, R.layout.form_filter_spinner, list);
            spinnerData = list;
        }

        /**
         * Position 0 gets the empty row layout so the prompt never appears as a choice, while
         * every other position, including the empty row at 1, shows the entry's name. A new view
         * is inflated on each call and convertView is not used.
         */
        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView;
            if (position == 0) {
                rowView = inflater.inflate(R.layout.empty_spinner_dropdown_row, parent, false);
            } else {
                rowView = inflater.inflate(R.layout.form_filter_dropdown, parent, false);
                TextView txtTitle = (TextView) rowView.findViewById(android.R.id.text1);
                txtTitle.setText(spinnerData.get(position).getName());
            }
            return rowView;
        }

        /**
         * Returning false makes the list consult isEnabled per row, which blocks only position 0,
         * the prompt.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < 1 ? false : true;
        }

        /**
         * Renders the closed spinner: unlike the dropdown, position 0 shows its name here, so the
         * prompt text is what appears before a choice is made.
         */
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.form_filter_dropdown, parent, false);
            // Get reference to the TextView for this row.
            TextView txtTitle = (TextView) rowView.findViewById(android.R.id.text1);
            txtTitle.setText(spinnerData.get(position).getName());
            return rowView;
        }
    }

    /**
     * Same row rules as the country adapter, applied to the state list built by
     * buildStateListData.
     */
    private static class SpinnerStateAdapter extends ArrayAdapter<State> {
        private final List<State> spinnerData;

        public SpinnerStateAdapter(Context context, List<State> list) {
            super(context, R.layout.form_filter_spinner, list);
            spinnerData = list;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView;
            if (position == 0) {
                rowView = inflater.inflate(R.layout.empty_spinner_dropdown_row, parent, false);
            } else {
                rowView = inflater.inflate(R.layout.form_filter_dropdown, parent, false);
                TextView txtTitle = (TextView) rowView.findViewById(android.R.id.text1);
                txtTitle.setText(spinnerData.get(position).getName());
            }
            return rowView;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < 1 ? false : true;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.form_filter_dropdown, parent, false);
            // Get reference to the TextView for this row.
            TextView txtTitle = (TextView) rowView.findViewById(android.R.id.text1);
            txtTitle.setText(spinnerData.get(position).getName());
            return rowView;
        }
    }

    // Constants.

    private static final String LOG_TAG = CountryStateSpinnerHelper.class.getName();
    /**
     * Number of leading rows (prompt plus empty row) in each spinner list; subtracting it turns a
     * spinner position into an index into countries or states. Example: position 3 gives index 1.
     */
    private static final int SPINNER_HEADER_OFFSET = 2;

    // App Data fields.

    private InstallationConfiguration installationConfig;
    /**
     * Real states for the current country, with no header rows; the state listener indexes it.
     */
    private List<State> states = new ArrayList<>();
    /**
     * Real countries from the configuration, with no header rows; the country listener indexes it.
     */
    private List<Country> countries = new ArrayList<>();
    /**
     * States with the two header rows in front, backing the state adapter, so its indices are
     * spinner positions.
     */
    private List<State> statesListData = new ArrayList<>();
    /**
     * Countries with the two header rows in front, backing the country adapter, so its indices are
     * spinner positions.
     */
    private List<Country> countryListData = new ArrayList<>();

    // Activity fields.
    private Activity activity;
    private OnCountryStateSelectedListener listener;
    /**
     * Chooses which state lookup buildStateListData uses and is the value handed to every listener
     * callback.
     */
    private boolean isLegalResidence;
    /**
     * Kept so showStateSpinner can reselect the address's state after the state list is rebuilt.
     */
    private Address geoLocationAddress;

    // Spinner Variables.
    private String mStateCode = null;
    private String mCountryCode = null;
    private Spinner mStateSpinner;
    private Spinner mCountrySpinner;
    /**
     * Spinner position, header rows included, to select whenever the state list is rebuilt; a
     * negative value means none and lets the address match apply.
     */
    private int stateSelectionIndex = -1;

    /**
     * Constructs the country/state helper.
     *
     * @param activity         the host activity.
     * @param countrySpinner   the spinner for presenting countries.
     * @param stateSpinner     the spinner for presenting states.
     * @param isLegalResidence flag to indicate if this is for legal residence or not.
     * @param listener         the listener to notify of selection events.
     */
    public CountryStateSpinnerHelper(Activity activity, Spinner countrySpinner, Spinner stateSpinner, boolean isLegalResidence, OnCountryStateSelectedListener listener) {
        this.activity = activity;
        this.isLegalResidence = isLegalResidence;
        this.listener = listener;
        // The configuration must be read, and the country spinner assigned, before
        // buildCountryListData, which uses both.
        installationConfig = MemberAppData.getInstance().getInstallationConfiguration();
        // populate the country to UI.
        mCountrySpinner = countrySpinner;
        buildCountryListData();
        SpinnerCountryAdapter countryAdapter = new SpinnerCountryAdapter(activity, countryListData);
        mCountrySpinner.setAdapter(countryAdapter);
        // Attached after the adapter; an initial selection of position 0 gives index -2, which
        // only notifies the listener.
        mCountrySpinner.setOnItemSelectedListener(getCountrySelectionListener());
        // hide the keyboard when the spinner is touched
        mCountrySpinner
                .setOnTouchListener(
                        new View.OnTouchListener() {
                            @Override
                            @SuppressLint("ClickableViewAccessibility")
                            public boolean onTouch(View v, MotionEvent event) {
                                Utils.hideKeyboard(activity, v);
                                // Returning false leaves the touch unconsumed so the spinner still
                                // opens its dropdown.
                                return false;
                            }
                        });
        mCountrySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean focused) {
                if (focused) {
                    Utils.hideKeyboard(activity, v);
                }
            }
        });
        // Must be assigned before showStateSpinner, which reads this spinner's prompt.
        mStateSpinner = stateSpinner;
        // A single-country installation hides the country spinner and uses the first configured
        // country, so its states load at once; otherwise mCountryCode is still null and the state
        // spinner shows only its header rows.
        if (!installationConfig.isMultiCountry()) {
            mCountrySpinner.setVisibility(View.GONE);
            if (countries.size() > 0) {
                mCountryCode = countries.get(0).getCode(); // taking first code as default country
            }
        }
        showStateSpinner(mCountryCode);
    }
    // Methods.

    /**
     * Clears the state selection.
     */
    public void clearStateSelection() {
        // Position 0 is the prompt; the state listener computes index -2 for it and leaves
        // mStateCode unchanged.
        mStateSpinner.setSelection(0);
    }

    /**
     * Allows the country spinner to be enabled
     */
    public void enableCountrySpinner() {
        mCountrySpinner.setEnabled(true);
        mCountrySpinner.setClickable(true);
    }

    /**
     * Disables the country spinner
     */
    public void disableCountrySpinner() {
        mCountrySpinner.setEnabled(false);
        mCountrySpinner.setClickable(false);
    }

    /**
     * Allows the state spinner to be re-enabled
     */
    public void enableStateSpinner() {
        mStateSpinner.setEnabled(true);
        mStateSpinner.setClickable(true);
    }

    /**
     * Disables the state spinner
     */
    public void disableStateSpinner() {
        mStateSpinner.setEnabled(false);
        mStateSpinner.setClickable(false);
    }

    /**
     * Gets the country code
     *
     * @return the selected country code.
     */
    public String getCountryCode() {
        return mCountryCode;
    }

    /**
     * Creates the listener for selections in the country spinner
     */
    public AdapterView.OnItemSelectedListener getCountrySelectionListener() {
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position == 0 is prompt and position == 1 is empty row.
                int index = position - SPINNER_HEADER_OFFSET;
                // A real country with exactly one state takes that state's code directly and hides
                // the state spinner; otherwise the state code is cleared and the state list
                // rebuilt for the new country. Example: position 2 selects countries.get(0).
                if (index > -1) {
                    Country country = countries.get(index);
                    mCountryCode = country.getCode();
                    if (country.getStates() != null && country.getStates().size() == 1) {
                        String state = (country.getStates().get(0).getCode());
                        mStateCode = state;
                        mStateSpinner.setVisibility(View.GONE);
                    } else {
                        mStateCode = null;
                        showStateSpinner(mCountryCode);
                    }
                } else if (index == -1) {
                    // reset the spinner
                    mCountrySpinner.setSelection(0);
                    // Reached from position 1, the empty row, which sends the spinner back to the
                    // prompt and clears both codes; showStateSpinner with null leaves only the
                    // header rows. Position 0 itself (index -2) changes nothing.
                    mCountryCode = null;
                    mStateCode = null;
                    showStateSpinner(mCountryCode);
                }
                // Runs for every position, including the prompt and the empty row.
                if (listener != null) {
                    listener.onCountrySelected(isLegalResidence);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    /**
     * Gets the state code
     *
     * @return the selected state code.
     */
    public String getStateCode() {
        return mStateCode;
    }

    /**
     * Creates the listener for selections in the state spinner
     */

    public AdapterView.OnItemSelectedListener getStateSelectionListener() {
        return new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position == 0 is prompt and position == 1 is empty row.
                int index = position - SPINNER_HEADER_OFFSET;
                // Positions 2 and up map into states for the current country; the empty row at
                // position 1 returns to the prompt and clears the code.
                if (index > -1) {
                    State state = states.get(index);
                    mStateCode = state.getCode();
                } else if (index == -1) {
                    // reset the spinner
                    mStateSpinner.setSelection(0);
                    mStateCode = null;
                }
                if (listener != null) {
                    listener.onStateSelected(isLegalResidence);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
    }

    /**
     * Sets the country based upon the provided country code.
     *
     * @param countryCode
     */
    public void setCountry(@Nullable String countryCode) {
        // An empty code moves the spinner to the prompt but sets mCountryCode to the first real
        // country's code, so countries must be non-empty; the loop below still runs afterwards.
        if (TextUtils.isEmpty(countryCode)) {
            mCountrySpinner.setSelection(0);
            mCountryCode = countries.get(0).getCode();
        }
        // index counts over countryListData, header rows included, so it is a spinner position.
        // Example: countries [A, B] give rows [prompt, empty, A, B]; B's code selects position 3,
        // which the listener turns into index 1 and a rebuilt state list.
        int index = 0;
        for (Country country : countryListData) {
            if (TextUtils.equals(country.getCode(), countryCode)) {
                mCountrySpinner.setSelection(index);
                mCountryCode = countryCode;
                break;
            }
            index++;
        }
    }

    /**
     * Sets whether the country spinner is focusable
     *
     * @param getFocus
     */
    public void setCountryFocussable(boolean getFocus) {
        // On a View, setting focusable to false also clears focusable-in-touch-mode, so only the
        // true case needs the second call.
        mCountrySpinner.setFocusable(getFocus);
        if (getFocus) {
            mCountrySpinner.setFocusableInTouchMode(getFocus);
        }
    }

    /**
     * Sets the location address and selects its country and state.
     *
     * @param address to set.
     */
    public void setGeoLocationAddress(Address address) {
        // Stored even when null, which stops showStateSpinner from matching an address state.
        this.geoLocationAddress = address;
        if (address != null) {
            String country = address.getCountryName();
            int index = 0;
            // Matches the address's country name against display names, not codes; the index
            // counts header rows, so it is a spinner position. With no match the country selection
            // stays as it was.
            for (Country counrty : countryListData) {
                if (counrty.getName().equals(country)) {
                    mCountrySpinner.setSelection(index);
                    break;
                }
                index++;
            }
            String state = address.getAdminArea();
            // Searches the state list as currently built, which may still belong to the earlier
            // country; showStateSpinner repeats the match when the country listener rebuilds the
            // list.
            setState(Utils.getStateCode(state));
        }
    }

    /**
     * Replaces the callback target; null turns notifications off, since both listeners check for
     * it.
     */
    public void setListener(OnCountryStateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the state based upon params.
     *
     * @param stateCode
     */
    public void setState(@Nullable String stateCode) {
        // Like setCountry, an empty code selects the prompt and the loop still runs. The index
        // counts statesListData with header rows; mStateCode is not set here but by the state
        // listener when the selection changes.
        if (TextUtils.isEmpty(stateCode)) {
            mStateSpinner.setSelection(0);
        }
        int index = 0;
        for (State stateTemp : statesListData) {
            if (TextUtils.equals(stateTemp.getCode(), stateCode)) {
                mStateSpinner.setSelection(index);
                break;
            }
            index++;
        }
    }

    /**
     * Sets whether the state spinner is focusable
     *
     * @param getFocus
     */
    public void setStateFocussable(boolean getFocus) {
        mStateSpinner.setFocusable(getFocus);
        if (getFocus) {
            mStateSpinner.setFocusableInTouchMode(getFocus);
        }
    }

    /**
     * Tracks the state selection index in the spinner.
     *
     * @param stateIndex
     */
    public void setStateSelectionIndex(int stateIndex) {
        // Only stored; it takes effect the next time showStateSpinner rebuilds the list, where it
        // wins over the address match and is used as a spinner position counted with the header
        // rows.
        stateSelectionIndex = stateIndex;
    }

    //
    // Private Methods.
    //
    // populate the country list.
    private void buildCountryListData() {
        // The configuration's list becomes countries; the header rows go only into
        // countryListData, which is appended to without clearing, and this runs once, from the
        // constructor.
        countries = installationConfig.getCountries();
        String headerCountry = (String) mCountrySpinner.getPrompt();
        // Falls back to a string resource when the spinner has no prompt; each header Country is
        // built from a name only.
        if (headerCountry == null || headerCountry.isEmpty()) {
            headerCountry = activity.getResources().getString(R.string.myLocation_country_title);
        }
        Country country = new Country(headerCountry);
        countryListData.add(country);
        country = new Country(""); // empty Space.
        countryListData.add(country);
        countryListData.addAll(countries);
    }

    private void buildStateListData(String country) {
        // Cleared because the list is rebuilt on every country change and the adapter reads it by
        // position.
        statesListData.clear();
        String headerState = (String) mStateSpinner.getPrompt();
        if (headerState == null || headerState.isEmpty()) {
            headerState = activity.getResources().getString(R.string.myLocation_state_title);
        }
        State state = new State(headerState);
        statesListData.add(state);
        state = new State(""); // empty Space.
        statesListData.add(state);
        // With no country, states keeps its earlier contents, but no real rows are added, so the
        // listener cannot index it.
        if (!TextUtils.isEmpty(country)) {
            // Legal residence and legal address states come from different configuration lookups
            // for the same country code.
            if (isLegalResidence) {
                states = installationConfig.getLegalResidences(country);
            } else {
                states = installationConfig.getLegalAddressStates(country);
            }
            statesListData.addAll(states);
        }
    }

    /**
     * Helper method to populate the state data and set/remove listeners for the selection.
     */
    private void showStateSpinner(String country) {
        // A new adapter is set on every call so the spinner reflects the rebuilt list; visibility
        // is restored because the country listener hides the spinner for single-state countries.
        buildStateListData(country);
        mStateSpinner.setVisibility(View.VISIBLE);
        SpinnerStateAdapter theSpinnerStateAdapter = new SpinnerStateAdapter(activity, statesListData);
        mStateSpinner.setAdapter(theSpinnerStateAdapter);
        mStateSpinner.setOnItemSelectedListener(getStateSelectionListener());
        // hide the keyboard when the spinner is touched
        mStateSpinner
                .setOnTouchListener(
                        new View.OnTouchListener() {
                            @Override
                            @SuppressLint("ClickableViewAccessibility")
                            public boolean onTouch(View v, MotionEvent event) {
                                Utils.hideKeyboard(activity, v);
                                return false;
                            }
                        });
        mStateSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean focused) {
                if (focused) {
                    Utils.hideKeyboard(activity, v);
                }
            }
        });
        // A saved position takes priority; otherwise the address's state is matched by code
        // against the rebuilt list. If neither applies, no selection is made here.
        if (stateSelectionIndex >= 0) {
            mStateSpinner.setSelection(stateSelectionIndex);
        } else if (geoLocationAddress != null) {
            String stateCode = Utils.getStateCode(geoLocationAddress.getAdminArea());
            int index = 0;
            for (State stateTemp : statesListData) {
                if (TextUtils.equals(stateTemp.getCode(), stateCode)) {
                    mStateSpinner.setSelection(index);
                    break;
                }
                index++;
            }
        }
    }

}
