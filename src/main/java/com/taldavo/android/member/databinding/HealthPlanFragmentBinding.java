/*
 * Gives the health plan form's views to fragment code as final fields, so no caller repeats an ID
 * lookup. Callers get an instance from inflate, which builds the layout and hands its root to
 * bind, or by calling bind on a view that is already inflated. bind resolves each required ID in a
 * fixed order and stops at the first one that is absent, throwing a NullPointerException that
 * names it. Only when every view is found does bind call the private constructor, which just
 * stores them. The root LinearLayout is reachable both through getRoot and as healthPlanLayout.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

/**
 * Every field is final and set once in the constructor, so a binding never changes which views it
 * points at after bind returns.
 */
public final class HealthPlanFragmentBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot; bind stores the same object in healthPlanLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView healthPlanInsuranceInfoImg;

  /**
   * Not looked up by ID: bind casts the root view itself into this field, so it always equals
   * rootView.
   */
  @NonNull
  public final LinearLayout healthPlanLayout;

  @NonNull
  public final EditText healthPlanPrimarySubscriberDob;

  /**
   * Labels typed as plain View accept any widget class. Typed fields such as the EditText and
   * TextView ones must match what the layout declares at that ID, or the assignment in bind fails
   * with ClassCastException.
   */
  @NonNull
  public final View healthPlanPrimarySubscriberDobLabel;

  @NonNull
  public final EditText healthPlanPrimarySubscriberFirstName;

  @NonNull
  public final View healthPlanPrimarySubscriberFirstNameLabel;

  @NonNull
  public final TextView healthPlanPrimarySubscriberInfoLabel;

  @NonNull
  public final TextView healthPlanPrimarySubscriberLabel;

  @NonNull
  public final EditText healthPlanPrimarySubscriberLastName;

  @NonNull
  public final View healthPlanPrimarySubscriberLastNameLabel;

  @NonNull
  public final RadioButton healthPlanPrimarySubscriberNoButton;

  @NonNull
  public final View healthPlanPrimarySubscriberNoButtonLabel;

  @NonNull
  public final RadioGroup healthPlanPrimarySubscriberRadioGroup;

  @NonNull
  public final Spinner healthPlanPrimarySubscriberRelationshipViewFilter;

  @NonNull
  public final View healthPlanPrimarySubscriberRelationshipViewFilterLabel;

  @NonNull
  public final RadioButton healthPlanPrimarySubscriberYesButton;

  @NonNull
  public final View healthPlanPrimarySubscriberYesButtonLabel;

  @NonNull
  public final LinearLayout healthPlanRelationshipForm;

  @NonNull
  public final TextView healthPlanRelationshipInfoLabel;

  @NonNull
  public final EditText healthPlanSubscriberId;

  @NonNull
  public final View healthPlanSubscriberIdLabel;

  @NonNull
  public final LinearLayout healthPlanSubscriberIdSection;

  @NonNull
  public final EditText healthPlanSuffix;

  @NonNull
  public final View healthPlanSuffixLabel;

  @NonNull
  public final Spinner healthPlanViewFilter;

  @NonNull
  public final View healthPlanViewFilterLabel;

  @NonNull
  public final ImageView healthPlanViewInfoIcon;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the constructor itself checks nothing.
   */
  private HealthPlanFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView healthPlanInsuranceInfoImg, @NonNull LinearLayout healthPlanLayout,
      @NonNull EditText healthPlanPrimarySubscriberDob, @NonNull View healthPlanPrimarySubscriberDobLabel,
      @NonNull EditText healthPlanPrimarySubscriberFirstName,
      @NonNull View healthPlanPrimarySubscriberFirstNameLabel,
      @NonNull TextView healthPlanPrimarySubscriberInfoLabel,
      @NonNull TextView healthPlanPrimarySubscriberLabel,
      @NonNull EditText healthPlanPrimarySubscriberLastName,
      @NonNull View healthPlanPrimarySubscriberLastNameLabel,
      @NonNull RadioButton healthPlanPrimarySubscriberNoButton,
      @NonNull View healthPlanPrimarySubscriberNoButtonLabel,
      @NonNull RadioGroup healthPlanPrimarySubscriberRadioGroup,
      @NonNull Spinner healthPlanPrimarySubscriberRelationshipViewFilter,
      @NonNull View healthPlanPrimarySubscriberRelationshipViewFilterLabel,
      @NonNull RadioButton healthPlanPrimarySubscriberYesButton,
      @NonNull View healthPlanPrimarySubscriberYesButtonLabel,
      @NonNull LinearLayout healthPlanRelationshipForm, @NonNull TextView healthPlanRelationshipInfoLabel,
      @NonNull EditText healthPlanSubscriberId, @NonNull View healthPlanSubscriberIdLabel,
      @NonNull LinearLayout healthPlanSubscriberIdSection, @NonNull EditText healthPlanSuffix,
      @NonNull View healthPlanSuffixLabel, @NonNull Spinner healthPlanViewFilter,
      @NonNull View healthPlanViewFilterLabel, @NonNull ImageView healthPlanViewInfoIcon) {
    // Assignments follow parameter order. When adding a view, keep this list, the field list and
    // the constructor call in bind aligned. Neighbouring parameters of the same type, such as two
    // Views, can be swapped without any compile error.
    this.rootView = rootView;
    this.healthPlanInsuranceInfoImg = healthPlanInsuranceInfoImg;
    this.healthPlanLayout = healthPlanLayout;
    this.healthPlanPrimarySubscriberDob = healthPlanPrimarySubscriberDob;
    this.healthPlanPrimarySubscriberDobLabel = healthPlanPrimarySubscriberDobLabel;
    this.healthPlanPrimarySubscriberFirstName = healthPlanPrimarySubscriberFirstName;
    this.healthPlanPrimarySubscriberFirstNameLabel = healthPlanPrimarySubscriberFirstNameLabel;
    this.healthPlanPrimarySubscriberInfoLabel = healthPlanPrimarySubscriberInfoLabel;
    this.healthPlanPrimarySubscriberLabel = healthPlanPrimarySubscriberLabel;
    this.healthPlanPrimarySubscriberLastName = healthPlanPrimarySubscriberLastName;
    this.healthPlanPrimarySubscriberLastNameLabel = healthPlanPrimarySubscriberLastNameLabel;
    this.healthPlanPrimarySubscriberNoButton = healthPlanPrimarySubscriberNoButton;
    this.healthPlanPrimarySubscriberNoButtonLabel = healthPlanPrimarySubscriberNoButtonLabel;
    this.healthPlanPrimarySubscriberRadioGroup = healthPlanPrimarySubscriberRadioGroup;
    this.healthPlanPrimarySubscriberRelationshipViewFilter = healthPlanPrimarySubscriberRelationshipViewFilter;
    this.healthPlanPrimarySubscriberRelationshipViewFilterLabel = healthPlanPrimarySubscriberRelationshipViewFilterLabel;
    this.healthPlanPrimarySubscriberYesButton = healthPlanPrimarySubscriberYesButton;
    this.healthPlanPrimarySubscriberYesButtonLabel = healthPlanPrimarySubscriberYesButtonLabel;
    this.healthPlanRelationshipForm = healthPlanRelationshipForm;
    this.healthPlanRelationshipInfoLabel = healthPlanRelationshipInfoLabel;
    this.healthPlanSubscriberId = healthPlanSubscriberId;
    this.healthPlanSubscriberIdLabel = healthPlanSubscriberIdLabel;
    this.healthPlanSubscriberIdSection = healthPlanSubscriberIdSection;
    this.healthPlanSuffix = healthPlanSuffix;
    this.healthPlanSuffixLabel = healthPlanSuffixLabel;
    this.healthPlanViewFilter = healthPlanViewFilter;
    this.healthPlanViewFilterLabel = healthPlanViewFilterLabel;
    this.healthPlanViewInfoIcon = healthPlanViewInfoIcon;
  }

  /**
   * Returns the LinearLayout root, typed more narrowly than the View that ViewBinding declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the layout root gets no LayoutParams from a container and is not
   * attached; the caller must add getRoot to a parent itself.
   */
  @NonNull
  public static HealthPlanFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent the addView
   * call below throws NullPointerException.
   */
  @NonNull
  public static HealthPlanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater returns the layout's own root rather than parent.
    // parent, when given, is still used to build matching LayoutParams.
    View root = inflater.inflate(R.layout.health_plan_fragment, parent, false);
    // Attaching here, after inflation, keeps root pointing at the new layout root, which bind
    // needs in order to cast it to LinearLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs the same lookups whether or not the view was attached.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds all the required IDs. The root must be a LinearLayout, or
   * the casts below throw ClassCastException.
   */
  @NonNull
  public static HealthPlanFragmentBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup leaves this block through break and skips the return. Control then
    // reaches the error path below with id set to the missing view's ID.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. If both this image and the
      // date of birth field were absent, only the image would be reported.
      id = R.id.health_plan_insurance_info_img;
      ImageView healthPlanInsuranceInfoImg = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanInsuranceInfoImg == null) {
        break missingId;
      }

      // The root is used as is rather than found by ID, and id is not changed for it. A root of
      // the wrong type therefore surfaces as ClassCastException, not as the missing-view message.
      LinearLayout healthPlanLayout = (LinearLayout) rootView;

      id = R.id.health_plan_primary_subscriber_dob;
      EditText healthPlanPrimarySubscriberDob = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanPrimarySubscriberDob == null) {
        break missingId;
      }

      id = R.id.health_plan_primary_subscriber_dob_label;
      View healthPlanPrimarySubscriberDobLabel = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanPrimarySubscriberDobLabel == null) {
        break missingId;
      }

      id = R.id.health_plan_primary_subscriber_first_name;
      EditText healthPlanPrimarySubscriberFirstName = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanPrimarySubscriberFirstName == null) {
        break missingId;
      }

      id = R.id.health_plan_primary_subscriber_first_name_label;
      View healthPlanPrimarySubscriberFirstNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanPrimarySubscriberFirstNameLabel == null) {
        break missingId;
      }

      id = R.id.health_plan_primary_subscriber_info_label;
      TextView healthPlanPrimarySubscriberInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanPrimarySubscriberInfoLabel == null) {
        break missingId;
      }

      id = R.id.health_plan_primary_subscriber_label;
      TextView healthPlanPrimarySubscriberLabel = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanPrimarySubscriberLabel == null) {
        break missingId;
      }

      id = R.id.health_plan_primary_subscriber_last_name;
      EditText healthPlanPrimarySubscriberLastName = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanPrimarySubscriberLastName == null) {
        break missingId;
      }

      id = R.id.health_plan_primary_subscriber_last_name_label;
      View healthPlanPrimarySubscriberLastNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanPrimarySubscriberLastNameLabel == null) {
        break missingId;
      }

      // The ID keeps its mixed casing, health_plan_primarySubscriber_noButton, while the field is
      // flattened to healthPlanPrimarySubscriberNoButton; search by the ID form when editing the
      // layout.
      id = R.id.health_plan_primarySubscriber_noButton;
      RadioButton healthPlanPrimarySubscriberNoButton = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanPrimarySubscriberNoButton == null) {
        break missingId;
      }

      id = R.id.health_plan_primarySubscriber_noButton_label;
      View healthPlanPrimarySubscriberNoButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanPrimarySubscriberNoButtonLabel == null) {
        break missingId;
      }

      id = R.id.health_plan_primarySubscriberRadioGroup;
      RadioGroup healthPlanPrimarySubscriberRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanPrimarySubscriberRadioGroup == null) {
        break missingId;
      }

      id = R.id.health_plan_primary_subscriber_relationship_view_filter;
      Spinner healthPlanPrimarySubscriberRelationshipViewFilter = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanPrimarySubscriberRelationshipViewFilter == null) {
        break missingId;
      }

      id = R.id.health_plan_primary_subscriber_relationship_view_filter_label;
      View healthPlanPrimarySubscriberRelationshipViewFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanPrimarySubscriberRelationshipViewFilterLabel == null) {
        break missingId;
      }

      id = R.id.health_plan_primarySubscriber_yesButton;
      RadioButton healthPlanPrimarySubscriberYesButton = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanPrimarySubscriberYesButton == null) {
        break missingId;
      }

      id = R.id.health_plan_primarySubscriber_yesButton_label;
      View healthPlanPrimarySubscriberYesButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanPrimarySubscriberYesButtonLabel == null) {
        break missingId;
      }

      // Container layouts such as this form and the subscriber ID section are required just like
      // leaf views, so removing one from the layout makes every bind call fail.
      id = R.id.health_plan_relationship_form;
      LinearLayout healthPlanRelationshipForm = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanRelationshipForm == null) {
        break missingId;
      }

      id = R.id.health_plan_relationship_info_label;
      TextView healthPlanRelationshipInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanRelationshipInfoLabel == null) {
        break missingId;
      }

      id = R.id.health_plan_subscriber_id;
      EditText healthPlanSubscriberId = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanSubscriberId == null) {
        break missingId;
      }

      id = R.id.health_plan_subscriber_id_label;
      View healthPlanSubscriberIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanSubscriberIdLabel == null) {
        break missingId;
      }

      id = R.id.health_plan_subscriber_id_section;
      LinearLayout healthPlanSubscriberIdSection = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanSubscriberIdSection == null) {
        break missingId;
      }

      id = R.id.health_plan_suffix;
      EditText healthPlanSuffix = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanSuffix == null) {
        break missingId;
      }

      id = R.id.health_plan_suffix_label;
      View healthPlanSuffixLabel = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanSuffixLabel == null) {
        break missingId;
      }

      id = R.id.health_plan_view_filter;
      Spinner healthPlanViewFilter = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanViewFilter == null) {
        break missingId;
      }

      id = R.id.health_plan_view_filter_label;
      View healthPlanViewFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanViewFilterLabel == null) {
        break missingId;
      }

      // This is the last lookup; the binding is built only after it succeeds.
      id = R.id.health_plan_view_info_icon;
      ImageView healthPlanViewInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanViewInfoIcon == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block. rootView is cast again for the
      // constructor, so the root field and healthPlanLayout hold one object.
      return new HealthPlanFragmentBinding((LinearLayout) rootView, healthPlanInsuranceInfoImg,
          healthPlanLayout, healthPlanPrimarySubscriberDob, healthPlanPrimarySubscriberDobLabel,
          healthPlanPrimarySubscriberFirstName, healthPlanPrimarySubscriberFirstNameLabel,
          healthPlanPrimarySubscriberInfoLabel, healthPlanPrimarySubscriberLabel,
          healthPlanPrimarySubscriberLastName, healthPlanPrimarySubscriberLastNameLabel,
          healthPlanPrimarySubscriberNoButton, healthPlanPrimarySubscriberNoButtonLabel,
          healthPlanPrimarySubscriberRadioGroup, healthPlanPrimarySubscriberRelationshipViewFilter,
          healthPlanPrimarySubscriberRelationshipViewFilterLabel, healthPlanPrimarySubscriberYesButton,
          healthPlanPrimarySubscriberYesButtonLabel, healthPlanRelationshipForm,
          healthPlanRelationshipInfoLabel, healthPlanSubscriberId, healthPlanSubscriberIdLabel,
          healthPlanSubscriberIdSection, healthPlanSuffix, healthPlanSuffixLabel, healthPlanViewFilter,
          healthPlanViewFilterLabel, healthPlanViewInfoIcon);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message shows which
    // view is absent rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
