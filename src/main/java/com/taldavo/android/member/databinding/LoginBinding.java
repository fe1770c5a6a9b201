/*
 * Holds typed references to the eleven required views of the login layout, rooted at a ScrollView,
 * including two FloatingLabelTextInput fields. The inflate overloads build that layout and pass it
 * to bind. bind checks the eleven ids in a fixed order and throws a NullPointerException naming
 * the first id not found. Only when all are present does it cast the root and build the binding,
 * and getRoot then gives the caller the ScrollView to show.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;
import com.taldavo.android.member.widget.FloatingLabelTextInput;

public final class LoginBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as ScrollView so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button loginAccessibility;

  @NonNull
  public final CheckBox loginBiometricSetup;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final Button loginByBiometric;

  @NonNull
  public final Button loginForgotPassword;

  @NonNull
  public final ImageView loginLogo;

  @NonNull
  public final Button loginNeedHelp;

  /**
   * The lookup result is assigned to this custom widget type. A view of another class under this
   * id therefore fails in bind with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final FloatingLabelTextInput loginPasswordInput;

  @NonNull
  public final CheckBox loginRememberMe;

  @NonNull
  public final Button loginSignup;

  @NonNull
  public final FloatingLabelTextInput loginUsernameInput;

  private LoginBinding(@NonNull ScrollView rootView, @NonNull Button loginAccessibility,
      @NonNull CheckBox loginBiometricSetup, @NonNull Button loginBtn,
      @NonNull Button loginByBiometric, @NonNull Button loginForgotPassword,
      @NonNull ImageView loginLogo, @NonNull Button loginNeedHelp,
      @NonNull FloatingLabelTextInput loginPasswordInput, @NonNull CheckBox loginRememberMe,
      @NonNull Button loginSignup, @NonNull FloatingLabelTextInput loginUsernameInput) {
    this.rootView = rootView;
    this.loginAccessibility = loginAccessibility;
    this.loginBiometricSetup = loginBiometricSetup;
    this.loginBtn = loginBtn;
    this.loginByBiometric = loginByBiometric;
    this.loginForgotPassword = loginForgotPassword;
    this.loginLogo = loginLogo;
    this.loginNeedHelp = loginNeedHelp;
    this.loginPasswordInput = loginPasswordInput;
    this.loginRememberMe = loginRememberMe;
    this.loginSignup = loginSignup;
    this.loginUsernameInput = loginUsernameInput;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the ScrollView root gets no layout params from a container and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false returns the layout root, not parent. The manual addView below then attaches
    // it, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Storing each id before its lookup is what lets the code after the block report exactly
      // which view was missing.
      id = R.id.login_accessibility;
      Button loginAccessibility = ViewBindings.findChildViewById(rootView, id);
      if (loginAccessibility == null) {
        break missingId;
      }

      id = R.id.login_biometric_setup;
      CheckBox loginBiometricSetup = ViewBindings.findChildViewById(rootView, id);
      if (loginBiometricSetup == null) {
        break missingId;
      }

      id = R.id.login_btn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.login_by_biometric;
      Button loginByBiometric = ViewBindings.findChildViewById(rootView, id);
      if (loginByBiometric == null) {
        break missingId;
      }

      id = R.id.login_forgot_password;
      Button loginForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginForgotPassword == null) {
        break missingId;
      }

      id = R.id.login_logo;
      ImageView loginLogo = ViewBindings.findChildViewById(rootView, id);
      if (loginLogo == null) {
        break missingId;
      }

      id = R.id.login_need_help;
      Button loginNeedHelp = ViewBindings.findChildViewById(rootView, id);
      if (loginNeedHelp == null) {
        break missingId;
      }

      id = R.id.login_password_input;
      FloatingLabelTextInput loginPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordInput == null) {
        break missingId;
      }

      id = R.id.login_remember_me;
      CheckBox loginRememberMe = ViewBindings.findChildViewById(rootView, id);
      if (loginRememberMe == null) {
        break missingId;
      }

      id = R.id.login_signup;
      Button loginSignup = ViewBindings.findChildViewById(rootView, id);
      if (loginSignup == null) {
        break missingId;
      }

      id = R.id.login_username_input;
      FloatingLabelTextInput loginUsernameInput = ViewBindings.findChildViewById(rootView, id);
      if (loginUsernameInput == null) {
        break missingId;
      }

      // The root cast happens only after all eleven lookups. A layout whose root is not a
      // ScrollView still fails here with ClassCastException even when every id is present.
      return new LoginBinding((ScrollView) rootView, loginAccessibility, loginBiometricSetup,
          loginBtn, loginByBiometric, loginForgotPassword, loginLogo, loginNeedHelp,
          loginPasswordInput, loginRememberMe, loginSignup, loginUsernameInput);
    }
    // For example, if login_by_biometric is absent, the checks for login_accessibility,
    // login_biometric_setup and login_btn pass and the fourth check breaks out. The exception then
    // reports login_by_biometric by its full resource name, and the remaining seven views are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
