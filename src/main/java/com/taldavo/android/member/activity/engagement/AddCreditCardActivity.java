package com.taldavo.android.member.activity.engagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.databinding.AddCreditcardFragmentBinding;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.countries.Country;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.states.State;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.UpdateBillingResponderFragment;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Lets the member pay for a visit with a new credit card. The card becomes the visit's billing
 * (updateMemberBilling), and the visit's engagement info, now carrying the new payment method,
 * goes back to the caller under "engagementInfo".
 */
public class AddCreditCardActivity extends BaseApplicationFragmentActivity implements
        UpdateBillingResponderFragment.OnUpdatedBillingListener {

    private static final String LOG_TAG = AddCreditCardActivity.class.getName();
    private static final String ENGAGEMENT_INFO = "engagementInfo";
    private static final String UPDATE_BILLING_TAG = "UpdateBillingResponderTag";
    private static final String ERROR_DIALOG_TAG = "addCreditCardError";
    private static final int YEARS_SHOWN = 15;

    private AddCreditcardFragmentBinding binding;
    private EngagementInfo engagementInfo;
    private List<Country> countries = new ArrayList<>();
    private List<State> states = new ArrayList<>();

    public static Intent makeIntent(final Context context, final EngagementInfo engagementInfo) {
        final Intent intent = new Intent(context, AddCreditCardActivity.class);
        intent.putExtra(ENGAGEMENT_INFO, engagementInfo);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.add_credit_card);
        engagementInfo = getIntent().getParcelableExtra(ENGAGEMENT_INFO);
        binding = AddCreditcardFragmentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        showAcceptedCards();
        setUpExpirationSpinners();
        setUpAddressSpinners();
        binding.sameAsHomeAddress.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                fillHomeAddress();
            }
        });
        binding.btnContinue.setOnClickListener(v -> submit());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private List<CreditCard> acceptedCards() {
        return engagementInfo != null && engagementInfo.getCreditCards() != null
                ? engagementInfo.getCreditCards() : new ArrayList<CreditCard>();
    }

    private void showAcceptedCards() {
        final List<String> names = new ArrayList<>();
        for (final CreditCard card : acceptedCards()) {
            names.add(card.getName());
        }
        if (names.isEmpty()) {
            binding.ccInfoLabel.setVisibility(View.GONE);
        } else {
            binding.ccInfoLabel.setText(getString(R.string.add_credit_card_accepted_cards, TextUtils.join(", ", names)));
            binding.ccInfoLabel.setVisibility(View.VISIBLE);
        }
    }

    private void setUpExpirationSpinners() {
        final List<String> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            months.add(String.format(Locale.US, "%02d", month));
        }
        binding.ccMonthSpinner.setAdapter(makeAdapter(months));
        final List<String> years = new ArrayList<>();
        final int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = thisYear; year < thisYear + YEARS_SHOWN; year++) {
            years.add(String.valueOf(year));
        }
        binding.ccYearSpinner.setAdapter(makeAdapter(years));
    }

    private void setUpAddressSpinners() {
        final InstallationConfiguration configuration = MemberAppData.getInstance().getInstallationConfiguration();
        if (configuration != null && configuration.getCountries() != null) {
            countries = configuration.getCountries();
        }
        final List<String> countryNames = new ArrayList<>();
        for (final Country country : countries) {
            countryNames.add(country.getName());
        }
        binding.ccCountryFilter.setAdapter(makeAdapter(countryNames));
        binding.ccCountryFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                showStates(countries.get(position));
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
                showStates(null);
            }
        });
        showStates(countries.isEmpty() ? null : countries.get(0));
    }

    private void showStates(final Country country) {
        states = country != null && country.getStates() != null ? country.getStates() : new ArrayList<State>();
        final List<String> stateNames = new ArrayList<>();
        for (final State state : states) {
            stateNames.add(state.getName());
        }
        binding.ccStateFilter.setAdapter(makeAdapter(stateNames));
    }

    private ArrayAdapter<String> makeAdapter(final List<String> items) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Copies the member's home address into the billing address fields.
     */
    private void fillHomeAddress() {
        final Member member = MemberAppData.getInstance().getMemberInfo();
        if (member == null) {
            return;
        }
        binding.ccAddress1.setText(member.getAddress1());
        binding.ccAddress2.setText(member.getAddress2());
        binding.ccCity.setText(member.getCity());
        binding.ccZipCode.setText(member.getZipCode());
        final State state = member.getAddressState();
        if (state != null) {
            for (int i = 0; i < states.size(); i++) {
                if (TextUtils.equals(states.get(i).getCode(), state.getCode())) {
                    binding.ccStateFilter.setSelection(i);
                }
            }
        }
    }

    /**
     * The accepted card type the number belongs to, told by its leading digits; null when the
     * visit accepts no card of that type.
     */
    private CreditCard cardTypeOf(final String number) {
        final String brand;
        if (number.startsWith("4")) {
            brand = "visa";
        } else if (number.matches("^(5[1-5]|2[2-7]).*")) {
            brand = "master";
        } else if (number.matches("^3[47].*")) {
            brand = "american";
        } else if (number.matches("^(6011|65|64[4-9]).*")) {
            brand = "discover";
        } else {
            return null;
        }
        for (final CreditCard card : acceptedCards()) {
            final String name = (card.getName() + " " + card.getResourceName()).toLowerCase(Locale.US);
            if (name.contains(brand) || ("american".equals(brand) && name.contains("amex"))) {
                return card;
            }
        }
        return null;
    }

    private boolean validate(final String number) {
        boolean valid = true;
        final String required = getString(R.string.add_credit_card_field_required);
        for (final EditText field : new EditText[] {binding.nameOnCreditCard, binding.creditCardNumber,
                binding.ccSecCode, binding.ccZipCode}) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                field.setError(required);
                valid = false;
            } else {
                field.setError(null);
            }
        }
        if (!valid) {
            return false;
        }
        if (cardTypeOf(number) == null) {
            CustomAlertDialogFragment.showSimpleDialog(this, ERROR_DIALOG_TAG, R.string.valid_credit_card_type_alert);
            return false;
        }
        final Calendar now = Calendar.getInstance();
        final int year = Integer.parseInt((String) binding.ccYearSpinner.getSelectedItem());
        final int month = binding.ccMonthSpinner.getSelectedItemPosition() + 1;
        if (year == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1) {
            CustomAlertDialogFragment.showSimpleDialog(this, ERROR_DIALOG_TAG, R.string.add_credit_card_expiration_error);
            return false;
        }
        return true;
    }

    private void submit() {
        final String number = binding.creditCardNumber.getText().toString().replaceAll("[^0-9]", "");
        if (!validate(number)) {
            return;
        }
        final int countryIndex = binding.ccCountryFilter.getSelectedItemPosition();
        final String country = countryIndex >= 0 && countryIndex < countries.size()
                ? countries.get(countryIndex).getCode() : null;
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final Fragment running = getSupportFragmentManager().findFragmentByTag(UPDATE_BILLING_TAG);
        if (running != null) {
            transaction.remove(running);
        }
        transaction.add(UpdateBillingResponderFragment.newInstance(engagementInfo, cardTypeOf(number), number,
                binding.ccMonthSpinner.getSelectedItemPosition() + 1,
                (String) binding.ccYearSpinner.getSelectedItem(),
                binding.ccZipCode.getText().toString().trim(),
                binding.ccSecCode.getText().toString().trim(),
                textOrNull(binding.ccAddress1), textOrNull(binding.ccAddress2), textOrNull(binding.ccCity),
                selectedState(binding.ccStateFilter), country,
                binding.nameOnCreditCard.getText().toString().trim()), UPDATE_BILLING_TAG);
        transaction.commitAllowingStateLoss();
    }

    private String selectedState(final Spinner spinner) {
        final int index = spinner.getSelectedItemPosition();
        return index >= 0 && index < states.size() ? states.get(index).getCode() : null;
    }

    private static String textOrNull(final EditText field) {
        final String text = field.getText().toString().trim();
        return text.isEmpty() ? null : text;
    }

    @Override
    public void onUpdatedBilling(final EngagementInfo theEngagementInfo) {
        final Intent result = new Intent();
        result.putExtra(ENGAGEMENT_INFO, theEngagementInfo);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onUpdatedBillingError(final RestClientErrorReason error) {
        LogUtil.e(LOG_TAG, "updating the visit's billing failed: " + error);
        if (RestClientErrorReason.CREDIT_CARD_VALIDATION_SUSPENDED.equals(error)) {
            CustomAlertDialogFragment.showSimpleDialog(this, ERROR_DIALOG_TAG,
                    Utils.formatString(this, getString(R.string.credit_card_suspended_error),
                            MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber()));
        } else {
            CustomAlertDialogFragment.showSimpleDialog(this, ERROR_DIALOG_TAG, R.string.credit_card_declined_error);
        }
    }
}
