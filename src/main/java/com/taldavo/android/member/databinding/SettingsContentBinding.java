/*
 * Binds R.layout.settings_content, a DrawerLayout root with one required FrameLayout child, and
 * exposes both as fields. inflate expands the layout and calls bind, which looks up the child and
 * either builds the binding or throws.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class SettingsContentBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same instance as rootView; bind stores the cast root in both.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout settingsContent;

  private SettingsContentBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout settingsContent) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.settingsContent = settingsContent;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsContentBinding bind(@NonNull View rootView) {
    // Throws ClassCastException before any lookup if the root is not a DrawerLayout.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;
    FrameLayout settingsContent = ViewBindings.findChildViewById(rootView, R.id.settings_content);
    // With a single required view there is no labeled block. Success returns here, and every other
    // path falls through to the throw, which names settings_content by its resource name.
    if (settingsContent != null) {
      return new SettingsContentBinding((DrawerLayout) rootView, drawerLayout, settingsContent);
    }
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(R.id.settings_content)));
  }
}
