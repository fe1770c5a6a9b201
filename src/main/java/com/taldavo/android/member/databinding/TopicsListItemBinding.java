/*
 * Binds the topics_list_item layout, whose root is a CheckableRelativeLayout containing a check
 * image and a name text. bind looks up the two children by ID, reporting the first missing one by
 * resource name, and exposes the root twice, as rootView and visitTopicsSection. inflate only
 * builds the tree and delegates to bind.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;
import com.taldavo.android.member.widget.CheckableRelativeLayout;

public final class TopicsListItemBinding implements ViewBinding {
  @NonNull
  private final CheckableRelativeLayout rootView;

  @NonNull
  public final ImageView topicCheck;

  @NonNull
  public final TextView topicName;

  /**
   * Same object as rootView; it is the root itself rather than a looked-up child.
   */
  @NonNull
  public final CheckableRelativeLayout visitTopicsSection;

  private TopicsListItemBinding(@NonNull CheckableRelativeLayout rootView,
      @NonNull ImageView topicCheck, @NonNull TextView topicName,
      @NonNull CheckableRelativeLayout visitTopicsSection) {
    this.rootView = rootView;
    this.topicCheck = topicCheck;
    this.topicName = topicName;
    this.visitTopicsSection = visitTopicsSection;
  }

  @Override
  @NonNull
  public CheckableRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens below when attachToParent is true, and
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.topics_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicsListItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID in id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // topic_check is searched before topic_name, so if both are missing the exception names
      // topic_check.
      id = R.id.topic_check;
      ImageView topicCheck = ViewBindings.findChildViewById(rootView, id);
      if (topicCheck == null) {
        break missingId;
      }

      id = R.id.topic_name;
      TextView topicName = ViewBindings.findChildViewById(rootView, id);
      if (topicName == null) {
        break missingId;
      }

      // Taken from the root after both lookups succeed; the cast throws ClassCastException if the
      // root is some other view type.
      CheckableRelativeLayout visitTopicsSection = (CheckableRelativeLayout) rootView;

      return new TopicsListItemBinding((CheckableRelativeLayout) rootView, topicCheck, topicName,
          visitTopicsSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
