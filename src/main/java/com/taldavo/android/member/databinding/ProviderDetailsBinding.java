/*
 * Binds a layout whose root FrameLayout is also the content container. The inflate overloads
 * inflate the layout detached, add it to the parent only when asked, and hand the root to bind.
 * bind does no child lookup; it casts the root and uses that one object for both fields.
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

public final class ProviderDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout providerDetailsContent;

  private ProviderDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout providerDetailsContent) {
    this.rootView = rootView;
    this.providerDetailsContent = providerDetailsContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater itself, so the returned view is always the layout
    // root; addView performs any attaching.
    View root = inflater.inflate(R.layout.provider_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderDetailsBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null root is rejected here with an
    // explicit message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The content frame is the root itself; any other root type throws ClassCastException.
    FrameLayout providerDetailsContent = (FrameLayout) rootView;

    return new ProviderDetailsBinding((FrameLayout) rootView, providerDetailsContent);
  }
}
