/*
 * Serves as the base list fragment for the provider tabs and holds static binders for their rows.
 * onAttach and onDetach keep the host listener, which clearSelection uses to empty the detail
 * pane, and the checked position is kept until a view exists. The static handle methods fill a
 * ProviderViewHolder for three row kinds: live providers, schedule rows, and name-search results.
 * Schedule rows reuse the live binder and then add the practice name. filterButtonUpdates reads
 * the filter selections held by ProviderHelper.INSTANCE, so every tab shows the same filter state.
 */
package com.taldavo.android.member.activity.providers;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.MobileAvailability;
import com.taldavo.android.member.entities.providers.PracticeProviders;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.providers.ProviderSearchResult;
import com.taldavo.android.member.util.ImageUtils;
import com.taldavo.android.member.util.ProviderHelper;

/**
 * Base of the provider list tabs: keeps the checked row, the host listener and the row binding
 * shared by all provider lists.
 */
public class ProviderListFragment extends ListFragment {

    /**
     * The checked row, or ListView.INVALID_POSITION (-1) when nothing is checked.
     */
    protected int currentCheckPosition = ListView.INVALID_POSITION;

    /**
     * The host activity, when it implements the list callbacks; null otherwise and after detach.
     */
    protected ProvidersFragment.OnProviderListInteractionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callbacks leaves listener unchanged, so every caller
        // checks it for null before use.
        if (context instanceof ProvidersFragment.OnProviderListInteractionListener) {
            listener = (ProvidersFragment.OnProviderListInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so that no callback reaches an activity that no longer hosts this list.
        listener = null;
    }

    /**
     * Provider lists can be searched from the options menu.
     */
    public boolean isSearchEnabled() {
        return true;
    }

    /**
     * Unchecks the current row and tells the host to clear the detail pane.
     */
    public void clearSelection() {
        // Reset before the view check, so a list without a view also forgets its row.
        currentCheckPosition = ListView.INVALID_POSITION;
        if (getView() != null) {
            ListView listView = getListView();
            // Clearing choices alone does not redraw rows already on screen; invalidateViews makes
            // them drop the checked look.
            listView.clearChoices();
            listView.invalidateViews();
        }
        if (listener != null) {
            listener.clearProviderDetails();
        }
    }

    /**
     * Checks the row at the given position; the position is kept even before the view exists.
     */
    @Override
    public void setSelection(int position) {
        // Stored even when the view is missing or the position is out of range, so the value
        // survives until rows exist.
        currentCheckPosition = position;
        if (getView() != null) {
            ListView listView = getListView();
            // Only a row inside the adapter is checked. For example, with five rows, position 5 or
            // -1 is stored but nothing is checked, while 2 is checked and scrolled to.
            if (position >= 0 && listView.getAdapter() != null && position < listView.getAdapter().getCount()) {
                listView.setItemChecked(position, true);
                listView.setSelection(position);
            }
        }
    }

    /**
     * Updates the filter buttons of the tab: the clear button shows only while filters are
     * selected, and the filter button is offered when there are providers to filter or a filter to
     * change.
     */
    protected void filterButtonUpdates(PracticeProviders practiceProviders) {
        // There is no view before onCreateView or after onDestroyView, so nothing is updated then.
        View view = getView();
        if (view == null) {
            return;
        }
        Button filterButton = view.findViewById(R.id.filter_selection_button);
        Button clearButton = view.findViewById(R.id.clear_filter_button);
        int selections = ProviderHelper.INSTANCE.getSelectedFilteredProviderValues().getNumFilterSelections();
        // Counts online plus offline providers. For example, 0 and 0 with two selections still
        // enables the filter button, so the member can change filters that left no one.
        boolean hasProviders = practiceProviders != null
                && (practiceProviders.getOnlineProvidersCount() + practiceProviders.getOfflineProvidersCount()) > 0;
        if (filterButton != null) {
            // The selected state marks the button while any filter is active.
            filterButton.setSelected(selections > 0);
            filterButton.setEnabled(hasProviders || selections > 0);
        }
        if (clearButton != null) {
            // Zero selections hides the clear button, since there is nothing to clear.
            clearButton.setVisibility(selections > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Binds a provider row.
     *
     * @param hidePracticeInfo    true shows the divider and hides the practice name
     * @param firstAvailableShown true when the first-available banner sits above the list
     * @param scheduleMode        true for schedule rows, which show no live availability
     */
    public static void handleProviderView(Provider provider, ProviderViewHolder viewHolder, boolean hidePracticeInfo,
                                          boolean firstAvailableShown, View convertView, boolean scheduleMode) {
        // A null provider or holder leaves the row as it was.
        if (provider == null || viewHolder == null) {
            return;
        }
        // The divider shows when practice info is hidden or the banner sits above the list;
        // otherwise it is gone.
        setVisibility(viewHolder.providerDivider, hidePracticeInfo || firstAvailableShown);
        if (viewHolder.practiceName != null) {
            // Always hidden here; handleScheduleView shows it again after this call.
            viewHolder.practiceName.setVisibility(View.GONE);
        }

        // textViewName is used without a null check, so every row layout must contain that view;
        // the name uses the same format string as the details screen.
        String name = viewHolder.textViewName.getResources().getString(R.string.providerDetails_details_name,
                provider.getFirstName(), provider.getLastName());
        viewHolder.textViewName.setText(name);
        if (viewHolder.textViewType != null) {
            viewHolder.textViewType.setText(provider.getSpecialty() != null ? provider.getSpecialty().toString() : "");
        }
        if (viewHolder.imageViewProvider != null) {
            // Made visible on every bind, with the placeholder passed for the photo load.
            viewHolder.imageViewProvider.setVisibility(View.VISIBLE);
            ImageUtils.loadImageIntoImageView(provider.getProviderImageURL(), viewHolder.imageViewProvider,
                    R.drawable.img_provider_photo_placeholder);
        }

        // The icon shows only for a live row whose provider is phone-available; a schedule row
        // never shows it.
        boolean available = !scheduleMode && MobileAvailability.PHONE_AVAILABLE.equals(provider.getMobileAvailability());
        setVisibility(viewHolder.availabilityIcon, available);
        setVisibility(viewHolder.availability, !scheduleMode);
        // Only schedule rows hide the appointment availability text; live rows leave it as the
        // layout or an earlier bind set it.
        if (scheduleMode) {
            setVisibility(viewHolder.apptAvailabilityText, false);
        }
        if (convertView != null) {
            // The row's description is the provider's name, which accessibility services read out.
            convertView.setContentDescription(name);
        }
    }

    /**
     * Binds a schedule row of a practice's provider: no live availability; the practice name shows
     * unless hidePracticeInfo is set.
     */
    public static void handleScheduleView(Practice practice, Provider provider, ProviderViewHolder viewHolder,
                                          boolean hidePracticeInfo, Context context) {
        // Binds as a schedule row with no banner and no convertView, so no content description is
        // set here.
        handleProviderView(provider, viewHolder, hidePracticeInfo, false, null, true);
        // Runs after handleProviderView has hidden the practice name, so a missing practice or a
        // set hidePracticeInfo keeps it hidden.
        if (viewHolder != null && viewHolder.practiceName != null && !hidePracticeInfo && practice != null) {
            viewHolder.practiceName.setText(practice.getName());
            viewHolder.practiceName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds a name-search provider result row, which shows the provider's practice.
     */
    public static void handleProviderSearchResultView(ProviderSearchResult provider, ProviderViewHolder viewHolder,
                                                      boolean hidePracticeInfo, View convertView) {
        if (provider == null || viewHolder == null) {
            return;
        }
        // Unlike a live row, only hidePracticeInfo decides the divider here.
        setVisibility(viewHolder.providerDivider, hidePracticeInfo);

        String name = viewHolder.textViewName.getResources().getString(R.string.providerDetails_details_name,
                provider.getFirstName(), provider.getLastName());
        viewHolder.textViewName.setText(name);
        if (viewHolder.textViewType != null) {
            // Search results show the specialty's name rather than its string form.
            viewHolder.textViewType.setText(provider.getSpecialty() != null ? provider.getSpecialty().getName() : "");
        }
        if (viewHolder.imageViewProvider != null) {
            viewHolder.imageViewProvider.setVisibility(View.VISIBLE);
            ImageUtils.loadImageIntoImageView(provider.getImageUrl(), viewHolder.imageViewProvider,
                    R.drawable.img_provider_photo_placeholder);
        }
        if (viewHolder.practiceName != null) {
            // The practice name is shown or hidden on every bind, so a recycled row does not keep
            // an earlier practice.
            if (!hidePracticeInfo && provider.getPractice() != null) {
                viewHolder.practiceName.setText(provider.getPractice().getName());
                viewHolder.practiceName.setVisibility(View.VISIBLE);
            } else {
                viewHolder.practiceName.setVisibility(View.GONE);
            }
        }
        // Availability here compares the result's visibility value with PHONE_AVAILABLE, and
        // search rows never show the appointment availability text.
        boolean available = MobileAvailability.PHONE_AVAILABLE.equals(provider.getVisibility());
        setVisibility(viewHolder.availabilityIcon, available);
        setVisibility(viewHolder.apptAvailabilityText, false);
        if (convertView != null) {
            convertView.setContentDescription(name);
        }
    }

    /**
     * Accepts null because a row layout may lack any of these views.
     */
    private static void setVisibility(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Views of one provider row (providers_available_list_item / providers_schedule_list_item).
     */
    public static class ProviderViewHolder {
        /**
         * Each field is found by id once per row. An id absent from the inflated layout leaves its
         * field null, which the binders check before use, except for textViewName.
         */
        public final View providerLayout;
        public final View providerDivider;
        public final ImageView imageViewProvider;
        public final TextView textViewName;
        public final TextView textViewType;
        public final TextView practiceName;
        public final TextView apptAvailabilityText;
        public final View availability;
        public final View availabilityIcon;
        public final View visitCostLayout;
        public final TextView visitCostText;
        public final TextView visitCopayText;
        public final ProgressBar visitCostProgressBar;

        public ProviderViewHolder(View view) {
            View layout = view.findViewById(R.id.practice_providers_list_item_layout);
            // Falls back to the row's root when the layout has no separate provider layout.
            providerLayout = layout != null ? layout : view;
            providerDivider = view.findViewById(R.id.practice_provider_list_provider_divider);
            imageViewProvider = view.findViewById(R.id.practice_providers_list_item_provider_image);
            textViewName = view.findViewById(R.id.practice_providers_list_item_provider_name);
            textViewType = view.findViewById(R.id.practice_providers_list_item_provider_type);
            practiceName = view.findViewById(R.id.practice_providers_list_item_practice_name);
            apptAvailabilityText = view.findViewById(R.id.practice_providers_list_item_provider_appt_availability);
            availability = view.findViewById(R.id.practice_providers_list_item_provider_availability);
            availabilityIcon = view.findViewById(R.id.practice_providers_list_item_provider_availability_icon);
            visitCostLayout = view.findViewById(R.id.practice_providers_list_item_visit_cost_layout);
            visitCostText = view.findViewById(R.id.practice_providers_list_item_visit_cost_text);
            visitCopayText = view.findViewById(R.id.practice_providers_list_item_visit_copay_text);
            visitCostProgressBar = view.findViewById(R.id.practice_providers_list_item_visit_cost_progressbar);
        }
    }
}
