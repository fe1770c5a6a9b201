/*
 * Wraps a layout that exposes only its FrameLayout root and no child fields, so binding performs
 * no lookups. inflate inflates the layout and passes the root to bind, which checks it for null
 * and casts it.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taldavo.android.member.R;

public final class StartAppointmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private StartAppointmentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand when asked, so the root passed to bind is this
    // layout's own FrameLayout.
    View root = inflater.inflate(R.layout.start_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartAppointmentBinding bind(@NonNull View rootView) {
    // A null root throws a NullPointerException carrying the message rootView here, instead of the
    // bare cast below accepting it and leaving a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout. This and the null check are the
    // only failure paths.
    return new StartAppointmentBinding((FrameLayout) rootView);
  }
}
