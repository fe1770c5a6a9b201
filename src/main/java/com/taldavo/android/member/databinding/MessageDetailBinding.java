/*
 * Binds a layout whose root is a FrameLayout and which has no other bound views, so
 * messageDetailContent and the root are the same object. bind checks for null and casts; a root of
 * any other type throws ClassCastException.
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

public final class MessageDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout messageDetailContent;

  private MessageDetailBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout messageDetailContent) {
    this.rootView = rootView;
    this.messageDetailContent = messageDetailContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, not the parent. Attaching on the next step needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.message_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDetailBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so without this check a null argument would yield a binding
    // with null fields instead of failing with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout messageDetailContent = (FrameLayout) rootView;

    return new MessageDetailBinding((FrameLayout) rootView, messageDetailContent);
  }
}
