/*
 * Handles the choice to set up optional two-factor authentication, along with related dialogs and
 * tracking labels. showTwoFactorAuthenticationDialog asks yes or no. Yes reads the support phone
 * number from the app data singleton and launches the two-factor activity through
 * startTwoFactorAuthentication. No goes to skipTwoFactorAuthentication, which records a tracking
 * event and adds a responder fragment that carries an opt-out request for the setup link.
 * getErrorType and getUserType turn error reasons and user kind into tracking labels.
 * showCustomErrorDialog shows a one-button message dialog. Methods that show dialogs or add
 * fragments cast their argument to FragmentActivity, so callers must pass one.
 */
package com.taldavo.android.member.util

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.taldavo.android.member.R
import com.taldavo.android.member.activity.TwoFactorAuthenticationActivity
import com.taldavo.android.member.entities.MemberAppData
import com.taldavo.android.member.entities.authenticate.TwoFactorAuthentication
import com.taldavo.android.member.entities.authenticate.TwoFactorAuthenticationRequest
import com.taldavo.android.member.fragment.TwoFactorAuthenticationResponderFragment
import com.taldavo.android.member.restws.RestClientErrorReason

object TwoFactorAuthenticationHelper {
    //region constants
    internal val LOG_TAG: String = TwoFactorAuthenticationHelper::class.java.name

    private const val ERROR_DIALOG_TAG = "ErrorDialog"

    private const val TWO_FACTOR_AUTHENTICATION_RESPONDER_TAG = "TwoFactorAuthenticationResponderFragment"
    //endregion

    /**
     * Display a custom error message dialog.
     */
    @JvmStatic
    fun showCustomErrorDialog(activity: Activity?, title: String?, message: String?) {
        // Nothing is shown when there is no activity or it is already finishing, so a late error
        // cannot open a dialog on a closing screen.
        if (activity != null && !activity.isFinishing) {
            val builderParams = CustomAlertDialogBuilderParams()
            builderParams.buildOneButtonDialog(message, R.string.misc_ok, true)

            // Neither button needs extra work, so both callbacks are empty.
            val listener = object : CustomAlertDialogFragment.CustomAlertDialogListener {
                override fun onPositiveClick(which: Int) {
                    // nothing to do
                }

                override fun onNegativeClick(which: Int) {
                    //  not used
                }
            }
            CustomAlertDialogFragment.showDialog(activity as FragmentActivity, ERROR_DIALOG_TAG, builderParams, listener)
        }
    }

    /**
     * Shows Two-Factor Authentication Dialog
     */
    @JvmStatic
    fun showTwoFactorAuthenticationDialog(context: Context, twoFactorAuthentication: TwoFactorAuthentication, legalNoticeUrl: String, isNewUser: Boolean) {
        val builder = CustomAlertDialogBuilderParams()
        builder.buildTwoButtonDialog(context.getString(R.string.two_factor_opt_in_dialog_text), R.string.misc_yes, R.string.misc_no, true)
        builder.messageTextAlignment = 2
        val dialogListener = object : CustomAlertDialogFragment.CustomAlertDialogListener {
            override fun onPositiveClick(which: Int) {
                LogUtil.d(LOG_TAG, "Yes selected: Start Two-Factor Authentication for set up.")
                // The number is read when Yes is tapped, not when the dialog is built, so the
                // current installation configuration is used.
                val customerSupportPhoneNumber = MemberAppData.getInstance().installationConfiguration.csrPhoneNumber
                // The flow counts as optional only when the configuration equals "optional"
                // ignoring case. For example, "Optional" gives true and any other value gives
                // false.
                startTwoFactorAuthentication(context, twoFactorAuthentication, customerSupportPhoneNumber,
                    "optional".equals(twoFactorAuthentication.configuration, ignoreCase = true), legalNoticeUrl, isNewUser)
            }

            override fun onNegativeClick(which: Int) {
                LogUtil.d(LOG_TAG, "No selected: Skip Two-Factor Authentication.")
                // isAutoSkip is false because the user chose to skip, rather than the skip
                // happening automatically.
                skipTwoFactorAuthentication(context as FragmentActivity,twoFactorAuthentication,isNewUser, false)
            }
        }
        // The localized dialog title string is also used as the fragment tag.
        CustomAlertDialogFragment.showDialog(context as FragmentActivity, context.getString(R.string.title_activity_setup_two_auth),
            builder, dialogListener)
    }

    /**
     * Starts 2 Factor Authentication Activity
     */
    @JvmStatic
    fun startTwoFactorAuthentication(context: Context, twoFactorAuthentication: TwoFactorAuthentication, customerSupportPhoneNumber: String, isOptional: Boolean, legalNoticeUrl: String, isNewUser : Boolean) {
        context.startActivity(TwoFactorAuthenticationActivity.makeIntent(context, twoFactorAuthentication,
            customerSupportPhoneNumber,isOptional, legalNoticeUrl, isNewUser))
    }

    /**
     * Returns the tracking error type for the given two-factor error reason
     */
    fun getErrorType(errorReason: RestClientErrorReason): String {
        // Only the three two-factor code failures get a label; every other reason returns an empty
        // string.
        return when (errorReason) {
            RestClientErrorReason.AUTH_TWO_FACTOR_INVALID_CODE -> "Invalid"
            RestClientErrorReason.AUTH_TWO_FACTOR_EXPIRED_CODE -> "Expired"
            RestClientErrorReason.AUTH_TWO_FACTOR_MAX_RETRY_REACHED -> "MaxAttempts"
            else -> ""
        }
    }

    /**
     * Skips Two-Factor Authentication for set up and tracks its event
     */
    fun skipTwoFactorAuthentication(activity: FragmentActivity, twoFactorAuthentication: TwoFactorAuthentication, isNewUser: Boolean, isAutoSkip: Boolean) {
        val appData = MemberAppData.getInstance()
        // The skip is tracked before the request is built, so it is recorded even if a later step
        // throws.
        appData.eventTrackerCollection.trackTwoFactorOptionalSetupSkip(getUserType(isNewUser),isAutoSkip)
        val twoFactorAuthenticationRequest = TwoFactorAuthenticationRequest()
        // An opt-out request carries no phone number, only the client key, device token and device
        // name.
        twoFactorAuthenticationRequest.setPhoneNumber(null)
        twoFactorAuthenticationRequest.setOptOut(true)
        twoFactorAuthenticationRequest.setSdkApiKey(appData.installationConfiguration.clientKey)
        twoFactorAuthenticationRequest.setDeviceToken(appData.deviceToken)
        twoFactorAuthenticationRequest.setDeviceName(Utils.getDeviceName())

        // The request is paired with the URL of the twoFactorAuthSetup link.
        val twoFactorAuthView = twoFactorAuthentication.getLink("twoFactorAuthSetup")
        val twoFactorAuthenticationResponderFragment = TwoFactorAuthenticationResponderFragment.newInstance(twoFactorAuthenticationRequest, twoFactorAuthView.url)

        val fm = activity.supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        // The fragment is added by tag with no container view. The !! throws NullPointerException
        // if newInstance returned null.
        fragmentTransaction.add(twoFactorAuthenticationResponderFragment!!, TWO_FACTOR_AUTHENTICATION_RESPONDER_TAG)
        // commit schedules the transaction, so the fragment is attached on a later pass of the
        // main thread, not during this call.
        fragmentTransaction.commit()
    }

    /**
     * Returns corresponding user type based on isNewUser
     */
    fun getUserType(isNewUser:Boolean):String{
        // For example, true gives "New" and false gives "Existing"; this label is sent with the
        // skip event.
        return if(isNewUser) "New" else "Existing"
    }
}
