/*
 * Gives typed access to the chat_item layout: two LinearLayouts and two TextViews under a
 * RelativeLayout root. The inflate overloads inflate the layout and hand the root to bind. bind
 * resolves the four children by ID in order and builds the binding through the private constructor
 * only if every one is found. Otherwise it throws a NullPointerException naming the first missing
 * resource.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ChatItemBinding implements ViewBinding {
  /**
   * The RelativeLayout root returned by getRoot, which is different from the chatItem field below.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout chatBubble;

  @NonNull
  public final TextView chatInfo;

  /**
   * A LinearLayout child found by ID chatItem. Even though its name matches the layout's, it is
   * not the root view.
   */
  @NonNull
  public final LinearLayout chatItem;

  @NonNull
  public final TextView chatMessage;

  private ChatItemBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout chatBubble,
      @NonNull TextView chatInfo, @NonNull LinearLayout chatItem,
      @NonNull TextView chatMessage) {
    this.rootView = rootView;
    this.chatBubble = chatBubble;
    this.chatInfo = chatInfo;
    this.chatItem = chatItem;
    this.chatMessage = chatMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. When attachToParent is true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.chat_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is chatBubble, chatInfo, chatItem, chatMessage. For example, if chatInfo is
      // missing, id stays at R.id.chatInfo and the later two views are never searched.
      id = R.id.chatBubble;
      LinearLayout chatBubble = ViewBindings.findChildViewById(rootView, id);
      if (chatBubble == null) {
        break missingId;
      }

      id = R.id.chatInfo;
      TextView chatInfo = ViewBindings.findChildViewById(rootView, id);
      if (chatInfo == null) {
        break missingId;
      }

      id = R.id.chatItem;
      LinearLayout chatItem = ViewBindings.findChildViewById(rootView, id);
      if (chatItem == null) {
        break missingId;
      }

      id = R.id.chatMessage;
      TextView chatMessage = ViewBindings.findChildViewById(rootView, id);
      if (chatMessage == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root passed to bind is not a RelativeLayout.
      return new ChatItemBinding((RelativeLayout) rootView, chatBubble, chatInfo, chatItem,
          chatMessage);
    }
    // The exception text uses the ID's resource name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
