package com.taldavo.android.member.fragment

import android.os.Bundle
import com.taldavo.android.member.entities.MemberAppData
import com.taldavo.android.member.entities.wrapper.LegalNoticeWrapper
import com.taldavo.android.member.restws.RestClientService
import com.taldavo.android.member.util.LogUtil
import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * Headless fragment that fetches a legal notice for the host activity. The notice type is passed
 * back unchanged in both callbacks.
 */
class AnonymousLegalNoticeResponderFragment : RestClientResponderFragment() {

    private val LOG_TAG = AnonymousLegalNoticeResponderFragment::class.java.name

    override fun handleRestClientResult(statusCode: Int, response: String?) {
        val legalNoticeType = arguments?.getString(LEGAL_NOTICE_TYPE)
        // Only a 200 with a body is parsed. Other statuses, or a null response, go to the shared
        // error handling.
        if (statusCode == 200 && response != null) {
            LogUtil.d(LOG_TAG, "Received legal notice content")
            val legalNoticeWrapper = try {
                Gson().fromJson(response, LegalNoticeWrapper::class.java) as LegalNoticeWrapper?
            } catch (e: JsonParseException) {
                null
            }
            if (legalNoticeWrapper != null) {
                val legalNotice = legalNoticeWrapper.wrapped
                listener?.onAnonymousLegalNoticeSuccess(legalNotice.title, legalNotice.legalText, legalNoticeType)
            } else {
                LogUtil.d(LOG_TAG, "Problem parsing the legal notice")
                listener?.onAnonymousLegalNoticeError(legalNoticeType)
            }
        } else {
            LogUtil.d(LOG_TAG, "Error getting legal notice content")
            handleRestClientError(statusCode, response)
        }
    }

    override fun sendRequest() {
        val memberAppData = MemberAppData.getInstance()
        // Without an account key nothing is sent and no callback fires.
        val accountKey = memberAppData.accountKey ?: return
        val deviceToken = memberAppData.deviceToken
        // GET is the request type passed to the rest client
        requestData(arguments?.getString(REQUEST_ENDPOINT), "", RestClientService.GET, accountKey, deviceToken, null)
    }

    /**
     * This is null while detached, so results are dropped. A host that doesn't implement the
     * interface makes this cast throw.
     */
    val listener: AnonymousLegalNoticeListener?
        get() = activity as AnonymousLegalNoticeListener?

    companion object {

        private const val REQUEST_ENDPOINT = "anonymousLegalNoticeRequest"
        private const val LEGAL_NOTICE_TYPE = "LegalNoticeType"

        // The arguments keep the endpoint and notice type across fragment recreation.
        @JvmStatic
        fun newInstance(request: String?, legalNoticeType: String?): AnonymousLegalNoticeResponderFragment {
            val fragment = AnonymousLegalNoticeResponderFragment()
            val args = Bundle()
            args.putString(REQUEST_ENDPOINT, request)
            args.putString(LEGAL_NOTICE_TYPE, legalNoticeType)
            fragment.arguments = args
            return fragment
        }

        /**
         * A callback interface that all activities using this fragment should implement.
         */
        interface AnonymousLegalNoticeListener {
            /**
             * The legal notice was received and parsed.
             * @param title The title of the legal notice.
             * @param legalText The legal text to display.
             * @param legalNoticeType The type of legal notice
             */
            fun onAnonymousLegalNoticeSuccess(title: String?, legalText: String?, legalNoticeType: String?)

            /**
             * The legal notice could not be parsed.
             * @param legalNoticeType The type of legal notice
             */
            fun onAnonymousLegalNoticeError(legalNoticeType: String?)
        }
    }
}
