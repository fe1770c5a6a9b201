/*
 * Binds the date picker layout, a LinearLayout root holding two DatePicker widgets, one with
 * calendar ids and one with spinner ids. inflate delegates to bind, which requires both pickers
 * and throws a NullPointerException naming whichever is missing first. Nothing else is held beyond
 * the root.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

/**
 * All three references are set once by bind and never change.
 */
public final class DatePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both pickers are required; the binding cannot exist unless both ids were found.
   */
  @NonNull
  public final DatePicker datePickerCalendar;

  @NonNull
  public final DatePicker datePickerSpinner;

  private DatePickerBinding(@NonNull LinearLayout rootView, @NonNull DatePicker datePickerCalendar,
      @NonNull DatePicker datePickerSpinner) {
    this.rootView = rootView;
    this.datePickerCalendar = datePickerCalendar;
    this.datePickerSpinner = datePickerSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so bind gets this layout's root instead of the parent.
    View root = inflater.inflate(R.layout.date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The calendar picker is checked before the spinner, so if both are absent, the calendar id
      // is the one reported.
      id = R.id.date_picker_calendar;
      DatePicker datePickerCalendar = ViewBindings.findChildViewById(rootView, id);
      if (datePickerCalendar == null) {
        break missingId;
      }

      id = R.id.date_picker_spinner;
      DatePicker datePickerSpinner = ViewBindings.findChildViewById(rootView, id);
      if (datePickerSpinner == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DatePickerBinding((LinearLayout) rootView, datePickerCalendar, datePickerSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
