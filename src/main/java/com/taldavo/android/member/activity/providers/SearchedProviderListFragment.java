/*
 * Shows the providers returned by a text search, either as a plain list or in schedule mode with
 * visit costs. setProviders is the entry point: it builds a new adapter and syncs the search
 * field. It then shows the list or a "none found" view, checks the remembered row again, refreshes
 * the menu and reports counts to tracking. The static initSearchMenu wires the SearchView to the
 * searchable setup of ShowPracticeProvidersActivity and rejects queries under three characters.
 * scheduleMode and the query text are saved in the instance state; onActivityCreated restores
 * them, and initSearchMenu puts the restored query back into the field.
 */
package com.taldavo.android.member.activity.providers;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.MobileAvailability;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.CustomAlertDialogFragment;

/**
 * ListFragment to display list of providers based on search.
 */
public class SearchedProviderListFragment extends ProviderWithEstimatedCostListFragment {

    private static final String LOG_TAG = SearchedProviderListFragment.class.getName();

    /**
     * Tag of the dialog shown when a submitted query is too short.
     */
    protected static final String TAG_TOO_SHORT = "searchTextTooShortDialog";

    private static final String SCHEDULE_MODE = "scheduleMode";
    private static final String PROVIDERS = "searchedProviders";
    private static final String SEARCH_TEXT = "searchText";
    /**
     * Picks the row layout and whether visit costs are shown; setProviders sets it and it is saved
     * across recreation.
     */
    private boolean scheduleMode;

    private MenuItem searchMenu = null;
    private SearchView searchView = null;
    private ListView listView = null;
    private View noneView = null;

    /**
     * Query read back from the saved state in onActivityCreated; initSearchMenu places it in the
     * SearchView without submitting.
     */
    private CharSequence restoredQuery = null;

    public static class SearchedProvidersArrayAdapter extends ArrayAdapter<Provider> {

        private SearchedProviderListFragment fragment;
        private Practice practice;

        /**
         * The same array given to the ArrayAdapter constructor, returned as is by getProviders.
         */
        private Provider[] providers;

        private boolean scheduleMode = false;

        public Provider[] getProviders(){
            return providers;
        }

        private SearchedProvidersArrayAdapter(Context context, Practice practice,
                                              Provider[] objects, boolean scheduleMode, SearchedProviderListFragment fragment) {
            super(context, 0, objects);
            this.practice = practice;
            this.fragment = fragment;
            this.providers = objects;
            this.scheduleMode = scheduleMode;
        }

        /**
         * Recycled rows are reused without checking their layout. That works because scheduleMode
         * is fixed for each adapter, and setProviders builds a new adapter for each result set.
         */
        @SuppressWarnings("cast")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ProviderViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(scheduleMode ? R.layout.providers_schedule_list_item : R.layout.providers_available_list_item, parent, false);

                holder = new ProviderViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ProviderViewHolder) convertView.getTag();
            }

            Provider provider = getItem(position);

            handleProviderView(provider, holder, false, false, convertView,
                    scheduleMode);

            // Visit costs are only added to schedule-mode rows.
            if (scheduleMode) {
                fragment.handleVisitCostView(practice, holder, provider.getId(), position, false);
            }

            holder.providerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Sends the tap to the fragment as a list click, with the position as the id,
                    // without changing the ListView selection first.
                    fragment.onListItemClick((ListView) parent, arg0, position, position);

                }
            });

            return convertView;
        }
    }

    /**
     * Saves the mode, and also the query when a SearchView exists and has one.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean(SCHEDULE_MODE, scheduleMode);
            if (searchView != null && searchView.getQuery() != null) {
                outState.putCharSequence(SEARCH_TEXT, searchView.getQuery());
            }
        }
    }

    /**
     * Runs only when the remembered position fits the current list; e.g. position 4 with 3 rows is
     * skipped. It then requests details with no appointment date and marks the row checked so it
     * stays highlighted.
     */
    public void checkCurrent() {
        if (getListAdapter() != null && currentCheckPosition > ListView.INVALID_POSITION
                && currentCheckPosition < getListAdapter().getCount()) {
            Provider provider = (Provider) getListAdapter().getItem(
                    currentCheckPosition);
            listener.requestProviderDetails(provider, true, null, true);
            setSelection(currentCheckPosition);
            listView.setItemChecked(currentCheckPosition, true);
        }
    }

    /**
     * After the shared setup, expands the search action view and keeps it from collapsing to an
     * icon, so the field stays open. It then restores the saved query; false means the query is
     * not submitted.
     */
    protected void initSearchMenu(Menu menu) {
        initSearchMenu(getActivity(), menu);

        final MenuItem searchItem = menu.findItem(R.id.providers_search);
        MenuItemCompat.expandActionView(searchItem);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setIconified(false);
        searchView.setIconifiedByDefault(false);
        searchView.setQuery(restoredQuery, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            scheduleMode = savedInstanceState.getBoolean(SCHEDULE_MODE);
            restoredQuery = savedInstanceState.getCharSequence(SEARCH_TEXT);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.providers_search_menu, menu);
        initSearchMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.providers_searched,
                container, false);
        listView = (ListView) rootView.findViewById(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        noneView = rootView.findViewById(R.id.providers_searched_none_found);

        return rootView;
    }

    /**
     * Requests details with a null date, as search results carry no appointment day;
     * invalidateViews redraws rows for the new checked position.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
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

        currentCheckPosition = position;
        listener.requestProviderDetails(provider, true, null, true);
        getListView().invalidateViews();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (listener != null) {
            // True when the listener reports the drawer closed, so every menu item is hidden while
            // the drawer is open.
            boolean drawerOpen = !listener.isMenuDrawerOpen();
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setVisible(drawerOpen);
            }
        }

        // Assumes onCreateOptionsMenu has already set searchView.
        searchView.clearFocus();
    }

    /**
     * Each call replaces the adapter. Non-empty search text is put into the field without
     * submitting. A null or empty array shows the "none found" view; otherwise the remembered row
     * is checked again.
     */
    public void setProviders(Practice practice, Provider[] providers,
                             String searchText, boolean scheduleMode) {
        clearHandler();

        this.scheduleMode = scheduleMode;

        setListAdapter(new SearchedProvidersArrayAdapter(getActivity(), practice,
                providers, this.scheduleMode, this));
        if (!TextUtils.isEmpty(searchText)) {
            if (searchMenu != null) {
                MenuItemCompat.expandActionView(searchMenu);
            }
            if (searchView != null) {
                searchView.setQuery(searchText, false);
            }
        }

        if (providers == null || providers.length == 0) {
            listView.setVisibility(View.GONE);
            noneView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noneView.setVisibility(View.GONE);
            checkCurrent();
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Makes the menu be prepared again, so onPrepareOptionsMenu reapplies item visibility
            // and clears the search focus.
            activity.supportInvalidateOptionsMenu();
        }

        EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        if (eventTrackerCollection != null) {
            // Send tracking data about the size of the list
            int totalProviders = 0;
            int numberOffline = 0;
            if (providers != null) {
                totalProviders = providers.length;
                for (Provider provider : providers) {
                    if (MobileAvailability.OFFLINE.equals(provider.getMobileAvailability())) {
                        numberOffline++;
                    }
                }
            }
            // The second count is providers not marked OFFLINE. For example, 10 results with 3
            // OFFLINE report 10 and 7; a null array reports 0 and 0.
            eventTrackerCollection.trackProviderCount(this, totalProviders, totalProviders - numberOffline);
        }
    }

    /**
     * Static so other screens can use the same search field setup. Submitted searches go to the
     * searchable configuration registered for ShowPracticeProvidersActivity, and the IME action is
     * set to search.
     */
    public static void initSearchMenu(final FragmentActivity activity, Menu menu) {
        final MenuItem searchItem = menu.findItem(R.id.providers_search);
        SearchManager searchManager = (SearchManager) activity
                .getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) MenuItemCompat
                .getActionView(searchItem);

        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(new ComponentName(activity
                        .getApplicationContext(), ShowPracticeProvidersActivity.class)));

        searchView.setQueryHint(activity.getString(R.string.home_search_hint));
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A null query or one under 3 characters, such as "ab", shows the too-short dialog
                // and returns true, which stops the submission; "abc" passes.
                if(query == null || query.length() < 3) {
                    CustomAlertDialogFragment.showSimpleDialog(activity, TAG_TOO_SHORT, R.string.provider_search_too_short);
                    return true;
                }

                // returning false lets the SearchView submit the query to the searchable activity
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling; nothing is
                // filtered while typing.
                return false;
            }
        });
    }
}
