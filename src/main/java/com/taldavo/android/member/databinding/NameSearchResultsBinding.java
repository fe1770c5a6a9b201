/*
 * Inflates or wraps the name_search_results layout and keeps typed references to its views, so
 * callers read fields instead of repeating lookups. Both inflate overloads end in bind. bind looks
 * up each required child by id under the root and stops at the first one that is absent; otherwise
 * it builds the binding from the views it found. The root must be a ScrollView, and it is stored
 * twice: privately for getRoot and publicly as scrollViewId. Every field is final and set once in
 * the private constructor.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;
import com.taldavo.android.member.widget.NonScrollListView;

public final class NameSearchResultsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Looked up under the platform id android.R.id.list, not an id from the app's own R class.
   */
  @NonNull
  public final NonScrollListView list;

  @NonNull
  public final LinearLayout nameSearchResult;

  @NonNull
  public final NonScrollListView practiceList;

  @NonNull
  public final TextView practicesSearchedNoneFound;

  @NonNull
  public final TextView providersSearchedNoneFound;

  @NonNull
  public final ScrollView scrollViewId;

  @NonNull
  public final TextView searchedNoneFound;

  private NameSearchResultsBinding(@NonNull ScrollView rootView, @NonNull NonScrollListView list,
      @NonNull LinearLayout nameSearchResult, @NonNull NonScrollListView practiceList,
      @NonNull TextView practicesSearchedNoneFound, @NonNull TextView providersSearchedNoneFound,
      @NonNull ScrollView scrollViewId, @NonNull TextView searchedNoneFound) {
    this.rootView = rootView;
    this.list = list;
    this.nameSearchResult = nameSearchResult;
    this.practiceList = practiceList;
    this.practicesSearchedNoneFound = practicesSearchedNoneFound;
    this.providersSearchedNoneFound = providersSearchedNoneFound;
    this.scrollViewId = scrollViewId;
    this.searchedNoneFound = searchedNoneFound;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NameSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the root produce no layout params until a
    // container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NameSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent, and leaves the adding to the next step. attachToParent true needs a non-null
    // parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.name_search_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NameSearchResultsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = android.R.id.list;
      NonScrollListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.name_search_result;
      LinearLayout nameSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (nameSearchResult == null) {
        break missingId;
      }

      id = R.id.practiceList;
      NonScrollListView practiceList = ViewBindings.findChildViewById(rootView, id);
      if (practiceList == null) {
        break missingId;
      }

      id = R.id.practices_searched_none_found;
      TextView practicesSearchedNoneFound = ViewBindings.findChildViewById(rootView, id);
      if (practicesSearchedNoneFound == null) {
        break missingId;
      }

      id = R.id.providers_searched_none_found;
      TextView providersSearchedNoneFound = ViewBindings.findChildViewById(rootView, id);
      if (providersSearchedNoneFound == null) {
        break missingId;
      }

      // No lookup is needed because the root itself is the scroll view. The cast throws
      // ClassCastException if the layout's root is another type.
      ScrollView scrollViewId = (ScrollView) rootView;

      id = R.id.searched_none_found;
      TextView searchedNoneFound = ViewBindings.findChildViewById(rootView, id);
      if (searchedNoneFound == null) {
        break missingId;
      }

      return new NameSearchResultsBinding((ScrollView) rootView, list, nameSearchResult,
          practiceList, practicesSearchedNoneFound, providersSearchedNoneFound, scrollViewId,
          searchedNoneFound);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. Only the first
    // missing id in check order is reported: if both list and practiceList are absent, the message
    // names list and practiceList is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
