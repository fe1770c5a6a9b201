/*
 * Holds typed references to the views of the location_picker_dialog layout: a LinearLayout root
 * with panels, spacers, two separators, a radio group, a scroll view and save and cancel buttons.
 * inflate builds the tree from that layout and delegates to bind. bind checks ten child ids in a
 * fixed order and reuses the root for the eleventh field. The first id that cannot be found stops
 * binding with a NullPointerException naming it, and getRoot returns the root.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class LocationPickerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonPanel;

  /**
   * Typed as plain View, so any kind of view carrying this id satisfies the lookup. The same holds
   * for separator.
   */
  @NonNull
  public final View buttonSeparator;

  @NonNull
  public final Button cancelLocationButton;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final LinearLayout leftSpacer;

  /**
   * Same object as rootView, since bind takes it from the root instead of searching by id.
   */
  @NonNull
  public final LinearLayout parentPanel;

  @NonNull
  public final RadioGroup radioGroupCountryState;

  @NonNull
  public final LinearLayout rightSpacer;

  @NonNull
  public final Button saveLocationButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View separator;

  private LocationPickerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonPanel, @NonNull View buttonSeparator,
      @NonNull Button cancelLocationButton, @NonNull LinearLayout contentPanel,
      @NonNull LinearLayout leftSpacer, @NonNull LinearLayout parentPanel,
      @NonNull RadioGroup radioGroupCountryState, @NonNull LinearLayout rightSpacer,
      @NonNull Button saveLocationButton, @NonNull ScrollView scrollView, @NonNull View separator) {
    this.rootView = rootView;
    this.buttonPanel = buttonPanel;
    this.buttonSeparator = buttonSeparator;
    this.cancelLocationButton = cancelLocationButton;
    this.contentPanel = contentPanel;
    this.leftSpacer = leftSpacer;
    this.parentPanel = parentPanel;
    this.radioGroupCountryState = radioGroupCountryState;
    this.rightSpacer = rightSpacer;
    this.saveLocationButton = saveLocationButton;
    this.scrollView = scrollView;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the layout root comes back. parent, if given, only
    // provides layout params until the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.location_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationPickerDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.buttonPanel;
      LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.button_separator;
      View buttonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeparator == null) {
        break missingId;
      }

      id = R.id.cancel_location_button;
      Button cancelLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelLocationButton == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.leftSpacer;
      LinearLayout leftSpacer = ViewBindings.findChildViewById(rootView, id);
      if (leftSpacer == null) {
        break missingId;
      }

      // This cast sits between lookups. When leftSpacer is present but the root is not a
      // LinearLayout, it throws ClassCastException before radio_group_country_state is ever
      // checked.
      LinearLayout parentPanel = (LinearLayout) rootView;

      id = R.id.radio_group_country_state;
      RadioGroup radioGroupCountryState = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupCountryState == null) {
        break missingId;
      }

      id = R.id.rightSpacer;
      LinearLayout rightSpacer = ViewBindings.findChildViewById(rootView, id);
      if (rightSpacer == null) {
        break missingId;
      }

      id = R.id.save_location_button;
      Button saveLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (saveLocationButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // All ten lookups have succeeded here. rootView is cast again for the private rootView
      // field, so that field and parentPanel are the same object.
      return new LocationPickerDialogBinding((LinearLayout) rootView, buttonPanel, buttonSeparator,
          cancelLocationButton, contentPanel, leftSpacer, parentPanel, radioGroupCountryState,
          rightSpacer, saveLocationButton, scrollView, separator);
    }
    // For example, with every view present except rightSpacer, the block breaks after the radio
    // group check. save_location_button and the later ids are never looked up, and the message
    // names rightSpacer's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
