/*
 * Runs the screen where a member enters a two-factor verification code after sign-in. onCreate
 * reads the authentication and flags from the launching Intent and places the validation fragment
 * in the content view. That fragment calls back into validateVerificationCode or
 * resendVerificationCode, and each of these adds a headless responder fragment that makes the
 * request and reports back through the listener methods here. A successful validation stores the
 * trust-device token, may first show the residency or terms screen (request codes 102 and 103),
 * and then fetches account info. When account info arrives, the login is tracked and the
 * permission checks run in turn before AfterLoginActivity replaces this screen.
 */
package com.taldavo.android.member.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.taldavo.android.member.activity.settings.ChangeLocationActivity
import com.taldavo.android.member.activity.setup.UpdatedTermsOfUseActivity
import com.taldavo.android.member.entities.MemberAppData
import com.taldavo.android.member.entities.authenticate.TwoFactorAuthenticationRequest
import com.taldavo.android.member.entities.member.Member
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment
import com.taldavo.android.member.fragment.TwoFactorAuthenticationResponderFragment
import com.taldavo.android.member.fragment.TwoFactorAuthenticationValidationResponderFragment
import com.taldavo.android.member.restws.RestClientErrorReason
import com.taldavo.android.member.util.LogUtil
import com.taldavo.android.member.util.Utils
import com.taldavo.sdk.entity.authentication.Authentication
import com.taldavo.sdk.entity.authentication.TwoFactorAuthentication
import com.taldavo.sdk.internal.entity.AbsSDKEntity

/**
 * Activity class for the Two Factor Authentication Validation page.
 */
class TwoFactorAuthenticationValidationActivity : BaseApplicationFragmentActivity(),
    TwoFactorAuthenticationValidationFragment.Companion.TwoFactorAuthenticationValidationListener,
    TwoFactorAuthenticationResponderFragment.Companion.TwoFactorAuthenticationListener,
    TwoFactorAuthenticationValidationResponderFragment.Companion.TwoFactorAuthenticationValidationListener,
    GetAccountInfoResponderFragment.OnAccountInfoRetrievedListener {

    private var twoFactorAuthPhoneNumber: String? = null
    private var customerSupportPhoneNumber: String? = null
    /**
     * Taken from the Authentication extra in onCreate. Its links supply the URLs for both resend
     * and validation, so both calls need it to be non-null.
     */
    private var twoFactorAuthentication: TwoFactorAuthentication? = null
    private var authentication: Authentication? = null
    private var isOptional = false
    /**
     * These two request codes let onRequestPermissionsResult tell the phone-state prompt from the
     * Bluetooth prompt.
     */
    private val READ_PHONE_STATE_REQUEST_CODE: Int = 10002
    private val BLUETOOTH_ADMIN_REQUEST_CODE: Int = 10003

    /**
     * When true, a successful validation sends the member to ChangeLocationActivity before account
     * info is requested.
     */
    private var isMissingLegalResidency = false

    /**
     * Passed to the fragment, to the error display and to event tracking. It is null when the
     * Intent has no USER_TYPE extra.
     */
    private var userType : String?= null

    /**
     * The resend request carries only the client key, device token and device name. Unlike the
     * request in validateVerificationCode, it has no verification code.
     */
    private fun createResendRequest(): TwoFactorAuthenticationRequest {
        val appData = MemberAppData.getInstance()
        val request = TwoFactorAuthenticationRequest()
        request.sdkApiKey = appData.installationConfiguration.clientKey
        request.deviceToken = appData.deviceToken
        request.deviceName = Utils.getDeviceName()
        return request
    }

    /**
     * Starts the post-login permission chain and is called only from onAccountInfoRetrieved.
     */
    private fun goAfterLogin() {
        checkReadPhoneStatePermission()
    }

    /**
     * Last step of the chain. finish() removes this screen, so Back from AfterLoginActivity does
     * not return to code entry.
     */
    private fun goToAfterLoginActivity() {
        val afterLoginActivityIntent = Intent(this, AfterLoginActivity::class.java)
        afterLoginActivityIntent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        startActivity(afterLoginActivityIntent)
        finish()
    }

    /**
     * Errors from both resend and validation go to whatever fragment is in the content container.
     * The safe cast gives null if another fragment is there, and the isAdded check skips a
     * detached one; in both cases the error is only logged.
     */
    private fun handleTwoFactorAuthenticationError(restClientErrorReason: RestClientErrorReason) {
        val validationView: TwoFactorAuthenticationValidationFragment? = supportFragmentManager.findFragmentById(
            android.R.id.content
        ) as? TwoFactorAuthenticationValidationFragment
        if (validationView?.isAdded == true) {
            validationView.setValidationError(restClientErrorReason, userType)
        } else {
            Log.e(
                LOG_TAG,
                "TwoFactorAuthenticationValidationFragment not found or not added."
            )
        }
    }

    /**
     * Request the account info and add the responder fragment to do the work.
     */
    private fun requestAccountInfo() {
        val appData = MemberAppData.getInstance()
        val memberId = appData.accountKey
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val getAccountInfoFragment = GetAccountInfoResponderFragment.newInstance(memberId)
        // The fragment is added by tag with no container, so it has no view. It fetches the
        // account and answers through onAccountInfoRetrieved.
        fragmentTransaction.add(getAccountInfoFragment, ACCOUNT_INFO_RESPONDER_TAG)
        fragmentTransaction.commit()
    }

    /**
     * Requests the Bluetooth connect permission where needed, otherwise continues to the after-login screen.
     */
    protected fun checkBluetoothPermission() {
        val reqCode: Int = BLUETOOTH_ADMIN_REQUEST_CODE
        // Bluetooth Connect should be required only for devices 12.0 onwards
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // If the permission is not yet held, the answer arrives in onRequestPermissionsResult
            // under BLUETOOTH_ADMIN_REQUEST_CODE.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) { // Permission is not granted
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.BLUETOOTH_CONNECT), reqCode)
            } else {
                goToAfterLoginActivity()
            }
        } else {
            goToAfterLoginActivity()
        }
    }

    /**
     * First permission step. If READ_PHONE_STATE is already held it moves straight on; otherwise
     * the system dialog is shown and onRequestPermissionsResult picks up the chain.
     */
    protected fun checkReadPhoneStatePermission() {
        val reqCode: Int = READ_PHONE_STATE_REQUEST_CODE
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_PHONE_STATE), reqCode)
        } else {
            // Below Android 12, checkBluetoothPermission would also go straight to
            // AfterLoginActivity, so both branches end in the same place there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                checkBluetoothPermission()
            else
                goToAfterLoginActivity()
        }
    }

    /**
     * The member argument is not read. The successful-login event is recorded here, after account
     * info arrives, not when the code is validated.
     */
    override fun onAccountInfoRetrieved(member: Member?) {
        Log.d(LOG_TAG, "onAccountInfoRetrieved Called")
        val appData = MemberAppData.getInstance()
        val eventTrackerCollection = appData.eventTrackerCollection
        eventTrackerCollection.trackSuccessfulLogin()

        goAfterLogin()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 102 and 103 are the request codes used for ChangeLocationActivity and
        // UpdatedTermsOfUseActivity in onTwoFactorAuthenticationValidationSuccessful. RESULT_OK
        // continues to account info. Any other result, such as RESULT_CANCELED, sends a broadcast
        // with action "kill" and the login goes no further.
        if (requestCode == 102 ||
            requestCode == 103
        ) {
            if (resultCode == Activity.RESULT_OK) {
                requestAccountInfo()
            } else {
                sendBroadcast(Intent("kill"))
            }
        }
    }

    /**
     * requestLogin from the base class runs before this activity finishes.
     */
    override fun onBackPressed() {
        requestLogin()
        finish()
    }

    /**
     * Called when the activity should initialize itself.
     *
     * @param savedInstanceState Our state when last saved
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d(LOG_TAG, "OnCreate called")
        val intent = intent
        twoFactorAuthPhoneNumber = intent.getStringExtra(TWO_FACTOR_AUTHENTICATION_PHONE_NUMBER)
        customerSupportPhoneNumber = intent.getStringExtra(CUSTOMER_SUPPORT_PHONE_NUMBER)
        // getParcelableExtra returns null when the extra is missing, and then
        // twoFactorAuthentication is null as well.
        authentication = intent.getParcelableExtra(AUTHENTICATION)
        twoFactorAuthentication = authentication?.twoFactorAuthentication
        isOptional = intent.getBooleanExtra(IS_OPTIONAL, false)
        isMissingLegalResidency = intent.getBooleanExtra(IS_MISSING_LEGAL_RESIDENCY, false)
        userType = intent.getStringExtra(USER_TYPE)

        // The fragment is added only on first creation. After a configuration change the
        // FragmentManager restores the existing fragment, and adding it again would stack a second
        // copy.
        if (savedInstanceState == null) {
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            val verificationFragment = TwoFactorAuthenticationValidationFragment.newInstance(
                twoFactorAuthentication,
                customerSupportPhoneNumber,
                isOptional,
                userType
            )
            fragmentTransaction.add(android.R.id.content, verificationFragment)
            fragmentTransaction.commit()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first result is checked because each request asks for one permission. Only a
        // grant moves the chain forward. Other request codes go to the superclass.
        if(requestCode == READ_PHONE_STATE_REQUEST_CODE ) {
            // If request is cancelled, the result arrays are empty.
            if ((grantResults.isNotEmpty() &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED)
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    checkBluetoothPermission()
                else
                    goToAfterLoginActivity()
            }
        }else if(requestCode == BLUETOOTH_ADMIN_REQUEST_CODE ) {
            // If request is cancelled, the result arrays are empty.
            if ((grantResults.isNotEmpty() &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED)
            ) {
                goToAfterLoginActivity()
            }
        } else
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Reports a failed resend. It is shown on the validation screen in the same way as a
     * validation error.
     */
    override fun onTwoFactorAuthenticationError(restClientErrorReason: RestClientErrorReason) {
        LogUtil.d(LOG_TAG, "two-factor authentication Resend Code Error")
        handleTwoFactorAuthenticationError(restClientErrorReason)
    }

    /**
     * A successful resend changes no state here; the member keeps using the same validation
     * screen.
     */
    override fun onTwoFactorAuthenticationSuccess(authentication: Authentication) {
        LogUtil.d(LOG_TAG, "two-factor authentication Resend Code successful")
    }

    override fun onTwoFactorAuthenticationValidationError(restClientErrorReason: RestClientErrorReason) {
        LogUtil.d(LOG_TAG, "two-factor authentication validation error")
        handleTwoFactorAuthenticationError(restClientErrorReason)
    }

    /**
     * The trust token is saved first, even when it is null, whatever screen comes next. Missing
     * residency takes priority over an outstanding disclaimer. For example, with both set, only
     * ChangeLocationActivity starts, and a RESULT_OK from it goes straight to account info without
     * showing the terms.
     */
    override fun onTwoFactorAuthenticationValidationSuccessful(authentication: Authentication) {
        LogUtil.d(LOG_TAG, "two-factor authentication validation successful")

        val twoFactorAuthentication = authentication?.twoFactorAuthentication
        val twoFactorTrustDeviceToken = twoFactorAuthentication?.twoFactorTrustDeviceToken

        storeTwoFactorTrustDeviceToken(twoFactorTrustDeviceToken)

        if (isMissingLegalResidency) {
            startActivityForResult(
                Intent(
                    this,
                    ChangeLocationActivity::class.java
                ), 102
            )
        } else if (authentication?.outstandingDisclaimer != null) {
            startActivityForResult(
                UpdatedTermsOfUseActivity.makeIntent(
                    this
                ), 103
            )
        } else {
            requestAccountInfo()
        }
    }

    /**
     * The link is chosen from the required action: "SETUP" selects twoFactorAuthSetup, and any
     * other value selects twoFactorAuthLogin.
     */
    override fun resendVerificationCode() {
        LogUtil.d(LOG_TAG, "Two-factor authentication resend verification code")
        val linkName: String
        val appData = MemberAppData.getInstance()
        val eventTrackerCollection = appData.eventTrackerCollection
        eventTrackerCollection.trackTwoFactorVerificationCodeResend(userType)

        // set the link name based on our state
        linkName = if ("SETUP" == (twoFactorAuthentication?.getRequiredAction())) {
            "twoFactorAuthSetup"
        } else {
            "twoFactorAuthLogin"
        }

        // and resend the code
        val authLink =
            (this.twoFactorAuthentication as AbsSDKEntity).getLink(linkName)
        // Uses the same fragment tag as the validation responder. A missing link gives a null URL,
        // which is passed to newInstance as it is.
        val codeResendFragment =
            TwoFactorAuthenticationResponderFragment.newInstance(createResendRequest(), authLink?.url)
        supportFragmentManager.beginTransaction().apply {
            add(
                codeResendFragment!!,
                TWO_FACTOR_AUTHENTICATION_VALIDATION_RESPONDER_TAG
            )
            commit()
        }
    }

    /**
     * Store the two-factor trustDeviceToken into shared preferences
     * @param twoFactorTrustDeviceToken
     */
    protected fun storeTwoFactorTrustDeviceToken(twoFactorTrustDeviceToken: String?) {
        // Stores the token under the key twoFactorTrustDeviceToken. A null token is passed to
        // Utils.writeSharedPreferenceString unchanged.
        Utils.writeSharedPreferenceString(
            this@TwoFactorAuthenticationValidationActivity,
            "twoFactorTrustDeviceToken",
            twoFactorTrustDeviceToken
        )
    }

    /**
     * Builds the request from the code and the remember-device choice, plus the client key and
     * device fields that createResendRequest also sets. The URL comes from the
     * validateVerificationCode link, and the responder answers through the validation success or
     * error callback.
     */
    override fun validateVerificationCode(verificationCode: String, rememberThisDevice: Boolean) {
        LogUtil.d(LOG_TAG, "Request for validate verification code for two-factor authentication ")
        val appData = MemberAppData.getInstance()
        val eventTrackerCollection = appData.eventTrackerCollection
        eventTrackerCollection.trackTwoFactorVerificationCodeSubmitted(userType)
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val validateVerificationCodeRequest = TwoFactorAuthenticationRequest()
        validateVerificationCodeRequest.verificationCode = verificationCode
        validateVerificationCodeRequest.rememberThisDevice = rememberThisDevice
        validateVerificationCodeRequest.sdkApiKey = appData.installationConfiguration.clientKey
        validateVerificationCodeRequest.deviceToken = appData.deviceToken
        validateVerificationCodeRequest.deviceName = Utils.getDeviceName()
        val authLink =
            (twoFactorAuthentication as AbsSDKEntity).getLink(
                "validateVerificationCode"
            )

        val fragment = TwoFactorAuthenticationValidationResponderFragment.newInstance(
            validateVerificationCodeRequest,
            authLink?.url
        )
        fragmentTransaction.add(fragment!!, TWO_FACTOR_AUTHENTICATION_VALIDATION_RESPONDER_TAG)
        fragmentTransaction.commit()
    }

    companion object {
        private val LOG_TAG = TwoFactorAuthenticationValidationActivity::class.java.simpleName
        private const val ACCOUNT_INFO_RESPONDER_TAG = "AccountInfoResponderFragment"
        private const val TWO_FACTOR_AUTHENTICATION_PHONE_NUMBER = "twoFactorAuthPhoneNumber"
        /**
         * Not private, so other classes can use this key directly; the private keys are set only
         * through makeIntent.
         */
        const val CUSTOMER_SUPPORT_PHONE_NUMBER = "customerSupportPhoneNumber"
        private const val TWO_FACTOR_AUTHENTICATION_VALIDATION_RESPONDER_TAG =
            "TwoFactorAuthenticationValidationResponderFragment"
        private const val AUTHENTICATION = "authentication"
        const val IS_OPTIONAL = "isOptional"

        private const val IS_MISSING_LEGAL_RESIDENCY = "isMissingLegalResidency"

         const val USER_TYPE = "userType"

        /**
         * Make the Intent to start this activity, with a specific two-factor authentication phone number
         *
         * @param context Start of the trail.
         * @param authentication Authentication object for the two-factor authentication
         * @param twoFactorAuthPhoneNumber The two-factor authentication phone number
         * @param customerSupportPhoneNumber The phone number to access customer support
         * @param isOptional Is this two-factor authentication setup optional?
         * @param isMissingLegalResidency User needs to change legal residency?
         * @return The Intent used to start this activity.
         */
        @JvmStatic
        fun makeIntent(
            context: Context,
            authentication: Authentication?,
            twoFactorAuthPhoneNumber: String?,
            customerSupportPhoneNumber: String?,
            isOptional: Boolean?,
            isMissingLegalResidency: Boolean?,
            userType: String
        ): Intent {
            val intent = Intent(context, TwoFactorAuthenticationValidationActivity::class.java)
            intent.putExtra(AUTHENTICATION, authentication)
            // The flags are nullable Booleans. In onCreate, getBooleanExtra reads a null or absent
            // flag as false.
            intent.putExtra(IS_OPTIONAL, isOptional)
            intent.putExtra(TWO_FACTOR_AUTHENTICATION_PHONE_NUMBER, twoFactorAuthPhoneNumber)
            intent.putExtra(CUSTOMER_SUPPORT_PHONE_NUMBER, customerSupportPhoneNumber)
            intent.putExtra(IS_MISSING_LEGAL_RESIDENCY, isMissingLegalResidency,)
            intent.putExtra(USER_TYPE, userType)
            return intent
        }

        /**
         * Make the Intent to start this activity.
         *
         * @param context Start of the trail.
         * @param authentication Authentication object for the two-factor authentication
         * @param isOptional Stored as the missing legal residency flag
         * @param userType The type of the user
         * @return The Intent used to start this activity.
         */
        @JvmStatic
        fun makeIntent(
            context: Context,
            authentication: Authentication?,
            isOptional: Boolean?,
            userType: String
        ): Intent {
            // This form sets no phone numbers and no IS_OPTIONAL extra, so onCreate gets null
            // numbers and isOptional false.
            val intent = Intent(context, TwoFactorAuthenticationValidationActivity::class.java)
            intent.putExtra(AUTHENTICATION, authentication)
            intent.putExtra(IS_MISSING_LEGAL_RESIDENCY, isOptional)
            intent.putExtra(USER_TYPE, userType)
            return intent
        }
    }
}
