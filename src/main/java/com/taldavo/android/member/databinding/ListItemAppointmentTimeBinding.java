/*
 * Holds typed references to the views of one appointment time row from the
 * list_item_appointment_time layout, rooted at a RelativeLayout. The inflate overloads build that
 * row and pass it to bind. bind fetches the "at" label, the date and time inputs and the remove
 * icon by id in that order, then either returns the binding or throws for the first one absent.
 * getRoot returns the row view for the caller to insert.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ListItemAppointmentTimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the root RelativeLayout itself, the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout listItemAppointment;

  @NonNull
  public final TextView listItemAppointmentAt;

  @NonNull
  public final EditText listItemAppointmentDate;

  @NonNull
  public final EditText listItemAppointmentTime;

  @NonNull
  public final ImageView listItemAppointmentTimeRemoveTime;

  private ListItemAppointmentTimeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout listItemAppointment, @NonNull TextView listItemAppointmentAt,
      @NonNull EditText listItemAppointmentDate, @NonNull EditText listItemAppointmentTime,
      @NonNull ImageView listItemAppointmentTimeRemoveTime) {
    this.rootView = rootView;
    this.listItemAppointment = listItemAppointment;
    this.listItemAppointmentAt = listItemAppointmentAt;
    this.listItemAppointmentDate = listItemAppointmentDate;
    this.listItemAppointmentTime = listItemAppointmentTime;
    this.listItemAppointmentTimeRemoveTime = listItemAppointmentTimeRemoveTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAppointmentTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAppointmentTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, so the returned view
    // is the row root and not the parent, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_appointment_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAppointmentTimeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      RelativeLayout listItemAppointment = (RelativeLayout) rootView;

      // Each id is written into id before its lookup, so a failed check leaves exactly that id for
      // the error message after the block.
      id = R.id.list_item_appointment_at;
      TextView listItemAppointmentAt = ViewBindings.findChildViewById(rootView, id);
      if (listItemAppointmentAt == null) {
        break missingId;
      }

      id = R.id.list_item_appointment_date;
      EditText listItemAppointmentDate = ViewBindings.findChildViewById(rootView, id);
      if (listItemAppointmentDate == null) {
        break missingId;
      }

      id = R.id.list_item_appointment_time;
      EditText listItemAppointmentTime = ViewBindings.findChildViewById(rootView, id);
      if (listItemAppointmentTime == null) {
        break missingId;
      }

      id = R.id.list_item_appointment_time_removeTime;
      ImageView listItemAppointmentTimeRemoveTime = ViewBindings.findChildViewById(rootView, id);
      if (listItemAppointmentTimeRemoveTime == null) {
        break missingId;
      }

      return new ListItemAppointmentTimeBinding((RelativeLayout) rootView, listItemAppointment,
          listItemAppointmentAt, listItemAppointmentDate, listItemAppointmentTime,
          listItemAppointmentTimeRemoveTime);
    }
    // For example, if the date field is absent, the "at" label passes and the break skips the time
    // and icon lookups. The exception then names list_item_appointment_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
