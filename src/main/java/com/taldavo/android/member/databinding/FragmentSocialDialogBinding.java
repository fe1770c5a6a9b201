/*
 * Binds the social dialog layout, a LinearLayout root holding two buttons and two text views, to
 * typed fields. Both inflate overloads hand the inflated root to bind, which looks up the four
 * children in a fixed order. It constructs the binding only when all four are found; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class FragmentSocialDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button fragmentSocialDialogRate;

  @NonNull
  public final TextView fragmentSocialDialogText1;

  @NonNull
  public final TextView fragmentSocialDialogText2;

  @NonNull
  public final Button fragmentSocialDialogTwitter;

  /**
   * Private; bind is its only caller and passes only views it has checked for null.
   */
  private FragmentSocialDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button fragmentSocialDialogRate, @NonNull TextView fragmentSocialDialogText1,
      @NonNull TextView fragmentSocialDialogText2, @NonNull Button fragmentSocialDialogTwitter) {
    this.rootView = rootView;
    this.fragmentSocialDialogRate = fragmentSocialDialogRate;
    this.fragmentSocialDialogText1 = fragmentSocialDialogText1;
    this.fragmentSocialDialogText2 = fragmentSocialDialogText2;
    this.fragmentSocialDialogTwitter = fragmentSocialDialogTwitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSocialDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true with a null parent, the call fails at parent.addView, so pass a
   * parent whenever attaching.
   */
  @NonNull
  public static FragmentSocialDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_social_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSocialDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fragment_social_dialog_rate;
      Button fragmentSocialDialogRate = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSocialDialogRate == null) {
        break missingId;
      }

      // Lookup order decides which id is reported. If text1 and the Twitter button are both
      // absent, the break happens here, the message names fragment_social_dialog_text1, and the
      // Twitter button is never looked up.
      id = R.id.fragment_social_dialog_text1;
      TextView fragmentSocialDialogText1 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSocialDialogText1 == null) {
        break missingId;
      }

      id = R.id.fragment_social_dialog_text2;
      TextView fragmentSocialDialogText2 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSocialDialogText2 == null) {
        break missingId;
      }

      id = R.id.fragment_social_dialog_twitter;
      Button fragmentSocialDialogTwitter = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSocialDialogTwitter == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout. A root of another type throws a
      // ClassCastException here even though every child was found.
      return new FragmentSocialDialogBinding((LinearLayout) rootView, fragmentSocialDialogRate,
          fragmentSocialDialogText1, fragmentSocialDialogText2, fragmentSocialDialogTwitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
