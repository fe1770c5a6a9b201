/*
 * Binds a RelativeLayout-rooted visit screen: exit and refresh controls, a time-left label,
 * content and button-bar frames, a message area and an embedded control bar. The inflate overloads
 * inflate the layout and pass the tree to bind. bind looks up each required child by id and hands
 * the control bar's subtree to VideoControlBarBinding.bind, so one failed check anywhere aborts
 * the whole binding. The result keeps the root both as getRoot and as videoConference.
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

public final class VideoConferenceConsoleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonExit;

  @NonNull
  public final ImageView buttonRefreshVideo;

  @NonNull
  public final TextView engagementTimeLeft;

  /**
   * The same instance as rootView, taken from the root by a cast instead of an id lookup.
   */
  @NonNull
  public final RelativeLayout videoConference;

  @NonNull
  public final FrameLayout videoConferenceContent;

  @NonNull
  public final FrameLayout visitButtonBar;

  /**
   * A nested binding whose own views are reached through its fields, such as
   * visitControlBar.buttonToggleMic.
   */
  @NonNull
  public final VideoControlBarBinding visitControlBar;

  @NonNull
  public final LinearLayout visitMessageContent;

  @NonNull
  public final TextView visitMessageText;

  private VideoConferenceConsoleBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonExit, @NonNull ImageView buttonRefreshVideo,
      @NonNull TextView engagementTimeLeft, @NonNull RelativeLayout videoConference,
      @NonNull FrameLayout videoConferenceContent, @NonNull FrameLayout visitButtonBar,
      @NonNull VideoControlBarBinding visitControlBar, @NonNull LinearLayout visitMessageContent,
      @NonNull TextView visitMessageText) {
    this.rootView = rootView;
    this.buttonExit = buttonExit;
    this.buttonRefreshVideo = buttonRefreshVideo;
    this.engagementTimeLeft = engagementTimeLeft;
    this.videoConference = videoConference;
    this.videoConferenceContent = videoConferenceContent;
    this.visitButtonBar = visitButtonBar;
    this.visitControlBar = visitControlBar;
    this.visitMessageContent = visitMessageContent;
    this.visitMessageText = visitMessageText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoConferenceConsoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoConferenceConsoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the root is added to it only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.video_conference_console, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoConferenceConsoleBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the last id tried names the missing view.
    int id;
    // id is reassigned before every lookup, so when a child is absent the break leaves id naming
    // that child for the error below.
    missingId: {
      id = R.id.button_exit;
      Button buttonExit = ViewBindings.findChildViewById(rootView, id);
      if (buttonExit == null) {
        break missingId;
      }

      id = R.id.button_refresh_video;
      ImageView buttonRefreshVideo = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefreshVideo == null) {
        break missingId;
      }

      id = R.id.engagement_time_left;
      TextView engagementTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (engagementTimeLeft == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, before the later
      // children are searched.
      RelativeLayout videoConference = (RelativeLayout) rootView;

      id = R.id.video_conference_content;
      FrameLayout videoConferenceContent = ViewBindings.findChildViewById(rootView, id);
      if (videoConferenceContent == null) {
        break missingId;
      }

      id = R.id.visit_button_bar;
      FrameLayout visitButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (visitButtonBar == null) {
        break missingId;
      }

      id = R.id.visit_control_bar;
      // Fetched as a plain View because it is not stored directly; only its nested binding is
      // kept.
      View visitControlBar = ViewBindings.findChildViewById(rootView, id);
      if (visitControlBar == null) {
        break missingId;
      }
      // The nested bind runs its own checks on the control bar's children. If one of them is
      // missing, it throws its own NullPointerException naming the inner id, and that exception
      // leaves this method directly without reaching the labelled block's exit.
      VideoControlBarBinding binding_visitControlBar = VideoControlBarBinding.bind(visitControlBar);

      id = R.id.visit_message_content;
      LinearLayout visitMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (visitMessageContent == null) {
        break missingId;
      }

      id = R.id.visit_message_text;
      TextView visitMessageText = ViewBindings.findChildViewById(rootView, id);
      if (visitMessageText == null) {
        break missingId;
      }

      // Reached only after all eight lookups and the nested bind succeed. The root cast is
      // repeated for the rootView argument, so rootView and videoConference are the same object.
      return new VideoConferenceConsoleBinding((RelativeLayout) rootView, buttonExit,
          buttonRefreshVideo, engagementTimeLeft, videoConference, videoConferenceContent,
          visitButtonBar, binding_visitControlBar, visitMessageContent, visitMessageText);
    }
    // For example, if visit_message_text is the only absent child, every earlier step passes, id
    // is left at R.id.visit_message_text, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
