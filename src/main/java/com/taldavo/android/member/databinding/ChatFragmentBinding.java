/*
 * Gives typed access to the chat_fragment layout: a container, a controls row, a text input, a
 * list and a send button under a LinearLayout root. The inflate overloads inflate the layout and
 * pass the root to bind. bind resolves the five children in a fixed order and calls the private
 * constructor only when all exist, otherwise it throws a NullPointerException with the missing
 * resource name.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ChatFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The RelativeLayout found under ID chatContainer, a child of the root rather than the root
   * itself.
   */
  @NonNull
  public final RelativeLayout chatContainer;

  @NonNull
  public final LinearLayout chatControls;

  @NonNull
  public final EditText chatItemEdit;

  @NonNull
  public final ListView chatItems;

  @NonNull
  public final Button chatSendButton;

  /**
   * Private; only bind constructs this, so each field is non-null.
   */
  private ChatFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout chatContainer, @NonNull LinearLayout chatControls,
      @NonNull EditText chatItemEdit, @NonNull ListView chatItems,
      @NonNull Button chatSendButton) {
    this.rootView = rootView;
    this.chatContainer = chatContainer;
    this.chatControls = chatControls;
    this.chatItemEdit = chatItemEdit;
    this.chatItems = chatItems;
    this.chatSendButton = chatSendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.chat_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These IDs are camelCase and match the field names exactly. The lookups run chatContainer,
      // chatControls, chatItemEdit, chatItems, chatSendButton, and the first null breaks out with
      // id still set to that view's ID.
      id = R.id.chatContainer;
      RelativeLayout chatContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.chatControls;
      LinearLayout chatControls = ViewBindings.findChildViewById(rootView, id);
      if (chatControls == null) {
        break missingId;
      }

      id = R.id.chatItemEdit;
      EditText chatItemEdit = ViewBindings.findChildViewById(rootView, id);
      if (chatItemEdit == null) {
        break missingId;
      }

      id = R.id.chatItems;
      ListView chatItems = ViewBindings.findChildViewById(rootView, id);
      if (chatItems == null) {
        break missingId;
      }

      id = R.id.chatSendButton;
      // The assignment casts the lookup result to Button. A view with this ID of another type
      // throws ClassCastException rather than returning null.
      Button chatSendButton = ViewBindings.findChildViewById(rootView, id);
      if (chatSendButton == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ChatFragmentBinding((LinearLayout) rootView, chatContainer, chatControls,
          chatItemEdit, chatItems, chatSendButton);
    }
    // Names the first missing view by resource name; any views after it in the order were not
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
