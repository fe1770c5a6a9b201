/*
 * Binds the appointments screen layout, whose root is a DrawerLayout, and exposes three content
 * containers that bind looks up without requiring them. inflate inflates the layout and passes its
 * root to bind. bind does not throw when one of these children is absent; it leaves that field
 * null, so callers must null-check before use.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ShowAppointmentsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @Nullable
  public final FrameLayout appointmentDetails;

  /**
   * Same object as the private root, because bind passes the single rootView argument for both.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @Nullable
  public final FrameLayout fragmentContent;

  @Nullable
  public final LinearLayout noAppointmentDetails;

  private ShowAppointmentsBinding(@NonNull DrawerLayout rootView,
      @Nullable FrameLayout appointmentDetails, @NonNull DrawerLayout drawerLayout,
      @Nullable FrameLayout fragmentContent, @Nullable LinearLayout noAppointmentDetails) {
    this.rootView = rootView;
    this.appointmentDetails = appointmentDetails;
    this.drawerLayout = drawerLayout;
    this.fragmentContent = fragmentContent;
    this.noAppointmentDetails = noAppointmentDetails;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowAppointmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowAppointmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false and added to the parent by hand, so the result is this
    // layout's own root, as bind expects, rather than the parent.
    View root = inflater.inflate(R.layout.show_appointments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowAppointmentsBinding bind(@NonNull View rootView) {
    // These views exist only in some layout variants, so they may be null.
    FrameLayout appointmentDetails = ViewBindings.findChildViewById(rootView, R.id.appointment_details);
    FrameLayout fragmentContent = ViewBindings.findChildViewById(rootView, R.id.fragment_content);
    LinearLayout noAppointmentDetails = ViewBindings.findChildViewById(rootView, R.id.no_appointment_details);
    // rootView is passed twice, as the root and as drawerLayout. The cast throws
    // ClassCastException if the root is not a DrawerLayout; it is the only failure path in this
    // method.
    return new ShowAppointmentsBinding((DrawerLayout) rootView, appointmentDetails, (DrawerLayout) rootView, fragmentContent, noAppointmentDetails);
  }
}
