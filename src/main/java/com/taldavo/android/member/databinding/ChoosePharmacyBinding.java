/*
 * Binds choose_pharmacy, a LinearLayout screen with two parts: a search section (text field, clear
 * icon, label, button) and a formularies section (image and info text). The binding exposes these
 * as eight typed fields. Both inflate overloads end in bind, which resolves the children in a
 * fixed order and throws on the first one absent, so every field of a built instance is non-null.
 * The binding keeps no other state; callers set text and attach listeners through the public
 * fields.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ChoosePharmacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView choosePharmacyFormulariesImage;

  @NonNull
  public final TextView choosePharmacyFormulariesInfo;

  @NonNull
  public final RelativeLayout choosePharmacyFormulariesSection;

  @NonNull
  public final Button choosePharmacySearchBtn;

  @NonNull
  public final LinearLayout choosePharmacySearchSection;

  @NonNull
  public final EditText choosePharmacySearchText;

  @NonNull
  public final ImageView choosePharmacySearchTextClear;

  /**
   * Typed only as View, so the layout may use any widget for this id without bind failing. Callers
   * must cast it to reach type-specific methods.
   */
  @NonNull
  public final View choosePharmacySearchTextLabel;

  private ChoosePharmacyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView choosePharmacyFormulariesImage,
      @NonNull TextView choosePharmacyFormulariesInfo,
      @NonNull RelativeLayout choosePharmacyFormulariesSection,
      @NonNull Button choosePharmacySearchBtn,
      @NonNull LinearLayout choosePharmacySearchSection, @NonNull EditText choosePharmacySearchText,
      @NonNull ImageView choosePharmacySearchTextClear,
      @NonNull View choosePharmacySearchTextLabel) {
    this.rootView = rootView;
    this.choosePharmacyFormulariesImage = choosePharmacyFormulariesImage;
    this.choosePharmacyFormulariesInfo = choosePharmacyFormulariesInfo;
    this.choosePharmacyFormulariesSection = choosePharmacyFormulariesSection;
    this.choosePharmacySearchBtn = choosePharmacySearchBtn;
    this.choosePharmacySearchSection = choosePharmacySearchSection;
    this.choosePharmacySearchText = choosePharmacySearchText;
    this.choosePharmacySearchTextClear = choosePharmacySearchTextClear;
    this.choosePharmacySearchTextLabel = choosePharmacySearchTextLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoosePharmacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the root's layout_ attributes are not applied,
    // and the caller must add the root somewhere for it to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoosePharmacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag stops the inflater from attaching, so the optional addView below is the only
    // attachment and happens at most once. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.choose_pharmacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoosePharmacyBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing id is reported.
    int id;
    // Lookups run in declaration order, and id is reassigned before each one so it names the
    // failing view at the break. For example, if choose_pharmacy_search_text and
    // choose_pharmacy_search_text_clear were both missing, the exception would name only
    // choose_pharmacy_search_text.
    missingId: {
      id = R.id.choose_pharmacy_formularies_image;
      ImageView choosePharmacyFormulariesImage = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacyFormulariesImage == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_formularies_info;
      TextView choosePharmacyFormulariesInfo = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacyFormulariesInfo == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_formularies_section;
      // A view with this id but a type other than RelativeLayout passes the null test. It then
      // fails with ClassCastException on assignment rather than with the missing-view message.
      RelativeLayout choosePharmacyFormulariesSection = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacyFormulariesSection == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_searchBtn;
      Button choosePharmacySearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacySearchBtn == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_search_section;
      LinearLayout choosePharmacySearchSection = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacySearchSection == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_search_text;
      EditText choosePharmacySearchText = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacySearchText == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_search_text_clear;
      ImageView choosePharmacySearchTextClear = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacySearchTextClear == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_search_text_label;
      View choosePharmacySearchTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacySearchTextLabel == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout and runs only after all eight children were found.
      return new ChoosePharmacyBinding((LinearLayout) rootView, choosePharmacyFormulariesImage,
          choosePharmacyFormulariesInfo, choosePharmacyFormulariesSection,
          choosePharmacySearchBtn, choosePharmacySearchSection, choosePharmacySearchText,
          choosePharmacySearchTextClear, choosePharmacySearchTextLabel);
    }
    // Reached only through a break, so id holds the failing view's id. getResourceName can itself
    // throw Resources.NotFoundException if that id has no entry in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
