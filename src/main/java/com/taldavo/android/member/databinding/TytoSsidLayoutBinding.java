/*
 * Gives typed access to the views of the tyto_ssid_layout layout. inflate builds the tree and
 * hands its root to bind. bind finds nine required descendants by id in a fixed order and
 * constructs the binding only when every one exists; otherwise it throws and returns no binding.
 * The result exposes the root through getRoot() and each child, including the two EditText fields
 * and the reveal button, as a final public field.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * Only bind can create instances, since the constructor is private.
 */
public final class TytoSsidLayoutBinding implements ViewBinding {
  /**
   * The root passed to bind after a cast to ConstraintLayout, and returned by getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout AppBarLAyout;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final EditText ssidEditText;

  @NonNull
  public final TextView tytoHeaderId;

  @NonNull
  public final Button tytoRevealPassword;

  /**
   * A ConstraintLayout found among the root's descendants, so it is not the object getRoot()
   * returns.
   */
  @NonNull
  public final ConstraintLayout tytoSsidLayout;

  @NonNull
  public final TextView tytoSsidPasswordHeaderId;

  @NonNull
  public final Toolbar tytoSsiddToolbar;

  private TytoSsidLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout AppBarLAyout, @NonNull Button continueButton,
      @NonNull EditText passwordEditText, @NonNull EditText ssidEditText,
      @NonNull TextView tytoHeaderId, @NonNull Button tytoRevealPassword,
      @NonNull ConstraintLayout tytoSsidLayout, @NonNull TextView tytoSsidPasswordHeaderId,
      @NonNull Toolbar tytoSsiddToolbar) {
    this.rootView = rootView;
    this.AppBarLAyout = AppBarLAyout;
    this.continueButton = continueButton;
    this.passwordEditText = passwordEditText;
    this.ssidEditText = ssidEditText;
    this.tytoHeaderId = tytoHeaderId;
    this.tytoRevealPassword = tytoRevealPassword;
    this.tytoSsidLayout = tytoSsidLayout;
    this.tytoSsidPasswordHeaderId = tytoSsidPasswordHeaderId;
    this.tytoSsiddToolbar = tytoSsiddToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static TytoSsidLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TytoSsidLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; passing parent lets the inflater fit the root's layout
    // parameters to that container, and addView below attaches only on request.
    View root = inflater.inflate(R.layout.tyto_ssid_layout, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; a root of another type passes every lookup and then fails
   * the cast with ClassCastException.
   */
  @NonNull
  public static TytoSsidLayoutBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below with its id.
    int id;
    // id is set before each search, so after a break it still names the missing view; with no
    // password_edit_text, for example, the first two checks pass, the third breaks, and the error
    // reports password_edit_text.
    missingId: {
      id = R.id.AppBarLAyout;
      AppBarLayout AppBarLAyout = ViewBindings.findChildViewById(rootView, id);
      if (AppBarLAyout == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.ssid_edit_text;
      EditText ssidEditText = ViewBindings.findChildViewById(rootView, id);
      if (ssidEditText == null) {
        break missingId;
      }

      id = R.id.tyto_header_id;
      TextView tytoHeaderId = ViewBindings.findChildViewById(rootView, id);
      if (tytoHeaderId == null) {
        break missingId;
      }

      id = R.id.tyto_reveal_password;
      Button tytoRevealPassword = ViewBindings.findChildViewById(rootView, id);
      if (tytoRevealPassword == null) {
        break missingId;
      }

      id = R.id.tyto_ssid_layout;
      ConstraintLayout tytoSsidLayout = ViewBindings.findChildViewById(rootView, id);
      if (tytoSsidLayout == null) {
        break missingId;
      }

      id = R.id.tyto_ssid_password_header_id;
      TextView tytoSsidPasswordHeaderId = ViewBindings.findChildViewById(rootView, id);
      if (tytoSsidPasswordHeaderId == null) {
        break missingId;
      }

      id = R.id.tytoSsiddToolbar;
      Toolbar tytoSsiddToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tytoSsiddToolbar == null) {
        break missingId;
      }

      // Reached only when all nine lookups have returned views.
      return new TytoSsidLayoutBinding((ConstraintLayout) rootView, AppBarLAyout, continueButton,
          passwordEditText, ssidEditText, tytoHeaderId, tytoRevealPassword, tytoSsidLayout,
          tytoSsidPasswordHeaderId, tytoSsiddToolbar);
    }
    // The resource name replaces the bare number in the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
