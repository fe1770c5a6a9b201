/*
 * Shows a form where the signed-in member edits personal, contact and address details, an optional
 * government id and the password, or deletes the account. The activity hosts a retained
 * MyAccountEditFragment. The fragment fills its fields from the member and installation
 * configuration held by MemberAppData, locks fields the configuration marks as protected, and
 * validates input in a fixed order when Save is pressed. On success it writes the values into the
 * member object and adds an EditAccountResponderFragment carrying the password text. The activity
 * implements that fragment's listener and answers its error, password-error and success callbacks
 * with dialogs, cleared password fields, or a RESULT_OK finish. Deletion passes through a
 * confirmation dialog and a DeleteMemberResponderFragment, and the answer arrives in
 * onAppointmentReadinessResponse.
 */
package com.taldavo.android.member.activity.settings;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.SplashActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.countries.Country;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.GenderIdentity;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.DatePickerDialogFragment;
import com.taldavo.android.member.fragment.DeleteMemberResponderFragment;
import com.taldavo.android.member.fragment.EditAccountResponderFragment;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Constants;
import com.taldavo.android.member.util.CountryStateSpinnerHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.GenderSupportHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.PasswordHintHelper;
import com.taldavo.android.member.util.PasswordTextWatcher;
import com.taldavo.android.member.util.PhoneNumberFormatter;
import com.taldavo.android.member.util.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Allow user to edit existing info
 */
public class MyAccountEditActivity extends BaseApplicationFragmentActivity implements EditAccountResponderFragment.OnEditAccountListener,
		DeleteMemberResponderFragment.OnDeleteMemberListener {
	
	/**
	 * Tags under which the activity adds its dialogs and the delete responder fragment;
	 * STATE_ERROR_DIALOG_TAG serves both the missing-country and the missing-state dialog.
	 */
	private static final String GENERAL_ERROR_DIALOG_TAG = "GeneralErrorDialog";
	private static final String DELETE_ACCOUNT_DIALOG_TAG = "DeleteAccountDialog";
	private static final String DELETE_MEMBER_RESPONDER_TAG = "DeleteMemberResponderFragment";
	private static final String STATE_ERROR_DIALOG_TAG = "StateErrorDialog";
	
	/**
	 * Builds, fills and validates the form. It is retained across configuration changes through
	 * setRetainInstance, so its fields, including an unconfirmed picker date, survive recreation
	 * of the activity.
	 */
	public static class MyAccountEditFragment extends TrackingFragment implements CountryStateSpinnerHelper.OnCountryStateSelectedListener {
		/**
		 * Keys compared against the installation's protected field list by isProtectedField. The
		 * address keys use the dotted primaryAddress form, so the list must spell those fields the
		 * same way for them to be locked.
		 */
		public static final String BIRTH_DATE = "birthDate";
		public static final String EMAIL_ADDRESS = "emailAddress";
		public static final String FIRST_NAME = "firstName";
		public static final String GENDER = "gender";
		public static final String GENDER_IDENTITY = "genderIdentity";
		public static final String LAST_NAME = "lastName";
		public static final String MIDDLE_INITIAL = "middleInitial";
		public static final String PHONE_NUMBER = "phoneNumber";
		public static final String PRIMARY_ADDRESS1 = "primaryAddress.address1";
		public static final String PRIMARY_ADDRESS2 = "primaryAddress.address2";
		public static final String PRIMARY_CITY = "primaryAddress.city";
		public static final String PRIMARY_COUNTRY = "primaryAddress.country";
		public static final String PRIMARY_STATE = "primaryAddress.state";
		public static final String PRIMARY_ZIP = "primaryAddress.zipCode";
		

		/**
		 * Constant String for fragment TAG
		 */
		private static final String EDIT_ACCOUNT_RESPONDER_TAG = "edit_account_responder_tag";

		private static final String GENDER_ERROR_DIALOG_TAG = "GenderErrorDialog";
		
		private static final String INVALID_DOB_DIALOG_TAG = "InvalidDobDialog";

		protected static final String LOG_TAG = MyAccountEditActivity.MyAccountEditFragment.class.getName();
		

		private EditText address1Text;
		private View address1TextLabel;
		
		private EditText address2Text;
		private View address2TextLabel;
		
		private Spinner addressCountrySpinner;
		
		private View addressCountrySpinnerLabel;
		
		private Spinner addressStateSpinner;
		
		private View addressStateSpinnerLabel;
		
		/**
		 * Drives the country and state spinners. saveAccount and address validation read the
		 * selected codes from it, and this fragment is passed to it as the listener for
		 * onCountrySelected and onStateSelected.
		 */
		private CountryStateSpinnerHelper countryStateSpinnerHelper;
		
		private EditText cityText;
		private View cityTextLabel;
		
		private EditText currentPasswordText;
		private View currentPasswordTextLabel;
		
		/**
		 * Birth date last confirmed in the picker, or parsed from the member's stored dob in
		 * setupAccountEditFields; saveAccount formats it as yyyy-MM-dd.
		 */
		private Calendar dateOfBirth;
		private EditText dateOfBirthText;
		private View dateOfBirthTextLabel;
		
		private EditText emailText;
		private View emailTextLabel;
		
		private EditText firstNameText;
		private View firstNameTextLabel;
		
		private RadioGroup genderRadioGroup;
		/**
		 * Created in setupAccountEditFields. Validation and saveAccount read the gender selections
		 * from it, so both need the view to have been created first.
		 */
		GenderSupportHelper genderSupportHelper = null;
		
		/**
		 * Assigned only when validateGovernmentId passes, so saveAccount stores the value that
		 * passed the most recent validation.
		 */
		private String governmentId;
		private TextView governmentIdLabel;
		private LinearLayout governmentIdLayout;
		private EditText governmentIdText;
		private View governmentIdTextLabel;
		/**
		 * Read from the installation configuration in onCreate; fills the label, hint and error
		 * text for the government id.
		 */
		private int governmentIdLength;
		
		private EditText lastNameText;
		private View lastNameTextLabel;
		private EditText middleInitialText;
		private View middleNameTextLabel;
		
		private View myAccountEditView;
		
		private EditText newPasswordConfirmText;
		private View newPasswordConfirmTextLabel;
		private EditText newPasswordText;
		private View newPasswordTextLabel;
		/**
		 * Filled by validatePhoneNumber on success with the normalized form of the typed number;
		 * saveAccount stores this rather than the raw field text.
		 */
		private String normalizedPhoneNumber;
		private View passwordHints;
		private LinearLayout passwordLayout;
		private PhoneNumberFormatter phoneFormatter;
		
		private EditText phoneNumberText;
		private View phoneNumberTextLabel;
		/**
		 * Member and configuration are read from the MemberAppData singleton when the fragment
		 * object is constructed. protectedFields dereferences the configuration at that moment, so
		 * the configuration must already be loaded or construction throws NullPointerException.
		 */
		private Member member = MemberAppData.getInstance().getMemberInfo();
		private InstallationConfiguration installationConfig = MemberAppData.getInstance().getInstallationConfiguration();
		
		List<String> protectedFields = installationConfig.getProtectedFields();
		private Button saveButton;
		private ScrollView scrollView;
		
		/**
		 * Date the user has scrolled to in an open picker but not confirmed. Reopening the picker
		 * starts from it, and it is cleared when a date is set or when the picker is dismissed on
		 * focus loss.
		 */
		private Calendar tempDob;
		
		private EditText zipCodeText;
		private View zipCodeTextLabel;

		public static MyAccountEditFragment newInstance() {
			return new MyAccountEditFragment();
		}

		/**
		 * Closes the picker found under its tag and drops the unconfirmed date, so the next open
		 * starts again from dateOfBirth. Runs when the birth date field loses focus.
		 */
		private void dismissDatePickerDialog() {
			DialogFragment datePicker = (DatePickerDialogFragment) getFragmentManager().findFragmentByTag("datePickerDialog");
			if (datePicker != null) {
				tempDob = null;
				datePicker.dismissAllowingStateLoss();
			}
		}

		private boolean genderSupportEnabled() {
			return installationConfig.isEnableExtensibleGenderSupport();
		}

		/**
		 * Clears all three password fields. Used after a failed local password check and after the
		 * server reports a mismatched or reused password.
		 */
		private void resetPasswordTextViews() {
			currentPasswordText.setText("");
			newPasswordText.setText("");
			newPasswordConfirmText.setText("");
		}
		
		/**
		 * Runs validation, then copies the form values into the member object and starts the
		 * server update. Example: a birth date of 5 March 1990 is stored as 1990-03-05. The
		 * responder receives the current and new password text; when all three password fields are
		 * empty, validation still passes and empty strings are handed over.
		 */
		private void saveAccount() {
			if (validateEditAccountInfo()) {
				member.setFirstName(firstNameText.getText().toString());
				// Depending on configuration, the middle field holds either a middle name or an
				// initial. When the field is not shown, nothing is written to either.
				if (Utils.isShowMiddleInitialOrNameEnabled()) {
					if (Utils.isShowMiddleName()) {
						member.setMiddleName(middleInitialText.getText().toString());
					} else {
						member.setMiddleInitial(middleInitialText.getText().toString());
					}
				}				
				member.setLastName(lastNameText.getText().toString());
				String dob = (String) DateFormat.format("yyyy-MM-dd", dateOfBirth);
				member.setDob(dob);
				//set the gender identity and biological sex fields
				GenderIdentity genderIdentity = new GenderIdentity(genderSupportHelper.getSelectedGenderIdentityKey(), genderSupportHelper.getSelectedGenderIdentityText());
				member.setGenderIdentity(genderIdentity);
				// The saved biological sex is the helper's filtered key, not the text shown in the
				// spinner.
				member.setGender(genderSupportHelper.getFilteredBiologicalSexKey());
				
				// After validation passes this holds the normalized number, including the one
				// computed from an empty field.
				if (normalizedPhoneNumber != null) {
					member.setPhoneNumber(normalizedPhoneNumber.trim());
				}
				member.setEmail(emailText.getText().toString().trim());
				
				member.setAddress1(address1Text.getText().toString().trim());
				member.setAddress2(address2Text.getText().toString().trim());
				member.setCity(cityText.getText().toString().trim());
				member.setZipCode(zipCodeText.getText().toString().trim());
				if (governmentId != null) {
					member.setGovernmentId(governmentId);
				}
				
				// Set address country and state
				Country selectedCountry = installationConfig.getCountry(countryStateSpinnerHelper.getCountryCode());
				if (selectedCountry != null) {
					member.setAddressCountry(selectedCountry);
					member.setAddressState(installationConfig.getState(selectedCountry.getCode(), countryStateSpinnerHelper.getStateCode()));
				} else {
					member.setAddressCountry(null);
					member.setAddressState(null);
				}

				// Any earlier responder under the same tag is removed in the same transaction, so
				// only one update fragment is attached at a time.
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				Fragment prev = fm.findFragmentByTag(EDIT_ACCOUNT_RESPONDER_TAG);
				if (prev != null) {
					ft.remove(prev);
				}
				ft.add(EditAccountResponderFragment.newInstance(currentPasswordText.getText().toString(), newPasswordText.getText().toString()), EDIT_ACCOUNT_RESPONDER_TAG);
				ft.commit();
			}
		}

		/**
		 * Formats the error with the required id length, e.g. with governmentIdLength 9 the
		 * message carries 9, and moves focus to the field.
		 */
		private void setGovernmentIdError() {
			String msg = getString(R.string.governmentId_error);
			msg = Utils.formatMessage(getContext(), msg, governmentIdLength);
			governmentIdText.setError(msg);
			governmentIdText.requestFocus();
		}

		/**
		 * The digit count of the locale's phone format fills the message, so the user sees how
		 * many digits are expected.
		 */
		private void setPhoneError() {
			String msg = getString(R.string.myAccount_edit_phone_error);
			msg = Utils.formatMessage(getContext(), msg, phoneFormatter.countDigitsInFormat());

			phoneNumberText.setError(msg);
			phoneNumberText.requestFocus();
		}

		/**
		 * Re-enables a field and makes it focusable by keyboard and touch; applied to editable
		 * fields that are not protected.
		 */
		private void setViewProperties(EditText tv) {
			tv.setEnabled(true);
			tv.setFocusable(true);
			tv.setFocusableInTouchMode(true);
		}
		
		/**
		 * Binds the views, fills them from the member and locks protected fields. Label views are
		 * looked up first because the content descriptions applied at the end pair each field with
		 * its label. Relies on governmentIdLength having been set in onCreate.
		 */
		private void setupAccountEditFields() {
			// Get view labels (for content description)
			firstNameTextLabel = myAccountEditView.findViewById(R.id.my_account_edit_first_name_label_wcag);
			middleNameTextLabel = myAccountEditView.findViewById(R.id.my_account_edit_middle_initial_label_wcag);
			lastNameTextLabel = myAccountEditView.findViewById(R.id.my_account_edit_last_name_label_wcag);
			dateOfBirthTextLabel = myAccountEditView.findViewById(R.id.my_account_edit_dob_label_wcag);
			phoneNumberTextLabel = myAccountEditView.findViewById(R.id.my_account_edit_phone_label_wcag);
			emailTextLabel = myAccountEditView.findViewById(R.id.my_account_edit_email_label_wcag);
			address1TextLabel = myAccountEditView.findViewById(R.id.my_account_edit_address1_label_wcag);
			address2TextLabel = myAccountEditView.findViewById(R.id.my_account_edit_address2_label_wcag);
			cityTextLabel = myAccountEditView.findViewById(R.id.my_account_edit_city_label_wcag);
			zipCodeTextLabel = myAccountEditView.findViewById(R.id.my_account_edit_zip_code_label_wcag);
			currentPasswordTextLabel = myAccountEditView.findViewById(R.id.my_account_edit_current_password_label_wcag);
			newPasswordTextLabel = myAccountEditView.findViewById(R.id.my_account_edit_new_password_label_wcag);
			newPasswordConfirmTextLabel = myAccountEditView.findViewById(R.id.my_account_edit_confirm_new_password_label_wcag);
			governmentIdTextLabel = myAccountEditView.findViewById(R.id.my_account_edit_governmentId_label_wcag);
			
			// Get government id view
			governmentIdLabel = (TextView) myAccountEditView.findViewById(R.id.my_account_edit_governmentId_label);
			governmentIdText = (EditText) myAccountEditView.findViewById(R.id.my_account_edit_governmentId);
			governmentIdLayout = (LinearLayout) myAccountEditView.findViewById(R.id.my_account_edit_governmentId_layout);

			// Get fields from view
			firstNameText = (EditText) myAccountEditView.findViewById(R.id.my_account_edit_first_name);
			firstNameText.setText(member.getFirstName());
			
			// First name is locked when it is protected or when the installation locks enrollment
			// fields; when editable it is only enabled, without going through setViewProperties.
			boolean isProtected = isProtectedField(FIRST_NAME) || isLockoutMemberEnrollmentFields();
			firstNameText.setEnabled(!isProtected);
			middleInitialText = (EditText) myAccountEditView.findViewById(R.id.my_account_edit_middle_initial);
			if (Utils.isShowMiddleInitialOrNameEnabled()) {
				
				// The length limit and hint depend on whether the field holds a middle name or an
				// initial.
				InputFilter[] filters = { new InputFilter.LengthFilter((Utils.getMaxLengthForMiddleInitialOrName(getContext()))) };
				middleInitialText.setFilters(filters);
				middleInitialText.setText(Utils.isShowMiddleName() ? member.getMiddleName() : member.getMiddleInitial());
				
				middleInitialText.setVisibility(View.VISIBLE);
				
				middleInitialText.setHint(Utils.getHintTextForMiddleInitialOrName(getContext()));
				if (isProtectedField(MIDDLE_INITIAL) || isLockoutMemberEnrollmentFields()) {
					middleInitialText.setEnabled(false);
				} else {
					setViewProperties(middleInitialText);
				}
			}
			lastNameText = (EditText) myAccountEditView.findViewById(R.id.my_account_edit_last_name);
			lastNameText.setText(member.getLastName());
			if (isProtectedField(LAST_NAME) || isLockoutMemberEnrollmentFields()) {
				lastNameText.setEnabled(false);
			} else {
				setViewProperties(lastNameText);
			}
			// The stored dob string is parsed once into a Date, which feeds both the displayed
			// text and the Calendar used by the picker and by validation.
			Date date = Utils.convertDateString(getContext(), member.getDob());
			String dobString = Utils.getDateFormat(getActivity()).format(date);
			
			dateOfBirth = Calendar.getInstance();
			dateOfBirth.setTime(date);
			
			dateOfBirthText = (EditText) myAccountEditView.findViewById(R.id.my_account_edit_dob);
			dateOfBirthText.setText(dobString);
			if (isProtectedField(BIRTH_DATE) || isLockoutMemberEnrollmentFields()) {
				dateOfBirthText.setEnabled(false);
			} else {
				setViewProperties(dateOfBirthText);
				// With no key listener and no cursor the field cannot be typed into, so the picker
				// is the only way to change the date. Both a click and gaining focus open it, and
				// losing focus closes it.
				dateOfBirthText.setKeyListener(null);
				dateOfBirthText.setCursorVisible(false);
				dateOfBirthText.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						Utils.hideKeyboard(getActivity(), v);
						showDatePickerDialog();
					}					
				});
				dateOfBirthText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						Utils.hideKeyboard(getActivity(), v);
						if (hasFocus) {
							showDatePickerDialog();
						} else {
							dismissDatePickerDialog();
						}
					} 
				});
			}
			
			//gender support spinner initialization
			genderSupportHelper = new GenderSupportHelper(getActivity(), myAccountEditView, genderSupportEnabled());
			// The helper receives the display text for the stored gender key, not the key itself.
			genderSupportHelper.setFilteredBiologicalSexKey(getActivity(), genderSupportHelper.getTextForBiologicalSex(member.getGender()));
			genderSupportHelper.setGenderSupportTitleStyle(Typeface.DEFAULT_BOLD);

			// The gender spinners respond only to the protected list, not to the enrollment
			// lockout flag.
			if (isProtectedField(GENDER)) {
				//set as disabled
				genderSupportHelper.getBiologicalSexSpinner().setEnabled(false);
			}
			
			// The gender identity is restored only when extensible gender support is on and the
			// member already has one.
			if (genderSupportEnabled() && member.getGenderIdentity() != null) {
				genderSupportHelper.setSelectedGenderIdentityKey(getActivity(), member.getGenderIdentity().getGenderKey());
			}
			
			if (isProtectedField(GENDER_IDENTITY)) {
				//set as disabled
				genderSupportHelper.getGenderIdentitySpinner().setEnabled(false);
			}
			
			phoneNumberText = (EditText) myAccountEditView.findViewById(R.id.my_account_edit_phone);
			phoneNumberText.setText(member.getPhoneNumber());
			// Phone, email and address fields, like gender, are locked only by the protected list.
			if (isProtectedField(PHONE_NUMBER)) {
				phoneNumberText.setEnabled(false);
			} else {
				setViewProperties(phoneNumberText);
			}

			emailText = (EditText) myAccountEditView.findViewById(R.id.my_account_edit_email);
			emailText.setText(member.getEmail());
			if (isProtectedField(EMAIL_ADDRESS)) {
				emailText.setEnabled(false);
			} else {
				setViewProperties(emailText);
			}

			address1Text = (EditText) myAccountEditView.findViewById(R.id.my_account_edit_address1);
			address1Text.setText(member.getAddress1());
			if (isProtectedField(PRIMARY_ADDRESS1)) {
				address1Text.setEnabled(false);
			} else {
				setViewProperties(address1Text);
			}
			
			address2Text = (EditText) myAccountEditView.findViewById(R.id.my_account_edit_address2);
			address2Text.setText(member.getAddress2());
			if (isProtectedField(PRIMARY_ADDRESS2)) {
				address2Text.setEnabled(false);
			} else {
				setViewProperties(address2Text);
			}
			
			cityText = (EditText) myAccountEditView.findViewById(R.id.my_account_edit_city);
			cityText.setText(member.getCity());
			if (isProtectedField(PRIMARY_CITY)) {
				cityText.setEnabled(false);
			} else {
				setViewProperties(cityText);
			}

			zipCodeText = (EditText) myAccountEditView.findViewById(R.id.my_account_edit_zip_code);
			zipCodeText.setText(member.getZipCode());
			Utils.setInputType(getContext(), zipCodeText);
			if (isProtectedField(PRIMARY_ZIP)) {
				zipCodeText.setEnabled(false);
			} else {
				setViewProperties(zipCodeText);
			}
			
			// The state and country spinners are enabled or disabled straight from the protected
			// list.
			addressStateSpinner = (Spinner) myAccountEditView.findViewById(R.id.my_account_edit_address_state_filter);
			addressStateSpinner.setEnabled(!isProtectedField(PRIMARY_STATE));
			addressCountrySpinner = (Spinner) myAccountEditView.findViewById(R.id.my_account_edit_address_country_filter);
			addressCountrySpinner.setEnabled(!isProtectedField(PRIMARY_COUNTRY));
			addressCountrySpinnerLabel = myAccountEditView.findViewById(R.id.my_account_edit_address_country_filter_label);
			addressStateSpinnerLabel = myAccountEditView.findViewById(R.id.my_account_edit_address_state_filterr_label);
			// The helper is built before the initial selection below, so its callbacks already
			// have this fragment as their target.
			countryStateSpinnerHelper = new CountryStateSpinnerHelper(getActivity(), addressCountrySpinner, addressStateSpinner, false, this);

			// With several countries configured and a country on the member, that country is
			// selected. Otherwise onCountrySelected is called directly, so the state is either
			// restored from the member or cleared.
			if (installationConfig.isMultiCountry() && member.getAddressCountry() != null) {
				// Set country to member's selected country
				countryStateSpinnerHelper.setCountry(member.getAddressCountry().getCode());
			} else {
				// Otherwise trigger initial state setup
				onCountrySelected(false);
			}
			
			// The government id row appears only when configured. Its label and hint share the
			// same formatted text, and input is capped at the configured length.
			if (showGovernmentId()) {
				governmentIdLayout.setVisibility(View.VISIBLE);
				String governmentIdText = getString(R.string.governmentId_optional);
				governmentIdText = Utils.formatMessage(getContext(), governmentIdText, governmentIdLength);
				this.governmentIdLabel.setText(governmentIdText);
				if (!TextUtils.isEmpty(member.getGovernmentId())) {
					this.governmentIdText.setText(member.getGovernmentId());
				}
				InputFilter[] filters = { new InputFilter.LengthFilter((installationConfig.getGovernmentIdLength())) };
				this.governmentIdText.setFilters(filters);
				governmentIdText = getString(R.string.governmentId_optional);
				governmentIdText = Utils.formatMessage(getContext(), governmentIdText, governmentIdLength);
				this.governmentIdText.setHint(governmentIdText);
				setViewProperties(this.governmentIdText);
			}
			

			// Get change password fields
			currentPasswordText = (EditText) myAccountEditView.findViewById(R.id.my_account_edit_current_password);
			newPasswordText = (EditText) myAccountEditView.findViewById(R.id.my_account_edit_new_password);
			newPasswordConfirmText = (EditText) myAccountEditView.findViewById(R.id.my_account_edit_confirm_new_password);
			
			//Set up for scroll to new password
			passwordHints = myAccountEditView.findViewById(R.id.my_account_edit_password_hints);
			scrollView = (ScrollView) myAccountEditView.findViewById(R.id.my_account_edit_scrollview);
			passwordLayout = (LinearLayout) myAccountEditView.findViewById(R.id.my_account_edit_password_layout);
			final View bottomSpace = myAccountEditView.findViewById(R.id.my_account_edit_bottom_space);
			
			// The watcher updates the hints view while the user types. The focus listener below
			// writes back the trimmed password on every focus change.
			newPasswordText.addTextChangedListener(new PasswordTextWatcher(getContext(), newPasswordText, passwordHints));
			newPasswordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					String password = newPasswordText.getText().toString().trim();
					newPasswordText.setText(password);
					// Leaving the new password field empty flags it through validateHasText; on
					// leaving, the hints and the spacer are hidden.
					if (!hasFocus) {
						if (TextUtils.isEmpty(password)) {
							Utils.validateHasText(getActivity(), newPasswordText, R.string.enrollment_validation_password_error, 1);
						}
						passwordHints.setVisibility(View.GONE);
						bottomSpace.setVisibility(View.GONE);
					} else {
						PasswordHintHelper.initializePasswordHints(getActivity(), passwordHints, false);
						if (!TextUtils.isEmpty(password)) {
							PasswordHintHelper.validatePassword(getActivity(), password, passwordHints, false);
						}
						bottomSpace.setVisibility(View.VISIBLE);
						// The scroll is posted so it runs after the current event, once the
						// spacer's visibility change can take effect. The target is the password
						// section's top plus the bottom of the current-password field.
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								scrollView.smoothScrollTo(0, passwordLayout.getTop() + currentPasswordText.getBottom());
							}
						});
					}
				}
			});
			
			// The delete button hands off to the hosting activity, which must be a
			// MyAccountEditActivity for the cast to succeed.
			myAccountEditView.findViewById(R.id.my_account_edit_deleteButton)
					.setOnClickListener(v -> ((MyAccountEditActivity) getActivity()).confirmDeleteAccount());
			saveButton = (Button) myAccountEditView.findViewById(R.id.my_account_edit_saveButton);
			saveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hints are hidden before validation runs, so they are not left open over the
					// form.
					passwordHints.setVisibility(View.GONE);
					saveAccount();
				}
			});
			
			AccessibilityHelper.applyButtonBackground(getContext(), saveButton, R.drawable.btn_green_hi_contrast);
			
			// Apply WCAG content description to fields
			AccessibilityHelper.initViewContentDescription(firstNameText, firstNameTextLabel);
			AccessibilityHelper.initViewContentDescription(middleInitialText, middleNameTextLabel);
			AccessibilityHelper.initViewContentDescription(lastNameText, lastNameTextLabel);
			AccessibilityHelper.initViewContentDescription(phoneNumberText, phoneNumberTextLabel);
			AccessibilityHelper.initViewContentDescription(emailText, emailTextLabel);
			AccessibilityHelper.initViewContentDescription(address1Text, address1TextLabel);
			AccessibilityHelper.initViewContentDescription(address2Text, address2TextLabel);
			AccessibilityHelper.initViewContentDescription(cityText, cityTextLabel);
			AccessibilityHelper.initViewContentDescription(zipCodeText, zipCodeTextLabel);
			AccessibilityHelper.initViewContentDescription(currentPasswordText, currentPasswordTextLabel);
			AccessibilityHelper.initViewContentDescription(newPasswordText, newPasswordTextLabel);
			AccessibilityHelper.initViewContentDescription(newPasswordConfirmText, newPasswordConfirmTextLabel);
			AccessibilityHelper.initViewContentDescription(governmentIdText, governmentIdTextLabel);
		}
		
		/**
		 * Replaces any open picker with a new one that rejects future dates and is built with
		 * YEAR_OF_BIRTH_OFFSET_MEMBER. It starts from the unconfirmed tempDob if present, else
		 * from dateOfBirth. executePendingTransactions adds it at once, so an immediate lookup by
		 * tag, as in dismissDatePickerDialog, finds it.
		 */
		private void showDatePickerDialog() {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment prev = fm.findFragmentByTag("datePickerDialog");
			if (prev != null) {
				ft.remove(prev);
			}
			DatePickerDialogFragment newFragment = DatePickerDialogFragment.newInstance(Constants.YEAR_OF_BIRTH_OFFSET_MEMBER.intValue());
			newFragment.setAllowFutureDates(false);
			Calendar dialogDate = tempDob != null ? tempDob : null;
			if (dialogDate == null) {
				dialogDate = dateOfBirth != null ? dateOfBirth : null;
			}
			if (dialogDate != null) {
				newFragment.setInitialDate(dialogDate);
			}
			newFragment.setListener(new DatePickerDialogFragment.DatePickerDialogFragmentListener() {

				// Every date change in the picker is remembered, so reopening the picker keeps the
				// user's place.
				@Override
				public void onDateChanged(Calendar date) {
					tempDob = date;				
				}

				@Override
				public void onDateSet(DatePicker view, Calendar date) {
					// When the fragment is attached, the chosen date becomes the confirmed birth
					// date and the field shows it in the locale date format.
					if (getActivity() != null) {	// Make sure activity is still alive when this is called
						tempDob = null;
						dateOfBirth = date;
						String dobString = Utils.getDateFormat(getActivity()).format(date.getTime());
						dateOfBirthText.setText(dobString);
					}					
				}
			});
			newFragment.show(ft, "datePickerDialog");
			fm.executePendingTransactions();
		}
		
		private boolean showGovernmentId() {
			return installationConfig.isShowGovernmentId();
		}
		
		private boolean isLockoutMemberEnrollmentFields() {
			return installationConfig.isLockoutMemberEnrollmentFields();
		}
		
		/**
		 * Returns true only for a member whose isHP is true and only when the key is in the
		 * configured list; for any other member it returns false for every key.
		 */
		private boolean isProtectedField(String fieldName) {
			return member.isHP() && protectedFields.contains(fieldName);
		}
		
		private boolean useAddress() {
			return installationConfig.isShowAddressOnEnrollment();
		}

		/**
		 * Checks run in a fixed order. In the personal and contact chains the first failing field
		 * gets focus, plus a 500 ms accessibility focus request, and the later checks in that
		 * chain are skipped. Gender is checked only after personal info passes, and contact info
		 * only after gender passes.
		 */
		private boolean validateEditAccountInfo() {
			boolean result = true;

			if (dateOfBirth == null) {
				dateOfBirth = Utils.getDateOfBirth(dateOfBirthText);
			}

			// Validate Personal Info
			result = Utils.validateFirstName(getActivity(), firstNameText, firstNameTextLabel, R.string.enrollment_validation_firstName);

			if (!result) {
				firstNameText.requestFocus();
				AccessibilityHelper.requestFocusOnView(firstNameText, 500L);
			} else {
				result = Utils.validateMiddleInitialOrName(getActivity(), middleInitialText, middleNameTextLabel, R.string.add_dependent_validation_middleName, R.string.add_dependent_validation_middleInitial);
				if (!result) {
					middleInitialText.requestFocus();
					AccessibilityHelper.requestFocusOnView(middleInitialText, 500L);
				} else {
					result = Utils.validateLastName(getActivity(), lastNameText, lastNameTextLabel, R.string.enrollment_validation_lastName);
					if (!result) {
						lastNameText.requestFocus();
						AccessibilityHelper.requestFocusOnView(lastNameText, 500L);
					} else {
						result = Utils.validateDOB(getActivity(), dateOfBirth, dateOfBirthText, dateOfBirthTextLabel, R.string.enrollment_validation_dob);
						if (!result) {
							dateOfBirthText.requestFocus();
							AccessibilityHelper.requestFocusOnView(dateOfBirthText, 500L);
						} else {
							// A date after the current moment fails through a dialog rather than a
							// field error, and focus does not move.
							Calendar today = Calendar.getInstance();
							// dob can't be in the future
							if (dateOfBirth.after(today)) {
								CustomAlertDialogFragment.showSimpleDialog(getActivity(), INVALID_DOB_DIALOG_TAG, R.string.add_dependent_validation_dob_invalid);
								result = false;
							}
						}
					}
				}
			}

			//gender selection validation
			if (result) {
				result = genderSupportHelper.validateGenderSelection(getActivity());
			}

			if (result) {
				// Validate Contact Info
				result = Utils.validateEmail(getActivity(), emailText, emailTextLabel, R.string.enrollment_validation_email);
				if (!result) {
					emailText.requestFocus();
					AccessibilityHelper.requestFocusOnView(emailText, 500L);
				} else {
					result = validatePhoneNumber();
					if (!result) {
						phoneNumberText.requestFocus();
						AccessibilityHelper.requestFocusOnView(phoneNumberText, 500L);
					} else {
						result = validateGovernmentId();
						if (!result) {
							governmentIdText.requestFocus();
							AccessibilityHelper.requestFocusOnView(governmentIdText, 500L);
						} else {
							result = validatePasswordHasText();
						}	
					}
				}
			}
			
			// Address checks run whenever addresses are enabled, even after an earlier failure,
			// and return false at the first failing address check. Example: an invalid email and
			// an empty first address line leave focus on the email field, and the method returns
			// false.
			if (useAddress()) {
				// Validate Address Info; focus moves here only if everything above was valid
				if (!Utils.validateAddress(getActivity(), address1Text, address1TextLabel, R.string.enrollment_validation_address, true)) {
					if (result) {
						address1Text.requestFocus();
						AccessibilityHelper.requestFocusOnView(address1Text, 500L);
					}
					return false;
				}
				if (!Utils.validateAddress(getActivity(), address2Text, address2TextLabel, R.string.enrollment_validation_address, false)) {
					if (result) {
						address2Text.requestFocus();
						AccessibilityHelper.requestFocusOnView(address2Text, 500L);
					}
					return false;
				}
				if (!Utils.validateCity(getActivity(), cityText, cityTextLabel, R.string.enrollment_validation_city)) {
					if (result) {
						cityText.requestFocus();
						AccessibilityHelper.requestFocusOnView(cityText, 500L);
					}
					return false;
				}
				if (!Utils.validateZipCode(getActivity(), zipCodeText, zipCodeTextLabel, R.string.enrollment_validation_zip_code)) {
					if (result) {
						zipCodeText.requestFocus();
						AccessibilityHelper.requestFocusOnView(zipCodeText, 500L);
					}
					return false;
				}
				// Both a country and a state must be selected; if either is missing, a dialog is
				// shown under the same tag.
				if (TextUtils.isEmpty(countryStateSpinnerHelper.getCountryCode())) {
					CustomAlertDialogFragment.showSimpleDialog(getActivity(), STATE_ERROR_DIALOG_TAG, R.string.enrollment_validation_country);
					return false;
				}
				if (TextUtils.isEmpty(countryStateSpinnerHelper.getStateCode())) {
					CustomAlertDialogFragment.showSimpleDialog(getActivity(), STATE_ERROR_DIALOG_TAG, R.string.enrollment_validation_state);
					return false;
				}
			}
			
			return result;
		}

		/**
		 * Delegates the rule to Utils.isGovernmentIdValid. On success the input is kept in
		 * governmentId for saveAccount; on failure the formatted length error is shown.
		 */
		private boolean validateGovernmentId() {
			boolean valid = true;
			String governmentIdInput = governmentIdText.getText().toString();
			valid = Utils.isGovernmentIdValid(getContext(), false, governmentIdInput);
			if (!valid) {
				setGovernmentIdError();
			} else {
				governmentId = governmentIdInput;
			}
			return valid;
		}
		
		/**
		 * Changing the password is optional, so the check passes when all three fields are empty.
		 * Otherwise the current and new passwords must have text and the new one must match its
		 * confirmation. Any failure clears all three fields, while a passing check removes an
		 * earlier mismatch error.
		 */
		private boolean validatePasswordHasText() {
			boolean result = true;
			boolean passwordFieldsEmpty = TextUtils.isEmpty(currentPasswordText.getText().toString())
					&& TextUtils.isEmpty(newPasswordText.getText().toString())
					&& TextUtils.isEmpty(newPasswordConfirmText.getText().toString());
			
			if (!passwordFieldsEmpty) {
				if (!Utils.validateHasText(getActivity(), currentPasswordText, currentPasswordTextLabel, R.string.myAccount_edit_current_password_required, 1)) {
					currentPasswordText.requestFocus();
					AccessibilityHelper.requestFocusOnView(currentPasswordText, 500L);
					result = false;
				} else if (!Utils.validateHasText(getActivity(), newPasswordText, newPasswordTextLabel, R.string.myAccount_edit_new_password_required, 1)) {
					newPasswordText.requestFocus();
					AccessibilityHelper.requestFocusOnView(newPasswordText, 500L);
					result = false;
				} else if (!Utils.confirmTextMatch(getContext(), newPasswordText, newPasswordConfirmText, false)) {
					newPasswordConfirmText.setError(getString(R.string.myAccount_edit_new_password_mismatch));
					newPasswordConfirmTextLabel.setContentDescription(getString(R.string.myAccount_edit_new_password_mismatch));
					newPasswordConfirmText.requestFocus();
					AccessibilityHelper.requestFocusOnView(newPasswordConfirmText, 500L);
					result = false;
				} else {
					newPasswordConfirmText.setError(null);
					newPasswordConfirmTextLabel.setContentDescription(null);
				}
				if (!result) {
					resetPasswordTextViews();
				}
			}
			return result;
		} 

		/**
		 * An empty number is accepted, while non-empty text must be valid for the locale's format.
		 * On success the normalized form is stored for saveAccount, and it is computed even from
		 * empty text.
		 */
		private boolean validatePhoneNumber() {
			boolean result = true;
			String phoneNumber = phoneNumberText.getText().toString();

			if (!TextUtils.isEmpty(phoneNumber)) {
				result = phoneFormatter.isValidPhoneNumber(phoneNumber, false);
			}

			if (!result) {
				setPhoneError();
			} else {
				normalizedPhoneNumber = phoneFormatter.normalizedRawPhoneNumberForDigits(phoneNumber);
			}

			return result;
		}
		
		/**
		 * Listener callback of CountryStateSpinnerHelper, also called directly during setup. With
		 * a country selected it restores the member's saved state, if any, and refreshes the
		 * country label's description. With none selected it clears the state.
		 */
		@Override
		public void onCountrySelected(boolean setStateNextAvailable) {
			if (!TextUtils.isEmpty(countryStateSpinnerHelper.getCountryCode())) {
				// Set state to member's selected state if exists
				if (member.getAddressState() != null) {
					countryStateSpinnerHelper.setState(member.getAddressState().getCode());
					addressCountrySpinnerLabel.setContentDescription(addressCountrySpinner.getPrompt());
				}
				
			} else {
				countryStateSpinnerHelper.clearStateSelection();
			}
		}

		/**
		 * Retains the instance and prepares the phone formatter and id length before onCreateView,
		 * which uses governmentIdLength for the government id label and hint.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			// Retain this fragment across configuration changes
			setRetainInstance(true);
			phoneFormatter = PhoneNumberFormatter
					.getInstanceForLocale(Utils.getSupportedLocale(getContext()));
			governmentIdLength = installationConfig.getGovernmentIdLength();
			super.onCreate(savedInstanceState);
		}
		
		/**
		 * setupAccountEditFields reads every view from myAccountEditView, so the layout must be
		 * assigned before it runs.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			myAccountEditView = inflater.inflate(R.layout.my_account_edit, container, false);
			setupAccountEditFields();
			return myAccountEditView;
		}
		
		/**
		 * Refreshes the state label's description with the spinner's prompt when a state is
		 * selected.
		 */
		@Override
		public void onStateSelected(boolean setStateNextAvailable) {
			addressStateSpinnerLabel.setContentDescription(addressStateSpinner.getPrompt());
		}

		/**
		 * Called by the activity when the server rejects the new password. Clears the confirmation
		 * field and has the hint helper show the rules for the rejected password, scrolling to the
		 * new password field's offset.
		 */
		public void reInitializePasswordHints(String password) {
			newPasswordConfirmText.setText("");
			PasswordHintHelper.reinitializePasswordHints(getContext(), password, newPasswordText, passwordHints, scrollView, passwordLayout.getTop() + newPasswordText.getTop());
		}
		
	}

	/**
	 * The fragment is added only on first creation. After recreation the fragment manager restores
	 * the existing fragment, and adding another would stack a second form.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(android.R.id.content, MyAccountEditFragment.newInstance());
			ft.commit();
		}
	}
	
	/**
	 * Maps the server reason to a dialog: email already in use, member underage, an invalid
	 * parameter when the server sent a message, or a general update error for anything else.
	 */
	@Override
	public void onEditAccountError(RestClientError err) {
		LogUtil.d(LOG_TAG, "onEditAccountError called");
		RestClientErrorReason olcError = err.getOlcError();
		if (olcError == RestClientErrorReason.VALIDATION_EMAIL_IN_USE) {
			CustomAlertDialogFragment.showSimpleDialog(this, "EMAIL_IN_USE_DIALOG", R.string.enrollment_validation_emailInUse);
		} 
		else if (olcError == RestClientErrorReason.VALIDATION_MEMBER_UNDERAGE ){
			// The server's error message is used as the age value in the localized text.
			String age = err.getMessage();
			String message = Utils.formatMessage(this, getString(R.string.myAccount_edit_dob_error), age);
			CustomAlertDialogFragment.showSimpleDialog(this, "MEMBER_UNDERAGE", message);
		}
		// show the server's message for an invalid parameter instead of the general error
		else if (olcError == RestClientErrorReason.VALIDATION_REQ_PARAM_INVALID && err.getMessage() != null){
			CustomAlertDialogFragment.showSimpleDialog(this, "INVALID_PARAM", err.getMessage());
		} else {
			CustomAlertDialogFragment.showSimpleDialog(this, GENERAL_ERROR_DIALOG_TAG, R.string.appt_ready_member_update_error);
		}
	}
	
	/**
	 * Handles password rejections apart from other errors. A bad password re-runs the hints on the
	 * fragment found in the content container, if there is one; a mismatched or reused password
	 * shows the server message and clears the fields. Any other reason gets no reaction here.
	 */
	@Override
	public void onEditAccountPasswordError(RestClientError err, String newPassword) {
		RestClientErrorReason olcError = err.getOlcError();
		Fragment curFragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
		MyAccountEditFragment myAccountEditFragment = curFragment instanceof MyAccountEditFragment
				? (MyAccountEditFragment) curFragment : null;
		if ((olcError == RestClientErrorReason.VALIDATION_BAD_PASSWORD) && (myAccountEditFragment != null)) {			
			myAccountEditFragment.reInitializePasswordHints(newPassword);
		} else if (olcError == RestClientErrorReason.VALIDATION_PASSWORD_DOES_NOT_MATCH
				|| olcError == RestClientErrorReason.VALIDATION_PASSWORD_ALREADY_IN_USE) {
			CustomAlertDialogFragment.showSimpleDialog(this, "BAD_PASSWORD_DIALOG_TAG", err.getMessage());
			if (myAccountEditFragment != null) {
				myAccountEditFragment.resetPasswordTextViews();
			}
		}
	}
	
	/**
	 * Asks before deleting the account, as logging out does; once confirmed the server deletes the
	 * member.
	 */
	private void confirmDeleteAccount() {
		final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
		params.buildTwoButtonDialog(getString(R.string.myAccount_delete_confirmation), R.string.myAccount_delete_account,
				R.string.misc_cancel, true);
		CustomAlertDialogFragment.showDialog(this, DELETE_ACCOUNT_DIALOG_TAG, params, new CustomAlertDialogFragment.CustomAlertDialogListener() {
			@Override
			public void onPositiveClick(int buttonClicked) {
				// Each confirmation adds a new delete responder under its tag.
				getSupportFragmentManager().beginTransaction()
						.add(DeleteMemberResponderFragment.newInstance(), DELETE_MEMBER_RESPONDER_TAG).commit();
			}

			@Override
			public void onNegativeClick(int buttonClicked) {
				// no-op
			}
		});
	}

	/** The server answered the delete: once the member is deleted the app logs out, as the menu's log out does. */
	@Override
	public void onAppointmentReadinessResponse(Boolean readyToDeleteMember) {
		// The Boolean is unboxed here, so the value passed in must not be null.
		if (!readyToDeleteMember) {
			CustomAlertDialogFragment.showSimpleDialog(this, GENERAL_ERROR_DIALOG_TAG, R.string.myAccount_delete_error);
			return;
		}
		// Account data is cleared before the splash screen starts; CLEAR_TOP removes activities
		// above an existing splash instance in the task.
		final Intent splashActivity = new Intent(this, SplashActivity.class);
		splashActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		MemberAppData.getInstance().clearAccount();
		startActivity(splashActivity);
	}

	@Override
	public void onEditAccountUpdated() {
		// Reports success to the caller with RESULT_OK and an empty intent, then closes the
		// screen.
		setResult(RESULT_OK, new Intent());
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home behaves like back, and the item is still passed on to the superclass, whose result
		// is returned.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
				
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
