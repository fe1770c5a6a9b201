/*
 * Binds the provider_loading_animation layout, whose two image views are inflated directly into a
 * parent container. That container then serves as the binding's root. inflate adds the views and
 * binds parent. bind finds the background first and the ring second, and throws naming whichever
 * is missing first.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ProviderLoadingAnimationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView providerLoadingSpinnerBackground;

  @NonNull
  public final ImageView providerLoadingSpinnerRing;

  private ProviderLoadingAnimationBinding(@NonNull View rootView,
      @NonNull ImageView providerLoadingSpinnerBackground,
      @NonNull ImageView providerLoadingSpinnerRing) {
    this.rootView = rootView;
    this.providerLoadingSpinnerBackground = providerLoadingSpinnerBackground;
    this.providerLoadingSpinnerRing = providerLoadingSpinnerRing;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required and checked explicitly, because the views are always attached to it and it
   * becomes the root returned by getRoot.
   */
  @NonNull
  public static ProviderLoadingAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.provider_loading_animation, parent);
    return bind(parent);
  }

  @NonNull
  public static ProviderLoadingAnimationBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its ID is then reported below.
    int id;
    missingId: {
      id = R.id.provider_loading_spinner_background;
      ImageView providerLoadingSpinnerBackground = ViewBindings.findChildViewById(rootView, id);
      if (providerLoadingSpinnerBackground == null) {
        break missingId;
      }

      // Searched only after the background was found, so if both views are missing the error names
      // the background.
      id = R.id.provider_loading_spinner_ring;
      ImageView providerLoadingSpinnerRing = ViewBindings.findChildViewById(rootView, id);
      if (providerLoadingSpinnerRing == null) {
        break missingId;
      }

      return new ProviderLoadingAnimationBinding(rootView, providerLoadingSpinnerBackground,
          providerLoadingSpinnerRing);
    }
    // Converts the failing numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
