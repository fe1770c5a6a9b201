/*
 * Holds typed, non-null references to the five child views of a ScrollView-rooted layout: a
 * button, an image, two text views and a linear layout. Both inflate overloads end in bind, which
 * resolves every child by id before the private constructor runs. getRoot returns the same
 * ScrollView for the caller to display.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ApptReadyTechnicalChecksBinding implements ViewBinding {
  /**
   * Private, and reached as a ScrollView through getRoot. The cast in bind comes after all
   * lookups, so a non-ScrollView root gives ClassCastException rather than the missing-view
   * message.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * R.id.continue_btn is one app-wide id that other layouts also use. bind searches only under
   * this root, so the field refers to a button inside this layout.
   */
  @NonNull
  public final Button continueBtn;

  @NonNull
  public final ImageView techCheckImage;

  @NonNull
  public final TextView techCheckInfoText;

  @NonNull
  public final LinearLayout techCheckLayout;

  @NonNull
  public final TextView techCheckTitleText;

  private ApptReadyTechnicalChecksBinding(@NonNull ScrollView rootView,
      @NonNull Button continueBtn, @NonNull ImageView techCheckImage,
      @NonNull TextView techCheckInfoText, @NonNull LinearLayout techCheckLayout,
      @NonNull TextView techCheckTitleText) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
    this.techCheckImage = techCheckImage;
    this.techCheckInfoText = techCheckInfoText;
    this.techCheckLayout = techCheckLayout;
    this.techCheckTitleText = techCheckTitleText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ApptReadyTechnicalChecksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApptReadyTechnicalChecksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params only. Attaching is done by addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.appt_ready_technical_checks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApptReadyTechnicalChecksBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Checks follow field order, so continue_btn is tested first. If it alone is missing, the
    // message names it even though the other four views exist.
    missingId: {
      id = R.id.continue_btn;
      Button continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.tech_check_image;
      ImageView techCheckImage = ViewBindings.findChildViewById(rootView, id);
      if (techCheckImage == null) {
        break missingId;
      }

      id = R.id.tech_check_info_text;
      TextView techCheckInfoText = ViewBindings.findChildViewById(rootView, id);
      if (techCheckInfoText == null) {
        break missingId;
      }

      id = R.id.tech_check_layout;
      LinearLayout techCheckLayout = ViewBindings.findChildViewById(rootView, id);
      if (techCheckLayout == null) {
        break missingId;
      }

      id = R.id.tech_check_title_text;
      TextView techCheckTitleText = ViewBindings.findChildViewById(rootView, id);
      if (techCheckTitleText == null) {
        break missingId;
      }

      return new ApptReadyTechnicalChecksBinding((ScrollView) rootView, continueBtn, techCheckImage,
          techCheckInfoText, techCheckLayout, techCheckTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
