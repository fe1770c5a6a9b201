/*
 * Binds R.layout.share_health_summary_section, a ConstraintLayout holding a CheckBox, a TextView
 * and an ImageView, to typed fields. inflate expands the layout and hands it to bind, which finds
 * the three children and throws on the first absent one. Otherwise bind builds the binding through
 * the private constructor, so every field is non-null once constructed.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ShareHealthSummarySectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up first in bind, so it is the one reported when several children are missing.
   */
  @NonNull
  public final CheckBox shareHealthSummaryCheckbox;

  @NonNull
  public final TextView shareHealthSummaryCheckboxText;

  @NonNull
  public final ImageView shareHealthSummaryImage;

  private ShareHealthSummarySectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox shareHealthSummaryCheckbox,
      @NonNull TextView shareHealthSummaryCheckboxText, @NonNull ImageView shareHealthSummaryImage) {
    this.rootView = rootView;
    this.shareHealthSummaryCheckbox = shareHealthSummaryCheckbox;
    this.shareHealthSummaryCheckboxText = shareHealthSummaryCheckboxText;
    this.shareHealthSummaryImage = shareHealthSummaryImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareHealthSummarySectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false and added by hand, so the binding's root
   * is the inflated view itself even when it is attached.
   */
  @NonNull
  public static ShareHealthSummarySectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_health_summary_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareHealthSummarySectionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.share_health_summary_checkbox;
      CheckBox shareHealthSummaryCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (shareHealthSummaryCheckbox == null) {
        break missingId;
      }

      id = R.id.share_health_summary_checkbox_text;
      TextView shareHealthSummaryCheckboxText = ViewBindings.findChildViewById(rootView, id);
      if (shareHealthSummaryCheckboxText == null) {
        break missingId;
      }

      id = R.id.share_health_summary_image;
      ImageView shareHealthSummaryImage = ViewBindings.findChildViewById(rootView, id);
      if (shareHealthSummaryImage == null) {
        break missingId;
      }

      // Because the cast happens here, a root that is not a ConstraintLayout still passes all
      // three lookups and then throws ClassCastException.
      return new ShareHealthSummarySectionBinding((ConstraintLayout) rootView,
          shareHealthSummaryCheckbox, shareHealthSummaryCheckboxText, shareHealthSummaryImage);
    }
    // Example: if only share_health_summary_image is missing, the first two lookups succeed, id is
    // left at that image's ID, and the exception message ends with id/share_health_summary_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
