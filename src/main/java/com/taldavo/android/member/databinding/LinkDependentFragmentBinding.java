/*
 * Holds typed references to the views of the link_dependent_fragment layout, whose root is a
 * ScrollView. Either inflate overload builds the view tree from that layout and passes it to bind.
 * bind looks up each required child by id and returns a populated binding, or throws naming the
 * first id it could not find. Callers that already have an inflated view can call bind directly,
 * and getRoot returns the view to place on screen.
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

public final class LinkDependentFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Same object as rootView, because bind reuses the root for this field instead of searching for
   * it by id.
   */
  @NonNull
  public final ScrollView linkDependentLayout;

  @NonNull
  public final TextView linkDependentLegalText;

  @NonNull
  public final EditText otherParentEmailItemInput;

  @NonNull
  public final TextView requestDependentInfo;

  @NonNull
  public final LinearLayout requestOtherParentLayout;

  @NonNull
  public final Button sendLinkDependentRequestButton;

  private LinkDependentFragmentBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView linkDependentLayout, @NonNull TextView linkDependentLegalText,
      @NonNull EditText otherParentEmailItemInput, @NonNull TextView requestDependentInfo,
      @NonNull LinearLayout requestOtherParentLayout,
      @NonNull Button sendLinkDependentRequestButton) {
    this.rootView = rootView;
    this.linkDependentLayout = linkDependentLayout;
    this.linkDependentLegalText = linkDependentLegalText;
    this.otherParentEmailItemInput = otherParentEmailItemInput;
    this.requestDependentInfo = requestDependentInfo;
    this.requestOtherParentLayout = requestOtherParentLayout;
    this.sendLinkDependentRequestButton = sendLinkDependentRequestButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkDependentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached, so
    // the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkDependentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than the parent. The parent, if given, still
    // supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.link_dependent_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkDependentFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ScrollView fails with
      // ClassCastException rather than the missing-view error.
      ScrollView linkDependentLayout = (ScrollView) rootView;

      id = R.id.link_dependent_legal_text;
      TextView linkDependentLegalText = ViewBindings.findChildViewById(rootView, id);
      if (linkDependentLegalText == null) {
        break missingId;
      }

      id = R.id.other_parent_email_item_input;
      EditText otherParentEmailItemInput = ViewBindings.findChildViewById(rootView, id);
      if (otherParentEmailItemInput == null) {
        break missingId;
      }

      id = R.id.request_dependent_info;
      TextView requestDependentInfo = ViewBindings.findChildViewById(rootView, id);
      if (requestDependentInfo == null) {
        break missingId;
      }

      id = R.id.request_other_parent_layout;
      LinearLayout requestOtherParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (requestOtherParentLayout == null) {
        break missingId;
      }

      id = R.id.send_link_dependent_request_button;
      Button sendLinkDependentRequestButton = ViewBindings.findChildViewById(rootView, id);
      if (sendLinkDependentRequestButton == null) {
        break missingId;
      }

      return new LinkDependentFragmentBinding((ScrollView) rootView, linkDependentLayout,
          linkDependentLegalText, otherParentEmailItemInput, requestDependentInfo,
          requestOtherParentLayout, sendLinkDependentRequestButton);
    }
    // Reached only through a break, with id holding the one lookup that returned null.
    // getResourceName turns that id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
