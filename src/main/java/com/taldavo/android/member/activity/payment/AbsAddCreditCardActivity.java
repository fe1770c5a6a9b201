/*
 * Builds and checks a credit card form, leaving the accepted cards and the sending to subclasses.
 * onCreate inflates the binding, which every helper and subclass reads, then fills the accepted
 * card label, the month and year spinners and the country and state spinners. The continue button
 * calls submit, which can use validate, showRefusal and the getters for the entered values. The
 * countries and states lists are index-aligned with their spinners, because each spinner's adapter
 * is built from its list in order; the selected code getters rely on this.
 */
package com.taldavo.android.member.activity.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.databinding.AddCreditcardFragmentBinding;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.countries.Country;
import com.taldavo.android.member.entities.creditcard.CreditCard;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.states.State;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The credit card form (add_creditcard_fragment) that both ways of adding a card share: the accepted
 * card types, the expiry and billing address pickers, the home address copy, the checks of the
 * required fields and the expiry date, and the service's refusal. What the card is for, and where it
 * is sent when the member continues, is the subclass's part.
 */
public abstract class AbsAddCreditCardActivity extends BaseApplicationFragmentActivity {

    protected static final String ERROR_DIALOG_TAG = "addCreditCardError";
    /**
     * Years offered run from the current year Y through Y+14.
     */
    private static final int YEARS_SHOWN = 15;

    protected AddCreditcardFragmentBinding binding;
    /**
     * Index-aligned with the country spinner; replaced only by the installation's list.
     */
    protected List<Country> countries = new ArrayList<>();
    /**
     * Index-aligned with the state spinner; replaced by showStates on each country change.
     */
    protected List<State> states = new ArrayList<>();
    /**
     * Lets the country listener skip a rebuild when the selection matches the states already
     * shown, which would otherwise reset the state spinner.
     */
    private Country shownCountry;

    /** The card types the service accepts, listed above the form. */
    protected abstract List<CreditCard> acceptedCards();

    /** Sends the entered card on, once the form is filled. */
    protected abstract void submit();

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

        // Called once; a null or empty result hides the label.
        showAcceptedCards(acceptedCards());
        setUpExpirationSpinners();
        setUpAddressSpinners();
        // Only checking copies the address; unchecking leaves the fields as they are.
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
            // The up arrow acts as back.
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
        // For example, cards named A and B are joined as "A, B" into the label text.
        binding.ccInfoLabel.setText(getString(R.string.add_credit_card_accepted_cards,
                TextUtils.join(", ", names)));
        binding.ccInfoLabel.setVisibility(View.VISIBLE);
    }

    private void setUpExpirationSpinners() {
        final List<String> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            // Zero-padded in the app's locale, for example 1 becomes "01". Position 0 is month 1,
            // which selectedMonth relies on.
            months.add(String.format(Utils.getSupportedLocale(this), "%02d", month));
        }
        binding.ccMonthSpinner.setAdapter(makeAdapter(months));

        final List<String> years = new ArrayList<>();
        final int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Past years are not offered, so only the current year can hold an expired month; validate
        // checks it.
        for (int year = thisYear; year < thisYear + YEARS_SHOWN; year++) {
            years.add(String.valueOf(year));
        }
        binding.ccYearSpinner.setAdapter(makeAdapter(years));
    }

    private void setUpAddressSpinners() {
        final InstallationConfiguration configuration =
                MemberAppData.getInstance().getInstallationConfiguration();
        // Without a configuration or its countries the list stays empty, leaving both spinners
        // empty.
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
                // Skips a rebuild for the country already shown, such as the first one shown at
                // setup or one selected by fillHomeAddress, so a chosen state survives.
                if (countries.get(position) != shownCountry) {
                    showStates(countries.get(position));
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
                showStates(null);
            }
        });
        // The first country's states are shown before any selection callback runs.
        showStates(countries.isEmpty() ? null : countries.get(0));
    }

    private void showStates(final Country country) {
        shownCountry = country;
        // A null country or a country without states gives an empty state list.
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
            for (int i = 0; i < countries.size(); i++) {
                if (TextUtils.equals(countries.get(i).getCode(), country.getCode())) {
                    binding.ccCountryFilter.setSelection(i);
                    showStates(countries.get(i));
                }
            }
        }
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
     * Checks the required fields, marking each empty one, and the expiry date; returns whether the
     * card may be sent.
     */
    protected boolean validate() {
        // All four fields are checked even after a failure, so every empty one is marked, but only
        // the first gets focus. The expiry check runs only when the fields are filled.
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
        final Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence +1: in month 5, choosing 03 of this year fails, 05
        // passes, and any later year passes.
        if (valid && selectedYear() == now.get(Calendar.YEAR) && selectedMonth() < now.get(Calendar.MONTH) + 1) {
            CustomAlertDialogFragment.showSimpleDialog(this, ERROR_DIALOG_TAG,
                    R.string.add_credit_card_expiration_error);
            valid = false;
        }
        return valid;
    }

    /** The service refused the card: suspended for too many tries, or declined. */
    protected void showRefusal(final RestClientErrorReason reason) {
        // Compared on the constant, so a null reason is treated as declined.
        if (RestClientErrorReason.CREDIT_CARD_VALIDATION_SUSPENDED.equals(reason)) {
            CustomAlertDialogFragment.showSimpleDialog(this, ERROR_DIALOG_TAG,
                    Utils.formatString(this, getString(R.string.credit_card_suspended_error),
                            MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber()));
        } else {
            CustomAlertDialogFragment.showSimpleDialog(this, ERROR_DIALOG_TAG,
                    R.string.credit_card_declined_error);
        }
    }

    /** The entered number, digits only. */
    protected String cardNumber() {
        // For example, "1234 5678-9012" gives "123456789012".
        return binding.creditCardNumber.getText().toString().replaceAll("[^0-9]", "");
    }

    protected int selectedMonth() {
        // Positions 0 to 11 become months 1 to 12.
        return binding.ccMonthSpinner.getSelectedItemPosition() + 1;
    }

    protected int selectedYear() {
        // Parses the chosen year label back into a number.
        return Integer.parseInt((String) binding.ccYearSpinner.getSelectedItem());
    }

    /** The code of the chosen billing state, or null. */
    protected String selectedStateCode() {
        final int index = binding.ccStateFilter.getSelectedItemPosition();
        // Without a selection the position is -1, which gives null.
        return index >= 0 && index < states.size() ? states.get(index).getCode() : null;
    }

    /** The code of the chosen billing country, or null. */
    protected String selectedCountryCode() {
        final int index = binding.ccCountryFilter.getSelectedItemPosition();
        return index >= 0 && index < countries.size() ? countries.get(index).getCode() : null;
    }

    protected static String textOrNull(final EditText field) {
        final String text = field.getText().toString().trim();
        // Empty or whitespace-only text gives null.
        return text.isEmpty() ? null : text;
    }
}
