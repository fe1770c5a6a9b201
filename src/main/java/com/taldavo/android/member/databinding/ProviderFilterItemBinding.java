/*
 * Wraps the provider_filter_item layout, whose root view is itself a single CheckBox, so the
 * binding exposes that one view under two names. Both inflate overloads end in bind, which does no
 * child lookup.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taldavo.android.member.R;

public final class ProviderFilterItemBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  /**
   * Same object as rootView; no search is needed because the layout root is the checkbox.
   */
  @NonNull
  public final CheckBox filterCheckbox;

  private ProviderFilterItemBinding(@NonNull CheckBox rootView,
      @NonNull CheckBox filterCheckbox) {
    this.rootView = rootView;
    this.filterCheckbox = filterCheckbox;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.provider_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderFilterItemBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException naming rootView. A non-null root that is not
    // a CheckBox fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CheckBox filterCheckbox = (CheckBox) rootView;

    return new ProviderFilterItemBinding((CheckBox) rootView, filterCheckbox);
  }
}
