/*
 * Binds the after_login layout, whose FrameLayout root has no named children, so the binding holds
 * only the root view.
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

public final class AfterLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private AfterLoginBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AfterLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AfterLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params; it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.after_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AfterLoginBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, bind checks for null itself. A non-null view must still
    // be a FrameLayout, or the cast below throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AfterLoginBinding((FrameLayout) rootView);
  }
}
