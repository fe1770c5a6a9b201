/*
 * Collects a six-digit verification code through six single-character fields and hands it to the
 * host activity, which must implement TwoFactorAuthenticationValidationListener. newInstance packs
 * the arguments, onCreate reads them back, and onViewCreated binds the views, builds the title
 * from the phone's last four digits and attaches a watcher to each field. Each watcher reports
 * edits through handleTextChange, which hides any error shown. The verify button joins the digits,
 * checks them locally and then either forwards the code with the remember-device switch state or
 * calls setValidationError. setValidationError is public and touches the lateinit views, so it may
 * only run after onViewCreated.
 */
package com.taldavo.android.member.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.taldavo.android.member.R
import com.taldavo.android.member.entities.MemberAppData
import com.taldavo.android.member.restws.RestClientErrorReason
import com.taldavo.android.member.util.LogUtil
import com.taldavo.android.member.util.TwoFactorAuthenticationHelper
import com.taldavo.android.member.util.Utils
import com.taldavo.android.member.util.VerificationCodeTextWatcher
import com.taldavo.sdk.entity.authentication.TwoFactorAuthentication

/**
 * Two Factor Authentication Validation Fragment.
 * Asks the user for the verification code sent to their phone.
 */
class TwoFactorAuthenticationValidationFragment : TrackingFragment(),
        VerificationCodeTextWatcher.VerificationCodeTextWatcherListener {

    /**
     * Holds the argument keys and the local validation rules shared by newInstance, onCreate and
     * verifyCode.
     */
    companion object {
        private const val TWO_FACTOR_AUTHENTICATION = "TwoFactorAuthentication"
        private val LOG_TAG = TwoFactorAuthenticationValidationFragment::class.simpleName
        /**
         * On its own this pattern accepts one to six ASCII digits, such as "123" or "123456", and
         * rejects an empty string or any non-digit; the exact length is passed separately to
         * Utils.isValidCode.
         */
        private const val VERIFICATION_CODE_PATTERN = "^[0-9]{1,6}$"
        private const val ALLOWED_CODE_LENGTH = 6

        @JvmStatic
        fun newInstance(twoFactorAuthentication: TwoFactorAuthentication?, customerSupportPhoneNumber: String?,
                        isOptional: Boolean, userType: String?): TwoFactorAuthenticationValidationFragment {
            // The values travel in the arguments bundle, so they are available again when the
            // fragment is recreated. The keys used here must match the ones read in onCreate.
            return TwoFactorAuthenticationValidationFragment().also {
                val args = Bundle()
                // The authentication object may be null here, but onViewCreated dereferences it
                // with !!, so callers must supply one.
                args.putParcelable(TWO_FACTOR_AUTHENTICATION, twoFactorAuthentication)
                args.putString("customerSupportPhoneNumber", customerSupportPhoneNumber)
                args.putBoolean("isOptional", isOptional)
                args.putString("userType", userType)
                it.arguments = args
            }
        }

        /**
         * Two Factor Authentication Validation Fragment Listener.
         */
        interface TwoFactorAuthenticationValidationListener {
            /**
             * Validate Verification Code.
             *
             * @param verificationCode  verification code to validate
             * @param rememberThisDevice Flag to remember this device
             */
            fun validateVerificationCode(verificationCode: String, rememberThisDevice: Boolean)

            /**
             * Resend Verification Code.
             */
            fun resendVerificationCode()
        }
    }

    /**
     * These views are assigned in onViewCreated; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var verifyCodeButton: Button
    private lateinit var digit1EditText: EditText
    private lateinit var digit2EditText: EditText
    private lateinit var digit3EditText: EditText
    private lateinit var digit4EditText: EditText
    private lateinit var digit5EditText: EditText
    private lateinit var digit6EditText: EditText
    private lateinit var titleText: TextView
    private lateinit var validationErrorText: TextView
    private lateinit var rememberDeviceSwitch: Switch
    private lateinit var resendCodeButton: Button

    private var twoFactorAuthentication: TwoFactorAuthentication? = null
    private var customerSupportPhoneNumber: String? = null
    private var userType: String? = null
    private var isOptional: Boolean = false
    private var rememberThisDevice: Boolean = false
    /**
     * Holds the error text from the layout, so it can be restored after the max-retry message has
     * replaced it.
     */
    private var defaultValidationErrorText: CharSequence? = null

    /**
     * The nullable cast yields null when the fragment is detached, but throws ClassCastException
     * if the host activity does not implement the listener.
     */
    fun getListener(): Companion.TwoFactorAuthenticationValidationListener? {
        return activity as Companion.TwoFactorAuthenticationValidationListener?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d(LOG_TAG, "onCreate called")
        // If no arguments are set, every field keeps its default: nulls and false.
        arguments?.let { arguments: Bundle ->
            twoFactorAuthentication = arguments.getParcelable(TWO_FACTOR_AUTHENTICATION)
            customerSupportPhoneNumber = arguments.getString("customerSupportPhoneNumber")
            isOptional = arguments.getBoolean("isOptional")
            userType = arguments.getString("userType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogUtil.d(LOG_TAG, "onCreateView called")
        return inflater.inflate(R.layout.fragment_two_factor_authentication_validation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogUtil.d(LOG_TAG, "onViewCreated called")
        super.onViewCreated(view, savedInstanceState)
        digit1EditText = view.findViewById(R.id.code_digit1)
        digit2EditText = view.findViewById(R.id.code_digit2)
        digit3EditText = view.findViewById(R.id.code_digit3)
        digit4EditText = view.findViewById(R.id.code_digit4)
        digit5EditText = view.findViewById(R.id.code_digit5)
        digit6EditText = view.findViewById(R.id.code_digit6)
        verifyCodeButton = view.findViewById(R.id.verify_code_button)
        titleText = view.findViewById(R.id.title_message_verification_code)
        validationErrorText = view.findViewById(R.id.error_verification_code)
        // Read before any setValidationError call can change the text, so this is the layout's own
        // message.
        defaultValidationErrorText = validationErrorText.text
        resendCodeButton = view.findViewById(R.id.resend_verification_code)
        rememberDeviceSwitch = view.findViewById(R.id.remember_device_switch)

        // The !! throws a NullPointerException when no authentication object was passed to
        // newInstance.
        titleText.text = Utils.formatString(activity, getString(R.string.verification_code_sent_message),
                twoFactorAuthentication!!.phoneNumberLastFourDigits)

        // Each field gets its own watcher with this fragment as the callback, so typing in any
        // field leads to handleTextChange.
        digit1EditText.addTextChangedListener(VerificationCodeTextWatcher(this, digit1EditText))
        digit2EditText.addTextChangedListener(VerificationCodeTextWatcher(this, digit2EditText))
        digit3EditText.addTextChangedListener(VerificationCodeTextWatcher(this, digit3EditText))
        digit4EditText.addTextChangedListener(VerificationCodeTextWatcher(this, digit4EditText))
        digit5EditText.addTextChangedListener(VerificationCodeTextWatcher(this, digit5EditText))
        digit6EditText.addTextChangedListener(VerificationCodeTextWatcher(this, digit6EditText))

        verifyCodeButton.setOnClickListener { verifyCode() }
        rememberDeviceSwitch.setOnClickListener { rememberThisDevice() }
        resendCodeButton.setOnClickListener { resendCode() }
    }

    /**
     * The watcher decides when the keyboard should close. Any edit clears the error, so the red
     * state goes away as soon as the user types again.
     */
    override fun handleTextChange(hideKeyboard: Boolean) {
        if (hideKeyboard)
            Utils.hideKeyboard(activity, digit6EditText)
        clearValidationError()
    }

    /**
     * Reset Verification Code.
     *
     * @param textView    EditText to reset.
     * @param resId       A resource identifier of a Drawable to place as the background.
     * @param clearNumber True if the digit must be cleared.
     */
    private fun resetVerificationCode(textView: EditText, resId: Int, clearNumber: Boolean) {
        LogUtil.d(LOG_TAG, "Two-factor authentication resetverification code")
        if (clearNumber)
            textView.text.clear()
        // When the fragment has no activity, the let yields null and the field's background is
        // removed.
        textView.background = activity?.let { ContextCompat.getDrawable(it, resId) }
    }

    private fun rememberThisDevice() {
        LogUtil.d(LOG_TAG, "Two-factor authentication remember this device checked" + rememberDeviceSwitch.isChecked)
        rememberThisDevice = rememberDeviceSwitch.isChecked
    }

    /**
     * Joins the fields in order, and empty fields add nothing. With only the first three fields
     * filled with 1, 2 and 3, the result is "123", not a six-character string.
     */
    private val code: String
        get() = digit1EditText.text.toString() +
                digit2EditText.text.toString() +
                digit3EditText.text.toString() +
                digit4EditText.text.toString() +
                digit5EditText.text.toString() +
                digit6EditText.text.toString()

    /**
     * Validate entered code.
     */
    private fun verifyCode() {
        LogUtil.d(LOG_TAG, "Two-factor authentication verify code")
        // Reads the getter once, so the string that is checked is the same one sent to the
        // listener.
        val code = code
        if (Utils.isValidCode(code, ALLOWED_CODE_LENGTH, VERIFICATION_CODE_PATTERN))
            // Takes the switch's live state rather than the rememberThisDevice field.
            getListener()?.validateVerificationCode(code, rememberDeviceSwitch.isChecked)
        else
            setValidationError(RestClientErrorReason.AUTH_TWO_FACTOR_INVALID_CODE, userType)
    }

    /**
     * Resend code
     */
    private fun resendCode() {
        LogUtil.d(LOG_TAG, "Two-factor authentication resend verification code")
        // With no listener attached, the click has no effect.
        getListener()?.resendVerificationCode()
    }

    /**
     * Clear validation error.
     */
    private fun clearValidationError() {
        LogUtil.d(LOG_TAG, "Two-factor authentication clear validation error")
        // The check keeps backgrounds from being reset on every keystroke when no error is shown.
        if (this.validationErrorText.visibility == View.VISIBLE) {
            validationErrorText.visibility = View.GONE
            resetVerificationCode(digit1EditText, R.drawable.verification_code_bottom_border, false)
            resetVerificationCode(digit2EditText, R.drawable.verification_code_bottom_border, false)
            resetVerificationCode(digit3EditText, R.drawable.verification_code_bottom_border, false)
            resetVerificationCode(digit4EditText, R.drawable.verification_code_bottom_border, false)
            resetVerificationCode(digit5EditText, R.drawable.verification_code_bottom_border, false)
            resetVerificationCode(digit6EditText, R.drawable.verification_code_bottom_border, false)
        }
    }

    fun setValidationError(reason: RestClientErrorReason, userType: String?) {
        LogUtil.d(LOG_TAG, "Two-factor authentication set validation error")
        // The failure is recorded with an error type derived from the reason before the UI
        // changes.
        MemberAppData.getInstance().eventTrackerCollection
                .trackTwoFactorVerificationCodeError(userType, TwoFactorAuthenticationHelper.getErrorType(reason))
        // Passing true clears every digit, so the user retypes the whole code in fields drawn with
        // the error border.
        resetVerificationCode(digit1EditText, R.drawable.verification_code_error_bottom_border, true)
        resetVerificationCode(digit2EditText, R.drawable.verification_code_error_bottom_border, true)
        resetVerificationCode(digit3EditText, R.drawable.verification_code_error_bottom_border, true)
        resetVerificationCode(digit4EditText, R.drawable.verification_code_error_bottom_border, true)
        resetVerificationCode(digit5EditText, R.drawable.verification_code_error_bottom_border, true)
        resetVerificationCode(digit6EditText, R.drawable.verification_code_error_bottom_border, true)
        // The keyboard is hidden and focus moves back to the first field, ready for the code to be
        // entered again.
        Utils.hideKeyboard(activity, digit1EditText)
        digit1EditText.requestFocus()

        // Visibility is set only after the six fields are cleared. Any clearValidationError
        // triggered by the watchers during clearing therefore cannot hide the error shown here.
        validationErrorText.visibility = View.VISIBLE
        // Only the max-retry reason replaces the message; for every other reason the error view
        // shows the text it was created with.
        if (RestClientErrorReason.AUTH_TWO_FACTOR_MAX_RETRY_REACHED == reason) {
            validationErrorText.setText(R.string.max_retry_error_message)
        } else {
            validationErrorText.text = defaultValidationErrorText
        }
    }
}
