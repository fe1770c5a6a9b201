/*
 * Holds typed, non-null references to the views of one layout whose root is a ScrollView: an
 * image, two text views, a linear layout and two buttons. Both inflate overloads build the view
 * tree and end in bind. bind finds every child by id before the private constructor runs, so an
 * instance never holds a missing view. Code that already has an inflated root can call bind
 * directly.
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

public final class ApptReadyCheckDeviceForVisitBinding implements ViewBinding {
  /**
   * Exposed through getRoot, whose ScrollView return type narrows the View that ViewBinding
   * declares. bind casts the root only after all six lookups succeed.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView checkDeviceForVisitImage;

  @NonNull
  public final TextView checkDeviceForVisitInfoText;

  @NonNull
  public final LinearLayout checkDeviceForVisitLayout;

  @NonNull
  public final TextView checkDeviceForVisitText;

  @NonNull
  public final Button noBtn;

  @NonNull
  public final Button yesBtn;

  private ApptReadyCheckDeviceForVisitBinding(@NonNull ScrollView rootView,
      @NonNull ImageView checkDeviceForVisitImage,
      @NonNull TextView checkDeviceForVisitInfoText,
      @NonNull LinearLayout checkDeviceForVisitLayout,
      @NonNull TextView checkDeviceForVisitText, @NonNull Button noBtn, @NonNull Button yesBtn) {
    this.rootView = rootView;
    this.checkDeviceForVisitImage = checkDeviceForVisitImage;
    this.checkDeviceForVisitInfoText = checkDeviceForVisitInfoText;
    this.checkDeviceForVisitLayout = checkDeviceForVisitLayout;
    this.checkDeviceForVisitText = checkDeviceForVisitText;
    this.noBtn = noBtn;
    this.yesBtn = yesBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ApptReadyCheckDeviceForVisitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApptReadyCheckDeviceForVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater derive layout params, while attaching is always left to
    // addView below. So attachToParent true needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.appt_ready_check_device_for_visit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApptReadyCheckDeviceForVisitBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Lookups follow field order and stop at the first null. If only no_btn is absent, id still
    // holds R.id.no_btn when the block is left, and yes_btn is never searched.
    missingId: {
      id = R.id.check_device_for_visit_image;
      ImageView checkDeviceForVisitImage = ViewBindings.findChildViewById(rootView, id);
      if (checkDeviceForVisitImage == null) {
        break missingId;
      }

      id = R.id.check_device_for_visit_info_text;
      TextView checkDeviceForVisitInfoText = ViewBindings.findChildViewById(rootView, id);
      if (checkDeviceForVisitInfoText == null) {
        break missingId;
      }

      id = R.id.check_device_for_visit_layout;
      LinearLayout checkDeviceForVisitLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkDeviceForVisitLayout == null) {
        break missingId;
      }

      id = R.id.check_device_for_visit_text;
      TextView checkDeviceForVisitText = ViewBindings.findChildViewById(rootView, id);
      if (checkDeviceForVisitText == null) {
        break missingId;
      }

      id = R.id.no_btn;
      Button noBtn = ViewBindings.findChildViewById(rootView, id);
      if (noBtn == null) {
        break missingId;
      }

      id = R.id.yes_btn;
      Button yesBtn = ViewBindings.findChildViewById(rootView, id);
      if (yesBtn == null) {
        break missingId;
      }

      return new ApptReadyCheckDeviceForVisitBinding((ScrollView) rootView,
          checkDeviceForVisitImage, checkDeviceForVisitInfoText, checkDeviceForVisitLayout,
          checkDeviceForVisitText, noBtn, yesBtn);
    }
    // Turns the int into a name of the form package:type/entry, such as one ending in id/no_btn,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
