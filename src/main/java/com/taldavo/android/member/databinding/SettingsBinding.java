/*
 * Binds the settings screen layout, whose root is a DrawerLayout, to typed fields. inflate expands
 * R.layout.settings and delegates to bind, which resolves the children and builds the instance
 * through the private constructor. Three of the fields are nullable and go unchecked, so callers
 * must test noSettingsDetails, settingsDetails and settingsListDivider for null before use.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as the root, cast once in bind.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Null when the inflated layout has no view with this ID; nothing in bind rejects that.
   */
  @Nullable
  public final LinearLayout noSettingsDetails;

  @Nullable
  public final FrameLayout settingsDetails;

  @NonNull
  public final ListView settingsList;

  @Nullable
  public final View settingsListDivider;

  private SettingsBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @Nullable LinearLayout noSettingsDetails, @Nullable FrameLayout settingsDetails,
      @NonNull ListView settingsList, @Nullable View settingsListDivider) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.noSettingsDetails = noSettingsDetails;
    this.settingsDetails = settingsDetails;
    this.settingsList = settingsList;
    this.settingsListDivider = settingsListDivider;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings, parent, false);
    // A true attachToParent with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Only the settings list is required; the other views may be absent in some layout variants.
    int id;
    missingId: {
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // The id writes for optional views never reach the error path, since settings_list is
      // assigned just before the only check that can break out.
      id = R.id.no_settings_details;
      LinearLayout noSettingsDetails = ViewBindings.findChildViewById(rootView, id);

      id = R.id.settings_details;
      FrameLayout settingsDetails = ViewBindings.findChildViewById(rootView, id);

      id = R.id.settings_list;
      ListView settingsList = ViewBindings.findChildViewById(rootView, id);
      if (settingsList == null) {
        break missingId;
      }

      id = R.id.settings_list_divider;
      View settingsListDivider = ViewBindings.findChildViewById(rootView, id);

      return new SettingsBinding((DrawerLayout) rootView, drawerLayout, noSettingsDetails,
          settingsDetails, settingsList, settingsListDivider);
    }
    // Reached only when the settings list is missing, so the message always names settings_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
