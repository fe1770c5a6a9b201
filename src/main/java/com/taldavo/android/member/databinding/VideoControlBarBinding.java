/*
 * Binds a LinearLayout-rooted strip of camera, dock, microphone and speaker toggle images, an
 * alarm image and a spacer view to typed, final fields. It is inflated on its own through inflate,
 * or bound inside a larger tree: VideoConsoleBinding and VideoConferenceConsoleBinding pass the
 * subtree they find to bind. bind finds the six children by id and throws NullPointerException
 * naming the first one that is missing. Because of this, a gap in the strip also aborts the
 * enclosing screen's binding.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class VideoControlBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonToggleCamera;

  @NonNull
  public final ImageView buttonToggleDock;

  @NonNull
  public final ImageView buttonToggleMic;

  @NonNull
  public final ImageView buttonToggleSpeaker;

  @NonNull
  public final ImageView videoAlarm;

  /**
   * Typed as a plain View, so the child with this id may be any view class without failing the
   * binding.
   */
  @NonNull
  public final View videoAlarmSpacer;

  private VideoControlBarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonToggleCamera, @NonNull ImageView buttonToggleDock,
      @NonNull ImageView buttonToggleMic, @NonNull ImageView buttonToggleSpeaker,
      @NonNull ImageView videoAlarm, @NonNull View videoAlarmSpacer) {
    this.rootView = rootView;
    this.buttonToggleCamera = buttonToggleCamera;
    this.buttonToggleDock = buttonToggleDock;
    this.buttonToggleMic = buttonToggleMic;
    this.buttonToggleSpeaker = buttonToggleSpeaker;
    this.videoAlarm = videoAlarm;
    this.videoAlarmSpacer = videoAlarmSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoControlBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoControlBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params; the root is added to it only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.video_control_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoControlBarBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the last id tried names the missing view.
    int id;
    // id is updated before each search, so the first null result leaves id naming that child when
    // the block is exited.
    missingId: {
      id = R.id.button_toggle_camera;
      ImageView buttonToggleCamera = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggleCamera == null) {
        break missingId;
      }

      id = R.id.button_toggle_dock;
      ImageView buttonToggleDock = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggleDock == null) {
        break missingId;
      }

      id = R.id.button_toggle_mic;
      ImageView buttonToggleMic = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggleMic == null) {
        break missingId;
      }

      id = R.id.button_toggle_speaker;
      ImageView buttonToggleSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggleSpeaker == null) {
        break missingId;
      }

      id = R.id.video_alarm;
      ImageView videoAlarm = ViewBindings.findChildViewById(rootView, id);
      if (videoAlarm == null) {
        break missingId;
      }

      id = R.id.video_alarm_spacer;
      // This is the last of the six checks; reaching it means every toggle and the alarm image
      // were found.
      View videoAlarmSpacer = ViewBindings.findChildViewById(rootView, id);
      if (videoAlarmSpacer == null) {
        break missingId;
      }

      // The strip's root must be a LinearLayout. When this binding is built from a console screen,
      // this applies to the control-bar child that was passed in, not to that screen's root.
      return new VideoControlBarBinding((LinearLayout) rootView, buttonToggleCamera,
          buttonToggleDock, buttonToggleMic, buttonToggleSpeaker, videoAlarm, videoAlarmSpacer);
    }
    // For example, if button_toggle_speaker is absent, the camera, dock and microphone lookups
    // passed, id holds R.id.button_toggle_speaker, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
