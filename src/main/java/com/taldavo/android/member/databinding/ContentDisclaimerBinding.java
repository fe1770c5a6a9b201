/*
 * Binds the content_disclaimer layout: a ConstraintLayout with privacy-policy and terms-of-use
 * buttons and an ImageView. Besides standalone use through inflate, its bind is called by
 * ContentTwoFactorAuthSetupBinding on an included subtree. The three IDs must therefore exist
 * wherever this layout is reused.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ContentDisclaimerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button privacyPolicy;

  /**
   * Required by bind like the buttons, so removing it from the layout makes binding fail.
   */
  @NonNull
  public final ImageView separator;

  @NonNull
  public final Button termsOfUse;

  private ContentDisclaimerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button privacyPolicy, @NonNull ImageView separator, @NonNull Button termsOfUse) {
    this.rootView = rootView;
    this.privacyPolicy = privacyPolicy;
    this.separator = separator;
    this.termsOfUse = termsOfUse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView so bind receives the ConstraintLayout root itself.
    View root = inflater.inflate(R.layout.content_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDisclaimerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.privacy_policy;
      Button privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      // Checked between the two buttons, so a missing separator is reported even when terms_of_use
      // is present.
      id = R.id.separator;
      ImageView separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.terms_of_use;
      Button termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

      // When called from ContentTwoFactorAuthSetupBinding, rootView is the included view found by
      // ID, and it must be a ConstraintLayout for this cast to succeed.
      return new ContentDisclaimerBinding((ConstraintLayout) rootView, privacyPolicy, separator,
          termsOfUse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
