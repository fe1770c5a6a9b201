package com.taldavo.android.member.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.provider.info.Language;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Change Language activity.
 */
public class ChangeLanguageActivity extends BaseApplicationFragmentActivity {

    private static final String LOG_TAG = ChangeLanguageActivity.class.getName();

    @Override
    public void onBackPressed() {
        LogUtil.d(LOG_TAG, "onBackPressed Called");
        // Result code 100 is reported to the caller on back. The home button also goes through
        // this method, so both paths return the same code.
        setResult(100);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate returned");
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The fragment is added only on first creation. After recreation, the fragment manager
        // restores it.
        setContentView(R.layout.settings_content);
        if (null == savedInstanceState) {
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            Fragment preferenceFragment = ChangeLanguageFragment.newInstance();
            ft.add(R.id.settings_content, preferenceFragment);
            ft.commit();
        }  
    }
  
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }        
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fragment contains all of the tools to select a language and save.
     *
     */
    public static class ChangeLanguageFragment extends TrackingFragment {

        /**
         * Kept in the same order as spinner rows from index 2 onward. Sorting must happen before
         * the labels are built.
         */
        List<Language> languages;
        /**
         * The key last reported by the spinner. It is null while the prompt row is selected and is
         * saved as is by the Save button.
         */
        String languageKey = null;

        public ChangeLanguageFragment() {  // Fragment Constructor
        }

        public static ChangeLanguageFragment newInstance() {
            return new ChangeLanguageFragment();
        }

        // save the selected language key when the save button is clicked
        public void addListenerOnButton(final View view) {

            final Button saveButton = (Button) view.findViewById(R.id.btn_Save);
            AccessibilityHelper.applyButtonBackground(getContext(), saveButton, R.drawable.btn_green_hi_contrast);
            saveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Set the language key
                    final MyApplication myapp = (MyApplication) getActivity().getApplication();
                    myapp.saveLanguageKey(languageKey);

                    Toast.makeText(getActivity(), R.string.change_language_success_message, Toast.LENGTH_SHORT).show();

                    // Start the settings page again so the main menu updates with the changed label
                    final Intent returningIntent = new Intent(getActivity(), SettingsActivity.class);
                    returningIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(returningIntent);

                    // close current activity
                    getActivity().finish();
                }
            });
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            final MemberAppData appData = MemberAppData.getInstance();

            // get the initial list of languages from the installation configuration
            languages = appData.getInstallationConfiguration().getSpokenLanguages();

            // sort the list by displayName first, treating a missing name as empty
            Collections.sort(languages, new Comparator<Language>() {
                @Override
                public int compare(Language lang1, Language lang2) {
                    // Sorts the list returned by getSpokenLanguages in place, ignoring case. For
                    // example, "english" sorts before "French".
                    final String name1 = lang1.getDisplayName() != null ? lang1.getDisplayName() : "";
                    final String name2 = lang2.getDisplayName() != null ? lang2.getDisplayName() : "";
                    return name1.compareToIgnoreCase(name2);
                }
            });

            // track the saved languageKey
            String keyToFilterLanguage = null;

            final View view = inflater.inflate(R.layout.choose_language, container, false);

            // Spinner rows: 0 is the prompt, 1 is the system setting, and row i + 2 is
            // languages[i]. With languages [A, B], the rows are prompt, system, A, B.
            List<String> languageLabels = new ArrayList<>();
            // add the first header item as the prompt
            languageLabels.add(getString(R.string.change_language_prompt));
            // add the second item as the system language
            languageLabels.add(getString(R.string.language_system_settings));

            // add each of the collection of display names for the languages
            for (Language lang : languages) {
                languageLabels.add(lang.getDisplayName());
            }

            Spinner dropdownLanguages = (Spinner) view.findViewById(R.id.choose_language_view_filter);
            final SpinnerAdapterLocations dataAdapter = new SpinnerAdapterLocations(getActivity(), languageLabels);

            dropdownLanguages.setAdapter(dataAdapter);

            // The saved key is consulted only when member info is present. Otherwise no initial
            // selection is made.
            if (null != appData.getMemberInfo()) {
                // get the languageKey
                keyToFilterLanguage = appData.getLanguageKey(false);
            }

            // ensure that we have found a value we can use to determine the selected language
            // at a second level
            if (null != keyToFilterLanguage) {

                // see if a system language was saved
                if (MemberAppData.LANGUAGE_SYSTEM_SETTINGS.equals(keyToFilterLanguage)) {
                    // this is the item we want to display
                    dropdownLanguages.setSelection(1);
                } else {
                    // offset by 2 items to find the right index in the spinner
                    dropdownLanguages.setSelection(getIndexOfLanguageKey(keyToFilterLanguage) + 2);
                }
            }

            // Create an OnItemSelectedListener
            AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

                // Maps a row back to a key. Row 1 gives the system setting, and row 0 gives
                // languageIndex -2 and clears the key. For example, row 3 gives languageIndex 1,
                // the second sorted language.
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // offset the indexes from the language list by 2 items to match the label indexes
                    int languageIndex = pos - 2;

                    // set the system language option
                    if (pos == 1) {
                        languageKey = MemberAppData.LANGUAGE_SYSTEM_SETTINGS;
                    } else if (languageIndex > -1) {
                        // see if the remaining items are languages
                        final Language language = languages.get(languageIndex);
                        languageKey = language.getKey();
                    } else {
                        languageKey = null;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Do Nothing
                }
            };

            // Set the listener to the drop down
            dropdownLanguages.setOnItemSelectedListener(itemSelectedListener);

            addListenerOnButton(view);
            return view;
        }

        /**
         * Custom adapter that shows the first prompt item as an empty row
         * and disables it in the spinner list
         */
        public class SpinnerAdapterLocations extends ArrayAdapter<String> {
            private final List<String> spinnerData;

            public SpinnerAdapterLocations(Context context, List<String> spinnerData) {
                // Keeps the label list so getDropDownView can read labels by position.
                super(context, R.layout.form_filter_spinner, spinnerData);
                this.spinnerData = spinnerData;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                // if we are rendering the first row we want to show a de-activated empty string affect with
                // an almost empty box
                if (position == 0) {
                    // Row 0 uses a separate empty layout, and isEnabled keeps it from being picked
                    // in the drop-down.
                    return layoutInflater.inflate(R.layout.empty_spinner_dropdown_row, parent, false);
                }

                View row = layoutInflater.inflate(R.layout.form_filter_dropdown, parent, false);
                TextView label = (TextView) row.findViewById(android.R.id.text1);
                label.setText(spinnerData.get(position));
                return row;
            }

            // Disables the first item of spinner.
            @Override
            public boolean isEnabled(int position) {
                // Only row 0, the prompt, is disabled. areAllItemsEnabled returns false so that
                // this per-row check is used.
                return position >= 1;
            }

            // not all items are enabled
            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }
        }

        /**
         * Loops from the collection of languages to find the index of the match for a languageKey
         *
         * @param languageKey the languageKey to be matched
         * @return the index
         */
        private int getIndexOfLanguageKey(String languageKey) {
            Language foundLanguage = null;

            // search for the match to the key in languages
            for (Language language : languages) {
                // The loop keeps the last language whose key matches. With no match, foundLanguage
                // stays null, indexOf returns -1, and the caller's +2 selects row 1, the system
                // setting.
                if (language.getKey().equals(languageKey)) {
                    foundLanguage = language;
                }
            }

            return languages.indexOf(foundLanguage);
        }
    }
}
