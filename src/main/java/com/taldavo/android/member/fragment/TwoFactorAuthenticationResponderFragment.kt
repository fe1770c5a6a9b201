/*
 * Sends a two-factor authentication request as a JSON POST and reports the reply to the hosting
 * activity. Create it through newInstance, because sendRequest reads the endpoint and the request
 * parcelable back from the arguments stored there. A 201 reply is turned into an Authentication by
 * the SDK and passed to the success callback. A 400 reply carrying an OLC error reason goes to the
 * error callback. Every other reply goes to the inherited handleRestClientError.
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
 * A headless fragment for handling the REST callbacks of the two-factor authentication request.
 */
class TwoFactorAuthenticationResponderFragment : RestClientResponderFragment() {

    private val LOG_TAG = TwoFactorAuthenticationResponderFragment::class.java.name

    override fun handleRestClientResult(statusCode: Int, response: String?) {
        // Success needs both status 201 and a body. A 200, or a 201 with a null body, falls
        // through to the last else branch.
        if (statusCode == 201 && response != null) {
            LogUtil.i(LOG_TAG, "Received authentication")
            val authentication : Authentication
            try {
                // If the SDK returns null, the !! throws a NullPointerException, which the
                // RuntimeException catch below also handles.
                authentication = AWSDKAmWell.makeAuthenticationFromJson(response)!!
            } catch (exception: RuntimeException) {
                LogUtil.e(LOG_TAG, "Error making authentication object", exception)
                // A parse failure is only logged here: no listener callback fires and
                // handleRestClientError is not called.
                return
            }
            listener?.onTwoFactorAuthenticationSuccess(authentication)
        } else if (statusCode == 400 && response != null) {
            // The cast is to a nullable type, so a body that Gson maps to null skips the OLC
            // branch instead of crashing.
            val restClientError = Gson().fromJson(response, RestClientError::class.java) as RestClientError?
            // check for a specific OLC error
            val otError = restClientError?.olcError
            if (otError != null) {
                listener?.onTwoFactorAuthenticationError(otError)
            } else {
                // A 400 reply without an OLC reason gets the same shared handling as any other
                // unexpected status.
                handleRestClientError(statusCode, response)
            }
        } else {
            handleRestClientError(statusCode, response)
        }
    }

    override fun sendRequest() {
        val memberAppData = MemberAppData.getInstance()
        // With no account key, nothing is sent and no callback ever fires.
        val accountKey = memberAppData.accountKey ?: return
        val deviceToken = memberAppData.deviceToken
        // This is null when the arguments hold no request, and it is then passed on as a null
        // body.
        val twoFactorAuthRequest = arguments?.getParcelable<TwoFactorAuthenticationRequest>(TWO_FACTOR_AUTH_REQUEST)
        // POST_JSON is the request type passed to the rest client
        requestData(arguments?.getString(REQUEST_ENDPOINT), "", RestClientService.POST_JSON, accountKey, deviceToken, twoFactorAuthRequest)
    }

    /**
     * This is read from the current activity on each access. It is null while the fragment is
     * detached, which is why every call uses ?. on it. An attached activity that does not
     * implement the interface throws ClassCastException here.
     */
    val listener : TwoFactorAuthenticationListener?
        get() = activity as TwoFactorAuthenticationListener?

    companion object {
        private const val REQUEST_ENDPOINT = "twoFactorAuthRequest"
        private const val TWO_FACTOR_AUTH_REQUEST = "twoFactorAuthSetupRequest"

        @JvmStatic fun newInstance(request: TwoFactorAuthenticationRequest?, signUpEndpoint: String?):
                TwoFactorAuthenticationResponderFragment? {
            val fragment = TwoFactorAuthenticationResponderFragment()
            val args = Bundle()
            // The request is stored under the same key that sendRequest later reads with
            // getParcelable.
            args.putParcelable(TWO_FACTOR_AUTH_REQUEST, request)
            args.putString(REQUEST_ENDPOINT, signUpEndpoint)
            fragment.arguments = args
            return fragment
        }

        /**
         * A callback interface that all activities using this fragment should implement.
         */
        interface TwoFactorAuthenticationListener {

            /**
             * The API call to request 2FA was successful.
             */
            fun onTwoFactorAuthenticationSuccess(authentication : Authentication)
            /**
             * Handles the errors returned by this call.
             */
            fun onTwoFactorAuthenticationError(error : RestClientErrorReason)
        }

    }

}
