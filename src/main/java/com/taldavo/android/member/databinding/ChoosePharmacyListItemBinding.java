/*
 * Binds one row of the pharmacy list: a LinearLayout with TextViews for name, index, type,
 * distance, address, city/state/zip, contacts and hours, plus a selection container and a check
 * image. bind resolves twelve children in a fixed order and stops at the first absent one. It then
 * reuses the root as a thirteenth reference, so the row is reachable both as pharmacyListItem and
 * through getRoot. The inflate overloads create a new row, while bind alone accepts a row view
 * that is already inflated.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ChoosePharmacyListItemBinding implements ViewBinding {
  /**
   * Holds the same object as pharmacyListItem.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView choosePharmacyAddressSelectedCheck;

  @NonNull
  public final TextView choosePharmacyListAddress;

  @NonNull
  public final TextView choosePharmacyListCityStateZip;

  @NonNull
  public final TextView choosePharmacyListDistance;

  @NonNull
  public final TextView choosePharmacyListEmail;

  @NonNull
  public final TextView choosePharmacyListFax;

  @NonNull
  public final TextView choosePharmacyListHoursSummary;

  @NonNull
  public final TextView choosePharmacyListIndex;

  @NonNull
  public final TextView choosePharmacyListName;

  @NonNull
  public final TextView choosePharmacyListPhone;

  /**
   * A container separate from choosePharmacyAddressSelectedCheck. Both are required, and bind
   * looks up the check image first, eleven steps before this one.
   */
  @NonNull
  public final LinearLayout choosePharmacyListSelectedLayout;

  @NonNull
  public final TextView choosePharmacyListType;

  /**
   * Not looked up by id: bind assigns the root view itself here, so the layout needs no child with
   * a matching id.
   */
  @NonNull
  public final LinearLayout pharmacyListItem;

  private ChoosePharmacyListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView choosePharmacyAddressSelectedCheck,
      @NonNull TextView choosePharmacyListAddress,
      @NonNull TextView choosePharmacyListCityStateZip,
      @NonNull TextView choosePharmacyListDistance, @NonNull TextView choosePharmacyListEmail,
      @NonNull TextView choosePharmacyListFax, @NonNull TextView choosePharmacyListHoursSummary,
      @NonNull TextView choosePharmacyListIndex, @NonNull TextView choosePharmacyListName,
      @NonNull TextView choosePharmacyListPhone,
      @NonNull LinearLayout choosePharmacyListSelectedLayout,
      @NonNull TextView choosePharmacyListType, @NonNull LinearLayout pharmacyListItem) {
    this.rootView = rootView;
    this.choosePharmacyAddressSelectedCheck = choosePharmacyAddressSelectedCheck;
    this.choosePharmacyListAddress = choosePharmacyListAddress;
    this.choosePharmacyListCityStateZip = choosePharmacyListCityStateZip;
    this.choosePharmacyListDistance = choosePharmacyListDistance;
    this.choosePharmacyListEmail = choosePharmacyListEmail;
    this.choosePharmacyListFax = choosePharmacyListFax;
    this.choosePharmacyListHoursSummary = choosePharmacyListHoursSummary;
    this.choosePharmacyListIndex = choosePharmacyListIndex;
    this.choosePharmacyListName = choosePharmacyListName;
    this.choosePharmacyListPhone = choosePharmacyListPhone;
    this.choosePharmacyListSelectedLayout = choosePharmacyListSelectedLayout;
    this.choosePharmacyListType = choosePharmacyListType;
    this.pharmacyListItem = pharmacyListItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoosePharmacyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not apply the row's own layout_ attributes; the row gets
    // layout params only when it is later added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoosePharmacyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while telling the inflater not to attach lets the row's layout_
    // attributes be resolved against that parent without adding the row. Adding it through
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.choose_pharmacy_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoosePharmacyListItemBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing id is reported.
    int id;
    // With twelve lookups, the first null wins. For example, if choose_pharmacy_list_email,
    // choose_pharmacy_list_fax and choose_pharmacy_list_phone were all missing, the message would
    // name only choose_pharmacy_list_email, which is checked fifth.
    missingId: {
      id = R.id.choose_pharmacy_address_selected_check;
      ImageView choosePharmacyAddressSelectedCheck = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacyAddressSelectedCheck == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_list_address;
      TextView choosePharmacyListAddress = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacyListAddress == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_list_cityStateZip;
      TextView choosePharmacyListCityStateZip = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacyListCityStateZip == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_list_distance;
      TextView choosePharmacyListDistance = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacyListDistance == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_list_email;
      TextView choosePharmacyListEmail = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacyListEmail == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_list_fax;
      TextView choosePharmacyListFax = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacyListFax == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_list_hours_summary;
      TextView choosePharmacyListHoursSummary = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacyListHoursSummary == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_list_index;
      TextView choosePharmacyListIndex = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacyListIndex == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_list_name;
      TextView choosePharmacyListName = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacyListName == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_list_phone;
      TextView choosePharmacyListPhone = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacyListPhone == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_list_selected_layout;
      LinearLayout choosePharmacyListSelectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacyListSelectedLayout == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_list_type;
      TextView choosePharmacyListType = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacyListType == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The cast throws ClassCastException if the
      // row root is not a LinearLayout, and the constructor call below casts the same object again
      // for rootView.
      LinearLayout pharmacyListItem = (LinearLayout) rootView;

      return new ChoosePharmacyListItemBinding((LinearLayout) rootView,
          choosePharmacyAddressSelectedCheck, choosePharmacyListAddress,
          choosePharmacyListCityStateZip, choosePharmacyListDistance, choosePharmacyListEmail,
          choosePharmacyListFax, choosePharmacyListHoursSummary, choosePharmacyListIndex,
          choosePharmacyListName, choosePharmacyListPhone, choosePharmacyListSelectedLayout,
          choosePharmacyListType, pharmacyListItem);
    }
    // id still holds the last value assigned before the break, which is the first missing view in
    // lookup order. The message is "Missing required view with ID: " followed by that view's full
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
