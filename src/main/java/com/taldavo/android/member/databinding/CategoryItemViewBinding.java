/*
 * Gives typed access to the title text, group icon and view-all text of the category_item_view
 * layout, whose root is a RelativeLayout. The inflate overloads inflate that layout and pass the
 * root to bind. bind looks up each child by ID and builds the binding through the private
 * constructor only when all three are found; otherwise it throws with the missing view's resource
 * name.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class CategoryItemViewBinding implements ViewBinding {
  /**
   * The root that getRoot returns. Its type must match the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView categoryTitle;

  @NonNull
  public final ImageView groupIcon;

  @NonNull
  public final TextView viewAll;

  private CategoryItemViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView categoryTitle,
      @NonNull ImageView groupIcon, @NonNull TextView viewAll) {
    this.rootView = rootView;
    this.categoryTitle = categoryTitle;
    this.groupIcon = groupIcon;
    this.viewAll = viewAll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; passing parent only shapes the root's layout params. A
    // null parent with attachToParent true throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.category_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryItemViewBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order: category_title, group_icon, view_all. The first null
    // breaks out before the constructor runs. For example, if group_icon is absent, id still
    // equals R.id.group_icon and view_all is never searched.
    missingId: {
      id = R.id.category_title;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.group_icon;
      ImageView groupIcon = ViewBindings.findChildViewById(rootView, id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.view_all;
      TextView viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a RelativeLayout.
      return new CategoryItemViewBinding((RelativeLayout) rootView, categoryTitle, groupIcon,
          viewAll);
    }
    // The exception message carries the resource name of the ID left in id, not the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
