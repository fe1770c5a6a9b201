/*
 * Wraps the view tree of the get_started_fragment resource, a ScrollView root with twenty-one
 * required children: text views, buttons, image views, layouts, a phone-number EditText, two
 * NonScrollListViews and two included copies of the Rx banner layout. inflate builds the tree and
 * passes it to bind, which looks up each child by id in a fixed order and stops at the first one
 * missing. The two included banners are not stored as views; each is handed to
 * GetStartedRxBannerBinding.bind, and the resulting nested binding is kept, so callers reach the
 * banner text through visitModalityRxNoticeLayout.visitModalityRxNotice and
 * visitSingleModalityRxNoticeLayout.visitModalityRxNotice. The constructor is private, so every
 * instance has passed these checks.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;
import com.taldavo.android.member.widget.NonScrollListView;

public final class GetStartedFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView engagementTimelineFinish;

  @NonNull
  public final ImageView engagementTimelineImage;

  @NonNull
  public final TextView engagementTimelineStart;

  @NonNull
  public final Button getStartedContinueBtn;

  @NonNull
  public final TextView getStartedFirstAvailableText;

  @NonNull
  public final Button getStartedInviteGuestAction;

  @NonNull
  public final LinearLayout getStartedInviteGuestEmails;

  @NonNull
  public final ImageView getStartedInviteGuestImage;

  @NonNull
  public final TextView getStartedInviteGuestLabel;

  @NonNull
  public final LinearLayout getStartedInviteGuestLayout;

  @NonNull
  public final LinearLayout getStartedLayout;

  @NonNull
  public final NonScrollListView getStartedList;

  @NonNull
  public final TextView getStartedPhoneNumberLabel;

  @NonNull
  public final LinearLayout getStartedPhoneNumberLayout;

  @NonNull
  public final EditText getStartedPhoneNumberText;

  @NonNull
  public final TextView requiredFieldText;

  @NonNull
  public final LinearLayout visitModalityLayout;

  @NonNull
  public final TextView visitModalityPhoneCallText;

  /**
   * A nested binding, not a view; its root is the view found under
   * visit_modality_rx_notice_layout, and its visitModalityRxNotice field is the TextView inside
   * that include.
   */
  @NonNull
  public final GetStartedRxBannerBinding visitModalityRxNoticeLayout;

  @NonNull
  public final NonScrollListView visitModalitySelectionList;

  /**
   * A second, separately bound include of the same banner layout, so its visitModalityRxNotice is
   * a different TextView from the one in visitModalityRxNoticeLayout, even though both carry the
   * same id inside their own include.
   */
  @NonNull
  public final GetStartedRxBannerBinding visitSingleModalityRxNoticeLayout;

  /**
   * Arguments are positional, and many share a type (TextView, LinearLayout, NonScrollListView,
   * the banner binding), so swapping two of them still compiles but binds the wrong views; the
   * order must match the call in bind.
   */
  private GetStartedFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextView engagementTimelineFinish, @NonNull ImageView engagementTimelineImage,
      @NonNull TextView engagementTimelineStart, @NonNull Button getStartedContinueBtn,
      @NonNull TextView getStartedFirstAvailableText, @NonNull Button getStartedInviteGuestAction,
      @NonNull LinearLayout getStartedInviteGuestEmails,
      @NonNull ImageView getStartedInviteGuestImage,
      @NonNull TextView getStartedInviteGuestLabel,
      @NonNull LinearLayout getStartedInviteGuestLayout, @NonNull LinearLayout getStartedLayout,
      @NonNull NonScrollListView getStartedList, @NonNull TextView getStartedPhoneNumberLabel,
      @NonNull LinearLayout getStartedPhoneNumberLayout,
      @NonNull EditText getStartedPhoneNumberText, @NonNull TextView requiredFieldText,
      @NonNull LinearLayout visitModalityLayout, @NonNull TextView visitModalityPhoneCallText,
      @NonNull GetStartedRxBannerBinding visitModalityRxNoticeLayout,
      @NonNull NonScrollListView visitModalitySelectionList,
      @NonNull GetStartedRxBannerBinding visitSingleModalityRxNoticeLayout) {
    this.rootView = rootView;
    this.engagementTimelineFinish = engagementTimelineFinish;
    this.engagementTimelineImage = engagementTimelineImage;
    this.engagementTimelineStart = engagementTimelineStart;
    this.getStartedContinueBtn = getStartedContinueBtn;
    this.getStartedFirstAvailableText = getStartedFirstAvailableText;
    this.getStartedInviteGuestAction = getStartedInviteGuestAction;
    this.getStartedInviteGuestEmails = getStartedInviteGuestEmails;
    this.getStartedInviteGuestImage = getStartedInviteGuestImage;
    this.getStartedInviteGuestLabel = getStartedInviteGuestLabel;
    this.getStartedInviteGuestLayout = getStartedInviteGuestLayout;
    this.getStartedLayout = getStartedLayout;
    this.getStartedList = getStartedList;
    this.getStartedPhoneNumberLabel = getStartedPhoneNumberLabel;
    this.getStartedPhoneNumberLayout = getStartedPhoneNumberLayout;
    this.getStartedPhoneNumberText = getStartedPhoneNumberText;
    this.requiredFieldText = requiredFieldText;
    this.visitModalityLayout = visitModalityLayout;
    this.visitModalityPhoneCallText = visitModalityPhoneCallText;
    this.visitModalityRxNoticeLayout = visitModalityRxNoticeLayout;
    this.visitModalitySelectionList = visitModalitySelectionList;
    this.visitSingleModalityRxNoticeLayout = visitSingleModalityRxNoticeLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GetStartedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GetStartedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters; attaching happens by hand below, so
    // root is always the inflated ScrollView tree and not the parent.
    View root = inflater.inflate(R.layout.get_started_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GetStartedFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in the order of the fields; the first one that returns null breaks out with
    // id still set to that view's id, and later views are not searched.
    missingId: {
      id = R.id.engagement_timeline_finish;
      // findChildViewById searches the views under rootView for the id and yields null when none
      // carries it.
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

      id = R.id.get_started_ContinueBtn;
      Button getStartedContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (getStartedContinueBtn == null) {
        break missingId;
      }

      id = R.id.get_started_first_available_text;
      TextView getStartedFirstAvailableText = ViewBindings.findChildViewById(rootView, id);
      if (getStartedFirstAvailableText == null) {
        break missingId;
      }

      id = R.id.get_started_invite_guest_action;
      Button getStartedInviteGuestAction = ViewBindings.findChildViewById(rootView, id);
      if (getStartedInviteGuestAction == null) {
        break missingId;
      }

      id = R.id.get_started_invite_guest_emails;
      LinearLayout getStartedInviteGuestEmails = ViewBindings.findChildViewById(rootView, id);
      if (getStartedInviteGuestEmails == null) {
        break missingId;
      }

      id = R.id.get_started_invite_guest_image;
      ImageView getStartedInviteGuestImage = ViewBindings.findChildViewById(rootView, id);
      if (getStartedInviteGuestImage == null) {
        break missingId;
      }

      id = R.id.get_started_invite_guest_label;
      TextView getStartedInviteGuestLabel = ViewBindings.findChildViewById(rootView, id);
      if (getStartedInviteGuestLabel == null) {
        break missingId;
      }

      id = R.id.get_started_invite_guest_layout;
      LinearLayout getStartedInviteGuestLayout = ViewBindings.findChildViewById(rootView, id);
      if (getStartedInviteGuestLayout == null) {
        break missingId;
      }

      id = R.id.get_started_layout;
      LinearLayout getStartedLayout = ViewBindings.findChildViewById(rootView, id);
      if (getStartedLayout == null) {
        break missingId;
      }

      id = R.id.get_started_list;
      NonScrollListView getStartedList = ViewBindings.findChildViewById(rootView, id);
      if (getStartedList == null) {
        break missingId;
      }

      id = R.id.get_started_phone_number_label;
      TextView getStartedPhoneNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (getStartedPhoneNumberLabel == null) {
        break missingId;
      }

      id = R.id.get_started_phone_number_layout;
      LinearLayout getStartedPhoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (getStartedPhoneNumberLayout == null) {
        break missingId;
      }

      id = R.id.get_started_phone_number_text;
      EditText getStartedPhoneNumberText = ViewBindings.findChildViewById(rootView, id);
      if (getStartedPhoneNumberText == null) {
        break missingId;
      }

      id = R.id.required_field_text;
      TextView requiredFieldText = ViewBindings.findChildViewById(rootView, id);
      if (requiredFieldText == null) {
        break missingId;
      }

      id = R.id.visit_modality_layout;
      LinearLayout visitModalityLayout = ViewBindings.findChildViewById(rootView, id);
      if (visitModalityLayout == null) {
        break missingId;
      }

      id = R.id.visit_modality_phone_call_text;
      TextView visitModalityPhoneCallText = ViewBindings.findChildViewById(rootView, id);
      if (visitModalityPhoneCallText == null) {
        break missingId;
      }

      id = R.id.visit_modality_rx_notice_layout;
      // Fetched as a plain View because what gets stored is the binding built from it, not the
      // view itself.
      View visitModalityRxNoticeLayout = ViewBindings.findChildViewById(rootView, id);
      if (visitModalityRxNoticeLayout == null) {
        break missingId;
      }
      // If the TextView inside this include is missing, the nested bind throws its own
      // NullPointerException naming visit_modality_rx_notice; that exception is not a break, so it
      // leaves this method directly and the message below is never built for it.
      GetStartedRxBannerBinding binding_visitModalityRxNoticeLayout = GetStartedRxBannerBinding.bind(visitModalityRxNoticeLayout);

      id = R.id.visit_modality_selection_list;
      NonScrollListView visitModalitySelectionList = ViewBindings.findChildViewById(rootView, id);
      if (visitModalitySelectionList == null) {
        break missingId;
      }

      id = R.id.visit_single_modality_rx_notice_layout;
      View visitSingleModalityRxNoticeLayout = ViewBindings.findChildViewById(rootView, id);
      if (visitSingleModalityRxNoticeLayout == null) {
        break missingId;
      }
      // Same nested binding as above, built from the second include's root, so each banner's
      // TextView is resolved within its own subtree.
      GetStartedRxBannerBinding binding_visitSingleModalityRxNoticeLayout = GetStartedRxBannerBinding.bind(visitSingleModalityRxNoticeLayout);

      // The cast assumes the layout root is a ScrollView; another root type fails here with
      // ClassCastException after all lookups have already succeeded.
      return new GetStartedFragmentBinding((ScrollView) rootView, engagementTimelineFinish,
          engagementTimelineImage, engagementTimelineStart, getStartedContinueBtn,
          getStartedFirstAvailableText, getStartedInviteGuestAction, getStartedInviteGuestEmails,
          getStartedInviteGuestImage, getStartedInviteGuestLabel, getStartedInviteGuestLayout,
          getStartedLayout, getStartedList, getStartedPhoneNumberLabel, getStartedPhoneNumberLayout,
          getStartedPhoneNumberText, requiredFieldText, visitModalityLayout,
          visitModalityPhoneCallText, binding_visitModalityRxNoticeLayout,
          visitModalitySelectionList, binding_visitSingleModalityRxNoticeLayout);
    }
    // Example: if every view through get_started_list is found but get_started_phone_number_label
    // is not, id holds that id, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
