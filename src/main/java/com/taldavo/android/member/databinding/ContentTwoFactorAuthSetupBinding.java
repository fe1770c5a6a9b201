/*
 * Binds the content_two_factor_auth_setup layout: a ScrollView holding a phone-number input, a
 * send-code button, two text views and an included disclaimer. bind resolves each child in order.
 * For the included part, it hands the found view to ContentDisclaimerBinding.bind, so the
 * disclaimer's buttons are reached through a nested binding. A failure in either binding throws
 * NullPointerException naming the missing ID, so the outer and nested layouts must both keep their
 * IDs. inflate builds the tree and delegates to bind.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;
import com.taldavo.android.member.widget.FloatingLabelTextInput;

public final class ContentTwoFactorAuthSetupBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * A nested binding, not a view; its getRoot() is the included view with ID
   * content_disclaimer_full_auth.
   */
  @NonNull
  public final ContentDisclaimerBinding contentDisclaimerFullAuth;

  @NonNull
  public final Button sendCodeButton;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView titleMessage;

  @NonNull
  public final FloatingLabelTextInput twoAuthPhoneNumber;

  private ContentTwoFactorAuthSetupBinding(@NonNull ScrollView rootView,
      @NonNull ContentDisclaimerBinding contentDisclaimerFullAuth, @NonNull Button sendCodeButton,
      @NonNull TextView textView, @NonNull TextView titleMessage,
      @NonNull FloatingLabelTextInput twoAuthPhoneNumber) {
    this.rootView = rootView;
    this.contentDisclaimerFullAuth = contentDisclaimerFullAuth;
    this.sendCodeButton = sendCodeButton;
    this.textView = textView;
    this.titleMessage = titleMessage;
    this.twoAuthPhoneNumber = twoAuthPhoneNumber;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentTwoFactorAuthSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentTwoFactorAuthSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_two_factor_auth_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentTwoFactorAuthSetupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.content_disclaimer_full_auth;
      // Fetched as a plain View because the include's root type is checked by the nested bind, not
      // here.
      View contentDisclaimerFullAuth = ViewBindings.findChildViewById(rootView, id);
      if (contentDisclaimerFullAuth == null) {
        break missingId;
      }
      // If the disclaimer's own children are missing, the nested bind throws before
      // send_code_button is looked up, and its message names the disclaimer's ID, for example
      // privacy_policy.
      ContentDisclaimerBinding binding_contentDisclaimerFullAuth = ContentDisclaimerBinding.bind(contentDisclaimerFullAuth);

      id = R.id.send_code_button;
      Button sendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.title_message;
      TextView titleMessage = ViewBindings.findChildViewById(rootView, id);
      if (titleMessage == null) {
        break missingId;
      }

      id = R.id.two_auth_phone_number;
      // Typed as the app's FloatingLabelTextInput widget; a different view class under this ID
      // fails at this assignment.
      FloatingLabelTextInput twoAuthPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (twoAuthPhoneNumber == null) {
        break missingId;
      }

      return new ContentTwoFactorAuthSetupBinding((ScrollView) rootView,
          binding_contentDisclaimerFullAuth, sendCodeButton, textView, titleMessage,
          twoAuthPhoneNumber);
    }
    // Covers only this layout's own lookups; errors from the nested bind propagate from that call
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
