/*
 * Binds the message-account layout: a LinearLayout root holding the inbox and sent TableRows, the
 * messageAccountName and msgInboxUnread TextViews and the sentEnvelope ImageView. inflate produces
 * the root, and bind resolves the five children in the order inbox, name, unread text, sent,
 * envelope. bind stops at the first child that is absent and throws with that child's resource
 * name. On success every field is non-null and final for the life of the binding.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class MessageAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TableRow inbox;

  @NonNull
  public final TextView messageAccountName;

  @NonNull
  public final TextView msgInboxUnread;

  @NonNull
  public final TableRow sent;

  @NonNull
  public final ImageView sentEnvelope;

  private MessageAccountBinding(@NonNull LinearLayout rootView, @NonNull TableRow inbox,
      @NonNull TextView messageAccountName, @NonNull TextView msgInboxUnread,
      @NonNull TableRow sent, @NonNull ImageView sentEnvelope) {
    this.rootView = rootView;
    this.inbox = inbox;
    this.messageAccountName = messageAccountName;
    this.msgInboxUnread = msgInboxUnread;
    this.sent = sent;
    this.sentEnvelope = sentEnvelope;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root rather than the parent. attachToParent true then
    // adds it explicitly, which requires a non-null parent.
    View root = inflater.inflate(R.layout.message_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if msg_inbox_unread and sent are both absent, the break happens at
    // msg_inbox_unread. sent is never searched, so only the first name appears in the message.
    missingId: {
      id = R.id.inbox;
      TableRow inbox = ViewBindings.findChildViewById(rootView, id);
      if (inbox == null) {
        break missingId;
      }

      id = R.id.message_account_name;
      TextView messageAccountName = ViewBindings.findChildViewById(rootView, id);
      if (messageAccountName == null) {
        break missingId;
      }

      id = R.id.msg_inbox_unread;
      TextView msgInboxUnread = ViewBindings.findChildViewById(rootView, id);
      if (msgInboxUnread == null) {
        break missingId;
      }

      id = R.id.sent;
      TableRow sent = ViewBindings.findChildViewById(rootView, id);
      if (sent == null) {
        break missingId;
      }

      id = R.id.sent_envelope;
      ImageView sentEnvelope = ViewBindings.findChildViewById(rootView, id);
      if (sentEnvelope == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a LinearLayout.
      return new MessageAccountBinding((LinearLayout) rootView, inbox, messageAccountName,
          msgInboxUnread, sent, sentEnvelope);
    }
    // This point is reached only through a break, so id is the missing view's id. getResourceName
    // turns that int into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
