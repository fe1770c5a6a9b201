/*
 * Binds a message list row: a LinearLayout root with envelope and paperclip ImageViews, a
 * messageMetadata LinearLayout, and TextViews for messageName, onBehalfOf, preview, subject and
 * timestamp. inflate loads the layout and passes its root to bind. bind resolves the eight
 * children in declaration order and throws at the first missing one. Because bind accepts any root
 * already inflated from this layout, a row view can be wrapped again without inflating it anew.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class MessageInListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView envelope;

  @NonNull
  public final LinearLayout messageMetadata;

  @NonNull
  public final TextView messageName;

  @NonNull
  public final TextView onBehalfOf;

  @NonNull
  public final ImageView paperclip;

  @NonNull
  public final TextView preview;

  @NonNull
  public final TextView subject;

  @NonNull
  public final TextView timestamp;

  private MessageInListBinding(@NonNull LinearLayout rootView, @NonNull ImageView envelope,
      @NonNull LinearLayout messageMetadata, @NonNull TextView messageName,
      @NonNull TextView onBehalfOf, @NonNull ImageView paperclip, @NonNull TextView preview,
      @NonNull TextView subject, @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.envelope = envelope;
    this.messageMetadata = messageMetadata;
    this.messageName = messageName;
    this.onBehalfOf = onBehalfOf;
    this.paperclip = paperclip;
    this.preview = preview;
    this.subject = subject;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageInListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater creates no LayoutParams for the root from its layout
    // attributes. The three-argument form with the eventual parent keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageInListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the row root rather than the parent. attachToParent true then
    // adds it explicitly, which requires a non-null parent.
    View root = inflater.inflate(R.layout.message_in_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageInListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if envelope is found but messageMetadata is missing, the break comes at the second
    // lookup. The message names messageMetadata, and the remaining six ids are never searched.
    missingId: {
      id = R.id.envelope;
      ImageView envelope = ViewBindings.findChildViewById(rootView, id);
      if (envelope == null) {
        break missingId;
      }

      id = R.id.messageMetadata;
      LinearLayout messageMetadata = ViewBindings.findChildViewById(rootView, id);
      if (messageMetadata == null) {
        break missingId;
      }

      id = R.id.message_name;
      TextView messageName = ViewBindings.findChildViewById(rootView, id);
      if (messageName == null) {
        break missingId;
      }

      // on_behalf_of, subject and timestamp are also id names in the message detail layout. Each
      // binding searches only below its own root, so the two layouts' views are never mixed.
      id = R.id.on_behalf_of;
      TextView onBehalfOf = ViewBindings.findChildViewById(rootView, id);
      if (onBehalfOf == null) {
        break missingId;
      }

      id = R.id.paperclip;
      ImageView paperclip = ViewBindings.findChildViewById(rootView, id);
      if (paperclip == null) {
        break missingId;
      }

      id = R.id.preview;
      TextView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.subject;
      TextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      // All eight children are non-null at this point. Casting the root throws ClassCastException
      // if the layout's root is not a LinearLayout.
      return new MessageInListBinding((LinearLayout) rootView, envelope, messageMetadata,
          messageName, onBehalfOf, paperclip, preview, subject, timestamp);
    }
    // Reached only after a break, so id is the failed lookup's id. getResourceName converts it
    // into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
