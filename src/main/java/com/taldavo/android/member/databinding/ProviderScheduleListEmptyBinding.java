/*
 * Wraps the provider_schedule_list_empty layout, whose whole content is one ProviderListEmptyView
 * used as the root. The inflate overloads end in bind, which casts that root with no child lookup.
 * bind stores the root twice, as getRoot's value and as providersScheduleListEmpty.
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

public final class ProviderScheduleListEmptyBinding implements ViewBinding {
  @NonNull
  private final ProviderListEmptyView rootView;

  @NonNull
  public final ProviderListEmptyView providersScheduleListEmpty;

  private ProviderScheduleListEmptyBinding(@NonNull ProviderListEmptyView rootView,
      @NonNull ProviderListEmptyView providersScheduleListEmpty) {
    this.rootView = rootView;
    this.providersScheduleListEmpty = providersScheduleListEmpty;
  }

  @Override
  @NonNull
  public ProviderListEmptyView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderScheduleListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderScheduleListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params. Attaching happens through
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.provider_schedule_list_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderScheduleListEmptyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // After the null check above, a root that is not a ProviderListEmptyView throws
    // ClassCastException here.
    ProviderListEmptyView providersScheduleListEmpty = (ProviderListEmptyView) rootView;

    return new ProviderScheduleListEmptyBinding((ProviderListEmptyView) rootView,
        providersScheduleListEmpty);
  }
}
