/*
 * Shows the scheduled providers of one practice for a chosen appointment day, with a date button,
 * filter buttons and an empty-state view. New data arrives through updatePracticeProviders, which
 * stores it and runs updateAdapter. updateAdapter refills ProvidersScheduleAdapter with the
 * scheduled providers that ProviderHelper's filters do not hide, then adjusts the selection, the
 * date button and the empty view. Picking a different day clears all filter selections and asks
 * the listener to reload the list for that day. Row clicks record currentCheckPosition and request
 * provider details along with appointmentDate. onCreateView must run before onActivityCreated,
 * since onActivityCreated uses the buttons it looks up.
 */
package com.taldavo.android.member.activity.providers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.PracticeProviders;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.fragment.DatePickerDialogFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.CalendarUtils;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.CustomIndeterminate;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.ProviderHelper;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.widget.ProviderListEmptyView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fragment to display a list of providers with calendars
 */
public class ProvidersScheduleListFragment extends ProviderWithEstimatedCostListFragment implements DatePickerDialogFragment.DatePickerDialogFragmentListener {

    private static final String LOG_TAG = ProvidersScheduleListFragment.class.getName();

    /**
     * True when the hosting activity has an R.id.details view, checked in onActivityCreated; it
     * switches the empty view to its tablet layout.
     */
    boolean dualPane;

    /**
     * Latest data passed to updatePracticeProviders; it stays null until then, and
     * onActivityCreated fills the list only when it is set.
     */
    PracticeProviders practiceProviders;

    /**
     * Selected appointment day. It is set by the picker, parsed from practiceProviders, or
     * defaults to now; it seeds the picker, is compared in onDateSet and goes with every details
     * request.
     */
    private Calendar appointmentDate;

    private Button filterButton;
    private Button filterClearButton;

    private Button appointmentTimeSelector;
    private View appointmentTimeSelectorDivider;

    private ProviderListEmptyView providerListEmptyView;

    /**
     * Tag used to replace any open picker and to find a restored one in onCreate.
     */
    private static final String DATE_PICKER_TAG = "datePickerDialog";

    /**
     * A null date leaves the button text unchanged. Otherwise the formatted date gets an
     * upper-case first letter, so "abc" shows as "Abc".
     */
    private void setupAppointmentTimeSelector(Calendar initialAppointmentDate) {
        if (initialAppointmentDate != null) {
            String text = Utils.formatAppointmentDate(getContext(), initialAppointmentDate.getTime());
            text = text.substring(0, 1).toUpperCase() + text.substring(1);
            appointmentTimeSelector.setText(text);
        }
        appointmentTimeSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads appointmentDate when clicked rather than the method argument, so the
                // picker opens on the latest chosen day. The time is copied into a new Calendar,
                // so the picker never holds the field's instance.
                Calendar initialDate = Calendar.getInstance();
                if (appointmentDate != null) {
                    initialDate.setTime(appointmentDate.getTime());
                }
                initialDate.setTimeZone(Utils.getMemberTimeZone(getContext()));
                showDatePickerDialog(initialDate);
            }
        });
    }

    /**
     * Removes any picker already shown under DATE_PICKER_TAG in the same transaction, so at most
     * one is open. The new picker blocks past dates and reports back to this fragment.
     * executePendingTransactions adds it right away instead of on a later frame.
     */
    private void showDatePickerDialog(Calendar initialDate) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(DATE_PICKER_TAG);
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }


        DatePickerDialogFragment newFragment = DatePickerDialogFragment.newInstance(false,
                Constants.YEAR_OF_BIRTH_OFFSET_DEFAULT);
        // With no date given, the picker opens on now in the member's time zone.
        if (initialDate == null) {
            initialDate = Calendar.getInstance();
            initialDate.setTimeZone(Utils.getMemberTimeZone(getContext()));
        }
        newFragment.setInitialDate(initialDate);
        newFragment.setAllowPastDates(false);
        newFragment.setListener(this);
        newFragment.show(fragmentTransaction, DATE_PICKER_TAG);
        fragmentManager.executePendingTransactions();
    }

    /**
     * Does nothing beyond clearHandler while no adapter is set, i.e. before onActivityCreated has
     * run. The list is emptied before setPracticeProviders because that method only appends.
     */
    private void updateAdapter() {
        clearHandler();

        ProvidersScheduleAdapter adapter = (ProvidersScheduleAdapter) getListAdapter();
        if (adapter != null) {
            adapter.clear();
            adapter.setPracticeProviders(practiceProviders);
            // Example: if row 5 was checked and the new list has 3 rows, 5 >= 3 and the selection
            // is cleared. ListView.INVALID_POSITION is below any count, so it reaches the next
            // branch, which skips it.
            if(currentCheckPosition >= adapter.getCount()){
                //If checked position no longer matches the object used to set the details then we don't want to set that position as checked here or on configuration change
                clearSelection();
            }else if(currentCheckPosition != ListView.INVALID_POSITION) {
                setSelection(currentCheckPosition);
            }
            String appDate = practiceProviders.getAppointmentDate();

            // When the practice has scheduled providers, an empty list means the chosen day or the
            // filters matched none. So the date button stays, and the empty view either explains
            // the date or offers a clear-filters button, depending on the filter count.
            if (practiceProviders.hasScheduledProvidersAvailable()) {
                appointmentTimeSelector.setVisibility(View.VISIBLE);
                appointmentTimeSelectorDivider.setVisibility(View.VISIBLE);
                int numFilters = ProviderHelper.INSTANCE.getSelectedFilteredProviderValues().getNumFilterSelections();
                if (numFilters == 0) {
                    providerListEmptyView.showSimplifiedView();
                    providerListEmptyView.setMainText(R.string.home_no_schedule_providers_text);
                    providerListEmptyView.setSubText(R.string.home_no_schedule_providers_date_subtext);
                } else {
                    providerListEmptyView.setSubText(R.string.provider_scheduled_list_empty_with_filters);
                    providerListEmptyView.setActionButtonText(R.string.clear_filters_button_label);
                    providerListEmptyView.showSubTextAndButtonView();
                }
            } else {
                // With no scheduled providers at all, choosing a date cannot help, so the date
                // button and its divider are hidden.
                appointmentTimeSelector.setVisibility(View.GONE);
                appointmentTimeSelectorDivider.setVisibility(View.GONE);
                providerListEmptyView.showFullView();
                providerListEmptyView.setSubText(R.string.home_no_schedule_providers_subtext);
            }

            // A blank date string keeps the previous appointmentDate; otherwise the ISO date-time
            // is parsed and put in the member's time zone.
            if (!Utils.isBlank(appDate)) {
                appointmentDate = Calendar.getInstance();
                appointmentDate.setTime(Utils.parseISODateTime(appDate));
                appointmentDate.setTimeZone(Utils.getMemberTimeZone(getContext()));
            }
        }
    }

    /**
     * Clears the selection only when currentCheckPosition is greater than the row count, then
     * empties the list and notifies the ListView.
     */
    public void clear() {
        ProvidersScheduleAdapter adapter = (ProvidersScheduleAdapter) getListAdapter();
        if (adapter != null) {
            if(currentCheckPosition > adapter.getCount()) {
                clearSelection();
            }
            adapter.clear();
        }
    }

    /**
     * Creates the adapter with the practice if data already arrived, otherwise with a null
     * practice. With no data and no date yet, it defaults the day to now and shows the date
     * button.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        providerListEmptyView  = (ProviderListEmptyView) getView().findViewById(R.id.providers_schedule_list_empty);
        setListAdapter(new ProvidersScheduleAdapter(getActivity(), this, practiceProviders != null ? practiceProviders.getPractice() : null));
        if(practiceProviders != null){
            updateAdapter();
        }else if(appointmentDate == null){
            appointmentDate = Calendar.getInstance();
            appointmentTimeSelector.setVisibility(View.VISIBLE);
            appointmentTimeSelectorDivider.setVisibility(View.VISIBLE);
        }

        // Check to see if we have a frame in which to embed the details fragment directly in the containing UI
        View detailsFrame = getActivity().findViewById(R.id.details);
        dualPane = detailsFrame != null;

        // Make sure our UI is in the correct state
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        setupAppointmentTimeSelector(appointmentDate);

        if (dualPane) {
            providerListEmptyView.showTabletLayout();
        }

        // The filter button, the clear button and the empty view's action button all go to
        // listener.onFilterOptionClicked with the clicked view, so the listener tells them apart
        // by that view.
        filterButton.setOnClickListener(v -> listener.onFilterOptionClicked(v));
        filterClearButton.setOnClickListener(v -> listener.onFilterOptionClicked(v));
        providerListEmptyView.getActionButton().setOnClickListener(v -> listener.onFilterOptionClicked(v));

        filterButtonUpdates(practiceProviders);
    }

    /**
     * After the activity is recreated, the FragmentManager brings back a picker that was open.
     * Setting its listener again sends its date callbacks to this new fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DatePickerDialogFragment picker = (DatePickerDialogFragment) getFragmentManager().findFragmentByTag(DATE_PICKER_TAG);
        if (picker != null) {
            picker.setListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.providers_schedule_tab, container, false);
        appointmentTimeSelector = (Button) rootView.findViewById(R.id.appointment_time_selector);
        appointmentTimeSelectorDivider = rootView.findViewById(R.id.appointment_time_selector_divider);
        View filterLayout = rootView.findViewById(R.id.filter_layout);
        filterLayout.setVisibility(View.VISIBLE);
        filterButton = (Button) rootView.findViewById(R.id.filter_selection_button);
        filterClearButton = (Button) rootView.findViewById(R.id.clear_filter_button);
        return rootView;
    }

    /**
     * Only the final choice in onDateSet is acted on, so changes while scrolling the picker are
     * ignored.
     */
    @Override
    public void onDateChanged(Calendar calendar) {
    }

    /**
     * Ignored when detached or during a configuration change, and when the chosen day equals
     * appointmentDate. Otherwise it updates the button text and clears every filter selection,
     * then asks the listener to reload the list for the new date with a null first argument.
     */
    @Override
    public void onDateSet(DatePicker view, Calendar date) {
        Activity hostingActivity = getActivity();
        if (hostingActivity == null || hostingActivity.isChangingConfigurations()) {
            return;
        }

        if (!CalendarUtils.INSTANCE.isSameDay(appointmentDate, date)) {
            appointmentDate = date;
            String text = Utils.formatAppointmentDate(getContext(), date.getTime());
            text = text.substring(0, 1).toUpperCase() + text.substring(1);
            appointmentTimeSelector.setText(text);

            ProviderHelper.INSTANCE.getSelectedFilteredProviderValues().clearAll();

            listener.refreshProviderList(null, date);
        }
    }

    /**
     * Tracks a screen view each time the fragment is shown again; onStart covers the case where it
     * is already visible at start.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.d(LOG_TAG, "onHiddenChanged");
        super.onHiddenChanged(hidden);
        if (!hidden) {
            EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
            if (eventTrackerCollection != null) {
                eventTrackerCollection.trackScreen(this);
            }
        }
    }

    /**
     * The position is stored before the details request and the view refresh, so redrawn rows see
     * the new checked row.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        currentCheckPosition = position;
        Provider provider = (Provider) getListAdapter().getItem(position);

        if (provider != null) {
            String providerName = provider.fullName();
            if (!TextUtils.isEmpty(providerName)) {
                EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
                if (eventTrackerCollection != null) {
                    eventTrackerCollection.trackProviderClick(providerName);
                }
            }
        }

        listener.requestProviderDetails(provider, true, appointmentDate, true);
        getListView().invalidateViews();
    }

    @Override
    public void onStart() {
        LogUtil.d(LOG_TAG, "onStart");
        super.onStart();
        if (isVisible()) {
            EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
            if (eventTrackerCollection != null) {
                eventTrackerCollection.trackScreen(this);
            }
        }
    }

    public void updatePracticeProviders(PracticeProviders practiceProviders) {
        LogUtil.d(LOG_TAG, "update practice providers");
        this.practiceProviders = practiceProviders;
        updateAdapter();
    }

    /**
     * Holds the scheduled providers that the filters let through. Changes to the list go through
     * lock; the reads in getCount and getItem do not.
     */
    public static class ProvidersScheduleAdapter extends BaseAdapter {
        private final Object lock = new Object();
        private Context context;
        private ProvidersScheduleListFragment fragment;
        private final List<Provider> providerList = new ArrayList<>();
        private Practice practice;
        private LayoutInflater layoutInflater;

        public boolean isListEmpty() {
            return providerList.isEmpty();
        }

        public void clear() {
            synchronized (lock) {
                providerList.clear();
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return providerList.size();
        }

        @Override
        public Provider getItem(int position) {
            return providerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Appends to the current list and never clears it, so callers clear first, as
         * updateAdapter does. A null scheduled list adds nothing. Afterwards it calls
         * CustomIndeterminate.destroyInstance with this adapter's simple class name.
         */
        public void setPracticeProviders(PracticeProviders practiceProviders) {
            synchronized (lock) {
                if (practiceProviders.getScheduledProviders() != null) {
                    for (Provider provider : practiceProviders.getScheduledProviders()) {
                        if (!ProviderHelper.INSTANCE.isHiddenByFilter(provider)) {
                            providerList.add(provider);
                        }
                    }
                }
            }
            notifyDataSetChanged();
            CustomIndeterminate.destroyInstance(getClass().getSimpleName());
        }

        /**
         * Private, so only this fragment builds the adapter; the LayoutInflater is fetched once
         * here for every row.
         */
        private ProvidersScheduleAdapter(Context context, ProvidersScheduleListFragment fragment, Practice practice) {
            this.context = context;
            this.fragment = fragment;
            this.practice = practice;
            layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reuses a recycled row only when it carries a ProviderViewHolder tag, and otherwise
         * inflates a new one. The click listener is set on each bind, so it always captures the
         * row's current position.
         */
        @SuppressWarnings("cast")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ProviderViewHolder holder = null;
            Provider provider = getItem(position);
            if (convertView != null) {
                holder = (ProviderViewHolder) convertView.getTag();
            }
            if (provider != null) {
                if (holder == null) {
                    convertView = layoutInflater.inflate(R.layout.providers_schedule_list_item, parent, false);
                    holder = new ProviderViewHolder(convertView);
                    convertView.setTag(holder);
                }
                handleScheduleView(practice, provider, holder, false, context);
                fragment.handleVisitCostView(practice, holder, provider.getId(), position, false);
                holder.providerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Selects the row and then calls the fragment's click handler, passing the
                        // position as the row id too, so a tap on the inner layout acts like a
                        // ListView item click.
                        fragment.setSelection(position);
                        fragment.onListItemClick((ListView) parent, arg0, position, position);
                    }
                });
            }

            return convertView;
        }
    }

}
