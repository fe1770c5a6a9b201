/*
 * Binds the practice_filter_layout layout: inflate creates the views and hands the root to bind,
 * which finds the fragment placeholder, the toolbar and its divider under the root and stores them
 * with the root, cast to RelativeLayout. The three lookups run in a fixed order inside a labeled
 * block, and the first one that comes back null ends binding with a NullPointerException naming
 * that view's id.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class PracticeFilterLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout filterFragmentPlaceholder;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarDivider;

  private PracticeFilterLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout filterFragmentPlaceholder, @NonNull Toolbar toolbar,
      @NonNull View toolbarDivider) {
    this.rootView = rootView;
    this.filterFragmentPlaceholder = filterFragmentPlaceholder;
    this.toolbar = toolbar;
    this.toolbarDivider = toolbarDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PracticeFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PracticeFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately means a given parent only informs layout
    // params; attachToParent true relies on parent being non-null for addView.
    View root = inflater.inflate(R.layout.practice_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PracticeFilterLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filter_fragment_placeholder;
      LinearLayout filterFragmentPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (filterFragmentPlaceholder == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_divider;
      View toolbarDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDivider == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed, so a missing view is reported before the cast
      // could throw ClassCastException for a root that is not a RelativeLayout.
      return new PracticeFilterLayoutBinding((RelativeLayout) rootView, filterFragmentPlaceholder,
          toolbar, toolbarDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
