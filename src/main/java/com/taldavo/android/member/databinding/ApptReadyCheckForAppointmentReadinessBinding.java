/*
 * Holds typed, non-null references to the views of a ScrollView-rooted layout, including a nested
 * binding for an included sub-layout alongside its own buttons, text, image and layouts. Inflation
 * always ends in bind. bind looks up each child by id in a fixed order, wraps the included view in
 * an AppointmentsMenuItemBinding, and only then calls the private constructor. Callers reach the
 * included layout's views through that nested binding rather than through a raw View.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ApptReadyCheckForAppointmentReadinessBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout appointmentDetails;

  @NonNull
  public final ImageView appointmentImage;

  @NonNull
  public final LinearLayout appointmentReadinessCheck;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final TextView getReadyInfoText;

  /**
   * Stores the nested binding, not the included view itself. Its children are reached as
   * includedAppointmentLayout followed by the nested binding's fields.
   */
  @NonNull
  public final AppointmentsMenuItemBinding includedAppointmentLayout;

  @NonNull
  public final Button remindLaterBtn;

  @NonNull
  public final Button viewDetailsBtn;

  private ApptReadyCheckForAppointmentReadinessBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout appointmentDetails, @NonNull ImageView appointmentImage,
      @NonNull LinearLayout appointmentReadinessCheck, @NonNull Button continueBtn,
      @NonNull TextView getReadyInfoText,
      @NonNull AppointmentsMenuItemBinding includedAppointmentLayout,
      @NonNull Button remindLaterBtn, @NonNull Button viewDetailsBtn) {
    this.rootView = rootView;
    this.appointmentDetails = appointmentDetails;
    this.appointmentImage = appointmentImage;
    this.appointmentReadinessCheck = appointmentReadinessCheck;
    this.continueBtn = continueBtn;
    this.getReadyInfoText = getReadyInfoText;
    this.includedAppointmentLayout = includedAppointmentLayout;
    this.remindLaterBtn = remindLaterBtn;
    this.viewDetailsBtn = viewDetailsBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ApptReadyCheckForAppointmentReadinessBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand with no parent, leaving the root detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApptReadyCheckForAppointmentReadinessBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees the parent only to derive layout params for the root. Attaching happens
    // below, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.appt_ready_check_for_appointment_readiness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApptReadyCheckForAppointmentReadinessBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Lookups run in field order, and the first null leaves the block with id naming that view. If
    // appointment_image is absent, id holds R.id.appointment_image, and none of the later views,
    // nor the nested binding, is touched.
    missingId: {
      id = R.id.appointment_details;
      LinearLayout appointmentDetails = ViewBindings.findChildViewById(rootView, id);
      if (appointmentDetails == null) {
        break missingId;
      }

      id = R.id.appointment_image;
      ImageView appointmentImage = ViewBindings.findChildViewById(rootView, id);
      if (appointmentImage == null) {
        break missingId;
      }

      id = R.id.appointment_readiness_check;
      LinearLayout appointmentReadinessCheck = ViewBindings.findChildViewById(rootView, id);
      if (appointmentReadinessCheck == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      Button continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.get_ready_info_text;
      TextView getReadyInfoText = ViewBindings.findChildViewById(rootView, id);
      if (getReadyInfoText == null) {
        break missingId;
      }

      id = R.id.included_appointment_layout;
      // Fetched as a plain View; the typed children under it are resolved by the nested bind call
      // that follows.
      View includedAppointmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedAppointmentLayout == null) {
        break missingId;
      }
      // Runs before remind_later_btn and view_details_btn are searched. Any exception from the
      // nested bind therefore surfaces before a missing later button could be reported.
      AppointmentsMenuItemBinding binding_includedAppointmentLayout = AppointmentsMenuItemBinding.bind(includedAppointmentLayout);

      id = R.id.remind_later_btn;
      Button remindLaterBtn = ViewBindings.findChildViewById(rootView, id);
      if (remindLaterBtn == null) {
        break missingId;
      }

      id = R.id.view_details_btn;
      Button viewDetailsBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewDetailsBtn == null) {
        break missingId;
      }

      return new ApptReadyCheckForAppointmentReadinessBinding((ScrollView) rootView,
          appointmentDetails, appointmentImage, appointmentReadinessCheck, continueBtn,
          getReadyInfoText, binding_includedAppointmentLayout, remindLaterBtn, viewDetailsBtn);
    }
    // The exception message carries the readable resource name, such as one ending in
    // id/continue_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
