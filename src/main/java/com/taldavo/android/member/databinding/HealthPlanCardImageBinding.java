/*
 * Binds the health_plan_card_image layout, a LinearLayout root with one required image view, to
 * typed fields. inflate builds the tree and bind looks up the image by id, throwing a
 * NullPointerException with its resource name if the image is absent.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class HealthPlanCardImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cardImage;

  private HealthPlanCardImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView cardImage) {
    this.rootView = rootView;
    this.cardImage = cardImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HealthPlanCardImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthPlanCardImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params and never attaches the root. With
    // attachToParent true, the root is added by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.health_plan_card_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthPlanCardImageBinding bind(@NonNull View rootView) {
    // With only one child to find, a plain check replaces a labelled block.
    int id = R.id.card_image;
    ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
    if (cardImage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast expects the inflated root to be a LinearLayout; any other root type throws
    // ClassCastException.
    return new HealthPlanCardImageBinding((LinearLayout) rootView, cardImage);
  }
}
