/*
 * Binds the single password-hint row, a LinearLayout root with an ImageView and a TextView. It is
 * used on its own through inflate, or on an already-inflated row through bind. bind resolves the
 * image, takes the root as the layout by cast, then resolves the text, throwing a
 * NullPointerException with the id name of the first missing child.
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

public final class PasswordHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView passwordHintImg;

  /**
   * Same object as rootView, taken by cast in bind.
   */
  @NonNull
  public final LinearLayout passwordHintLayout;

  @NonNull
  public final TextView passwordHintText;

  private PasswordHintBinding(@NonNull LinearLayout rootView, @NonNull ImageView passwordHintImg,
      @NonNull LinearLayout passwordHintLayout, @NonNull TextView passwordHintText) {
    this.rootView = rootView;
    this.passwordHintImg = passwordHintImg;
    this.passwordHintLayout = passwordHintLayout;
    this.passwordHintText = passwordHintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row itself is returned. It is added to the parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.password_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordHintBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.password_hint_img;
      ImageView passwordHintImg = ViewBindings.findChildViewById(rootView, id);
      if (passwordHintImg == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A non-LinearLayout root therefore throws
      // ClassCastException before password_hint_text is checked, while a missing image is still
      // reported first.
      LinearLayout passwordHintLayout = (LinearLayout) rootView;

      id = R.id.password_hint_text;
      TextView passwordHintText = ViewBindings.findChildViewById(rootView, id);
      if (passwordHintText == null) {
        break missingId;
      }

      return new PasswordHintBinding((LinearLayout) rootView, passwordHintImg, passwordHintLayout,
          passwordHintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
