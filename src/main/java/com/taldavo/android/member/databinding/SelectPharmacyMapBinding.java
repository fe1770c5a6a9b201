/*
 * Wraps the pharmacy-selection map row layout so callers get typed references to its views instead
 * of repeated lookups. Callers get an instance through inflate, which expands
 * R.layout.select_pharmacy_map and passes the result to bind, or they call bind directly on a view
 * that already holds that layout. bind resolves every child by ID and stops at the first one
 * absent. Otherwise it hands all references to the private constructor, so each public field is
 * set once and is non-null afterward. The root LinearLayout doubles as the selectPharmacyMap
 * field.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class SelectPharmacyMapBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; it is the same object stored in
   * selectPharmacyMap.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView selectPharmacyAddress;

  @NonNull
  public final Button selectPharmacyButton;

  @NonNull
  public final TextView selectPharmacyCitystatezip;

  @NonNull
  public final TextView selectPharmacyDistance;

  @NonNull
  public final View selectPharmacyDivider;

  @NonNull
  public final TextView selectPharmacyEmail;

  @NonNull
  public final TextView selectPharmacyFax;

  @NonNull
  public final TextView selectPharmacyHoursSummary;

  @NonNull
  public final TextView selectPharmacyIndex;

  /**
   * Not a child lookup: bind fills this with the root view itself, cast to LinearLayout, so it and
   * getRoot() return the same instance.
   */
  @NonNull
  public final LinearLayout selectPharmacyMap;

  @NonNull
  public final TextView selectPharmacyName;

  @NonNull
  public final TextView selectPharmacyPhone;

  @NonNull
  public final LinearLayout selectPharmacySelectedLayout;

  @NonNull
  public final TextView selectPharmacyType;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private SelectPharmacyMapBinding(@NonNull LinearLayout rootView,
      @NonNull TextView selectPharmacyAddress, @NonNull Button selectPharmacyButton,
      @NonNull TextView selectPharmacyCitystatezip, @NonNull TextView selectPharmacyDistance,
      @NonNull View selectPharmacyDivider, @NonNull TextView selectPharmacyEmail,
      @NonNull TextView selectPharmacyFax, @NonNull TextView selectPharmacyHoursSummary,
      @NonNull TextView selectPharmacyIndex, @NonNull LinearLayout selectPharmacyMap,
      @NonNull TextView selectPharmacyName, @NonNull TextView selectPharmacyPhone,
      @NonNull LinearLayout selectPharmacySelectedLayout, @NonNull TextView selectPharmacyType) {
    this.rootView = rootView;
    this.selectPharmacyAddress = selectPharmacyAddress;
    this.selectPharmacyButton = selectPharmacyButton;
    this.selectPharmacyCitystatezip = selectPharmacyCitystatezip;
    this.selectPharmacyDistance = selectPharmacyDistance;
    this.selectPharmacyDivider = selectPharmacyDivider;
    this.selectPharmacyEmail = selectPharmacyEmail;
    this.selectPharmacyFax = selectPharmacyFax;
    this.selectPharmacyHoursSummary = selectPharmacyHoursSummary;
    this.selectPharmacyIndex = selectPharmacyIndex;
    this.selectPharmacyMap = selectPharmacyMap;
    this.selectPharmacyName = selectPharmacyName;
    this.selectPharmacyPhone = selectPharmacyPhone;
    this.selectPharmacySelectedLayout = selectPharmacySelectedLayout;
    this.selectPharmacyType = selectPharmacyType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectPharmacyMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout parameters and is left
    // detached.
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so the root receives layout parameters that match it;
   * attaching is left to the explicit addView below. If attachToParent is true, parent must be
   * non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static SelectPharmacyMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_pharmacy_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the views beneath rootView, and the order of the lookups decides which ID
   * is reported when several are absent.
   */
  @NonNull
  public static SelectPharmacyMapBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // break missingId skips the constructor call and lands on the throw; because id is reassigned
    // right before each lookup, it still holds the failing ID there.
    missingId: {
      id = R.id.select_pharmacy_address;
      TextView selectPharmacyAddress = ViewBindings.findChildViewById(rootView, id);
      if (selectPharmacyAddress == null) {
        break missingId;
      }

      id = R.id.select_pharmacy_button;
      Button selectPharmacyButton = ViewBindings.findChildViewById(rootView, id);
      if (selectPharmacyButton == null) {
        break missingId;
      }

      id = R.id.select_pharmacy_citystatezip;
      TextView selectPharmacyCitystatezip = ViewBindings.findChildViewById(rootView, id);
      if (selectPharmacyCitystatezip == null) {
        break missingId;
      }

      id = R.id.select_pharmacy_distance;
      TextView selectPharmacyDistance = ViewBindings.findChildViewById(rootView, id);
      if (selectPharmacyDistance == null) {
        break missingId;
      }

      id = R.id.select_pharmacy_divider;
      View selectPharmacyDivider = ViewBindings.findChildViewById(rootView, id);
      if (selectPharmacyDivider == null) {
        break missingId;
      }

      id = R.id.select_pharmacy_email;
      TextView selectPharmacyEmail = ViewBindings.findChildViewById(rootView, id);
      if (selectPharmacyEmail == null) {
        break missingId;
      }

      id = R.id.select_pharmacy_fax;
      TextView selectPharmacyFax = ViewBindings.findChildViewById(rootView, id);
      if (selectPharmacyFax == null) {
        break missingId;
      }

      id = R.id.select_pharmacy_hours_summary;
      TextView selectPharmacyHoursSummary = ViewBindings.findChildViewById(rootView, id);
      if (selectPharmacyHoursSummary == null) {
        break missingId;
      }

      id = R.id.select_pharmacy_index;
      TextView selectPharmacyIndex = ViewBindings.findChildViewById(rootView, id);
      if (selectPharmacyIndex == null) {
        break missingId;
      }

      // No ID is assigned here, so if the root is not a LinearLayout this cast throws
      // ClassCastException rather than the missing-view message. That only happens once the nine
      // earlier lookups have succeeded.
      LinearLayout selectPharmacyMap = (LinearLayout) rootView;

      id = R.id.select_pharmacy_name;
      TextView selectPharmacyName = ViewBindings.findChildViewById(rootView, id);
      if (selectPharmacyName == null) {
        break missingId;
      }

      id = R.id.select_pharmacy_phone;
      TextView selectPharmacyPhone = ViewBindings.findChildViewById(rootView, id);
      if (selectPharmacyPhone == null) {
        break missingId;
      }

      id = R.id.select_pharmacy_selected_layout;
      LinearLayout selectPharmacySelectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectPharmacySelectedLayout == null) {
        break missingId;
      }

      id = R.id.select_pharmacy_type;
      TextView selectPharmacyType = ViewBindings.findChildViewById(rootView, id);
      if (selectPharmacyType == null) {
        break missingId;
      }

      return new SelectPharmacyMapBinding((LinearLayout) rootView, selectPharmacyAddress,
          selectPharmacyButton, selectPharmacyCitystatezip, selectPharmacyDistance,
          selectPharmacyDivider, selectPharmacyEmail, selectPharmacyFax, selectPharmacyHoursSummary,
          selectPharmacyIndex, selectPharmacyMap, selectPharmacyName, selectPharmacyPhone,
          selectPharmacySelectedLayout, selectPharmacyType);
    }
    // Example: if select_pharmacy_email is absent, the lookups for fax, hours summary and later
    // views never run, and the message ends with the full resource name, such as
    // package:id/select_pharmacy_email.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
