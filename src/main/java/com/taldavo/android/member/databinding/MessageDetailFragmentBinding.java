/*
 * Binds the message detail layout, a RelativeLayout root with twenty named children: three
 * dividers, four LinearLayout containers, a RelativeLayout button container, eleven TextViews and
 * two ImageViews. inflate loads the layout and hands its root to bind. bind searches for each
 * child in field declaration order and builds the binding only if all twenty are found; otherwise
 * it throws, naming the first id it could not find. Callers then read the final public fields,
 * which never change after construction.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class MessageDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The dividers are typed as plain View, so only View methods are available on them without a
   * cast.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /**
   * This is a LinearLayout, not a TextView, so setText is not available on it directly.
   */
  @NonNull
  public final LinearLayout messagePersonName;

  @NonNull
  public final LinearLayout msgAttachmentList;

  @NonNull
  public final TextView msgBody;

  @NonNull
  public final RelativeLayout msgBtnContainer;

  @NonNull
  public final TextView msgCost;

  @NonNull
  public final LinearLayout msgCostContainer;

  /**
   * msgDeleteBtn and msgReplyFwdBtn are plain ImageViews. This class attaches no listeners to
   * them.
   */
  @NonNull
  public final ImageView msgDeleteBtn;

  @NonNull
  public final TextView msgDisposition;

  @NonNull
  public final TextView msgDispositionDetail;

  @NonNull
  public final ImageView msgReplyFwdBtn;

  @NonNull
  public final TextView onBehalfOf;

  @NonNull
  public final TextView recipient;

  @NonNull
  public final TextView sender;

  @NonNull
  public final TextView subject;

  @NonNull
  public final LinearLayout subjectTopicTimestamp;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView topicType;

  /**
   * The constructor is private, so instances come only from bind, which passes twenty non-null
   * views along with the root.
   */
  private MessageDetailFragmentBinding(@NonNull RelativeLayout rootView, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull LinearLayout messagePersonName,
      @NonNull LinearLayout msgAttachmentList, @NonNull TextView msgBody,
      @NonNull RelativeLayout msgBtnContainer, @NonNull TextView msgCost,
      @NonNull LinearLayout msgCostContainer, @NonNull ImageView msgDeleteBtn,
      @NonNull TextView msgDisposition, @NonNull TextView msgDispositionDetail,
      @NonNull ImageView msgReplyFwdBtn, @NonNull TextView onBehalfOf, @NonNull TextView recipient,
      @NonNull TextView sender, @NonNull TextView subject,
      @NonNull LinearLayout subjectTopicTimestamp, @NonNull TextView timestamp,
      @NonNull TextView topicType) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.messagePersonName = messagePersonName;
    this.msgAttachmentList = msgAttachmentList;
    this.msgBody = msgBody;
    this.msgBtnContainer = msgBtnContainer;
    this.msgCost = msgCost;
    this.msgCostContainer = msgCostContainer;
    this.msgDeleteBtn = msgDeleteBtn;
    this.msgDisposition = msgDisposition;
    this.msgDispositionDetail = msgDispositionDetail;
    this.msgReplyFwdBtn = msgReplyFwdBtn;
    this.onBehalfOf = onBehalfOf;
    this.recipient = recipient;
    this.sender = sender;
    this.subject = subject;
    this.subjectTopicTimestamp = subjectTopicTimestamp;
    this.timestamp = timestamp;
    this.topicType = topicType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root rather than the parent. attachToParent true adds
    // it explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.message_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDetailFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The checks run in a fixed sequence and break at the first null. Example: if only topic_type
    // is missing, the nineteen earlier lookups succeed and the message names topic_type. If
    // divider2 is missing as well, the break comes at divider2 and topic_type is never searched.
    missingId: {
      // findChildViewById returns null when no view below rootView carries the id, and that null
      // triggers the break.
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.message_person_name;
      // The generic result is cast on assignment. A view with this id but a class other than
      // LinearLayout throws ClassCastException here instead of reaching the break.
      LinearLayout messagePersonName = ViewBindings.findChildViewById(rootView, id);
      if (messagePersonName == null) {
        break missingId;
      }

      id = R.id.msg_attachment_list;
      LinearLayout msgAttachmentList = ViewBindings.findChildViewById(rootView, id);
      if (msgAttachmentList == null) {
        break missingId;
      }

      id = R.id.msg_body;
      TextView msgBody = ViewBindings.findChildViewById(rootView, id);
      if (msgBody == null) {
        break missingId;
      }

      id = R.id.msg_btn_container;
      RelativeLayout msgBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (msgBtnContainer == null) {
        break missingId;
      }

      id = R.id.msg_cost;
      TextView msgCost = ViewBindings.findChildViewById(rootView, id);
      if (msgCost == null) {
        break missingId;
      }

      id = R.id.msg_cost_container;
      LinearLayout msgCostContainer = ViewBindings.findChildViewById(rootView, id);
      if (msgCostContainer == null) {
        break missingId;
      }

      id = R.id.msg_delete_btn;
      ImageView msgDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (msgDeleteBtn == null) {
        break missingId;
      }

      id = R.id.msg_disposition;
      TextView msgDisposition = ViewBindings.findChildViewById(rootView, id);
      if (msgDisposition == null) {
        break missingId;
      }

      id = R.id.msg_disposition_detail;
      TextView msgDispositionDetail = ViewBindings.findChildViewById(rootView, id);
      if (msgDispositionDetail == null) {
        break missingId;
      }

      id = R.id.msg_reply_fwd_btn;
      ImageView msgReplyFwdBtn = ViewBindings.findChildViewById(rootView, id);
      if (msgReplyFwdBtn == null) {
        break missingId;
      }

      id = R.id.on_behalf_of;
      TextView onBehalfOf = ViewBindings.findChildViewById(rootView, id);
      if (onBehalfOf == null) {
        break missingId;
      }

      id = R.id.recipient;
      TextView recipient = ViewBindings.findChildViewById(rootView, id);
      if (recipient == null) {
        break missingId;
      }

      id = R.id.sender;
      TextView sender = ViewBindings.findChildViewById(rootView, id);
      if (sender == null) {
        break missingId;
      }

      id = R.id.subject;
      TextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.subject_topic_timestamp;
      LinearLayout subjectTopicTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (subjectTopicTimestamp == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.topic_type;
      TextView topicType = ViewBindings.findChildViewById(rootView, id);
      if (topicType == null) {
        break missingId;
      }

      // Every local here has passed its null check. The root cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new MessageDetailFragmentBinding((RelativeLayout) rootView, divider1, divider2,
          divider3, messagePersonName, msgAttachmentList, msgBody, msgBtnContainer, msgCost,
          msgCostContainer, msgDeleteBtn, msgDisposition, msgDispositionDetail, msgReplyFwdBtn,
          onBehalfOf, recipient, sender, subject, subjectTopicTimestamp, timestamp, topicType);
    }
    // This point is reached only by a break, so id names the failed lookup. getResourceName
    // converts it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
