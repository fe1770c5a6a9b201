/*
 * Gives typed access to the chat_visit_waiting_room_layout views: two status TextViews and an icon
 * ImageView under a LinearLayout root. The inflate overloads inflate the layout and pass the root
 * to bind. bind finds the three children by ID in a fixed order and constructs the binding
 * privately only when all exist. Otherwise it throws with the missing view's resource name, so
 * callers never get a binding with a null field.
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

public final class ChatVisitWaitingRoomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from ID chat_visit_status_message, separately from the sub-message below; both are
   * TextViews.
   */
  @NonNull
  public final TextView chatVisitStatusMessage;

  @NonNull
  public final TextView chatVisitStatusSubMessage;

  @NonNull
  public final ImageView chatWaitingRoomIcon;

  private ChatVisitWaitingRoomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chatVisitStatusMessage, @NonNull TextView chatVisitStatusSubMessage,
      @NonNull ImageView chatWaitingRoomIcon) {
    this.rootView = rootView;
    this.chatVisitStatusMessage = chatVisitStatusMessage;
    this.chatVisitStatusSubMessage = chatVisitStatusSubMessage;
    this.chatWaitingRoomIcon = chatWaitingRoomIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatVisitWaitingRoomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatVisitWaitingRoomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment never happens inside the inflater. A true attachToParent with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.chat_visit_waiting_room_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatVisitWaitingRoomLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in the order status message, sub-message, icon. On the first null, id
      // keeps that view's ID and the remaining lookups are skipped.
      id = R.id.chat_visit_status_message;
      TextView chatVisitStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (chatVisitStatusMessage == null) {
        break missingId;
      }

      id = R.id.chat_visit_status_sub_message;
      TextView chatVisitStatusSubMessage = ViewBindings.findChildViewById(rootView, id);
      if (chatVisitStatusSubMessage == null) {
        break missingId;
      }

      id = R.id.chat_waiting_room_icon;
      // The result is cast to ImageView at this assignment, so a view with this ID of another type
      // throws ClassCastException.
      ImageView chatWaitingRoomIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatWaitingRoomIcon == null) {
        break missingId;
      }

      // Reached only with all three views found. The root cast fails with ClassCastException if
      // the root is not a LinearLayout.
      return new ChatVisitWaitingRoomLayoutBinding((LinearLayout) rootView, chatVisitStatusMessage,
          chatVisitStatusSubMessage, chatWaitingRoomIcon);
    }
    // Converts the ID left in id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
