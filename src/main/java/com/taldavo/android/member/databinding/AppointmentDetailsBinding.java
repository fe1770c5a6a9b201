/*
 * Binds the appointment_details layout, whose FrameLayout root is also exposed as
 * appointmentDetailContent, so both fields refer to one view.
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

public final class AppointmentDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout appointmentDetailContent;

  private AppointmentDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout appointmentDetailContent) {
    this.rootView = rootView;
    this.appointmentDetailContent = appointmentDetailContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appointment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentDetailsBinding bind(@NonNull View rootView) {
    // bind runs no lookups that could fail first, so it checks for null itself. A non-null root
    // must be a FrameLayout, or the casts below throw ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child search: the content field is the root itself, cast and passed to the
    // constructor in both argument positions.
    FrameLayout appointmentDetailContent = (FrameLayout) rootView;

    return new AppointmentDetailsBinding((FrameLayout) rootView, appointmentDetailContent);
  }
}
