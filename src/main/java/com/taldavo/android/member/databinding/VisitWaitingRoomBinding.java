/*
 * Binds the visit_waiting_room layout to typed, non-null view references, so callers reach its
 * widgets without looking each one up. Either inflate overload inflates the layout and passes the
 * root to bind. bind looks up each required child by id in a fixed order, wraps four included
 * sub-layouts in their own binding classes, and hands everything to the private constructor. If a
 * required view is absent, bind stops at the first one and throws with that view's resource name,
 * so a returned binding has every field set. Instances hold no state besides these final
 * references.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.taldavo.android.member.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds one final reference per id'd view of the layout. Only the constructor sets these fields,
 * and only bind calls it, so every instance comes from a complete lookup pass.
 */
public final class VisitWaitingRoomBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. It is the same object as visitWaitingRoom, because
   * bind passes the root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView askMeProvidersImage;

  @NonNull
  public final RelativeLayout askMeSearchLayout;

  @NonNull
  public final ProgressBar askMeSearchSpinner;

  @NonNull
  public final RelativeLayout askMeSearchSpinnerLayout;

  @NonNull
  public final TextView askMeTransferWrText1;

  @NonNull
  public final TextView askMeTransferWrText2;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final FrameLayout chatLayout;

  /**
   * A nested binding for an included layout rather than a raw view. Its own children are reached
   * through its fields, and that class's bind built it from the view found under
   * chat_visit_layout.
   */
  @NonNull
  public final ChatVisitWaitingRoomLayoutBinding chatVisitLayout;

  @NonNull
  public final ViewPager chatsPager;

  @NonNull
  public final TabLayout chatsTabLayout;

  @NonNull
  public final TextView justRelaxAndFees;

  @NonNull
  public final TextView message;

  @NonNull
  public final PhoneVisitWaitingRoomLayoutBinding phoneVisitLayout;

  @NonNull
  public final ProviderDetailsWaitingRoomBinding providerDetailsExpandedLayout;

  @NonNull
  public final ImageView providerDetailsImage;

  @NonNull
  public final FrameLayout providerDetailsImageWrapper;

  @NonNull
  public final RelativeLayout providerHeaderLayout;

  @NonNull
  public final FrameLayout spinnerLayout;

  @NonNull
  public final ImageView videoBackground;

  @NonNull
  public final VideoCallbackBinding videoCallbackLayout;

  @NonNull
  public final Button videoCallbackPromptBtn;

  @NonNull
  public final FrameLayout videoLayout;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final Button viewProviderDetails;

  /**
   * Not found by a child lookup: bind casts the root view itself into this field, so this field
   * and getRoot return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout visitWaitingRoom;

  @NonNull
  public final ImageView waitingRoomBackground1;

  @NonNull
  public final ImageView waitingRoomBackground2;

  @NonNull
  public final LinearLayout waitingRoomButtonBar;

  @NonNull
  public final View waitingRoomHeaderDivider;

  @NonNull
  public final ProgressBar waitingRoomProgressBar;

  @NonNull
  public final TextView waitingRoomScreenTitle;

  @NonNull
  public final ImageView waitingRoomSlide1;

  @NonNull
  public final ImageView waitingRoomSlide2;

  @NonNull
  public final ImageView waitingRoomSlideBackground;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null and no further
   * checks are made. The argument order must match the call in bind: many parameters share a type,
   * so a swapped pair would compile but point fields at the wrong views.
   */
  private VisitWaitingRoomBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView askMeProvidersImage, @NonNull RelativeLayout askMeSearchLayout,
      @NonNull ProgressBar askMeSearchSpinner, @NonNull RelativeLayout askMeSearchSpinnerLayout,
      @NonNull TextView askMeTransferWrText1, @NonNull TextView askMeTransferWrText2,
      @NonNull Button buttonCancel, @NonNull FrameLayout chatLayout,
      @NonNull ChatVisitWaitingRoomLayoutBinding chatVisitLayout, @NonNull ViewPager chatsPager,
      @NonNull TabLayout chatsTabLayout, @NonNull TextView justRelaxAndFees,
      @NonNull TextView message, @NonNull PhoneVisitWaitingRoomLayoutBinding phoneVisitLayout,
      @NonNull ProviderDetailsWaitingRoomBinding providerDetailsExpandedLayout,
      @NonNull ImageView providerDetailsImage, @NonNull FrameLayout providerDetailsImageWrapper,
      @NonNull RelativeLayout providerHeaderLayout, @NonNull FrameLayout spinnerLayout,
      @NonNull ImageView videoBackground, @NonNull VideoCallbackBinding videoCallbackLayout,
      @NonNull Button videoCallbackPromptBtn, @NonNull FrameLayout videoLayout,
      @NonNull VideoView videoView, @NonNull Button viewProviderDetails,
      @NonNull RelativeLayout visitWaitingRoom, @NonNull ImageView waitingRoomBackground1,
      @NonNull ImageView waitingRoomBackground2, @NonNull LinearLayout waitingRoomButtonBar,
      @NonNull View waitingRoomHeaderDivider, @NonNull ProgressBar waitingRoomProgressBar,
      @NonNull TextView waitingRoomScreenTitle, @NonNull ImageView waitingRoomSlide1,
      @NonNull ImageView waitingRoomSlide2, @NonNull ImageView waitingRoomSlideBackground) {
    this.rootView = rootView;
    this.askMeProvidersImage = askMeProvidersImage;
    this.askMeSearchLayout = askMeSearchLayout;
    this.askMeSearchSpinner = askMeSearchSpinner;
    this.askMeSearchSpinnerLayout = askMeSearchSpinnerLayout;
    this.askMeTransferWrText1 = askMeTransferWrText1;
    this.askMeTransferWrText2 = askMeTransferWrText2;
    this.buttonCancel = buttonCancel;
    this.chatLayout = chatLayout;
    this.chatVisitLayout = chatVisitLayout;
    this.chatsPager = chatsPager;
    this.chatsTabLayout = chatsTabLayout;
    this.justRelaxAndFees = justRelaxAndFees;
    this.message = message;
    this.phoneVisitLayout = phoneVisitLayout;
    this.providerDetailsExpandedLayout = providerDetailsExpandedLayout;
    this.providerDetailsImage = providerDetailsImage;
    this.providerDetailsImageWrapper = providerDetailsImageWrapper;
    this.providerHeaderLayout = providerHeaderLayout;
    this.spinnerLayout = spinnerLayout;
    this.videoBackground = videoBackground;
    this.videoCallbackLayout = videoCallbackLayout;
    this.videoCallbackPromptBtn = videoCallbackPromptBtn;
    this.videoLayout = videoLayout;
    this.videoView = videoView;
    this.viewProviderDetails = viewProviderDetails;
    this.visitWaitingRoom = visitWaitingRoom;
    this.waitingRoomBackground1 = waitingRoomBackground1;
    this.waitingRoomBackground2 = waitingRoomBackground2;
    this.waitingRoomButtonBar = waitingRoomButtonBar;
    this.waitingRoomHeaderDivider = waitingRoomHeaderDivider;
    this.waitingRoomProgressBar = waitingRoomProgressBar;
    this.waitingRoomScreenTitle = waitingRoomScreenTitle;
    this.waitingRoomSlide1 = waitingRoomSlide1;
    this.waitingRoomSlide2 = waitingRoomSlide2;
    this.waitingRoomSlideBackground = waitingRoomSlideBackground;
  }

  /**
   * Narrowed from View to RelativeLayout; bind's cast ensures that type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the root gets no layout params from a
   * container and is not attached anywhere, so the caller must add it to a hierarchy, for example
   * through setContentView.
   */
  @NonNull
  public static VisitWaitingRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VisitWaitingRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the inflater build layout params for
    // the root from the parent's type, while attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.visit_waiting_room, parent, false);
    // When attachToParent is true, parent must be non-null, because addView on a null parent
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so if a view is missing, the root has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, such as by a fragment or an adapter. rootView must be
   * a RelativeLayout, or the cast further down throws ClassCastException.
   */
  @NonNull
  public static VisitWaitingRoomBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failure reports the missing one.
    int id;
    // The labelled block stands in for early returns. Each failed lookup breaks out of it,
    // skipping the constructor call, and control falls to the throw after the block with id still
    // naming the missing view. A complete pass returns from inside the block and never reaches
    // that code.
    missingId: {
      // Lookups run in this fixed order, so only the first absent view is reported. Example: if
      // ask_me_providers_image exists but ask_me_search_layout does not, the second check breaks
      // with id set to R.id.ask_me_search_layout, the message names that view, and nothing after
      // it is looked up.
      id = R.id.ask_me_providers_image;
      // The target type comes from the assignment. A view of a different class under this id
      // therefore fails with ClassCastException, not the missing-view error.
      ImageView askMeProvidersImage = ViewBindings.findChildViewById(rootView, id);
      if (askMeProvidersImage == null) {
        break missingId;
      }

      id = R.id.ask_me_search_layout;
      RelativeLayout askMeSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (askMeSearchLayout == null) {
        break missingId;
      }

      id = R.id.ask_me_search_spinner;
      ProgressBar askMeSearchSpinner = ViewBindings.findChildViewById(rootView, id);
      if (askMeSearchSpinner == null) {
        break missingId;
      }

      id = R.id.ask_me_search_spinner_layout;
      RelativeLayout askMeSearchSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (askMeSearchSpinnerLayout == null) {
        break missingId;
      }

      id = R.id.ask_me_transfer_wr_text1;
      TextView askMeTransferWrText1 = ViewBindings.findChildViewById(rootView, id);
      if (askMeTransferWrText1 == null) {
        break missingId;
      }

      id = R.id.ask_me_transfer_wr_text2;
      TextView askMeTransferWrText2 = ViewBindings.findChildViewById(rootView, id);
      if (askMeTransferWrText2 == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.chat_layout;
      FrameLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.chat_visit_layout;
      // Each included layout is found as a plain View under the include's id and then wrapped; the
      // nested bind checks its type, not this code.
      View chatVisitLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatVisitLayout == null) {
        break missingId;
      }
      // The nested bind checks the sub-layout's own required children and throws its own
      // missing-view exception, which passes out of this method uncaught.
      ChatVisitWaitingRoomLayoutBinding binding_chatVisitLayout = ChatVisitWaitingRoomLayoutBinding.bind(chatVisitLayout);

      id = R.id.chats_pager;
      ViewPager chatsPager = ViewBindings.findChildViewById(rootView, id);
      if (chatsPager == null) {
        break missingId;
      }

      id = R.id.chats_tab_layout;
      TabLayout chatsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatsTabLayout == null) {
        break missingId;
      }

      id = R.id.just_relax_and_fees;
      TextView justRelaxAndFees = ViewBindings.findChildViewById(rootView, id);
      if (justRelaxAndFees == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.phone_visit_layout;
      View phoneVisitLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneVisitLayout == null) {
        break missingId;
      }
      // A failure inside this nested bind names an id from the phone sub-layout rather than one
      // listed in this method.
      PhoneVisitWaitingRoomLayoutBinding binding_phoneVisitLayout = PhoneVisitWaitingRoomLayoutBinding.bind(phoneVisitLayout);

      id = R.id.provider_details_expanded_layout;
      View providerDetailsExpandedLayout = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsExpandedLayout == null) {
        break missingId;
      }
      ProviderDetailsWaitingRoomBinding binding_providerDetailsExpandedLayout = ProviderDetailsWaitingRoomBinding.bind(providerDetailsExpandedLayout);

      id = R.id.provider_details_image;
      ImageView providerDetailsImage = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsImage == null) {
        break missingId;
      }

      id = R.id.provider_details_image_wrapper;
      FrameLayout providerDetailsImageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsImageWrapper == null) {
        break missingId;
      }

      id = R.id.provider_header_layout;
      RelativeLayout providerHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (providerHeaderLayout == null) {
        break missingId;
      }

      id = R.id.spinner_layout;
      FrameLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }

      id = R.id.video_background;
      ImageView videoBackground = ViewBindings.findChildViewById(rootView, id);
      if (videoBackground == null) {
        break missingId;
      }

      id = R.id.video_callback_layout;
      View videoCallbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoCallbackLayout == null) {
        break missingId;
      }
      VideoCallbackBinding binding_videoCallbackLayout = VideoCallbackBinding.bind(videoCallbackLayout);

      id = R.id.video_callback_prompt_btn;
      Button videoCallbackPromptBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoCallbackPromptBtn == null) {
        break missingId;
      }

      id = R.id.video_layout;
      FrameLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.view_provider_details;
      Button viewProviderDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewProviderDetails == null) {
        break missingId;
      }

      // The root itself fills this field, with no lookup and no null check, because
      // findChildViewById searches only below the root. No id is set for this step, so id still
      // holds R.id.view_provider_details, which has already passed.
      RelativeLayout visitWaitingRoom = (RelativeLayout) rootView;

      id = R.id.waiting_room_background_1;
      ImageView waitingRoomBackground1 = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomBackground1 == null) {
        break missingId;
      }

      id = R.id.waiting_room_background_2;
      ImageView waitingRoomBackground2 = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomBackground2 == null) {
        break missingId;
      }

      id = R.id.waiting_room_button_bar;
      LinearLayout waitingRoomButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomButtonBar == null) {
        break missingId;
      }

      id = R.id.waiting_room_header_divider;
      View waitingRoomHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomHeaderDivider == null) {
        break missingId;
      }

      id = R.id.waiting_room_progress_bar;
      ProgressBar waitingRoomProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomProgressBar == null) {
        break missingId;
      }

      id = R.id.waiting_room_screen_title;
      TextView waitingRoomScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomScreenTitle == null) {
        break missingId;
      }

      id = R.id.waiting_room_slide_1;
      ImageView waitingRoomSlide1 = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomSlide1 == null) {
        break missingId;
      }

      id = R.id.waiting_room_slide_2;
      ImageView waitingRoomSlide2 = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomSlide2 == null) {
        break missingId;
      }

      id = R.id.waiting_room_slide_background;
      ImageView waitingRoomSlideBackground = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomSlideBackground == null) {
        break missingId;
      }

      // Reached only when every lookup succeeds; the root is passed twice, as rootView and as
      // visitWaitingRoom.
      return new VisitWaitingRoomBinding((RelativeLayout) rootView, askMeProvidersImage,
          askMeSearchLayout, askMeSearchSpinner, askMeSearchSpinnerLayout, askMeTransferWrText1,
          askMeTransferWrText2, buttonCancel, chatLayout, binding_chatVisitLayout, chatsPager,
          chatsTabLayout, justRelaxAndFees, message, binding_phoneVisitLayout,
          binding_providerDetailsExpandedLayout, providerDetailsImage, providerDetailsImageWrapper,
          providerHeaderLayout, spinnerLayout, videoBackground, binding_videoCallbackLayout,
          videoCallbackPromptBtn, videoLayout, videoView, viewProviderDetails, visitWaitingRoom,
          waitingRoomBackground1, waitingRoomBackground2, waitingRoomButtonBar,
          waitingRoomHeaderDivider, waitingRoomProgressBar, waitingRoomScreenTitle,
          waitingRoomSlide1, waitingRoomSlide2, waitingRoomSlideBackground);
    }
    // Reached only through a break, so id holds a real R.id value here. getResourceName turns it
    // into the package:type/entry form for the message, for example ending in id/message when the
    // message view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so code that handles a missing view must catch that type. A
    // partial binding is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
