/*
 * Binds the partial two-factor setup layout: a nested disclaimer section, a send-code button and
 * two text views. inflate always delegates to bind. bind resolves each child by id, turns the
 * included disclaimer view into its own ContentDisclaimerBinding, and then builds the holder. A
 * missing child ends with a NullPointerException that names its id.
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

public final class ContentTwoFactorPartialAuthSetupBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds a nested binding, not a raw View, so the disclaimer's own children are reached through
   * it.
   */
  @NonNull
  public final ContentDisclaimerBinding contentDisclaimerPartialAuth;

  @NonNull
  public final Button sendCodeButtonPartialAuth;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView titleMessagePartialSetup;

  private ContentTwoFactorPartialAuthSetupBinding(@NonNull ScrollView rootView,
      @NonNull ContentDisclaimerBinding contentDisclaimerPartialAuth,
      @NonNull Button sendCodeButtonPartialAuth, @NonNull TextView textView,
      @NonNull TextView titleMessagePartialSetup) {
    this.rootView = rootView;
    this.contentDisclaimerPartialAuth = contentDisclaimerPartialAuth;
    this.sendCodeButtonPartialAuth = sendCodeButtonPartialAuth;
    this.textView = textView;
    this.titleMessagePartialSetup = titleMessagePartialSetup;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentTwoFactorPartialAuthSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentTwoFactorPartialAuthSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so that the returned root is this layout's ScrollView and not
    // the parent.
    View root = inflater.inflate(R.layout.content_two_factor_partial_auth_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentTwoFactorPartialAuthSetupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The disclaimer is resolved first, so its nested bind runs before the other three lookups.
      id = R.id.content_disclaimer_partial_auth;
      View contentDisclaimerPartialAuth = ViewBindings.findChildViewById(rootView, id);
      if (contentDisclaimerPartialAuth == null) {
        break missingId;
      }
      // The included layout's root view is passed to ContentDisclaimerBinding.bind; anything that
      // call throws propagates out of this bind unchanged.
      ContentDisclaimerBinding binding_contentDisclaimerPartialAuth = ContentDisclaimerBinding.bind(contentDisclaimerPartialAuth);

      id = R.id.send_code_button_partial_auth;
      Button sendCodeButtonPartialAuth = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButtonPartialAuth == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.title_message_partial_setup;
      TextView titleMessagePartialSetup = ViewBindings.findChildViewById(rootView, id);
      if (titleMessagePartialSetup == null) {
        break missingId;
      }

      // rootView must be a ScrollView, or the cast fails after every lookup has already succeeded.
      return new ContentTwoFactorPartialAuthSetupBinding((ScrollView) rootView,
          binding_contentDisclaimerPartialAuth, sendCodeButtonPartialAuth, textView,
          titleMessagePartialSetup);
    }
    // Reached only through a break, with id still holding the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
