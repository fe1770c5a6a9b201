/*
 * Binds the "dependent match found" screen: a message, an email input with a label, legal text, a
 * request button, a continue-without-linking button and a notification container under a
 * ScrollView. The inflate overloads inflate the layout and hand its root to bind. bind resolves
 * the seven children in order and builds the holder. The first missing child is named in the
 * NullPointerException it throws.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

/**
 * Fields are final, set only through bind, and non-null for the binding's whole life.
 */
public final class DependentMatchFoundFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button continueWithoutLinkingButton;

  @NonNull
  public final TextView dependentMatchFound;

  @NonNull
  public final EditText linkDependentEmailItemInput;

  /**
   * Typed as a plain View, so the label's concrete widget class can change in the layout without
   * breaking this binding.
   */
  @NonNull
  public final View linkDependentEmailItemInputLabel;

  @NonNull
  public final TextView linkDependentLegalText;

  @NonNull
  public final Button linkDependentRequestButton;

  /**
   * A LinearLayout container; its children are not bound here, so code that reads them must look
   * them up itself.
   */
  @NonNull
  public final LinearLayout notifyDependentMatchFound;

  private DependentMatchFoundFragmentBinding(@NonNull ScrollView rootView,
      @NonNull Button continueWithoutLinkingButton, @NonNull TextView dependentMatchFound,
      @NonNull EditText linkDependentEmailItemInput, @NonNull View linkDependentEmailItemInputLabel,
      @NonNull TextView linkDependentLegalText, @NonNull Button linkDependentRequestButton,
      @NonNull LinearLayout notifyDependentMatchFound) {
    this.rootView = rootView;
    this.continueWithoutLinkingButton = continueWithoutLinkingButton;
    this.dependentMatchFound = dependentMatchFound;
    this.linkDependentEmailItemInput = linkDependentEmailItemInput;
    this.linkDependentEmailItemInputLabel = linkDependentEmailItemInputLabel;
    this.linkDependentLegalText = linkDependentLegalText;
    this.linkDependentRequestButton = linkDependentRequestButton;
    this.notifyDependentMatchFound = notifyDependentMatchFound;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DependentMatchFoundFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DependentMatchFoundFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below, so the binding always
    // wraps this layout's own root.
    View root = inflater.inflate(R.layout.dependent_match_found_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DependentMatchFoundFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Each id is stored in id before its lookup, so a break carries that id to the error below.
      id = R.id.continue_without_linking_button;
      Button continueWithoutLinkingButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWithoutLinkingButton == null) {
        break missingId;
      }

      id = R.id.dependent_match_found;
      TextView dependentMatchFound = ViewBindings.findChildViewById(rootView, id);
      if (dependentMatchFound == null) {
        break missingId;
      }

      id = R.id.link_dependent_email_item_input;
      EditText linkDependentEmailItemInput = ViewBindings.findChildViewById(rootView, id);
      if (linkDependentEmailItemInput == null) {
        break missingId;
      }

      // The lookup result is assigned to View, so any widget type with this id passes, and only
      // its absence fails.
      id = R.id.link_dependent_email_item_input_label;
      View linkDependentEmailItemInputLabel = ViewBindings.findChildViewById(rootView, id);
      if (linkDependentEmailItemInputLabel == null) {
        break missingId;
      }

      id = R.id.link_dependent_legal_text;
      TextView linkDependentLegalText = ViewBindings.findChildViewById(rootView, id);
      if (linkDependentLegalText == null) {
        break missingId;
      }

      id = R.id.link_dependent_request_button;
      Button linkDependentRequestButton = ViewBindings.findChildViewById(rootView, id);
      if (linkDependentRequestButton == null) {
        break missingId;
      }

      id = R.id.notify_dependent_match_found;
      LinearLayout notifyDependentMatchFound = ViewBindings.findChildViewById(rootView, id);
      if (notifyDependentMatchFound == null) {
        break missingId;
      }

      // The ScrollView cast is the last requirement; a root of another type throws
      // ClassCastException even when all children were found.
      return new DependentMatchFoundFragmentBinding((ScrollView) rootView,
          continueWithoutLinkingButton, dependentMatchFound, linkDependentEmailItemInput,
          linkDependentEmailItemInputLabel, linkDependentLegalText, linkDependentRequestButton,
          notifyDependentMatchFound);
    }
    // The message holds the full resource name, for example
    // "com.taldavo.android.member:id/link_dependent_request_button", which points straight at the
    // missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
