/*
 * Holds the views of a drawer sub-item row: a LinearLayout root with two TextViews,
 * menuDrawerSubItemCounter and menuDrawerSubItemText. inflate loads the layout and passes its root
 * to bind. bind looks up each child by id in declaration order and builds the binding only when
 * both are found; otherwise it throws, naming the first missing id.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class MenuDrawerSubItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView menuDrawerSubItemCounter;

  @NonNull
  public final TextView menuDrawerSubItemText;

  private MenuDrawerSubItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView menuDrawerSubItemCounter, @NonNull TextView menuDrawerSubItemText) {
    this.rootView = rootView;
    this.menuDrawerSubItemCounter = menuDrawerSubItemCounter;
    this.menuDrawerSubItemText = menuDrawerSubItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuDrawerSubItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuDrawerSubItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to the next step so that
    // inflate returns the row root for bind, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_drawer_sub_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuDrawerSubItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each id is stored before its lookup, so after a break, id still holds the one that failed.
    // Example: if the counter is found but the text view is not, the exception names
    // menu_drawer_sub_item_text.
    missingId: {
      id = R.id.menu_drawer_sub_item_counter;
      TextView menuDrawerSubItemCounter = ViewBindings.findChildViewById(rootView, id);
      if (menuDrawerSubItemCounter == null) {
        break missingId;
      }

      id = R.id.menu_drawer_sub_item_text;
      TextView menuDrawerSubItemText = ViewBindings.findChildViewById(rootView, id);
      if (menuDrawerSubItemText == null) {
        break missingId;
      }

      // If the layout's root is not a LinearLayout, this cast throws ClassCastException.
      return new MenuDrawerSubItemBinding((LinearLayout) rootView, menuDrawerSubItemCounter,
          menuDrawerSubItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
