/*
 * Shows the request-appointment form for one provider and time slot. The form holds a banner with
 * the date and provider, a single-choice list of who the visit is for, an optional list of visit
 * modalities and a phone number field. onCreateView reads the arguments from newInstance, builds
 * both lists and wires the continue button. On a valid submit, the chosen dependent, modality and
 * normalized phone number go to the host activity through AppointmentRequestListener. Dependents
 * added or edited in child activities come back through onActivityResult and are kept in
 * recentlyAddedDependents; onSaveInstanceState saves that list with the checked positions, and
 * they are read again when the view is rebuilt.
 */
package com.taldavo.android.member.activity.appointments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.dependent.AddDependentActivity;
import com.taldavo.android.member.activity.dependent.EditDependentActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.ModalityListAdapter;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Keeps the views and the parsed arguments in fields so the click handlers and result callbacks
 * can reach them after onCreateView returns.
 */
public class RequestAppointmentFragment extends TrackingFragment {
    protected static final String LOG_TAG = RequestAppointmentFragment.class.getName();
    private static final String KEY_CHECKED_DEPENDENT = "Appointments:CheckedDependent";
    /**
     * One above the add-dependent request code, so onActivityResult can tell an edit result from
     * an add result.
     */
    private static final int EDIT_DEPENDENT_REQUEST = Constants.CHOOSE_WHO_REQUEST + 1;
    private static final String KEY_PRACTICE = "Appointments:Practice";
    private static final String KEY_PROVIDER = "Appointments:Provider";
    private static final String KEY_APPOINTMENT_DATES = "Appointments:Dates";
    private static final String KEY_DEPENDENTS = "Appointments:Dependents";
	private static final String KEY_AVAILABLE_MODALITIES = "Appointments:AvailableModalities";
    private static final String KEY_CHECKED_MODALITY = "Appointments:CheckedModality";
    /**
     * Saved-state key for dependents added on this screen, which the Dependents argument does not
     * contain.
     */
    private static final String KEY_RECENTLY_ADDED_DEPENDENTS = "Appointments:RecentlyAddedDependents";

    private AppointmentViewHolder holder;
    /**
     * With more than one entry the modality list is shown; with one or none the section is hidden
     * and the submit uses a fallback.
     */
    private ArrayList<Modality> availableModalities;
    /**
     * Set only on a successful submit, just before it is passed to the listener.
     */
    private String normalizedPhoneNumber;
    private PhoneNumberFormatter phoneFormatter;
    private ModalityListAdapter modalitiesAdapter;
    private DependentsAdapter dependentsAdapter;
    private Provider provider;
    private Dependents dependents;
    private Calendar appointmentDate;
    /**
     * Null until a dependent is added or restored; it lets a rebuilt list add those rows back
     * after the adapter is recreated.
     */
    private ArrayList<Dependent> recentlyAddedDependents;

    /**
     * Packs every input into the arguments bundle so it comes back with the fragment after
     * recreation; the Calendar goes in as Serializable.
     */
    public static RequestAppointmentFragment newInstance(Practice practice, Provider provider, ArrayList<Modality> availableModalities,
                                                         Calendar appointmentDate, Dependents dependents) {
        RequestAppointmentFragment fragment = new RequestAppointmentFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PRACTICE, practice);
        args.putParcelable(KEY_PROVIDER, provider);
        args.putParcelableArrayList(KEY_AVAILABLE_MODALITIES, availableModalities);
        args.putParcelable(KEY_DEPENDENTS, dependents);
        args.putSerializable(KEY_APPOINTMENT_DATES, appointmentDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The formatter follows the supported locale and is used for display, validation,
        // normalizing and the digit count in the error text.
        phoneFormatter =
                PhoneNumberFormatter.getInstanceForLocale(Utils.getSupportedLocale(getContext()));
        View v = inflater.inflate(R.layout.request_appointment, container, false);
        holder = new AppointmentViewHolder(v);

        Bundle args = getArguments();
        // The practice is needed only to choose the button label, so it stays a local instead of a
        // field.
        Practice practice = getArguments().getParcelable(KEY_PRACTICE);
        availableModalities = getArguments().getParcelableArrayList(KEY_AVAILABLE_MODALITIES);
        provider = args.getParcelable(KEY_PROVIDER);
        dependents = args.getParcelable(KEY_DEPENDENTS);
        appointmentDate = (Calendar) args.getSerializable(KEY_APPOINTMENT_DATES);
        // The banner reads appointmentDate and provider, so it must run after those fields are
        // set.
        setupTopBanner();

        // Both setups read savedInstanceState to restore checked rows; the modality setup needs
        // availableModalities already read.
        setUpDependentsLayout(v, savedInstanceState);
        setUpModalitiesLayout(v, savedInstanceState);

        String phNum = MemberAppData.getInstance().getMemberInfo().getPhoneNumber();

        // Pre-filling only on first creation avoids overwriting what the field holds after a
        // recreation.
        if (savedInstanceState == null) {
            holder.phoneNumberView.setText(phoneFormatter.displayStringForDigits(phNum));
        }
        // Attached after the initial setText, so the pre-filled text is not passed through the
        // watcher.
        holder.phoneNumberView.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        //Pick the button name as per the payment configuration
        boolean paymentRequired = practice.isPaymentRequiredForScheduledVisits();
        AccessibilityHelper.applyButtonBackground(getContext(), holder.continueButton, R.drawable.btn_green_hi_contrast);
        // The label says continue when payment is required for scheduled visits, otherwise it says
        // schedule.
        holder.continueButton
                .setText(paymentRequired ? getString(R.string.misc_continue) : getString(R.string.schedule_appointment_btn_wcag));

        holder.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no checked row, a one-button dialog blocks the submit and nothing is sent.
                if (holder.dependentsContainer.getCheckedItemCount() == 0) {
                    CustomAlertDialogBuilderParams alertDialogBuilderParams = new CustomAlertDialogBuilderParams();
                    alertDialogBuilderParams
                            .buildOneButtonDialog(R.string.get_started_member_selection_required, R.string.misc_ok, true);
                    CustomAlertDialogFragment.showDialog(getActivity(), "member_select", alertDialogBuilderParams, null);
                } else {
                    String phoneNumber = holder.phoneNumberView.getText().toString();
                    // On an invalid number, validatePhoneNumber has already set the field error;
                    // focus moves there and nothing is sent.
                    if (!validatePhoneNumber(phoneNumber, R.string.appointment_error_phone_text)) {
                        holder.phoneNumberView.requestFocus();
                    } else {
                        //store a normalized phone number
                        normalizedPhoneNumber = phoneFormatter.normalizedRawPhoneNumberForDigits(phoneNumber);
                        // Without a host implementing the listener there is nothing to hand the
                        // request to, so an error dialog is shown instead.
                        if (getListener() != null) {
                            int pos = holder.dependentsContainer.getCheckedItemPosition();
                            Dependent d = null;
                            // Row 0 is the member, so d stays null and the request carries no
                            // dependent; any other row passes that dependent.
                            if (pos > 0) {
                                d = dependentsAdapter.getItem(pos);
                            }
                            if(modalitiesAdapter != null) {
                                // The list has a header at position 0, so the header count is
                                // subtracted to get the adapter index; checked position 2 with one
                                // header gives modality 1.
                                int modalityPos =  holder.modalitiesContainer.getCheckedItemPosition() -
                                        holder.modalitiesContainer.getHeaderViewsCount();
                                Modality modality = modalitiesAdapter.getItem(modalityPos);
                                // This screen always passes 0 as the index.
                                getListener().updateAppointmentRequest(d, modality, normalizedPhoneNumber, 0);
                            } else {
                                // No adapter means fewer than two modalities: a single one is used
                                // as is, and an empty list falls back to video.
                                Modality mod = Modality.VIDEO_MODALITY;
                                if(availableModalities.size() == 1) {
                                    mod = availableModalities.get(0);
                                }
                                getListener().updateAppointmentRequest(d, mod, normalizedPhoneNumber, 0);
                            }
                        } else {
                            showErrorDialog(R.string.appointment_error_unknown_text);
                        }
                    }
                }
            }
        });
        getActivity().setTitle(R.string.appointment_request_header);
        return v;
    }

    /**
     * Checked positions are saved as list positions, with the modality header counted, so the
     * setup methods can pass them straight to setItemChecked.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(KEY_RECENTLY_ADDED_DEPENDENTS, recentlyAddedDependents);
        outState.putInt(KEY_CHECKED_DEPENDENT, holder.dependentsContainer.getCheckedItemPosition());
        outState.putInt(KEY_CHECKED_MODALITY, holder.modalitiesContainer.getCheckedItemPosition());
    }

    /**
     * Looks the host up on each call instead of caching it, and returns null when the activity
     * does not implement the interface.
     */
    private AppointmentRequestListener getListener() {
        if (getActivity() instanceof AppointmentRequestListener) {
            return (AppointmentRequestListener) getActivity();
        } else {
            return null;
        }
    }

    /**
     * The error string is a format message filled with the number of digits the locale's phone
     * format expects.
     */
    private void setPhoneError(int msg) {
        String errorMsg = getString(msg);
        int digitCount = phoneFormatter.countDigitsInFormat();
        holder.phoneNumberView.setError(Utils.formatMessage(getContext(),
                errorMsg, digitCount));
    }

    /**
     * Builds the rows in a fixed order: member, existing dependents, then ones added on this
     * screen, so position 0 always means the member.
     */
    private void setUpDependentsLayout(View v, @Nullable Bundle savedInstanceState) {
        int checked = 0;
        // Cleared before the restore so a fresh creation starts with no added rows.
        recentlyAddedDependents = null;
        if (savedInstanceState != null) {
            checked = savedInstanceState.getInt(KEY_CHECKED_DEPENDENT, 0);
            recentlyAddedDependents =
                    savedInstanceState.getParcelableArrayList(KEY_RECENTLY_ADDED_DEPENDENTS);
        }
        // Once any dependent is listed besides the member, the add link reads "add another".
        boolean addAnotherDependent = false;
        List<Dependent> dList = new ArrayList<>();
        dList.add(dependents.getMember());
        if (!dependents.getExisting().isEmpty()) {
            addAnotherDependent = true;
            dList.addAll(dependents.getExisting());
        }
        if (recentlyAddedDependents != null) {
            addAnotherDependent = true;
            dList.addAll(recentlyAddedDependents);
        }

        // update end of list cell with "+ add another"
        if (addAnotherDependent) {
            holder.addDependentsView.setText(R.string.appointment_request_addAnotherDependent);
        }

        dependentsAdapter = new DependentsAdapter(v.getContext(), dList);
        holder.dependentsContainer.setAdapter(dependentsAdapter);

        // by default, should pick first member. If selection has been made In the past,
        // keep it.
        if (holder.dependentsContainer.getCount() < 2) {
            holder.dependentsContainer.setItemChecked(checked, true);
        }
        dependentsAdapter.notifyDataSetChanged();

        // hide the "+ add another" if necessary
        ViewUtils.setVisibleOrGone(holder.addDependentsView, dependents.isCanAddDependents());
        holder.dependentsContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Makes the tapped row the single checked item that the continue button reads.
                holder.dependentsContainer.setItemChecked(position, true);
            }
        });
        // a long press on a dependent (the member is at 0) opens the dependent's details to edit
        holder.dependentsContainer.setOnItemLongClickListener((parent, view, position, id) -> {
            // Returning false for the member leaves the long press unconsumed, so no edit opens.
            if (position == 0) {
                return false;
            }
            // The edit result returns under EDIT_DEPENDENT_REQUEST and replaces this row in
            // onActivityResult.
            startActivityForResult(new Intent(getActivity(), EditDependentActivity.class)
                    .putExtra("dependent", dependentsAdapter.getItem(position)), EDIT_DEPENDENT_REQUEST);
            return true;
        });

        holder.addDependentsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent showAddDependentActivity =
                        AddDependentActivity.makeIntent(getActivity(), false);
                // The add result returns under CHOOSE_WHO_REQUEST and is appended in
                // onActivityResult.
                startActivityForResult(showAddDependentActivity, Constants.CHOOSE_WHO_REQUEST);
            }
        });
    }

    /**
     * Handles the add and edit results separately; any other request code or a result that is not
     * OK changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.CHOOSE_WHO_REQUEST && (resultCode == Activity.RESULT_OK)) {
            Dependent newDependent = data.getParcelableExtra("dependent");
            if (newDependent != null) {
                // The new dependent is appended and checked as the last row, then recorded so it
                // can be added back after recreation.
                dependentsAdapter.add(newDependent);
                holder.dependentsContainer.setItemChecked(dependentsAdapter.getCount() - 1, true);
                dependentsAdapter.notifyDataSetChanged();
                if (recentlyAddedDependents == null) {
                    recentlyAddedDependents = new ArrayList<>();
                }
                recentlyAddedDependents.add(newDependent);
                holder.addDependentsView.setText(R.string.appointment_request_addAnotherDependent);
            }
        }
        // the dependent as the edit saved it takes the place of its row
        if (requestCode == EDIT_DEPENDENT_REQUEST && resultCode == Activity.RESULT_OK
                && data.getParcelableExtra("dependent") != null) {
            final Dependent saved = data.getParcelableExtra("dependent");
            // Starts at 1 to skip the member and matches rows by encrypted id; a row or result
            // without an id is never matched.
            for (int i = 1; i < dependentsAdapter.getCount(); i++) {
                final Dependent row = dependentsAdapter.getItem(i);
                if (row.getId() != null && saved.getId() != null
                        && saved.getId().getEncryptedId().equals(row.getId().getEncryptedId())) {
                    // Removing and then inserting at i keeps the row's position, so the checked
                    // position still points at the same person.
                    dependentsAdapter.remove(row);
                    dependentsAdapter.insert(saved, i);
                    // A recently added dependent is swapped in that list too, so the edited
                    // version is the one restored after recreation.
                    if (recentlyAddedDependents != null && recentlyAddedDependents.indexOf(row) >= 0) {
                        recentlyAddedDependents.set(recentlyAddedDependents.indexOf(row), saved);
                    }
                }
            }
        }
    }

    /**
     * Builds a modality list only for two or more modalities; otherwise the section is hidden and
     * modalitiesAdapter stays null, which the continue button uses to choose its fallback.
     */
    private void setUpModalitiesLayout(View view, @Nullable Bundle savedInstanceState) {
        LogUtil.d(LOG_TAG, "setUpModalitiesLayout called");
        int checked = 1;         //Select the first modality by default; position 0 is the header

        if (savedInstanceState != null) {
            // A restored position already counts the header, because onSaveInstanceState read it
            // from the list.
            checked = savedInstanceState.getInt(KEY_CHECKED_MODALITY, 0);
        }

        if (availableModalities.size() <= 1) {
            holder.modalitiesLayout.setVisibility(View.GONE);
        } else {
            modalitiesAdapter = new ModalityListAdapter(view.getContext(), availableModalities);
            holder.modalitiesContainer.setAdapter(modalitiesAdapter);

            // The header is added as not selectable, so it cannot become the checked item.
            View headerView = getLayoutInflater().inflate(R.layout.get_started_visit_modality_header, null);
            holder.modalitiesContainer.addHeaderView(headerView, null, false);
            // Set again after addHeaderView so the adapter is in place with the header ahead of
            // the modality rows.
            holder.modalitiesContainer.setAdapter(modalitiesAdapter);

            // keep the saved selection, or the first modality after the header by default
            holder.modalitiesContainer.setItemChecked(checked, true);
        }

        // Registered even when the section is hidden; a tap makes that row the single checked
        // modality.
        holder.modalitiesContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d(LOG_TAG, "VisitModalityListView onItemClick called");
                holder.modalitiesContainer.setItemChecked(position, true);
            }
        });
    }

    /**
     * Empty input fails before the formatter is asked; on failure errorMsg is also set on the
     * field, so callers only have to move focus.
     */
    private boolean validatePhoneNumber(String phoneNumber, int errorMsg) {
        boolean validation =
                !TextUtils.isEmpty(phoneNumber) && phoneFormatter.isValidPhoneNumber(phoneNumber, false);

        if (!validation) {
            setPhoneError(errorMsg);
        }
        return validation;
    }

    /**
     * Builds the banner as date, connector string and time, then sets the provider line.
     */
    private void setupTopBanner() {
        Date date = appointmentDate.getTime();
        String banner = getString(R.string.appointment_details_startDate_banner);
        String dateStr = Utils.formatMessage(getContext(), banner, date);
        // Capitalizing first letter
        String capitalizedDateStr = dateStr.substring(0, 1).toUpperCase() + dateStr.substring(1);
        String timeStr = getString(R.string.appointment_details_startTime);
        // The time is formatted in the member's time zone, not the device's.
        timeStr = Utils.formatMessageTimeZone(getContext(), Utils.getMemberTimeZone(getContext()), timeStr, date);
        String bannerAt = getString(R.string.request_appointment_banner_at);
        String fullBanner = capitalizedDateStr + bannerAt + timeStr;
        Spannable span = new SpannableString(fullBanner);

        // The spans cover only the connector: a 12-character date and a 4-character connector give
        // the range 12 to 16, drawn in normal style at 0.8 size, while the date and time keep the
        // view's own styling.
        int dateStart = 0;
        int dateEnd = dateStart + capitalizedDateStr.length();
        span.setSpan(new StyleSpan(Typeface.NORMAL), dateEnd, dateEnd + bannerAt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new RelativeSizeSpan((float) .8), dateEnd, dateEnd + bannerAt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        holder.appointmentDateView.setText(span);

        // The provider line reads as full name, a comma, then specialty, formatted with the
        // supported locale.
        String providerInfo = String.format(Utils.getSupportedLocale(getContext()),
                "%s, %s", provider.fullName(), provider.getSpecialty());
        holder.providerView.setText(providerInfo);
    }

    /**
     * Shows a one-button dialog with the given message and an OK button.
     */
    private void showErrorDialog(int message) {
        CustomAlertDialogBuilderParams alertDialogBuilderParams = new CustomAlertDialogBuilderParams();
        alertDialogBuilderParams.buildOneButtonDialog(message, R.string.misc_ok, true);
        CustomAlertDialogFragment.showDialog(getActivity(), "appointment_time_error", alertDialogBuilderParams, null);

    }


    /**
     * Renders each Dependent as a check mark, name and optional date of birth, recycling rows
     * through a ViewHolder kept in the view's tag.
     */
    private static class DependentsAdapter extends ArrayAdapter<Dependent> {
        public DependentsAdapter(Context context, List<Dependent> dependents) {
            super(context, R.layout.dependents_menu_item, dependents);
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            DependentsAdapter.ViewHolder holder;
            View view = convertView;
            if (view == null) {
                LayoutInflater inflator =
                        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflator.inflate(R.layout.choose_who_menu_item, parent, false);
                holder = new DependentsAdapter.ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (DependentsAdapter.ViewHolder) view.getTag();
            }

            // A row with no id stands for an add entry: "add dependent" at position 1 and "add
            // another" after it, both without a check mark.
            Dependent d = getItem(position);
            if (position == 1 && d.getId() == null) { // add dependent row
                holder.check.setVisibility(View.GONE);
                holder.name.setText(R.string.choose_who_add_dependent);
                holder.dateOfBirth.setText("");
            } else if (position > 1 && d.getId() == null) { // add another dependent row
                holder.check.setVisibility(View.GONE);
                holder.name.setText(R.string.choose_who_add_another);
                holder.dateOfBirth.setText("");
            } else { // member or existing dependent
                holder.check.setVisibility(View.VISIBLE);
                // Position 0 is the member, shown with the "me" label and never with a date of
                // birth.
                if (position == 0) {
                    holder.name.setText(R.string.choose_who_me);
                } else {
                    holder.name.setText(d.getFullName());
                }
                // The name is centered vertically only when no date of birth shows; the rule is
                // set both ways because a recycled row keeps the layout params from its last use.
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) holder.name.getLayoutParams();
                if (position != 0 && d.getDob() != null) {
                    // The stored date string is parsed, reformatted in the device date format and
                    // placed into the choose_who_dob text.
                    Date dob = Utils.convertDateString(getContext(), d.getDob());
                    String dobString = Utils.getDateFormat(holder.check.getContext()).format(dob);
                    String s = holder.check.getContext().getString(R.string.choose_who_dob, dobString);
                    holder.dateOfBirth.setText(s);
                    holder.dateOfBirth.setVisibility(View.VISIBLE);
                    p.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                } else {
                    holder.dateOfBirth.setVisibility(View.GONE);
                    p.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                }
            }
            return view;
        }

        private class ViewHolder {
            final View check;
            final TextView name;
            final TextView dateOfBirth;

            public ViewHolder(View view) {
                check = view.findViewById(R.id.choose_who_name_check);
                name = (TextView) view.findViewById(R.id.choose_who_name_text);
                dateOfBirth = (TextView) view.findViewById(R.id.choose_who_dob_text);
            }
        }
    }

    /**
     * Looks each view up once in onCreateView, so the fragment's handlers use these fields instead
     * of repeating findViewById.
     */
    private static class AppointmentViewHolder {
        final TextView appointmentDateView, providerView, addDependentsView;
        final EditText phoneNumberView;
        final ListView dependentsContainer;
        final ListView modalitiesContainer;
        final Button continueButton;
        final View modalitiesLayout;

        public AppointmentViewHolder(View view) {
            appointmentDateView = (TextView) view.findViewById(R.id.request_appointment_date);
            providerView = (TextView) view.findViewById(R.id.request_appointment_provider);
            dependentsContainer = (ListView) view.findViewById(R.id.request_appointment_dependentsView);
            addDependentsView = (TextView) view.findViewById(R.id.request_appointment_addDependent);
            modalitiesLayout = view.findViewById(R.id.request_appointment_modalities_layout);
            modalitiesContainer = (ListView) view.findViewById(R.id.request_appointment_modalitiesView);
            phoneNumberView = (EditText) view.findViewById(R.id.request_appointment_phone_number);
            continueButton = (Button) view.findViewById(R.id.request_appointment_continue);
        }
    }

    /**
     * Implemented by the host activity; this fragment calls only updateAppointmentRequest, with a
     * null dependent for the member.
     */
    public interface AppointmentRequestListener {
        void updateAppointmentRequest(@Nullable Dependent dependent, @NonNull Modality modality,
                                      String phoneNumber, int index);
        void sendAppointmentRequest();
    }
}
