/*
 * Wraps the inflated two-factor verification-code layout in a typed holder, which saves callers
 * from looking views up by id. Each of the three public entry points ends in bind, which fetches
 * every required child by its generated id and feeds them all to the private constructor. The
 * first absent child stops the binding with a NullPointerException naming that id, so callers get
 * either a binding with every field set or no binding at all. The root must be a ScrollView,
 * because bind casts it to one.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

/**
 * Immutable once built: every field is final and assigned exactly once by the constructor, which
 * only bind calls.
 */
public final class ContentTwoFactorAuthVerificationCodeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot so the ViewBinding contract controls access to the
   * top of the hierarchy.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View background;

  /**
   * The six digit fields are found and checked in order from 1 to 6, so if several are missing,
   * the lowest-numbered one is the one reported.
   */
  @NonNull
  public final EditText codeDigit1;

  @NonNull
  public final EditText codeDigit2;

  @NonNull
  public final EditText codeDigit3;

  @NonNull
  public final EditText codeDigit4;

  @NonNull
  public final EditText codeDigit5;

  @NonNull
  public final EditText codeDigit6;

  @NonNull
  public final TextView errorVerificationCode;

  @NonNull
  public final Switch rememberDeviceSwitch;

  @NonNull
  public final TextView rememberThisDevice;

  @NonNull
  public final TextView rememberThisDeviceDescription;

  @NonNull
  public final Button resendVerificationCode;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView titleMessageVerificationCode;

  @NonNull
  public final TextView twoAuthMessageRates;

  @NonNull
  public final Button verifyCodeButton;

  /**
   * Private so that no instance can exist with a null field; bind proves every argument non-null
   * before calling it.
   */
  private ContentTwoFactorAuthVerificationCodeBinding(@NonNull ScrollView rootView,
      @NonNull View background, @NonNull EditText codeDigit1, @NonNull EditText codeDigit2,
      @NonNull EditText codeDigit3, @NonNull EditText codeDigit4, @NonNull EditText codeDigit5,
      @NonNull EditText codeDigit6, @NonNull TextView errorVerificationCode,
      @NonNull Switch rememberDeviceSwitch, @NonNull TextView rememberThisDevice,
      @NonNull TextView rememberThisDeviceDescription, @NonNull Button resendVerificationCode,
      @NonNull Space spacer, @NonNull TextView titleMessageVerificationCode,
      @NonNull TextView twoAuthMessageRates, @NonNull Button verifyCodeButton) {
    this.rootView = rootView;
    this.background = background;
    this.codeDigit1 = codeDigit1;
    this.codeDigit2 = codeDigit2;
    this.codeDigit3 = codeDigit3;
    this.codeDigit4 = codeDigit4;
    this.codeDigit5 = codeDigit5;
    this.codeDigit6 = codeDigit6;
    this.errorVerificationCode = errorVerificationCode;
    this.rememberDeviceSwitch = rememberDeviceSwitch;
    this.rememberThisDevice = rememberThisDevice;
    this.rememberThisDeviceDescription = rememberThisDeviceDescription;
    this.resendVerificationCode = resendVerificationCode;
    this.spacer = spacer;
    this.titleMessageVerificationCode = titleMessageVerificationCode;
    this.twoAuthMessageRates = twoAuthMessageRates;
    this.verifyCodeButton = verifyCodeButton;
  }

  /**
   * Narrows the interface's View return type to ScrollView, so callers can scroll without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no parent layout params; the
   * caller adds it to the hierarchy later, for example via setContentView.
   */
  @NonNull
  public static ContentTwoFactorAuthVerificationCodeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ContentTwoFactorAuthVerificationCodeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so that layout params are generated from it, but inflates with false so that
    // the binding keeps the layout's own root rather than the parent that inflate would otherwise
    // return.
    View root = inflater.inflate(R.layout.content_two_factor_auth_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws rather than returns null, so a caller that receives a binding can use any field without
   * checking it.
   */
  @NonNull
  public static ContentTwoFactorAuthVerificationCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // id is overwritten just before each lookup, so on a break it still holds the id of the lookup
    // that failed.
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.code_digit1;
      EditText codeDigit1 = ViewBindings.findChildViewById(rootView, id);
      if (codeDigit1 == null) {
        break missingId;
      }

      id = R.id.code_digit2;
      EditText codeDigit2 = ViewBindings.findChildViewById(rootView, id);
      if (codeDigit2 == null) {
        break missingId;
      }

      id = R.id.code_digit3;
      EditText codeDigit3 = ViewBindings.findChildViewById(rootView, id);
      if (codeDigit3 == null) {
        break missingId;
      }

      id = R.id.code_digit4;
      EditText codeDigit4 = ViewBindings.findChildViewById(rootView, id);
      if (codeDigit4 == null) {
        break missingId;
      }

      id = R.id.code_digit5;
      EditText codeDigit5 = ViewBindings.findChildViewById(rootView, id);
      if (codeDigit5 == null) {
        break missingId;
      }

      id = R.id.code_digit6;
      EditText codeDigit6 = ViewBindings.findChildViewById(rootView, id);
      if (codeDigit6 == null) {
        break missingId;
      }

      id = R.id.error_verification_code;
      TextView errorVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (errorVerificationCode == null) {
        break missingId;
      }

      id = R.id.remember_device_switch;
      Switch rememberDeviceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rememberDeviceSwitch == null) {
        break missingId;
      }

      id = R.id.remember_this_device;
      TextView rememberThisDevice = ViewBindings.findChildViewById(rootView, id);
      if (rememberThisDevice == null) {
        break missingId;
      }

      id = R.id.remember_this_device_description;
      TextView rememberThisDeviceDescription = ViewBindings.findChildViewById(rootView, id);
      if (rememberThisDeviceDescription == null) {
        break missingId;
      }

      id = R.id.resend_verification_code;
      Button resendVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (resendVerificationCode == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.title_message_verification_code;
      TextView titleMessageVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (titleMessageVerificationCode == null) {
        break missingId;
      }

      id = R.id.two_auth_message_rates;
      TextView twoAuthMessageRates = ViewBindings.findChildViewById(rootView, id);
      if (twoAuthMessageRates == null) {
        break missingId;
      }

      id = R.id.verify_code_button;
      Button verifyCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a ScrollView, for
      // example when bind is given a view inflated from another layout.
      return new ContentTwoFactorAuthVerificationCodeBinding((ScrollView) rootView, background,
          codeDigit1, codeDigit2, codeDigit3, codeDigit4, codeDigit5, codeDigit6,
          errorVerificationCode, rememberDeviceSwitch, rememberThisDevice,
          rememberThisDeviceDescription, resendVerificationCode, spacer,
          titleMessageVerificationCode, twoAuthMessageRates, verifyCodeButton);
    }
    // getResourceName yields the full "package:type/entry" form, so a missing third digit would
    // read like "com.taldavo.android.member:id/code_digit3".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
