/*
 * Wraps the inflated add_dependent layout in an object whose typed final fields give direct access
 * to each named child view, so callers avoid repeated lookups. Callers use one of the inflate
 * overloads, which inflate the layout resource and pass the root to bind, or call bind on a root
 * they already hold. bind looks up each id in a fixed order and stops at the first one it cannot
 * find, throwing with that id's resource name. The private constructor runs only after every
 * lookup has succeeded. The gender section is held as a nested binding rather than as a plain
 * view.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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

public final class AddDependentBinding implements ViewBinding {
  /**
   * The scroll view at the top of the inflated tree; getRoot returns it, and bind fills it by
   * casting the view it is given.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button addDependentBtn;

  @NonNull
  public final EditText addDependentDob;

  /**
   * The label fields are typed as plain View, so callers must cast them before using any method
   * specific to a widget class.
   */
  @NonNull
  public final View addDependentDobLabel;

  @NonNull
  public final EditText addDependentFirstName;

  @NonNull
  public final View addDependentFirstNameLabel;

  @NonNull
  public final LinearLayout addDependentGovernmentIdEditText;

  @NonNull
  public final ImageView addDependentGovernmentIdImg;

  @NonNull
  public final View addDependentGovernmentIdLabel;

  @NonNull
  public final RelativeLayout addDependentGovernmentIdLayout;

  @NonNull
  public final EditText addDependentGovernmentIdText;

  @NonNull
  public final EditText addDependentHiddenField;

  @NonNull
  public final EditText addDependentLastName;

  @NonNull
  public final View addDependentLastNameLabel;

  @NonNull
  public final TextView addDependentLegalText;

  @NonNull
  public final EditText addDependentMiddleInitial;

  @NonNull
  public final View addDependentMiddleInitialLabel;

  @NonNull
  public final LinearLayout addDependentOptionalForm;

  @NonNull
  public final TextView addDependentOptionalHeader;

  @NonNull
  public final LinearLayout addDependentOptionalHeaderLayout;

  @NonNull
  public final LinearLayout addDependentRequiredForm;

  /**
   * Holds the same object as rootView: bind assigns the cast root view to both, so this field is a
   * public handle on the root and not a separate child.
   */
  @NonNull
  public final ScrollView addDependentScrollview;

  /**
   * Holds a nested binding over the edit_gender_layout subtree instead of the view itself, so that
   * section's views are reached through this object.
   */
  @NonNull
  public final GenderSupportEditLayoutBinding editGenderLayout;

  @NonNull
  public final FrameLayout healthPlanFragment;

  @NonNull
  public final TextView requiredFieldText;

  /**
   * Only bind calls this constructor, and only after every lookup has returned non-null, so no
   * field is ever left null.
   */
  private AddDependentBinding(@NonNull ScrollView rootView, @NonNull Button addDependentBtn,
      @NonNull EditText addDependentDob, @NonNull View addDependentDobLabel,
      @NonNull EditText addDependentFirstName, @NonNull View addDependentFirstNameLabel,
      @NonNull LinearLayout addDependentGovernmentIdEditText, @NonNull ImageView addDependentGovernmentIdImg,
      @NonNull View addDependentGovernmentIdLabel, @NonNull RelativeLayout addDependentGovernmentIdLayout,
      @NonNull EditText addDependentGovernmentIdText, @NonNull EditText addDependentHiddenField,
      @NonNull EditText addDependentLastName, @NonNull View addDependentLastNameLabel,
      @NonNull TextView addDependentLegalText, @NonNull EditText addDependentMiddleInitial,
      @NonNull View addDependentMiddleInitialLabel, @NonNull LinearLayout addDependentOptionalForm,
      @NonNull TextView addDependentOptionalHeader,
      @NonNull LinearLayout addDependentOptionalHeaderLayout,
      @NonNull LinearLayout addDependentRequiredForm, @NonNull ScrollView addDependentScrollview,
      @NonNull GenderSupportEditLayoutBinding editGenderLayout,
      @NonNull FrameLayout healthPlanFragment, @NonNull TextView requiredFieldText) {
    this.rootView = rootView;
    this.addDependentBtn = addDependentBtn;
    this.addDependentDob = addDependentDob;
    this.addDependentDobLabel = addDependentDobLabel;
    this.addDependentFirstName = addDependentFirstName;
    this.addDependentFirstNameLabel = addDependentFirstNameLabel;
    this.addDependentGovernmentIdEditText = addDependentGovernmentIdEditText;
    this.addDependentGovernmentIdImg = addDependentGovernmentIdImg;
    this.addDependentGovernmentIdLabel = addDependentGovernmentIdLabel;
    this.addDependentGovernmentIdLayout = addDependentGovernmentIdLayout;
    this.addDependentGovernmentIdText = addDependentGovernmentIdText;
    this.addDependentHiddenField = addDependentHiddenField;
    this.addDependentLastName = addDependentLastName;
    this.addDependentLastNameLabel = addDependentLastNameLabel;
    this.addDependentLegalText = addDependentLegalText;
    this.addDependentMiddleInitial = addDependentMiddleInitial;
    this.addDependentMiddleInitialLabel = addDependentMiddleInitialLabel;
    this.addDependentOptionalForm = addDependentOptionalForm;
    this.addDependentOptionalHeader = addDependentOptionalHeader;
    this.addDependentOptionalHeaderLayout = addDependentOptionalHeaderLayout;
    this.addDependentRequiredForm = addDependentRequiredForm;
    this.addDependentScrollview = addDependentScrollview;
    this.editGenderLayout = editGenderLayout;
    this.healthPlanFragment = healthPlanFragment;
    this.requiredFieldText = requiredFieldText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, the same as calling the three-argument form with
   * null and false.
   */
  @NonNull
  public static AddDependentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach branch calls addView
   * on it.
   */
  @NonNull
  public static AddDependentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // but leaves the adding to the addView call below, so root is always the layout's own top
    // view.
    View root = inflater.inflate(R.layout.add_dependent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach step, so if an id is missing the exception is thrown with the
    // view already added to parent.
    return bind(root);
  }

  /**
   * rootView must be a ScrollView, because it is cast below. That cast runs only after
   * add_dependent_required_form has been found, so a root of the wrong type fails there with
   * ClassCastException.
   */
  @NonNull
  public static AddDependentBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error below.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return and falls
    // through to the throw; the block ends only by return or by break.
    missingId: {
      // Setting id before each lookup lets the throw name the right view. For example, if
      // add_dependent_first_name is absent, id still holds R.id.add_dependent_first_name when the
      // break happens, so the message names that view and no later lookup runs.
      id = R.id.add_dependent_btn;
      // findChildViewById searches the views beneath rootView and returns null when none matches.
      // Its generic result is cast to the local's type, so a view of the wrong class fails here
      // with ClassCastException, not through the null check.
      Button addDependentBtn = ViewBindings.findChildViewById(rootView, id);
      if (addDependentBtn == null) {
        break missingId;
      }

      id = R.id.add_dependent_dob;
      EditText addDependentDob = ViewBindings.findChildViewById(rootView, id);
      if (addDependentDob == null) {
        break missingId;
      }

      id = R.id.add_dependent_dob_label;
      View addDependentDobLabel = ViewBindings.findChildViewById(rootView, id);
      if (addDependentDobLabel == null) {
        break missingId;
      }

      id = R.id.add_dependent_first_name;
      EditText addDependentFirstName = ViewBindings.findChildViewById(rootView, id);
      if (addDependentFirstName == null) {
        break missingId;
      }

      id = R.id.add_dependent_first_name_label;
      View addDependentFirstNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (addDependentFirstNameLabel == null) {
        break missingId;
      }

      id = R.id.add_dependent_governmentId_editText;
      LinearLayout addDependentGovernmentIdEditText = ViewBindings.findChildViewById(rootView, id);
      if (addDependentGovernmentIdEditText == null) {
        break missingId;
      }

      id = R.id.add_dependent_governmentId_img;
      ImageView addDependentGovernmentIdImg = ViewBindings.findChildViewById(rootView, id);
      if (addDependentGovernmentIdImg == null) {
        break missingId;
      }

      id = R.id.add_dependent_governmentId_label;
      View addDependentGovernmentIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (addDependentGovernmentIdLabel == null) {
        break missingId;
      }

      id = R.id.add_dependent_governmentId_layout;
      RelativeLayout addDependentGovernmentIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (addDependentGovernmentIdLayout == null) {
        break missingId;
      }

      id = R.id.add_dependent_governmentId_text;
      EditText addDependentGovernmentIdText = ViewBindings.findChildViewById(rootView, id);
      if (addDependentGovernmentIdText == null) {
        break missingId;
      }

      id = R.id.add_dependent_hidden_field;
      EditText addDependentHiddenField = ViewBindings.findChildViewById(rootView, id);
      if (addDependentHiddenField == null) {
        break missingId;
      }

      id = R.id.add_dependent_last_name;
      EditText addDependentLastName = ViewBindings.findChildViewById(rootView, id);
      if (addDependentLastName == null) {
        break missingId;
      }

      id = R.id.add_dependent_last_name_label;
      View addDependentLastNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (addDependentLastNameLabel == null) {
        break missingId;
      }

      id = R.id.add_dependent_legal_text;
      TextView addDependentLegalText = ViewBindings.findChildViewById(rootView, id);
      if (addDependentLegalText == null) {
        break missingId;
      }

      id = R.id.add_dependent_middle_initial;
      EditText addDependentMiddleInitial = ViewBindings.findChildViewById(rootView, id);
      if (addDependentMiddleInitial == null) {
        break missingId;
      }

      id = R.id.add_dependent_middle_initial_label;
      View addDependentMiddleInitialLabel = ViewBindings.findChildViewById(rootView, id);
      if (addDependentMiddleInitialLabel == null) {
        break missingId;
      }

      id = R.id.add_dependent_optional_form;
      LinearLayout addDependentOptionalForm = ViewBindings.findChildViewById(rootView, id);
      if (addDependentOptionalForm == null) {
        break missingId;
      }

      id = R.id.add_dependent_optional_header;
      TextView addDependentOptionalHeader = ViewBindings.findChildViewById(rootView, id);
      if (addDependentOptionalHeader == null) {
        break missingId;
      }

      id = R.id.add_dependent_optional_header_layout;
      LinearLayout addDependentOptionalHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (addDependentOptionalHeaderLayout == null) {
        break missingId;
      }

      id = R.id.add_dependent_required_form;
      LinearLayout addDependentRequiredForm = ViewBindings.findChildViewById(rootView, id);
      if (addDependentRequiredForm == null) {
        break missingId;
      }

      // This field needs no lookup, because it is the root itself, cast directly.
      ScrollView addDependentScrollview = (ScrollView) rootView;

      id = R.id.edit_gender_layout;
      View editGenderLayout = ViewBindings.findChildViewById(rootView, id);
      if (editGenderLayout == null) {
        break missingId;
      }
      // The found view is passed to GenderSupportEditLayoutBinding.bind, and the resulting
      // binding, not the raw view, goes to the constructor. Any exception from that call leaves
      // this method directly and does not go through the missingId path.
      GenderSupportEditLayoutBinding binding_editGenderLayout = GenderSupportEditLayoutBinding.bind(editGenderLayout);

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

      // This return is reached only when all lookups have succeeded. rootView is passed both as
      // the root and again as addDependentScrollview.
      return new AddDependentBinding((ScrollView) rootView, addDependentBtn, addDependentDob,
          addDependentDobLabel, addDependentFirstName, addDependentFirstNameLabel,
          addDependentGovernmentIdEditText, addDependentGovernmentIdImg,
          addDependentGovernmentIdLabel, addDependentGovernmentIdLayout, addDependentGovernmentIdText,
          addDependentHiddenField, addDependentLastName, addDependentLastNameLabel,
          addDependentLegalText, addDependentMiddleInitial, addDependentMiddleInitialLabel,
          addDependentOptionalForm, addDependentOptionalHeader, addDependentOptionalHeaderLayout,
          addDependentRequiredForm, addDependentScrollview, binding_editGenderLayout,
          healthPlanFragment, requiredFieldText);
    }
    // This runs only on the failure path. getResourceName turns the int id into its full name in
    // package:type/entry form, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws rather than returning null, which keeps its NonNull result contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
