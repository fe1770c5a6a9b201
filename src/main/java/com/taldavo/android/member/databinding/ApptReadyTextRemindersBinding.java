/*
 * Holds typed, non-null references to the eight child views of a ScrollView-rooted layout: an
 * EditText for input, two buttons, two linear layouts, an image and two text views. Both inflate
 * overloads finish in bind, which resolves every child by id in field order and only then builds
 * the object through the private constructor. The binding holds view references only; reading or
 * checking the EditText's content is up to the code that uses phoneNumberText.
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

public final class ApptReadyTextRemindersBinding implements ViewBinding {
  /**
   * getRoot returns this root as a ScrollView. bind casts it only after all eight lookups succeed.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final Button noThanksBtn;

  @NonNull
  public final LinearLayout phoneNumberLayout;

  /**
   * Typed as EditText, so callers can read and change its text directly; the binding itself stores
   * no text.
   */
  @NonNull
  public final EditText phoneNumberText;

  @NonNull
  public final ImageView textRemindersImage;

  @NonNull
  public final TextView textRemindersInfoText;

  @NonNull
  public final LinearLayout textRemindersLayout;

  @NonNull
  public final TextView textRemindersTitleText;

  private ApptReadyTextRemindersBinding(@NonNull ScrollView rootView,
      @NonNull Button continueBtn, @NonNull Button noThanksBtn,
      @NonNull LinearLayout phoneNumberLayout, @NonNull EditText phoneNumberText,
      @NonNull ImageView textRemindersImage, @NonNull TextView textRemindersInfoText,
      @NonNull LinearLayout textRemindersLayout, @NonNull TextView textRemindersTitleText) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
    this.noThanksBtn = noThanksBtn;
    this.phoneNumberLayout = phoneNumberLayout;
    this.phoneNumberText = phoneNumberText;
    this.textRemindersImage = textRemindersImage;
    this.textRemindersInfoText = textRemindersInfoText;
    this.textRemindersLayout = textRemindersLayout;
    this.textRemindersTitleText = textRemindersTitleText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ApptReadyTextRemindersBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApptReadyTextRemindersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, and the parent only shapes layout params.
    // addView below attaches, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.appt_ready_text_reminders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApptReadyTextRemindersBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Order matters only for the error, since the first null wins. If both phone_number_layout and
    // text_reminders_image are missing, id holds R.id.phone_number_layout, because that lookup
    // comes first.
    missingId: {
      id = R.id.continue_btn;
      Button continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.no_thanks_btn;
      Button noThanksBtn = ViewBindings.findChildViewById(rootView, id);
      if (noThanksBtn == null) {
        break missingId;
      }

      id = R.id.phone_number_layout;
      LinearLayout phoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLayout == null) {
        break missingId;
      }

      // bind checks only that this view exists somewhere under the root, not where it sits in the
      // tree.
      id = R.id.phone_number_text;
      EditText phoneNumberText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberText == null) {
        break missingId;
      }

      id = R.id.text_reminders_image;
      ImageView textRemindersImage = ViewBindings.findChildViewById(rootView, id);
      if (textRemindersImage == null) {
        break missingId;
      }

      id = R.id.text_reminders_info_text;
      TextView textRemindersInfoText = ViewBindings.findChildViewById(rootView, id);
      if (textRemindersInfoText == null) {
        break missingId;
      }

      id = R.id.text_reminders_layout;
      LinearLayout textRemindersLayout = ViewBindings.findChildViewById(rootView, id);
      if (textRemindersLayout == null) {
        break missingId;
      }

      id = R.id.text_reminders_title_text;
      TextView textRemindersTitleText = ViewBindings.findChildViewById(rootView, id);
      if (textRemindersTitleText == null) {
        break missingId;
      }

      return new ApptReadyTextRemindersBinding((ScrollView) rootView, continueBtn, noThanksBtn,
          phoneNumberLayout, phoneNumberText, textRemindersImage, textRemindersInfoText,
          textRemindersLayout, textRemindersTitleText);
    }
    // The message gets a name of the form package:type/entry, such as one ending in
    // id/phone_number_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
