/*
 * Binds the suppress-charge screen's views (a button and two text views under a ScrollView root)
 * to final fields. inflate builds the layout and passes its root to bind. bind looks up each view
 * by ID in order and throws a NullPointerException naming the first one missing. The private
 * constructor runs only after all three are found.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class HealthPlanSuppressChargeFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ScrollView; bind casts the passed root to this type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView suppressChargeBody;

  @NonNull
  public final TextView suppressChargeHeader;

  private HealthPlanSuppressChargeFragmentBinding(@NonNull ScrollView rootView,
      @NonNull Button btnOk, @NonNull TextView suppressChargeBody,
      @NonNull TextView suppressChargeHeader) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.suppressChargeBody = suppressChargeBody;
    this.suppressChargeHeader = suppressChargeHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HealthPlanSuppressChargeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthPlanSuppressChargeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; attaching happens separately, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.health_plan_suppress_charge_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ScrollView or the cast below throws ClassCastException; a missing child
   * view ends in the NullPointerException below instead.
   */
  @NonNull
  public static HealthPlanSuppressChargeFragmentBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still naming that view, skipping the
    // return.
    missingId: {
      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.suppressChargeBody;
      TextView suppressChargeBody = ViewBindings.findChildViewById(rootView, id);
      if (suppressChargeBody == null) {
        break missingId;
      }

      id = R.id.suppressChargeHeader;
      TextView suppressChargeHeader = ViewBindings.findChildViewById(rootView, id);
      if (suppressChargeHeader == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded.
      return new HealthPlanSuppressChargeFragmentBinding((ScrollView) rootView, btnOk,
          suppressChargeBody, suppressChargeHeader);
    }
    // The numeric ID is turned into its resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
