/*
 * Wraps the tell_us_about_yourself layout so callers reach each widget through a typed final field
 * instead of repeated id lookups. The inflate overloads build the view tree, optionally attach it
 * to a parent, and pass its root to bind. bind searches the tree for every expected id in a fixed
 * sequence, then passes the results, plus a nested PasswordHintsBinding, to the private
 * constructor. If an id cannot be found, bind stops with a NullPointerException naming that
 * resource, so a returned binding has every looked-up view non-null. The root itself must be a
 * ScrollView, and no field changes after construction.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

/**
 * Instances come only from bind, since the constructor is private, and inflate also reaches the
 * constructor through bind. The object holds references and no other state. It can be dropped and
 * rebuilt from the same root by calling bind again, which repeats every lookup.
 */
public final class TellUsAboutYourselfBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot. bind casts the given root to ScrollView before
   * storing it, so a root of any other type ends bind with a ClassCastException instead of the
   * missing-id exception.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed FrameLayout because bind assigns its lookup result to that type, so a view of another
   * class under this id fails the cast inside bind. Nothing in this class adds children to it.
   */
  @NonNull
  public final FrameLayout healthPlanFragment;

  /**
   * Holds a nested binding, not a view. bind finds the view under password_hints and wraps it with
   * PasswordHintsBinding.bind, so the widgets inside it are reached through that object's members
   * rather than through fields of this class.
   */
  @NonNull
  public final PasswordHintsBinding passwordHints;

  @NonNull
  public final TextView requiredFieldText;

  /**
   * Most input fields come in pairs: an EditText and a companion view whose id adds a _label
   * suffix. bind requires both halves, so removing only the label from the layout still makes bind
   * throw.
   */
  @NonNull
  public final EditText tellUsAboutYourselfAddress1;

  /**
   * Labels are typed as plain View, so code using them gets only the View API, such as visibility,
   * unless it casts to the concrete widget class the layout uses.
   */
  @NonNull
  public final View tellUsAboutYourselfAddress1Label;

  @NonNull
  public final EditText tellUsAboutYourselfAddress2;

  @NonNull
  public final View tellUsAboutYourselfAddress2Label;

  /**
   * This class sets no adapter, selection or listener on the spinners; it only hands over the
   * references.
   */
  @NonNull
  public final Spinner tellUsAboutYourselfAddressCountryFilter;

  @NonNull
  public final View tellUsAboutYourselfAddressCountryFilterLabel;

  @NonNull
  public final LinearLayout tellUsAboutYourselfAddressForm;

  @NonNull
  public final TextView tellUsAboutYourselfAddressFormHeader;

  @NonNull
  public final Spinner tellUsAboutYourselfAddressStateFilter;

  @NonNull
  public final View tellUsAboutYourselfAddressStateFilterLabel;

  @NonNull
  public final ImageView tellUsAboutYourselfBanner;

  /**
   * This class registers no click listener on the button and reads no state from the checkbox; it
   * only exposes both references.
   */
  @NonNull
  public final Button tellUsAboutYourselfBtnDone;

  @NonNull
  public final CheckBox tellUsAboutYourselfCheckboxTOU;

  @NonNull
  public final TextView tellUsAboutYourselfCheckboxText;

  @NonNull
  public final EditText tellUsAboutYourselfCity;

  @NonNull
  public final View tellUsAboutYourselfCityLabel;

  @NonNull
  public final EditText tellUsAboutYourselfDob;

  @NonNull
  public final View tellUsAboutYourselfDobLabel;

  @NonNull
  public final EditText tellUsAboutYourselfEmail;

  @NonNull
  public final LinearLayout tellUsAboutYourselfEmailForm;

  @NonNull
  public final View tellUsAboutYourselfEmailLabel;

  @NonNull
  public final EditText tellUsAboutYourselfEmailReentry;

  @NonNull
  public final View tellUsAboutYourselfEmailReentryLabel;

  @NonNull
  public final EditText tellUsAboutYourselfFirstName;

  @NonNull
  public final View tellUsAboutYourselfFirstNameLabel;

  /**
   * The government id widgets form two parallel groups, optional and required, each with a
   * RelativeLayout, a LinearLayout, an ImageView, a label and an EditText. bind demands all ten
   * ids, so the layout has to contain both groups even when only one is meant to be shown.
   */
  @NonNull
  public final RelativeLayout tellUsAboutYourselfGovernmentIdOptional;

  /**
   * This field is typed LinearLayout; the EditText of this group is
   * tellUsAboutYourselfGovernmentIdOptionalText.
   */
  @NonNull
  public final LinearLayout tellUsAboutYourselfGovernmentIdOptionalEditText;

  @NonNull
  public final ImageView tellUsAboutYourselfGovernmentIdOptionalImg;

  @NonNull
  public final View tellUsAboutYourselfGovernmentIdOptionalLabel;

  @NonNull
  public final EditText tellUsAboutYourselfGovernmentIdOptionalText;

  @NonNull
  public final RelativeLayout tellUsAboutYourselfGovernmentIdRequired;

  /**
   * Same shape as the optional group: a LinearLayout here, with the EditText held in
   * tellUsAboutYourselfGovernmentIdRequiredText.
   */
  @NonNull
  public final LinearLayout tellUsAboutYourselfGovernmentIdRequiredEditText;

  @NonNull
  public final ImageView tellUsAboutYourselfGovernmentIdRequiredImg;

  @NonNull
  public final View tellUsAboutYourselfGovernmentIdRequiredLabel;

  @NonNull
  public final EditText tellUsAboutYourselfGovernmentIdRequiredText;

  /**
   * The group key and TOU parts each have a container and an ImageView, and each is looked up like
   * any other view, so every one of these ids must exist below the root.
   */
  @NonNull
  public final LinearLayout tellUsAboutYourselfGroupKeys;

  @NonNull
  public final RelativeLayout tellUsAboutYourselfGroupKeysLayout;

  @NonNull
  public final ImageView tellUsAboutYourselfImageGroupKey;

  @NonNull
  public final ImageView tellUsAboutYourselfImageTOU;

  @NonNull
  public final EditText tellUsAboutYourselfLastName;

  @NonNull
  public final View tellUsAboutYourselfLastNameLabel;

  /**
   * The location spinners are a second country and state pair, separate from the address spinners
   * above; bind needs all four spinners and all four labels.
   */
  @NonNull
  public final Spinner tellUsAboutYourselfLocationCountryViewFilter;

  @NonNull
  public final View tellUsAboutYourselfLocationCountryViewFilterLabel;

  @NonNull
  public final TextView tellUsAboutYourselfLocationHeader;

  @NonNull
  public final LinearLayout tellUsAboutYourselfLocationLayout;

  @NonNull
  public final Spinner tellUsAboutYourselfLocationStateViewFilter;

  @NonNull
  public final View tellUsAboutYourselfLocationStateViewFilterLabel;

  @NonNull
  public final EditText tellUsAboutYourselfMiddleInitial;

  @NonNull
  public final View tellUsAboutYourselfMiddleInitialLabel;

  @NonNull
  public final LinearLayout tellUsAboutYourselfOptionalForm;

  @NonNull
  public final TextView tellUsAboutYourselfOptionalHeader;

  /**
   * The password field sits beside the passwordHints binding, but this class connects the two in
   * no way; it stores references only.
   */
  @NonNull
  public final EditText tellUsAboutYourselfPassword;

  @NonNull
  public final View tellUsAboutYourselfPasswordLabel;

  @NonNull
  public final EditText tellUsAboutYourselfPhoneNumber;

  @NonNull
  public final View tellUsAboutYourselfPhoneNumberLabel;

  @NonNull
  public final LinearLayout tellUsAboutYourselfRequiredForm;

  /**
   * Same object as rootView. bind gets this value by casting the root rather than by a lookup, so
   * getRoot and this field point to one ScrollView.
   */
  @NonNull
  public final ScrollView tellUsAboutYourselfScrollview;

  @NonNull
  public final RelativeLayout tellUsAboutYourselfTouLayout;

  /**
   * The zip code pair comes last in bind, so a layout missing its label reports
   * tell_us_about_yourself_zip_code_label only after every earlier id has been found.
   */
  @NonNull
  public final EditText tellUsAboutYourselfZipCode;

  @NonNull
  public final View tellUsAboutYourselfZipCodeLabel;

  /**
   * Stores the references it receives without checking them; the non-null guarantee comes from
   * bind, which calls this only after every lookup has succeeded. Argument order must match bind's
   * call exactly. Many neighbouring parameters share a type, such as EditText followed by View, so
   * a swapped pair would still compile.
   */
  private TellUsAboutYourselfBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout healthPlanFragment, @NonNull PasswordHintsBinding passwordHints,
      @NonNull TextView requiredFieldText, @NonNull EditText tellUsAboutYourselfAddress1,
      @NonNull View tellUsAboutYourselfAddress1Label, @NonNull EditText tellUsAboutYourselfAddress2,
      @NonNull View tellUsAboutYourselfAddress2Label,
      @NonNull Spinner tellUsAboutYourselfAddressCountryFilter,
      @NonNull View tellUsAboutYourselfAddressCountryFilterLabel,
      @NonNull LinearLayout tellUsAboutYourselfAddressForm,
      @NonNull TextView tellUsAboutYourselfAddressFormHeader,
      @NonNull Spinner tellUsAboutYourselfAddressStateFilter,
      @NonNull View tellUsAboutYourselfAddressStateFilterLabel,
      @NonNull ImageView tellUsAboutYourselfBanner, @NonNull Button tellUsAboutYourselfBtnDone,
      @NonNull CheckBox tellUsAboutYourselfCheckboxTOU,
      @NonNull TextView tellUsAboutYourselfCheckboxText, @NonNull EditText tellUsAboutYourselfCity,
      @NonNull View tellUsAboutYourselfCityLabel, @NonNull EditText tellUsAboutYourselfDob,
      @NonNull View tellUsAboutYourselfDobLabel, @NonNull EditText tellUsAboutYourselfEmail,
      @NonNull LinearLayout tellUsAboutYourselfEmailForm, @NonNull View tellUsAboutYourselfEmailLabel,
      @NonNull EditText tellUsAboutYourselfEmailReentry,
      @NonNull View tellUsAboutYourselfEmailReentryLabel,
      @NonNull EditText tellUsAboutYourselfFirstName,
      @NonNull View tellUsAboutYourselfFirstNameLabel,
      @NonNull RelativeLayout tellUsAboutYourselfGovernmentIdOptional,
      @NonNull LinearLayout tellUsAboutYourselfGovernmentIdOptionalEditText,
      @NonNull ImageView tellUsAboutYourselfGovernmentIdOptionalImg,
      @NonNull View tellUsAboutYourselfGovernmentIdOptionalLabel,
      @NonNull EditText tellUsAboutYourselfGovernmentIdOptionalText,
      @NonNull RelativeLayout tellUsAboutYourselfGovernmentIdRequired,
      @NonNull LinearLayout tellUsAboutYourselfGovernmentIdRequiredEditText,
      @NonNull ImageView tellUsAboutYourselfGovernmentIdRequiredImg,
      @NonNull View tellUsAboutYourselfGovernmentIdRequiredLabel,
      @NonNull EditText tellUsAboutYourselfGovernmentIdRequiredText,
      @NonNull LinearLayout tellUsAboutYourselfGroupKeys,
      @NonNull RelativeLayout tellUsAboutYourselfGroupKeysLayout,
      @NonNull ImageView tellUsAboutYourselfImageGroupKey,
      @NonNull ImageView tellUsAboutYourselfImageTOU, @NonNull EditText tellUsAboutYourselfLastName,
      @NonNull View tellUsAboutYourselfLastNameLabel,
      @NonNull Spinner tellUsAboutYourselfLocationCountryViewFilter,
      @NonNull View tellUsAboutYourselfLocationCountryViewFilterLabel,
      @NonNull TextView tellUsAboutYourselfLocationHeader,
      @NonNull LinearLayout tellUsAboutYourselfLocationLayout,
      @NonNull Spinner tellUsAboutYourselfLocationStateViewFilter,
      @NonNull View tellUsAboutYourselfLocationStateViewFilterLabel,
      @NonNull EditText tellUsAboutYourselfMiddleInitial,
      @NonNull View tellUsAboutYourselfMiddleInitialLabel,
      @NonNull LinearLayout tellUsAboutYourselfOptionalForm,
      @NonNull TextView tellUsAboutYourselfOptionalHeader,
      @NonNull EditText tellUsAboutYourselfPassword, @NonNull View tellUsAboutYourselfPasswordLabel,
      @NonNull EditText tellUsAboutYourselfPhoneNumber,
      @NonNull View tellUsAboutYourselfPhoneNumberLabel,
      @NonNull LinearLayout tellUsAboutYourselfRequiredForm,
      @NonNull ScrollView tellUsAboutYourselfScrollview,
      @NonNull RelativeLayout tellUsAboutYourselfTouLayout,
      @NonNull EditText tellUsAboutYourselfZipCode, @NonNull View tellUsAboutYourselfZipCodeLabel) {
    // rootView and tellUsAboutYourselfScrollview receive the same ScrollView from bind, so changes
    // made through either reference act on one view.
    this.rootView = rootView;
    this.healthPlanFragment = healthPlanFragment;
    // Stores the nested binding object, not the password_hints view it was built from.
    this.passwordHints = passwordHints;
    this.requiredFieldText = requiredFieldText;
    this.tellUsAboutYourselfAddress1 = tellUsAboutYourselfAddress1;
    this.tellUsAboutYourselfAddress1Label = tellUsAboutYourselfAddress1Label;
    this.tellUsAboutYourselfAddress2 = tellUsAboutYourselfAddress2;
    this.tellUsAboutYourselfAddress2Label = tellUsAboutYourselfAddress2Label;
    this.tellUsAboutYourselfAddressCountryFilter = tellUsAboutYourselfAddressCountryFilter;
    this.tellUsAboutYourselfAddressCountryFilterLabel = tellUsAboutYourselfAddressCountryFilterLabel;
    this.tellUsAboutYourselfAddressForm = tellUsAboutYourselfAddressForm;
    this.tellUsAboutYourselfAddressFormHeader = tellUsAboutYourselfAddressFormHeader;
    this.tellUsAboutYourselfAddressStateFilter = tellUsAboutYourselfAddressStateFilter;
    this.tellUsAboutYourselfAddressStateFilterLabel = tellUsAboutYourselfAddressStateFilterLabel;
    this.tellUsAboutYourselfBanner = tellUsAboutYourselfBanner;
    this.tellUsAboutYourselfBtnDone = tellUsAboutYourselfBtnDone;
    this.tellUsAboutYourselfCheckboxTOU = tellUsAboutYourselfCheckboxTOU;
    this.tellUsAboutYourselfCheckboxText = tellUsAboutYourselfCheckboxText;
    this.tellUsAboutYourselfCity = tellUsAboutYourselfCity;
    this.tellUsAboutYourselfCityLabel = tellUsAboutYourselfCityLabel;
    this.tellUsAboutYourselfDob = tellUsAboutYourselfDob;
    this.tellUsAboutYourselfDobLabel = tellUsAboutYourselfDobLabel;
    this.tellUsAboutYourselfEmail = tellUsAboutYourselfEmail;
    this.tellUsAboutYourselfEmailForm = tellUsAboutYourselfEmailForm;
    this.tellUsAboutYourselfEmailLabel = tellUsAboutYourselfEmailLabel;
    this.tellUsAboutYourselfEmailReentry = tellUsAboutYourselfEmailReentry;
    this.tellUsAboutYourselfEmailReentryLabel = tellUsAboutYourselfEmailReentryLabel;
    this.tellUsAboutYourselfFirstName = tellUsAboutYourselfFirstName;
    this.tellUsAboutYourselfFirstNameLabel = tellUsAboutYourselfFirstNameLabel;
    this.tellUsAboutYourselfGovernmentIdOptional = tellUsAboutYourselfGovernmentIdOptional;
    this.tellUsAboutYourselfGovernmentIdOptionalEditText = tellUsAboutYourselfGovernmentIdOptionalEditText;
    this.tellUsAboutYourselfGovernmentIdOptionalImg = tellUsAboutYourselfGovernmentIdOptionalImg;
    this.tellUsAboutYourselfGovernmentIdOptionalLabel = tellUsAboutYourselfGovernmentIdOptionalLabel;
    this.tellUsAboutYourselfGovernmentIdOptionalText = tellUsAboutYourselfGovernmentIdOptionalText;
    this.tellUsAboutYourselfGovernmentIdRequired = tellUsAboutYourselfGovernmentIdRequired;
    this.tellUsAboutYourselfGovernmentIdRequiredEditText = tellUsAboutYourselfGovernmentIdRequiredEditText;
    this.tellUsAboutYourselfGovernmentIdRequiredImg = tellUsAboutYourselfGovernmentIdRequiredImg;
    this.tellUsAboutYourselfGovernmentIdRequiredLabel = tellUsAboutYourselfGovernmentIdRequiredLabel;
    this.tellUsAboutYourselfGovernmentIdRequiredText = tellUsAboutYourselfGovernmentIdRequiredText;
    this.tellUsAboutYourselfGroupKeys = tellUsAboutYourselfGroupKeys;
    this.tellUsAboutYourselfGroupKeysLayout = tellUsAboutYourselfGroupKeysLayout;
    this.tellUsAboutYourselfImageGroupKey = tellUsAboutYourselfImageGroupKey;
    this.tellUsAboutYourselfImageTOU = tellUsAboutYourselfImageTOU;
    this.tellUsAboutYourselfLastName = tellUsAboutYourselfLastName;
    this.tellUsAboutYourselfLastNameLabel = tellUsAboutYourselfLastNameLabel;
    this.tellUsAboutYourselfLocationCountryViewFilter = tellUsAboutYourselfLocationCountryViewFilter;
    this.tellUsAboutYourselfLocationCountryViewFilterLabel = tellUsAboutYourselfLocationCountryViewFilterLabel;
    this.tellUsAboutYourselfLocationHeader = tellUsAboutYourselfLocationHeader;
    this.tellUsAboutYourselfLocationLayout = tellUsAboutYourselfLocationLayout;
    this.tellUsAboutYourselfLocationStateViewFilter = tellUsAboutYourselfLocationStateViewFilter;
    this.tellUsAboutYourselfLocationStateViewFilterLabel = tellUsAboutYourselfLocationStateViewFilterLabel;
    this.tellUsAboutYourselfMiddleInitial = tellUsAboutYourselfMiddleInitial;
    this.tellUsAboutYourselfMiddleInitialLabel = tellUsAboutYourselfMiddleInitialLabel;
    this.tellUsAboutYourselfOptionalForm = tellUsAboutYourselfOptionalForm;
    this.tellUsAboutYourselfOptionalHeader = tellUsAboutYourselfOptionalHeader;
    this.tellUsAboutYourselfPassword = tellUsAboutYourselfPassword;
    this.tellUsAboutYourselfPasswordLabel = tellUsAboutYourselfPasswordLabel;
    this.tellUsAboutYourselfPhoneNumber = tellUsAboutYourselfPhoneNumber;
    this.tellUsAboutYourselfPhoneNumberLabel = tellUsAboutYourselfPhoneNumberLabel;
    this.tellUsAboutYourselfRequiredForm = tellUsAboutYourselfRequiredForm;
    // Assigned from bind's cast of the root, which is also the value stored in rootView above.
    this.tellUsAboutYourselfScrollview = tellUsAboutYourselfScrollview;
    this.tellUsAboutYourselfTouLayout = tellUsAboutYourselfTouLayout;
    this.tellUsAboutYourselfZipCode = tellUsAboutYourselfZipCode;
    this.tellUsAboutYourselfZipCodeLabel = tellUsAboutYourselfZipCodeLabel;
  }

  /**
   * Satisfies ViewBinding with the narrower ScrollView return type, so callers need no cast. The
   * returned object is the one also held in tellUsAboutYourselfScrollview.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and stays
   * detached; the caller decides where to add it.
   */
  @NonNull
  public static TellUsAboutYourselfBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and attachToParent false, which
    // skips the addView step.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, attaches it to parent only when attachToParent is true, then binds it.
   * When attachToParent is true, parent must be non-null because addView is called on it directly;
   * a null parent with false is allowed.
   */
  @NonNull
  public static TellUsAboutYourselfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets LayoutInflater build layout parameters for the root from that parent,
    // while attachToRoot false makes inflate return the layout's own root rather than the parent.
    // With true, bind would receive the parent and try to cast it to ScrollView.
    View root = inflater.inflate(R.layout.tell_us_about_yourself, parent, false);
    // Attaching by hand after inflating keeps root pointing at the layout's top view, which is
    // what bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is added, so if a required id is missing, the exception leaves the
    // new root already inside parent.
    return bind(root);
  }

  /**
   * Fills a binding from an existing tree. Each required id is searched below rootView, checked
   * for null and kept in a local. Control reaches the constructor call only when every search
   * succeeds. Otherwise the labeled block is left with id still set to the failing resource, and
   * the method throws instead of returning null.
   */
  @NonNull
  public static TellUsAboutYourselfBinding bind(@NonNull View rootView) {
    // Each lookup leaves the loop early with the id of the first missing view.
    int id;
    // missingId names both this block label and the String declared after the block; Java keeps
    // labels and variables in separate namespaces, so the two do not clash. Every break jumps
    // straight past the block's return.
    missingId: {
      // id is assigned before each search so it already names the view being sought if the search
      // returns null; setting it afterwards would report the previous id.
      id = R.id.health_plan_fragment;
      // ViewBindings.findChildViewById searches below rootView, not rootView itself. Its generic
      // result is cast to the local's type on assignment, so a view of a different class under
      // this id throws ClassCastException here instead of being reported as missing.
      FrameLayout healthPlanFragment = ViewBindings.findChildViewById(rootView, id);
      if (healthPlanFragment == null) {
        break missingId;
      }

      // The password_hints view is fetched as a plain View because its only use is to build the
      // nested binding on the next step.
      id = R.id.password_hints;
      View passwordHints = ViewBindings.findChildViewById(rootView, id);
      if (passwordHints == null) {
        break missingId;
      }
      // PasswordHintsBinding.bind runs before the remaining lookups, so anything it throws leaves
      // this method before any later id is checked.
      PasswordHintsBinding passwordHintsBinding = PasswordHintsBinding.bind(passwordHints);

      id = R.id.required_field_text;
      TextView requiredFieldText = ViewBindings.findChildViewById(rootView, id);
      if (requiredFieldText == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_address1;
      EditText tellUsAboutYourselfAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfAddress1 == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_address1_label;
      View tellUsAboutYourselfAddress1Label = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfAddress1Label == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_address2;
      EditText tellUsAboutYourselfAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfAddress2 == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_address2_label;
      View tellUsAboutYourselfAddress2Label = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfAddress2Label == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_address_country_filter;
      Spinner tellUsAboutYourselfAddressCountryFilter = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfAddressCountryFilter == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_address_country_filter_label;
      View tellUsAboutYourselfAddressCountryFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfAddressCountryFilterLabel == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_address_form;
      LinearLayout tellUsAboutYourselfAddressForm = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfAddressForm == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_address_form_header;
      TextView tellUsAboutYourselfAddressFormHeader = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfAddressFormHeader == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_address_state_filter;
      Spinner tellUsAboutYourselfAddressStateFilter = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfAddressStateFilter == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_address_state_filter_label;
      View tellUsAboutYourselfAddressStateFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfAddressStateFilterLabel == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_banner;
      ImageView tellUsAboutYourselfBanner = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfBanner == null) {
        break missingId;
      }

      // These ids keep mixed capitals, as in btnDone and checkbox_TOU, and the layout's ids must
      // keep the same spelling.
      id = R.id.tell_us_about_yourself_btnDone;
      Button tellUsAboutYourselfBtnDone = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfBtnDone == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_checkbox_TOU;
      CheckBox tellUsAboutYourselfCheckboxTOU = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfCheckboxTOU == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_checkbox_text;
      TextView tellUsAboutYourselfCheckboxText = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfCheckboxText == null) {
        break missingId;
      }

      // Example: no view with id tell_us_about_yourself_city sits below the root. Every lookup
      // down to tell_us_about_yourself_checkbox_text succeeds, and id becomes
      // R.id.tell_us_about_yourself_city. The search returns null and the break leaves the block.
      // The thrown message reads Missing required view with ID: followed by a name of the form
      // package:id/tell_us_about_yourself_city.
      id = R.id.tell_us_about_yourself_city;
      EditText tellUsAboutYourselfCity = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfCity == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_city_label;
      View tellUsAboutYourselfCityLabel = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfCityLabel == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_dob;
      EditText tellUsAboutYourselfDob = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfDob == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_dob_label;
      View tellUsAboutYourselfDobLabel = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfDobLabel == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_email;
      EditText tellUsAboutYourselfEmail = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfEmail == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_email_form;
      LinearLayout tellUsAboutYourselfEmailForm = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfEmailForm == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_email_label;
      View tellUsAboutYourselfEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfEmailLabel == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_email_reentry;
      EditText tellUsAboutYourselfEmailReentry = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfEmailReentry == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_email_reentry_label;
      View tellUsAboutYourselfEmailReentryLabel = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfEmailReentryLabel == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_first_name;
      EditText tellUsAboutYourselfFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfFirstName == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_first_name_label;
      View tellUsAboutYourselfFirstNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfFirstNameLabel == null) {
        break missingId;
      }

      // Start of the optional government id group. Its five ids are searched one after another
      // like the rest, and any one missing stops bind even if the required group is complete.
      id = R.id.tell_us_about_yourself_governmentId_optional;
      RelativeLayout tellUsAboutYourselfGovernmentIdOptional = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfGovernmentIdOptional == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_governmentId_optional_editText;
      LinearLayout tellUsAboutYourselfGovernmentIdOptionalEditText = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfGovernmentIdOptionalEditText == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_governmentId_optional_img;
      ImageView tellUsAboutYourselfGovernmentIdOptionalImg = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfGovernmentIdOptionalImg == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_governmentId_optional_label;
      View tellUsAboutYourselfGovernmentIdOptionalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfGovernmentIdOptionalLabel == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_governmentId_optional_text;
      EditText tellUsAboutYourselfGovernmentIdOptionalText = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfGovernmentIdOptionalText == null) {
        break missingId;
      }

      // The required group follows with the same five kinds of view. When several ids are absent,
      // the order of these lookups decides which one is reported, since only the first failure is
      // named.
      id = R.id.tell_us_about_yourself_governmentId_required;
      RelativeLayout tellUsAboutYourselfGovernmentIdRequired = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfGovernmentIdRequired == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_governmentId_required_editText;
      LinearLayout tellUsAboutYourselfGovernmentIdRequiredEditText = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfGovernmentIdRequiredEditText == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_governmentId_required_img;
      ImageView tellUsAboutYourselfGovernmentIdRequiredImg = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfGovernmentIdRequiredImg == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_governmentId_required_label;
      View tellUsAboutYourselfGovernmentIdRequiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfGovernmentIdRequiredLabel == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_governmentId_required_text;
      EditText tellUsAboutYourselfGovernmentIdRequiredText = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfGovernmentIdRequiredText == null) {
        break missingId;
      }

      // A LinearLayout and a RelativeLayout with distinct ids, each searched separately; no
      // parent-child relation between them is checked here.
      id = R.id.tell_us_about_yourself_group_keys;
      LinearLayout tellUsAboutYourselfGroupKeys = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfGroupKeys == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_group_keys_layout;
      RelativeLayout tellUsAboutYourselfGroupKeysLayout = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfGroupKeysLayout == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_image_group_key;
      ImageView tellUsAboutYourselfImageGroupKey = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfImageGroupKey == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_image_TOU;
      ImageView tellUsAboutYourselfImageTOU = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfImageTOU == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_last_name;
      EditText tellUsAboutYourselfLastName = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfLastName == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_last_name_label;
      View tellUsAboutYourselfLastNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfLastNameLabel == null) {
        break missingId;
      }

      // The location spinners and labels are searched separately from the address ones above, so
      // the two country and state sets need four distinct spinner ids.
      id = R.id.tell_us_about_yourself_location_country_view_filter;
      Spinner tellUsAboutYourselfLocationCountryViewFilter = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfLocationCountryViewFilter == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_location_country_view_filter_label;
      View tellUsAboutYourselfLocationCountryViewFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfLocationCountryViewFilterLabel == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_location_header;
      TextView tellUsAboutYourselfLocationHeader = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfLocationHeader == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_location_layout;
      LinearLayout tellUsAboutYourselfLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfLocationLayout == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_location_state_view_filter;
      Spinner tellUsAboutYourselfLocationStateViewFilter = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfLocationStateViewFilter == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_location_state_view_filter_label;
      View tellUsAboutYourselfLocationStateViewFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfLocationStateViewFilterLabel == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_middle_initial;
      EditText tellUsAboutYourselfMiddleInitial = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfMiddleInitial == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_middle_initial_label;
      View tellUsAboutYourselfMiddleInitialLabel = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfMiddleInitialLabel == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_optional_form;
      LinearLayout tellUsAboutYourselfOptionalForm = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfOptionalForm == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_optional_header;
      TextView tellUsAboutYourselfOptionalHeader = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfOptionalHeader == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_password;
      EditText tellUsAboutYourselfPassword = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfPassword == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_password_label;
      View tellUsAboutYourselfPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfPasswordLabel == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_phoneNumber;
      EditText tellUsAboutYourselfPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_phoneNumber_label;
      View tellUsAboutYourselfPhoneNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfPhoneNumberLabel == null) {
        break missingId;
      }

      // Last search before the root is handled; a missing required form is still reported by name.
      id = R.id.tell_us_about_yourself_required_form;
      LinearLayout tellUsAboutYourselfRequiredForm = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfRequiredForm == null) {
        break missingId;
      }

      // No search and no id assignment here: findChildViewById does not match the root, so the
      // scroll view is taken by casting rootView itself. A non-ScrollView root throws
      // ClassCastException at this point, with no resource name in the message.
      ScrollView tellUsAboutYourselfScrollview = (ScrollView) rootView;

      // Lookups resume after the cast and reassign id, so a missing tou layout or zip code view is
      // still named in the exception.
      id = R.id.tell_us_about_yourself_tou_layout;
      RelativeLayout tellUsAboutYourselfTouLayout = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfTouLayout == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_zip_code;
      EditText tellUsAboutYourselfZipCode = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfZipCode == null) {
        break missingId;
      }

      id = R.id.tell_us_about_yourself_zip_code_label;
      View tellUsAboutYourselfZipCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tellUsAboutYourselfZipCodeLabel == null) {
        break missingId;
      }

      // Casts rootView again for the first argument; this cast and the earlier one yield the same
      // object. The second argument is the nested PasswordHintsBinding, not the password_hints
      // view.
      return new TellUsAboutYourselfBinding((ScrollView) rootView, healthPlanFragment,
          passwordHintsBinding, requiredFieldText, tellUsAboutYourselfAddress1,
          tellUsAboutYourselfAddress1Label, tellUsAboutYourselfAddress2,
          tellUsAboutYourselfAddress2Label, tellUsAboutYourselfAddressCountryFilter,
          tellUsAboutYourselfAddressCountryFilterLabel, tellUsAboutYourselfAddressForm,
          tellUsAboutYourselfAddressFormHeader, tellUsAboutYourselfAddressStateFilter,
          tellUsAboutYourselfAddressStateFilterLabel, tellUsAboutYourselfBanner,
          tellUsAboutYourselfBtnDone, tellUsAboutYourselfCheckboxTOU,
          tellUsAboutYourselfCheckboxText, tellUsAboutYourselfCity, tellUsAboutYourselfCityLabel,
          tellUsAboutYourselfDob, tellUsAboutYourselfDobLabel, tellUsAboutYourselfEmail,
          tellUsAboutYourselfEmailForm, tellUsAboutYourselfEmailLabel,
          tellUsAboutYourselfEmailReentry, tellUsAboutYourselfEmailReentryLabel,
          tellUsAboutYourselfFirstName, tellUsAboutYourselfFirstNameLabel,
          tellUsAboutYourselfGovernmentIdOptional, tellUsAboutYourselfGovernmentIdOptionalEditText,
          tellUsAboutYourselfGovernmentIdOptionalImg, tellUsAboutYourselfGovernmentIdOptionalLabel,
          tellUsAboutYourselfGovernmentIdOptionalText, tellUsAboutYourselfGovernmentIdRequired,
          tellUsAboutYourselfGovernmentIdRequiredEditText,
          tellUsAboutYourselfGovernmentIdRequiredImg, tellUsAboutYourselfGovernmentIdRequiredLabel,
          tellUsAboutYourselfGovernmentIdRequiredText, tellUsAboutYourselfGroupKeys,
          tellUsAboutYourselfGroupKeysLayout, tellUsAboutYourselfImageGroupKey,
          tellUsAboutYourselfImageTOU, tellUsAboutYourselfLastName,
          tellUsAboutYourselfLastNameLabel, tellUsAboutYourselfLocationCountryViewFilter,
          tellUsAboutYourselfLocationCountryViewFilterLabel, tellUsAboutYourselfLocationHeader,
          tellUsAboutYourselfLocationLayout, tellUsAboutYourselfLocationStateViewFilter,
          tellUsAboutYourselfLocationStateViewFilterLabel, tellUsAboutYourselfMiddleInitial,
          tellUsAboutYourselfMiddleInitialLabel, tellUsAboutYourselfOptionalForm,
          tellUsAboutYourselfOptionalHeader, tellUsAboutYourselfPassword,
          tellUsAboutYourselfPasswordLabel, tellUsAboutYourselfPhoneNumber,
          tellUsAboutYourselfPhoneNumberLabel, tellUsAboutYourselfRequiredForm,
          tellUsAboutYourselfScrollview, tellUsAboutYourselfTouLayout, tellUsAboutYourselfZipCode,
          tellUsAboutYourselfZipCodeLabel);
    }
    // Reached only through a break, with id holding the resource that was not found.
    // getResourceName turns it into a package:type/entry string, so the message names the layout
    // id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never receive a partly filled binding. Callers
    // that want to recover must catch NullPointerException around bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
