/*
 * Wraps the menu drawer layout, whose root is itself an ExpandableListView, so the one inflated
 * view fills both the root and the menuDrawer field. The inflate overloads load the layout and
 * hand its root to bind, which only checks for null and casts and looks up no children.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taldavo.android.member.R;

public final class MenuDrawerListviewIncludeBinding implements ViewBinding {
  @NonNull
  private final ExpandableListView rootView;

  @NonNull
  public final ExpandableListView menuDrawer;

  private MenuDrawerListviewIncludeBinding(@NonNull ExpandableListView rootView,
      @NonNull ExpandableListView menuDrawer) {
    this.rootView = rootView;
    this.menuDrawer = menuDrawer;
  }

  @Override
  @NonNull
  public ExpandableListView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuDrawerListviewIncludeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuDrawerListviewIncludeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the inflated root, not the parent, which bind
    // needs. Attaching happens on the next step, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.menu_drawer_listview_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuDrawerListviewIncludeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same object as rootView. A layout root of any other type fails here with
    // ClassCastException.
    ExpandableListView menuDrawer = (ExpandableListView) rootView;

    return new MenuDrawerListviewIncludeBinding((ExpandableListView) rootView, menuDrawer);
  }
}
