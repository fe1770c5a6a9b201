/*
 * Shows a list of medications that the member builds by searching, with an optional
 * share-health-summary checkbox, and hands the list back to the host activity when Continue is
 * pressed. newInstance packs the medications and flags into the fragment arguments. onCreate
 * unpacks them and wraps the list in the adapter, so the fragment, the adapter's delete buttons
 * and addMedication all change one shared ArrayList. The search button adds a
 * MedicationsResponderFragment for the trimmed term. addMedication clears searchText, so it may
 * only be called after onCreateView. onAttach casts the host activity to the two listener
 * interfaces, and each listener may stay null.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.engagement.Medication;
import com.taldavo.android.member.fragment.MedicationsResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that displays the Search and Add Edit Text box and ListVIew where the added medications
 * are displayed, along with share health summary option and check box
 */
public class MedicationsFragment extends TrackingFragment {

    /**
     * Bundle keys shared by newInstance and onCreate; both sides must use the same key or the
     * value comes back as null or false.
     */
    private static final String MEDICATIONS = "medications";
    private static final String MATCH_MAKER_FLOW = "matchMakerFlow";
    private static final String SHOW_SHARE_HEALTH_SUMMARY = "showShareHealthSummary";
    private static final String FOR_DEPENDENT = "forDependent";

    /**
     * This is the same ArrayList object the adapter holds, so deletes in the rows and calls to
     * addMedication show up here.
     */
    ArrayList<Medication> medications;
    boolean matchMakerFlow;
    /**
     * Set in onAttach only when the host activity implements MedicationsListener; otherwise it
     * stays null and Continue does nothing.
     */
    MedicationsListener listener;
    HealthSummaryListener healthSummaryListener;
    private EditText searchText;
    private Button searchButton;
    private ListView selectedMedicationsList;
    private MedicationsListAdapter medicationsAdapter;
    private View shareHealthSummaryView;
    private CheckBox shareHealthSummaryCheckBox;
    private Button continueButton;
    /**
     * Controls the visibility of the health summary section and decides whether Continue reports
     * the checkbox state or null.
     */
    boolean showShareHealthSummary;
    boolean forDependent;
    private TextView headerText;
    private TextView shareHealthSummaryText;
    private ImageView shareHealthSummaryImage;

    public MedicationsFragment() {
    }

    public static MedicationsFragment newInstance(List<Medication> medications, OnDemandSpecialty specialty,
                                                  boolean showShareHealthSummary, boolean forDependent) {
        MedicationsFragment fragment = new MedicationsFragment();
        Bundle args = new Bundle();
        // putParcelableArrayList needs an ArrayList, so any List is copied into one; a null list
        // would throw in the ArrayList constructor.
        args.putParcelableArrayList(MEDICATIONS, new ArrayList<>(medications));
        // Only the presence of a specialty is kept, as the match-maker flag; the specialty object
        // itself is not stored.
        args.putBoolean(MATCH_MAKER_FLOW, (specialty != null));
        args.putBoolean(SHOW_SHARE_HEALTH_SUMMARY, showShareHealthSummary);
        args.putBoolean(FOR_DEPENDENT, forDependent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // Assumes the fragment was built through newInstance; with no arguments, args is null and
        // these reads throw.
        medications = args.getParcelableArrayList(MEDICATIONS);
        // Created in onCreate rather than onCreateView, so the same adapter and list are attached
        // again when the view is recreated.
        medicationsAdapter = new MedicationsListAdapter(getActivity(), medications);
        matchMakerFlow = args.getBoolean(MATCH_MAKER_FLOW);
        showShareHealthSummary = args.getBoolean(SHOW_SHARE_HEALTH_SUMMARY);
        forDependent = args.getBoolean(FOR_DEPENDENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        getActivity().setTitle(R.string.medications_title);

        View rootView = inflater.inflate(R.layout.medications_fragment, container, false);

        // In the match-maker flow the timeline image is switched to its step-two drawable;
        // otherwise the layout's default stays.
        if (matchMakerFlow) {
            ImageView engagementTimeline = rootView.findViewById(R.id.engagement_timeline_image);
            engagementTimeline.setImageResource(R.drawable.img_intaketimeline_oncall_step_2);
        }

        headerText = rootView.findViewById(R.id.medications_header_text);
        searchText = rootView.findViewById(R.id.medications_edit_text);
        searchButton = rootView.findViewById(R.id.medications_search_btn);
        selectedMedicationsList = rootView.findViewById(R.id.medications_list);
        shareHealthSummaryView = rootView.findViewById(R.id.share_health_summary_section);
        shareHealthSummaryCheckBox = rootView.findViewById(R.id.share_health_summary_checkbox);
        shareHealthSummaryText = rootView.findViewById(R.id.share_health_summary_checkbox_text);
        shareHealthSummaryImage = rootView.findViewById(R.id.share_health_summary_image);
        continueButton = rootView.findViewById(R.id.medications_continue_btn);

        // Must run after the lookups above, because setup uses every one of these view fields.
        setup();

        return rootView;
    }

    private void setup() {
        if (showShareHealthSummary) {
            shareHealthSummaryView.setVisibility(View.VISIBLE);

            String text;
            String infoIconContentDescription;
            // The electronic-Rx setting of the installation chooses the medication-history wording
            // over the plain wording.
            boolean useMedicationHistoryText = MemberAppData.getInstance().getInstallationConfiguration().isElectronicRxEnabled();

            // There are four cases, dependent or self times history or plain wording, and each
            // sets both the visible label and the info icon's spoken description.
            if (forDependent) {
                if (useMedicationHistoryText) {
                    text = getString(R.string.share_health_summary_medication_history_dependent_text);
                    infoIconContentDescription = getString(R.string.share_health_summary_medication_history_dependent_icon_wcag);
                } else {
                    text = getString(R.string.share_health_summary_dependent_text);
                    infoIconContentDescription = getString(R.string.share_health_summary_dependent_icon_wcag);
                }
            } else {
                if (useMedicationHistoryText) {
                    text = getString(R.string.share_health_summary_medication_history_text);
                    infoIconContentDescription = getString(R.string.share_health_summary_medication_history_me_icon_wcag);
                } else {
                    text = getString(R.string.share_health_summary_text);
                    infoIconContentDescription = getString(R.string.share_health_summary_me_icon_wcag);
                }
            }
            shareHealthSummaryText.setText(text);


            shareHealthSummaryImage.setContentDescription(infoIconContentDescription);
            // The host activity may not implement HealthSummaryListener. onAttach leaves the
            // field unset when it does not.
            shareHealthSummaryImage.setOnClickListener((view) -> {
                // The click is tracked even when no HealthSummaryListener is attached.
                MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("Health Summary");
                if (healthSummaryListener != null) {
                    healthSummaryListener.requestHealthSummary();
                }
            });

            // The checkbox is announced with the same text as its visible label.
            shareHealthSummaryCheckBox.setContentDescription(text);
            shareHealthSummaryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Only unchecking notifies the listener; checking the box fires no callback
                    // here.
                    if (!isChecked && healthSummaryListener != null) {
                        healthSummaryListener.onHealthSummaryUnChecked(compoundButton);
                    }
                }
            });
        } else {
            shareHealthSummaryView.setVisibility(View.GONE);
        }

        //for dependent adjust the header text
        if (forDependent) {
            headerText.setText(R.string.medications_header_dependent_text);
        }
        selectedMedicationsList.setAdapter(medicationsAdapter);

        //setup the search button
        AccessibilityHelper.applyButtonBackground(getContext(), searchButton, R.drawable.btn_blue_hi_contrast);
        searchButton.setOnClickListener((view) -> {
            //call the medication service and add as needed
            String searchTerm = searchText.getText().toString().trim();
            // The term is trimmed first, so input made only of spaces counts as empty and starts
            // no search.
            if (!TextUtils.isEmpty(searchTerm)) {
                MemberAppData.getInstance().getEventTrackerCollection().trackMedicationSearch();
                // The responder is added without a container under a fixed tag; it is a fragment
                // with no view of its own in this flow.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(MedicationsResponderFragment.newInstance(searchTerm), "MedicationsResponderTag");
                ft.commit();
            }
        });

        //setup the continue button
        AccessibilityHelper.applyButtonBackground(getContext(), continueButton, R.drawable.btn_green_hi_contrast);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Boolean has three states: null when the section is hidden, otherwise the
                // checkbox state. For example, with the section hidden the listener gets null
                // rather than false.
                Boolean shareHealthSummary = showShareHealthSummary ? shareHealthSummaryCheckBox.isChecked() : null;
                // Hands over the adapter's live list, not a copy, so later edits in this fragment
                // change what the listener holds.
                ArrayList<Medication> selectedMedications = medicationsAdapter.spinnerData;
                if (listener != null) {
                    listener.onMedicationsContinue(selectedMedications, shareHealthSummary);
                }
            }
        });
    }

    /**
     * Duplicates are found by persistent id; a duplicate is ignored silently, with no tracking
     * event and with the search text left in place.
     */
    public void addMedication(Medication med) {
        if (!medicationsAdapter.contains(med)) {
            MemberAppData.getInstance().getEventTrackerCollection().trackMedicationAdded();
            searchText.setText("");
            medicationsAdapter.add(med);
            medicationsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each cast is tried separately, so a host may implement either interface, both or neither; a
     * failed cast leaves that field null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (MedicationsListener) activity;
        } catch (ClassCastException ignored) {
        }

        try {
            healthSummaryListener = (HealthSummaryListener) activity;
        } catch (ClassCastException ignored) {
        }
    }

    /**
     * Declared as an inner class so its rows can use the fragment's getString.
     */
    public class MedicationsListAdapter extends ArrayAdapter<Medication> {
        private final ArrayList<Medication> spinnerData;

        public MedicationsListAdapter(Context context, ArrayList<Medication> spinnerData) {
            super(context, R.layout.medications_list_item, spinnerData);

            this.spinnerData = spinnerData;
        }

        /**
         * A linear scan that compares persistent ids rather than using Medication.equals, so two
         * objects with the same id count as the same medication.
         */
        public boolean contains(Medication medication) {
            for (Medication currentMed : spinnerData) {
                if (currentMed.getId().getPersistentId().equals(medication.getId().getPersistentId())) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its views are cached in a ViewHolder tag; a recycled row
            // reuses its cached views.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.medications_list_item, parent, false);

                holder = new ViewHolder();

                holder.name = convertView.findViewById(R.id.medications_list_item_text1);

                holder.deleteButton = convertView.findViewById(R.id.medications_list_item_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // bound on every call so a recycled row removes the item it currently shows
            holder.deleteButton.setOnClickListener((view) -> {
                MemberAppData.getInstance().getEventTrackerCollection().trackMedicationRemoved();
                // The position is captured when the row is bound. The row looks up the item by
                // that position, removes it by object straight from the backing list, then
                // notifies so the ArrayAdapter redraws. For example, deleting row 1 of [A,B,C]
                // leaves [A,C], and row 1 is rebound to C.
                Medication medication = spinnerData.get(position);
                spinnerData.remove(medication);
                notifyDataSetChanged();
            });
            Medication medication = spinnerData.get(position);
            holder.name.setText(medication.getName());

            // The delete button's spoken description includes the medication name, so each row's
            // button is announced separately.
            holder.deleteButton.setContentDescription(Utils.formatString(getContext(), getString(R.string.medications_remove_item_wcag), medication.getName()));

            return convertView;
        }

        public class ViewHolder {
            TextView name;
            ImageButton deleteButton;
        }
    }

    /**
     * The host activity implements this interface to receive the final list and the health summary
     * choice.
     */
    public interface MedicationsListener {
        void onMedicationsContinue(ArrayList<Medication> medications, Boolean shareHealthSummary);
    }
}
