/*
 * Binds the two-factor authentication screen, whose CoordinatorLayout root contains two included
 * sections. Each section is exposed as its own nested binding rather than as a plain view. bind
 * finds each section's root by id and hands it to that section's bind, so the fields reach views
 * inside the included layouts. A missing section root ends in a NullPointerException naming its
 * id.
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

public final class FragmentTwoFactorAuthenticationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ContentTwoFactorAuthSetupBinding fullAuthSetup;

  @NonNull
  public final ContentTwoFactorPartialAuthSetupBinding partialAuthSetup;

  private FragmentTwoFactorAuthenticationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentTwoFactorAuthSetupBinding fullAuthSetup,
      @NonNull ContentTwoFactorPartialAuthSetupBinding partialAuthSetup) {
    this.rootView = rootView;
    this.fullAuthSetup = fullAuthSetup;
    this.partialAuthSetup = partialAuthSetup;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTwoFactorAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTwoFactorAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the layout is never attached by the inflater itself. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_two_factor_authentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTwoFactorAuthenticationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.full_auth_setup;
      View fullAuthSetup = ViewBindings.findChildViewById(rootView, id);
      if (fullAuthSetup == null) {
        break missingId;
      }
      // The nested bind runs before partial_auth_setup is looked up. Any exception it throws
      // leaves this method directly, without the id report below and without the second section
      // being checked.
      ContentTwoFactorAuthSetupBinding binding_fullAuthSetup = ContentTwoFactorAuthSetupBinding.bind(fullAuthSetup);

      id = R.id.partial_auth_setup;
      View partialAuthSetup = ViewBindings.findChildViewById(rootView, id);
      if (partialAuthSetup == null) {
        break missingId;
      }
      ContentTwoFactorPartialAuthSetupBinding binding_partialAuthSetup = ContentTwoFactorPartialAuthSetupBinding.bind(partialAuthSetup);

      // Both nested bindings are complete at this point; the root must still be a
      // CoordinatorLayout or the cast throws.
      return new FragmentTwoFactorAuthenticationBinding((CoordinatorLayout) rootView,
          binding_fullAuthSetup, binding_partialAuthSetup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
