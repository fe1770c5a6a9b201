/*
 * Binds a RelativeLayout-rooted call screen with end, invite and refresh controls, a button bar, a
 * cancel button, a console frame, error, message and time-left texts, and an embedded control bar.
 * The inflate overloads inflate this layout and delegate to bind. bind checks the ten required
 * children in order, binds the control bar's subtree through VideoControlBarBinding.bind, and
 * builds the object only when every check passes. The root is exposed both through getRoot and as
 * the videoConsole field.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class VideoConsoleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonEnd;

  @NonNull
  public final ImageView buttonInviteGuest;

  @NonNull
  public final ImageView buttonRefreshVideo;

  @NonNull
  public final FrameLayout engagementButtonBar;

  @NonNull
  public final Button engagementCancelText;

  @NonNull
  public final FrameLayout engagementConsole;

  /**
   * A nested binding; the camera, dock, microphone, speaker and alarm views are reached through
   * its fields, not through this class.
   */
  @NonNull
  public final VideoControlBarBinding engagementControlBar;

  @NonNull
  public final TextView engagementErrorText;

  @NonNull
  public final LinearLayout engagementMessage;

  @NonNull
  public final TextView engagementMessageText;

  @NonNull
  public final TextView engagementTimeLeft;

  /**
   * The same instance as rootView. bind fills it with a cast of the root instead of an id lookup.
   */
  @NonNull
  public final RelativeLayout videoConsole;

  private VideoConsoleBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonEnd,
      @NonNull ImageView buttonInviteGuest, @NonNull ImageView buttonRefreshVideo,
      @NonNull FrameLayout engagementButtonBar, @NonNull Button engagementCancelText,
      @NonNull FrameLayout engagementConsole,
      @NonNull VideoControlBarBinding engagementControlBar, @NonNull TextView engagementErrorText,
      @NonNull LinearLayout engagementMessage, @NonNull TextView engagementMessageText,
      @NonNull TextView engagementTimeLeft, @NonNull RelativeLayout videoConsole) {
    this.rootView = rootView;
    this.buttonEnd = buttonEnd;
    this.buttonInviteGuest = buttonInviteGuest;
    this.buttonRefreshVideo = buttonRefreshVideo;
    this.engagementButtonBar = engagementButtonBar;
    this.engagementCancelText = engagementCancelText;
    this.engagementConsole = engagementConsole;
    this.engagementControlBar = engagementControlBar;
    this.engagementErrorText = engagementErrorText;
    this.engagementMessage = engagementMessage;
    this.engagementMessageText = engagementMessageText;
    this.engagementTimeLeft = engagementTimeLeft;
    this.videoConsole = videoConsole;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoConsoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoConsoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout params for that
    // parent. The attach happens only when attachToParent is true, which also requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.video_console, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoConsoleBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the last id tried names the missing view.
    int id;
    // Every step writes its id before searching, so when a search returns null the break carries
    // that id to the error code below.
    missingId: {
      id = R.id.button_end;
      Button buttonEnd = ViewBindings.findChildViewById(rootView, id);
      if (buttonEnd == null) {
        break missingId;
      }

      id = R.id.button_invite_guest;
      ImageView buttonInviteGuest = ViewBindings.findChildViewById(rootView, id);
      if (buttonInviteGuest == null) {
        break missingId;
      }

      id = R.id.button_refresh_video;
      ImageView buttonRefreshVideo = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefreshVideo == null) {
        break missingId;
      }

      id = R.id.engagement_button_bar;
      FrameLayout engagementButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (engagementButtonBar == null) {
        break missingId;
      }

      id = R.id.engagement_cancel_text;
      Button engagementCancelText = ViewBindings.findChildViewById(rootView, id);
      if (engagementCancelText == null) {
        break missingId;
      }

      id = R.id.engagement_console;
      FrameLayout engagementConsole = ViewBindings.findChildViewById(rootView, id);
      if (engagementConsole == null) {
        break missingId;
      }

      id = R.id.engagement_control_bar;
      // Looked up as a plain View, since only the nested binding built from it is stored.
      View engagementControlBar = ViewBindings.findChildViewById(rootView, id);
      if (engagementControlBar == null) {
        break missingId;
      }
      // Failures inside the nested bind throw their own NullPointerException naming the control
      // bar's missing child; that exception passes straight out of this method.
      VideoControlBarBinding binding_engagementControlBar = VideoControlBarBinding.bind(engagementControlBar);

      id = R.id.engagement_error_text;
      TextView engagementErrorText = ViewBindings.findChildViewById(rootView, id);
      if (engagementErrorText == null) {
        break missingId;
      }

      id = R.id.engagement_message;
      LinearLayout engagementMessage = ViewBindings.findChildViewById(rootView, id);
      if (engagementMessage == null) {
        break missingId;
      }

      id = R.id.engagement_message_text;
      TextView engagementMessageText = ViewBindings.findChildViewById(rootView, id);
      if (engagementMessageText == null) {
        break missingId;
      }

      id = R.id.engagement_time_left;
      TextView engagementTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (engagementTimeLeft == null) {
        break missingId;
      }

      // This cast comes after all ten lookups. If the root has the wrong type and a child is also
      // missing, the missing-view error is reported first; if all children are present, this line
      // throws ClassCastException.
      RelativeLayout videoConsole = (RelativeLayout) rootView;

      // rootView and videoConsole receive the same RelativeLayout, because both come from casting
      // the one root.
      return new VideoConsoleBinding((RelativeLayout) rootView, buttonEnd, buttonInviteGuest,
          buttonRefreshVideo, engagementButtonBar, engagementCancelText, engagementConsole,
          binding_engagementControlBar, engagementErrorText, engagementMessage,
          engagementMessageText, engagementTimeLeft, videoConsole);
    }
    // For example, if engagement_error_text is missing, the seven lookups before it (including the
    // nested bind) passed, id holds R.id.engagement_error_text, and the message ends with its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
