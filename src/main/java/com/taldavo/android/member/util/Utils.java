package com.taldavo.android.member.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Address;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.ProviderInfoResponderFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.Format;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens and the responders: the server address, preferences, locale,
 * formatting and parsing of dates and messages, form validation, and device and content queries.
 */
public final class Utils {

    private static final String LOG_TAG = Utils.class.getName();

    /**
     * The app's preferences file. ConfigurationActivity writes the server override into it too.
     */
    public static final String PREFS_NAME = "MyPrefsFile";

    private static final String PREF_ONLINE_CARE_BASE_URL = "online_care_base_url";
    private static final String PREF_MEMBER_TIMEZONE = "member_timezone";

    /**
     * Dates of birth and other plain dates travel as yyyy-MM-dd.
     */
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Date-times travel as ISO 8601 with the zone offset, e.g. 2024-05-02T14:30:00-0400.
     */
    private static final String ISO_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final String[] ISO_DATE_TIME_PARSE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mmXXX",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd"
    };

    private static final Pattern ZIP_CODE = Pattern.compile("^\\d{5}(-?\\d{4})?$");
    private static final Pattern NAME_CHARACTERS = Pattern.compile("^[\\p{L}\\p{M}' .\\-]+$");

    /**
     * US states, districts and territories: name to two-letter code.
     */
    private static final Map<String, String> STATES = createStates();

    private static Context appContext;

    private Utils() {
    }

    /**
     * Keeps the application context for the settings read without one. Called by the application
     * when it starts.
     */
    public static void setApplicationContext(final Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * @return the application context kept at start, or null before the application started
     */
    static Context getApplicationContext() {
        return appContext;
    }

    // ------------------------------------------------------------------ server

    /**
     * @return the address of the server, without a trailing slash: the override set on the URL
     * configuration screen if there is one, otherwise R.string.config_onlineCareWeb
     */
    public static String getOnlineCareBaseUrl(final Context context) {
        String url = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(PREF_ONLINE_CARE_BASE_URL, null);
        if (TextUtils.isEmpty(url)) {
            url = context.getString(R.string.config_onlineCareWeb);
        }
        return stripTrailingSlash(url);
    }

    /**
     * @return the address of the account (umbrella) services, without a trailing slash; when they are
     * served by the app's server (the same configured address), the URL configuration screen's override
     * moves them with it
     */
    public static String getUmbrellaRestWSUrl(final Context context) {
        final String umbrella = context.getString(R.string.umbrella_site_restws_url);
        return umbrella.equals(context.getString(R.string.config_onlineCareWeb))
                ? getOnlineCareBaseUrl(context) : stripTrailingSlash(umbrella);
    }

    private static String stripTrailingSlash(final String url) {
        String result = url.trim();
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    // ------------------------------------------------------------------ preferences

    public static String getSharedPreferenceString(final Context context, final String key) {
        return prefs(context).getString(key, null);
    }

    public static void writeSharedPreferenceString(final Context context, final String key, final String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getSharedPreferenceBoolean(final Context context, final String key, final boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void writeSharedPreferenceBoolean(final Context context, final String key, final boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(final Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ------------------------------------------------------------------ locale and time zone

    /**
     * @return the ISO 639 code in a spoken-language key ("language.es" gives "es"), or null for
     * no key or the device-language choice
     */
    public static String getLanguageFromKey(final String languageKey) {
        if (languageKey == null || MemberAppData.LANGUAGE_SYSTEM_SETTINGS.equals(languageKey)
                || !languageKey.startsWith(MemberAppData.LANGUAGE_KEY_PREFIX)
                || languageKey.length() == MemberAppData.LANGUAGE_KEY_PREFIX.length()) {
            return null;
        }
        return languageKey.substring(MemberAppData.LANGUAGE_KEY_PREFIX.length());
    }

    /**
     * @return the locale texts and numbers are formatted in: the language the member chose, in the
     * device's country, or the device's locale
     */
    public static Locale getSupportedLocale(final Context context) {
        final String language = getLanguageFromKey(MemberAppData.getInstance().getLanguageKey(false));
        final Locale deviceLocale = context.getResources().getConfiguration().getLocales().get(0);
        if (language == null) {
            return deviceLocale != null ? deviceLocale : Locale.getDefault();
        }
        return new Locale(language, deviceLocale != null ? deviceLocale.getCountry() : "");
    }

    /**
     * @return true when the member chose to see times in their own (account) time zone rather
     * than the device's
     */
    public static boolean isUseMemberTimeZone(final Context context) {
        return getSharedPreferenceBoolean(context, PREF_MEMBER_TIMEZONE, false);
    }

    /**
     * @return the member's time zone if they chose it and it is known, otherwise the device's
     */
    public static TimeZone getMemberTimeZone(final Context context) {
        final Member member = MemberAppData.getInstance().getMemberInfo();
        if (context != null && isUseMemberTimeZone(context) && member != null
                && !TextUtils.isEmpty(member.getTimeZoneID())) {
            return TimeZone.getTimeZone(member.getTimeZoneID());
        }
        return TimeZone.getDefault();
    }

    // ------------------------------------------------------------------ messages

    /**
     * Fills a {@link MessageFormat} pattern, e.g. "Sent {0,date,long}" or "{0} digits".
     */
    public static String formatMessage(final Context context, final String pattern, final Object... args) {
        return new MessageFormat(pattern, getSupportedLocale(context)).format(args);
    }

    /**
     * Like {@link #formatMessage}, with the dates and times in the pattern shown in the given zone.
     */
    public static String formatMessageTimeZone(final Context context, final TimeZone timeZone, final String pattern,
                                               final Object... args) {
        final MessageFormat messageFormat = new MessageFormat(pattern, getSupportedLocale(context));
        final Format[] formats = messageFormat.getFormats();
        for (int i = 0; i < formats.length; i++) {
            if (formats[i] instanceof DateFormat) {
                ((DateFormat) formats[i]).setTimeZone(timeZone);
                messageFormat.setFormat(i, formats[i]);
            }
        }
        return messageFormat.format(args);
    }

    /**
     * Fills a {@link String#format} pattern, e.g. "Call %1$s".
     */
    public static String formatString(final Context context, final String format, final Object... args) {
        return String.format(getSupportedLocale(context), format, args);
    }

    /**
     * @return the HTML as styled text; null gives empty text
     */
    public static Spanned fromHtml(final String html) {
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    public static String stringNullToEmpty(final String value) {
        return value == null ? "" : value;
    }

    /**
     * @return true for null, empty or whitespace-only text
     */
    public static boolean isBlank(final String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * @return the non-empty parts of the name joined by spaces, e.g. "Ann B Smith"
     */
    public static String getFullName(final Context context, final String firstName, final String middleName,
                                     final String lastName) {
        final StringBuilder sb = new StringBuilder();
        for (String part : new String[]{firstName, middleName, lastName}) {
            if (!isBlank(part)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part.trim());
            }
        }
        return sb.toString();
    }

    /**
     * @return the phone number's digits laid out for the member's locale, e.g. (617) 555-0100
     */
    public static String getFormattedPhoneNumber(final Context context, final String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        return PhoneNumberFormatter.getInstanceForLocale(getSupportedLocale(context)).displayStringForDigits(phoneNumber);
    }

    /**
     * @return a one-way digest of a specialty key, so analytics can group by specialty without
     * carrying the key itself
     */
    public static String obfuscateSpecialtyKey(final String specialtyKey) {
        if (specialtyKey == null) {
            return null;
        }
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-256").digest(specialtyKey.getBytes(StandardCharsets.UTF_8));
            return String.format(Locale.US, "%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(LOG_TAG, "SHA-256 not available", e);
            return null;
        }
    }

    // ------------------------------------------------------------------ dates

    /**
     * @return the device's short date format (e.g. 5/2/2024), used for dates the member sees
     */
    public static DateFormat getDateFormat(final Context context) {
        return android.text.format.DateFormat.getDateFormat(context);
    }

    /**
     * @param date a date as the server sends it, yyyy-MM-dd
     * @return the date, or null when it is missing or malformed
     */
    public static Date convertDateString(final Context context, final String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        final SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(date.length() > SERVER_DATE_FORMAT.length()
                    ? date.substring(0, SERVER_DATE_FORMAT.length()) : date);
        } catch (ParseException e) {
            LogUtil.w(LOG_TAG, "unreadable date " + date);
            return null;
        }
    }

    /**
     * @param date a date or date-time as the server sends it (e.g. 1980-03-07 or
     *             1980-03-07T00:00:00Z)
     * @return the date as the member record keeps it, yyyy-MM-dd; text that is no date is
     * returned unchanged
     */
    public static String getDateString(final Context context, final String date) {
        final Date parsed = parseISODateTime(date);
        final Date day = parsed == null ? null : convertDateString(context, date);
        return parsed == null ? date : new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).format(day != null ? day : parsed);
    }

    /**
     * @return the date typed (or picked) in the field, read with {@link #getDateFormat}, or null
     */
    public static Calendar getDateOfBirth(final EditText dateOfBirthText) {
        final String text = dateOfBirthText.getText() == null ? "" : dateOfBirthText.getText().toString().trim();
        if (text.isEmpty()) {
            return null;
        }
        final DateFormat format = getDateFormat(dateOfBirthText.getContext());
        format.setLenient(false);
        try {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(text));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * @return the date-time as ISO 8601 in the given zone, e.g. 2024-05-02T14:30:00-0400
     */
    public static String formatISODateTime(final Date date, final TimeZone timeZone) {
        final SimpleDateFormat format = new SimpleDateFormat(ISO_DATE_TIME_FORMAT, Locale.US);
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    /**
     * @return the ISO 8601 date-time (with or without seconds, fraction or offset), or null
     */
    public static Date parseISODateTime(final String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return null;
        }
        for (String pattern : ISO_DATE_TIME_PARSE_FORMATS) {
            final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(dateTime);
            } catch (ParseException e) {
                // try the next form
            }
        }
        LogUtil.w(LOG_TAG, "unreadable date-time " + dateTime);
        return null;
    }

    /**
     * @return the day of an appointment in the member's time zone, e.g. "Thu, May 2"
     */
    public static String formatAppointmentDate(final Context context, final Date date) {
        final Locale locale = getSupportedLocale(context);
        final SimpleDateFormat format = new SimpleDateFormat(
                android.text.format.DateFormat.getBestDateTimePattern(locale, "EEEMMMd"), locale);
        format.setTimeZone(getMemberTimeZone(context));
        return format.format(date);
    }

    /**
     * @return the time of day in the device's 12/24 hour style, in the given zone
     */
    public static String formatTime(final Context context, final Date date, final TimeZone timeZone) {
        final DateFormat format = android.text.format.DateFormat.getTimeFormat(context);
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    /**
     * @return the time with its day: "tomorrow 9:00 AM" when tomorrow is true, otherwise the
     * weekday, e.g. "Mon 9:00 AM"
     */
    public static String formatTimeWithDOW(final Context context, final Date date, final boolean tomorrow,
                                           final TimeZone timeZone) {
        final String time = formatTime(context, date, timeZone);
        if (tomorrow) {
            return context.getString(R.string.time_tomorrow, time);
        }
        final SimpleDateFormat day = new SimpleDateFormat("EEE", getSupportedLocale(context));
        day.setTimeZone(timeZone);
        return day.format(date) + " " + time;
    }

    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    // ------------------------------------------------------------------ numbers

    /**
     * @return the number typed, or null for empty or non-numeric text
     */
    public static Integer convertStringToInteger(final String value) {
        if (isBlank(value)) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String convertIntegerToString(final Integer value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * @return pounds and ounces as pounds, e.g. "150" and "8" give 150.5
     */
    public static double opAddOzToLbs(final String pounds, final String ounces) {
        return parseDouble(pounds) + parseDouble(ounces) / 16d;
    }

    /**
     * @return feet and inches as feet, e.g. "5" and "6" give 5.5
     */
    public static double opAddInToFt(final String feet, final String inches) {
        return parseDouble(feet) + parseDouble(inches) / 12d;
    }

    private static double parseDouble(final String value) {
        if (isBlank(value)) {
            return 0d;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    // ------------------------------------------------------------------ states and addresses

    /**
     * @return the US states by name, e.g. "Massachusetts" to "MA"
     */
    public static Map<String, String> getStates() {
        return STATES;
    }

    /**
     * @return the code of a state name, or null when the name is not a US state
     */
    public static String getStateCode(final String stateName) {
        if (stateName == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : STATES.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(stateName.trim())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * @return the name of a state code, or the code itself when it is not a US state
     */
    public static String getStateNameFromCode(final String stateCode) {
        if (stateCode == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : STATES.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(stateCode.trim())) {
                return entry.getKey();
            }
        }
        return stateCode;
    }

    /**
     * @return the street line of a resolved address (number and thoroughfare), or its first line
     */
    public static String getGeoLocationAddress1(final Address address) {
        if (address == null) {
            return null;
        }
        if (!TextUtils.isEmpty(address.getThoroughfare())) {
            return TextUtils.isEmpty(address.getSubThoroughfare())
                    ? address.getThoroughfare() : address.getSubThoroughfare() + " " + address.getThoroughfare();
        }
        return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
    }

    /**
     * @return the second address line (e.g. a suite), or null
     */
    public static String getGeoLocationAddress2(final Address address) {
        if (address == null) {
            return null;
        }
        return address.getPremises();
    }

    public static String getGeoLocationLocality(final Address address) {
        return address == null ? null : address.getLocality();
    }

    public static String getGeoLocationAdminArea(final Address address) {
        return address == null ? null : address.getAdminArea();
    }

    private static Map<String, String> createStates() {
        final String[][] states = {
                {"Alabama", "AL"}, {"Alaska", "AK"}, {"Arizona", "AZ"}, {"Arkansas", "AR"}, {"California", "CA"},
                {"Colorado", "CO"}, {"Connecticut", "CT"}, {"Delaware", "DE"}, {"District of Columbia", "DC"},
                {"Florida", "FL"}, {"Georgia", "GA"}, {"Hawaii", "HI"}, {"Idaho", "ID"}, {"Illinois", "IL"},
                {"Indiana", "IN"}, {"Iowa", "IA"}, {"Kansas", "KS"}, {"Kentucky", "KY"}, {"Louisiana", "LA"},
                {"Maine", "ME"}, {"Maryland", "MD"}, {"Massachusetts", "MA"}, {"Michigan", "MI"},
                {"Minnesota", "MN"}, {"Mississippi", "MS"}, {"Missouri", "MO"}, {"Montana", "MT"},
                {"Nebraska", "NE"}, {"Nevada", "NV"}, {"New Hampshire", "NH"}, {"New Jersey", "NJ"},
                {"New Mexico", "NM"}, {"New York", "NY"}, {"North Carolina", "NC"}, {"North Dakota", "ND"},
                {"Ohio", "OH"}, {"Oklahoma", "OK"}, {"Oregon", "OR"}, {"Pennsylvania", "PA"},
                {"Rhode Island", "RI"}, {"South Carolina", "SC"}, {"South Dakota", "SD"}, {"Tennessee", "TN"},
                {"Texas", "TX"}, {"Utah", "UT"}, {"Vermont", "VT"}, {"Virginia", "VA"}, {"Washington", "WA"},
                {"West Virginia", "WV"}, {"Wisconsin", "WI"}, {"Wyoming", "WY"}, {"Puerto Rico", "PR"},
                {"Guam", "GU"}, {"U.S. Virgin Islands", "VI"}, {"American Samoa", "AS"},
                {"Northern Mariana Islands", "MP"}};
        final Map<String, String> map = new LinkedHashMap<>();
        for (String[] state : states) {
            map.put(state[0], state[1]);
        }
        return Collections.unmodifiableMap(map);
    }

    // ------------------------------------------------------------------ form fields

    /**
     * Shows an error on a field: the field's own error, and the text its (accessibility) label
     * reads out.
     *
     * @param requestFocus whether focus moves to the field so the member sees the error
     */
    public static void setError(final EditText editText, final View label, final String error, final boolean requestFocus) {
        editText.setError(error);
        if (label != null) {
            label.setContentDescription(error);
        }
        if (requestFocus) {
            editText.requestFocus();
            if (!TextUtils.isEmpty(error)) {
                editText.announceForAccessibility(error);
            }
        }
    }

    public static void setError(final EditText editText, final String error, final boolean requestFocus) {
        setError(editText, null, error, requestFocus);
    }

    /**
     * Removes a field's error; its label reads the field's hint and text again.
     */
    public static void clearError(final EditText editText, final View label) {
        editText.setError(null);
        if (label != null) {
            AccessibilityHelper.setViewContentDescription(editText, label);
        }
    }

    /**
     * Removes a field's error; its label reads the given text again.
     */
    public static void clearError(final EditText editText, final View label, final String labelDescription) {
        editText.setError(null);
        if (label != null) {
            label.setContentDescription(labelDescription);
        }
    }

    private static String text(final EditText editText) {
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    private static boolean fail(final Activity activity, final EditText editText, final View label, final int errorResId) {
        setError(editText, label, activity.getString(errorResId), false);
        return false;
    }

    private static boolean isNameValid(final Context context, final String name, final int minLengthResId,
                                       final int maxLengthResId) {
        final int min = context.getResources().getInteger(minLengthResId);
        final int max = context.getResources().getInteger(maxLengthResId);
        return name.length() >= min && name.length() <= max && NAME_CHARACTERS.matcher(name).matches();
    }

    public static boolean validateFirstName(final Activity activity, final EditText editText, final int errorResId) {
        return validateFirstName(activity, editText, null, errorResId);
    }

    /**
     * @return true if the first name has an allowed length and only letters, spaces, apostrophes,
     * periods and hyphens; otherwise the field shows the error
     */
    public static boolean validateFirstName(final Activity activity, final EditText editText, final View label,
                                            final int errorResId) {
        if (!isNameValid(activity, text(editText), R.integer.first_name_validation_min_length,
                R.integer.first_name_validation_max_length)) {
            return fail(activity, editText, label, errorResId);
        }
        clearError(editText, label);
        return true;
    }

    public static boolean validateLastName(final Activity activity, final EditText editText, final int errorResId) {
        return validateLastName(activity, editText, null, errorResId);
    }

    public static boolean validateLastName(final Activity activity, final EditText editText, final View label,
                                           final int errorResId) {
        if (!isNameValid(activity, text(editText), R.integer.last_name_validation_min_length,
                R.integer.last_name_validation_max_length)) {
            return fail(activity, editText, label, errorResId);
        }
        clearError(editText, label);
        return true;
    }

    public static boolean validateMiddleInitial(final Activity activity, final EditText editText, final int errorResId) {
        return validateMiddleInitial(activity, editText, null, errorResId);
    }

    /**
     * The middle initial is optional; when given it is a single letter.
     */
    public static boolean validateMiddleInitial(final Activity activity, final EditText editText, final View label,
                                                final int errorResId) {
        final String initial = text(editText);
        if (!initial.isEmpty() && (initial.length() != activity.getResources().getInteger(R.integer.middle_initial_validation_length)
                || !Character.isLetter(initial.charAt(0)))) {
            return fail(activity, editText, label, errorResId);
        }
        clearError(editText, label);
        return true;
    }

    public static boolean validateMiddleName(final Activity activity, final EditText editText, final int errorResId) {
        return validateMiddleName(activity, editText, null, errorResId);
    }

    /**
     * The middle name is optional; when given it follows the same rules as the other names.
     */
    public static boolean validateMiddleName(final Activity activity, final EditText editText, final View label,
                                             final int errorResId) {
        final String name = text(editText);
        if (!name.isEmpty() && (name.length() > activity.getResources().getInteger(R.integer.middle_name_validation_max_length)
                || !NAME_CHARACTERS.matcher(name).matches())) {
            return fail(activity, editText, label, errorResId);
        }
        clearError(editText, label);
        return true;
    }

    /**
     * Validates the middle field as a middle name or a middle initial, whichever the app shows.
     */
    public static boolean validateMiddleInitialOrName(final Activity activity, final EditText editText, final View label,
                                                      final int middleNameErrorResId, final int middleInitialErrorResId) {
        return isShowMiddleName()
                ? validateMiddleName(activity, editText, label, middleNameErrorResId)
                : validateMiddleInitial(activity, editText, label, middleInitialErrorResId);
    }

    /**
     * @return whether the forms show a middle field at all
     */
    public static boolean isShowMiddleInitialOrNameEnabled() {
        return appContext == null || appContext.getResources().getBoolean(R.bool.show_middle_initial_or_name);
    }

    /**
     * @return true when the middle field holds a full middle name, false for a middle initial
     */
    public static boolean isShowMiddleName() {
        return appContext != null && appContext.getResources().getBoolean(R.bool.show_middle_name);
    }

    public static int getMaxLengthForMiddleInitialOrName(final Context context) {
        return context.getResources().getInteger(isShowMiddleName()
                ? R.integer.middle_name_validation_max_length : R.integer.middle_initial_validation_length);
    }

    public static String getHintTextForMiddleInitialOrName(final Context context) {
        return context.getString(isShowMiddleName() ? R.string.middle_name_hint : R.string.middle_initial_hint);
    }

    /**
     * @return whether the email address is well formed
     */
    public static boolean isEmailValid(final Context context, final String email) {
        if (email == null) {
            return false;
        }
        final String trimmed = email.trim();
        return trimmed.length() >= context.getResources().getInteger(R.integer.email_validation_min_length)
                && trimmed.length() <= context.getResources().getInteger(R.integer.email_validation_max_length)
                && Patterns.EMAIL_ADDRESS.matcher(trimmed).matches();
    }

    public static boolean validateEmail(final Activity activity, final EditText editText, final int errorResId) {
        return validateEmail(activity, editText, null, errorResId);
    }

    public static boolean validateEmail(final Activity activity, final EditText editText, final View label,
                                        final int errorResId) {
        if (!isEmailValid(activity, text(editText))) {
            return fail(activity, editText, label, errorResId);
        }
        clearError(editText, label);
        return true;
    }

    public static boolean validateHasText(final Activity activity, final EditText editText, final int errorResId,
                                          final int minLength) {
        return validateHasText(activity, editText, null, errorResId, minLength);
    }

    /**
     * @return true when the field holds at least minLength characters (ignoring outer spaces)
     */
    public static boolean validateHasText(final Activity activity, final EditText editText, final View label,
                                          final int errorResId, final int minLength) {
        if (text(editText).length() < minLength) {
            return fail(activity, editText, label, errorResId);
        }
        clearError(editText, label);
        return true;
    }

    /**
     * @param required whether an empty line is an error (the second address line is optional)
     */
    public static boolean validateAddress(final Activity activity, final EditText editText, final View label,
                                          final int errorResId, final boolean required) {
        final String address = text(editText);
        if ((required && address.isEmpty())
                || address.length() > activity.getResources().getInteger(R.integer.address_validation_max_length)) {
            return fail(activity, editText, label, errorResId);
        }
        clearError(editText, label);
        return true;
    }

    public static boolean validateCity(final Activity activity, final EditText editText, final View label,
                                       final int errorResId) {
        final String city = text(editText);
        if (city.length() < activity.getResources().getInteger(R.integer.city_validation_min_length)
                || city.length() > activity.getResources().getInteger(R.integer.city_validation_max_length)) {
            return fail(activity, editText, label, errorResId);
        }
        clearError(editText, label);
        return true;
    }

    /**
     * @return true for a 5-digit ZIP code or ZIP+4 (12345, 12345-6789)
     */
    public static boolean validateZipCode(final Activity activity, final EditText editText, final View label,
                                          final int errorResId) {
        if (!ZIP_CODE.matcher(text(editText)).matches()) {
            return fail(activity, editText, label, errorResId);
        }
        clearError(editText, label);
        return true;
    }

    public static boolean validateDOB(final Activity activity, final Calendar dateOfBirth, final EditText editText,
                                      final int errorResId) {
        return validateDOB(activity, dateOfBirth, editText, null, errorResId);
    }

    /**
     * @return true when a date of birth is set and is not in the future
     */
    public static boolean validateDOB(final Activity activity, final Calendar dateOfBirth, final EditText editText,
                                      final View label, final int errorResId) {
        if (dateOfBirth == null || dateOfBirth.after(Calendar.getInstance())) {
            return fail(activity, editText, label, errorResId);
        }
        clearError(editText, label);
        return true;
    }

    /**
     * @param ignoreCase whether "A@x.com" matches "a@x.com" (emails) or not (passwords)
     * @return true when the two fields hold the same text; otherwise the second shows the error
     */
    public static boolean confirmTextMatch(final Context context, final EditText text, final EditText confirmText,
                                           final boolean ignoreCase) {
        final String first = text(text);
        final String second = text(confirmText);
        final boolean match = ignoreCase ? first.equalsIgnoreCase(second) : first.equals(second);
        confirmText.setError(match ? null : context.getString(R.string.validation_text_does_not_match));
        return match;
    }

    /**
     * @return true for an empty id when it is not required, or an id of exactly the configured
     * number of digits
     */
    public static boolean isGovernmentIdValid(final Context context, final boolean required, final String governmentId) {
        final String id = governmentId == null ? "" : governmentId.trim();
        if (id.isEmpty()) {
            return !required;
        }
        int length = id.length();
        if (MemberAppData.getInstance().getInstallationConfiguration() != null) {
            length = MemberAppData.getInstance().getInstallationConfiguration().getGovernmentIdLength();
        }
        return id.length() == length && TextUtils.isDigitsOnly(id);
    }

    /**
     * @return true when the code has the expected length and matches the pattern
     */
    public static boolean isValidCode(final String code, final int length, final String pattern) {
        return code != null && code.length() == length && Pattern.matches(pattern, code);
    }

    /**
     * Sets the keyboard of a ZIP code field: digits for a US address, text otherwise.
     */
    public static void setInputType(final Context context, final EditText zipCodeText) {
        final Member member = MemberAppData.getInstance().getMemberInfo();
        final boolean us = member == null || member.getAddressCountry() == null
                || "US".equalsIgnoreCase(member.getAddressCountry().getCode());
        zipCodeText.setInputType(us ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
    }

    // ------------------------------------------------------------------ keyboard and touch

    public static void hideKeyboard(final Context context, final View view) {
        if (context == null || view == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(final Activity activity) {
        if (activity == null) {
            return;
        }
        final View focus = activity.getCurrentFocus();
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * @return true when the touch lies outside the activity's window (a dialog-styled screen)
     */
    public static boolean isOutOfBounds(final MotionEvent event, final Activity activity, final Context context) {
        final View decorView = activity.getWindow().getDecorView();
        final int slop = android.view.ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final Rect bounds = new Rect(-slop, -slop, decorView.getWidth() + slop, decorView.getHeight() + slop);
        return !bounds.contains(x, y);
    }

    public static Typeface getUbuntuTypeface(final Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    // ------------------------------------------------------------------ device and app

    public static String getDeviceName() {
        final String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        final String model = Build.MODEL == null ? "" : Build.MODEL;
        return model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))
                ? model : (manufacturer + " " + model).trim();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * @return the app's version as the Android component's version, e.g. A1.0.0 (sent as
     * X-Client-Version, and compared with the version sets of VersionUtils)
     */
    public static String getDefaultAppVersion(final Context context) {
        return "A" + getVersionName(context);
    }

    /**
     * @return the app's version name, e.g. 1.0.0
     */
    public static String getVersionName(final Context context) {
        final PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * @return the app's version code (build number)
     */
    public static String getRevisionNumber(final Context context) {
        final PackageInfo info = packageInfo(context);
        return info == null ? "" : String.valueOf(info.getLongVersionCode());
    }

    private static PackageInfo packageInfo(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(LOG_TAG, "package info not found", e);
            return null;
        }
    }

    public static boolean checkForFrontCamera(final PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    public static boolean isInternetConnected(final Context context) {
        final NetworkCapabilities capabilities = networkCapabilities(context);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWifiConnected(final Context context) {
        final NetworkCapabilities capabilities = networkCapabilities(context);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    private static NetworkCapabilities networkCapabilities(final Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetwork() == null) {
            return null;
        }
        return cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    // ------------------------------------------------------------------ content

    /**
     * @return the display name of a document, e.g. "scan.pdf"
     */
    public static String getNameFromUri(final Uri uri, final ContentResolver contentResolver) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = contentResolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    final String name = cursor.getString(0);
                    if (!TextUtils.isEmpty(name)) {
                        return name;
                    }
                }
            } catch (RuntimeException e) {
                LogUtil.w(LOG_TAG, "no display name for " + uri, e);
            }
        }
        return uri.getLastPathSegment();
    }

    /**
     * @return the MIME type of a document, from its provider or else from its file extension
     */
    public static String getMimeTypeFromUri(final Uri uri, final Context context) {
        String mimeType = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                ? context.getContentResolver().getType(uri) : null;
        if (mimeType == null) {
            final String name = getNameFromUri(uri, context.getContentResolver());
            final String extension = MimeTypeMap.getFileExtensionFromUrl(name == null ? uri.toString() : name.replace(' ', '_'));
            if (!TextUtils.isEmpty(extension)) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
            }
        }
        return mimeType;
    }

    /**
     * @return a file path for the document: the file itself for a file: uri, otherwise a copy in
     * the app's cache
     */
    public static String getFullPathFromUri(final Uri uri, final ContentResolver contentResolver, final Context context) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String name = getNameFromUri(uri, contentResolver);
        if (TextUtils.isEmpty(name)) {
            name = "upload";
        }
        final File dir = new File(context.getCacheDir(), "uploads");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalArgumentException("no cache directory for " + uri);
        }
        final File copy = new File(dir, name.replace('/', '_'));
        try (InputStream in = contentResolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new IllegalArgumentException("cannot open " + uri);
            }
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot copy " + uri, e);
        }
        return copy.getAbsolutePath();
    }

    // ------------------------------------------------------------------ visits

    /**
     * Starts loading the provider's details; the host activity hears back through
     * ProviderInfoResponderFragment.OnProviderInfoUpdatedListener.
     */
    public static void fetchProviderInfo(final Provider provider, final FragmentActivity activity, final String tag) {
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        final androidx.fragment.app.Fragment previous = fragmentManager.findFragmentByTag(tag);
        final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (previous != null) {
            transaction.remove(previous);
        }
        transaction.add(ProviderInfoResponderFragment.newInstance(provider, false, null, true), tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * @return the intent of the waiting room for the visit: the phone waiting room for a phone
     * visit, otherwise the (video or chat) waiting room
     */
    public static Intent getWaitingRoomIntent(final Context context, final EngagementInfo engagementInfo,
                                              final ProviderInfo providerInfo, final boolean speedpassWaived,
                                              final EngagementStartedData engagementStartedData) {
        final boolean phone = engagementInfo != null && Modality.isPhoneModality(engagementInfo.getModality());
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, phone
                ? "com.taldavo.android.member.activity.engagement.PhoneWaitingRoomActivity"
                : "com.taldavo.android.member.activity.engagement.WaitingRoomActivity"));
        intent.putExtra("engagementInfo", engagementInfo);
        intent.putExtra("providerInfo", providerInfo);
        intent.putExtra("engagementStartedData", engagementStartedData);
        intent.putExtra("speedpassWaived", speedpassWaived);
        return intent;
    }

    /**
     * @return whether the camera, microphone and speaker check runs before a visit of this
     * modality: only for video visits, and only when the app enables it
     */
    public static boolean isTechCheckEnabled(final Context context, final String modality) {
        return Modality.isVideoModality(modality) && context != null
                && context.getResources().getBoolean(R.bool.tech_check_in_intake_enabled);
    }
}
