/*
 * Binds the get_started_list_header layout, whose root is itself a single TextView, so bind does
 * no child lookup, and getRoot and getStartedListHeader return the same object.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taldavo.android.member.R;

public final class GetStartedListHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView getStartedListHeader;

  private GetStartedListHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView getStartedListHeader) {
    this.rootView = rootView;
    this.getStartedListHeader = getStartedListHeader;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GetStartedListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GetStartedListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.get_started_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GetStartedListHeaderBinding bind(@NonNull View rootView) {
    // Explicit check in place of the id lookups other bindings use: with no children to search, a
    // null root would pass the casts below and be stored, failing only at some later use. The
    // message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is anything other than a TextView or a
    // subclass of it.
    TextView getStartedListHeader = (TextView) rootView;

    return new GetStartedListHeaderBinding((TextView) rootView, getStartedListHeader);
  }
}
