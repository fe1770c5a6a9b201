/*
 * Wraps the start_video_participant layout, whose root is a FrameLayout, in a ViewBinding that
 * holds no child view references. Callers either inflate the layout through inflate, which hands
 * the new root to bind, or pass an already inflated view straight to bind.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taldavo.android.member.R;

public final class StartVideoParticipantBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private StartVideoParticipantBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartVideoParticipantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartVideoParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false leaves
    // attaching to attachToParent alone; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.start_video_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartVideoParticipantBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new StartVideoParticipantBinding((FrameLayout) rootView);
  }
}
