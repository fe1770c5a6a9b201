/*
 * Lets the user pick a country and then a state, or only a state when a country code is passed in,
 * and returns the pair to the caller as an activity result. The fragment fills one RadioGroup from
 * the installation configuration in MemberAppData. Each button gets its list index as its id, so
 * the change listener can map the checked id back to the list. Picking a country either settles
 * the state at once, when the country has exactly one state, or swaps the group's buttons for that
 * country's states. Save becomes enabled once a state is known and returns "country_code" and
 * "state_code" as RESULT_OK extras.
 */
package com.taldavo.android.member.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.countries.Country;
import com.taldavo.android.member.entities.states.State;

import java.util.List;

public class LocationPickerActivity extends BaseApplicationFragmentActivity {

    private static final String COUNTRY = "country";


    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The caller's "countryCode" extra is passed on under the fragment's own argument key;
            // a missing extra gives null, which starts at the country list. The fragment goes
            // straight into android.R.id.content, with no layout set on the activity.
            transaction.add(android.R.id.content, LocationPickerFragment.newInstance(intent.getStringExtra("countryCode")));
            transaction.commit();
        }
    }


    public static class LocationPickerFragment extends Fragment {


        /**
         * A null countryCode means the picker is still at the country step; once it is set, checks
         * are read as state choices.
         */
        private String    countryCode;
        private String    stateCode;
        /**
         * states and countries hold the lists currently shown, indexed the same way as the
         * radio-button ids.
         */
        private List<State> states;
        private List<Country> countries;
        private Button saveButton;
        final MemberAppData memAppData = MemberAppData.getInstance();

        public static LocationPickerFragment newInstance(final String countryCode) {
            final LocationPickerFragment fragment = new LocationPickerFragment();
            final Bundle args = new Bundle();
            args.putString(COUNTRY, countryCode);
            fragment.setArguments(args);
            return fragment;

        }

        public LocationPickerFragment() {
          countryCode = null;
          stateCode = null;
        }

        private void addStateRadioButtons(final RadioGroup radioGroup) {
           // The group is emptied first because this also runs after a country is picked,
           // replacing the country buttons with states in the same group.
           states = memAppData.getInstallationConfiguration().getLegalResidences(countryCode);
           radioGroup.removeAllViews();
            LocationPickerActivity.LocationPickerFragment.this.getActivity().setTitle(R.string.myLocation_state_title);
            for (int i = 0; i < states.size(); i++) {
                final State state = states.get(i);
                final AppCompatRadioButton radioButton = createRadioButton(state.getName());
                // The id is the list index, e.g. the third state gets id 2, and onCheckedChanged
                // uses it to read states.get(2).
                radioButton.setId(i);
                radioGroup.addView(radioButton);
                // The state stored in MemberAppData is pre-checked when it appears in the list.
                if(memAppData.getStateCode().equals(state.getCode())) {
                    radioButton.setChecked(true);
                }

            }

        }

        private void addCountryRadioButtons(final RadioGroup radioGroup) {

            countries = memAppData.getInstallationConfiguration().getCountries();
            LocationPickerActivity.LocationPickerFragment.this.getActivity().setTitle(R.string.myLocation_country_title);
            for (int i = 0; i < countries.size(); i++) {
                final Country country = countries.get(i);
                final AppCompatRadioButton radioButton = createRadioButton(country.getName());
                radioButton.setId(i);
                radioGroup.addView(radioButton);
                // The country stored in MemberAppData is pre-checked when it appears in the list.
                if(memAppData.getCountryCode().equals(country.getCode())) {
                    radioButton.setChecked(true);
                }

            }
        }

        /**
         * Builds one radio button with the style, padding, black text and given label; it is used
         * for both countries and states.
         */
        private AppCompatRadioButton createRadioButton(final String country) {
            final AppCompatRadioButton radioButton = new AppCompatRadioButton(getActivity());
            radioButton.setTextAppearance(getActivity(), R.style.RadioButtonTaldaVo);
            radioButton.setCompoundDrawablePadding(50);
            radioButton.setTextColor(ColorStateList.valueOf(Color.BLACK));
            radioButton.setText(country);
            return radioButton;
        }

        /**
         * Save is turned on only here, after a state code has been set.
         */
        private void enableSave() {
            saveButton.setTextColor(ColorStateList.valueOf(Color.BLACK));
            saveButton.setEnabled(true);

        }

        @Nullable
        @Override
        public View onCreateView(final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle savedInstanceState) {
            final View view = layoutInflater.inflate(R.layout.location_picker_dialog, viewGroup, false);
            final RadioGroup radioGroup = view.findViewById(R.id.radio_group_country_state);
            // The code is read from the arguments on every view creation, so a rebuilt view starts
            // again from the passed-in step rather than from a choice made earlier.
            countryCode = getArguments().getString(COUNTRY);
            if (countryCode == null) {
                addCountryRadioButtons(radioGroup);
            }
            else {
                addStateRadioButtons(radioGroup);
            }
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                    if (countryCode == null) {
                        countryCode = countries.get(checkedId).getCode();
                        // A country with exactly one state needs no second step, so its only state
                        // is taken and Save is enabled. Otherwise its states are listed, and
                        // because countryCode is now non-null, the next check is handled as a
                        // state.
                        if (countries.get(checkedId).getStates().size() == 1) {
                            stateCode = countries.get(checkedId).getStates().get(0).getCode();
                            enableSave();
                        }
                        else {
                            addStateRadioButtons(radioGroup);
                        }
                    }
                    else {
                        // checkedId is the index into the states list set up by
                        // addStateRadioButtons.
                        stateCode = states.get(checkedId).getCode();
                        enableSave();
                    }
                }
            });

            saveButton = view.findViewById(R.id.save_location_button);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Intent intent = new Intent();
                    intent.putExtra("country_code", countryCode);
                    intent.putExtra("state_code", stateCode);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            });
            final Button cancelButton = view.findViewById(R.id.cancel_location_button);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Cancel finishes without calling setResult, so the caller receives the
                    // default canceled result.
                    getActivity().finish();
                }
            });
            return view;
        }
    }
}
