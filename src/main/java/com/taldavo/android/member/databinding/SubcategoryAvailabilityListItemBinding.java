/*
 * Binds the subcategory_availability_list_item layout, whose LinearLayout root is its only
 * referenced view. inflate builds the tree and passes it to bind, which just checks for null and
 * casts the root.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taldavo.android.member.R;

public final class SubcategoryAvailabilityListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SubcategoryAvailabilityListItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubcategoryAvailabilityListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubcategoryAvailabilityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes the root's layout params only; attaching is left to the flag below, and a true
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.subcategory_availability_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubcategoryAvailabilityListItemBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop a null argument, so it is rejected here with the
    // parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SubcategoryAvailabilityListItemBinding((LinearLayout) rootView);
  }
}
