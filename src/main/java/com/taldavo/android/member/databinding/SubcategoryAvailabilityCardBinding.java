/*
 * Binds the subcategory_availability_card layout, a ConstraintLayout root with two text views and
 * a calendar icon, to typed fields. bind resolves the children in field order and stops at the
 * first one missing, reporting it by resource name; the inflate overloads only create the view
 * tree and delegate to bind. cardViewLayout and rootView end up as the same object.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class SubcategoryAvailabilityCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView allAvailableAppointmentTextView;

  @NonNull
  public final ImageView calendarIcon;

  /**
   * Same instance as the root; bind takes it from the root view rather than looking it up by ID.
   */
  @NonNull
  public final ConstraintLayout cardViewLayout;

  @NonNull
  public final TextView practiceSubcategoryName;

  private SubcategoryAvailabilityCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView allAvailableAppointmentTextView, @NonNull ImageView calendarIcon,
      @NonNull ConstraintLayout cardViewLayout, @NonNull TextView practiceSubcategoryName) {
    this.rootView = rootView;
    this.allAvailableAppointmentTextView = allAvailableAppointmentTextView;
    this.calendarIcon = calendarIcon;
    this.cardViewLayout = cardViewLayout;
    this.practiceSubcategoryName = practiceSubcategoryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubcategoryAvailabilityCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubcategoryAvailabilityCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching happens below when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.subcategory_availability_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubcategoryAvailabilityCardBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID in id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are absent the exception names the
      // first, e.g. all_available_appointment_text_view before calendar_icon.
      id = R.id.all_available_appointment_text_view;
      TextView allAvailableAppointmentTextView = ViewBindings.findChildViewById(rootView, id);
      if (allAvailableAppointmentTextView == null) {
        break missingId;
      }

      id = R.id.calendar_icon;
      ImageView calendarIcon = ViewBindings.findChildViewById(rootView, id);
      if (calendarIcon == null) {
        break missingId;
      }

      // No lookup and no id update here: the card layout is the root itself, and the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout cardViewLayout = (ConstraintLayout) rootView;

      id = R.id.practice_subcategory_name;
      TextView practiceSubcategoryName = ViewBindings.findChildViewById(rootView, id);
      if (practiceSubcategoryName == null) {
        break missingId;
      }

      return new SubcategoryAvailabilityCardBinding((ConstraintLayout) rootView,
          allAvailableAppointmentTextView, calendarIcon, cardViewLayout, practiceSubcategoryName);
    }
    // id names the lookup that broke out of the block; the root is never searched by ID, so it can
    // never be the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
