/*
 * Binds a LinearLayout-rooted end-of-call view with one button, one message text and one image to
 * typed, final fields. The inflate overloads create the view tree and call bind. bind finds the
 * three children by id in order, throws NullPointerException naming the first one missing, and
 * otherwise builds the binding.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class VideoConferenceEndedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEndedOk;

  @NonNull
  public final TextView endMessage;

  @NonNull
  public final ImageView imageView;

  private VideoConferenceEndedBinding(@NonNull LinearLayout rootView, @NonNull Button btnEndedOk,
      @NonNull TextView endMessage, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.btnEndedOk = btnEndedOk;
    this.endMessage = endMessage;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoConferenceEndedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoConferenceEndedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point. Adding the root to it is a separate
    // step that runs when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.video_conference_ended, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoConferenceEndedBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the last id tried names the missing view.
    int id;
    // Because id is set before each search, a break exits with id naming the missing child.
    missingId: {
      id = R.id.btn_ended_ok;
      Button btnEndedOk = ViewBindings.findChildViewById(rootView, id);
      if (btnEndedOk == null) {
        break missingId;
      }

      id = R.id.end_message;
      TextView endMessage = ViewBindings.findChildViewById(rootView, id);
      if (endMessage == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; otherwise the cast throws
      // ClassCastException.
      return new VideoConferenceEndedBinding((LinearLayout) rootView, btnEndedOk, endMessage,
          imageView);
    }
    // For instance, if end_message is absent, btn_ended_ok was found, id holds R.id.end_message,
    // and that resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
