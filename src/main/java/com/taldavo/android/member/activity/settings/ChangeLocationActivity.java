/*
 * Runs a settings screen where the member changes their country and state of legal residence. The
 * activity reads an optional state extra, wraps it in a ChangeLocationFragment and places it in
 * one of two hosts. Started normally, the fragment goes into the settings_content container with
 * up navigation. Started for a result, it goes straight into the window content root with no up
 * navigation. The fragment shows rows from the MemberAppData singleton, each opening
 * LocationPickerActivity, and passes a picked country and state to an
 * UpdateLegalResidenceResponderFragment. The activity implements that responder's listener, so
 * onLocationUpdated stores the new location in MemberAppData and shows a success toast.
 */
package com.taldavo.android.member.activity.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.countries.Country;
import com.taldavo.android.member.fragment.UpdateLegalResidenceResponderFragment;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;

public class ChangeLocationActivity extends BaseApplicationFragmentActivity implements
        UpdateLegalResidenceResponderFragment.OnLocationUpdatedListener {
    /**
     * Tag for the responder fragment added in onActivityResult; that fragment has no container
     * view, so this tag is the only way to look it up.
     */
    private static final String UPDATE_LEGAL_RESIDENCE_RESPONDER_TAG = "LegalResidenceResponder";

    private static final String LOG_TAG = ChangeLocationActivity.class.getName();

    /**
     * Builds the country and state rows from the member's current location. It keeps the label
     * views so a picker result can update them in place.
     */
    public static class ChangeLocationFragment extends TrackingFragment {

        /**
         * Both rows use this one request code, so onActivityResult cannot tell which row was
         * tapped and works only from the returned extras.
         */
        private static final int LOCATION_PICKER = 1;
        /**
         * The singleton is fetched once, when the fragment object is created; every read below
         * goes through this reference.
         */
        final MemberAppData memAppData = MemberAppData.getInstance();
        /**
         * The two label fields stay null when their row is not shown, and onActivityResult checks
         * for that before writing to them.
         */
        private TextView selectedCountryTextView;
        private TextView selectedStateTextView;

        /**
         * The state is stored under STATE_NAME only when it is non-null, so a null state leaves
         * the fragment with no arguments bundle at all.
         */
        public static ChangeLocationFragment newInstance(String state) {
            ChangeLocationFragment changeStateFragment = new ChangeLocationFragment();

            if (state != null) {
                Bundle extras = new Bundle();
                extras.putString(STATE_NAME, state);
                changeStateFragment.setArguments(extras);
            }
            return changeStateFragment;
        }

        private void showCountryLayout(View v) {
            // Member info and its country must be non-null here, or building the view fails.
            final Country country = memAppData.getMemberInfo().getCountry();
            selectedCountryTextView = v.findViewById(R.id.country_textView);
            selectedCountryTextView.setText(country.getName());
            final LinearLayout countryLayout = v.findViewById(R.id.country_layout);
            countryLayout.setVisibility(View.VISIBLE);
            countryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the state row, this row sends no countryCode extra to the picker.
                    Intent locationPickerIntent = new Intent(getContext(), LocationPickerActivity.class);
                    startActivityForResult(locationPickerIntent, LOCATION_PICKER);
                }
            });
            // Gives accessibility services the misc_change label for the row's click action
            // instead of a generic one.
            ViewCompat.setAccessibilityDelegate(countryLayout, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);

                    CharSequence text = host.getResources().getText(R.string.misc_change);
                    info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK, text));
                }
            });
            // For example, a country with one state gets only the country row, while a country
            // with five states also gets the state row.
            if (country.getStates().size() > 1) {
                showStateLayout(v);
            }
        }

        private void showStateLayout(View v) {
            selectedStateTextView = v.findViewById(R.id.state_textView);
            // Member info must hold a non-null state here, since its name is read directly.
            selectedStateTextView.setText(memAppData.getMemberInfo().getState().getName());
            final LinearLayout stateLayout = v.findViewById(R.id.state_layout);
            stateLayout.setVisibility(View.VISIBLE);
            stateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent locationPickerIntent = new Intent(getContext(), LocationPickerActivity.class);
                    // The country code is read when the row is clicked, not when it was built, so
                    // it reflects any location stored since the view was created.
                    locationPickerIntent.putExtra("countryCode", memAppData
                            .getMemberInfo().getCountry().getCode());
                    startActivityForResult(locationPickerIntent, LOCATION_PICKER);
                }
            });
            ViewCompat.setAccessibilityDelegate(stateLayout, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);

                    CharSequence text = host.getResources().getText(R.string.misc_change);
                    info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK, text));
                }
            });
        }

        /**
         * One-button alert, tagged "must_select_state", shown when the picker returns OK but
         * without both a country and a state code.
         */
        public void mustSelectStateAlertDialog() {
            CustomAlertDialogBuilderParams dialogParams = new CustomAlertDialogBuilderParams();
            dialogParams.buildOneButtonDialog(R.string.state_alertdialog, R.string.misc_ok, true);
            CustomAlertDialogFragment.showDialog(this.getActivity(), "must_select_state",
                    dialogParams, null);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Cancelled results and other request codes are ignored and change nothing.
            if (requestCode == LOCATION_PICKER && resultCode == Activity.RESULT_OK) {
                String countryCode = data.getStringExtra("country_code");
                String stateCode = data.getStringExtra("state_code");
                // Both codes are required; a result with a country but no state falls through to
                // the alert dialog.
                if (countryCode != null && stateCode != null) {
                    // The update is delegated to a view-less responder fragment, added through
                    // this fragment's manager under the responder tag.
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.add(UpdateLegalResidenceResponderFragment.newInstance
                                    (countryCode, stateCode),UPDATE_LEGAL_RESIDENCE_RESPONDER_TAG);

                    fragmentTransaction.commit();
                    // The labels are refreshed at once from installation configuration lookups,
                    // not from member info, which changes only when onLocationUpdated stores the
                    // location.
                    if (selectedCountryTextView != null) {
                        selectedCountryTextView.setText(memAppData.getInstallationConfiguration().getCountry(countryCode).getName());
                    }
                    if (selectedStateTextView != null) {
                        selectedStateTextView.setText(memAppData.getInstallationConfiguration().getState(countryCode,
                                stateCode).getName());
                    }
                } else {
                    mustSelectStateAlertDialog();
                }
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // inflate the layout
            final View v = inflater.inflate(R.layout.choose_location, container, false);

            // Multi-country installations start with the country row, which adds the state row
            // when needed; single-country installations show only the state row.
            if (memAppData.getInstallationConfiguration().isMultiCountry()) {
                showCountryLayout(v);
            } else {
                showStateLayout(v);
            }
            return v;
        }
    }

    /**
     * The same key is used for the activity's intent extra and for the fragment's arguments.
     */
    private static final String STATE_NAME = "stateName";

    public static Intent makeIntent(Context context, final String stateCode) {
        final Intent intent = new Intent(context, ChangeLocationActivity.class);
        intent.putExtra(STATE_NAME, stateCode);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.d(LOG_TAG, "onCreate returned");

        // get the state passed in if possible
        String stateName = null;
        // With no intent, stateName stays null and the fragment is created without arguments.
        if (getIntent() != null) {
            stateName = getIntent().getStringExtra(STATE_NAME);
        }
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation; adding it again would stack duplicates.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            final ChangeLocationFragment fragment = ChangeLocationFragment.newInstance(stateName);

            // if calling activity then we want to display the actual back button
            if (getCallingActivity() == null) {
                // With no calling activity, the screen was opened by startActivity, so up
                // navigation is enabled and the fragment goes into the settings_content container.
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                    getSupportActionBar().setHomeButtonEnabled(true);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
                setContentView(R.layout.settings_content);
                fragmentTransaction.add(R.id.settings_content, fragment);
                fragmentTransaction.commit();
            } else {
                // Started for a result: up navigation is hidden and the fragment is placed in the
                // window content root, with no layout of its own.
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    getSupportActionBar().setHomeButtonEnabled(false);
                }
                fragmentTransaction.add(android.R.id.content, fragment);
                fragmentTransaction.commit();
            }
        } else if (getCallingActivity() == null) {
            // On recreation the settings layout must be set again so the restored fragment has its
            // settings_content container; the for-result case uses android.R.id.content and needs
            // nothing.
            setContentView(R.layout.settings_content);
        }
    }

    @Override
    public void onLocationUpdated(String countryCode, String stateCode) {
        // A null country code leaves the stored location unchanged, yet the success toast is still
        // shown.
        if (countryCode != null) {
            MemberAppData.getInstance().setLocation(countryCode, stateCode);
        }
        Toast.makeText(this, R.string.reset_location_success_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Home is treated as back, and the call still falls through to the superclass.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the success toast and opens SettingsActivity with CLEAR_TOP, which removes the
     * activities above an existing SettingsActivity in the task.
     */
    public void startNextActivity() {
        Toast.makeText(this, R.string.reset_location_success_message, Toast.LENGTH_SHORT)
                .show();
        final Intent nextIntent = new Intent(this, SettingsActivity.class);
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(nextIntent);
    }
}
