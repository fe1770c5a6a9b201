package com.taldavo.sdk.internal.util;

import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.Address;
import com.taldavo.sdk.entity.SDKLaunchParams;
import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.device.DeviceData;
import com.taldavo.sdk.entity.visit.ConsumerFeedbackQuestion;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.util.DispositionUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Date formats of the server and the checks the managers run before a request.
 * <p>
 * Dates go out as ISO 8601 text. A check that fails throws: {@link #check} and {@link #validate}
 * stop at the first failing check and throw its exception, {@link #post} only logs it.
 */
public final class DateFormatter {

    private static final String TAG = DateFormatter.class.getName();

    private static final String ISO_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

    /**
     * Accepted on input, tried in this order.
     */
    private static final String[] PARSE_FORMATS = {
        ISO_DATE_TIME,
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
        "yyyy-MM-dd'T'HH:mm:ssZ",
        "yyyy-MM-dd'T'HH:mm:ss.SSS",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd'T'HH:mm",
        "yyyy-MM-dd"
    };

    private DateFormatter() {
    }

    // region dates

    /**
     * The date as ISO 8601 date and time in UTC.
     */
    @NonNull
    public static String format(@NonNull final Date date) {
        return formatISODateTime(date, TimeZone.getTimeZone("UTC"));
    }

    /**
     * The date as ISO 8601 date and time in the given time zone, with its offset.
     */
    @NonNull
    public static String formatDate(@NonNull final Date date, @NonNull final TimeZone timeZone) {
        return formatISODateTime(date, timeZone);
    }

    @NonNull
    public static String formatISODateTime(@NonNull final Date date, @NonNull final TimeZone timeZone) {
        final SimpleDateFormat format = new SimpleDateFormat(ISO_DATE_TIME, Locale.US);
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    /**
     * Reads a date in one of the ISO 8601 forms. Text without an offset is read as UTC. Null when
     * the text is empty or in no known form.
     */
    public static Date parse(@Nullable final String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        for (final String pattern : PARSE_FORMATS) {
            final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (final ParseException ignored) {
                // try the next form
            }
        }
        Logger.warn(TAG, "could not parse date: " + text);
        return null;
    }

    // endregion

    // region validation helpers

    public static boolean isValidEmail(@Nullable final String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Writes the failed fields of a request to the log.
     */
    public static void logValidationFailure(@NonNull final String requestName, @Nullable final Map<String, String> fields) {
        if (fields == null || fields.isEmpty()) {
            return;
        }
        final StringBuilder builder = new StringBuilder(requestName).append(" failed validation:");
        for (final Map.Entry<String, String> entry : fields.entrySet()) {
            builder.append(' ').append(entry.getKey()).append('=').append(entry.getValue());
        }
        Logger.warn(TAG, builder.toString());
    }

    /**
     * Checks an address and puts one error per failed field into validationErrors, each key
     * prefixed with prefix and a dot.
     *
     * @param required     whether an address must be given in full
     * @param stateOnly    whether only the state is asked for (the rest is optional)
     * @param address      the address
     * @param multiCountry whether the country must be given
     */
    public static void validateAddress(final boolean required, final boolean stateOnly, @Nullable final Address address,
                                       final boolean multiCountry, @NonNull final Map<String, String> validationErrors,
                                       @NonNull final String prefix) {
        if (address == null) {
            if (required) {
                validationErrors.put(prefix, "FIELD_REQUIRED");
            }
            return;
        }
        if (required && !stateOnly) {
            requireText(address.getAddress1(), prefix + ".address1", validationErrors);
            requireText(address.getCity(), prefix + ".city", validationErrors);
            requireText(address.getZipCode(), prefix + ".zipCode", validationErrors);
        }
        if (required && address.getState() == null) {
            validationErrors.put(prefix + ".state", "FIELD_REQUIRED");
        }
        if (multiCountry && address.getCountry() == null) {
            validationErrors.put(prefix + ".country", "FIELD_REQUIRED");
        }
        if (address.getState() != null && address.getCountry() != null && address.getState().getCountry() != null
            && !address.getState().getCountry().equals(address.getCountry())) {
            validationErrors.put(prefix + ".state", "FIELD_INVALID_SELECTION");
        }
        final String zipCode = address.getZipCode();
        if (!TextUtils.isEmpty(zipCode) && zipCode.length() > 10) {
            validationErrors.put(prefix + ".zipCode", "FIELD_INVALID_FORMAT");
        }
    }

    /**
     * A question shown to the consumer needs an answer, and where it offers answers the answer
     * must be one of them.
     */
    public static void validateFeedbackQuestion(@NonNull final ConsumerFeedbackQuestion question,
                                                @NonNull final Map<String, String> validationErrors) {
        if (!question.isShow()) {
            return;
        }
        final String answer = question.getQuestionAnswer();
        if (TextUtils.isEmpty(answer)) {
            validationErrors.put("consumerFeedbackQuestion.questionAnswer", "FIELD_REQUIRED");
            return;
        }
        final List<String> options = question.getResponseOptions();
        if (options != null && !options.isEmpty() && !options.contains(answer)) {
            validationErrors.put("consumerFeedbackQuestion.questionAnswer", "FIELD_INVALID_SELECTION");
        }
    }

    private static void requireText(@Nullable final String value, @NonNull final String key,
                                     @NonNull final Map<String, String> validationErrors) {
        if (TextUtils.isEmpty(value)) {
            validationErrors.put(key, "FIELD_REQUIRED");
        }
    }

    // endregion

    // region checks

    /**
     * Runs the checks in order and throws the exception of the first one that fails.
     */
    public static void check(@NonNull final Check... checks) {
        for (final Check check : checks) {
            if (!check.isValid()) {
                Logger.error(TAG, "check failed: " + check.getMessage());
                throw check.createException();
            }
        }
    }

    /**
     * Same as {@link #check}.
     */
    public static void validate(@NonNull final Check... checks) {
        check(checks);
    }

    /**
     * Logs a failed check without throwing.
     */
    public static void post(@NonNull final Check check) {
        if (!check.isValid()) {
            Logger.warn(TAG, check.getMessage());
        }
    }

    /**
     * A condition the SDK checks before it sends a request.
     */
    public abstract static class Check {

        public abstract boolean isValid();

        public String getMessage() {
            return "invalid argument";
        }

        /**
         * The exception thrown when the check fails: an IllegalArgumentException unless the check
         * is about the SDK's state.
         */
        protected RuntimeException createException() {
            return new IllegalArgumentException(getMessage());
        }
    }

    /**
     * A check whose outcome the caller works out. Subclasses describe the failure by overriding
     * one of getMessage, getFailureMessage or getErrorMessage.
     */
    public abstract static class ConditionCheck extends Check {

        private final boolean success;

        protected ConditionCheck(final boolean success) {
            this.success = success;
        }

        @Override
        public boolean isValid() {
            return success;
        }

        @Override
        public String getMessage() {
            return getFailureMessage();
        }

        public String getFailureMessage() {
            return getErrorMessage();
        }

        public String getErrorMessage() {
            return "condition not met";
        }
    }

    /**
     * A check on one named field of a request.
     */
    public static class FieldCheck extends ConditionCheck {

        protected final String fieldName;

        public FieldCheck(final String fieldName, final boolean valid) {
            super(valid);
            this.fieldName = fieldName;
        }

        @Override
        public String getMessage() {
            return fieldName + " is missing or invalid";
        }
    }

    /**
     * A check on one value; subclasses say when it is valid.
     */
    public abstract static class ValueCheck<T> extends Check {

        protected final T value;

        protected ValueCheck(final T value) {
            this.value = value;
        }
    }

    /**
     * A state the SDK must be in, e.g. initialized.
     */
    public static class Precondition extends ConditionCheck {

        private final String name;

        public Precondition(final String name, final boolean met) {
            super(met);
            this.name = name;
        }

        @Override
        public String getMessage() {
            return name + " has not been done";
        }

        @Override
        protected RuntimeException createException() {
            return new IllegalStateException(getMessage());
        }
    }

    /**
     * The authorization for a service URL: missing when nobody is signed in for its host.
     */
    public static class AuthorizationCheck extends ValueCheck<String> {

        public AuthorizationCheck(@Nullable final String authorization) {
            super(authorization);
        }

        @Override
        public boolean isValid() {
            return !TextUtils.isEmpty(value);
        }

        @Override
        public String getMessage() {
            return "no authentication for this request - the consumer is not signed in";
        }

        @Override
        protected RuntimeException createException() {
            return new IllegalStateException(getMessage());
        }
    }

    /**
     * An entity must carry the link of the given name.
     */
    public static class LinkCheck extends Check {

        private final AbsSDKEntity entity;
        private final String linkName;

        public LinkCheck(@Nullable final AbsSDKEntity entity, @Nullable final String linkName) {
            this.entity = entity;
            this.linkName = linkName;
        }

        @Override
        public boolean isValid() {
            return entity != null && linkName != null && entity.getLink(linkName) != null;
        }

        @Override
        public String getMessage() {
            return entity == null ? "missing entity for link " + linkName
                : "link " + linkName + " not available on " + entity.getClass().getSimpleName();
        }
    }

    /**
     * Launch parameters must carry an appointment, or a video invitation when asked for.
     */
    public static class LaunchParamsCheck extends ValueCheck<SDKLaunchParams> {

        private final boolean videoInvitation;

        public LaunchParamsCheck(@Nullable final SDKLaunchParams launchParams, final boolean videoInvitation) {
            super(launchParams);
            this.videoInvitation = videoInvitation;
        }

        @Override
        public boolean isValid() {
            return value != null && value.hasFeature(videoInvitation ? "VIDEO_INVITATION" : "APPOINTMENT");
        }

        @Override
        public String getMessage() {
            return videoInvitation ? "launch parameters carry no video invitation" : "launch parameters carry no appointment";
        }
    }

    /**
     * A feature the server configuration must have turned on.
     */
    public static class EnabledCheck extends ConditionCheck {

        public EnabledCheck(final boolean enabled) {
            super(enabled);
        }

        @Override
        public String getMessage() {
            return "this feature is not enabled";
        }

        @Override
        protected RuntimeException createException() {
            return new IllegalStateException(getMessage());
        }
    }

    /**
     * An entity's own URL must be known.
     */
    public static class HrefCheck extends ValueCheck<String> {

        public HrefCheck(@Nullable final String href) {
            super(href);
        }

        @Override
        public boolean isValid() {
            return !TextUtils.isEmpty(value);
        }

        @Override
        public String getMessage() {
            return "entity has no href";
        }
    }

    /**
     * Device data for a QR code: a consumer and the network name and password.
     */
    public static class DeviceDataCheck extends ValueCheck<DeviceData> {

        public DeviceDataCheck(@Nullable final DeviceData deviceData) {
            super(deviceData);
        }

        @Override
        public boolean isValid() {
            return value != null && value.getConsumer() != null && !TextUtils.isEmpty(value.getNetworkSsid())
                && value.getNetworkPassword() != null;
        }

        @Override
        public String getMessage() {
            return "device data needs a consumer, a network ssid and a network password";
        }
    }

    /**
     * Device data for a pairing status request: a consumer.
     */
    public static class DevicePairingStatusCheck extends ValueCheck<DeviceData> {

        public DevicePairingStatusCheck(@Nullable final DeviceData deviceData) {
            super(deviceData);
        }

        @Override
        public boolean isValid() {
            return value != null && value.getConsumer() != null;
        }

        @Override
        public String getMessage() {
            return "device data needs a consumer";
        }
    }

    /**
     * Either bound may be missing; given bounds must be valid dates and the start no later than
     * the end.
     */
    public static class DateRangeCheck extends Check {

        private final SDKLocalDate startDate;
        private final SDKLocalDate endDate;

        public DateRangeCheck(@Nullable final SDKLocalDate startDate, @Nullable final SDKLocalDate endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
        }

        @Override
        public boolean isValid() {
            if (startDate != null && !startDate.isValidDate()) {
                return false;
            }
            if (endDate != null && !endDate.isValidDate()) {
                return false;
            }
            return startDate == null || endDate == null || !startDate.toDate().after(endDate.toDate());
        }

        @Override
        public String getMessage() {
            return "invalid date range " + startDate + " - " + endDate;
        }
    }

    /**
     * A visit that can be joined: one that has not ended.
     */
    public static class VisitCheck extends ValueCheck<Visit> {

        public VisitCheck(@Nullable final Visit visit) {
            super(visit);
        }

        @Override
        public boolean isValid() {
            return value != null && DispositionUtil.isInProgress(value.getDisposition());
        }

        @Override
        public String getMessage() {
            return "the visit is not in progress";
        }
    }

    // endregion
}
