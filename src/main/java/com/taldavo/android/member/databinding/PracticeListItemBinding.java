/*
 * Binds the practice_list_item layout, a LinearLayout root holding a card container: bind searches
 * below the root for practice_card_layout_type and reuses the root itself as practiceLayout, so
 * that field and getRoot refer to one view. inflate creates the views and delegates to bind, and
 * the private constructor leaves these two as the only ways to build an instance.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class PracticeListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout practiceCardLayoutType;

  @NonNull
  public final LinearLayout practiceLayout;

  private PracticeListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout practiceCardLayoutType, @NonNull LinearLayout practiceLayout) {
    this.rootView = rootView;
    this.practiceCardLayoutType = practiceCardLayoutType;
    this.practiceLayout = practiceLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PracticeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PracticeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.practice_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PracticeListItemBinding bind(@NonNull View rootView) {
    int id;
    // Only one view is searched for, so an exception thrown from this method always names
    // practice_card_layout_type.
    missingId: {
      id = R.id.practice_card_layout_type;
      LinearLayout practiceCardLayoutType = ViewBindings.findChildViewById(rootView, id);
      if (practiceCardLayoutType == null) {
        break missingId;
      }

      // The root itself serves as practiceLayout, so it is cast instead of searched for; a root
      // that is not a LinearLayout throws ClassCastException.
      LinearLayout practiceLayout = (LinearLayout) rootView;

      return new PracticeListItemBinding((LinearLayout) rootView, practiceCardLayoutType,
          practiceLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
