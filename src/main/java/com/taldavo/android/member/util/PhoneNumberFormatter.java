package com.taldavo.android.member.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Formats and checks phone numbers for a locale. Numbers are stored as their digits only
 * ("6175550100") and shown laid out ("(617) 555-0100"); the layout is the North American one,
 * used for the app's locales.
 */
public final class PhoneNumberFormatter {

    /**
     * The layout of a number; each '#' is one digit.
     */
    private static final String NORTH_AMERICAN_FORMAT = "(###) ###-####";
    private static final String COUNTRY_CODE = "1";

    private final String format;

    private PhoneNumberFormatter(final String format) {
        this.format = format;
    }

    /**
     * @return the formatter for the locale's numbers
     */
    public static PhoneNumberFormatter getInstanceForLocale(final Locale locale) {
        return new PhoneNumberFormatter(NORTH_AMERICAN_FORMAT);
    }

    /**
     * @return how many digits a full number has, e.g. 10
     */
    public int countDigitsInFormat() {
        int count = 0;
        for (int i = 0; i < format.length(); i++) {
            if (format.charAt(i) == '#') {
                count++;
            }
        }
        return count;
    }

    /**
     * @return the digits of the number without punctuation or a leading country code, e.g.
     * "+1 (617) 555-0100" gives "6175550100"
     */
    public String normalizedRawPhoneNumberForDigits(final String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }
        final StringBuilder digits = new StringBuilder();
        for (int i = 0; i < phoneNumber.length(); i++) {
            final char c = phoneNumber.charAt(i);
            if (Character.isDigit(c)) {
                digits.append(c);
            }
        }
        if (digits.length() == countDigitsInFormat() + COUNTRY_CODE.length()
                && digits.indexOf(COUNTRY_CODE) == 0) {
            digits.delete(0, COUNTRY_CODE.length());
        }
        return digits.toString();
    }

    /**
     * @param allowEmpty whether no number at all counts as valid
     * @return true when the number has exactly the digits of a full number
     */
    public boolean isValidPhoneNumber(final String phoneNumber, final boolean allowEmpty) {
        final String digits = normalizedRawPhoneNumberForDigits(phoneNumber);
        if (TextUtils.isEmpty(digits)) {
            return allowEmpty;
        }
        return digits.length() == countDigitsInFormat();
    }

    /**
     * @return the number laid out for display; a number that is not a full number is returned as
     * it was given
     */
    public String displayStringForDigits(final String phoneNumber) {
        final String digits = normalizedRawPhoneNumberForDigits(phoneNumber);
        if (digits == null || digits.length() != countDigitsInFormat()) {
            return phoneNumber;
        }
        final StringBuilder display = new StringBuilder(format.length());
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            final char c = format.charAt(i);
            display.append(c == '#' ? digits.charAt(next++) : c);
        }
        return display.toString();
    }
}
