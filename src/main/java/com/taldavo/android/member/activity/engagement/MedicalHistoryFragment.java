/*
 * Shows a list of the member's conditions and allergies, lets them tick items, and hands the
 * edited objects back to the hosting activity when Continue is pressed. newInstance packs the
 * inputs into arguments and onCreate unpacks them. onCreateView then calls setupLists, which
 * normalises the allergy list and builds a MedicalHistoryListAdapter over the very lists it will
 * pass on, so each selection change lands in the Conditions and Allergies objects later given to
 * onMedicalHistoryContinue. When the NKDA toggle is shown, allergy index 0 holds the NKDA item,
 * whose selected flag means the member chose No; while that holds, the adapter collapses the
 * allergy section to its header and the Yes/No row. An optional health-summary checkbox section
 * reports through HealthSummaryListener.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.engagement.Allergies;
import com.taldavo.android.member.entities.engagement.Conditions;
import com.taldavo.android.member.entities.engagement.MedicalHistoryItem;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.widget.PinnedSectionListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment displays a list of the user's conditions and allergies for the selection of allergies and conditions.
 */
public class MedicalHistoryFragment extends TrackingFragment {

    /** the dialog tag: {@value} */
    private static final String NKDA_CANCEL_DIALOG_TAG = "GeneralErrorDialog";

    /** the arguments key: {@value} */
    private static final String CONDITIONS = "conditions";

    /** the arguments key: {@value} */
    private static final String ALLERGIES = "allergies";

    /** the arguments key: {@value} */
    private static final String MATCH_MAKER_FLOW = "matchMakerFlow";

    /** the arguments key: {@value} */
    private static final String SHOW_SHARE_HEALTH_SUMMARY = "showShareHealthSummary";

    /**
     * Argument key for whether the NKDA Yes/No row is shown; onCreate reads it with a default of
     * false.
     */
    private static final String SHOW_NKDA_TOGGLE = "showNkdaToggle";
    /**
     * Argument key for the parcelable NKDA term that setupLists places at the head of the
     * allergies.
     */
    private static final String NKDA_TERM_INFO = "nkdaTermInfo";

    /**
     * Argument key that switches the section subheaders and the health-summary texts to their
     * dependent wording.
     */
    private static final String FOR_DEPENDENT = "forDependent";

    /** this fragment's listener */
    MedicalHistoryListener listener;

    /**
     * Cast from the activity in onAttach and left null if the activity does not implement it; only
     * the health-summary image and checkbox listeners use it, and those are set only when the
     * section is shown.
     */
    HealthSummaryListener healthSummaryListener;

    /** the allergies */
    private Allergies allergies;

    /**
     * NKDA term from the arguments; matched against the first allergy by term id and inserted at
     * index 0 when it is not already there.
     */
    private MedicalHistoryItem nkdaTermInfo;

    /** the conditions */
    private Conditions conditions;

    /** are we in match maker flow? */
    boolean matchMakerFlow;

    /** should we show link for requesting a health summary? */
    boolean showShareHealthSummary;
    /**
     * When true, allergy index 0 is treated as the NKDA slot both in setupLists and in the
     * adapter.
     */
    private boolean showNKDAToggle;

    /**
     * Chooses dependent wording for the list subheaders and the health-summary text and icon
     * description.
     */
    boolean forDependent;

    /**
     * Bound in onCreateView before setupLists runs, because setupLists sets the adapter and
     * checked rows on it.
     */
    private ListView listView;
    private View shareHealthSummaryView;
    private CheckBox shareHealthSummaryCheckBox;
    private TextView shareHealthSummaryText;
    private ImageView shareHealthSummaryImage;

    /** callback listener interface for connecting this fragment to its activity */
    public interface MedicalHistoryListener {

        /**
         * Called when the user chooses to continue from this fragment.
         * @param conditions the user's conditions
         * @param allergies the user's allergies
         * @param healthSummarySelected whether the share health summary box is checked, or null if it is not shown
         */
        void onMedicalHistoryContinue(Conditions conditions, Allergies allergies, Boolean healthSummarySelected);
    }

    /**
     * Required empty public constructor
     */
    public MedicalHistoryFragment() {
    }


    /**
     * Only whether specialty is non-null is kept, as the match-maker flag that swaps the timeline
     * image. Every input goes into the arguments bundle so that onCreate can read it again when
     * the system recreates the fragment.
     */
    @SuppressWarnings({"checkstyle:ParameterNumber", "PMD.ExcessiveParameterList"})
    // many parameters are needed for this fragment
    public static MedicalHistoryFragment newInstance(final Conditions conditions, final Allergies allergies, final OnDemandSpecialty specialty,
                                                     final boolean showShareHealthSummary, final boolean forDependent,
                                                     final boolean showNKDAToggle, MedicalHistoryItem nkdaTermInfo) {
        MedicalHistoryFragment fragment = new MedicalHistoryFragment();
        Bundle args = new Bundle();
        args.putParcelable(CONDITIONS, conditions);
        args.putParcelable(ALLERGIES, allergies);
        args.putBoolean(MATCH_MAKER_FLOW, specialty != null);
        args.putBoolean(SHOW_SHARE_HEALTH_SUMMARY, showShareHealthSummary);
        args.putBoolean(FOR_DEPENDENT, forDependent);
        args.putBoolean(SHOW_NKDA_TOGGLE, showNKDAToggle);
        args.putParcelable(NKDA_TERM_INFO, nkdaTermInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true only when the first allergy and nkdaTermInfoItem both exist, the first allergy
     * has a term id, and the two term ids are equal. An NKDA entry at any index other than 0 does
     * not count, and a null or empty allergy list gives false.
     */
    private boolean nkdaExistsInAllergies(@Nullable final Allergies allergies,
                                          @Nullable final MedicalHistoryItem nkdaTermInfoItem) {
        final List<MedicalHistoryItem> allergyList =
                allergies != null ? allergies.getAllergies() : null;
        final MedicalHistoryItem nkdaPredefinedAllergy =
                (allergyList != null && allergyList.size() > 0) ? allergyList.get(0) : null;
        return (nkdaPredefinedAllergy != null && nkdaPredefinedAllergy.getTermId() != null
                && nkdaTermInfoItem != null) && nkdaPredefinedAllergy.getTermId().equals(nkdaTermInfoItem.getTermId());
    }

    /**
     * Drops every entry whose name equals the localised NKDA term name, changing the list in
     * place. Matches are collected first and removed after the loop, because removing inside the
     * for-each would throw ConcurrentModificationException.
     */
    private void removeNKDAFromAllergies(List<MedicalHistoryItem> allergies) {
        final List<MedicalHistoryItem> toRemove = new ArrayList<>();

        for (MedicalHistoryItem item : allergies) {
            if (item.getName().equals(getString(R.string.nkda_term_name))) {
                toRemove.add(item);
            }
        }

        allergies.removeAll(toRemove);
    }

    /**
     * Normalises the allergy list, builds the adapter and restores checked rows. Positions follow
     * the adapter's layout: with 3 conditions, position 0 is the conditions header, 1 to 3 are the
     * conditions, 4 is the allergies header and 5 onward are the allergies. With no conditions,
     * the allergies header sits at 0. The list inside the allergies object is changed in place, so
     * the continue callback returns the same list.
     */
    private void setupLists() {
        // The empty fallbacks let the adapter and the loops below run without null checks when an
        // object or its list is absent.
        List<MedicalHistoryItem> conditionContent = new ArrayList<>();

        if (conditions != null && conditions.getConditions() != null) {
            conditionContent = conditions.getConditions();
        }

        List<MedicalHistoryItem> allergyContent = new ArrayList<>();

        if (allergies != null && allergies.getAllergies() != null) {
            // Keep only one NKDA entry, at the top of the allergies.
            removeNKDAFromAllergies(allergies.getAllergies());

            // Adds nkdaTermInfo at index 0 unless the first entry already carries its term id; the
            // adapter reads index 0 as the NKDA item.
            if (showNKDAToggle && !nkdaExistsInAllergies(allergies, nkdaTermInfo)) {
                allergies.getAllergies().add(0, nkdaTermInfo);
            }

            allergyContent = allergies.getAllergies();
        }

        // Two choices combine here: dependent or self, and, for allergies only, whether the NKDA
        // toggle is shown, giving four possible allergy texts.
        int conditionsTextResId = R.string.medical_history_conditions_text;
        int allergiesTextResId = showNKDAToggle ? R.string.medical_history_allergies_text
                : R.string.medical_history_allergies_text_non_nkda;

        if (forDependent) {
            conditionsTextResId = R.string.medical_history_conditions_dependent_text;
            allergiesTextResId = showNKDAToggle ? R.string.medical_history_allergies_dependent_text
                    : R.string.medical_history_allergies_dependent_text_non_nkda;
        }

        // The adapter keeps the same list instances, so flags it changes are visible in conditions
        // and allergies.
        final MedicalHistoryListAdapter adapter = new MedicalHistoryListAdapter(getActivity(), showNKDAToggle,
                conditionContent, allergyContent, conditionsTextResId, allergiesTextResId);
        listView.setAdapter(adapter);

        // Offset past the conditions header and rows; it stays 0 with no conditions because no
        // conditions header is shown. For example, 3 conditions give 4, so allergy 0 is checked at
        // position 4 + 0 + 1 = 5.
        int conditionSectionOffset = 0;
        if (!conditionContent.isEmpty()) {
            conditionSectionOffset = conditionContent.size() + 1;
        }

        // The +1 skips the conditions header at position 0.
        for (int i = 0; i < conditionContent.size(); i++) {
            if (conditionContent.get(i).isSelected()) {
                listView.setItemChecked(i + 1, true);
            }
        }

        for (int i = 0; i < allergyContent.size(); i++) {
            if (allergyContent.get(i).isSelected()) {
                listView.setItemChecked(conditionSectionOffset + i + 1, true);
            }
        }


        // A tap flips the item's selected flag and marks it modified. Header and NKDA rows are
        // ignored because only CONTENT_TYPE items pass the check. invalidateViews then redraws the
        // visible rows so state the adapter derives from the flags, such as the NKDA toggle, is
        // bound again.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final MedicalHistoryListAdapter.Item item = adapter.getItem(position);
                if (item.itemType == MedicalHistoryListAdapter.getContentType()) {
                    item.content.setModified(true);
                    if (item.content.isSelected()) {
                        item.content.setSelected(false);
                    } else {
                        item.content.setSelected(true);
                    }
                }

                listView.invalidateViews();
            }
        });
    }

    /**
     * A failed cast is swallowed and leaves that listener null. The host must implement
     * MedicalHistoryListener for Continue to work.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (MedicalHistoryListener) activity;
        } catch (ClassCastException ignored) {
        }

        try {
            healthSummaryListener = (HealthSummaryListener) activity;
        } catch (ClassCastException ignored) {
        }
    }

    /**
     * Needs the arguments set by newInstance; the parcelable values, including nkdaTermInfo, may
     * be null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        conditions = args.getParcelable(CONDITIONS);
        allergies = args.getParcelable(ALLERGIES);
        matchMakerFlow = args.getBoolean(MATCH_MAKER_FLOW);
        showShareHealthSummary = args.getBoolean(SHOW_SHARE_HEALTH_SUMMARY);
        forDependent = args.getBoolean(FOR_DEPENDENT);
        showNKDAToggle = args.getBoolean(SHOW_NKDA_TOGGLE, false);
        nkdaTermInfo = args.getParcelable(NKDA_TERM_INFO);
    }

    /**
     * Inflates the layout, binds the views, builds the list through setupLists, then configures
     * the health-summary section and the Continue button. listView must be bound before setupLists
     * because that method sets its adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.medical_history_title);
        View view = inflater.inflate(R.layout.medical_history_fragment, container, false);
        if (matchMakerFlow) {
            ((ImageView) view.findViewById(R.id.engagement_timeline_image)).setImageResource(R.drawable.img_intaketimeline_oncall_step_2);
        }

        listView = (ListView) view.findViewById(R.id.medical_history_list);
        shareHealthSummaryView = view.findViewById(R.id.share_health_summary_section);
        shareHealthSummaryCheckBox = (CheckBox) view.findViewById(R.id.share_health_summary_checkbox);
        shareHealthSummaryText = (TextView) view.findViewById(R.id.share_health_summary_checkbox_text);
        shareHealthSummaryImage = (ImageView) view.findViewById(R.id.share_health_summary_image);
        final Button testButton = (Button) view.findViewById(R.id.medical_history_continue_btn);

        setupLists();

        // The text is picked from a two-by-two choice: dependent or self, and whether the
        // installation configuration enables electronic prescriptions, which selects the
        // medication-history wording. The same text serves as the checkbox's content description.
        if (showShareHealthSummary) {
            shareHealthSummaryView.setVisibility(View.VISIBLE);
            final boolean isRxEnabled = MemberAppData.getInstance().getInstallationConfiguration().isElectronicRxEnabled();
            final String healthSummaryTextStr;
            final String healthSummaryIconDescription;
            if (forDependent ) {
                if (isRxEnabled) {
                    healthSummaryTextStr = getString(R.string.share_health_summary_medication_history_dependent_text);
                    healthSummaryIconDescription = getString(R.string.share_health_summary_medication_history_dependent_icon_wcag);

                } else {
                    healthSummaryTextStr = getString(R.string.share_health_summary_dependent_text);
                    healthSummaryIconDescription = getString(R.string.share_health_summary_dependent_icon_wcag);
                }
            } else {
                if (isRxEnabled) {
                    healthSummaryTextStr = getString(R.string.share_health_summary_medication_history_text);
                    healthSummaryIconDescription = getString(R.string.share_health_summary_medication_history_me_icon_wcag);
                } else {
                    healthSummaryTextStr = getString(R.string.share_health_summary_text);
                    healthSummaryIconDescription = getString(R.string.share_health_summary_me_icon_wcag);
                }
            }

            shareHealthSummaryText.setText(healthSummaryTextStr);
            shareHealthSummaryImage.setContentDescription(healthSummaryIconDescription);
            // Tapping the image logs a tracker event and asks the host for a health summary;
            // healthSummaryListener must be non-null by then.
            shareHealthSummaryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("Health Summary");
                    healthSummaryListener.requestHealthSummary();
                }
            });
            shareHealthSummaryCheckBox.setContentDescription(healthSummaryTextStr);
            // Only unchecking is reported here; the checked state is read from isChecked when
            // Continue is pressed.
            shareHealthSummaryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    if (!isChecked) {
                        healthSummaryListener.onHealthSummaryUnChecked(buttonView);
                    }
                }
            });
        } else {
            shareHealthSummaryView.setVisibility(View.GONE);
        }

        AccessibilityHelper.applyButtonBackground(getContext(), testButton, R.drawable.btn_green_hi_contrast);

        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // veracity is indeterminate if we're not sharing a health summary
                final Boolean healthSummarySelected;
                if (showShareHealthSummary) {
                    healthSummarySelected = shareHealthSummaryCheckBox.isChecked();
                } else {
                    healthSummarySelected = null;
                }

                // Passes the objects read from the arguments, now carrying the selection flags
                // edited through the list.
                listener.onMedicalHistoryContinue(conditions, allergies, healthSummarySelected);
            }
        });

        return view;
    }

    /**
     * Flattens two sections into one list: an optional conditions header and its rows, then an
     * allergies header followed by either all allergy rows or, while collapsed, the NKDA row
     * alone. getCount and getItem recompute positions from the current flags on every call. The
     * adapter is also the listener for the dialog that confirms clearing allergies when No is
     * pressed.
     */
    public static class MedicalHistoryListAdapter extends BaseAdapter implements PinnedSectionListAdapter, CustomAlertDialogFragment.CustomAlertDialogListener {

        private static final int HEADER_TYPE = 0;
        private static final int CONTENT_TYPE = 1;
        private static final int NKDA_TYPE = 2;
        private static final int ITEM_TYPE_COUNT = 3;

        private final boolean showNkdaToggle;
        private List<MedicalHistoryItem> conditions;
        private List<MedicalHistoryItem> allergies;
        private LayoutInflater layoutInflater;
        private Context context;
        /**
         * Replaced by allergies.get(0) when the toggle is shown and allergies exist; otherwise it
         * stays a separate item not held in the list.
         */
        private MedicalHistoryItem nkdaItem = new MedicalHistoryItem();
        private int conditionsTextResId;
        private int allergiesTextResId;

        /**
         * Taken from the parent on the first getView call; the delayed scroll and the dialog
         * callbacks use it, so they rely on at least one row having been bound.
         */
        private ListView listView;

        /** set when the yes button is pressed, so the next NKDA row bind scrolls once */
        private boolean scrollToAllergiesPending;

        class ContentViewHolder {
            public ImageView checkImage;
            public TextView contentText;

            public ContentViewHolder(final View view) {
                checkImage = (ImageView) view.findViewById(R.id.medical_history_check);
                contentText = (TextView) view.findViewById(R.id.medical_history_name);
            }
        }

        class HeaderViewHolder {
            public TextView textViewHeader;
            public TextView textViewSubheader;

            public HeaderViewHolder(final View view) {
                textViewHeader = (TextView) view.findViewById(R.id.medical_history_header);
                textViewSubheader = (TextView) view.findViewById(R.id.medical_history_subheader);
            }
        }

        /**
         * toggleOff checks No and moves the selected icon to it; toggleOn checks Yes, moves the
         * icon and makes the select-allergies text visible, which toggleOff never hides.
         */
        class NKDAViewHolder {
            public ToggleButton yesButton;
            public ToggleButton noButton;
            public TextView selectAllergiesTextView;

            public NKDAViewHolder(final View view) {
                yesButton = (ToggleButton) view.findViewById(R.id.nkda_yes_button);
                noButton = (ToggleButton) view.findViewById(R.id.nkda_no_button);
                selectAllergiesTextView = (TextView) view.findViewById(R.id.nkda_select_allergies_text);
            }

            public void toggleOff() {
                noButton.setChecked(true);
                noButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_inputs_selector_selected, 0);
                yesButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }

            public void toggleOn() {
                yesButton.setChecked(true);
                yesButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_inputs_selector_selected, 0);
                noButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                selectAllergiesTextView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Set as the tag of each inflated row; getView compares its itemType with the wanted type
         * to decide between rebinding a recycled row and inflating a new one.
         */
        class ItemViewHolder {
            public int itemType;
            public HeaderViewHolder headerViewHolder;
            public ContentViewHolder contentViewHolder;
            public NKDAViewHolder nkdaViewHolder;

            public ItemViewHolder(final HeaderViewHolder headerViewHolder) {
                this.itemType = MedicalHistoryListAdapter.getHeaderType();
                this.headerViewHolder = headerViewHolder;
            }

            public ItemViewHolder(final ContentViewHolder contentViewHolder) {
                this.itemType = MedicalHistoryListAdapter.getContentType();
                this.contentViewHolder = contentViewHolder;
            }

            public ItemViewHolder(final NKDAViewHolder nkdaViewHolder) {
                this.itemType = MedicalHistoryListAdapter.getContentType();
                this.nkdaViewHolder = nkdaViewHolder;
            }
        }

        /**
         * When the toggle is shown and allergies exist, nkdaItem is the list's own index-0 object,
         * so flags set on it reach the list the fragment returns. If any later allergy is already
         * selected, the item is marked modified, so the section stays expanded even if those
         * allergies are unticked afterwards.
         */
        private MedicalHistoryListAdapter(final Context context, final boolean showNKDAToggle,
                final List<MedicalHistoryItem> conditions, final List<MedicalHistoryItem> allergies,
                final int conditionsTextResId, final int allergiesTextResId) {
            this.context = context;
            this.showNkdaToggle = showNKDAToggle;
            this.conditions = conditions;
            this.allergies = allergies;
            this.conditionsTextResId = conditionsTextResId;
            this.allergiesTextResId = allergiesTextResId;
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (!allergies.isEmpty() && showNKDAToggle) {
                nkdaItem = allergies.get(0);

                if (allergiesCurrentlySelected()) {
                    nkdaItem.setModified(true);
                }
            }
        }

        /**
         * True when any allergy after index 0 is selected; index 0 is skipped as the NKDA slot.
         * Empty or one-item lists give false.
         */
        private boolean allergiesCurrentlySelected() {
            boolean selected = false;
            for (int i = 1; i < allergies.size(); i++) {
                if (allergies.get(i).isSelected()) {
                    selected = true;
                    break;
                }
            }
            return selected;
        }

        static int getContentType() {
            return CONTENT_TYPE;
        }

        static int getHeaderType() {
            return HEADER_TYPE;
        }

        /**
         * Conditions add their rows plus a header. Allergies collapse to header plus NKDA row when
         * the toggle is shown, no later allergy is selected, and the NKDA item is selected or
         * never modified. For example, 2 conditions and allergies [NKDA, A, B] with nothing chosen
         * give 3 + 2 = 5; after Yes the item is unselected and modified, giving 3 + 4 = 7.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (!conditions.isEmpty()) {
                count += (conditions.size() + 1);
            }
            if (!allergies.isEmpty()) {
                if (showNkdaToggle && (!allergiesCurrentlySelected() && (nkdaItem.isSelected() || !nkdaItem.isModified()))) {
                    count += 2;
                } else {
                    count += allergies.size() + 1;
                }
            }
            return count;
        }

        class Item {
            public int itemType;
            public int headerTextResId;
            public int subheaderTextResId;
            public MedicalHistoryItem content;

            public Item(final int itemType, final MedicalHistoryItem content) {
                this.itemType = itemType;
                this.content = content;
            }

            public Item(final int itemType, final int headerTextResId, final int subheaderTextResId) {
                this.itemType = itemType;
                this.headerTextResId = headerTextResId;
                this.subheaderTextResId = subheaderTextResId;
            }
        }

        /**
         * Builds a fresh Item for each call. With no conditions, headerPosition and count stay -1,
         * so position - count - 1 equals position and the allergies header falls at 0. With 3
         * conditions, position 4 gives allergiesPosition 0, the header, and position 5 gives
         * allergies.get(0). An allergy becomes NKDA_TYPE only when the toggle is shown and its
         * term id equals nkdaItem's.
         */
        @Override
        public Item getItem(final int position) {
            Item item;
            int headerPosition = -1;
            int count = -1;
            if (!conditions.isEmpty()) {
                headerPosition = 0;
                count = conditions.size();
            }
            if (position == headerPosition) {
                item = new Item(HEADER_TYPE, R.string.medical_history_conditions_title, conditionsTextResId);
            } else if (position > headerPosition && position <= count) {
                item = new Item(CONTENT_TYPE, conditions.get(position - 1));
            } else {
                final int allergiesPosition = position - count - 1;
                if (allergiesPosition == 0) {
                    item = new Item(HEADER_TYPE, R.string.medical_history_allergies_title, allergiesTextResId);
                } else {
                    final MedicalHistoryItem thisAllergyItem = allergies.get(allergiesPosition - 1);
                    if (!showNkdaToggle || !thisAllergyItem.getTermId().equals(nkdaItem.getTermId())) {
                        item = new Item(CONTENT_TYPE, thisAllergyItem);
                    } else {
                        item = new Item(NKDA_TYPE, thisAllergyItem);
                    }
                }
            }

            return item;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return ITEM_TYPE_COUNT;
        }

        /**
         * Derived from getItem, so it follows the current flags; getViewTypeCount's 3 covers the
         * returned types 0 to 2.
         */
        @Override
        public int getItemViewType(final int position) {
            return getItem(position).itemType;
        }

        /**
         * Reuses a recycled row only when its tag records the type wanted for this position;
         * otherwise it inflates that type's layout and tags it with a new holder.
         */
        @Override
        public View getView(final int position, final View itemView, final ViewGroup parent) {
            View view = itemView;
            if (listView == null) {
                listView = (ListView) parent;
            }
            final Item item = getItem(position);
            ItemViewHolder viewHolder = null;
            if (view != null) {
                viewHolder = (ItemViewHolder) view.getTag();
            }

            if (item.itemType == getHeaderType()) {
                HeaderViewHolder headerViewHolder;
                if (viewHolder == null || viewHolder.itemType != getHeaderType()) {
                    view = layoutInflater.inflate(R.layout.medical_history_header, parent, false);
                    headerViewHolder = new MedicalHistoryListAdapter.HeaderViewHolder(view);
                    view.setTag(new MedicalHistoryListAdapter.ItemViewHolder(headerViewHolder));
                } else {
                    headerViewHolder = viewHolder.headerViewHolder;
                }
                headerViewHolder.textViewHeader.setText(item.headerTextResId);
                headerViewHolder.textViewSubheader.setText(item.subheaderTextResId);
            } else if (item.itemType == NKDA_TYPE) {
                NKDAViewHolder nkdaViewHolder;
                if (viewHolder == null || viewHolder.itemType != NKDA_TYPE) {
                    view = layoutInflater.inflate(R.layout.medical_history_nkda, parent, false);
                    nkdaViewHolder = new MedicalHistoryListAdapter.NKDAViewHolder(view);
                    view.setTag(new MedicalHistoryListAdapter.ItemViewHolder(nkdaViewHolder));
                } else {
                    nkdaViewHolder = viewHolder.nkdaViewHolder;
                }

                // Both buttons send clicks to handleNKDAOptionSelected, which tells them apart by
                // view id.
                nkdaViewHolder.yesButton.setOnClickListener((clickedView) -> handleNKDAOptionSelected(clickedView));

                nkdaViewHolder.noButton.setOnClickListener((clickedView) -> handleNKDAOptionSelected(clickedView));

                // Checked in order: a selected NKDA item shows No; otherwise any later allergy
                // selected shows Yes; otherwise a modified item shows Yes and, right after a Yes
                // press, scrolls once. An item neither selected nor modified, with no allergies
                // selected, leaves both buttons as inflated.
                if (nkdaItem.isSelected()) {
                    nkdaViewHolder.toggleOff();
                } else if (!nkdaItem.isSelected() && allergiesCurrentlySelected()) {
                    nkdaViewHolder.toggleOn();
                } else if (nkdaItem.isModified()) {
                    nkdaViewHolder.toggleOn();
                    if (scrollToAllergiesPending) {
                        scrollToAllergiesPending = false;
                        // Posted so the scroll runs after the list has laid out the expanded rows;
                        // the two-argument smoothScrollToPosition moves toward the end while
                        // keeping position conditions.size() + 1 on screen.
                        listView.post(() -> {
                            listView.smoothScrollToPosition(getCount(), conditions.size() + 1);
                        });
                    }
                }
            } else if (item.itemType == CONTENT_TYPE) {
                ContentViewHolder contentViewHolder;
                if (viewHolder == null || viewHolder.itemType != CONTENT_TYPE) {
                    view = layoutInflater.inflate(R.layout.medical_history_content, parent, false);
                    contentViewHolder = new MedicalHistoryListAdapter.ContentViewHolder(view);
                    view.setTag(new MedicalHistoryListAdapter.ItemViewHolder(contentViewHolder));
                } else {
                    contentViewHolder = viewHolder.contentViewHolder;
                }
                contentViewHolder.contentText.setText(item.content.getName());
            }

            return view;
        }

        /**
         * Returns true only when the argument equals HEADER_TYPE, which is 0.
         */
        @Override
        public boolean isItemViewTypePinned(final int position) {
            return (position == getHeaderType());
        }

        /**
         * Yes takes effect at once. No, when later allergies are selected, first asks for
         * confirmation, since accepting clears them; the answer arrives in onPositiveClick or
         * onNegativeClick. The context must be a FragmentActivity for the dialog cast.
         */
        private void handleNKDAOptionSelected(final View view) {
            if (view.getId() == R.id.nkda_yes_button) {
                nkdaOptionSelected(true);
            } else if (view.getId() == R.id.nkda_no_button) {
                if (allergiesCurrentlySelected()) {
                    CustomAlertDialogBuilderParams builderParams = new CustomAlertDialogBuilderParams();
                    builderParams.buildTwoButtonDialog(context.getString(R.string.nkda_cancel_confirmation), R.string.misc_ok,
                            R.string.misc_cancel, false);
                    CustomAlertDialogFragment.showDialog((FragmentActivity) context, NKDA_CANCEL_DIALOG_TAG,
                            builderParams, this);
                } else {
                    nkdaOptionSelected(false);
                }
            }
        }

        /**
         * Yes means the member has allergies, so the NKDA item is unselected; No selects it.
         * Either way the item is marked modified, and notifyDataSetChanged makes getCount
         * re-evaluate, expanding or collapsing the allergy section. Only Yes requests the scroll.
         */
        private void nkdaOptionSelected(final boolean yesOption) {
            nkdaItem.setSelected(!yesOption);
            nkdaItem.setModified(true);
            scrollToAllergiesPending = yesOption;
            notifyDataSetChanged();
        }

        /**
         * Cancel leaves nkdaItem unchanged; redrawing rebinds the NKDA row from it so the row
         * again shows the earlier choice.
         */
        @Override
        public void onNegativeClick(final int position) {
            listView.invalidateViews();
        }

        /**
         * Confirmed No: clears the other allergies first so getCount sees none selected, then
         * selects the NKDA item, collapsing the section.
         */
        @Override
        public void onPositiveClick(final int position) {
            unSelectAllAllergies();
            nkdaOptionSelected(false);
        }

        /**
         * Clears the selected flag on every allergy after index 0, keeping the NKDA item, then
         * clears the list's checked state for positions conditions.size() + 1 through
         * conditions.size() + allergies.size() + 1. With 3 conditions and 2 allergies that is
         * positions 4 to 6.
         */
        private void unSelectAllAllergies() {
            for (int i = 1; i < allergies.size(); i++) {
                allergies.get(i).setSelected(false);
            }

            for (int i = 0; i <= allergies.size(); i++) {
                listView.setItemChecked(conditions.size() + i + 1, false);
            }
        }
    }
}
