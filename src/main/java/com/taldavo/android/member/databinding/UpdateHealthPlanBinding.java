/*
 * Gives typed access to the views of the update_health_plan layout. bind finds four required
 * descendants by id and throws with the name of the first one that is absent. It builds a binding
 * whose root is a ScrollView, and it fills tellUsAboutYourselfScrollview with that same root
 * rather than finding it by search.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

/**
 * Only bind creates instances, since the constructor is private.
 */
public final class UpdateHealthPlanBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FrameLayout healthPlanFragment;

  @NonNull
  public final TextView requiredFieldText;

  /**
   * Refers to the same ScrollView that getRoot() returns.
   */
  @NonNull
  public final ScrollView tellUsAboutYourselfScrollview;

  @NonNull
  public final Button updateHealthPlanBtnDone;

  @NonNull
  public final LinearLayout updateHealthPlanForm;

  private UpdateHealthPlanBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout healthPlanFragment, @NonNull TextView requiredFieldText,
      @NonNull ScrollView tellUsAboutYourselfScrollview, @NonNull Button updateHealthPlanBtnDone,
      @NonNull LinearLayout updateHealthPlanForm) {
    this.rootView = rootView;
    this.healthPlanFragment = healthPlanFragment;
    this.requiredFieldText = requiredFieldText;
    this.tellUsAboutYourselfScrollview = tellUsAboutYourselfScrollview;
    this.updateHealthPlanBtnDone = updateHealthPlanBtnDone;
    this.updateHealthPlanForm = updateHealthPlanForm;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateHealthPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, and parent only guides the layout parameters; with attachToParent
   * true, parent must be non-null because addView is then called on it.
   */
  @NonNull
  public static UpdateHealthPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.update_health_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView, or the casts below throw ClassCastException.
   */
  @NonNull
  public static UpdateHealthPlanBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below with its id.
    int id;
    // Each lookup first stores its id, so a break leaves id naming the missing view.
    missingId: {
      id = R.id.health_plan_fragment;
      FrameLayout healthPlanFragment = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanFragment == null) {
        break missingId;
      }

      id = R.id.required_field_text;
      TextView requiredFieldText = ViewBindings.findChildViewById(rootView, id);
      if (requiredFieldText == null) {
        break missingId;
      }

      // The root fills this field with no lookup, so id is left at required_field_text, but
      // nothing can break at this step, so that value is never reported.
      ScrollView tellUsAboutYourselfScrollview = (ScrollView) rootView;

      // If this button is missing, the error names update_health_plan_btnDone, because id is
      // overwritten just before the search.
      id = R.id.update_health_plan_btnDone;
      Button updateHealthPlanBtnDone = ViewBindings.findChildViewById(rootView, id);
      if (updateHealthPlanBtnDone == null) {
        break missingId;
      }

      id = R.id.update_health_plan_form;
      LinearLayout updateHealthPlanForm = ViewBindings.findChildViewById(rootView, id);
      if (updateHealthPlanForm == null) {
        break missingId;
      }

      return new UpdateHealthPlanBinding((ScrollView) rootView, healthPlanFragment,
          requiredFieldText, tellUsAboutYourselfScrollview, updateHealthPlanBtnDone,
          updateHealthPlanForm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
