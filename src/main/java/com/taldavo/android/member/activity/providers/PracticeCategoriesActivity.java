/*
 * Picker for the practice filter, laid out as an ExpandableListView of categories with their
 * sub-categories. onCreate reads the category list and the ids of the active filter from the
 * intent, then builds parallel group and child lists of single-entry maps for a
 * SimpleExpandableListAdapter. Because both lists follow the order of the categories list, the
 * click listeners can index categories directly. Choosing a category or sub-category goes through
 * selectCategory or selectSubCategory, which compare its persistent id with the active one. They
 * end the screen through finishWithResult, which slides it down. The group holding the active
 * sub-category starts expanded.
 */
package com.taldavo.android.member.activity.providers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.filter.PracticeCategory;
import com.taldavo.android.member.entities.filter.PracticeSubCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picker of the practice filter: categories with their sub-categories. Choosing a category
 * returns RESULT_CATEGORY with SELECTED_CATEGORY, choosing a sub-category returns
 * RESULT_SUB_CATEGORY with SELECTED_SUB_CATEGORY, and choosing the filter already active again
 * returns RESULT_OK, which clears the filter. Back leaves the filter as it was.
 */
public class PracticeCategoriesActivity extends BaseApplicationFragmentActivity {

    private static final String CATEGORIES = "categories";
    private static final String CURRENT_CATEGORY_ID = "currentCategoryId";
    private static final String CURRENT_SUB_CATEGORY_ID = "currentSubCategoryId";
    private static final String SELECTED_CATEGORY = "SELECTED_CATEGORY";
    private static final String SELECTED_SUB_CATEGORY = "SELECTED_SUB_CATEGORY";
    /**
     * Custom result codes that callers must compare against; both values are above
     * Activity.RESULT_FIRST_USER, so they do not clash with RESULT_OK or RESULT_CANCELED.
     */
    private static final int RESULT_CATEGORY = 106;
    private static final int RESULT_SUB_CATEGORY = 107;
    /**
     * Single map key used for both group and child rows, and matched by the from arrays given to
     * the adapter.
     */
    private static final String NAME = "name";

    private ArrayList<PracticeCategory> categories;
    private String currentCategoryId;
    private String currentSubCategoryId;

    public static Intent makeIntent(Context context, List<PracticeCategory> categories,
                                    String currentCategoryId, String currentSubCategoryId) {
        Intent intent = new Intent(context, PracticeCategoriesActivity.class);
        // A null list becomes an empty one. The copy is an ArrayList because
        // putParcelableArrayListExtra requires one.
        intent.putParcelableArrayListExtra(CATEGORIES,
                categories != null ? new ArrayList<>(categories) : new ArrayList<PracticeCategory>());
        intent.putExtra(CURRENT_CATEGORY_ID, currentCategoryId);
        intent.putExtra(CURRENT_SUB_CATEGORY_ID, currentSubCategoryId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        categories = intent.getParcelableArrayListExtra(CATEGORIES);
        // Guards against a missing extra so that the loops below and the click handlers never see
        // a null list.
        if (categories == null) {
            categories = new ArrayList<>();
        }
        currentCategoryId = intent.getStringExtra(CURRENT_CATEGORY_ID);
        currentSubCategoryId = intent.getStringExtra(CURRENT_SUB_CATEGORY_ID);

        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        // Each category always adds exactly one group and one child list, even an empty one when
        // it has no sub-categories, so positions i in groups, children and categories stay
        // aligned.
        for (PracticeCategory category : categories) {
            Map<String, String> group = new HashMap<>();
            group.put(NAME, category.getTitle());
            groups.add(group);
            List<Map<String, String>> childList = new ArrayList<>();
            if (category.getSubCategories() != null) {
                for (PracticeSubCategory subCategory : category.getSubCategories()) {
                    Map<String, String> child = new HashMap<>();
                    child.put(NAME, subCategory.getName());
                    childList.add(child);
                }
            }
            children.add(childList);
        }

        ExpandableListView listView = new ExpandableListView(this);
        listView.setAdapter(new SimpleExpandableListAdapter(this,
                groups, android.R.layout.simple_expandable_list_item_1, new String[]{NAME}, new int[]{android.R.id.text1},
                children, android.R.layout.simple_list_item_1, new String[]{NAME}, new int[]{android.R.id.text1}));
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // groupPosition indexes categories directly, because the groups were added in the
                // same order.
                PracticeCategory category = categories.get(groupPosition);
                // A category with sub-categories opens to show them; one without is chosen.
                if (category.getSubCategories() != null && !category.getSubCategories().isEmpty()) {
                    // Returning false leaves the click unhandled, so the view does its default
                    // expand or collapse.
                    return false;
                }
                selectCategory(category);
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A child row exists only when the category's sub-category list is non-null, so
                // this lookup stays within the list built above.
                selectSubCategory(categories.get(groupPosition).getSubCategories().get(childPosition));
                return true;
            }
        });
        setContentView(listView);

        // The category holding the active sub-category starts open.
        for (int i = 0; i < categories.size(); i++) {
            List<PracticeSubCategory> subCategories = categories.get(i).getSubCategories();
            if (subCategories == null) {
                continue;
            }
            for (PracticeSubCategory subCategory : subCategories) {
                if (subCategory.getId() != null && subCategory.getId().getPersistentId() != null
                        && subCategory.getId().getPersistentId().equals(currentSubCategoryId)) {
                    listView.expandGroup(i);
                }
            }
        }
    }

    private void selectCategory(PracticeCategory category) {
        // A category without an id or persistent id never counts as the active one, so choosing it
        // always returns RESULT_CATEGORY.
        String id = category.getId() != null ? category.getId().getPersistentId() : null;
        if (id != null && id.equals(currentCategoryId)) {
            // For example, when currentCategoryId is "12" and the tapped category's persistent id
            // is "12", the result is RESULT_OK with no data; any other id returns the category
            // itself.
            finishWithResult(Activity.RESULT_OK, null);
        } else {
            Intent data = new Intent();
            data.putExtra(SELECTED_CATEGORY, category);
            finishWithResult(RESULT_CATEGORY, data);
        }
    }

    private void selectSubCategory(PracticeSubCategory subCategory) {
        String id = subCategory.getId() != null ? subCategory.getId().getPersistentId() : null;
        if (id != null && id.equals(currentSubCategoryId)) {
            finishWithResult(Activity.RESULT_OK, null);
        } else {
            Intent data = new Intent();
            data.putExtra(SELECTED_SUB_CATEGORY, subCategory);
            finishWithResult(RESULT_SUB_CATEGORY, data);
        }
    }

    private void finishWithResult(int resultCode, Intent data) {
        // The result is set before finish() so that it is delivered, and the slide-down exit
        // animation is applied right after finish().
        setResult(resultCode, data);
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up returns RESULT_CANCELED with no data, leaving the caller's filter as it was.
            setResult(Activity.RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_down);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
