/*
 * Binds the practice_filter_fragment layout to typed view references: inflate builds the view tree
 * and passes its root to bind, which finds the all-services text view and the expandable list
 * beneath that root and keeps them with the root. With a private constructor, instances come only
 * from inflate or bind, and bind throws rather than return a partial binding.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class PracticeFilterFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView allServicesTextview;

  @NonNull
  public final ExpandableListView filterListView;

  private PracticeFilterFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView allServicesTextview, @NonNull ExpandableListView filterListView) {
    this.rootView = rootView;
    this.allServicesTextview = allServicesTextview;
    this.filterListView = filterListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PracticeFilterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PracticeFilterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to produce layout params; attaching is left to addView
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.practice_filter_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PracticeFilterFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id on the first view not found, and
    // getResourceName below turns it into the resource name put in the exception message.
    missingId: {
      id = R.id.all_services_textview;
      TextView allServicesTextview = ViewBindings.findChildViewById(rootView, id);
      if (allServicesTextview == null) {
        break missingId;
      }

      id = R.id.filter_list_view;
      ExpandableListView filterListView = ViewBindings.findChildViewById(rootView, id);
      if (filterListView == null) {
        break missingId;
      }

      return new PracticeFilterFragmentBinding((RelativeLayout) rootView, allServicesTextview,
          filterListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
