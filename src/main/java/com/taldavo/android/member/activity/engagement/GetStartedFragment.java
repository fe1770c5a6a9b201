/*
 * Lets a member choose who a visit is for (themselves, an existing dependent, or a new dependent
 * added through another screen), confirm a callback phone number, optionally add guest email
 * fields for a video visit, and pick a visit modality, then hands these choices to the hosting
 * activity through GetStartedListener. newInstance packs the provider-derived flags and lists into
 * arguments, and onCreate unpacks them and builds both adapters. onCreateView then wires the
 * views, restores saved selections and guest fields, and sets up the two lists. The continue
 * button runs validate and then either doContinue or the long-wait dialog, whose choice also ends
 * in doContinue. The dependent, selectedModality, normalizedPhoneNumber and invitesLeft fields are
 * shared by the click handlers, and both lists add a non-selectable header, so adapter positions
 * are one less than list positions.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.dependent.AddDependentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.states.State;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.ModalityListAdapter;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The hosting activity is taken as the GetStartedListener in onAttach, and doContinue reports the
 * final selection to it.
 */
public class GetStartedFragment extends TrackingFragment {

    protected static final String LOG_TAG = GetStartedFragment.class.getName();
    /**
     * Saved-state key for the modality adapter position, read back in onCreateView before
     * setupVisitModality runs.
     */
    private static final String KEY_CHECKED_VISIT_MODALITY = "checkedVisitModality";
    protected static final String DEPENDENTS = "dependents";
    protected static final String AVAILABLE_MODALITIES = "availableModalities";
    private static final String LONG_WAIT_TIMES_DIALOG_TAG = "long_wait_times";
    // keys for saved instance state
    private static final String KEY_GUEST_EMAILS = "guestEmails";
    private static final String KEY_RECENTLY_ADDED_DEPENDENTS = "recentlyAddedDependents";
    private static final String KEY_CHECKED_DEPENDENT = "checkedDependent";
    private static final String KEY_SHOW_FIRST_AVAILABLE = "showFirstAvailable";
    private static final String ON_DEMAND_SELECTED_VISIT_MODALITY = "onDemandSelectedVisitModality";
    protected static final String DEPENDENT = "dependent";
    private static final String PROVIDER_BUSY = "providerBusy";
    private static final String MATCH_MAKER_FLOW = "matchMakerFlow";
    /**
     * Argument key; it holds the same string as KEY_SHOW_FIRST_AVAILABLE, but the two are used in
     * different bundles.
     */
    private static final String SHOW_FIRST_AVAILABLE = "showFirstAvailable";
    protected static final String CAN_PROVIDER_PRESCRIBE = "canProviderPrescribe";
    private Dependents dependents;
    private boolean matchMakerFlow;
    private Button continueBtn;
    private ListView listView;
    private ListView visitModalityListView;
    private DependentsAdapter dependentsAdapter;
    private ModalityListAdapter modalitiesAdapter;
    /**
     * Adapter position of the chosen who-row, without the list header; -1 means nothing has been
     * chosen yet.
     */
    private int dependentCheckedPosition;
    /**
     * Adapter position in the modality list, without its header; it stays 0 unless a preselected
     * modality matches or a saved value is restored.
     */
    private int visitModalityCheckedPosition;
    private EditText phoneNumberEditText;
    private TextView phoneNumberLabel;
    private ArrayList<Dependent> recentlyAddedDependents;
    private TextView inviteGuestAction;
    private ViewGroup inviteGuestEmails;
    private View inviteGuestInfo;
    private View inviteGuestsLayout;
    /**
     * Remaining guest invites. It is -1 until onCreateView copies the configured maximum when
     * invites are enabled, drops by one per added field, and rises again when fields are removed.
     */
    private int invitesLeft = -1;
    private View visitModalityRxNoticeLayout;
    private View visitSingleModalityRxNoticeLayout;
    private TextView visitModalityRxNotice;
    private TextView visitSingleModalityRxNotice;
    private TextView visitModalityPhoneCallText;
    private TextView firstAvailableDesc;
    private boolean showFirstAvailable;
    private boolean showPhonePromptLongWait;

    // ArrayList of the allowed modalities
    private ArrayList<Modality> availableModalities;

    // listener
    GetStartedListener getStartedListener;

    private boolean bAllowGuestInvites;

    private ArrayList<String> guestEmails;

    private Modality selectedModality; // show which option is chosen
    private Dependent dependent; // the selected dependent passed to onGetStartedContinue, null for 'Me'
    private PhoneNumberFormatter phoneFormatter;
    String normalizedPhoneNumber; // gets back phone number normalized with correct formatting for current locale

    /**
     * True when the provider had two or more members waiting when the fragment was created; it is
     * one of the triggers for the long-wait prompt.
     */
    private boolean isProviderBusy;

    /**
     * Modality requested by the caller; onCreate matches it by name to set the initial modality
     * position.
     */
    private Modality onDemandSelectedVisitModality;

    private boolean canProviderPrescribe;

    private LinearLayout modalityLayout;

    /**
     * Same as the full factory, with no preselected modality.
     */
    public static GetStartedFragment newInstance(Provider provider, OnDemandSpecialty selectedSpecialty, Dependents dependents, boolean showFirstAvailable, ArrayList<Modality> availableModalities) {
        return newInstance(provider, selectedSpecialty, dependents, showFirstAvailable, availableModalities, null);
    }

    public static GetStartedFragment newInstance(Provider provider, OnDemandSpecialty selectedSpecialty, Dependents dependents, boolean showFirstAvailable, ArrayList<Modality> availableModalities, Modality selectedModality) {
        GetStartedFragment fragment = new GetStartedFragment();
        Bundle args = new Bundle();

        args.putParcelable(DEPENDENTS, dependents);
        // A flow with no specific provider but a chosen specialty counts as the match-maker flow,
        // which changes the timeline image and the prescription notice rule.
        args.putBoolean(MATCH_MAKER_FLOW, provider == null && selectedSpecialty != null);
        args.putBoolean(SHOW_FIRST_AVAILABLE, showFirstAvailable);
        args.putParcelableArrayList(AVAILABLE_MODALITIES, availableModalities);
        // With no provider this is false, so outside the match-maker flow the prescription notice
        // stays hidden.
        args.putBoolean(CAN_PROVIDER_PRESCRIBE, provider != null && provider.isCanPrescribe());
        // Long wait times if wait room count of 2 or more.
        args.putBoolean(PROVIDER_BUSY, provider != null && provider.getWaitingRoomCount() >= 2);
        // This is stored even when null, so the key is present for every fragment made by
        // newInstance and onCreate then reads null.
        args.putParcelable(ON_DEMAND_SELECTED_VISIT_MODALITY, selectedModality);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtil.d(LOG_TAG, "onAttach called");
        // If the activity does not implement the interface, the cast exception is swallowed and
        // getStartedListener is left null.
        try {
            getStartedListener = (GetStartedListener) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.d(LOG_TAG, "onCreate called");
        super.onCreate(savedInstanceState);
        // The formatter follows the supported locale and is later used to display, validate and
        // normalize the phone number.
        phoneFormatter = PhoneNumberFormatter.getInstanceForLocale(Utils.getSupportedLocale(getContext()));
        Bundle bundle = getArguments();
        // get the dependents
        dependents = bundle.getParcelable(DEPENDENTS);
        matchMakerFlow = bundle.getBoolean(MATCH_MAKER_FLOW);
        showFirstAvailable = bundle.getBoolean(SHOW_FIRST_AVAILABLE);

        isProviderBusy = bundle.getBoolean(PROVIDER_BUSY);
        // Get the available modalities
        availableModalities = bundle.getParcelableArrayList(AVAILABLE_MODALITIES);
        canProviderPrescribe = bundle.getBoolean(CAN_PROVIDER_PRESCRIBE, false);

        // A resource flag that must be true for the long-wait phone prompt to appear at all.
        showPhonePromptLongWait = getResources().getBoolean(R.bool.show_phone_prompt_long_wait);

        if (bundle.containsKey(ON_DEMAND_SELECTED_VISIT_MODALITY)) {
            onDemandSelectedVisitModality = bundle.getParcelable(ON_DEMAND_SELECTED_VISIT_MODALITY);
        } else {
            onDemandSelectedVisitModality = null;
        }

        // Cleared first so that only a saved state, not a stale instance value, can supply
        // recently added dependents.
        recentlyAddedDependents = null;

        // check if we have saved instance to reselect 'create dependent', etc...
        if (savedInstanceState != null) {
            // Dependents added through AddDependentActivity are not in the arguments, so they come
            // back from saved state to survive recreation.
            recentlyAddedDependents = savedInstanceState.getParcelableArrayList(KEY_RECENTLY_ADDED_DEPENDENTS);
        }

        // put "Me" plus existing dependents on top
        ArrayList<Dependent> addedDependents = new ArrayList<Dependent>();
        // Existing dependents are added first, followed by any restored additions, so the order
        // matches what the user saw before.
        if (dependents != null && dependents.getExisting() != null) {
            addedDependents.addAll(dependents.getExisting());
        }

        // add any saved dependent additions
        if (recentlyAddedDependents != null) {
            addedDependents.addAll(recentlyAddedDependents);
        }

        // check if we need to add 'Me'
        if (dependents != null && dependents.getMember() != null) {
            // The member is copied into a Dependent so it can share the adapter with real
            // dependents.
            Dependent meMember = new Dependent(dependents.getMember());
            // clear the dob so this entry is shown as 'Me'
            meMember.setDob(null);
            // 'Me' always becomes adapter position 0, which is what dependentAt and the click
            // handler test for.
            addedDependents.add(0, meMember);
            // A null dependent stands for 'Me' in the listener callback.
            dependent = null; // force selection of item
        } else if (!addedDependents.isEmpty()) {
            // With no member entry, the first dependent becomes the default selection.
            dependent = addedDependents.get(0);
        }

        // if we allow dependent addition
        if (dependents != null) {
            // add an empty object out here to represent 'add dependent'
            Dependent addDependent = new Dependent();
            // The trailing entry has a null id, and both the adapter and the click handler
            // recognise it that way. For example, a member with two dependents gives the list [Me,
            // A, B, placeholder] with a count of 4.
            addedDependents.add(addDependent);
        }

        dependentsAdapter = new DependentsAdapter(getActivity(), addedDependents);
        modalitiesAdapter = new ModalityListAdapter(getActivity(), availableModalities);
        // Guest invites are shown only when the installation allows multiple video participants.
        bAllowGuestInvites = MemberAppData.getInstance().getInstallationConfiguration().isEnableMultipleVideoParticipants();

        // Default the selected modality to selectedModality if not null
        if (onDemandSelectedVisitModality != null) {
            // find index of object in the list
            for (int i = 0; i < availableModalities.size(); i++) {
                // The name is matched without regard to case. If nothing matches, the position
                // keeps its default of 0, so the first modality is selected.
                if (availableModalities.get(i).getName().equalsIgnoreCase(onDemandSelectedVisitModality.getName())) {
                    visitModalityCheckedPosition = i;
                    break;
                }
            }
        }
    }

    /**
     * Add an email address
     */
    private void addGuestEmail(String emailAddress) {

        // Each guest gets its own single-line email field inside inviteGuestEmails, and
        // getGuestEmails and validateGuestEmails later read those children back in order.
        LogUtil.d(LOG_TAG, "adding guest email field");

        // create a row for a new email and make it cancelable
        final EditText guestEmailField = new EditText(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.interline_margin_form);
        layoutParams.topMargin = margin;
        // A generated id lets the framework save and restore the field's text and focus.
        guestEmailField.setId(View.generateViewId());
        guestEmailField.setLayoutParams(layoutParams);
        guestEmailField.setMaxLines(1);
        guestEmailField.setSingleLine();
        guestEmailField.setTextAppearance(getActivity(), R.style.TextAppearance_TaldaVo_Medium);
        guestEmailField.setHint(R.string.get_started_invite_guest_email_hint);
        guestEmailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // the 'X' drawable that removes the field
        final Drawable x = getResources().getDrawable(android.R.drawable.presence_offline);
        x.setBounds(0, 0, x.getIntrinsicWidth(), x.getIntrinsicHeight());
        guestEmailField.setCompoundDrawables(null, null, x, null);
        // make it so if the 'X' drawable is touched that field is removed
        guestEmailField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Index 2 of getCompoundDrawables is the right-hand drawable; without it there is
                // nothing to hit-test.
                if (guestEmailField.getCompoundDrawables()[2] == null ) {
                    return false;
                }

                // The removal is checked only on finger release, so a press or drag does not
                // remove the field.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                // A touch counts as a hit on the icon when it lands within the icon's width of the
                // right padding. For example, with a width of 600, right padding of 20 and an icon
                // 40 wide, any x above 540 removes the field.
                if (event.getX() > guestEmailField.getWidth() - guestEmailField.getPaddingRight()
                        - x.getIntrinsicWidth()) {
                    // A field showing a validation error is not removed by tapping the icon.
                    if (guestEmailField.getError() == null) {
                        inviteGuestEmails.removeView(guestEmailField);
                        // Removing a field gives its invite back and shows the action again, since
                        // at least one invite is now free.
                        ++invitesLeft;
                        inviteGuestAction.setVisibility(View.VISIBLE);
                        // With no fields left, the action label goes back from 'another' to the
                        // first-invite wording.
                        if (inviteGuestEmails.getChildCount() == 0) {
                            inviteGuestAction.setText(R.string.get_started_invite_guest_action);
                        }
                    }
                }
                return false; // don't swallow event
            }

        });

        // Null or empty input gives a blank field; a non-empty address is a restored or saved
        // guest.
        if (!TextUtils.isEmpty(emailAddress)) {
            guestEmailField.setText(emailAddress);
        }
        inviteGuestEmails.addView(guestEmailField);
        // keep track of how many invites are left
        --invitesLeft;
        // When invitesLeft reaches 0, the next tap on the invite action shows the limit dialog
        // instead of adding a field.
        LogUtil.d(LOG_TAG, "Decremented invitesLeft = " + invitesLeft);
        inviteGuestAction.setVisibility(View.VISIBLE);
        inviteGuestAction.setText(R.string.get_started_invite_guest_action_another);
        MemberAppData.getInstance().getEventTrackerCollection().trackInvitationEmailAdded();
        // Show the keyboard and focus on the new email field.
        guestEmailField.postDelayed(new Runnable() {
            // Focus is requested after a 500 ms delay, which lets the new field be laid out first,
            // and an accessibility focus event is sent so screen readers announce it.
            @Override
            public void run() {
                LogUtil.d(LOG_TAG, "requestFocus on guest email field");
                guestEmailField.requestFocus();
                guestEmailField.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, 500);
        Utils.showKeyboard(getActivity());
    }

    /**
     * Saves the added dependents, the selections and the entered guest emails
     * @param savedState
     */
    @Override
    public void onSaveInstanceState(Bundle savedState) {
        // getGuestEmails may return null here when there are no fields, in which case nothing is
        // restored.
        super.onSaveInstanceState(savedState);
        savedState.putParcelableArrayList(KEY_RECENTLY_ADDED_DEPENDENTS, recentlyAddedDependents);
        savedState.putInt(KEY_CHECKED_DEPENDENT, dependentCheckedPosition);
        savedState.putStringArrayList(KEY_GUEST_EMAILS, getGuestEmails());
        savedState.putInt(KEY_CHECKED_VISIT_MODALITY, visitModalityCheckedPosition);
    }

    /**
     * Create the ui and get access to all of the fields
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(LOG_TAG, "onCreateView called");

        // The title is set on the activity each time the view is created.
        getActivity().setTitle(R.string.get_started_title);
        View view = inflater.inflate(R.layout.get_started_fragment, container, false);

        // The match-maker flow uses a different step image in the timeline.
        if (matchMakerFlow) {
            ((ImageView) view.findViewById(R.id.engagement_timeline_image)).setImageResource(R.drawable.img_intaketimeline_oncall_step_1);
        }

        if (showFirstAvailable) {
            // show the first available description
            firstAvailableDesc = (TextView) view.findViewById(R.id.get_started_first_available_text);
            firstAvailableDesc.setVisibility(View.VISIBLE);
        }

        phoneNumberLabel = (TextView) view.findViewById(R.id.get_started_phone_number_label);
        phoneNumberEditText = (EditText) view.findViewById(R.id.get_started_phone_number_text);
        listView = (ListView) view.findViewById(R.id.get_started_list);
        continueBtn = (Button) view.findViewById(R.id.get_started_ContinueBtn);
        visitModalityListView = (ListView) view.findViewById(R.id.visit_modality_selection_list);
        visitModalityPhoneCallText = (TextView) view.findViewById(R.id.visit_modality_phone_call_text);
        inviteGuestsLayout = view.findViewById(R.id.get_started_invite_guest_layout);
        visitModalityRxNoticeLayout = view.findViewById(R.id.visit_modality_rx_notice_layout);
        visitSingleModalityRxNoticeLayout = view.findViewById(R.id.visit_single_modality_rx_notice_layout);
        // Both notice layouts contain a TextView with the same id, so each is looked up inside its
        // own layout rather than from the root view.
        visitModalityRxNotice = (TextView) visitModalityRxNoticeLayout.findViewById(R.id.visit_modality_rx_notice);
        visitSingleModalityRxNotice = (TextView) visitSingleModalityRxNoticeLayout.findViewById(R.id.visit_modality_rx_notice);
        inviteGuestEmails = (ViewGroup) view.findViewById(R.id.get_started_invite_guest_emails);

        modalityLayout = (LinearLayout) view.findViewById(R.id.visit_modality_layout);

        // setup currently selected dependent position
        dependentCheckedPosition = -1;
        // A saved position of -1 means the user had picked nothing, so the dependent chosen in
        // onCreate is kept.
        if (savedInstanceState != null) {
            dependentCheckedPosition = savedInstanceState.getInt(KEY_CHECKED_DEPENDENT, -1);
            if (dependentCheckedPosition != -1) {
                dependent = dependentAt(dependentCheckedPosition);
            }
        }
        // setupList may replace the restored position with 0 when there is only one real entry.
        setupList(dependentCheckedPosition);
        setupView();
        // for hi-contrast
        AccessibilityHelper.applyButtonBackground(getContext(),continueBtn, R.drawable.btn_green_hi_contrast);
        continueBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (validate()) {
                    // The long-wait prompt appears only when the resource flag is on, the provider
                    // is busy or first-available is shown, video is selected, and exactly video
                    // and phone are offered, so switching to phone is a real option.
                    if (showPhonePromptLongWait
                            && (isProviderBusy || showFirstAvailable)
                            && selectedModality.isVideo()
                            && isModalityVideoAndPhoneOnly()) {
                        showLongWaitTimeDialog();
                    } else {
                        doContinue();
                    }
                }
            }
        });

        // if guest invites are enabled allow guest emails
        if (bAllowGuestInvites) {
            // The budget is reset to the configured maximum before any restored fields are
            // re-added, and each re-added field then takes one invite.
            invitesLeft = MemberAppData.getInstance().getInstallationConfiguration().getMaxVideoInvites();
            inviteGuestAction = (TextView) view.findViewById(R.id.get_started_invite_guest_action);
            inviteGuestAction.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no invites left, a dialog naming the configured maximum is shown
                    // instead of adding a field.
                    if (invitesLeft == 0) {
                        int maxVideoInvites = MemberAppData.getInstance().getInstallationConfiguration().getMaxVideoInvites();
                        String message = getString(R.string.get_started_invite_guest_limit_reached, maxVideoInvites);
                        CustomAlertDialogFragment.showSimpleDialog(getActivity(), "maxInvitesReachedDialogTag", message );
                    } else {
                        addGuestEmail(null);
                    }
                }
            });
            inviteGuestInfo = view.findViewById(R.id.get_started_invite_guest_image);
            inviteGuestInfo.setOnClickListener(v -> {
                MemberAppData.getInstance().getEventTrackerCollection().trackInfoButtonClick("Invite Guest");
                showInviteGuestInfo();
            });
            // restore the saved guest emails
            if (savedInstanceState != null) {
                // The instance field is overwritten only when there is saved state. Otherwise it
                // keeps the list stored by an earlier doContinue, so guest fields reappear when
                // the view is rebuilt.
                guestEmails = savedInstanceState.getStringArrayList(KEY_GUEST_EMAILS);
            }

            if (guestEmails != null) {
                LogUtil.d(LOG_TAG, "have guestEmails, size = " + guestEmails.size());
                for (String guestEmail : guestEmails) {
                    addGuestEmail(guestEmail);
                }
            }
        } else { // else hide the guest emails layout
            // Without guest invites the section is hidden, and inviteGuestAction and
            // inviteGuestInfo are never looked up.
            inviteGuestsLayout.setVisibility(View.GONE);
        }

        if (savedInstanceState != null) {
            // Defaults to 0 if the key is missing; it must be read before setupVisitModality,
            // which checks this position.
            visitModalityCheckedPosition = savedInstanceState.getInt(KEY_CHECKED_VISIT_MODALITY, 0);
        }
        setupVisitModality();
        return view;
    }

    /**
     * True only for a list of exactly two entries that contains both the video and the phone
     * modality.
     */
    private boolean isModalityVideoAndPhoneOnly() {
        return availableModalities.size() == 2
                && availableModalities.contains(Modality.VIDEO_MODALITY)
                && availableModalities.contains(Modality.PHONE_MODALITY);
    }

    /**
     * Collects the entered guest email addresses, or null if there are no fields
     */
    private ArrayList<String> getGuestEmails() {
        // Returns null when there are no fields. When there are fields, it returns a possibly
        // empty list that skips blank ones.
        if (inviteGuestEmails == null || inviteGuestEmails.getChildCount() <= 0 ) {
            return null;
        }

        // add each of the email addresses from the fields
        ArrayList<String> guestEmails = new ArrayList<String>();
        for (int i = 0; i < inviteGuestEmails.getChildCount(); ++i ) {

            EditText guestEmailField = (EditText) inviteGuestEmails.getChildAt(i);
            if (guestEmailField != null && guestEmailField.getText().length() > 0) {
                String email = guestEmailField.getText().toString();
                // Addresses are lowercased and trimmed, so validateGuestEmails finds duplicates
                // that differ only by case or surrounding spaces.
                guestEmails.add(email.toLowerCase().trim());
            }
        }
        return guestEmails;
    }

    private void doContinue() {
        // The list is kept in the field as well, so a rebuilt view can restore the fields in
        // onCreateView.
        guestEmails = getGuestEmails();
        // A null dependent means 'Me'. normalizedPhoneNumber was set by the validate call that
        // preceded this.
        getStartedListener.onGetStartedContinue(dependent, normalizedPhoneNumber, guestEmails, selectedModality);
    }

    private void handleLongWaitDialogClick(Modality selectedModality) {
        // Applies the modality chosen in the long-wait dialog as if it had been picked in the
        // list, then continues without validating again.
        this.selectedModality = selectedModality;
        visitModalityCheckedPosition = modalitiesAdapter.getPosition(selectedModality);
        // Position parameter needs the header count added
        visitModalityListView.setItemChecked(visitModalityCheckedPosition + visitModalityListView.getHeaderViewsCount(), true);
        // Only a switch to phone needs the views updated; choosing video keeps the current video
        // views.
        if (selectedModality.isPhone()) {
            setPhoneModalityViews(rxNoticeVisibility());
        }
        doContinue();
    }

    /**
     * Inserts a newly added dependent before the 'add dependent' item and selects it.
     */
    public void addDependent(Dependent added) {
        // Adding a header wraps the adapter in a HeaderViewListAdapter, so the DependentsAdapter
        // has to be unwrapped to insert into it.
        DependentsAdapter adapter = (DependentsAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        // insert the new dependent before 'add dependent'
        int addDependentIdx = adapter.getCount() - 1;
        adapter.insert(added, addDependentIdx);
        dependent = added;
        // select the added dependent.
        // Note the plus one to handle header
        listView.setItemChecked(addDependentIdx + 1, true);
        // The adapter position is stored without the header offset, matching how the click handler
        // and saved state use it.
        dependentCheckedPosition = addDependentIdx;
        // refresh the list
        adapter.notifyDataSetChanged();

        // keep track of recently added dependents
        if (recentlyAddedDependents == null) {
            // Recently added dependents are kept so onCreate can rebuild them from saved state.
            recentlyAddedDependents = new ArrayList<Dependent>();
        }
        // keeping track of additions allows us to restore them, etc...
        recentlyAddedDependents.add(added);
    }

    // In the event the user backs out of Add Dependent screen without completing adding a Dependent
    //  restore the previous selection (if any)
    public void resetSelectedPos() {
        // Used when adding a dependent ends without one, so the row checked before the placeholder
        // was tapped is restored.
        DependentsAdapter adapter = (DependentsAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter();
        // The placeholder click does not change dependentCheckedPosition, so this still holds the
        // earlier choice and gets its dependent back.
        if (dependentCheckedPosition != -1) {
            listView.setItemChecked(dependentCheckedPosition + listView.getHeaderViewsCount(), true);
            dependent = dependentAt(dependentCheckedPosition);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {

        // A successful result carries the new dependent; an OK result without one is treated like
        // a cancel.
        if (requestCode == Constants.CHOOSE_WHO_REQUEST && resultCode == Activity.RESULT_OK) {
            Dependent dependent = result.getParcelableExtra(DEPENDENT);
            if (dependent != null) {
                addDependent(dependent);
            } else {
                resetSelectedPos();
            }
        }

        if (requestCode == Constants.CHOOSE_WHO_REQUEST && resultCode == Activity.RESULT_CANCELED) {
            resetSelectedPos();
        }

        // finish this activity
        if (requestCode == Constants.CHOOSE_WHO_REQUEST && resultCode == Activity.RESULT_FIRST_USER) {
            // RESULT_FIRST_USER from the add-dependent screen closes the whole host activity.
            getActivity().finish();
        }
    }

    /**
     * Sets up the list of the member and dependents
     * @param checkedPosition
     */
    private void setupList(int checkedPosition) {
        // Adds the who-list header and adapter, preselects the single entry when there is only
        // one, and handles row taps.
        LogUtil.d(LOG_TAG, "setupList called");

        final View header = getLayoutInflater().inflate(R.layout.get_started_list_header, null);
        // The header is not selectable, and it shifts every list position up by one compared to
        // the adapter.
        listView.addHeaderView(header, null, false);
        listView.setAdapter(dependentsAdapter);
        // if the member has only themselves as dependents select the item by default
        if (dependentsAdapter.getCount() <= 2) { // including 'add dependents'
            dependentCheckedPosition = 0;
            listView.setItemChecked(dependentCheckedPosition + listView.getHeaderViewsCount(), true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                LogUtil.d(LOG_TAG, "lisView onItemClick called");
                // Rows draw their own check state, so the adapter is refreshed on each tap.
                dependentsAdapter.notifyDataSetChanged(); // force refresh ui
                // remember the header row
                int i = position - 1;
                // position - 1 removes the single header row to give the adapter index.
                dependent = dependentsAdapter.getItem(i);
                // if this is the 'add dependent' item
                if (i != 0 && i == dependentsAdapter.getCount() - 1 && dependent.getId() == null) {
                    // launch the AddDependent activity
                    Intent addDependent = AddDependentActivity.makeIntent(getActivity(), true);
                    // dependentCheckedPosition is left unchanged here, which lets resetSelectedPos
                    // restore the previous choice if no dependent is added.
                    startActivityForResult(addDependent, Constants.CHOOSE_WHO_REQUEST);
                    // The result arrives in onActivityResult, which sets dependent through
                    // addDependent or resetSelectedPos.
                    dependent = null;
                // if this is self
                } else if (i == 0 && dependents.getMember() != null) {
                    // Row 0 is 'Me' only when a member entry exists; otherwise row 0 is a real
                    // dependent and is kept.
                    dependent = null;
                    setDependentCheckedPosition(i);
                } else {
                    setDependentCheckedPosition(i);
                }
            }
        });
    }

    private void setDependentCheckedPosition(int position) {
        dependentCheckedPosition = position;
    }

    // Returns the dependent at the adapter position, or null for 'Me'.
    private Dependent dependentAt(int position) {
        // Position 0 maps to null only when onCreate inserted a 'Me' row; otherwise it returns the
        // adapter item.
        if (position == 0 && dependents != null && dependents.getMember() != null) {
            return null;
        }
        return dependentsAdapter.getItem(position);
    }

    private void setupView() {
        // Prefills the member's stored phone number and validates the field whenever it loses
        // focus.
        LogUtil.d(LOG_TAG, "setupView called");
        // set default phone number
        Member member = MemberAppData.getInstance().getMemberInfo();
        // When the member or their number is missing, the field is left empty.
        String phoneNumber = (member != null && member.getPhoneNumber() != null) ? member.getPhoneNumber() : null;
        if (phoneNumber != null) {
            // The stored digits are formatted for display in the current locale.
            phoneNumberEditText.setText(phoneFormatter.displayStringForDigits(phoneNumber));
        }

        phoneNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On losing focus, an empty-field check runs first, followed by a phone-format
                // check that sets or clears the label error.
                if (!hasFocus) {
                    // handle empty field
                    Utils.validateHasText(getActivity(), (EditText) view, R.string.get_started_phoneNumber_text, 1);
                    // make sure we have a valid phone
                    String phoneNumber = phoneNumberEditText.getText().toString();
                    if( !phoneFormatter.isValidPhoneNumber(phoneNumber, false) ) {
                        String error = getString(R.string.get_started_phoneNumber_text);
                        Utils.setError(phoneNumberEditText, phoneNumberLabel, error, false);
                    } else {
                        Utils.clearError(phoneNumberEditText, phoneNumberLabel);
                    }
                }
            }
        });
    }

    /**
     * Returns the visibility for the prescription notice and, as a side effect, fills both notice
     * texts with the member's state code.
     */
    private int rxNoticeVisibility() {
        LogUtil.d(LOG_TAG, "rxNoticeVisibility called");
        int visibility = View.GONE;
        final State memberState = MemberAppData.getInstance().getMemberInfo().getState();
        // Without a state, the notice stays hidden and its texts are not updated.
        if (memberState == null) {
            LogUtil.e(LOG_TAG, "Member state is null for rx visibility", new NullPointerException());
            return visibility;
        }
        // The notice is shown only when a prescription is possible in this flow and the member's
        // state does not support prescriptions for phone visits.
        if ((matchMakerFlow || canProviderPrescribe)
                && memberState.isUnsupportedRxForPhoneVisits()) {
            visibility = View.VISIBLE;
        }
        visitModalityRxNotice.setText(
                Utils.formatMessage(
                        getContext(),
                        getString(R.string.visit_modality_phone_call_rx_notice),
                        memberState.getCode()));
        visitSingleModalityRxNotice.setText(
                Utils.formatMessage(
                        getContext(),
                        getString(R.string.visit_single_modality_phone_call_rx_notice),
                        memberState.getCode()));
        return visibility;
    }

    /**
     * Video hides every phone-only notice and restores the follow-up label.
     */
    private void setVideoModalityViews() {
        // Hide the prescription notice
        visitModalityRxNoticeLayout.setVisibility(View.GONE);
        visitSingleModalityRxNoticeLayout.setVisibility(View.GONE);
        visitModalityPhoneCallText.setVisibility(View.GONE);
        phoneNumberLabel.setText(R.string.get_started_follow_up);
        inviteGuestsLayout.setVisibility(bAllowGuestInvites ? View.VISIBLE : View.GONE);
        // When invites are disabled, any guest fields are cleared.
        if (!bAllowGuestInvites) {
            inviteGuestEmails.removeAllViews();
        }
    }

    private void setPhoneModalityViews(int visibility) {
        // A separate single-modality notice is used when the modality list is hidden because only
        // one modality is offered.
        if (availableModalities.size() > 1) {
            visitModalityRxNoticeLayout.setVisibility(visibility);
        } else {
            visitSingleModalityRxNoticeLayout.setVisibility(visibility);
        }
        visitModalityPhoneCallText.setVisibility(View.VISIBLE);
        phoneNumberLabel.setText(R.string.visit_modality_phone_label);
        inviteGuestsLayout.setVisibility(View.GONE);
        // Removed fields give their invites back before being cleared. For example, with 1 invite
        // left and 2 fields, invitesLeft becomes 3.
        invitesLeft += inviteGuestEmails.getChildCount();
        inviteGuestEmails.removeAllViews();
    }

    /**
     * Chat hides both notices and the phone-call text, uses the follow-up label and drops guest
     * fields the same way phone does.
     */
    private void setChatModalityViews() {
        visitModalityRxNoticeLayout.setVisibility(View.GONE);
        visitSingleModalityRxNoticeLayout.setVisibility(View.GONE);
        visitModalityPhoneCallText.setVisibility(View.GONE);
        phoneNumberLabel.setText(R.string.get_started_follow_up);
        inviteGuestsLayout.setVisibility(View.GONE);
        invitesLeft += inviteGuestEmails.getChildCount();
        inviteGuestEmails.removeAllViews();
    }

    private void setupVisitModality() {
        LogUtil.d(LOG_TAG, "setupVisitModality called");
        // Visibility is computed once here and reused by the click listener, so it reflects the
        // member state at setup time.
        final int visibility = rxNoticeVisibility();

        final View header = getLayoutInflater().inflate(R.layout.get_started_visit_modality_header, null);
        // The header is not selectable and shifts list positions by getHeaderViewsCount.
        visitModalityListView.addHeaderView(header, null, false);
        visitModalityListView.setAdapter(modalitiesAdapter);
        visitModalityListView.setItemChecked(visitModalityCheckedPosition + visitModalityListView.getHeaderViewsCount(), true);
        // The checked position comes from the caller's match or from saved state, and 0 by
        // default.
        selectedModality = (Modality) modalitiesAdapter.getItem(visitModalityCheckedPosition);

        // Set the views for the default modality
        LogUtil.d(LOG_TAG, "modality selected by default " + selectedModality);
        // No branch for video, so the views stay as inflated when video is the default.
        if (selectedModality.isPhone()) {
            setPhoneModalityViews(visibility);
        } else if (selectedModality.isChat()) {
            setChatModalityViews();
        }

        // Hide modality view if only offering one
        if (availableModalities.size() <= 1) {
            // A single modality leaves nothing to choose, so the whole section is hidden while
            // selectedModality still holds that one entry.
            modalityLayout.setVisibility(View.GONE);
        }

        visitModalityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long l) {
                LogUtil.d(LOG_TAG, "phoneVisitModalityLisView onItemClick called");
                // Remember the header row
                int i = position - visitModalityListView.getHeaderViewsCount();
                // The stored position is the adapter index, matching what onSaveInstanceState
                // saves and setupVisitModality restores.
                visitModalityCheckedPosition = i;
                selectedModality = (Modality) modalitiesAdapter.getItem(i);
                // Update the prescription notice text if needed
                if (selectedModality.isPhone()) {
                    setPhoneModalityViews(visibility);
                } else if (selectedModality.isChat()) {
                    setChatModalityViews();
                } else { // Video
                    setVideoModalityViews();
                }
            }
        });
    }

    private boolean validate() {
        // Fails when nothing is checked, or when the checked list row is the last one, the
        // add-dependent placeholder, and dependents can be added. getCount includes the header, so
        // [header, Me, A, placeholder] gives 4 and a checked position of 3 fails. A count of 2 is
        // exempt.
        if (listView.getCheckedItemCount() == 0 ||
                (listView.getCount() != 2 && listView.getCheckedItemPosition() == listView.getCount() - 1 && dependents.isCanAddDependents())
                ) {
            CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
            params.buildOneButtonDialog(R.string.get_started_member_selection_required, R.string.misc_ok, true);
            CustomAlertDialogFragment.showDialog(getActivity(), "member_select", params, null);
            return false;
        } else {
            // First validate the phone number
            String phoneNumber = phoneNumberEditText.getText().toString();
            // The phone number is checked before the guest emails, and validation stops at the
            // first failure.
            if( !phoneFormatter.isValidPhoneNumber(phoneNumber, false) ) {
                String error = getString(R.string.get_started_phoneNumber_text);
                Utils.setError(phoneNumberEditText, phoneNumberLabel, error, true);
                return false;
            } else {
                // The stored value is the normalized raw number, not the text as displayed in the
                // field.
                phoneNumber = phoneFormatter.normalizedRawPhoneNumberForDigits(phoneNumber);
            }
            // if that was valid continue
            normalizedPhoneNumber = phoneNumber;
            // Set only after validation succeeds, so doContinue never sees an unvalidated number
            // through this path.
            Utils.clearError(phoneNumberEditText, phoneNumberLabel);
        }
        // Selection and phone must pass before guest emails are checked.
        return validateGuestEmails();
    }

    /**
     * Validate all of the guest emails
     * @return
     */
    private boolean validateGuestEmails() {

        // no guest email fields container
        if (inviteGuestEmails == null) {
            // The container is null only before onCreateView has run, and in that case there is
            // nothing to check.
            return true;
        }

        final int count = inviteGuestEmails.getChildCount();
        // nothing to validate if we have no fields
        if (count == 0) {
            return true;
        }
        // check each of the email addresses from the fields
        for (int i = 0; i < count; ++i ) {
            // make sure valid
            EditText guestEmailField = (EditText) inviteGuestEmails.getChildAt(i);
            // Blank fields are skipped here and also left out by getGuestEmails, so they are
            // simply ignored.
            if (guestEmailField != null && guestEmailField.getText().length() > 0) {
                // Stops at the first invalid address, leaving that field's error for the user to
                // fix.
                if ( !Utils.validateEmail(getActivity(), guestEmailField, R.string.enrollment_validation_email) ) {
                    return false;
                }
            }
        }

        // when we get here we assume we have a list of valid emails
        List<String> guestEmails = getGuestEmails();
        Set<String> guestEmailsSet = new HashSet<>(guestEmails);
        if (guestEmailsSet.size() < guestEmails.size()) {
            CustomAlertDialogFragment.showSimpleDialog(getActivity(), "duplicateEmailsTag", R.string.guest_emails_found_dupes);
            return false;
        }

        return true;
    }

    private void showLongWaitTimeDialog() {
        // The positive button switches to phone and the negative one keeps video, and both paths
        // end in doContinue.
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        String message = getString(R.string.get_started_long_wait_msg);
        CustomAlertDialogFragment.CustomAlertDialogListener listener = new CustomAlertDialogFragment.CustomAlertDialogListener() {
            @Override
            public void onNegativeClick(int index) {
                LogUtil.d(LOG_TAG, "listener - on video selected");
                handleLongWaitDialogClick(Modality.VIDEO_MODALITY);
            }

            @Override
            public void onPositiveClick(int index) {
                LogUtil.d(LOG_TAG, "listener - on phone selected");
                handleLongWaitDialogClick(Modality.PHONE_MODALITY);
            }
        };
        params.buildTwoButtonDialog(message, R.string.get_started_long_wait_switch_phone, R.string.get_started_long_wait_switch_video, false);
        // This dialog is shown with the fragment as host, unlike the other dialogs here, which use
        // the activity.
        CustomAlertDialogFragment.showDialog(this, LONG_WAIT_TIMES_DIALOG_TAG, params, listener);
    }

    private void showInviteGuestInfo() {
        CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        // A one-button informational dialog explaining guest invites.
        params.buildOneButtonDialog(R.string.get_started_invite_guest_info, R.string.misc_ok, true);
        CustomAlertDialogFragment.showDialog(getActivity(), "invite_guest_info", params, null);
    }

    /* Used by a fragment to inform an activity of important events. */
    public interface GetStartedListener {
        /**
         * dependent is null for 'Me'; guests is null when no guest fields exist; phoneNumber is
         * the normalized number.
         */
        void onGetStartedContinue(Dependent dependent, String phoneNumber, final ArrayList<String> guests, Modality selectedModality );
    }

    /**
     * Rows with a null id are drawn as add actions. A null date of birth is drawn as 'Me', and any
     * other row shows a name and formatted date of birth.
     */
    public class DependentsAdapter extends ArrayAdapter<Dependent> {

        public DependentsAdapter(Context context, List<Dependent> items) {
            super(context, R.layout.dependents_menu_item, items);
        }

        /**
         * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, with a ViewHolder cached in the tag to avoid repeated
            // findViewById calls.
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(R.layout.choose_who_menu_item, parent, false);

                holder = new ViewHolder();
                holder.check = convertView.findViewById(R.id.choose_who_name_check);
                holder.name = (TextView) convertView.findViewById(R.id.choose_who_name_text);
                holder.dateOfBirth = (TextView) convertView.findViewById(R.id.choose_who_dob_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Dependent dependent = getItem(position);
            // should only happen for 'add dependent'
            if (position == 1 && dependent.getId()  == null) {
                // A placeholder in row 1 follows only one real entry, so it is labelled as adding
                // a first dependent.
                holder.check.setVisibility(View.GONE);
                holder.name.setText(R.string.choose_who_add_dependent);
                holder.dateOfBirth.setText("");
                //  should only happen for 'add another'
            } else if (position > 1 && dependent.getId() == null) {
                // A placeholder further down follows several entries and is labelled as adding
                // another.
                holder.check.setVisibility(View.GONE);
                holder.name.setText(R.string.choose_who_add_another);
                holder.dateOfBirth.setText("");
            } else {
                // Recycled rows keep earlier layout rules, so the vertical-centre rule is set
                // explicitly in both branches.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.name.getLayoutParams();
                // this is an existing dependent, so set their name
                if (dependent.getDob() != null) {
                    // The stored date string is parsed and reformatted in the locale's date format
                    // inside the date-of-birth text.
                    Date dob = Utils.convertDateString(getContext(), dependent.getDob());
                    String dobFormat = Utils.getDateFormat(holder.dateOfBirth.getContext()).format(dob);
                    String dobText = holder.dateOfBirth.getContext().getString(R.string.choose_who_dob, dobFormat);
                    holder.name.setText(dependent.getFullName());
                    holder.dateOfBirth.setText(dobText);
                    holder.dateOfBirth.setVisibility(View.VISIBLE);
                    // undo name center alignment in case it was added to a recycled view
                    final int none = 0;
                    // Passing 0 to addRule removes the centre rule that a 'Me' row may have left
                    // on this recycled view.
                    params.addRule(RelativeLayout.CENTER_VERTICAL, none);
                } else {
                    // A null date of birth is how onCreate marks the member's own row.
                    holder.name.setText(R.string.choose_who_me);
                    holder.dateOfBirth.setVisibility(View.GONE);
                    // if we don't have DOB for self we want the name center aligned
                    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                }
                // Every selectable row shows the check indicator; only placeholder rows hide it.
                holder.check.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Caches a row's three child views between getView calls.
         */
        private class ViewHolder {
            View check;
            TextView name;
            TextView dateOfBirth;
        }
    }
}
