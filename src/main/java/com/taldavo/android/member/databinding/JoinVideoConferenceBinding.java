/*
 * Binds the join_video_conference layout, whose root is a ScrollView, to typed fields for a name
 * and email form, greeting and subtitle texts, and a done button. The inflate overloads create the
 * view tree and hand it to bind. bind looks up each of the eight children by id in a fixed order.
 * It builds the binding only when all eight are found; otherwise it throws an exception naming the
 * first absent id.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class JoinVideoConferenceBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText editTextEmailAddress;

  @NonNull
  public final EditText editTextName;

  @NonNull
  public final TextView textEmailAddressFooter;

  @NonNull
  public final TextView textGreeting;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final Button videoParticipantBtnDone;

  /**
   * The form and welcome containers are separate LinearLayouts, so each can be changed as a group
   * without touching the text and input views inside it.
   */
  @NonNull
  public final LinearLayout videoParticipantForm;

  @NonNull
  public final LinearLayout videoParticipantWelcome;

  /**
   * Reached only from bind, after all eight lookups have succeeded, so each field assignment below
   * stores a non-null view.
   */
  private JoinVideoConferenceBinding(@NonNull ScrollView rootView,
      @NonNull EditText editTextEmailAddress, @NonNull EditText editTextName,
      @NonNull TextView textEmailAddressFooter, @NonNull TextView textGreeting,
      @NonNull TextView textSubtitle, @NonNull Button videoParticipantBtnDone,
      @NonNull LinearLayout videoParticipantForm, @NonNull LinearLayout videoParticipantWelcome) {
    this.rootView = rootView;
    this.editTextEmailAddress = editTextEmailAddress;
    this.editTextName = editTextName;
    this.textEmailAddressFooter = textEmailAddressFooter;
    this.textGreeting = textGreeting;
    this.textSubtitle = textSubtitle;
    this.videoParticipantBtnDone = videoParticipantBtnDone;
    this.videoParticipantForm = videoParticipantForm;
    this.videoParticipantWelcome = videoParticipantWelcome;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static JoinVideoConferenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root keeps no container LayoutParams
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoinVideoConferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the view is added afterwards by addView. A
    // true flag with a null parent therefore fails on the dereference.
    View root = inflater.inflate(R.layout.join_video_conference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoinVideoConferenceBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block and its id is reported.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters, and that order decides which
      // id gets reported when several are absent.
      id = R.id.editTextEmailAddress;
      EditText editTextEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmailAddress == null) {
        break missingId;
      }

      id = R.id.editTextName;
      EditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.textEmailAddressFooter;
      TextView textEmailAddressFooter = ViewBindings.findChildViewById(rootView, id);
      if (textEmailAddressFooter == null) {
        break missingId;
      }

      id = R.id.textGreeting;
      TextView textGreeting = ViewBindings.findChildViewById(rootView, id);
      if (textGreeting == null) {
        break missingId;
      }

      id = R.id.textSubtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      // The id names use mixed casing (video_participant_btnDone), and bind depends on the
      // layout's id matching it exactly.
      id = R.id.video_participant_btnDone;
      Button videoParticipantBtnDone = ViewBindings.findChildViewById(rootView, id);
      if (videoParticipantBtnDone == null) {
        break missingId;
      }

      id = R.id.video_participant_form;
      LinearLayout videoParticipantForm = ViewBindings.findChildViewById(rootView, id);
      if (videoParticipantForm == null) {
        break missingId;
      }

      id = R.id.video_participant_welcome;
      LinearLayout videoParticipantWelcome = ViewBindings.findChildViewById(rootView, id);
      if (videoParticipantWelcome == null) {
        break missingId;
      }

      // This cast throws ClassCastException, not the missing-view error, if the root is not a
      // ScrollView, even when every child was found.
      return new JoinVideoConferenceBinding((ScrollView) rootView, editTextEmailAddress, editTextName,
          textEmailAddressFooter, textGreeting, textSubtitle, videoParticipantBtnDone,
          videoParticipantForm, videoParticipantWelcome);
    }
    // If both textGreeting and textSubtitle are missing, the break happens at textGreeting, so
    // only its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
