package com.taldavo.android.member.activity.providers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.PracticeProviders;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.providers.ProviderAvailabilitySearchResult;
import com.taldavo.android.member.entities.providers.ProviderSearchResult;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.widget.ExpandableTextView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * <p>
 * Our Providers fragment: hosts a ViewPager of provider lists and conditionally a practice welcome message above it.
 * </p>
 *
 */
public class ProvidersFragment extends Fragment {
    /**
     * The current tab position key.
     */
    private static final String CURRENT_TAB_POSITION = "currentTabPosition";
    private static final String SELECTED_ITEM_POSITION = "selectedItemPosition";

    private static final String LOG_TAG = "com.taldavo.android.member.activity.providers.ProvidersFragment";
    private static final int MAX_COLLAPSED_LINES = 3;
    private TabLayout tablayout;
    private ViewPager viewPager;
    /**
     * -1 means no tab has been chosen yet.
     */
    private int currentTabPosition = -1;
    /**
     * -1 means no list item is selected.
     */
    private int selectedItemPosition = -1;
    private int scheduleTabPosition = 2;
    private OnProviderListInteractionListener listener;
    private boolean searchEnabled;
    private boolean foundAvailableProviders;
    private boolean hasScheduledProvidersAvailable;
    private boolean otherProvidersAvailable;

    /**
     * <p>
     * Gets whether the given tab is searchable; sets searchEnabled.
     * </p>
     *
     * @param tabPosition the current tab position
     */
    private void checkSearchEnabled(int tabPosition) {
        // Every adapter page is assumed to be a ProviderListFragment. Any other page type fails
        // this cast.
        final ProviderListFragment fragment =
                (ProviderListFragment) ((ProvidersFragmentPagerAdapter) viewPager.getAdapter()).getItem(tabPosition);

        searchEnabled = fragment.isSearchEnabled();
    }

    /**
     * Clear the item selection.
     *
     * @param pos the position
     */
    private void clearItemSelection(int pos) {
        selectedItemPosition = -1;
        ((ProvidersFragmentPagerAdapter) viewPager.getAdapter()).clearSelection(pos);
    }

    /**
     * <p>
     * Get the appropriate message to render based on which Modalities are available.
     * </p>
     *
     * @param practice the current Practice
     * @return the Modality message
     */
    private String getModalityMessage(Practice practice) {
        String modalityMessage = "";
        if (practice != null) {
            final ArrayList<Modality> modalities = practice.getAvailableModalities();

            // Two or more modalities give the combined video/phone text. A single phone modality
            // gives the phone text. Anything else, including an empty list, gives the video text.
            // A null practice gives an empty string.
            if (modalities.size() > 1) {
                modalityMessage = getString(R.string.practice_modality_video_phone);
            } else if (modalities.size() == 1 && modalities.get(0).isPhone()) {
                modalityMessage = getString(R.string.practice_modality_phone);
            } else {
                modalityMessage = getString(R.string.practice_modality_video);
            }
        }
        return modalityMessage;
    }

    /**
     * Create and return a new ProvidersFragment.
     *
     * @return the new Fragment
     */
    public static ProvidersFragment newInstance() {
        return new ProvidersFragment();
    }

    /**
     * <p>
     * Removes item selection and resets the current tab position.
     * </p>
     */
    public void clear() {
        clearCurrentSelection();
        // Resetting to -1 lets the next model update choose the default tab again.
        currentTabPosition = -1;
    }

    /**
     * <p>
     * Clears the list item selection of the current tab.
     * </p>
     */
    public void clearCurrentSelection() {
        // This syncs the stored tab with the pager before clearing, so the selection is removed on
        // the visible tab.
        currentTabPosition = viewPager.getCurrentItem();
        clearItemSelection(currentTabPosition);
    }

    /**
     * <p>
     * Get the selected item position in the current tab.
     * </p>
     *
     * @return the selected item position, or -1 if none
     */
    public int getSelectedItemPosition() {
        currentTabPosition = viewPager.getCurrentItem();
        final ListFragment fragment =
                (ListFragment) ((ProvidersFragmentPagerAdapter) viewPager.getAdapter()).getItem(currentTabPosition);
        selectedItemPosition = -1;

        // A list fragment that is not visible reports -1, even if it holds a selection.
        if (fragment != null && fragment.isVisible()) {
            selectedItemPosition = fragment.getSelectedItemPosition();
        }

        return selectedItemPosition;
    }

    public boolean hasScheduledProvidersAvailable() {
        return hasScheduledProvidersAvailable;
    }

    public boolean isFoundAvailableProviders() {
        return foundAvailableProviders;
    }

    public boolean isOtherProvidersAvailable() {
        return otherProvidersAvailable;
    }

    /**
     * <p>
     * Selects the Available tab.
     * </p>
     */
    public void selectAvailableTab() {
        viewPager.setCurrentItem(0);
    }

    /**
     * <p>
     * Selects the Schedule tab.
     * </p>
     */
    public void selectScheduleTab() {
        viewPager.setCurrentItem(scheduleTabPosition);
    }

    /**
     * Checks the list items with the given position.
     *
     * @param position the position
     */
    public void setSelectedItemPosition(int position) {
        int currentPos = viewPager.getCurrentItem();
        final ListFragment fragment =
                (ListFragment) ((ProvidersFragmentPagerAdapter) viewPager.getAdapter()).getItem(currentPos);
        // The position is recorded only when a list fragment exists for the current page.
        if (fragment != null) {
            fragment.setSelection(position);
            selectedItemPosition = position;
        }
    }

    /**
     * Returns true if the first (Available) tab is selected and the Practice shows available-now providers.
     */
    public boolean isAvailableTabSelected(Practice practice) {
        // practice must be non-null. The Available tab is always position 0.
        return tablayout.getSelectedTabPosition() == 0 && practice.isShowAvailableNow();
    }

    /**
     * Returns true if the Schedule tab is selected.
     */
    public boolean isScheduleTabSelected() {
        return tablayout.getSelectedTabPosition() == scheduleTabPosition;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            currentTabPosition = savedInstanceState.getInt(CURRENT_TAB_POSITION);
            selectedItemPosition = savedInstanceState.getInt(SELECTED_ITEM_POSITION);

            // onCreateView has already run, so the pager exists here. Both keys are always written
            // by onSaveInstanceState, and -1 means no tab was saved.
            if (currentTabPosition > -1) {
                viewPager.setCurrentItem(currentTabPosition);
            }
        } else {
            currentTabPosition = -1;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (OnProviderListInteractionListener) context;
        } catch (ClassCastException e) {
            // The exception is rethrown with a message that names the host, which must implement
            // the listener interface.
            throw new ClassCastException(context.toString() + " must implement OnProviderListInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is emptied first so that items are not added twice each time the options menu
        // is rebuilt.
        menu.clear();
        inflater.inflate(R.menu.providers_menu, menu);
        menu.findItem(R.id.providers_search).setVisible(searchEnabled);
        if (searchEnabled) {
            SearchedProviderListFragment.initSearchMenu(getActivity(), menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.providers, container, false);
        viewPager = rootView.findViewById(R.id.viewpager);
        // Two pages on either side of the current one are kept alive, so the list fragments keep
        // their state while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new ProvidersFragmentPagerAdapter(getChildFragmentManager(), getActivity()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // nothing needed here.
            }

            @Override
            public void onPageSelected(int position) {
                // The list selection is dropped only on a real tab change. Selecting the same
                // position again keeps it.
                if (currentTabPosition != position) {
                    clearItemSelection(position);
                }

                currentTabPosition = position;
                checkSearchEnabled(position);
                if (getActivity() != null) {
                    getActivity().supportInvalidateOptionsMenu();
                }
                // This reports whether the newly selected page is the Schedule tab. It is always
                // false while scheduling is hidden.
                listener.trackScheduleTabSelection(currentTabPosition == scheduleTabPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // nothing needed here.
            }
        });
        tablayout = rootView.findViewById(R.id.tabs);
        tablayout.setupWithViewPager(viewPager);

        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.providers_refresh) {
            // The listener is null after onDetach. In that case the refresh is not handled here
            // and falls through to the later checks.
            if (listener != null) { // nulled out in onDetach
                listener.refreshProviderList(null, listener.getAppointmentDate());
                return true;
            }
        }

        if (id == R.id.providers_search) {
            getActivity().onSearchRequested();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (listener != null) {
            final boolean isMenuDrawerClosed = !listener.isMenuDrawerOpen();

            for (int i = 0; i < menu.size(); i++) {
                final MenuItem item = menu.getItem(i);
                if (item.getItemId() == R.id.providers_search) {
                    // The search item needs both a closed drawer and a searchable tab. All other
                    // items need only a closed drawer. When detached, visibility is left
                    // unchanged.
                    item.setVisible(isMenuDrawerClosed && searchEnabled);
                } else {
                    item.setVisible(isMenuDrawerClosed);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_ITEM_POSITION, selectedItemPosition);
        outState.putInt(CURRENT_TAB_POSITION, currentTabPosition);
    }

    /**
     * <p>
     * Updates this Fragment to reflect changes to the data model.
     * </p>
     *
     * @param practiceProviders the updated PracticeProviders entity
     */
    public void updatePracticeProviders(PracticeProviders practiceProviders) {
        final Practice practice = practiceProviders.getPractice();
        // Online, offline and searched provider counts are summed. Any non-zero total counts as
        // providers found.
        final boolean hasAnyProviders = (practiceProviders.getOnlineProvidersCount()
                + practiceProviders.getOfflineProvidersCount() + practiceProviders.getSearchedProvidersCount()) > 0;

        foundAvailableProviders = hasAnyProviders;
        hasScheduledProvidersAvailable = practiceProviders.hasScheduledProvidersAvailable();
        // This needs more than one online provider. A single online provider gives false.
        otherProvidersAvailable = practiceProviders.getOnlineProviders().length > 1;

        // Check for a message, show if necessary
        if (getView() != null) {
            final ExpandableTextView welcomeMsgTextView = getView().findViewById(R.id.practice_welcome_message);
            final String welcomeMsg = practiceProviders.getPractice().getWelcomeMessage();

            // only show this if we should
            if (!TextUtils.isEmpty(practiceProviders.getPractice().getWelcomeMessage())) {
                welcomeMsgTextView.setText(welcomeMsg);

                // show no more than 3 lines
                welcomeMsgTextView.setMaxCollapsedLines(MAX_COLLAPSED_LINES);
            } else {
                welcomeMsgTextView.setVisibility(View.GONE);
            }
        }

        // initialize the viewpager
        final ProvidersFragmentPagerAdapter adapter =
                new ProvidersFragmentPagerAdapter(getChildFragmentManager(), getActivity());
        // A fresh adapter is built on every model update. The tab layout must then be set up with
        // the pager again so that its tabs follow the new adapter's pages.
        viewPager.setAdapter(adapter);

        // Update the Adapter with the new data model
        adapter.update(practiceProviders);

        // sync the tab layout
        tablayout.setupWithViewPager(viewPager);

        if (practice.isShowScheduling()) {
            // The Schedule tab is the last page. With three pages it is position 2, which matches
            // the initial field value.
            scheduleTabPosition = adapter.getCount() - 1;
        } else {
            // -2 is used rather than -1 because -1 is what TabLayout reports when no tab is
            // selected, and it is also the "unset" value of currentTabPosition. With -2,
            // isScheduleTabSelected and the schedule tracking call can never be true when
            // scheduling is hidden.
            scheduleTabPosition = -2;
        }

        boolean pracDefSpecAvail = false;
        if (practice.isShowAvailableNow() && practiceProviders.getOnlineProviders().length == 0
                && practiceProviders.getOnDemandSpecialties().length == 0 && practice.isShowScheduling()
                && hasScheduledProvidersAvailable()) {
            pracDefSpecAvail = true;
        }

        if (currentTabPosition == -1) {
            // A default tab is chosen only when there is no saved or earlier tab. If available-now
            // is on but there are no online providers and no on-demand specialties, and scheduled
            // providers exist, the second tab opens instead of the empty first one.
            currentTabPosition = (pracDefSpecAvail ? 1 : 0);
        }

        // A tab restored from a richer model may not exist after the rebuild. For example, a saved
        // tab of 2 with only 2 pages falls back to 0.
        if (currentTabPosition >= adapter.getCount()) {
            currentTabPosition = 0;
        }

        LogUtil.d(LOG_TAG, "Setting tab to position=" + currentTabPosition);

        // currentTabPosition is set before this call. If onPageSelected fires, it then sees a
        // matching position and does not clear a selection that is about to be restored.
        viewPager.setCurrentItem(currentTabPosition);
        checkSearchEnabled(viewPager.getCurrentItem());

        // Hide the tab layout if it has only one tab
        if (adapter.getCount() > 1) {
            tablayout.setVisibility(View.VISIBLE);
        } else {
            tablayout.setVisibility(View.GONE);
        }

        // Clear or restore selection depending on saved status
        if (selectedItemPosition != -1) {
            // This restores a selection kept in saved state or set earlier. It runs after the
            // adapter rebuild so the target list fragment exists. Without a selection, the detail
            // pane is cleared instead.
            setSelectedItemPosition(selectedItemPosition);
        } else if (listener != null) { // avoid NPE
            listener.clearProviderDetails();
        }
    }

    /**
     * <p>
     * Call back interface for interactions in the list.
     * </p>
     *
     */
    public interface OnProviderListInteractionListener {
        /**
         * Clear the detail pane data.
         */
        void clearProviderDetails();

        /**
         * Returns the date associated with the appointment request.
         *
         * @return the appointment date
         */
        Calendar getAppointmentDate();

        /**
         * Returns whether the Menu Drawer is open or closed.
         *
         * @return true if the drawer is open, false otherwise
         */
        boolean isMenuDrawerOpen();

        void onFilterOptionClicked(View advancedFilterBundle);

        /**
         * Refreshes the provider list.
         *
         * @param providerId        the provider id
         * @param appointmentDate   the appointment date
         */
        void refreshProviderList(String providerId, Calendar appointmentDate);

        /**
         * Refreshes provider availability for the given appointment date.
         *
         * @param appointmentDate the appointment date
         */
        void refreshSubCategoryAvailability(Calendar appointmentDate);

        void requestEstimatedCost(String specialtyId, ShowPracticeProvidersActivity.EstimatedCostListener costListener, int costItemViewId, boolean isPresentationRequired);

        void requestProviderDetails(Provider provider, boolean showBioButton, Calendar appointmentDate, boolean hidePriceAndModalities);

        void requestProviderDetails(ProviderAvailabilitySearchResult provider, boolean showBioButton, Calendar appointmentDate, boolean hidePriceAndModalities);

        void requestProviderDetails(ProviderSearchResult provider, boolean showBioButton, Calendar appointmentDate, boolean hidePriceAndModalities);

        void trackScheduleTabSelection(boolean isScheduledAvailable);
    }
}
