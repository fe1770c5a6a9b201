/*
 * Shows a list of providers with future appointment availability, plus a button that opens a date
 * picker to choose the appointment day. The host first calls
 * updateProviderAvailabilitySearchResult with a search result, which stores it and fills the
 * nested ProvidersScheduleAdapter through updateAdapter. Picking a date in the dialog stores it in
 * appointmentDate and asks the listener to refresh availability for that day, which is expected to
 * lead back into updateProviderAvailabilitySearchResult. Tapping a row passes the provider and
 * appointmentDate to the listener as a details request. The adapter and its rows hold a reference
 * back to this fragment to draw visit costs and to route row taps into onListItemClick.
 */
package com.taldavo.android.member.activity.providers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.providers.ProviderAvailabilitySearchResult;
import com.taldavo.android.member.entities.providers.ProviderFutureAvailabilitySearchResult;
import com.taldavo.android.member.entities.providers.ProviderSearchResult;
import com.taldavo.android.member.fragment.DatePickerDialogFragment;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.ImageUtils;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.widget.ProviderListEmptyView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AvailableProvidersScheduleListFragment extends ProviderWithEstimatedCostListFragment implements DatePickerDialogFragment.DatePickerDialogFragmentListener {

    /**
     * Tag used for logging.
     */
    private static final String LOG_TAG = AvailableProvidersScheduleListFragment.class.getName();

    /**
     * The dialog is looked up by this tag both when it is shown and in onCreate, so the value has
     * to stay the same across both places.
     */
    private static final String DATE_PICKER_TAG = "datePickerDialog";

    /**
     * True when either the requested date or the result's own date is non-blank; it decides
     * whether the date selector is visible and which empty-view text appears.
     */
    boolean scheduledProvidersAvailable;

    ProviderFutureAvailabilitySearchResult providerFutureAvailabilitySearchResult;

    /**
     * Set in onActivityCreated from whether the activity layout contains R.id.details; when it
     * does, the empty view uses its tablet layout.
     */
    boolean dualPane;

    /**
     * Last tapped row, or -1 when nothing is selected; updateAdapter and clear compare it with the
     * adapter count so it never points past the end of a new list.
     */
    private int currentCheckPosition = -1;

    private Button appointmentTimeSelector;

    private View appointmentTimeSelectorDivider;

    /**
     * Day the user is searching for; it is set from the picker, from a parsed result date, or
     * defaulted to now, and it is handed to the listener for both refreshes and detail requests.
     */
    private Calendar appointmentDate;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here because it needs the activity as its Context, which is only
        // reliable once the activity exists.
        this.setListAdapter(new ProvidersScheduleAdapter(getActivity(), this));
        // A result may arrive before the view exists; in that case it is stored in the field and
        // only displayed here.
        if (providerFutureAvailabilitySearchResult != null) {
            updateAdapter();
        } else if (appointmentDate == null) {
            appointmentDate = Calendar.getInstance();
            appointmentTimeSelector.setVisibility(View.VISIBLE);
            appointmentTimeSelectorDivider.setVisibility(View.VISIBLE);
        }
        View detailsFrame = getActivity().findViewById(R.id.details);
        dualPane = (detailsFrame != null);
        getListView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // Runs after the default above so the button text shows that date; when a result was
        // already applied, updateAdapter may have replaced appointmentDate with the result's date.
        setupAppointmentTimeSelector(appointmentDate);
        if (dualPane) {
            ProviderListEmptyView emptyView = (ProviderListEmptyView) getView().findViewById(R.id.providers_schedule_list_empty);
            emptyView.showTabletLayout();
        }
    }

    @Override
    public void onDateChanged(Calendar selectedDate) {

    }

    @Override
    public void onDateSet(DatePicker view, Calendar newAppointmentDate) {

        final Activity activity = getActivity();
        // Nothing is updated while the activity is gone or being recreated, so a callback that
        // arrives during a rotation does not touch views or start a refresh.
        if (activity != null && !activity.isChangingConfigurations()) {
            appointmentDate = newAppointmentDate;
            final String appointmentDateSelected = Utils.formatAppointmentDate(getContext(), appointmentDate.getTime());
            // The formatted date gets its first character upper-cased; for example, a string
            // beginning "tue" is shown beginning "Tue".
            appointmentTimeSelector.setText(
                    appointmentDateSelected.substring(0, 1).toUpperCase() + appointmentDateSelected.substring(1));
            // Only a refresh is requested here; the list itself changes once a new result is
            // passed to updateProviderAvailabilitySearchResult.
            listener.refreshSubCategoryAvailability(appointmentDate);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the FragmentManager can restore a picker dialog that is still open
        // under DATE_PICKER_TAG; pointing its listener at this instance lets onDateSet reach the
        // new fragment.
        DatePickerDialogFragment dialogFragment = (DatePickerDialogFragment) getFragmentManager().findFragmentByTag(DATE_PICKER_TAG);
        if (dialogFragment != null) {
            dialogFragment.setListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.providers_schedule_tab, container, false);
        // These views are kept in fields because onActivityCreated, the date callback and
        // updateAdapter all change their text or visibility.
        appointmentTimeSelector = (Button) layout.findViewById(R.id.appointment_time_selector);
        appointmentTimeSelectorDivider = layout.findViewById(R.id.appointment_time_selector_divider);
        return layout;
    }

    /**
     * Called when the hidden state of this fragment changes.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.d(LOG_TAG, "onHiddenChanged");

        super.onHiddenChanged(hidden);
        // The screen is tracked only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            EventTrackerCollection trackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
            if (trackerCollection != null) {
                trackerCollection.trackScreen(this);
            }
        }
    }

    /**
     * This method is called when an item in the list is selected.
     *
     * @param position The position of the item in the list.
     */

    @Override
    public void onListItemClick(
            ListView l,
            View v,
            int position,
            long id) {

        this.currentCheckPosition = position;

        // The adapter returns ProviderAvailabilitySearchResult items, so this cast matches what
        // getItem produces.
        ProviderAvailabilitySearchResult providerSearchResult = (ProviderAvailabilitySearchResult) getListAdapter().getItem(position);
        ProviderSearchResult search = providerSearchResult.getProviderSearchResult();
        if (search != null) {
            String providerLogName = search.analyticsFullName();
            // The click is tracked only when the provider has a non-empty analytics name; the
            // details request below is sent either way.
            if (!TextUtils.isEmpty(providerLogName)) {
                EventTrackerCollection trackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
                if (trackerCollection != null) {
                    trackerCollection.trackProviderClick(providerLogName);
                }
            }
        }
        // The currently selected appointmentDate goes with the request, so the details are for the
        // same day as the list.
        listener.requestProviderDetails(providerSearchResult, true, appointmentDate, true);
        // Redraws every visible row so the checked state follows the new position.
        getListView().invalidateViews();
    }

    @Override
    public void onStart() {
        LogUtil.d(LOG_TAG, "onStart");

        super.onStart();
        // Tracking here covers a fragment that starts already visible, since onHiddenChanged is
        // not called in that case.
        if (isVisible()) {
            EventTrackerCollection trackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
            if (trackerCollection != null) {
                trackerCollection.trackScreen(this);
            }
        }
    }

    public boolean hasScheduledProvidersAvailable() {
        return scheduledProvidersAvailable;
    }

    /**
     * Handles displaying the provided list of providers on the UI.
     *
     * @param providerFutureAvailabilitySearchResult The future availability search result.
     * @param futureAvailabilityDate                 Date of the availability search, may be blank.
     */
    public void updateProviderAvailabilitySearchResult(ProviderFutureAvailabilitySearchResult providerFutureAvailabilitySearchResult,
                                                       String futureAvailabilityDate) {

        LogUtil.d(LOG_TAG, "update practice providers");
        this.providerFutureAvailabilitySearchResult = providerFutureAvailabilitySearchResult;
        // For example, a blank futureAvailabilityDate and a result whose date is also blank give
        // false, so updateAdapter hides the date selector and shows the full empty view; a
        // non-blank value in either gives true.
        scheduledProvidersAvailable = !Utils.isBlank(futureAvailabilityDate) || !Utils.isBlank(providerFutureAvailabilitySearchResult.getDate());
        updateAdapter();
    }

    /**
     * Have the fragment clear all the content it is displaying.
     */
    public void clear() {

        // The adapter is null until onActivityCreated has run, and then there is nothing to clear.
        ProvidersScheduleAdapter adapter = (ProvidersScheduleAdapter) getListAdapter();
        if (adapter != null) {
            if (currentCheckPosition > adapter.getCount()) {
                clearSelection();
            }
            adapter.clear();
        }
    }

    private void setupAppointmentTimeSelector(Calendar initialValue) {
        if (initialValue != null) {
            final String appointmentDateSelected = Utils.formatAppointmentDate(getContext(), initialValue.getTime());
            appointmentTimeSelector.setText(
                    appointmentDateSelected.substring(0, 1).toUpperCase() + appointmentDateSelected.substring(1));
        }

        // A touch listener is used instead of a click listener; it reacts only on ACTION_UP and
        // returns false, so the button still gets its normal touch handling.
        appointmentTimeSelector.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A new Calendar is filled from appointmentDate so the dialog works on a copy
                    // and the stored date changes only in onDateSet.
                    Calendar calendar = Calendar.getInstance();
                    if (appointmentDate != null) {
                        calendar.setTime(appointmentDate.getTime());
                    }

                    // setTimeZone keeps the same instant and only changes how its fields are read,
                    // so the picker shows the day as seen in the member's time zone.
                    calendar.setTimeZone(Utils.getMemberTimeZone(getContext()));
                    showDatePickerDialog(calendar);
                }
                return false;
            }
        });
    }

    private void showDatePickerDialog(Calendar initialValue) {
        FragmentManager fragManager = getFragmentManager();
        FragmentTransaction transaction = fragManager.beginTransaction();
        Fragment previousDialogFrag = fragManager.findFragmentByTag(DATE_PICKER_TAG);
        // Removing any earlier picker in the same transaction means at most one dialog sits under
        // DATE_PICKER_TAG.
        if (previousDialogFrag != null) {
            transaction.remove(previousDialogFrag);
        }

        // Now launch the date picker dialog.
        DatePickerDialogFragment dialogFragment = DatePickerDialogFragment.newInstance(
                false, Constants.YEAR_OF_BIRTH_OFFSET_DEFAULT);
        // This fallback matters only for a null argument; the touch handler always passes a
        // non-null Calendar.
        if (initialValue == null) {
            initialValue = Calendar.getInstance();
            initialValue.setTimeZone(Utils.getMemberTimeZone(getContext()));
        }
        dialogFragment.setInitialDate(initialValue);
        // Days before today cannot be picked, so a refresh is only ever requested for the present
        // or future.
        dialogFragment.setAllowPastDates(false);
        dialogFragment.setListener(this);
        dialogFragment.show(transaction, DATE_PICKER_TAG);
        // Running the transaction right away makes the dialog findable by tag at once, so a quick
        // second tap removes it instead of stacking another.
        fragManager.executePendingTransactions();
    }

    /**
     * Needs providerFutureAvailabilitySearchResult to be non-null; both callers make sure of that
     * before calling.
     */
    private void updateAdapter() {
        clearHandler();
        ProvidersScheduleAdapter adapter = (ProvidersScheduleAdapter) this.getListAdapter();
        if (adapter != null) {
            adapter.clear();
            adapter.setProviderSearchResultList(providerFutureAvailabilitySearchResult.getFutureAvailableProviders());
            // The old position is checked against the new count; for example, with 3 new items,
            // position 3 clears the selection, position 1 is re-selected, and -1 is left alone.
            if (currentCheckPosition >= adapter.getCount()) {
                clearSelection();
            } else if (currentCheckPosition != -1) {
                setSelection(currentCheckPosition);
            }
            String date = providerFutureAvailabilitySearchResult.getDate();
            // The empty view is looked up through the activity, so it must be in the activity's
            // view tree when this runs.
            ProviderListEmptyView emptyView = (ProviderListEmptyView) getActivity().findViewById(R.id.providers_schedule_list_empty);
            if (scheduledProvidersAvailable) {
                appointmentTimeSelector.setVisibility(View.VISIBLE);
                appointmentTimeSelectorDivider.setVisibility(View.VISIBLE);
                emptyView.showSimplifiedView();
                emptyView.setMainText(R.string.home_no_schedule_providers_text);
                emptyView.setSubText(R.string.home_no_schedule_providers_date_subtext);
            } else {
                appointmentTimeSelector.setVisibility(View.GONE);
                appointmentTimeSelectorDivider.setVisibility(View.GONE);
                emptyView.showFullView();
                emptyView.setMainText(R.string.home_no_schedule_providers_text);
                emptyView.setSubText(R.string.home_no_schedule_providers_subtext);
            }

            // A non-blank result date replaces appointmentDate, so the selector and later detail
            // requests use the day the server answered for rather than the day that was asked for.
            if (!Utils.isBlank(date)) {
                appointmentDate = Calendar.getInstance();
                appointmentDate.setTime(Utils.parseISODateTime(date));
                appointmentDate.setTimeZone(Utils.getMemberTimeZone(getContext()));
            }
        }
    }

    /**
     * The {@link ProvidersScheduleAdapter} is used, in conjunction with a {@link ListView}, to display the
     * provider search result list matching the current search criteria.
     */
    public static class ProvidersScheduleAdapter extends BaseAdapter {

        /**
         * Guards changes to the list; notifyDataSetChanged is called after the lock is released.
         */
        private final Object lock = new Object();

        /**
         * The list object is created once in the constructor and is only cleared and refilled, so
         * references to it stay valid.
         */
        private final List<ProviderAvailabilitySearchResult> providerAvailabilitySearchResultList;

        private Context context;


        /**
         * The {@link AvailableProvidersScheduleListFragment} using this adapter.
         */
        private AvailableProvidersScheduleListFragment fragment;

        private LayoutInflater layoutInflater;

        /**
         * Private, so only code in this file creates it; the fragment reference is used to draw
         * visit costs and to forward row taps.
         */
        private ProvidersScheduleAdapter(
                Context context,
                AvailableProvidersScheduleListFragment fragment) {

            super();
            this.providerAvailabilitySearchResultList = new ArrayList<>();
            this.context = context;
            this.fragment = fragment;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Empty out the contents of this adapters list of search results.
         */
        public void clear() {

            synchronized (lock) {
                providerAvailabilitySearchResultList.clear();
            }
            notifyDataSetChanged();
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public int getCount() {

            return this.providerAvailabilitySearchResultList.size();
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public ProviderAvailabilitySearchResult getItem(
                int position) {

            return this.providerAvailabilitySearchResultList.get(position);
        }


        /**
         * {@inheritDoc}
         */
        @Override
        public long getItemId(
                int position) {

            // Ids are simply positions, which is why getView can pass the position as both the
            // position and the id to onListItemClick.
            return position;
        }

        /**
         * @see BaseAdapter#getView(int, View, ViewGroup)
         * @param position    The position of the provider in the
         *                    current list of provider search results.
         * @param convertView The convertView passed to the adapter.
         * @param parent      The parent viewGroup.
         * @return A providerListView for a Provider.
         */
        @Override
        public View getView(
                final int position,
                View convertView,
                final ViewGroup parent) {

            ProviderAvailabilitySearchResult searchResult = getItem(position);
            ProviderListFragment.ProviderViewHolder viewHolder = null;
            // A recycled row is reused only if its tag holds a view holder; otherwise a new row is
            // inflated and tagged.
            if (convertView != null) {
                viewHolder = (ProviderListFragment.ProviderViewHolder) convertView.getTag();
            }
            if (searchResult != null) {
                if (viewHolder == null) {
                    convertView = layoutInflater.inflate(R.layout.providers_schedule_list_item, parent, false);
                    viewHolder = new ProviderListFragment.ProviderViewHolder(convertView);
                    convertView.setTag(viewHolder);
                }
                // false keeps the provider divider hidden in this list.
                handleScheduleView(searchResult, viewHolder, false, context);
                ProviderSearchResult provSearchResult = searchResult.getProviderSearchResult();
                // The visit cost is drawn by the fragment, keyed by the provider's practice, id
                // and row position.
                fragment.handleVisitCostView(provSearchResult.getPractice(), viewHolder, provSearchResult.getId(), position, true);
                // A fresh click listener is set on every bind, so a recycled row always reports
                // its current position and not the one it showed before.
                viewHolder.providerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragment.setSelection(position);
                        // The row tap is sent through the same path as a normal ListView click,
                        // with the parent cast to ListView and the position also used as the id.
                        fragment.onListItemClick((ListView) parent, view, position, position);
                    }
                });
            }

            return convertView;
        }

        /**
         * Binds the provider's details and appointment availability to the view holder.
         * @param providerSearchResult Container for providerDetails.
         * @param viewHolder           Holder for providerViews.
         */
        public void handleScheduleView(ProviderAvailabilitySearchResult providerSearchResult, ProviderListFragment.ProviderViewHolder viewHolder, boolean hidePracticeInfo, Context context) {

            // The divider is visible only when hidePracticeInfo is true.
            if (hidePracticeInfo) {
                viewHolder.providerDivider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.providerDivider.setVisibility(View.GONE);
            }
            viewHolder.imageViewProvider.setVisibility(View.VISIBLE);

            ProviderSearchResult searchResult = providerSearchResult.getProviderSearchResult();
            String providerName = viewHolder.textViewName.getResources().getString(R.string.providerDetails_details_name, searchResult.getFirstName(), searchResult.getLastName());
            String specialtyName = searchResult.getSpecialty().getName();
            viewHolder.textViewName.setText(providerName);
            viewHolder.textViewType.setText(specialtyName);

            ImageUtils.loadImageIntoImageView(
                    searchResult.getImageUrl(), viewHolder.imageViewProvider, R.drawable.img_provider_photo_placeholder);
            // The locale is used only to format the slot count below.
            Locale locale = Utils.getSupportedLocale(context);

            // Number of available appointment time slots for this provider
            String format;
            String[] availableAppointmentTimeSlots = providerSearchResult.getAvailableAppointmentTimeSlots();
            // A null slot array counts as 0 available slots.
            int numberOfAvailableSlots = availableAppointmentTimeSlots == null
                    ? 0 : availableAppointmentTimeSlots.length;
            // Only a count of exactly 1 uses the singular string; 0 and 2 or more use the plural
            // one, so 0 shows with the plural text.
            if (numberOfAvailableSlots == 1) {
                format = context.getResources().getString(R.string.appointment_times_text_1);
            } else {
                format = context.getResources().getString(R.string.appointment_times_text);
            }

            viewHolder.apptAvailabilityText.setText(String.format(locale, format, numberOfAvailableSlots));
            viewHolder.apptAvailabilityText.setVisibility(View.VISIBLE);
            viewHolder.practiceName.setText(searchResult.getPractice().getName());
            viewHolder.practiceName.setVisibility(View.VISIBLE);

        }

        public boolean isListEmpty() {
            return providerAvailabilitySearchResultList.isEmpty();
        }


        /**
         * Replaces the contents instead of the list object, so getCount and getItem always read
         * the same list instance.
         */
        public void setProviderSearchResultList(List<ProviderAvailabilitySearchResult> providerAvailabilitySearchResultItems) {
            synchronized (lock) {
                if (providerAvailabilitySearchResultList != null) {
                    providerAvailabilitySearchResultList.clear();
                    providerAvailabilitySearchResultList.addAll(providerAvailabilitySearchResultItems);
                }
            }
            notifyDataSetChanged();
        }

    }
}
