package com.taldavo.android.member.activity

import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.taldavo.android.member.R
import com.taldavo.android.member.entities.MemberAppData
import com.taldavo.android.member.entities.authenticate.AuthInfo
import com.taldavo.android.member.entities.authenticate.TwoFactorAuthentication
import com.taldavo.android.member.util.AccessibilityHelper
import com.taldavo.android.member.util.LogUtil
import com.taldavo.android.member.util.PhoneNumberFormatter
import com.taldavo.android.member.util.TwoFactorAuthenticationHelper
import com.taldavo.android.member.util.Utils
import com.taldavo.android.member.widget.FloatingLabelTextInput

/**
 * Fragment that let's users authenticate via their phone number. While invoking this fragment,
 * activities should check if they implement [Companion.TwoFactorAuthenticationListener].
 */
class TwoFactorAuthenticationFragment : TrackingFragment() {

    /**
     * The parent activity should implement the [Companion.TwoFactorAuthenticationListener] in order
     * to listen to relevant events.
     */
    val listener: Companion.TwoFactorAuthenticationListener?
        get() = activity as Companion.TwoFactorAuthenticationListener?

    private lateinit var phoneFormatter: PhoneNumberFormatter
    private var twoFactorAuthentication: TwoFactorAuthentication? = null
    private var customerSupportPhoneNumber: String? = null
    private var twoFactorAuthPhoneNumber: String? = null
    private var authentication: AuthInfo? = null
    private var isOptional = false

    /**
     * Whether the current user is brand-new; used for the tracked user type.
     */
    private var isNewUser = false

    /**
     * Layout groups for easier show/hide based on the authentication's required action.
     */
    private lateinit var fullAuthSetupView: View
    private lateinit var partialAuthSetupView: View

    /**
     * The 'Send code' button in the full auth setup layout.
     */
    private lateinit var sendCodeFullAuth: Button

    /**
     * The 'Send code' button in the partial auth setup layout.
     */
    private lateinit var sendCodePartialAuth: Button

    private lateinit var phoneNumberEditText: FloatingLabelTextInput
    private lateinit var termsOfUseFullAuth: Button
    private lateinit var privacyPolicyFullAuth: Button
    private lateinit var termsOfUsePartialAuth: Button
    private lateinit var privacyPolicyPartialAuth: Button

    /**
     * Shows the customer support phone number in the login flow of a [TwoFactorAuthentication].
     */
    private lateinit var partialSetupMessage: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Check initialization arguments
        arguments?.run {
            // Without arguments, every field keeps its default: null for the authentication and
            // support number, false for both flags.
            twoFactorAuthentication = getParcelable(TWO_FACTOR_AUTHENTICATION)
            customerSupportPhoneNumber = getString(CUSTOMER_SUPPORT_PHONE_NUMBER)
            isOptional = getBoolean(IS_OPTIONAL)
            isNewUser = getBoolean(IS_NEW_USER)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        LogUtil.d(LOG_TAG, "onCreateView called")
        return inflater.inflate(R.layout.fragment_two_factor_authentication, container, false)
    }

    /**
     * Once we have access to views, we set up listeners for the clickable views. This is also the
     * place where we decide which views to hide/show depending on the required action.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogUtil.d(LOG_TAG, "onViewCreated called")
        super.onViewCreated(view, savedInstanceState)

        fullAuthSetupView = view.findViewById(R.id.full_auth_setup)
        partialAuthSetupView = view.findViewById(R.id.partial_auth_setup)
        partialSetupMessage = view.findViewById(R.id.title_message_partial_setup)

        sendCodeFullAuth = view.findViewById(R.id.send_code_button)
        sendCodePartialAuth = view.findViewById(R.id.send_code_button_partial_auth)
        phoneNumberEditText = view.findViewById(R.id.two_auth_phone_number)
        // The watcher adds formatting characters as the user types, so the field text is not bare
        // digits. That is why it is normalized before it is passed on.
        phoneNumberEditText.setTextWatcher(PhoneNumberFormattingTextWatcher())

        val fullAuthDisclaimer = view.findViewById<View>(R.id.content_disclaimer_full_auth)
        // The same ids appear in both included disclaimer layouts, so each lookup is scoped to its
        // own container; a lookup from the root view would find only one of the two buttons.
        termsOfUseFullAuth = fullAuthDisclaimer.findViewById(R.id.terms_of_use)
        privacyPolicyFullAuth = fullAuthDisclaimer.findViewById(R.id.privacy_policy)

        val partialAuthDisclaimer = view.findViewById<View>(R.id.content_disclaimer_partial_auth)
        termsOfUsePartialAuth = partialAuthDisclaimer.findViewById(R.id.terms_of_use)
        privacyPolicyPartialAuth = partialAuthDisclaimer.findViewById(R.id.privacy_policy)

        // The literal is the receiver, so a null authentication or action falls through without
        // error. Matching ignores case. When the action is neither SETUP nor LOGIN, this code
        // makes neither layout group visible.
        when {
            "SETUP".equals(twoFactorAuthentication?.requiredAction, ignoreCase=true) -> {
                LogUtil.d(LOG_TAG, "Two-factor authentication set up")

                fullAuthSetupView.visibility = View.VISIBLE
                // The phone entry event is tracked only in the SETUP branch, and again each time
                // the view is created, such as after the fragment is recreated.
                MemberAppData.getInstance().eventTrackerCollection.trackTwoFactorPhoneEntryDisplayed(
                        TwoFactorAuthenticationHelper.getUserType(isNewUser))
            }

            "LOGIN".equals(twoFactorAuthentication?.requiredAction, ignoreCase=true) -> {
                LogUtil.d(LOG_TAG, "Two-factor authentication login")

                partialAuthSetupView.visibility = View.VISIBLE

                val normalColor = partialSetupMessage.textColors.defaultColor
                val message = Utils.formatString(context,
                        getString(R.string.two_auth_partial_setup_message),
                        twoFactorAuthentication?.phoneNumberLastFourDigits)
                // The non-breaking space keeps the message and the support number together. The
                // number is coloured through an HTML font tag and Utils.fromHtml. A null support
                // number is inserted as the text "null" by the string template.
                partialSetupMessage.text = Utils.fromHtml("$message&nbsp;<font color=\'#0f69c4\'>" +
                        "$customerSupportPhoneNumber</font><font color=\'defaultTextColor\'>.</font>")
            }
        }

        phoneNumberEditText.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
            }
        }
        val isCaptioningEnabled = AccessibilityHelper.isTouchExplorationEnabled(context)

        // The field takes focus and gets the focused tint only while touch exploration is on, so
        // the input is announced and looks focused right away.
        if (isCaptioningEnabled) {
            phoneNumberEditText.requestInputFocus()
            phoneNumberEditText.editText.backgroundTintList = ContextCompat
                    .getColorStateList(context!!, R.color.floating_label_focused_state)
        }

        // Button click handlers
        sendCodeFullAuth.setOnClickListener {
            LogUtil.d(LOG_TAG, "Two-factor authentication send code for required workflow")

            // The formatter is obtained on every click, so it follows the supported locale at the
            // time of the click.
            twoFactorAuthPhoneNumber = phoneNumberEditText.text.toString()
            phoneFormatter = PhoneNumberFormatter
                    .getInstanceForLocale(Utils.getSupportedLocale(activity))

            // A number that fails validation shows the error and never reaches the listener.
            // Normalization runs only after the number passes validation.
            if (!phoneFormatter.isValidPhoneNumber(twoFactorAuthPhoneNumber, false)) {
                setInvalidPhoneError()
            } else {
                val phoneNumber = phoneFormatter.normalizedRawPhoneNumberForDigits(
                        twoFactorAuthPhoneNumber)
                // If the activity is gone, the safe call makes this click a no-op.
                listener?.sendCodeButton(phoneNumber, isOptional)
            }
        }

        sendCodePartialAuth.setOnClickListener {
            LogUtil.d(LOG_TAG, "Two-factor authentication send code for optional workflow")
            listener?.sendCodeButtonPartialAuth()
        }

        termsOfUseFullAuth.setOnClickListener {
            LogUtil.d(LOG_TAG, "Two-factor authentication full auth terms of use disclaimer")
            listener?.termsOfUseDisclaimer()
        }
        termsOfUsePartialAuth.setOnClickListener {
            LogUtil.d(LOG_TAG, "Two-factor authentication partial auth terms of use disclaimer")
            listener?.termsOfUseDisclaimer()
        }

        privacyPolicyFullAuth.setOnClickListener {
            LogUtil.d(LOG_TAG, "Two-factor authentication full auth notice of privacy policy disclaimer")
            listener?.privacyPolicyDisclaimer()
        }
        privacyPolicyPartialAuth.setOnClickListener {
            LogUtil.d(LOG_TAG, "Two-factor authentication partial auth notice of privacy policy disclaimer")
            listener?.privacyPolicyDisclaimer()
        }
    }

    /**
     * In case of user-driven error, we make the phone number input fail gracefully.
     */
    fun setInvalidPhoneError() {
        // The error tracking event is recorded on every call, including repeated invalid attempts.
        phoneNumberEditText.setError()
        MemberAppData.getInstance().eventTrackerCollection.trackTwoFactorPhoneEntryError()
    }

    companion object {

        /**
         * The logging tag.
         */
        private val LOG_TAG = TwoFactorAuthenticationFragment::class.simpleName

        /**
         * These are the argument keys shared by newInstance and onCreate.
         */
        private const val TWO_FACTOR_AUTHENTICATION = "TwoFactorAuthentication"
        private const val CUSTOMER_SUPPORT_PHONE_NUMBER = "customerSupportPhoneNumber"
        private const val IS_OPTIONAL = "isOptional"
        private const val IS_NEW_USER = "isNewUser"

        /**
         * Returns a fragment configured to show the two-factor authentication UI using the provided
         * confirmation data.
         *
         * @param twoFactorAuthentication The [TwoFactorAuthentication] object that determines
         * the behavior of this screen.
         * @param customerSupportPhoneNumber The support number shown in the login flow.
         * @param isOptional Whether the two-factor authentication is optional.
         * @param isNewUser Whether user is attempting to register when the two-factor authentication
         * flow is invoked.
         */
        @JvmStatic
        fun newInstance(twoFactorAuthentication: TwoFactorAuthentication?,
                customerSupportPhoneNumber: String?, isOptional: Boolean, isNewUser: Boolean) =
                TwoFactorAuthenticationFragment().apply {
                    // These keys must match the ones read in onCreate. The values live in the
                    // arguments Bundle, so they come back when the fragment is recreated.
                    arguments = Bundle().apply {
                        putParcelable(TWO_FACTOR_AUTHENTICATION, twoFactorAuthentication)
                        putString(CUSTOMER_SUPPORT_PHONE_NUMBER, customerSupportPhoneNumber)
                        putBoolean(IS_OPTIONAL, isOptional)
                        putBoolean(IS_NEW_USER, isNewUser)
                    }
                }

        /**
         * Interface to listen for the signals generated by this class' 'Send code' buttons and possible
         * disclaimers.
         */
        interface TwoFactorAuthenticationListener {

            /**
             * Callback method for the 'Send code' button in the full auth setup layout.
             *
             * @param twoFactorAuthPhoneNumber The user's normalized two-factor authentication phone number
             * @param isOptional Whether the two-factor authentication is optional.
             */
            fun sendCodeButton(twoFactorAuthPhoneNumber: String?, isOptional: Boolean)

            /**
             * Callback method for the 'Send code' button in the partial auth setup layout.
             */
            fun sendCodeButtonPartialAuth()

            /**
             * Callback method to display the terms of use disclaimer.
             */
            fun termsOfUseDisclaimer()

            /**
             * Callback method to display the notice of privacy policy disclaimer.
             */
            fun privacyPolicyDisclaimer()
        }
    }
}
