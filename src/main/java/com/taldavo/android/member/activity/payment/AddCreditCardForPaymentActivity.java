package com.taldavo.android.member.activity.payment;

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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.databinding.AddCreditcardFragmentBinding;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.countries.Country;
import com.taldavo.android.member.entities.creditcard.CreatePaymentRequest;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.creditcard.PaymentMethod;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.states.State;
import com.taldavo.android.member.entities.wrapper.PaymentMethodWrapper;
import com.taldavo.android.member.fragment.RestClientResponderFragment;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Lets the member enter a new credit card outside of a visit. The card is saved as the member's
 * payment method, and the saved payment method is returned to the caller in the result intent
 * under {@link #PAYMENT_METHOD}.
 */
public class AddCreditCardForPaymentActivity extends BaseApplicationFragmentActivity {
    private static final String LOG_TAG = AddCreditCardForPaymentActivity.class.getName();

    private static final String CREDIT_CARDS = "creditCards";
    /**
     * The result extra the callers read in onActivityResult.
     */
    private static final String PAYMENT_METHOD = "paymentMethod";
    private static final String UPDATE_PAYMENT_RESPONDER_TAG = "UpdatePaymentMethodResponder";
    private static final String ERROR_DIALOG_TAG = "addCreditCardError";
    private static final int YEARS_SHOWN = 15;

    private AddCreditcardFragmentBinding binding;
    private List<Country> countries = new ArrayList<>();
    private List<State> states = new ArrayList<>();

    /**
     * @param creditCards the card types the service accepts, listed above the form
     */
    public static Intent makeIntent(final Context context, final ArrayList<CreditCard> creditCards) {
        final Intent intent = new Intent(context, AddCreditCardForPaymentActivity.class);
        intent.putParcelableArrayListExtra(CREDIT_CARDS, creditCards);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.add_credit_card);
        binding = AddCreditcardFragmentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        final ArrayList<CreditCard> creditCards = getIntent().getParcelableArrayListExtra(CREDIT_CARDS);
        showAcceptedCards(creditCards);
        setUpExpirationSpinners();
        setUpAddressSpinners();

        binding.sameAsHomeAddress.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                fillHomeAddress();
            }
        });
        binding.btnContinue.setOnClickListener(v -> saveCreditCard());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showAcceptedCards(final List<CreditCard> creditCards) {
        if (creditCards == null || creditCards.isEmpty()) {
            binding.ccInfoLabel.setVisibility(View.GONE);
            return;
        }
        final List<String> names = new ArrayList<>();
        for (final CreditCard card : creditCards) {
            names.add(card.getName());
        }
        binding.ccInfoLabel.setText(getString(R.string.add_credit_card_accepted_cards,
                TextUtils.join(", ", names)));
        binding.ccInfoLabel.setVisibility(View.VISIBLE);
    }

    private void setUpExpirationSpinners() {
        final List<String> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            months.add(String.format(Utils.getSupportedLocale(this), "%02d", month));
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
        final InstallationConfiguration configuration =
                MemberAppData.getInstance().getInstallationConfiguration();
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
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
                    final long id) {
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
        states = country != null && country.getStates() != null ? country.getStates()
                : new ArrayList<State>();
        final List<String> stateNames = new ArrayList<>();
        for (final State state : states) {
            stateNames.add(state.getName());
        }
        binding.ccStateFilter.setAdapter(makeAdapter(stateNames));
    }

    private ArrayAdapter<String> makeAdapter(final List<String> items) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Copies the member's home address into the address fields and selects its state and country.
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
        final Country country = member.getAddressCountry();
        if (country != null) {
            final int index = indexOfCode(countries, country.getCode());
            if (index >= 0) {
                binding.ccCountryFilter.setSelection(index);
                showStates(countries.get(index));
            }
        }
        final State state = member.getAddressState();
        if (state != null) {
            int index = -1;
            for (int i = 0; i < states.size(); i++) {
                if (TextUtils.equals(states.get(i).getCode(), state.getCode())) {
                    index = i;
                }
            }
            if (index >= 0) {
                binding.ccStateFilter.setSelection(index);
            }
        }
    }

    private static int indexOfCode(final List<Country> list, final String code) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getCode(), code)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks the required fields, marking each empty one, and returns whether all are filled.
     */
    private boolean validate() {
        boolean valid = true;
        final String required = getString(R.string.add_credit_card_field_required);
        for (final EditText field : new EditText[] {binding.nameOnCreditCard, binding.creditCardNumber,
                binding.ccSecCode, binding.ccZipCode}) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                field.setError(required);
                if (valid) {
                    field.requestFocus();
                }
                valid = false;
            } else {
                field.setError(null);
            }
        }
        if (valid && isExpired()) {
            CustomAlertDialogFragment.showSimpleDialog(this, ERROR_DIALOG_TAG,
                    R.string.add_credit_card_expiration_error);
            valid = false;
        }
        return valid;
    }

    private boolean isExpired() {
        final Calendar now = Calendar.getInstance();
        final int year = Integer.parseInt((String) binding.ccYearSpinner.getSelectedItem());
        final int month = binding.ccMonthSpinner.getSelectedItemPosition() + 1;
        return year == now.get(Calendar.YEAR) && month < now.get(Calendar.MONTH) + 1;
    }

    private CreatePaymentRequest buildRequest() {
        final CreatePaymentRequest request = new CreatePaymentRequest();
        request.setNameOnCard(binding.nameOnCreditCard.getText().toString().trim());
        request.setCreditCardNumber(binding.creditCardNumber.getText().toString().replaceAll("[^0-9]", ""));
        request.setCreditCardSecCode(binding.ccSecCode.getText().toString().trim());
        request.setCreditCardMonth(binding.ccMonthSpinner.getSelectedItemPosition() + 1);
        request.setCreditCardYear(Integer.parseInt((String) binding.ccYearSpinner.getSelectedItem()));
        request.setCreditCardZip(binding.ccZipCode.getText().toString().trim());
        request.setAddress1(textOrNull(binding.ccAddress1));
        request.setAddress2(textOrNull(binding.ccAddress2));
        request.setCity(textOrNull(binding.ccCity));
        request.setState(selectedCode(binding.ccStateFilter, states));
        final int countryIndex = binding.ccCountryFilter.getSelectedItemPosition();
        request.setCountry(countryIndex >= 0 && countryIndex < countries.size()
                ? countries.get(countryIndex).getCode() : null);
        return request;
    }

    private static String selectedCode(final Spinner spinner, final List<State> list) {
        final int index = spinner.getSelectedItemPosition();
        return index >= 0 && index < list.size() ? list.get(index).getCode() : null;
    }

    private static String textOrNull(final EditText field) {
        final String text = field.getText().toString().trim();
        return text.isEmpty() ? null : text;
    }

    private void saveCreditCard() {
        if (!validate()) {
            return;
        }
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final Fragment running = getSupportFragmentManager().findFragmentByTag(UPDATE_PAYMENT_RESPONDER_TAG);
        if (running != null) {
            transaction.remove(running);
        }
        transaction.add(UpdatePaymentMethodResponderFragment.newInstance(buildRequest()),
                UPDATE_PAYMENT_RESPONDER_TAG);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Called by the responder with the saved payment method; hands it back to the caller.
     */
    public void onPaymentMethodUpdated(final PaymentMethod paymentMethod) {
        final Intent result = new Intent();
        result.putExtra(PAYMENT_METHOD, paymentMethod);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Called by the responder when the service refused the card (HTTP 400).
     */
    public void onPaymentMethodUpdateError(final RestClientError error) {
        final RestClientErrorReason reason = error != null ? error.getOlcError() : null;
        LogUtil.e(LOG_TAG, "saving the credit card failed: " + reason);
        if (RestClientErrorReason.CREDIT_CARD_VALIDATION_SUSPENDED.equals(reason)) {
            CustomAlertDialogFragment.showSimpleDialog(this, ERROR_DIALOG_TAG,
                    Utils.formatString(this, getString(R.string.credit_card_suspended_error),
                            MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber()));
        } else {
            CustomAlertDialogFragment.showSimpleDialog(this, ERROR_DIALOG_TAG,
                    R.string.credit_card_declined_error);
        }
    }

    /**
     * Saves the entered card as the member's payment method:
     * PUT_JSON /restws/api/member/{memberId}/payment with the card as the body, answered with the
     * saved payment method (PaymentMethodWrapper, as the GET of the same path).
     */
    public static class UpdatePaymentMethodResponderFragment extends RestClientResponderFragment {
        private static final String MEMBER_PATH = "/restws/api/member/";
        private static final String PAYMENT = "/payment";
        private static final String REQUEST = "request";

        public static UpdatePaymentMethodResponderFragment newInstance(
                @NonNull final CreatePaymentRequest request) {
            final UpdatePaymentMethodResponderFragment f = new UpdatePaymentMethodResponderFragment();
            final Bundle args = new Bundle();
            args.putParcelable(REQUEST, request);
            f.setArguments(args);
            return f;
        }

        private AddCreditCardForPaymentActivity getListener() {
            return (AddCreditCardForPaymentActivity) getActivity();
        }

        @Override
        public void sendRequest() {
            final MemberAppData appData = MemberAppData.getInstance();
            final String accountKey = appData.getAccountKey();
            if (accountKey == null || appData.getMemberInfo() == null) {
                return;
            }
            final CreatePaymentRequest request = getArguments().getParcelable(REQUEST);
            final String path = MEMBER_PATH + appData.getMemberInfo().getId().getEncryptedId() + PAYMENT;
            requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, 8, accountKey,
                    appData.getDeviceToken(), (Object) request);
        }

        @Override
        public void handleRestClientResult(final int statusCode, final String result) {
            final Gson gson = new Gson();
            if ((statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED)
                    && result != null) {
                final PaymentMethodWrapper wrapper = gson.fromJson(result, PaymentMethodWrapper.class);
                getListener().onPaymentMethodUpdated(wrapper != null ? wrapper.getWrapped() : null);
            } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST && result != null) {
                getListener().onPaymentMethodUpdateError(gson.fromJson(result, RestClientError.class));
            } else {
                handleRestClientError(statusCode, result);
            }
        }
    }
}
