/*
 * Provides an internal-build screen for overriding the online care base URL.
 * attachUrlOverrideButton adds a button to an activity's content root when the internal_build
 * resource flag is true, and the button opens this activity. Its fragment offers a URL field
 * prefilled from Utils and a spinner of preset servers from internal_server_list; picking a server
 * copies it into the field. Saving checks the URL, clears MemberAppData, writes the URL to the
 * "MyPrefsFile" shared preferences and shows a dialog. The dialog's positive button asks the host
 * activity to log in again.
 */
package com.taldavo.android.member.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * 
 * Activity that allows user to change various URL overrides
 */
public class ConfigurationActivity extends BaseApplicationFragmentActivity {

    private static final String LOG_TAG = ConfigurationActivity.class.getName();

    /**
     * Does nothing for a null activity or when internal_build is false. The button is added as the
     * last child of the content frame, so it sits on top of the existing layout.
     */
    public static void attachUrlOverrideButton(Activity activity) {
        // Attach the url config button if internal build
        if (activity != null && activity.getResources().getBoolean(R.bool.internal_build)) {
            final ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
            Button button = new Button(activity);
            button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setText("urlConfigButton");
            button.setContentDescription("urlConfigButton");
            button.setOnClickListener(onClickListener -> {
                // Skips the launch when the host activity is already finishing.
                if (!activity.isFinishing()) {
                    activity.startActivity(new Intent(activity, ConfigurationActivity.class));
                }
            });
            rootView.addView(button);
        }
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    public static class ConfigurationFragment extends TrackingFragment {

        /**
         * Bundle key that carries the spinner position across recreation.
         */
        private static final String SAVE_URL_SELECTION_INDEX = "url_selection_index";

        private Spinner spinnerServerList;


        public static ConfigurationFragment newInstance() {
            return new ConfigurationFragment();
        }

        /**
         * Mode 0 is MODE_PRIVATE; commit writes synchronously, so the URL is stored before the
         * confirmation dialog appears.
         */
        private void saveConfigurableSharedPrefs(String onlineCareBaseProject) {
            getActivity().getSharedPreferences("MyPrefsFile", 0).edit()
                    .putString("online_care_base_url", onlineCareBaseProject)
                    .commit();
        }

        /**
         * The positive button calls requestLogin(false), so the host activity must be a
         * BaseApplicationFragmentActivity or the cast fails.
         */
        private void showUpdatedAlertDialog(String message) {
            CustomAlertDialogBuilderParams dialogParams = new CustomAlertDialogBuilderParams();
            dialogParams.buildOneButtonDialog(message, R.string.misc_ok, true);

            CustomAlertDialogFragment.CustomAlertDialogListener alertDialogListener = new
                    CustomAlertDialogFragment.CustomAlertDialogListener() {
                        @Override
                        public void onPositiveClick(int which) {
                            ((BaseApplicationFragmentActivity) getActivity()).requestLogin(false);
                        }

                        @Override
                        public void onNegativeClick(int which) {
                            // ignore
                        }
                    };

            CustomAlertDialogFragment.showDialog(this.getActivity(), "configuration_updated",
                    dialogParams, alertDialogListener);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // With no container, no view is created and the fragment shows nothing.
            if(container == null) {
                return null;
            }

            // inflate the layout
            final View v = inflater.inflate(R.layout.url_overrides, container, false);

            Button saveButton = v.findViewById(R.id.configuration_save_btn);

            final EditText onlineCareBaseUrlText = v.findViewById(R.id.configuration_online_care_base_url_text);
            onlineCareBaseUrlText.setText(Utils.getOnlineCareBaseUrl(getActivity()));

            //add array adapter to load server list
            String[] items = getResources().getStringArray(R.array.internal_server_list);

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinnerServerList = v.findViewById(R.id.online_care_url_spinner);
            spinnerServerList.setAdapter(spinnerArrayAdapter);


            saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    //validate url
                    if (!URLUtil.isValidUrl(onlineCareBaseUrlText.getText().toString())) {
                        CustomAlertDialogFragment.showSimpleDialog(getActivity(),
                                "invalid_base_url",
                                getString(R.string.url_overrides_online_care_base_url_invalid));


                    } else {
                        // The cached MemberAppData is cleared before the new URL is written.
                        MemberAppData.invalidate();

                        saveConfigurableSharedPrefs(onlineCareBaseUrlText.getText().toString());
                        showUpdatedAlertDialog(getActivity().getString(R.string.url_overrides_updated));

                    }

                }

            });

            spinnerServerList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                // A spinner reports its first selection when it is first laid out; this flag
                // swallows that call so the prefilled URL is not overwritten by the first entry or
                // by a restored position.
                boolean isInitial = true;

                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    LogUtil.d(getLogTag(), "spinner position =  " + position);
                    if(isInitial) {
                        isInitial = false;
                        LogUtil.d(getLogTag(), "Spinner.onItemSelected triggered during initialization. return");
                        return;
                    }
                    // For example, picking the third entry copies items[2] into the field; nothing
                    // is stored until Save is pressed.
                    String selectedItem = (String) spinnerServerList.getItemAtPosition(position);
                    onlineCareBaseUrlText.setText(selectedItem);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });

            if (savedInstanceState != null) {
                // -1 means no position was saved; any index of zero or more is selected again.
                int selection = savedInstanceState.getInt(SAVE_URL_SELECTION_INDEX, -1);
                if (selection > -1)
                    spinnerServerList.setSelection(selection);
            }
            return v;
        }


        @Override
        public void onSaveInstanceState(@NonNull final Bundle outState) {
            super.onSaveInstanceState(outState);
            // Only the spinner position is saved here; the URL text is not written to this bundle.
            outState.putInt(SAVE_URL_SELECTION_INDEX,
                    spinnerServerList.getSelectedItemPosition());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The layout is set on every creation so that a restored fragment has its container.
        this.setContentView(R.layout.settings_content);

        // The fragment is added only on first creation, since the fragment manager restores the
        // existing one after recreation.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            final ConfigurationFragment fragment = ConfigurationFragment.newInstance();

            fragmentTransaction.add(R.id.settings_content, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Home is handled as back and also passed on to the superclass.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
