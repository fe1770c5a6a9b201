/*
 * Binds the speed pass screen's views to typed fields: two buttons, a checkbox with its text and
 * image, and the sections and text views around them. inflate inflates the layout and hands its
 * root to bind, which looks up all eleven child views by ID in a fixed order. The instance is
 * built only when every one is found; otherwise bind throws, naming the first missing ID. getRoot
 * returns the top-level ScrollView for the host to display.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class SpeedPassFragmentBinding implements ViewBinding {
  /**
   * The top-level view, private and returned only by getRoot, while the eleven child views are
   * public final fields.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button continueSpeedPassButton;

  @NonNull
  public final Button dismissSpeedPassButton;

  /**
   * Typed as CheckBox, so its checked state can be read and set directly through this field
   * without a cast.
   */
  @NonNull
  public final CheckBox legalEntityCheckbox;

  @NonNull
  public final TextView legalEntityCheckboxText;

  @NonNull
  public final ImageView legalEntityImage;

  @NonNull
  public final RelativeLayout legalEntitySection;

  @NonNull
  public final LinearLayout speedPassLegalEntity;

  @NonNull
  public final LinearLayout speedPassVisitCheck;

  @NonNull
  public final ImageView speedPassVisitImg;

  @NonNull
  public final TextView speedPassWelcomeBack;

  @NonNull
  public final TextView speedPassYouWereHere;

  /**
   * Private, so instances come only from bind, after it has confirmed that each argument is
   * non-null.
   */
  private SpeedPassFragmentBinding(@NonNull ScrollView rootView,
      @NonNull Button continueSpeedPassButton, @NonNull Button dismissSpeedPassButton,
      @NonNull CheckBox legalEntityCheckbox, @NonNull TextView legalEntityCheckboxText,
      @NonNull ImageView legalEntityImage, @NonNull RelativeLayout legalEntitySection,
      @NonNull LinearLayout speedPassLegalEntity, @NonNull LinearLayout speedPassVisitCheck,
      @NonNull ImageView speedPassVisitImg, @NonNull TextView speedPassWelcomeBack,
      @NonNull TextView speedPassYouWereHere) {
    this.rootView = rootView;
    this.continueSpeedPassButton = continueSpeedPassButton;
    this.dismissSpeedPassButton = dismissSpeedPassButton;
    this.legalEntityCheckbox = legalEntityCheckbox;
    this.legalEntityCheckboxText = legalEntityCheckboxText;
    this.legalEntityImage = legalEntityImage;
    this.legalEntitySection = legalEntitySection;
    this.speedPassLegalEntity = speedPassLegalEntity;
    this.speedPassVisitCheck = speedPassVisitCheck;
    this.speedPassVisitImg = speedPassVisitImg;
    this.speedPassWelcomeBack = speedPassWelcomeBack;
    this.speedPassYouWereHere = speedPassYouWereHere;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedPassFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeedPassFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then adding the view by hand keeps the returned root as this layout's
    // ScrollView. Attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.speed_pass_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeedPassFragmentBinding bind(@NonNull View rootView) {
    // Every view is required; the first one missing is reported by its resource name.
    int id;
    // On any failed lookup, the break leaves id holding the ID that failed, for the error path
    // after the block. Success returns from inside the block.
    missingId: {
      id = R.id.continue_speed_pass_button;
      // A view with this ID that is not a Button makes the assignment throw ClassCastException,
      // rather than being treated as missing.
      Button continueSpeedPassButton = ViewBindings.findChildViewById(rootView, id);
      if (continueSpeedPassButton == null) {
        break missingId;
      }

      id = R.id.dismiss_speed_pass_button;
      Button dismissSpeedPassButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissSpeedPassButton == null) {
        break missingId;
      }

      id = R.id.legal_entity_checkbox;
      CheckBox legalEntityCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (legalEntityCheckbox == null) {
        break missingId;
      }

      id = R.id.legal_entity_checkbox_text;
      TextView legalEntityCheckboxText = ViewBindings.findChildViewById(rootView, id);
      if (legalEntityCheckboxText == null) {
        break missingId;
      }

      id = R.id.legal_entity_image;
      ImageView legalEntityImage = ViewBindings.findChildViewById(rootView, id);
      if (legalEntityImage == null) {
        break missingId;
      }

      id = R.id.legal_entity_section;
      RelativeLayout legalEntitySection = ViewBindings.findChildViewById(rootView, id);
      if (legalEntitySection == null) {
        break missingId;
      }

      id = R.id.speed_pass_legal_entity;
      LinearLayout speedPassLegalEntity = ViewBindings.findChildViewById(rootView, id);
      if (speedPassLegalEntity == null) {
        break missingId;
      }

      id = R.id.speed_pass_visit_check;
      LinearLayout speedPassVisitCheck = ViewBindings.findChildViewById(rootView, id);
      if (speedPassVisitCheck == null) {
        break missingId;
      }

      id = R.id.speed_pass_visit_img;
      ImageView speedPassVisitImg = ViewBindings.findChildViewById(rootView, id);
      if (speedPassVisitImg == null) {
        break missingId;
      }

      id = R.id.speed_pass_welcome_back;
      TextView speedPassWelcomeBack = ViewBindings.findChildViewById(rootView, id);
      if (speedPassWelcomeBack == null) {
        break missingId;
      }

      id = R.id.speed_pass_you_were_here;
      TextView speedPassYouWereHere = ViewBindings.findChildViewById(rootView, id);
      if (speedPassYouWereHere == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView, and it runs only after all eleven
      // lookups succeed.
      return new SpeedPassFragmentBinding((ScrollView) rootView, continueSpeedPassButton,
          dismissSpeedPassButton, legalEntityCheckbox, legalEntityCheckboxText, legalEntityImage,
          legalEntitySection, speedPassLegalEntity, speedPassVisitCheck, speedPassVisitImg,
          speedPassWelcomeBack, speedPassYouWereHere);
    }
    // Example: if speed_pass_visit_img were absent, the earlier lookups succeed, id holds
    // R.id.speed_pass_visit_img, and the message ends with id/speed_pass_visit_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
