/*
 * Wraps the provider_on_call_list_empty layout, whose root view is a single ProviderListEmptyView.
 * bind performs no child lookup. It casts the root and stores it both as the root and as the named
 * field, so the two references are always the same object.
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

public final class ProviderOnCallListEmptyBinding implements ViewBinding {
  @NonNull
  private final ProviderListEmptyView rootView;

  @NonNull
  public final ProviderListEmptyView providersOnCallListEmpty;

  private ProviderOnCallListEmptyBinding(@NonNull ProviderListEmptyView rootView,
      @NonNull ProviderListEmptyView providersOnCallListEmpty) {
    this.rootView = rootView;
    this.providersOnCallListEmpty = providersOnCallListEmpty;
  }

  @Override
  @NonNull
  public ProviderListEmptyView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach; the caller must place getRoot into a view tree.
   */
  @NonNull
  public static ProviderOnCallListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderOnCallListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.provider_on_call_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderOnCallListEmptyBinding bind(@NonNull View rootView) {
    // A null root gives a NullPointerException naming rootView. A root of another class fails at
    // the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ProviderListEmptyView providersOnCallListEmpty = (ProviderListEmptyView) rootView;

    return new ProviderOnCallListEmptyBinding((ProviderListEmptyView) rootView,
        providersOnCallListEmpty);
  }
}
