/*
 * Submits the two-factor verification as a JSON PUT and reports the outcome to the hosting
 * activity through TwoFactorAuthenticationValidationListener. Create it through newInstance,
 * because sendRequest takes both the endpoint and the request parcelable from the arguments
 * bundle. A 201 reply becomes an SDK Authentication for the success callback. A 400 reply with an
 * OLC error reason reaches the error callback. Any other status, or a 400 reply without that
 * reason, goes to the inherited handleRestClientError.
 */
package com.taldavo.android.member.fragment

import android.os.Bundle
import com.taldavo.android.member.entities.MemberAppData
import com.taldavo.android.member.entities.authenticate.TwoFactorAuthenticationRequest
import com.taldavo.android.member.restws.RestClientError
import com.taldavo.android.member.restws.RestClientErrorReason
import com.taldavo.android.member.restws.RestClientService
import com.taldavo.android.member.util.LogUtil
import com.taldavo.sdk.AWSDKAmWell
import com.taldavo.sdk.entity.authentication.Authentication
import com.google.gson.Gson

/**
 * A headless fragment for handling the REST callbacks of the two-factor authentication validation request.
 */
class TwoFactorAuthenticationValidationResponderFragment : RestClientResponderFragment() {

    private val LOG_TAG = TwoFactorAuthenticationValidationResponderFragment::class.java.name

    override fun handleRestClientResult(statusCode: Int, response: String?) {
        // Only a 201 with a non-null body is treated as a successful validation.
        if (statusCode == 201 && response != null) {
            LogUtil.i(LOG_TAG, "Received authentication")
            val authentication : Authentication
            try {
                // Any RuntimeException thrown while building the Authentication is caught below,
                // so a malformed body cannot crash the callback.
                authentication = AWSDKAmWell.makeAuthenticationFromJson(response)
            } catch (exception: RuntimeException) {
                LogUtil.e(LOG_TAG, "Error making authentication object", exception)
                // After a failed parse only a log entry is written: the activity gets no callback,
                // so it must not wait on one.
                return
            }
            listener?.onTwoFactorAuthenticationValidationSuccessful(authentication)
        } else if (statusCode == 400 && response != null) {
            // Gson may map an empty body to null, and the nullable cast plus the ?. below send
            // that case to handleRestClientError.
            val restClientError = Gson().fromJson(response, RestClientError::class.java) as RestClientError?
            // check for a specific OLC error
            val olcError = restClientError?.olcError
            if (olcError != null) {
                listener?.onTwoFactorAuthenticationValidationError(olcError)
            } else {
                // A 400 reply without an OLC reason is handled like every other non-success
                // status.
                handleRestClientError(statusCode, response)
            }
        } else {
            handleRestClientError(statusCode, response)
        }
    }

    override fun sendRequest() {
        val memberAppData = MemberAppData.getInstance()
        // Without an account key the request is dropped silently, and neither listener method
        // runs.
        val accountKey = memberAppData.accountKey ?: return
        val deviceToken = memberAppData.deviceToken
        // A missing parcelable gives null here, which is then sent as a null body.
        val twoFactorAuthRequest = arguments?.getParcelable<TwoFactorAuthenticationRequest>(TWO_FACTOR_AUTH_REQUEST)
        // PUT_JSON is the request type passed to the rest client
        requestData(arguments?.getString(REQUEST_ENDPOINT), "", RestClientService.PUT_JSON, accountKey, deviceToken, twoFactorAuthRequest)
    }

    /**
     * This is looked up from the activity each time. It is null once detached, hence the ?. calls,
     * and it throws ClassCastException if the activity lacks the interface.
     */
    val listener : TwoFactorAuthenticationValidationListener?
        get() = activity as TwoFactorAuthenticationValidationListener?

    companion object {
        // This key has the same text as the endpoint key in
        // TwoFactorAuthenticationResponderFragment, but each fragment reads only its own arguments
        // bundle.
        private const val REQUEST_ENDPOINT = "twoFactorAuthRequest"
        private const val TWO_FACTOR_AUTH_REQUEST = "twoFactorAuthValidationRequest"

        @JvmStatic
        fun newInstance(request: TwoFactorAuthenticationRequest?, endPoint: String?):
                TwoFactorAuthenticationValidationResponderFragment? {
            val fragment = TwoFactorAuthenticationValidationResponderFragment()
            val args = Bundle()
            // The request is stored under the validation-specific key that sendRequest reads back.
            args.putParcelable(TWO_FACTOR_AUTH_REQUEST, request)
            args.putString(REQUEST_ENDPOINT, endPoint)
            fragment.arguments = args
            return fragment
        }

        /**
         * A callback interface that all activities using this fragment should implement.
         */
        interface TwoFactorAuthenticationValidationListener {

            /**
             * The API call to validate 2FA was successful.
             */
            fun onTwoFactorAuthenticationValidationSuccessful(authentication : Authentication)
            /**
             * Handles the errors returned by this call.
             */
            fun onTwoFactorAuthenticationValidationError(error : RestClientErrorReason)
        }

    }

}
