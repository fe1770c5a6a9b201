/*
 * Binds the vitals_fragment layout, whose root is a ScrollView, to typed references for its
 * continue button, timeline texts and image, and a linear section. inflate passes the inflated
 * root to bind. bind checks four child ids in order, takes the root itself as the scroll view
 * field, then checks the button. The first missing view stops the pass and is reported by its
 * resource name.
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

public final class VitalsFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView engagementTimelineFinish;

  @NonNull
  public final ImageView engagementTimelineImage;

  @NonNull
  public final TextView engagementTimelineStart;

  @NonNull
  public final LinearLayout shareHealthSummarySection;

  /**
   * The same object as the private root and getRoot's result: bind casts the root into this field
   * rather than looking it up.
   */
  @NonNull
  public final ScrollView tellUsAboutYourselfScrollview;

  @NonNull
  public final Button vitalsContinueBtn;

  private VitalsFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextView engagementTimelineFinish, @NonNull ImageView engagementTimelineImage,
      @NonNull TextView engagementTimelineStart, @NonNull LinearLayout shareHealthSummarySection,
      @NonNull ScrollView tellUsAboutYourselfScrollview, @NonNull Button vitalsContinueBtn) {
    this.rootView = rootView;
    this.engagementTimelineFinish = engagementTimelineFinish;
    this.engagementTimelineImage = engagementTimelineImage;
    this.engagementTimelineStart = engagementTimelineStart;
    this.shareHealthSummarySection = shareHealthSummarySection;
    this.tellUsAboutYourselfScrollview = tellUsAboutYourselfScrollview;
    this.vitalsContinueBtn = vitalsContinueBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VitalsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used here only for layout params. The root is attached through addView only when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static VitalsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vitals_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VitalsFragmentBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failure reports the missing one.
    int id;
    missingId: {
      id = R.id.engagement_timeline_finish;
      TextView engagementTimelineFinish = ViewBindings.findChildViewById(rootView, id);
      if (engagementTimelineFinish == null) {
        break missingId;
      }

      id = R.id.engagement_timeline_image;
      ImageView engagementTimelineImage = ViewBindings.findChildViewById(rootView, id);
      if (engagementTimelineImage == null) {
        break missingId;
      }

      id = R.id.engagement_timeline_start;
      TextView engagementTimelineStart = ViewBindings.findChildViewById(rootView, id);
      if (engagementTimelineStart == null) {
        break missingId;
      }

      id = R.id.share_health_summary_section;
      LinearLayout shareHealthSummarySection = ViewBindings.findChildViewById(rootView, id);
      if (shareHealthSummarySection == null) {
        break missingId;
      }

      // The cast runs before the vitals_continue_btn lookup, so a root that is not a ScrollView
      // throws ClassCastException even when the button is missing. id is not updated here because
      // no lookup happens.
      ScrollView tellUsAboutYourselfScrollview = (ScrollView) rootView;

      id = R.id.vitals_continue_btn;
      Button vitalsContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (vitalsContinueBtn == null) {
        break missingId;
      }

      return new VitalsFragmentBinding((ScrollView) rootView, engagementTimelineFinish,
          engagementTimelineImage, engagementTimelineStart, shareHealthSummarySection,
          tellUsAboutYourselfScrollview, vitalsContinueBtn);
    }
    // id holds whichever lookup failed, for example R.id.vitals_continue_btn when only the button
    // is absent, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
