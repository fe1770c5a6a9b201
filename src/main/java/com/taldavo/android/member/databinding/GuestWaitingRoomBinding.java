/*
 * Binds the guest_waiting_room layout to typed public fields. The layout has a RelativeLayout root
 * holding a cancel button, a spinner layout, a button bar, background and slide images, and
 * greeting and subtitle text. inflate builds the view tree and passes its root to bind. bind finds
 * each required child by id in a fixed order and either builds the holder or throws a
 * NullPointerException naming the first absent id. videoEngagement is never looked up: it is the
 * root view itself, so it and getRoot return the same object.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class GuestWaitingRoomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final RelativeLayout spinnerLayout;

  /**
   * Holds the same instance as rootView, so changing it changes the layout's root.
   */
  @NonNull
  public final RelativeLayout videoEngagement;

  @NonNull
  public final FrameLayout visitButtonBar;

  @NonNull
  public final ImageView waitingRoomBackground1;

  @NonNull
  public final ImageView waitingRoomBackground2;

  @NonNull
  public final TextView waitingRoomGreeting;

  @NonNull
  public final ImageView waitingRoomSlide1;

  @NonNull
  public final ImageView waitingRoomSlide2;

  @NonNull
  public final ImageView waitingRoomSlideBackground;

  @NonNull
  public final TextView waitingRoomSubtitle;

  /**
   * Private, so within this class only bind creates instances, and only once every looked-up view
   * is non-null.
   */
  private GuestWaitingRoomBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonCancel,
      @NonNull RelativeLayout spinnerLayout, @NonNull RelativeLayout videoEngagement,
      @NonNull FrameLayout visitButtonBar, @NonNull ImageView waitingRoomBackground1,
      @NonNull ImageView waitingRoomBackground2, @NonNull TextView waitingRoomGreeting,
      @NonNull ImageView waitingRoomSlide1, @NonNull ImageView waitingRoomSlide2,
      @NonNull ImageView waitingRoomSlideBackground, @NonNull TextView waitingRoomSubtitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.spinnerLayout = spinnerLayout;
    this.videoEngagement = videoEngagement;
    this.visitButtonBar = visitButtonBar;
    this.waitingRoomBackground1 = waitingRoomBackground1;
    this.waitingRoomBackground2 = waitingRoomBackground2;
    this.waitingRoomGreeting = waitingRoomGreeting;
    this.waitingRoomSlide1 = waitingRoomSlide1;
    this.waitingRoomSlide2 = waitingRoomSlide2;
    this.waitingRoomSlideBackground = waitingRoomSlideBackground;
    this.waitingRoomSubtitle = waitingRoomSubtitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestWaitingRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is left detached for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWaitingRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root; nothing is
    // attached here. Attaching is done by addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.guest_waiting_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWaitingRoomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id before its lookup, so at a break id names the view that failed. With
    // spinner_layout absent, the message names spinner_layout even if later views are also absent.
    missingId: {
      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.spinner_layout;
      RelativeLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }

      // No lookup and no null check: the root is reused as this field. A root that is not a
      // RelativeLayout throws ClassCastException here, before the later lookups run.
      RelativeLayout videoEngagement = (RelativeLayout) rootView;

      id = R.id.visit_button_bar;
      FrameLayout visitButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (visitButtonBar == null) {
        break missingId;
      }

      id = R.id.waiting_room_background_1;
      ImageView waitingRoomBackground1 = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomBackground1 == null) {
        break missingId;
      }

      id = R.id.waiting_room_background_2;
      ImageView waitingRoomBackground2 = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomBackground2 == null) {
        break missingId;
      }

      id = R.id.waiting_room_greeting;
      TextView waitingRoomGreeting = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomGreeting == null) {
        break missingId;
      }

      id = R.id.waiting_room_slide_1;
      ImageView waitingRoomSlide1 = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomSlide1 == null) {
        break missingId;
      }

      id = R.id.waiting_room_slide_2;
      ImageView waitingRoomSlide2 = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomSlide2 == null) {
        break missingId;
      }

      id = R.id.waiting_room_slide_background;
      ImageView waitingRoomSlideBackground = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomSlideBackground == null) {
        break missingId;
      }

      id = R.id.waiting_room_subtitle;
      TextView waitingRoomSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomSubtitle == null) {
        break missingId;
      }

      // rootView reaches the constructor both as the root and as videoEngagement, so the two
      // fields end up holding the same object.
      return new GuestWaitingRoomBinding((RelativeLayout) rootView, buttonCancel, spinnerLayout,
          videoEngagement, visitButtonBar, waitingRoomBackground1, waitingRoomBackground2,
          waitingRoomGreeting, waitingRoomSlide1, waitingRoomSlide2, waitingRoomSlideBackground,
          waitingRoomSubtitle);
    }
    // The id left by the failed step is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
