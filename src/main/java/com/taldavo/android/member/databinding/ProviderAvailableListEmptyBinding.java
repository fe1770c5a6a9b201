/*
 * Binds a layout whose root view is itself the provider-list empty view, so no child lookup is
 * needed. Both inflate overloads inflate the layout detached, add it to the parent only when
 * asked, and then pass the root to bind. bind casts the root and stores that one object in both
 * the private root field and the public field.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taldavo.android.member.R;
import com.taldavo.android.member.widget.ProviderListEmptyView;

public final class ProviderAvailableListEmptyBinding implements ViewBinding {
  @NonNull
  private final ProviderListEmptyView rootView;

  @NonNull
  public final ProviderListEmptyView providersAvailableListEmpty;

  private ProviderAvailableListEmptyBinding(@NonNull ProviderListEmptyView rootView,
      @NonNull ProviderListEmptyView providersAvailableListEmpty) {
    this.rootView = rootView;
    this.providersAvailableListEmpty = providersAvailableListEmpty;
  }

  @Override
  @NonNull
  public ProviderListEmptyView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderAvailableListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderAvailableListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than the parent, while a
    // non-null parent still supplies layout params; attaching is left to addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.provider_available_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderAvailableListEmptyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    ProviderListEmptyView providersAvailableListEmpty = (ProviderListEmptyView) rootView;

    return new ProviderAvailableListEmptyBinding((ProviderListEmptyView) rootView, providersAvailableListEmpty);
  }
}
