/*
 * Gives typed access to a vitals entry form in the layout_vitals layout. The form has a header, a
 * blood-pressure group with systolic and diastolic entries, a temperature entry, and height and
 * weight each split into major and minor entries. Every one of these seven entries pairs an
 * EditText with a units TextView. The inflate overloads build the view tree and pass it to bind,
 * which resolves 29 children by id in a fixed order and uses the root itself as vitalsLayout. If
 * any lookup fails, the exception names the first id not found, so all 30 public fields are set
 * whenever a binding exists.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class LayoutVitalsBinding implements ViewBinding {
  /**
   * The same instance as vitalsLayout, since both come from the one view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Height has two entry groups, major and minor, each with its own container, EditText and units
   * TextView; weight mirrors this with the weight*InfoLayout fields.
   */
  @NonNull
  public final LinearLayout heightMajorInfoLayout;

  @NonNull
  public final LinearLayout heightMinorInfoLayout;

  /**
   * Container for the temperature entry, kept in a separate field from vitalsTemperatureText and
   * vitalsTemperatureUnits, which are looked up on their own.
   */
  @NonNull
  public final LinearLayout temperatureInfoLayout;

  @NonNull
  public final TextView vitalsBloodPressureLabel;

  /**
   * Container LinearLayout for the diastolic entry. Acting on it affects the whole diastolic
   * group, while vitalsDiastolicText addresses only the input; vitalsSystolic plays the same role
   * for systolic.
   */
  @NonNull
  public final LinearLayout vitalsDiastolic;

  @NonNull
  public final EditText vitalsDiastolicText;

  /**
   * Typed as plain View, unlike the TextView labels, so text methods need a cast; the systolic and
   * temperature text labels are typed the same way.
   */
  @NonNull
  public final View vitalsDiastolicTextLabel;

  @NonNull
  public final TextView vitalsDiastolicUnits;

  @NonNull
  public final TextView vitalsHeaderText;

  @NonNull
  public final TextView vitalsHeightLabel;

  @NonNull
  public final EditText vitalsHeightMajorText;

  @NonNull
  public final TextView vitalsHeightMajorUnits;

  @NonNull
  public final EditText vitalsHeightMinorText;

  @NonNull
  public final TextView vitalsHeightMinorUnits;

  /**
   * Not looked up by id: bind assigns the root itself here, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout vitalsLayout;

  @NonNull
  public final LinearLayout vitalsSystolic;

  @NonNull
  public final EditText vitalsSystolicText;

  @NonNull
  public final View vitalsSystolicTextLabel;

  @NonNull
  public final TextView vitalsSystolicUnits;

  @NonNull
  public final TextView vitalsTemperatureLabel;

  @NonNull
  public final EditText vitalsTemperatureText;

  @NonNull
  public final View vitalsTemperatureTextLabel;

  @NonNull
  public final TextView vitalsTemperatureUnits;

  @NonNull
  public final TextView vitalsWeightLabel;

  @NonNull
  public final EditText vitalsWeightMajorText;

  @NonNull
  public final TextView vitalsWeightMajorUnits;

  @NonNull
  public final EditText vitalsWeightMinorText;

  @NonNull
  public final TextView vitalsWeightMinorUnits;

  @NonNull
  public final LinearLayout weightMajorInfoLayout;

  @NonNull
  public final LinearLayout weightMinorInfoLayout;

  /**
   * Takes 31 views: the root plus one for each public field, in field declaration order. Many
   * neighbouring parameters share a type, so arguments in the wrong order would still compile but
   * wire fields to the wrong views.
   */
  private LayoutVitalsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout heightMajorInfoLayout, @NonNull LinearLayout heightMinorInfoLayout,
      @NonNull LinearLayout temperatureInfoLayout, @NonNull TextView vitalsBloodPressureLabel,
      @NonNull LinearLayout vitalsDiastolic, @NonNull EditText vitalsDiastolicText,
      @NonNull View vitalsDiastolicTextLabel, @NonNull TextView vitalsDiastolicUnits,
      @NonNull TextView vitalsHeaderText, @NonNull TextView vitalsHeightLabel,
      @NonNull EditText vitalsHeightMajorText, @NonNull TextView vitalsHeightMajorUnits,
      @NonNull EditText vitalsHeightMinorText, @NonNull TextView vitalsHeightMinorUnits,
      @NonNull LinearLayout vitalsLayout, @NonNull LinearLayout vitalsSystolic,
      @NonNull EditText vitalsSystolicText, @NonNull View vitalsSystolicTextLabel,
      @NonNull TextView vitalsSystolicUnits, @NonNull TextView vitalsTemperatureLabel,
      @NonNull EditText vitalsTemperatureText, @NonNull View vitalsTemperatureTextLabel,
      @NonNull TextView vitalsTemperatureUnits, @NonNull TextView vitalsWeightLabel,
      @NonNull EditText vitalsWeightMajorText, @NonNull TextView vitalsWeightMajorUnits,
      @NonNull EditText vitalsWeightMinorText, @NonNull TextView vitalsWeightMinorUnits,
      @NonNull LinearLayout weightMajorInfoLayout, @NonNull LinearLayout weightMinorInfoLayout) {
    this.rootView = rootView;
    this.heightMajorInfoLayout = heightMajorInfoLayout;
    this.heightMinorInfoLayout = heightMinorInfoLayout;
    this.temperatureInfoLayout = temperatureInfoLayout;
    this.vitalsBloodPressureLabel = vitalsBloodPressureLabel;
    this.vitalsDiastolic = vitalsDiastolic;
    this.vitalsDiastolicText = vitalsDiastolicText;
    this.vitalsDiastolicTextLabel = vitalsDiastolicTextLabel;
    this.vitalsDiastolicUnits = vitalsDiastolicUnits;
    this.vitalsHeaderText = vitalsHeaderText;
    this.vitalsHeightLabel = vitalsHeightLabel;
    this.vitalsHeightMajorText = vitalsHeightMajorText;
    this.vitalsHeightMajorUnits = vitalsHeightMajorUnits;
    this.vitalsHeightMinorText = vitalsHeightMinorText;
    this.vitalsHeightMinorUnits = vitalsHeightMinorUnits;
    this.vitalsLayout = vitalsLayout;
    this.vitalsSystolic = vitalsSystolic;
    this.vitalsSystolicText = vitalsSystolicText;
    this.vitalsSystolicTextLabel = vitalsSystolicTextLabel;
    this.vitalsSystolicUnits = vitalsSystolicUnits;
    this.vitalsTemperatureLabel = vitalsTemperatureLabel;
    this.vitalsTemperatureText = vitalsTemperatureText;
    this.vitalsTemperatureTextLabel = vitalsTemperatureTextLabel;
    this.vitalsTemperatureUnits = vitalsTemperatureUnits;
    this.vitalsWeightLabel = vitalsWeightLabel;
    this.vitalsWeightMajorText = vitalsWeightMajorText;
    this.vitalsWeightMajorUnits = vitalsWeightMajorUnits;
    this.vitalsWeightMinorText = vitalsWeightMinorText;
    this.vitalsWeightMinorUnits = vitalsWeightMinorUnits;
    this.weightMajorInfoLayout = weightMajorInfoLayout;
    this.weightMinorInfoLayout = weightMinorInfoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that vitalsLayout refers to.
    return rootView;
  }

  @NonNull
  public static LayoutVitalsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and its XML layout parameters
    // are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVitalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate LayoutParams, and attachment happens below via addView.
    // A true attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_vitals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVitalsBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block and its id is reported.
    int id;
    missingId: {
      // The lookup order matches the constructor parameter order, and it decides which id is
      // reported when several are absent.
      id = R.id.height_major_info_layout;
      LinearLayout heightMajorInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (heightMajorInfoLayout == null) {
        break missingId;
      }

      id = R.id.height_minor_info_layout;
      LinearLayout heightMinorInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (heightMinorInfoLayout == null) {
        break missingId;
      }

      id = R.id.temperature_info_layout;
      LinearLayout temperatureInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (temperatureInfoLayout == null) {
        break missingId;
      }

      id = R.id.vitals_blood_pressure_label;
      TextView vitalsBloodPressureLabel = ViewBindings.findChildViewById(rootView, id);
      if (vitalsBloodPressureLabel == null) {
        break missingId;
      }

      id = R.id.vitals_diastolic;
      LinearLayout vitalsDiastolic = ViewBindings.findChildViewById(rootView, id);
      if (vitalsDiastolic == null) {
        break missingId;
      }

      // findChildViewById searches the whole subtree beneath the root, not only its direct
      // children, so this EditText is found even though it may sit inside the vitalsDiastolic
      // container.
      id = R.id.vitals_diastolic_text;
      EditText vitalsDiastolicText = ViewBindings.findChildViewById(rootView, id);
      if (vitalsDiastolicText == null) {
        break missingId;
      }

      id = R.id.vitals_diastolic_text_label;
      View vitalsDiastolicTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (vitalsDiastolicTextLabel == null) {
        break missingId;
      }

      id = R.id.vitals_diastolic_units;
      TextView vitalsDiastolicUnits = ViewBindings.findChildViewById(rootView, id);
      if (vitalsDiastolicUnits == null) {
        break missingId;
      }

      id = R.id.vitals_header_text;
      TextView vitalsHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (vitalsHeaderText == null) {
        break missingId;
      }

      id = R.id.vitals_height_label;
      TextView vitalsHeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (vitalsHeightLabel == null) {
        break missingId;
      }

      id = R.id.vitals_height_major_text;
      EditText vitalsHeightMajorText = ViewBindings.findChildViewById(rootView, id);
      if (vitalsHeightMajorText == null) {
        break missingId;
      }

      id = R.id.vitals_height_major_units;
      TextView vitalsHeightMajorUnits = ViewBindings.findChildViewById(rootView, id);
      if (vitalsHeightMajorUnits == null) {
        break missingId;
      }

      id = R.id.vitals_height_minor_text;
      EditText vitalsHeightMinorText = ViewBindings.findChildViewById(rootView, id);
      if (vitalsHeightMinorText == null) {
        break missingId;
      }

      id = R.id.vitals_height_minor_units;
      TextView vitalsHeightMinorUnits = ViewBindings.findChildViewById(rootView, id);
      if (vitalsHeightMinorUnits == null) {
        break missingId;
      }

      // No lookup is done here, because findChildViewById searches only below the root and could
      // never match the root's own id. id is not updated, so if the root is not a LinearLayout
      // this cast throws ClassCastException before any later lookup runs. Any missing view among
      // the fourteen checked earlier is still reported first.
      LinearLayout vitalsLayout = (LinearLayout) rootView;

      // Every lookup from here on runs only after the root cast above has succeeded.
      id = R.id.vitals_systolic;
      LinearLayout vitalsSystolic = ViewBindings.findChildViewById(rootView, id);
      if (vitalsSystolic == null) {
        break missingId;
      }

      id = R.id.vitals_systolic_text;
      EditText vitalsSystolicText = ViewBindings.findChildViewById(rootView, id);
      if (vitalsSystolicText == null) {
        break missingId;
      }

      id = R.id.vitals_systolic_text_label;
      View vitalsSystolicTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (vitalsSystolicTextLabel == null) {
        break missingId;
      }

      id = R.id.vitals_systolic_units;
      TextView vitalsSystolicUnits = ViewBindings.findChildViewById(rootView, id);
      if (vitalsSystolicUnits == null) {
        break missingId;
      }

      id = R.id.vitals_temperature_label;
      TextView vitalsTemperatureLabel = ViewBindings.findChildViewById(rootView, id);
      if (vitalsTemperatureLabel == null) {
        break missingId;
      }

      id = R.id.vitals_temperature_text;
      EditText vitalsTemperatureText = ViewBindings.findChildViewById(rootView, id);
      if (vitalsTemperatureText == null) {
        break missingId;
      }

      id = R.id.vitals_temperature_text_label;
      View vitalsTemperatureTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (vitalsTemperatureTextLabel == null) {
        break missingId;
      }

      id = R.id.vitals_temperature_units;
      TextView vitalsTemperatureUnits = ViewBindings.findChildViewById(rootView, id);
      if (vitalsTemperatureUnits == null) {
        break missingId;
      }

      id = R.id.vitals_weight_label;
      TextView vitalsWeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (vitalsWeightLabel == null) {
        break missingId;
      }

      id = R.id.vitals_weight_major_text;
      EditText vitalsWeightMajorText = ViewBindings.findChildViewById(rootView, id);
      if (vitalsWeightMajorText == null) {
        break missingId;
      }

      id = R.id.vitals_weight_major_units;
      TextView vitalsWeightMajorUnits = ViewBindings.findChildViewById(rootView, id);
      if (vitalsWeightMajorUnits == null) {
        break missingId;
      }

      id = R.id.vitals_weight_minor_text;
      EditText vitalsWeightMinorText = ViewBindings.findChildViewById(rootView, id);
      if (vitalsWeightMinorText == null) {
        break missingId;
      }

      id = R.id.vitals_weight_minor_units;
      TextView vitalsWeightMinorUnits = ViewBindings.findChildViewById(rootView, id);
      if (vitalsWeightMinorUnits == null) {
        break missingId;
      }

      id = R.id.weight_major_info_layout;
      LinearLayout weightMajorInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (weightMajorInfoLayout == null) {
        break missingId;
      }

      id = R.id.weight_minor_info_layout;
      LinearLayout weightMinorInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (weightMinorInfoLayout == null) {
        break missingId;
      }

      // This second cast of the root cannot fail here, because the same object already passed the
      // cast at vitalsLayout.
      return new LayoutVitalsBinding((LinearLayout) rootView, heightMajorInfoLayout,
          heightMinorInfoLayout, temperatureInfoLayout, vitalsBloodPressureLabel, vitalsDiastolic,
          vitalsDiastolicText, vitalsDiastolicTextLabel, vitalsDiastolicUnits, vitalsHeaderText,
          vitalsHeightLabel, vitalsHeightMajorText, vitalsHeightMajorUnits, vitalsHeightMinorText,
          vitalsHeightMinorUnits, vitalsLayout, vitalsSystolic, vitalsSystolicText,
          vitalsSystolicTextLabel, vitalsSystolicUnits, vitalsTemperatureLabel,
          vitalsTemperatureText, vitalsTemperatureTextLabel, vitalsTemperatureUnits,
          vitalsWeightLabel, vitalsWeightMajorText, vitalsWeightMajorUnits, vitalsWeightMinorText,
          vitalsWeightMinorUnits, weightMajorInfoLayout, weightMinorInfoLayout);
    }
    // If vitals_weight_minor_units and weight_minor_info_layout are both absent, the break occurs
    // at the first, so only vitals_weight_minor_units is named. Once it is restored, the next bind
    // names weight_minor_info_layout.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so inflate and other callers need not declare it; it
    // propagates out of both inflate overloads unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
