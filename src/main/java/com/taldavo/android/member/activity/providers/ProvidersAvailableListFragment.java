/*
 * Shows the practice's available providers as a list, with an optional first-available banner
 * above it and an empty view when no row remains. newInstance stores the banner flag in the
 * arguments. onCreateView reads that flag and finds the views, and onActivityCreated installs the
 * adapter and wires the filter buttons. New data comes in through updatePracticeProviders, which
 * keeps it in practiceProviders and rebuilds the adapter; if data comes in before any adapter is
 * set, onActivityCreated applies it instead. The adapter lists online providers, then offline
 * ones, skipping those the current filter hides, and stores the first on-demand specialty in a
 * static field that the banner's button passes to the hosting activity.
 */
package com.taldavo.android.member.activity.providers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.providers.PracticeProviders;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.CustomIndeterminate;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.ProviderHelper;
import com.taldavo.android.member.widget.ProviderListEmptyView;

import java.util.ArrayList;
import java.util.List;

public class ProvidersAvailableListFragment extends ProviderListFragment {
    private static final String LOG_TAG = ProvidersAvailableListFragment.class.getName();
    /**
     * Bundle key for the banner flag, written by newInstance and read back in onCreateView.
     */
    private static String SHOW_FIRSTAVAILABLE_BUTTON = "show_firstavailable_button";

    private Button filterButton;
    private Button filterClearButton;

    //the first available non-provider button layout
    private FirstAvailableViewHolder firstAvailableViewHolder;
    private ProviderListEmptyView providerListEmptyView;
    /**
     * Latest data received, null until updatePracticeProviders runs; it is kept so that an adapter
     * created later can still be filled from it.
     */
    PracticeProviders practiceProviders;
    /**
     * True when the activity's layout contains a details container, which selects the tablet
     * placement of the empty view.
     */
    boolean dualPane;

    /**
     * The only row type; the adapter derives its view type count from it.
     */
    private static final int TYPE_PROVIDER_ITEM = 0;
    /**
     * Becomes true after the first data update has gone through updatePracticeProviders.
     */
    boolean refreshEnabled = false;

    private boolean showFirstAvailableButton;

    /**
     * Sets both banner texts to the fixed first-available strings; the holder exists only when the
     * banner is shown, so only that path calls this.
     */
    private void handleFirstAvailableView(FirstAvailableViewHolder firstAvailableViewHolder) {
        FirstAvailableViewHolder.getFirstAvailableMainText(firstAvailableViewHolder).setText(R.string.first_available_main_text);
        FirstAvailableViewHolder.getFirstAvailableSubText(firstAvailableViewHolder).setText(R.string.first_available_sub_text);
    }

    /**
     * The flag goes into the arguments Bundle rather than a field, so it survives the system
     * recreating the fragment.
     */
    public static ProvidersAvailableListFragment newInstance(boolean showFirstAvailable) {
        ProvidersAvailableListFragment fragment = new ProvidersAvailableListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_FIRSTAVAILABLE_BUTTON, showFirstAvailable);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rebuilds the rows from practiceProviders, and does nothing while no adapter is set, that is
     * before onActivityCreated. clear must come first because setPracticeProviders appends to the
     * existing list.
     */
    private void updateAdapter() {
        PracticeProvidersAdapter adapter = (PracticeProvidersAdapter) getListAdapter();
        if (adapter != null) {
            adapter.clear();
            adapter.setFirstAvailableShown(showFirstAvailableButton);
            adapter.setPracticeProviders(practiceProviders);

            // Keeps the checked row in range: if five rows shrink to three, a checked position of
            // 4 is cleared, while a checked position of 2 is reselected.
            if (currentCheckPosition >= adapter.getCount()) {
                clearSelection();
            } else if (currentCheckPosition != ListView.INVALID_POSITION) {
                setSelection(currentCheckPosition);
            }

            // An empty list may come from filters removing every provider, so the empty view is
            // shown in place of the list.
            if (adapter.getProviderList().size() == 0) {
                providerListEmptyView.setVisibility(View.VISIBLE);
                // Only when one or more filter selections apply does the empty view get the filter
                // message and its action button; otherwise its sub-text is left as it is.
                if(ProviderHelper.INSTANCE.getSelectedFilteredProviderValues().getNumFilterSelections() > 0){
                    providerListEmptyView.setSubText(R.string.provider_list_empty_with_filters); // change the sub-text message when a filter is applied
                    providerListEmptyView.showSubTextAndButtonView();

                }
            } else {
                providerListEmptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each activity creation gets a fresh adapter, and data received earlier is applied to it
        // right after.
        setListAdapter(new PracticeProvidersAdapter(getActivity()));

        if (practiceProviders != null) {
            updateAdapter();
        }
        // Needs the activity's layout to be in place, which is why this happens here rather than
        // in onCreateView.
        dualPane = getActivity().findViewById(R.id.details) != null;

        // If we are in dual pane mode, we need to position the empty view
        if (dualPane) {
            providerListEmptyView.showTabletLayout();
        }

        //filter button listener
        filterButton.setOnClickListener(v -> listener.onFilterOptionClicked(v));

        //filter clear button listener
        filterClearButton.setOnClickListener(v -> listener.onFilterOptionClicked(v));

        //the empty view's action button also opens the filter options
        providerListEmptyView.getActionButton().setOnClickListener((view) -> listener.onFilterOptionClicked(view));

        //update the filter buttons
        filterButtonUpdates(practiceProviders);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(getArguments() != null) {
            // A fragment created without arguments, that is not through newInstance, shows no
            // banner.
            showFirstAvailableButton = getArguments().getBoolean(SHOW_FIRSTAVAILABLE_BUTTON);
        } else {
            showFirstAvailableButton = false;
        }

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.providers_available_tab, container, false);
        View firstAvailableBanner = view.findViewById(R.id.first_available_banner);

        if (showFirstAvailableButton) {
            // When the banner is shown, the hosting activity must implement
            // OnFirstAvailableSpecialtyListener, or this cast throws ClassCastException.
            firstAvailableViewHolder = new FirstAvailableViewHolder(firstAvailableBanner, (OnFirstAvailableSpecialtyListener) getActivity());
            handleFirstAvailableView(firstAvailableViewHolder);
            firstAvailableBanner.setVisibility(View.VISIBLE);
        } else {
            firstAvailableBanner.setVisibility(View.GONE);
        }

        filterButton = view.findViewById(R.id.filter_selection_button);
        filterClearButton = view.findViewById(R.id.clear_filter_button);
        providerListEmptyView = view.findViewById(R.id.empty_list_view);

        return view;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {

        // Stored before anything else so that a later updateAdapter can restore or clear this
        // checked row.
        currentCheckPosition = position;
        Item item = (Item) getListAdapter().getItem(position);
        if (item != null) {
            Provider p = item.provider;
            if (p != null) {
                String fullName = p.fullName();
                if (!TextUtils.isEmpty(fullName)) {
                    // A click is tracked only when the provider has a non-empty full name and a
                    // tracker collection exists.
                    EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
                    if (eventTrackerCollection != null) {
                        eventTrackerCollection.trackProviderClick(fullName);
                    }
                }
            }
        }

        if (listener != null) {
            listener.requestProviderDetails(item.provider, false, null, false);
        }

        // Redraws the visible rows so they reflect the new checked position.
        getListView().invalidateViews();
    }

    public void updatePracticeProviders(PracticeProviders practiceProviders) {
        LogUtil.d(LOG_TAG, "update practice providers");
        this.practiceProviders = practiceProviders;
        updateAdapter();
        // Set only after the rebuild has run.
        refreshEnabled = true;

        EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        if (eventTrackerCollection != null) {
            // The tracker gets the total and the online count; for example, 3 online and 2 offline
            // providers report 5 and 3.
            int providersLoaded = practiceProviders.getOnlineProvidersCount();
            eventTrackerCollection.trackProviderCount(this, providersLoaded + practiceProviders.getOfflineProvidersCount(), providersLoaded);
        }
    }

    /**
     * Holds the banner's texts and button. A click on the button is tracked and then hands the
     * stored on-demand specialty to the activity.
     */
    private static class FirstAvailableViewHolder {
        private Button getStartedBtn;
        private TextView firstAvailableMainText;
        private TextView firstAvailableSubText;
        OnFirstAvailableSpecialtyListener firstAvailabilityListener;

        private FirstAvailableViewHolder(View contentView, OnFirstAvailableSpecialtyListener firstAvailabilityListener) {
            this.firstAvailabilityListener = firstAvailabilityListener;
            firstAvailableMainText = contentView.findViewById(R.id.practice_providers_see_provider_text);
            firstAvailableSubText = contentView.findViewById(R.id.practice_providers_see_provider_subtext);
            getStartedBtn = contentView.findViewById(R.id.practice_providers_get_started_btn);

            AccessibilityHelper.applyButtonBackground(contentView.getContext(), getStartedBtn, R.drawable.btn_green_hi_contrast);
            getStartedBtn.setOnClickListener((view) -> {
                // Without a listener, a click neither tracks nor starts anything.
                if (this.firstAvailabilityListener != null) {
                    EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
                    if (eventTrackerCollection != null) {
                        eventTrackerCollection.trackFirstAvailableButtonClick();
                    }
                    // The specialty is read from the adapter's static field, so it stays null
                    // until some setPracticeProviders call has seen at least one on-demand
                    // specialty.
                    this.firstAvailabilityListener.startFirstAvailable(PracticeProvidersAdapter.getFirstAvailableSpecialty());
                }
            });
        }

        static TextView getFirstAvailableMainText(FirstAvailableViewHolder firstAvailableViewHolder) {
            return firstAvailableViewHolder.firstAvailableMainText;
        }

        static TextView getFirstAvailableSubText(FirstAvailableViewHolder firstAvailableViewHolder) {
            return firstAvailableViewHolder.firstAvailableSubText;
        }
    }

    private static class PracticeProvidersAdapter extends BaseAdapter {
        // Remember to increase the TYPE_MAX_COUNT constant if any new item types
        private static final int TYPE_MAX_COUNT = TYPE_PROVIDER_ITEM + 1;
        /**
         * Static, so every adapter instance shares it and the banner can read it without holding
         * an adapter; a data set with no specialties leaves the previous value in place.
         */
        private static OnDemandSpecialty onDemandSpecialty;
        /**
         * Guards the changes made to providerList in clear and setPracticeProviders.
         */
        private final Object lock = new Object();
        private final List<Provider> providerList = new ArrayList<>();
        /**
         * Passed to each row's binding in getView.
         */
        private boolean firstAvailableShown = false;
        private LayoutInflater layoutInflater = null;

        /**
         * Stored as the tag of each inflated row, so a recycled row reuses its ProviderViewHolder
         * instead of creating a new one.
         */
        public class ItemViewHolder {
            private int itemType = TYPE_PROVIDER_ITEM;
            private ProviderViewHolder providerViewHolder;

            public ItemViewHolder(ProviderViewHolder providerViewHolder) {
                this.providerViewHolder = providerViewHolder;
            }

            ProviderViewHolder getProviderViewHolder() {
                return providerViewHolder;
            }
        }

        /**
         * Returns the adapter's own list, not a copy; updateAdapter checks its size to decide
         * whether to show the empty view.
         */
        List getProviderList() {
            return providerList;
        }

        /**
         * Empties the list under the lock, then notifies the list view outside it.
         */
        private void clear() {
            synchronized (lock) {
                providerList.clear();
            }
            notifyDataSetChanged();
        }

        static OnDemandSpecialty getFirstAvailableSpecialty() {
            return getOnDemandSpecialty();
        }

        private static OnDemandSpecialty getOnDemandSpecialty() {
            return onDemandSpecialty;
        }

        private boolean isProviderListEmpty() {
            return providerList.isEmpty();
        }

        private void setFirstAvailableShown(boolean shown) {
            this.firstAvailableShown = shown;
        }

        @Override
        public int getCount() {
            return providerList.size();
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_MAX_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            Item item = getItem(position);
            // getItem always builds a provider row, so every position reports TYPE_PROVIDER_ITEM.
            return item != null ? item.itemType : -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Item item = getItem(position);
            ItemViewHolder holder = null;

            // A recycled row carries the ItemViewHolder tag it was given when it was inflated.
            if (convertView != null) {
                holder = (ItemViewHolder) convertView.getTag();
            }

            if (item != null) {
                ProviderViewHolder providerViewHolder;
                // A new row is inflated and tagged once; later calls that receive it take the
                // holder from its tag.
                if (holder == null) {
                    convertView = layoutInflater.inflate(R.layout.providers_available_list_item, parent, false);
                    providerViewHolder = new ProviderViewHolder(convertView);
                    convertView.setTag(new ItemViewHolder(providerViewHolder));
                } else {
                    providerViewHolder = holder.getProviderViewHolder();
                }
                // Binds the provider to the row through the shared ProviderListFragment helper and
                // passes along whether the banner is shown.
                ProviderListFragment.handleProviderView(
                        item.provider,
                        providerViewHolder,
                        false,
                        firstAvailableShown,
                        convertView,
                        false);
            }
            return convertView;
        }

        @Override
        public Item getItem(int position) {
            // Builds a new wrapper on each call; a position outside the list makes the ArrayList
            // throw IndexOutOfBoundsException.
            return new Item(providerList.get(position));
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable across rebuilds.
            return position;
        }

        /**
         * Appends without clearing, so callers clear first. Online providers come first: online A
         * and B with offline C give rows A, B, C, and any provider the filter hides is skipped.
         */
        public void setPracticeProviders(PracticeProviders providers) {
            synchronized (lock) {
                if (providers.getOnlineProviders() != null) {
                    for (Provider provider : providers.getOnlineProviders()) {
                        if (!ProviderHelper.INSTANCE.isHiddenByFilter(provider)) {
                            providerList.add(provider);
                        }
                    }
                }

                if (providers.getOfflineProviders() != null) {
                    for (Provider provider : providers.getOfflineProviders()) {
                        if (!ProviderHelper.INSTANCE.isHiddenByFilter(provider)) {
                            providerList.add(provider);
                        }
                    }
                }

                if (providers.getOnDemandSpecialtiesCount() > 0) {
                    // Only the first specialty is kept.
                    onDemandSpecialty = providers.getOnDemandSpecialties()[0];
                }
            }
            notifyDataSetChanged();
            // Destroys the CustomIndeterminate instance registered under the adapter's simple
            // class name, "PracticeProvidersAdapter".
            CustomIndeterminate.destroyInstance(getClass().getSimpleName());
        }

        private PracticeProvidersAdapter(Context context) {
            super();
            // The inflater is taken once, from the context given when the adapter is created, and
            // reused for every row.
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * Wraps a provider with its row type; getItem creates a fresh one for every lookup.
     */
    private static class Item {
        private boolean firstAvailable;
        private Provider provider;
        private int itemType;

        /**
         * Used for rows that have no provider, so provider stays null.
         */
        public Item(int itemType) {
            this.itemType = itemType;
        }

        public Item(Provider provider) {
            itemType = TYPE_PROVIDER_ITEM;
            this.provider = provider;
        }
    }

    /**
     * Must be implemented by the hosting activity whenever the banner is shown; the specialty it
     * receives may be null.
     */
    public interface OnFirstAvailableSpecialtyListener {
        void startFirstAvailable(OnDemandSpecialty onDemandSpecialty);
    }
}
