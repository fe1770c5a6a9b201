/*
 * Binds the appointment_confirmed layout: a RelativeLayout root with seven named children, such as
 * the close button, the header texts and the confirmation text, each exposed as a final field. The
 * inflate overloads inflate the resource and call bind. bind looks up each id in turn and throws,
 * naming the first missing one, before the constructor can run.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class AppointmentConfirmedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by id like the other children, so it is a view inside the root and never the root
   * itself.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final Button requestAppointmentConfirmationClose;

  @NonNull
  public final TextView requestAppointmentConfirmationHeader;

  @NonNull
  public final TextView requestAppointmentConfirmationText;

  @NonNull
  public final ImageView requestAppointmentDate;

  @NonNull
  public final FrameLayout requestAppointmentHeader;

  @NonNull
  public final TextView requestAppointmentViewFromCalendar;

  /**
   * Only bind calls this constructor, after all seven lookups have succeeded, so every field is
   * non-null.
   */
  private AppointmentConfirmedBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linearLayout1, @NonNull Button requestAppointmentConfirmationClose,
      @NonNull TextView requestAppointmentConfirmationHeader,
      @NonNull TextView requestAppointmentConfirmationText,
      @NonNull ImageView requestAppointmentDate, @NonNull FrameLayout requestAppointmentHeader,
      @NonNull TextView requestAppointmentViewFromCalendar) {
    this.rootView = rootView;
    this.linearLayout1 = linearLayout1;
    this.requestAppointmentConfirmationClose = requestAppointmentConfirmationClose;
    this.requestAppointmentConfirmationHeader = requestAppointmentConfirmationHeader;
    this.requestAppointmentConfirmationText = requestAppointmentConfirmationText;
    this.requestAppointmentDate = requestAppointmentDate;
    this.requestAppointmentHeader = requestAppointmentHeader;
    this.requestAppointmentViewFromCalendar = requestAppointmentViewFromCalendar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentConfirmedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentConfirmedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives root layout params that suit parent; the
    // optional addView below then does the attaching.
    View root = inflater.inflate(R.layout.appointment_confirmed, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout. The cast runs only in the return, after all seven lookups,
   * so a root of the wrong type that contains every id fails with ClassCastException rather than
   * the missing-id error.
   */
  @NonNull
  public static AppointmentConfirmedBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error below.
    int id;
    // A break from any failed lookup skips the return and reaches the throw, with id still naming
    // the view that was not found.
    missingId: {
      // The lookup order decides which id is reported when several are missing. If both
      // request_appointment_date and request_appointment_header are absent, the break at the date
      // lookup comes first, so only request_appointment_date is named.
      id = R.id.linearLayout1;
      // findChildViewById returns null when no view beneath rootView has this id, and that null
      // triggers the break.
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.request_appointment_confirmation_close;
      Button requestAppointmentConfirmationClose = ViewBindings.findChildViewById(rootView, id);
      if (requestAppointmentConfirmationClose == null) {
        break missingId;
      }

      id = R.id.request_appointment_confirmation_header;
      TextView requestAppointmentConfirmationHeader = ViewBindings.findChildViewById(rootView, id);
      if (requestAppointmentConfirmationHeader == null) {
        break missingId;
      }

      id = R.id.request_appointment_confirmation_text;
      TextView requestAppointmentConfirmationText = ViewBindings.findChildViewById(rootView, id);
      if (requestAppointmentConfirmationText == null) {
        break missingId;
      }

      id = R.id.request_appointment_date;
      ImageView requestAppointmentDate = ViewBindings.findChildViewById(rootView, id);
      if (requestAppointmentDate == null) {
        break missingId;
      }

      id = R.id.request_appointment_header;
      FrameLayout requestAppointmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (requestAppointmentHeader == null) {
        break missingId;
      }

      id = R.id.request_appointment_view_from_calendar;
      TextView requestAppointmentViewFromCalendar = ViewBindings.findChildViewById(rootView, id);
      if (requestAppointmentViewFromCalendar == null) {
        break missingId;
      }

      return new AppointmentConfirmedBinding((RelativeLayout) rootView, linearLayout1,
          requestAppointmentConfirmationClose, requestAppointmentConfirmationHeader,
          requestAppointmentConfirmationText, requestAppointmentDate, requestAppointmentHeader,
          requestAppointmentViewFromCalendar);
    }
    // This runs only on the failure path. getResourceName turns the int id into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
