/*
 * Binds choose_pharmacy_list, a RelativeLayout holding a ListView, an empty-list TextView and a
 * button. bind finds the three children in order and throws, naming the first one missing; the
 * inflate overloads delegate to it after optional attachment. The binding only exposes these
 * views, so how the list and the empty-list text interact is decided by callers.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ChoosePharmacyListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Kept as a separate field; bind does not link it to the ListView as that list's empty view.
   */
  @NonNull
  public final TextView choosePharmacyEmptyList;

  @NonNull
  public final Button choosePharmacyListBtn;

  @NonNull
  public final ListView choosePharmacyListView;

  private ChoosePharmacyListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView choosePharmacyEmptyList, @NonNull Button choosePharmacyListBtn,
      @NonNull ListView choosePharmacyListView) {
    this.rootView = rootView;
    this.choosePharmacyEmptyList = choosePharmacyEmptyList;
    this.choosePharmacyListBtn = choosePharmacyListBtn;
    this.choosePharmacyListView = choosePharmacyListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoosePharmacyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoosePharmacyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only. The binding adds the root itself when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.choose_pharmacy_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoosePharmacyListBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing id is reported.
    int id;
    // The order here decides which id is reported. For example, if choose_pharmacy_empty_list and
    // choose_pharmacy_list_view were both absent, the message would name
    // choose_pharmacy_empty_list.
    missingId: {
      id = R.id.choose_pharmacy_empty_list;
      TextView choosePharmacyEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacyEmptyList == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_list_btn;
      Button choosePharmacyListBtn = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacyListBtn == null) {
        break missingId;
      }

      id = R.id.choose_pharmacy_list_view;
      ListView choosePharmacyListView = ViewBindings.findChildViewById(rootView, id);
      if (choosePharmacyListView == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all three children resolve, so a wrong root type
      // surfaces as ClassCastException rather than as the missing-view message.
      return new ChoosePharmacyListBinding((RelativeLayout) rootView, choosePharmacyEmptyList,
          choosePharmacyListBtn, choosePharmacyListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
