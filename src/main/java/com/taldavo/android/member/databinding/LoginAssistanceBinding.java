/*
 * Holds typed references to the two buttons of the login_assistance layout under a LinearLayout
 * root. inflate builds that layout and passes it to bind. bind looks up the forgot-email button,
 * then the forgot-password button, and throws naming the first one missing. getRoot returns the
 * root view.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class LoginAssistanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button loginAssistanceForgotEmail;

  @NonNull
  public final Button loginAssistanceForgotPassword;

  private LoginAssistanceBinding(@NonNull LinearLayout rootView,
      @NonNull Button loginAssistanceForgotEmail, @NonNull Button loginAssistanceForgotPassword) {
    this.rootView = rootView;
    this.loginAssistanceForgotEmail = loginAssistanceForgotEmail;
    this.loginAssistanceForgotPassword = loginAssistanceForgotPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginAssistanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginAssistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used only for layout params. When attachToParent
    // is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.login_assistance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginAssistanceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.login_assistance_forgot_email;
      Button loginAssistanceForgotEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginAssistanceForgotEmail == null) {
        break missingId;
      }

      id = R.id.login_assistance_forgot_password;
      Button loginAssistanceForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginAssistanceForgotPassword == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both buttons are found. A wrong root type
      // therefore surfaces as ClassCastException only when neither button is missing.
      return new LoginAssistanceBinding((LinearLayout) rootView, loginAssistanceForgotEmail,
          loginAssistanceForgotPassword);
    }
    // id still holds whichever of the two ids failed, because each is stored before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
