/*
 * Shows a list of practices as tabbed pages in a ViewPager. The list can be narrowed to the
 * practices that match either a chosen category or a single subcategory. The host activity
 * supplies data through updatePractices, which stores the list and filter and then runs one of two
 * filter methods. Each filter method builds the filtered list and rebuilds the pager adapter and
 * tabs in updatePages, which also refreshes the filter button; the method then reports the active
 * filter back through the listener interface the activity must implement. The filter button opens
 * a category picker for a result, and onActivityResult applies what it returns. Tab and list-row
 * positions are kept in fields, saved with the instance state and reapplied after each rebuild.
 */
package com.taldavo.android.member.activity.providers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.filter.PracticeCategory;
import com.taldavo.android.member.entities.filter.PracticeSubCategory;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.practices.PracticeList;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Displays the available {@link Practice}s in tabbed pages, optionally
 * filtered by a {@link PracticeCategory} or {@link PracticeSubCategory}.
 */
public class PracticesFragment extends Fragment {

    private static final String LOG_TAG = PracticesFragment.class.getName();

    /**
     * Bundle keys under which the two position fields are written in onSaveInstanceState and read
     * back in onActivityCreated.
     */
    private static final String CURRENT_TAB_POSITION = "currentTabPosition";
    private static final String SELECTED_ITEM_POSITION = "selectedItemPosition";

    /**
     * Callbacks into the hosting activity, reached through getListener, so the activity must
     * implement this interface.
     */
    interface OnPracticeListInteractionListener {
        void onPracticeCategoryFilterUpdated(PracticeCategory currentCategory, PracticeSubCategory currentSubCategory);

        void setFilterEnabled(boolean enabled);

        void requestPracticeProvidersList(Practice currentPractice, Boolean refreshProviders);

        void launchExternalPractice(Practice currentPractice);

        void showSubCategoryAvailability(PracticeSubCategory currentSubCategory, Calendar selectedDate);

        boolean isMenuDrawerOpen();
    }

    /**
     * The practices that are visible to this fragment.
     */
    private PracticeList practiceList;
    /**
     * At most one of these two is set after a picker result, since onActivityResult clears the
     * other; updatePages receives only the one matching the filter method that ran.
     */
    private PracticeCategory currentCategory;
    private PracticeSubCategory currentSubCategory;
    private ViewPager viewPager;
    private TabLayout tablayout;
    private ImageButton filterButton;
    /**
     * -1 means no tab chosen yet; updatePages turns it into 0.
     */
    private int currentTabPosition = -1;
    /**
     * -1 means no list row is selected; any other value is reapplied after each rebuild of the
     * pages.
     */
    private int selectedItemPosition = -1;

    /**
     * Forgets the remembered row and asks the adapter to clear the selection on the given page.
     */
    private void clearItemSelection(int position) {
        selectedItemPosition = -1;
        ((PracticesFragmentPagerAdapter) viewPager.getAdapter()).clearSelection(position);
    }

    /**
     * Casting the hosting activity means a host that does not implement the interface fails with
     * ClassCastException, while a detached fragment gets null.
     */
    private OnPracticeListInteractionListener getListener() {
        return (OnPracticeListInteractionListener) getActivity();
    }

    /**
     * Returns true when there is nothing worth filtering: either no categories, or exactly one
     * category with exactly one subcategory. For example, one category with two subcategories
     * gives false, so the filter button is shown.
     */
    private boolean hasOneSubCategory() {
        List<PracticeCategory> childPracticeCategories = practiceList.getCategories();
        if (childPracticeCategories.size() == 0) return true;
        if (childPracticeCategories.size() == 1) {
            return childPracticeCategories.get(0).getSubCategories().size() == 1;
        }
        return false;
    }

    /**
     * @return a new instance of a {@link PracticesFragment}.
     */
    public static PracticesFragment newInstance() {
        return new PracticesFragment();
    }

    /**
     * Does nothing until both the view and the practice list exist, because updatePages calls it
     * after every rebuild.
     */
    private void showFilter() {
        if (filterButton == null || practiceList == null) return;
        // The IDs are captured now, so the picker opens with the filter that was active the last
        // time this ran; each filter change reruns this method and refreshes them.
        final String currentCategoryId = currentCategory != null ? currentCategory.getId().getPersistentId() : null;
        final String currentSubCategoryId = currentSubCategory != null ? currentSubCategory.getId().getPersistentId() : null;
        // The filter is hidden when accessibility is enabled or when hasOneSubCategory finds
        // nothing to choose between.
        boolean hasFilter = !hasOneSubCategory() && !AccessibilityHelper.isAccessibilityEnabled(getContext());
        if (hasFilter) {
            filterButton.setVisibility(View.VISIBLE);
            filterButton.setEnabled(true);
            filterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabled until onActivityResult re-enables it, so repeated taps cannot stack
                    // several pickers.
                    filterButton.setEnabled(false);
                    final Intent intent = PracticeCategoriesActivity.makeIntent(getActivity(),
                            practiceList.getCategories(), currentCategoryId, currentSubCategoryId);
                    startActivityForResult(intent, 105);
                    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
                }
            });
        } else filterButton.setVisibility(View.GONE);
        // The activity is told the outcome whether the button is shown or hidden.
        getListener().setFilterEnabled(hasFilter);
    }

    private void updatePages(List<Practice> practices, PracticeCategory practiceCategory, PracticeSubCategory practiceSubCategory,
                             boolean refreshProviders, String reason) {
        if (practiceCategory != null) {
            LogUtil.d(LOG_TAG, "Updating practice pages with filter practiceCategory=" + practiceCategory.getTitle());
        } else if (practiceSubCategory != null) {
            LogUtil.d(LOG_TAG, "Updating practice pages with filter practiceSubCategory=" + practiceSubCategory.getName());
        } else {
            LogUtil.d(LOG_TAG, "Updating practice pages");
        }
        // A fresh adapter is installed each time so the pages reflect the new filtered list; the
        // tabs are then re-linked so they are rebuilt from its titles.
        PracticesFragmentPagerAdapter adapter = new PracticesFragmentPagerAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(adapter);
        adapter.update(practices, practiceCategory, practiceSubCategory, refreshProviders, reason);
        tablayout.setupWithViewPager(viewPager);
        // The tab position is clamped: a saved position of 3 with only 2 pages falls back to 0.
        if (currentTabPosition == -1) currentTabPosition = 0;
        if (currentTabPosition >= adapter.getCount()) currentTabPosition = 0;
        LogUtil.d(LOG_TAG, "Setting tab to position=" + currentTabPosition);
        viewPager.setCurrentItem(currentTabPosition);
        // With one page or none the tab strip is hidden.
        if (adapter.getCount() > 1) tablayout.setVisibility(View.VISIBLE);
        else tablayout.setVisibility(View.GONE);
        if (selectedItemPosition != -1) setSelectedItemPosition(selectedItemPosition);
        showFilter();
    }

    /**
     * Clears the current selection and resets the tab position.
     */
    public void clear() {
        // Resetting to -1 after the selection is cleared makes the next updatePages open the first
        // tab.
        clearCurrentSelection();
        currentTabPosition = -1;
    }

    public void clearCurrentSelection() {
        // Records the page being shown before clearing its selection.
        currentTabPosition = viewPager.getCurrentItem();
        clearItemSelection(currentTabPosition);
    }

    void filterPracticesByCategory(boolean refreshProviders, String reason) {
        if (practiceList == null) return;
        List<Practice> filteredPractices = new ArrayList<>();
        // A null category means no filter, so the whole practice list is shown.
        if (currentCategory == null) {
            currentCategory = null;
            filteredPractices = practiceList.getPractices();
        } else {
            // A practice is kept when any of its subcategory IDs belongs to the chosen category.
            // The contains check adds it only once: with category subcategories {a, b}, a practice
            // listing a and b is added once.
            List<String> subCatIds = new ArrayList<>();
            for (PracticeSubCategory subCat : currentCategory.getSubCategories()) {
                subCatIds.add(subCat.getId().getPersistentId());
            }
            for (Practice practice : practiceList.getPractices()) {
                for (Identity id : practice.getSubCategoryIds()) {
                    if (!filteredPractices.contains(practice) && subCatIds.contains(id.getPersistentId())) {
                        filteredPractices.add(practice);
                    }
                }
            }
        }

        // The subcategory filter is passed as null so only the category applies.
        updatePages(filteredPractices, currentCategory, null, refreshProviders, reason);
        getListener().onPracticeCategoryFilterUpdated(currentCategory, null);
    }

    void filterPracticesBySubCategory(boolean refreshProviders, String reason) {
        if (practiceList == null) return;
        List<Practice> filteredPractices = new ArrayList<>();
        // A null subcategory shows every practice; updatePractices relies on this when both
        // filters are null.
        if (currentSubCategory == null) {
            currentSubCategory = null;
            filteredPractices = practiceList.getPractices();
        } else {
            for (Practice practice : practiceList.getPractices()) {
                for (Identity id : practice.getSubCategoryIds()) {
                    // TextUtils.equals tolerates null IDs on either side.
                    if (TextUtils.equals(id.getPersistentId(), currentSubCategory.getId().getPersistentId())) {
                        filteredPractices.add(practice);
                    }
                }
            }
        }

        updatePages(filteredPractices, null, currentSubCategory, refreshProviders, reason);
        getListener().onPracticeCategoryFilterUpdated(null, currentSubCategory);
    }

    public PracticeList getPracticeList() {
        return practiceList;
    }

    /**
     * Returns the first practice whose persistent ID equals the argument, or null when none match.
     */
    public Practice getValidPractice(String practiceId) {
        for (Practice val : practiceList.getPractices()) {
            if (val.getId().getPersistentId().equals(practiceId)) return val;
        }
        return null;
    }

    /**
     * Categories with an empty ID are skipped, so a null argument yields null.
     */
    public PracticeCategory getValidPracticeCategory(String practiceCategoryID) {
        for (PracticeCategory val : practiceList.getCategories()) {
            String id = val.getId().getPersistentId();
            if (!TextUtils.isEmpty(id) && id.equals(practiceCategoryID)) return val;
        }
        return null;
    }

    /**
     * Returns null when no subcategory in any category matches.
     */
    public PracticeSubCategory getValidSubCategory(String practiceSubCategoryID) {
        PracticeSubCategory found = null;
        // every category is searched; a match in a later category replaces an earlier one
        for (PracticeCategory val : practiceList.getCategories()) {
            for (PracticeSubCategory subCategory : val.getSubCategories()) {
                if (subCategory.getId().getPersistentId().equals(practiceSubCategoryID)) {
                    found = subCategory;
                    break;
                }
            }
        }
        return found;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // viewPager was created in onCreateView, which runs before this, so the restored tab can
        // be selected at once.
        if (savedInstanceState != null) {
            currentTabPosition = savedInstanceState.getInt(CURRENT_TAB_POSITION);
            selectedItemPosition = savedInstanceState.getInt(SELECTED_ITEM_POSITION);
            if (currentTabPosition > -1) viewPager.setCurrentItem(currentTabPosition);
        } else currentTabPosition = -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Re-enables the button that its click handler disabled, whatever the picker returned.
        if (filterButton.getVisibility() == View.VISIBLE) filterButton.setEnabled(true);

        // Request code 105 matches the one used in showFilter. Result 106 carries a category, and
        // the subcategory is cleared so only one filter is active.
        if (requestCode == 105 && resultCode == 106) {
            currentCategory = data.getParcelableExtra("SELECTED_CATEGORY");
            currentSubCategory = null;
            filterPracticesByCategory(false, null);
        } else if (requestCode == 105 && resultCode == 107) {
            currentSubCategory = data.getParcelableExtra("SELECTED_SUB_CATEGORY");
            currentCategory = null;
            filterPracticesBySubCategory(false, null);
        } else if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            currentCategory = null;
            currentSubCategory = null;
            filterPracticesByCategory(false, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // we only have the menu when talkback is disabled
        setHasOptionsMenu(!AccessibilityHelper.isAccessibilityEnabled(getContext()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // we only have the menu when talkback is disabled
        if (!AccessibilityHelper.isAccessibilityEnabled(getContext())) {
            inflater.inflate(R.menu.practices_menu, menu);
            menu.findItem(R.id.search).setVisible(true);
            NameSearchResultListFragment.initSearchMenu(getActivity(), menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.practices, container, false);

        viewPager = rootView.findViewById(R.id.viewpager);
        // Keeps two pages on each side of the current one alive while swiping.
        viewPager.setOffscreenPageLimit(2);
        // A first, empty adapter lets the tabs be linked before any data arrives; updatePages
        // later replaces it.
        final PracticesFragmentPagerAdapter adapter = new PracticesFragmentPagerAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The row selection is cleared only when the user moves to a different page, not
                // when the same page is reselected.
                if (currentTabPosition != position) {
                    clearItemSelection(position);
                }
                currentTabPosition = position;
                // Invalidating the menu makes onPrepareOptionsMenu run again for the new page.
                if (getActivity() != null) getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tablayout = rootView.findViewById(R.id.tabs);
        tablayout.setupWithViewPager(viewPager);
        tablayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        filterButton = rootView.findViewById(R.id.filter_button);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            // Hands the search item to the activity's own search handling.
            getActivity().onSearchRequested();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (getListener() != null) {
            // When the drawer is open every menu item is hidden, and they are shown again when it
            // closes.
            boolean visible = !getListener().isMenuDrawerOpen();
            // Hide menu items if drawer is open
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.getItemId() == R.id.search) item.setVisible(visible);
                else item.setVisible(visible);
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
     * These setters only store the filter; nothing is refiltered until a filter method or
     * updatePractices runs.
     */
    public void setCurrentCategory(PracticeCategory practiceCategory) {
        this.currentCategory = practiceCategory;
    }

    public void setCurrentSubCategory(PracticeSubCategory subCategory) {
        this.currentSubCategory = subCategory;
    }

    public void setSelectedItemPosition(final int position) {
        int currentPagePosition = viewPager.getCurrentItem();

        // Assumes each pager page is a ListFragment. The row is applied to the page currently
        // shown.
        ListFragment item = (ListFragment) ((PracticesFragmentPagerAdapter) viewPager.getAdapter()).getItem(currentPagePosition);
        if (item != null) {
            item.setSelection(position);
            //save position so we can pass it through the screen rotation.
            selectedItemPosition = position;
        }
    }

    /**
     * Replaces the list and both filters. A non-null category takes precedence; otherwise the
     * subcategory path runs, and with both null every practice is shown.
     */
    public void updatePractices(PracticeList practices, PracticeCategory practiceCategory, PracticeSubCategory subCategory,
                                boolean refreshProviders, String reason) {
        this.practiceList = practices;
        this.currentCategory = practiceCategory;
        this.currentSubCategory = subCategory;
        if (practiceCategory != null) filterPracticesByCategory(refreshProviders, reason);
        else filterPracticesBySubCategory(refreshProviders, reason);
    }
}
