package com.taldavo.sdk.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.billing.CreditCardType;
import com.taldavo.sdk.entity.billing.PaymentMethod;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Credit Card Utility class for validating credit card numbers and get credit card by name, type or
 * by matching the appropriate regex expression to its credit card number.
 */
public class CreditCardUtil {

    /**
     * The list is kept as given. Every lookup returns the first match in list order.
     */
    private List<CreditCardType> creditCardTypes;

    /**
     * Constructor to create an instance of the credit card utility class with a set of credit card types
     * that is used to validate credit card numbers, get credit card data by comparing regex expression
     * or by names.
     * @param creditCardTypes list of credit card types that is used for matching and verifying credit
     *                        cards data.
     * @see #getCreditCardByNumber(String)
     */
    public CreditCardUtil(@NonNull List<CreditCardType> creditCardTypes) {
        this.creditCardTypes = creditCardTypes;
    }

    /**
     * Matches the regular expression pattern as a string against the passed credit card number.
     * @param creditCard number for matching the regex pattern to it.
     * @param regex normal pattern regular expression string used to match the credit card number to it.
     * @return {@code true} when the credit card number matches its regex pattern.
     * @see Pattern
     */
    private boolean ccNumMatchesRegex(@NonNull String creditCard, String regex) {
        // An empty number, or a null or empty regex, never matches.
        if (TextUtils.isEmpty(creditCard) || TextUtils.isEmpty(regex)) {
            return false;
        }
        // The regex is compiled on every call. Only the number is trimmed. matches() requires the
        // whole trimmed number to fit the pattern, not just a prefix.
        return Pattern.compile(regex)
                .matcher(creditCard.trim())
                .matches();
    }

    /**
     * Gets the credit card type by its name, ignoring case.
     * @param creditCardName Name of the credit card to get its credit card type.
     * @return {@link CreditCardType} when card type is found.
     */
    @Nullable
    public CreditCardType getCreditCardByName(@NonNull String creditCardName) {
        for (CreditCardType ccType : creditCardTypes) {
            if (creditCardName.toLowerCase().equals(ccType.getName().toLowerCase())) {
                return ccType;
            }
        }
        return null;
    }

    /**
     * Gets the credit card data by matching regex expression against the credit card number. Internally
     * calls the private method {@link #ccNumMatchesRegex(String, String)}.
     * @param creditCardNumber for matching against a credit card type
     * @return {@link CreditCardType} when credit card number matches a credit card type in the list
     * of credit card types.
     * @see #ccNumMatchesRegex(String, String)
     */
    @Nullable
    public CreditCardType getCreditCardByNumber(@NonNull String creditCardNumber) {
        // When several regexes match, the type that appears earlier in the list wins.
        for (CreditCardType ccType : creditCardTypes) {
            if (ccNumMatchesRegex(creditCardNumber, ccType.getRegex())) {
                return ccType;
            }
        }
        return null;
    }

    /**
     * Gets the credit card type whose type matches the given one, ignoring case.
     * @param creditCardType type to match the credit card type
     * @return {@link CreditCardType} when the type matches a credit card type in the list
     * of credit card types.
     * @see #getCreditCardByName(String)
     */
    @Nullable
    public CreditCardType getCreditCardByType(@NonNull String creditCardType) {
        for (CreditCardType ccType : creditCardTypes) {
            if (creditCardType.toLowerCase().equals(ccType.getType().toLowerCase())) {
                return ccType;
            }
        }
        return null;
    }

    /**
     * Checks that the credit card number is not empty and matches a known credit card type.
     * @param creditCardNumber number to verify if valid
     * @return {@code true} when the credit card number matches a credit card type and {@code false}
     * otherwise.
     * @see #getCreditCardByNumber(String)
     */
    public boolean isCreditCardNumberValid(@NonNull String creditCardNumber) {
        // An empty number returns false before any regex is run.
        return !TextUtils.isEmpty(creditCardNumber) && getCreditCardByNumber(creditCardNumber) != null;
    }

    /**
     * Checks if security code is valid for the credit card type matched by the credit card number.
     * @param creditCardNumber The credit card number to check that its matches its security code.
     * @param securityCode The credit card CVV security code to be validated
     * @return {@code true} when the security code length equals the CVV length of that credit card
     * type and {@code false} otherwise.
     * @see #getCreditCardByNumber(String)
     * @see #isSecurityCodeValid(CreditCardType, String)
     */
    public boolean isSecurityCodeValid( @NonNull String creditCardNumber, @NonNull String securityCode) {
        return isSecurityCodeValid(getCreditCardByNumber(creditCardNumber), securityCode);
    }

    /**
     * Checks if security code is valid for the credit card type found by the payment method's type.
     * @param paymentMethod The information of payment method to check that its matches its security code.
     * @param securityCode The credit card CVV security code to be validated
     * @return {@code true} when the security code length equals the CVV length of that credit card
     * type and {@code false} otherwise.
     * @see #getCreditCardByName(String)
     * @see #isSecurityCodeValid(CreditCardType, String)
     */
    public boolean isSecurityCodeValid( @NonNull PaymentMethod paymentMethod, @NonNull String securityCode) {
        // The payment method's type is looked up against card names, not against card types.
        return isSecurityCodeValid(getCreditCardByName(paymentMethod.getType()), securityCode);
    }

    /**
     * Checks if security code is valid for the given credit card type.
     * @param creditCardType The specific credit card type entity to check that its matches its security code.
     * @param securityCode The credit card CVV security code to be validated
     * @return {@code true} when the credit card type is given and the security code length equals its
     * CVV length, {@code false} otherwise.
     */
    public boolean isSecurityCodeValid(CreditCardType creditCardType, @NonNull String securityCode) {
        // A null type, for example from an unmatched number or name, gives false. Only the length
        // is compared. Example: a CVV length of 3 rejects "1234".
        return creditCardType != null && securityCode.length() == creditCardType.getCvvLength();
    }
}
