/*
 * Holds typed, non-null references to a ScrollView-rooted layout's two text views, ok button,
 * image and linear layout. Both inflate overloads end in bind. bind resolves each child by id and
 * throws naming the first missing one; otherwise it returns a complete binding whose getRoot gives
 * back the root.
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

public final class ApptReadyVisitNotOnThisDeviceBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a ScrollView. bind performs that cast after every lookup
   * succeeds.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView almostDoneText;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final ImageView visitNotOnThisDeviceImage;

  @NonNull
  public final LinearLayout visitNotOnThisDeviceLayout;

  @NonNull
  public final TextView visitNotOnThisDeviceText;

  /**
   * Only bind calls this, with references already checked for null.
   */
  private ApptReadyVisitNotOnThisDeviceBinding(@NonNull ScrollView rootView,
      @NonNull TextView almostDoneText, @NonNull Button okBtn,
      @NonNull ImageView visitNotOnThisDeviceImage,
      @NonNull LinearLayout visitNotOnThisDeviceLayout,
      @NonNull TextView visitNotOnThisDeviceText) {
    this.rootView = rootView;
    this.almostDoneText = almostDoneText;
    this.okBtn = okBtn;
    this.visitNotOnThisDeviceImage = visitNotOnThisDeviceImage;
    this.visitNotOnThisDeviceLayout = visitNotOnThisDeviceLayout;
    this.visitNotOnThisDeviceText = visitNotOnThisDeviceText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ApptReadyVisitNotOnThisDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the root detached for the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApptReadyVisitNotOnThisDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on, and the parent only informs layout params. addView below
    // attaches, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.appt_ready_visit_not_on_this_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApptReadyVisitNotOnThisDeviceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // almost_done_text is checked first. If it and ok_btn are both absent, id holds
    // R.id.almost_done_text when the block is left, and ok_btn goes unreported.
    missingId: {
      id = R.id.almost_done_text;
      TextView almostDoneText = ViewBindings.findChildViewById(rootView, id);
      if (almostDoneText == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.visit_not_on_this_device_image;
      ImageView visitNotOnThisDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (visitNotOnThisDeviceImage == null) {
        break missingId;
      }

      id = R.id.visit_not_on_this_device_layout;
      LinearLayout visitNotOnThisDeviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (visitNotOnThisDeviceLayout == null) {
        break missingId;
      }

      id = R.id.visit_not_on_this_device_text;
      TextView visitNotOnThisDeviceText = ViewBindings.findChildViewById(rootView, id);
      if (visitNotOnThisDeviceText == null) {
        break missingId;
      }

      return new ApptReadyVisitNotOnThisDeviceBinding((ScrollView) rootView, almostDoneText, okBtn,
          visitNotOnThisDeviceImage, visitNotOnThisDeviceLayout, visitNotOnThisDeviceText);
    }
    // Only reached through a break. The package:type/entry name lets the message say which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
