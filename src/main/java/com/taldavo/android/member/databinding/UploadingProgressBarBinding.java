/*
 * Gives typed access to the uploading_progress_bar layout: a FrameLayout root and one required
 * descendant, which bind looks up by id and checks before building the binding.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class UploadingProgressBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as a plain View, so only View methods are available here without a cast.
   */
  @NonNull
  public final View uploadingProgressbarProgress;

  private UploadingProgressBarBinding(@NonNull FrameLayout rootView,
      @NonNull View uploadingProgressbarProgress) {
    this.rootView = rootView;
    this.uploadingProgressbarProgress = uploadingProgressbarProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadingProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadingProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches only through the explicit addView below; a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.uploading_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single view to find, one null check replaces the labeled block; rootView must be a
   * FrameLayout for the cast below.
   */
  @NonNull
  public static UploadingProgressBarBinding bind(@NonNull View rootView) {
    int id = R.id.uploading_progressbar_progress;
    View uploadingProgressbarProgress = ViewBindings.findChildViewById(rootView, id);
    if (uploadingProgressbarProgress == null) {
      // The message carries the resource name of the missing id.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new UploadingProgressBarBinding((FrameLayout) rootView, uploadingProgressbarProgress);
  }
}
