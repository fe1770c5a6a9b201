/*
 * Inflates one appointment row and returns typed references to its views, found by id under the
 * row's root. Both inflate overloads lead to bind. bind looks up the five child views in a fixed
 * order. It either builds the binding from all of them or throws, naming the first id it could not
 * find. The binding holds nothing but these final references, so one instance per inflated row is
 * enough.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

/**
 * Typed handles for appointments_menu_item, the row describing one appointment (when, with whom,
 * for which dependent). The root must be a LinearLayout.
 */
public final class AppointmentsMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout appointmentItemDetails;

  @NonNull
  public final ImageView appointmentsMenuItemAppointmentImage;

  @NonNull
  public final TextView appointmentsMenuItemForDependent;

  @NonNull
  public final TextView appointmentsMenuItemWhen;

  @NonNull
  public final TextView appointmentsMenuItemWith;

  /**
   * Private, so instances come only from bind, which has already checked every view for null.
   */
  private AppointmentsMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout appointmentItemDetails,
      @NonNull ImageView appointmentsMenuItemAppointmentImage,
      @NonNull TextView appointmentsMenuItemForDependent, @NonNull TextView appointmentsMenuItemWhen,
      @NonNull TextView appointmentsMenuItemWith) {
    this.rootView = rootView;
    this.appointmentItemDetails = appointmentItemDetails;
    this.appointmentsMenuItemAppointmentImage = appointmentsMenuItemAppointmentImage;
    this.appointmentsMenuItemForDependent = appointmentsMenuItemForDependent;
    this.appointmentsMenuItemWhen = appointmentsMenuItemWhen;
    this.appointmentsMenuItemWith = appointmentsMenuItemWith;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentsMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the row gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentsMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the row's own root and not the parent.
    // A given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.appointments_menu_item, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced on the next
    // line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentsMenuItemBinding bind(@NonNull View rootView) {
    // The first missing view stops the lookups; its id names it in the error.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id just tried, so the
    // code after the block runs only for a missing view.
    missingId: {
      // Lookups run in this order. If both the details layout and the image are missing, the error
      // names appointment_item_details.
      id = R.id.appointment_item_details;
      LinearLayout appointmentItemDetails = ViewBindings.findChildViewById(rootView, id);
      if (appointmentItemDetails == null) {
        break missingId;
      }

      id = R.id.appointments_menu_item_appointment_image;
      ImageView appointmentsMenuItemAppointmentImage = ViewBindings.findChildViewById(rootView, id);
      if (appointmentsMenuItemAppointmentImage == null) {
        break missingId;
      }

      id = R.id.appointments_menu_item_forDependent;
      TextView appointmentsMenuItemForDependent = ViewBindings.findChildViewById(rootView, id);
      if (appointmentsMenuItemForDependent == null) {
        break missingId;
      }

      id = R.id.appointments_menu_item_when;
      TextView appointmentsMenuItemWhen = ViewBindings.findChildViewById(rootView, id);
      if (appointmentsMenuItemWhen == null) {
        break missingId;
      }

      id = R.id.appointments_menu_item_with;
      TextView appointmentsMenuItemWith = ViewBindings.findChildViewById(rootView, id);
      if (appointmentsMenuItemWith == null) {
        break missingId;
      }

      // Reached only when all five views were found. The cast throws ClassCastException if the
      // root is another type.
      return new AppointmentsMenuItemBinding((LinearLayout) rootView, appointmentItemDetails,
          appointmentsMenuItemAppointmentImage, appointmentsMenuItemForDependent,
          appointmentsMenuItemWhen, appointmentsMenuItemWith);
    }
    // getResourceName gives the id's full name (package, type and entry), so the message shows a
    // name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
