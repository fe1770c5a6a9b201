/*
 * Binds the two-factor validation screen, a CoordinatorLayout holding one included
 * verification-code section exposed through its own nested binding. bind finds the section root by
 * id, binds it with the nested class, and wraps the result together with the root. A missing
 * section root raises a NullPointerException naming verification_code_layout.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class FragmentTwoFactorAuthenticationValidationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ContentTwoFactorAuthVerificationCodeBinding verificationCodeLayout;

  private FragmentTwoFactorAuthenticationValidationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentTwoFactorAuthVerificationCodeBinding verificationCodeLayout) {
    this.rootView = rootView;
    this.verificationCodeLayout = verificationCodeLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTwoFactorAuthenticationValidationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTwoFactorAuthenticationValidationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; with attachToParent true, parent must be non-null for the
    // addView call.
    View root = inflater.inflate(R.layout.fragment_two_factor_authentication_validation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTwoFactorAuthenticationValidationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.verification_code_layout;
      View verificationCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeLayout == null) {
        break missingId;
      }
      // Exceptions from the nested bind propagate unchanged, so a failure inside the included
      // layout is not reported through the id message below.
      ContentTwoFactorAuthVerificationCodeBinding binding_verificationCodeLayout = ContentTwoFactorAuthVerificationCodeBinding.bind(verificationCodeLayout);

      // The cast requires the root to be a CoordinatorLayout; another type throws a
      // ClassCastException here.
      return new FragmentTwoFactorAuthenticationValidationBinding((CoordinatorLayout) rootView,
          binding_verificationCodeLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
