/*
 * Binds the new_message_fragment layout: a ScrollView root holding a message form. Its labels, two
 * spinners, subject and body edit fields, attachment views and two buttons are exposed as final
 * public fields. The inflate overloads produce the view tree and pass it to bind, which resolves
 * the seventeen child ids in field order. It builds the binding only when all of them are found. A
 * missing id aborts binding with a NullPointerException that names it, so no partly filled binding
 * is ever returned.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class NewMessageFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView addresseeLabel;

  @NonNull
  public final LinearLayout attachPhoto;

  @NonNull
  public final ImageView attachPhotoImage;

  /**
   * Typed as a Button, not a TextView. The layout must hold a Button under attachment_name, or the
   * assignment in bind fails.
   */
  @NonNull
  public final Button attachmentName;

  /**
   * Typed as an ImageView, so the layout's view under btn_attachment must be an image view and not
   * a Button.
   */
  @NonNull
  public final ImageView btnAttachment;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final Button btnRight;

  @NonNull
  public final TextView buttonSpacer2;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final Spinner contactSpinner;

  @NonNull
  public final EditText messageContent;

  @NonNull
  public final LinearLayout newMessageForm;

  @NonNull
  public final LinearLayout newMsgSendCancelContainer;

  @NonNull
  public final TextView secureMessageHeader;

  @NonNull
  public final EditText subject;

  @NonNull
  public final TextView topicName;

  @NonNull
  public final Spinner topictypeSpinner;

  /**
   * Private, so an instance exists only after bind has found every view passed here.
   */
  private NewMessageFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextView addresseeLabel, @NonNull LinearLayout attachPhoto,
      @NonNull ImageView attachPhotoImage, @NonNull Button attachmentName,
      @NonNull ImageView btnAttachment, @NonNull Button btnLeft, @NonNull Button btnRight,
      @NonNull TextView buttonSpacer2, @NonNull TextView contactName,
      @NonNull Spinner contactSpinner, @NonNull EditText messageContent,
      @NonNull LinearLayout newMessageForm, @NonNull LinearLayout newMsgSendCancelContainer,
      @NonNull TextView secureMessageHeader, @NonNull EditText subject, @NonNull TextView topicName,
      @NonNull Spinner topictypeSpinner) {
    this.rootView = rootView;
    this.addresseeLabel = addresseeLabel;
    this.attachPhoto = attachPhoto;
    this.attachPhotoImage = attachPhotoImage;
    this.attachmentName = attachmentName;
    this.btnAttachment = btnAttachment;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.buttonSpacer2 = buttonSpacer2;
    this.contactName = contactName;
    this.contactSpinner = contactSpinner;
    this.messageContent = messageContent;
    this.newMessageForm = newMessageForm;
    this.newMsgSendCancelContainer = newMsgSendCancelContainer;
    this.secureMessageHeader = secureMessageHeader;
    this.subject = subject;
    this.topicName = topicName;
    this.topictypeSpinner = topictypeSpinner;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewMessageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMessageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive the root's layout params
    // from parent. attachToParent true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.new_message_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMessageFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addressee_label;
      TextView addresseeLabel = ViewBindings.findChildViewById(rootView, id);
      if (addresseeLabel == null) {
        break missingId;
      }

      id = R.id.attach_photo;
      LinearLayout attachPhoto = ViewBindings.findChildViewById(rootView, id);
      if (attachPhoto == null) {
        break missingId;
      }

      id = R.id.attach_photo_image;
      ImageView attachPhotoImage = ViewBindings.findChildViewById(rootView, id);
      if (attachPhotoImage == null) {
        break missingId;
      }

      // findChildViewById does not check the view's class itself. A view of another class under
      // this id fails with ClassCastException when it is assigned to the Button local.
      id = R.id.attachment_name;
      Button attachmentName = ViewBindings.findChildViewById(rootView, id);
      if (attachmentName == null) {
        break missingId;
      }

      id = R.id.btn_attachment;
      ImageView btnAttachment = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachment == null) {
        break missingId;
      }

      id = R.id.btn_left;
      Button btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      Button btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.button_spacer2;
      TextView buttonSpacer2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpacer2 == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contact_spinner;
      // Both spinners are found like any other view; bind attaches no adapter or selection, so the
      // caller must set these up afterwards.
      Spinner contactSpinner = ViewBindings.findChildViewById(rootView, id);
      if (contactSpinner == null) {
        break missingId;
      }

      id = R.id.message_content;
      EditText messageContent = ViewBindings.findChildViewById(rootView, id);
      if (messageContent == null) {
        break missingId;
      }

      id = R.id.new_message_form;
      LinearLayout newMessageForm = ViewBindings.findChildViewById(rootView, id);
      if (newMessageForm == null) {
        break missingId;
      }

      id = R.id.new_msg_send_cancel_container;
      LinearLayout newMsgSendCancelContainer = ViewBindings.findChildViewById(rootView, id);
      if (newMsgSendCancelContainer == null) {
        break missingId;
      }

      id = R.id.secure_message_header;
      TextView secureMessageHeader = ViewBindings.findChildViewById(rootView, id);
      if (secureMessageHeader == null) {
        break missingId;
      }

      id = R.id.subject;
      EditText subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.topic_name;
      TextView topicName = ViewBindings.findChildViewById(rootView, id);
      if (topicName == null) {
        break missingId;
      }

      id = R.id.topictype_spinner;
      Spinner topictypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (topictypeSpinner == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed. The root cast throws ClassCastException
      // if the root is not a ScrollView.
      return new NewMessageFragmentBinding((ScrollView) rootView, addresseeLabel, attachPhoto,
          attachPhotoImage, attachmentName, btnAttachment, btnLeft, btnRight, buttonSpacer2,
          contactName, contactSpinner, messageContent, newMessageForm, newMsgSendCancelContainer,
          secureMessageHeader, subject, topicName, topictypeSpinner);
    }
    // Reports only the first missing id. For example, if subject and topic_name are both absent,
    // the message names subject, because subject is checked first and the break skips the rest.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
