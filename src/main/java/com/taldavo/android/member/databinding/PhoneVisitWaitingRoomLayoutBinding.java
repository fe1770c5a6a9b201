/*
 * Holds the root LinearLayout of the phone-visit waiting room layout and its one status text view,
 * built through inflate or bind. bind throws when the text view is absent, so both fields are set
 * on every instance.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

/**
 * Binding for the phone_visit_waiting_room_layout layout, the phone-visit part of the waiting room.
 */
public final class PhoneVisitWaitingRoomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView phoneVisitStatusMessage;

  private PhoneVisitWaitingRoomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView phoneVisitStatusMessage) {
    this.rootView = rootView;
    this.phoneVisitStatusMessage = phoneVisitStatusMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneVisitWaitingRoomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind receives the layout's own root; the parent,
    // if given, only supplies layout params until addView attaches the view.
    View root = inflater.inflate(R.layout.phone_visit_waiting_room_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneVisitWaitingRoomLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.phone_visit_status_message;
    TextView phoneVisitStatusMessage = ViewBindings.findChildViewById(rootView, id);
    if (phoneVisitStatusMessage == null) {
      // The resource name of the missing id goes into the message, so the exception names the view
      // that was not found.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new PhoneVisitWaitingRoomLayoutBinding((LinearLayout) rootView, phoneVisitStatusMessage);
  }
}
