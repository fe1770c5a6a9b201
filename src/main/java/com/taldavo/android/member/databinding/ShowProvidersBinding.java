/*
 * Binds the providers screen layout, whose root is a DrawerLayout, and exposes a details
 * container, its pane, a divider and a content frame, none of which bind requires. inflate
 * inflates the layout and passes its root to bind, which leaves any absent child as a null field
 * instead of throwing. Callers must therefore check these fields before use.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ShowProvidersBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @Nullable
  public final FrameLayout details;

  @Nullable
  public final View detailsDivider;

  @Nullable
  public final LinearLayout detailsPane;

  /**
   * Same object as the private root, because bind passes one rootView for both.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @Nullable
  public final FrameLayout fragmentContent;

  private ShowProvidersBinding(@NonNull DrawerLayout rootView, @Nullable FrameLayout details,
      @Nullable View detailsDivider, @Nullable LinearLayout detailsPane,
      @NonNull DrawerLayout drawerLayout, @Nullable FrameLayout fragmentContent) {
    this.rootView = rootView;
    this.details = details;
    this.detailsDivider = detailsDivider;
    this.detailsPane = detailsPane;
    this.drawerLayout = drawerLayout;
    this.fragmentContent = fragmentContent;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowProvidersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowProvidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attached by hand after inflating with false, so bind receives the layout's own DrawerLayout
    // root and not the parent.
    View root = inflater.inflate(R.layout.show_providers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowProvidersBinding bind(@NonNull View rootView) {
    // These views exist only in some layout variants, so they may be null.
    FrameLayout details = ViewBindings.findChildViewById(rootView, R.id.details);
    View detailsDivider = ViewBindings.findChildViewById(rootView, R.id.details_divider);
    LinearLayout detailsPane = ViewBindings.findChildViewById(rootView, R.id.details_pane);
    FrameLayout fragmentContent = ViewBindings.findChildViewById(rootView, R.id.fragment_content);
    // Both DrawerLayout arguments come from the same cast, which throws ClassCastException for any
    // other root type. Missing children only produce null fields.
    return new ShowProvidersBinding((DrawerLayout) rootView, details, detailsDivider, detailsPane, (DrawerLayout) rootView, fragmentContent);
  }
}
