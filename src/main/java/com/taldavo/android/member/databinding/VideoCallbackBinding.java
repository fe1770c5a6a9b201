/*
 * Binds a LinearLayout-rooted screen with yes and no buttons, an image, a phone entry field and
 * three text views, giving each a typed, final field. The inflate overloads produce the view tree
 * and delegate to bind. bind finds each required child by id, fails on the first absent one, and
 * only then builds the object. The root is exposed twice: as getRoot and as videoCallbackLayout.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class VideoCallbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button videoCallbackBtnNo;

  @NonNull
  public final Button videoCallbackBtnYes;

  @NonNull
  public final ImageView videoCallbackImg;

  /**
   * The same object as rootView; bind fills both from the one root view, so no separate lookup by
   * id is made for it.
   */
  @NonNull
  public final LinearLayout videoCallbackLayout;

  @NonNull
  public final EditText videoCallbackPhoneEdit;

  @NonNull
  public final TextView videoCallbackPhoneTxt;

  @NonNull
  public final TextView videoCallbackSubtitle;

  @NonNull
  public final TextView videoCallbackTitle;

  private VideoCallbackBinding(@NonNull LinearLayout rootView, @NonNull Button videoCallbackBtnNo,
      @NonNull Button videoCallbackBtnYes, @NonNull ImageView videoCallbackImg,
      @NonNull LinearLayout videoCallbackLayout, @NonNull EditText videoCallbackPhoneEdit,
      @NonNull TextView videoCallbackPhoneTxt, @NonNull TextView videoCallbackSubtitle,
      @NonNull TextView videoCallbackTitle) {
    this.rootView = rootView;
    this.videoCallbackBtnNo = videoCallbackBtnNo;
    this.videoCallbackBtnYes = videoCallbackBtnYes;
    this.videoCallbackImg = videoCallbackImg;
    this.videoCallbackLayout = videoCallbackLayout;
    this.videoCallbackPhoneEdit = videoCallbackPhoneEdit;
    this.videoCallbackPhoneTxt = videoCallbackPhoneTxt;
    this.videoCallbackSubtitle = videoCallbackSubtitle;
    this.videoCallbackTitle = videoCallbackTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCallbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoCallbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only shapes the root's layout params here; the root joins the parent only
    // when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.video_callback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCallbackBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the last id tried names the missing view.
    int id;
    // The lookups run in a fixed order, and id is updated before each one. The first child that is
    // missing ends the block, and the later ones are never searched.
    missingId: {
      id = R.id.video_callback_btn_no;
      Button videoCallbackBtnNo = ViewBindings.findChildViewById(rootView, id);
      if (videoCallbackBtnNo == null) {
        break missingId;
      }

      id = R.id.video_callback_btn_yes;
      Button videoCallbackBtnYes = ViewBindings.findChildViewById(rootView, id);
      if (videoCallbackBtnYes == null) {
        break missingId;
      }

      id = R.id.video_callback_img;
      ImageView videoCallbackImg = ViewBindings.findChildViewById(rootView, id);
      if (videoCallbackImg == null) {
        break missingId;
      }

      // The cast happens partway through the checks. A root that is not a LinearLayout throws
      // ClassCastException here, before the phone, subtitle and title children are looked up. If
      // an earlier child is missing, the missing-view error is raised first.
      LinearLayout videoCallbackLayout = (LinearLayout) rootView;

      id = R.id.video_callback_phone_edit;
      EditText videoCallbackPhoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (videoCallbackPhoneEdit == null) {
        break missingId;
      }

      id = R.id.video_callback_phone_txt;
      TextView videoCallbackPhoneTxt = ViewBindings.findChildViewById(rootView, id);
      if (videoCallbackPhoneTxt == null) {
        break missingId;
      }

      id = R.id.video_callback_subtitle;
      TextView videoCallbackSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (videoCallbackSubtitle == null) {
        break missingId;
      }

      id = R.id.video_callback_title;
      TextView videoCallbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoCallbackTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view. rootView and videoCallbackLayout receive
      // the same instance.
      return new VideoCallbackBinding((LinearLayout) rootView, videoCallbackBtnNo,
          videoCallbackBtnYes, videoCallbackImg, videoCallbackLayout, videoCallbackPhoneEdit,
          videoCallbackPhoneTxt, videoCallbackSubtitle, videoCallbackTitle);
    }
    // id names the failed lookup. If the phone edit field is the first absent child, the three
    // earlier lookups succeeded, id holds video_callback_phone_edit, and the exception message
    // ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
