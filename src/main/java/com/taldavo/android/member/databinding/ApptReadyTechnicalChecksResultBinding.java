/*
 * Holds typed, non-null references to a ScrollView-rooted layout's done button, image, info and
 * title text views, and linear layout. Inflation always passes through bind, which fetches each
 * child by id and throws on the first one absent, so a returned binding is complete. getRoot hands
 * back the root for display.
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

public final class ApptReadyTechnicalChecksResultBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot typed as ScrollView. bind makes that cast last, after
   * every lookup has passed.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button doneBtn;

  @NonNull
  public final ImageView techCheckResultImage;

  @NonNull
  public final TextView techCheckResultInfoText;

  @NonNull
  public final LinearLayout techCheckResultLayout;

  @NonNull
  public final TextView techCheckResultTitleText;

  /**
   * Private, so bind is the only caller, and it passes only references it has checked for null.
   */
  private ApptReadyTechnicalChecksResultBinding(@NonNull ScrollView rootView,
      @NonNull Button doneBtn, @NonNull ImageView techCheckResultImage,
      @NonNull TextView techCheckResultInfoText, @NonNull LinearLayout techCheckResultLayout,
      @NonNull TextView techCheckResultTitleText) {
    this.rootView = rootView;
    this.doneBtn = doneBtn;
    this.techCheckResultImage = techCheckResultImage;
    this.techCheckResultInfoText = techCheckResultInfoText;
    this.techCheckResultLayout = techCheckResultLayout;
    this.techCheckResultTitleText = techCheckResultTitleText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ApptReadyTechnicalChecksResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller positions the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApptReadyTechnicalChecksResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, and the parent only informs layout
    // params. addView below does the attaching and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.appt_ready_technical_checks_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApptReadyTechnicalChecksResultBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Lookups stop at the first null. Say done_btn and the image are found but
    // tech_check_result_info_text is absent: id holds that third id on leaving, and the layout and
    // title views are not searched.
    missingId: {
      id = R.id.done_btn;
      Button doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.tech_check_result_image;
      ImageView techCheckResultImage = ViewBindings.findChildViewById(rootView, id);
      if (techCheckResultImage == null) {
        break missingId;
      }

      id = R.id.tech_check_result_info_text;
      TextView techCheckResultInfoText = ViewBindings.findChildViewById(rootView, id);
      if (techCheckResultInfoText == null) {
        break missingId;
      }

      id = R.id.tech_check_result_layout;
      LinearLayout techCheckResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (techCheckResultLayout == null) {
        break missingId;
      }

      id = R.id.tech_check_result_title_text;
      TextView techCheckResultTitleText = ViewBindings.findChildViewById(rootView, id);
      if (techCheckResultTitleText == null) {
        break missingId;
      }

      return new ApptReadyTechnicalChecksResultBinding((ScrollView) rootView, doneBtn,
          techCheckResultImage, techCheckResultInfoText, techCheckResultLayout,
          techCheckResultTitleText);
    }
    // Reached only by a break. The resource name, of the form package:type/entry, lets the message
    // name the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
