/*
 * Wraps choose_location_spinner, a layout made of one TextView that serves both as root and as
 * text1. bind performs no child search: it null-checks and casts the given view, and both inflate
 * overloads end in it.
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

public final class ChooseLocationSpinnerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the root TextView itself, so changing text1 changes the view getRoot returns.
   */
  @NonNull
  public final TextView text1;

  private ChooseLocationSpinnerBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseLocationSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseLocationSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true it must be
    // non-null, since addView is called on it next.
    View root = inflater.inflate(R.layout.choose_location_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseLocationSpinnerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text1 = (TextView) rootView;

    return new ChooseLocationSpinnerBinding((TextView) rootView, text1);
  }
}
