/*
 * Gives typed access to the views of the invite_guest_dialog_fragment layout: an email EditText,
 * send and cancel buttons, and the panels and separators around them. Both inflate overloads end
 * in bind, which finds every required child by id and either returns a fully populated instance or
 * throws. A caller therefore never holds a binding with a null field. The root is kept privately
 * and handed out only through getRoot.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class InviteGuestDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final View buttonSeparator;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final EditText inviteGuestEmail;

  /**
   * Typed as plain View rather than TextView, so text-specific calls on this label need a cast;
   * buttonSeparator and separator are typed the same way.
   */
  @NonNull
  public final View inviteGuestEmailLabel;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final View separator;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private InviteGuestDialogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonPanel, @NonNull View buttonSeparator,
      @NonNull Button cancelButton, @NonNull LinearLayout contentPanel,
      @NonNull EditText inviteGuestEmail, @NonNull View inviteGuestEmailLabel,
      @NonNull Button sendButton, @NonNull View separator) {
    this.rootView = rootView;
    this.buttonPanel = buttonPanel;
    this.buttonSeparator = buttonSeparator;
    this.cancelButton = cancelButton;
    this.contentPanel = contentPanel;
    this.inviteGuestEmail = inviteGuestEmail;
    this.inviteGuestEmailLabel = inviteGuestEmailLabel;
    this.sendButton = sendButton;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteGuestDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root get no LayoutParams from a
    // container, and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteGuestDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's LayoutParams are generated for it, and attaching is
    // done separately below. When attachToParent is true, parent must therefore be non-null,
    // because it is dereferenced.
    View root = inflater.inflate(R.layout.invite_guest_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteGuestDialogFragmentBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block and its id is reported.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that was not found.
      id = R.id.buttonPanel;
      LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.button_separator;
      View buttonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeparator == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.invite_guest_email;
      EditText inviteGuestEmail = ViewBindings.findChildViewById(rootView, id);
      if (inviteGuestEmail == null) {
        break missingId;
      }

      id = R.id.invite_guest_email_label;
      View inviteGuestEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (inviteGuestEmailLabel == null) {
        break missingId;
      }

      id = R.id.send_button;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // This cast succeeds only if the layout's root is a LinearLayout; otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new InviteGuestDialogFragmentBinding((LinearLayout) rootView, buttonPanel,
          buttonSeparator, cancelButton, contentPanel, inviteGuestEmail, inviteGuestEmailLabel,
          sendButton, separator);
    }
    // getResourceName returns the full package:type/entry name, so a missing send button is
    // reported as package:id/send_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
