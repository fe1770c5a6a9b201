/*
 * Wraps the views of the add_creditcard_fragment layout in one object whose public final fields
 * give typed, non-null access to each view, so callers skip repeated lookups. Callers either use
 * an inflate overload, which builds the view tree and passes its root to bind, or call bind
 * themselves on a root they already hold. bind looks up all thirty-two child views by ID in a
 * fixed order and builds the object only after every lookup succeeds. The first missing view stops
 * the lookups and throws an exception naming that ID. getRoot then returns the outer ScrollView
 * that the lookups searched.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
 * Implementing ViewBinding lets code that knows only the interface reach the root through getRoot.
 * Every field is final and set once in the constructor, so a binding keeps pointing at the same
 * views for as long as it lives.
 */
public final class AddCreditcardFragmentBinding implements ViewBinding {
  /**
   * Holds the root passed to bind after a ScrollView cast, so the layout's outermost element must
   * be a ScrollView for binding to succeed.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final EditText ccAddress1;

  /**
   * Each label field is typed as plain View, so calling TextView methods on it needs a cast; bind
   * only checks that a view with the matching ID exists.
   */
  @NonNull
  public final View ccAddress1Label;

  @NonNull
  public final EditText ccAddress2;

  @NonNull
  public final View ccAddress2Label;

  @NonNull
  public final TextView ccAddressLabel;

  @NonNull
  public final EditText ccCity;

  @NonNull
  public final View ccCityLabel;

  /**
   * The country, month, state and year inputs are Spinners, not EditTexts, so their values come
   * from the selected item rather than typed text.
   */
  @NonNull
  public final Spinner ccCountryFilter;

  @NonNull
  public final View ccCountryFilterLabel;

  @NonNull
  public final TextView ccEditCreditCardLabel;

  @NonNull
  public final TextView ccInfoLabel;

  @NonNull
  public final LinearLayout ccInfoLayout;

  @NonNull
  public final Spinner ccMonthSpinner;

  @NonNull
  public final View ccMonthSpinnerLabel;

  @NonNull
  public final LinearLayout ccNewCreditCardSection;

  @NonNull
  public final EditText ccSecCode;

  @NonNull
  public final View ccSecCodeLabel;

  @NonNull
  public final Spinner ccStateFilter;

  @NonNull
  public final View ccStateFilterLabel;

  @NonNull
  public final Spinner ccYearSpinner;

  @NonNull
  public final View ccYearSpinnerLabel;

  @NonNull
  public final EditText ccZipCode;

  @NonNull
  public final View ccZipCodeLabel;

  @NonNull
  public final EditText creditCardNumber;

  @NonNull
  public final View creditCardNumberLabel;

  @NonNull
  public final EditText nameOnCreditCard;

  @NonNull
  public final View nameOnCreditCardLabel;

  @NonNull
  public final RelativeLayout paymentInfoSecCode;

  @NonNull
  public final ImageView paymentInfoSecCodeImg;

  @NonNull
  public final TextView requiredFieldText;

  @NonNull
  public final CheckBox sameAsHomeAddress;

  /**
   * Private, so the only way in is through bind, which passes every argument only after its lookup
   * returned non-null.
   */
  private AddCreditcardFragmentBinding(@NonNull ScrollView rootView, @NonNull Button btnContinue,
      @NonNull EditText ccAddress1, @NonNull View ccAddress1Label, @NonNull EditText ccAddress2,
      @NonNull View ccAddress2Label, @NonNull TextView ccAddressLabel, @NonNull EditText ccCity,
      @NonNull View ccCityLabel, @NonNull Spinner ccCountryFilter,
      @NonNull View ccCountryFilterLabel, @NonNull TextView ccEditCreditCardLabel,
      @NonNull TextView ccInfoLabel, @NonNull LinearLayout ccInfoLayout,
      @NonNull Spinner ccMonthSpinner, @NonNull View ccMonthSpinnerLabel,
      @NonNull LinearLayout ccNewCreditCardSection, @NonNull EditText ccSecCode,
      @NonNull View ccSecCodeLabel, @NonNull Spinner ccStateFilter,
      @NonNull View ccStateFilterLabel, @NonNull Spinner ccYearSpinner,
      @NonNull View ccYearSpinnerLabel, @NonNull EditText ccZipCode, @NonNull View ccZipCodeLabel,
      @NonNull EditText creditCardNumber, @NonNull View creditCardNumberLabel,
      @NonNull EditText nameOnCreditCard, @NonNull View nameOnCreditCardLabel,
      @NonNull RelativeLayout paymentInfoSecCode, @NonNull ImageView paymentInfoSecCodeImg,
      @NonNull TextView requiredFieldText, @NonNull CheckBox sameAsHomeAddress) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.ccAddress1 = ccAddress1;
    this.ccAddress1Label = ccAddress1Label;
    this.ccAddress2 = ccAddress2;
    this.ccAddress2Label = ccAddress2Label;
    this.ccAddressLabel = ccAddressLabel;
    this.ccCity = ccCity;
    this.ccCityLabel = ccCityLabel;
    this.ccCountryFilter = ccCountryFilter;
    this.ccCountryFilterLabel = ccCountryFilterLabel;
    this.ccEditCreditCardLabel = ccEditCreditCardLabel;
    this.ccInfoLabel = ccInfoLabel;
    this.ccInfoLayout = ccInfoLayout;
    this.ccMonthSpinner = ccMonthSpinner;
    this.ccMonthSpinnerLabel = ccMonthSpinnerLabel;
    this.ccNewCreditCardSection = ccNewCreditCardSection;
    this.ccSecCode = ccSecCode;
    this.ccSecCodeLabel = ccSecCodeLabel;
    this.ccStateFilter = ccStateFilter;
    this.ccStateFilterLabel = ccStateFilterLabel;
    this.ccYearSpinner = ccYearSpinner;
    this.ccYearSpinnerLabel = ccYearSpinnerLabel;
    this.ccZipCode = ccZipCode;
    this.ccZipCodeLabel = ccZipCodeLabel;
    this.creditCardNumber = creditCardNumber;
    this.creditCardNumberLabel = creditCardNumberLabel;
    this.nameOnCreditCard = nameOnCreditCard;
    this.nameOnCreditCardLabel = nameOnCreditCardLabel;
    this.paymentInfoSecCode = paymentInfoSecCode;
    this.paymentInfoSecCodeImg = paymentInfoSecCodeImg;
    this.requiredFieldText = requiredFieldText;
    this.sameAsHomeAddress = sameAsHomeAddress;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView instance bind received, so the caller can add it to a window or
    // fragment.
    return rootView;
  }

  @NonNull
  public static AddCreditcardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build LayoutParams for the root, so the
    // root's own layout_ attributes go unused until something attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCreditcardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and, when asked, adds the root by hand; parent is still passed so
    // the root gets LayoutParams suited to that parent type.
    View root = inflater.inflate(R.layout.add_creditcard_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    // Both inflate paths end here, so a freshly inflated layout goes through the same per-ID
    // checks as a root passed in by the caller.
    return bind(root);
  }

  @NonNull
  public static AddCreditcardFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error below.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path. Success leaves by
    // the return at the end, so code after the block runs only on failure.
    missingId: {
      // The lookup order decides which ID is reported. If both btnContinue and ccCity were
      // missing, only btnContinue would be named, because its check comes first and breaks out.
      id = R.id.btnContinue;
      // findChildViewById searches the descendants of rootView for the ID and returns null when
      // none matches, and that null is what each check tests.
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.ccAddress1;
      EditText ccAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (ccAddress1 == null) {
        break missingId;
      }

      // Label IDs are written with underscores in the layout, such as ccAddress1_label, while the
      // field drops them, becoming ccAddress1Label.
      id = R.id.ccAddress1_label;
      View ccAddress1Label = ViewBindings.findChildViewById(rootView, id);
      if (ccAddress1Label == null) {
        break missingId;
      }

      id = R.id.ccAddress2;
      EditText ccAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (ccAddress2 == null) {
        break missingId;
      }

      id = R.id.ccAddress2_label;
      View ccAddress2Label = ViewBindings.findChildViewById(rootView, id);
      if (ccAddress2Label == null) {
        break missingId;
      }

      id = R.id.ccAddressLabel;
      TextView ccAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (ccAddressLabel == null) {
        break missingId;
      }

      id = R.id.ccCity;
      EditText ccCity = ViewBindings.findChildViewById(rootView, id);
      if (ccCity == null) {
        break missingId;
      }

      id = R.id.ccCity_label;
      View ccCityLabel = ViewBindings.findChildViewById(rootView, id);
      if (ccCityLabel == null) {
        break missingId;
      }

      id = R.id.ccCountryFilter;
      Spinner ccCountryFilter = ViewBindings.findChildViewById(rootView, id);
      if (ccCountryFilter == null) {
        break missingId;
      }

      id = R.id.ccCountryFilter_label;
      View ccCountryFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (ccCountryFilterLabel == null) {
        break missingId;
      }

      id = R.id.ccEditCreditCardLabel;
      TextView ccEditCreditCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (ccEditCreditCardLabel == null) {
        break missingId;
      }

      id = R.id.ccInfoLabel;
      TextView ccInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (ccInfoLabel == null) {
        break missingId;
      }

      id = R.id.ccInfoLayout;
      LinearLayout ccInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (ccInfoLayout == null) {
        break missingId;
      }

      id = R.id.ccMonthSpinner;
      Spinner ccMonthSpinner = ViewBindings.findChildViewById(rootView, id);
      if (ccMonthSpinner == null) {
        break missingId;
      }

      id = R.id.ccMonthSpinner_label;
      View ccMonthSpinnerLabel = ViewBindings.findChildViewById(rootView, id);
      if (ccMonthSpinnerLabel == null) {
        break missingId;
      }

      id = R.id.ccNewCreditCardSection;
      LinearLayout ccNewCreditCardSection = ViewBindings.findChildViewById(rootView, id);
      if (ccNewCreditCardSection == null) {
        break missingId;
      }

      id = R.id.ccSecCode;
      EditText ccSecCode = ViewBindings.findChildViewById(rootView, id);
      if (ccSecCode == null) {
        break missingId;
      }

      id = R.id.ccSecCode_label;
      View ccSecCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (ccSecCodeLabel == null) {
        break missingId;
      }

      id = R.id.ccStateFilter;
      Spinner ccStateFilter = ViewBindings.findChildViewById(rootView, id);
      if (ccStateFilter == null) {
        break missingId;
      }

      id = R.id.ccStateFilter_label;
      View ccStateFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (ccStateFilterLabel == null) {
        break missingId;
      }

      id = R.id.ccYearSpinner;
      Spinner ccYearSpinner = ViewBindings.findChildViewById(rootView, id);
      if (ccYearSpinner == null) {
        break missingId;
      }

      id = R.id.ccYearSpinner_label;
      View ccYearSpinnerLabel = ViewBindings.findChildViewById(rootView, id);
      if (ccYearSpinnerLabel == null) {
        break missingId;
      }

      id = R.id.ccZipCode;
      EditText ccZipCode = ViewBindings.findChildViewById(rootView, id);
      if (ccZipCode == null) {
        break missingId;
      }

      id = R.id.ccZipCode_label;
      View ccZipCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (ccZipCodeLabel == null) {
        break missingId;
      }

      id = R.id.creditCardNumber;
      EditText creditCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (creditCardNumber == null) {
        break missingId;
      }

      id = R.id.creditCardNumber_label;
      View creditCardNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (creditCardNumberLabel == null) {
        break missingId;
      }

      id = R.id.nameOnCreditCard;
      EditText nameOnCreditCard = ViewBindings.findChildViewById(rootView, id);
      if (nameOnCreditCard == null) {
        break missingId;
      }

      id = R.id.nameOnCreditCard_label;
      View nameOnCreditCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameOnCreditCardLabel == null) {
        break missingId;
      }

      // The ID paymentInfo_secCode maps to the field paymentInfoSecCode, and its image child below
      // follows the same pattern.
      id = R.id.paymentInfo_secCode;
      RelativeLayout paymentInfoSecCode = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoSecCode == null) {
        break missingId;
      }

      id = R.id.paymentInfo_secCode_img;
      ImageView paymentInfoSecCodeImg = ViewBindings.findChildViewById(rootView, id);
      if (paymentInfoSecCodeImg == null) {
        break missingId;
      }

      id = R.id.required_field_text;
      TextView requiredFieldText = ViewBindings.findChildViewById(rootView, id);
      if (requiredFieldText == null) {
        break missingId;
      }

      // This is the last of the thirty-two checks, so falling past it means every required view
      // was found.
      id = R.id.sameAsHomeAddress;
      CheckBox sameAsHomeAddress = ViewBindings.findChildViewById(rootView, id);
      if (sameAsHomeAddress == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all child lookups succeed, so a root of another type
      // fails here with a ClassCastException instead of the missing-view error.
      return new AddCreditcardFragmentBinding((ScrollView) rootView, btnContinue, ccAddress1,
          ccAddress1Label, ccAddress2, ccAddress2Label, ccAddressLabel, ccCity, ccCityLabel,
          ccCountryFilter, ccCountryFilterLabel, ccEditCreditCardLabel, ccInfoLabel, ccInfoLayout,
          ccMonthSpinner, ccMonthSpinnerLabel, ccNewCreditCardSection, ccSecCode, ccSecCodeLabel,
          ccStateFilter, ccStateFilterLabel, ccYearSpinner, ccYearSpinnerLabel, ccZipCode,
          ccZipCodeLabel, creditCardNumber, creditCardNumberLabel, nameOnCreditCard,
          nameOnCreditCardLabel, paymentInfoSecCode, paymentInfoSecCodeImg, requiredFieldText,
          sameAsHomeAddress);
    }
    // id still holds the ID whose lookup failed, because each step assigns id before searching.
    // getResourceName turns it into the full package:type/entry form, for example a missing ccCity
    // reports as the app's package followed by id/ccCity.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported as a NullPointerException carrying the resource name, so callers that
    // catch this case must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
