/*
 * Gives typed access to the name text and thumbnail image of the attachment_row layout, so callers
 * avoid looking the views up by ID again. Both inflate overloads build the view tree and pass its
 * root to bind. bind is the only caller of the private constructor, so every instance it returns
 * holds non-null views.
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

public final class AttachmentRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView attachmentName;

  @NonNull
  public final ImageView attachmentThumbnail;

  private AttachmentRowBinding(@NonNull LinearLayout rootView, @NonNull TextView attachmentName,
      @NonNull ImageView attachmentThumbnail) {
    this.rootView = rootView;
    this.attachmentName = attachmentName;
    this.attachmentThumbnail = attachmentThumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is never added
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. Passing parent still lets it build layout params for
    // the root. Attaching is done separately below, so attachToParent true with a null parent
    // fails at parent.addView with a NullPointerException.
    View root = inflater.inflate(R.layout.attachment_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentRowBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup. After a break it therefore still holds the ID of the
    // first view that was not found, and the code after the block reports that ID.
    int id;
    missingId: {
      id = R.id.attachment_name;
      TextView attachmentName = ViewBindings.findChildViewById(rootView, id);
      if (attachmentName == null) {
        break missingId;
      }

      id = R.id.attachment_thumbnail;
      ImageView attachmentThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (attachmentThumbnail == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The cast throws ClassCastException if the given
      // root is not a LinearLayout.
      return new AttachmentRowBinding((LinearLayout) rootView, attachmentName, attachmentThumbnail);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/entry, so the
    // exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
