/*
 * Binds the practices layout: bind looks up the filter button, the tab strip and the view pager
 * beneath the RelativeLayout root and keeps them together, and inflate produces the view tree
 * before delegating to bind. Fields are final and set once in the private constructor, so a
 * binding's views do not change after creation.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.taldavo.android.member.R;
import com.google.android.material.tabs.TabLayout;

public final class PracticesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton filterButton;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewpager;

  private PracticesBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton filterButton,
      @NonNull TabLayout tabs, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.filterButton = filterButton;
    this.tabs = tabs;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PracticesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PracticesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so it can shape layout params without being attached
    // twice; addView below performs the attachment and needs a non-null parent.
    View root = inflater.inflate(R.layout.practices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PracticesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go filter_button, tabs, viewpager; if tabs is absent, id still holds R.id.tabs at
    // the break and the message names that id, even when viewpager is missing too.
    missingId: {
      id = R.id.filter_button;
      ImageButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new PracticesBinding((RelativeLayout) rootView, filterButton, tabs, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
