/*
 * Binds the no_practice_in_category layout: a LinearLayout root holding an image and two text
 * views, exposed as public final fields. inflate creates the view tree, and bind looks up the
 * three children by id in field order. bind returns a binding only if all three exist, and
 * otherwise throws a NullPointerException that names the first missing id.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class NoPracticeInCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView noPracticeImg;

  @NonNull
  public final TextView practicesNoPracticesHeader;

  @NonNull
  public final TextView practicesNoPracticesText;

  /**
   * Private, so a binding exists only after bind has found every child.
   */
  private NoPracticeInCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView noPracticeImg, @NonNull TextView practicesNoPracticesHeader,
      @NonNull TextView practicesNoPracticesText) {
    this.rootView = rootView;
    this.noPracticeImg = noPracticeImg;
    this.practicesNoPracticesHeader = practicesNoPracticesHeader;
    this.practicesNoPracticesText = practicesNoPracticesText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoPracticeInCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoPracticeInCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent with attachToRoot false lets the inflater build the root's layout params from parent.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.no_practice_in_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoPracticeInCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.no_practice_img;
      ImageView noPracticeImg = ViewBindings.findChildViewById(rootView, id);
      if (noPracticeImg == null) {
        break missingId;
      }

      id = R.id.practices_no_practices_header;
      TextView practicesNoPracticesHeader = ViewBindings.findChildViewById(rootView, id);
      if (practicesNoPracticesHeader == null) {
        break missingId;
      }

      id = R.id.practices_no_practices_text;
      TextView practicesNoPracticesText = ViewBindings.findChildViewById(rootView, id);
      if (practicesNoPracticesText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, or it throws ClassCastException.
      return new NoPracticeInCategoryBinding((LinearLayout) rootView, noPracticeImg,
          practicesNoPracticesHeader, practicesNoPracticesText);
    }
    // If no_practice_img is missing, the other two ids are never checked and the message names
    // only no_practice_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
