/*
 * Binds R.layout.settings_menu_item, whose root is itself the Button, so no child lookup is
 * needed. inflate expands the layout and calls bind, which casts the root and returns the binding.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taldavo.android.member.R;

public final class SettingsMenuItemBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  /**
   * Always the same Button as getRoot(), since bind passes the one cast view for both.
   */
  @NonNull
  public final Button settingMenuText;

  private SettingsMenuItemBinding(@NonNull Button rootView, @NonNull Button settingMenuText) {
    this.rootView = rootView;
    this.settingMenuText = settingMenuText;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsMenuItemBinding bind(@NonNull View rootView) {
    // A null view is rejected with a message naming the parameter rather than a resource ID.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    Button settingMenuText = (Button) rootView;

    return new SettingsMenuItemBinding((Button) rootView, settingMenuText);
  }
}
