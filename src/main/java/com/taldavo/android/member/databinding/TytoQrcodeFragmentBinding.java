/*
 * Gives typed access to the views of the tyto_qrcode_fragment layout. An inflate overload builds
 * the view tree and passes its root to bind. bind looks up ten required descendants by id and
 * builds a binding only if it finds all of them. Callers keep the binding, show getRoot(), and
 * reach the children through its final public fields, so a binding never holds a null view.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * The constructor is private, so every instance comes from bind after all of its lookups succeed.
 */
public final class TytoQrcodeFragmentBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout, and exposed only through getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout AppBarLAyout;

  @NonNull
  public final ProgressBar awsdkTytoQrSpinner;

  /**
   * Typed as a plain View, so only View methods are available here without a cast.
   */
  @NonNull
  public final View awsdkTytoQrSpinnerBg;

  /**
   * Found below the root by id, so it is a different object from the one getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final Button tytoCancelPairingButton;

  @NonNull
  public final ConstraintLayout tytoConnectedLayout;

  @NonNull
  public final TextView tytoHeaderId;

  @NonNull
  public final ImageView tytoQrCodeImage;

  @NonNull
  public final Button tytoQrContinueButton;

  @NonNull
  public final Toolbar tytoQrToolbar;

  private TytoQrcodeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout AppBarLAyout, @NonNull ProgressBar awsdkTytoQrSpinner,
      @NonNull View awsdkTytoQrSpinnerBg, @NonNull ConstraintLayout relativeLayout,
      @NonNull Button tytoCancelPairingButton, @NonNull ConstraintLayout tytoConnectedLayout,
      @NonNull TextView tytoHeaderId, @NonNull ImageView tytoQrCodeImage,
      @NonNull Button tytoQrContinueButton, @NonNull Toolbar tytoQrToolbar) {
    this.rootView = rootView;
    this.AppBarLAyout = AppBarLAyout;
    this.awsdkTytoQrSpinner = awsdkTytoQrSpinner;
    this.awsdkTytoQrSpinnerBg = awsdkTytoQrSpinnerBg;
    this.relativeLayout = relativeLayout;
    this.tytoCancelPairingButton = tytoCancelPairingButton;
    this.tytoConnectedLayout = tytoConnectedLayout;
    this.tytoHeaderId = tytoHeaderId;
    this.tytoQrCodeImage = tytoQrCodeImage;
    this.tytoQrContinueButton = tytoQrContinueButton;
    this.tytoQrToolbar = tytoQrToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static TytoQrcodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TytoQrcodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent only lets the inflater build layout parameters
    // suited to it, and attaching is done below by hand.
    View root = inflater.inflate(R.layout.tyto_qrcode_fragment, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated tree, but rootView must be a ConstraintLayout, or the cast at
   * construction throws ClassCastException after every lookup has passed.
   */
  @NonNull
  public static TytoQrcodeFragmentBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below with its id.
    int id;
    // Each step writes its id before searching, so a break leaves id naming the missing view; if
    // tyto_header_id is absent, six lookups succeed, the seventh breaks out, the error names
    // tyto_header_id, and the last three are never searched.
    missingId: {
      id = R.id.AppBarLAyout;
      AppBarLayout AppBarLAyout = ViewBindings.findChildViewById(rootView, id);
      if (AppBarLAyout == null) {
        break missingId;
      }

      id = R.id.awsdk_tyto_qr_spinner;
      ProgressBar awsdkTytoQrSpinner = ViewBindings.findChildViewById(rootView, id);
      if (awsdkTytoQrSpinner == null) {
        break missingId;
      }

      id = R.id.awsdk_tyto_qr_spinnerBg;
      View awsdkTytoQrSpinnerBg = ViewBindings.findChildViewById(rootView, id);
      if (awsdkTytoQrSpinnerBg == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      ConstraintLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tyto_cancel_pairing_button;
      Button tytoCancelPairingButton = ViewBindings.findChildViewById(rootView, id);
      if (tytoCancelPairingButton == null) {
        break missingId;
      }

      id = R.id.tyto_connected_layout;
      ConstraintLayout tytoConnectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (tytoConnectedLayout == null) {
        break missingId;
      }

      id = R.id.tyto_header_id;
      TextView tytoHeaderId = ViewBindings.findChildViewById(rootView, id);
      if (tytoHeaderId == null) {
        break missingId;
      }

      id = R.id.tyto_qr_code_image;
      ImageView tytoQrCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (tytoQrCodeImage == null) {
        break missingId;
      }

      id = R.id.tyto_qr_continue_button;
      Button tytoQrContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (tytoQrContinueButton == null) {
        break missingId;
      }

      id = R.id.tytoQrToolbar;
      Toolbar tytoQrToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tytoQrToolbar == null) {
        break missingId;
      }

      return new TytoQrcodeFragmentBinding((ConstraintLayout) rootView, AppBarLAyout,
          awsdkTytoQrSpinner, awsdkTytoQrSpinnerBg, relativeLayout, tytoCancelPairingButton,
          tytoConnectedLayout, tytoHeaderId, tytoQrCodeImage, tytoQrContinueButton, tytoQrToolbar);
    }
    // Turns the numeric id into its resource name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
