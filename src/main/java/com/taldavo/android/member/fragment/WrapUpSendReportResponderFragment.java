package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Has the visit summary report emailed and faxed to the addresses and numbers the member chose
 * (e.g. to their own doctor).
 * The host activity must implement {@link OnWrapUpEmailReportListener}.
 */
public class WrapUpSendReportResponderFragment extends RestClientResponderFragment {

    private static final String LOG_TAG = WrapUpSendReportResponderFragment.class.getName();

    private static final String ENGAGEMENT_PATH = "/restws/mem/entities/engagement/";
    private static final String SEND_REPORT = "/sendReport";

    private static final String ENGAGEMENT_INFO = "engagementInfo";
    /**
     * Same strings as the request parameter names; each list is sent as a repeated parameter.
     */
    private static final String EMAILS = "emails";
    private static final String FAX_NUMBERS = "faxNumbers";
    private static final String PROVIDER_FIRST_NAMES = "providerFirstNames";
    private static final String PROVIDER_LAST_NAMES = "providerLastNames";

    public interface OnWrapUpEmailReportListener {
        /**
         * @param status the HTTP status of the request
         */
        void OnWrapUpReportSent(int status);
    }

    /**
     * @param providerFirstNames first names of the providers the faxes are addressed to
     * @param providerLastNames  last names of the providers the faxes are addressed to
     */
    public static WrapUpSendReportResponderFragment newInstance(final EngagementInfo engagementInfo, final ArrayList<String> emails,
                                                                final ArrayList<String> faxNumbers,
                                                                final ArrayList<String> providerFirstNames,
                                                                final ArrayList<String> providerLastNames) {
        final WrapUpSendReportResponderFragment fragment = new WrapUpSendReportResponderFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
        args.putStringArrayList(EMAILS, emails);
        args.putStringArrayList(FAX_NUMBERS, faxNumbers);
        args.putStringArrayList(PROVIDER_FIRST_NAMES, providerFirstNames);
        args.putStringArrayList(PROVIDER_LAST_NAMES, providerLastNames);
        fragment.setArguments(args);
        return fragment;
    }

    public OnWrapUpEmailReportListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement the listener.
        return (OnWrapUpEmailReportListener) getActivity();
    }

    /**
     * A failure is reported through the shared error handling; the listener is told the status
     * either way, so the wrap-up can finish.
     */
    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        if (statusCode != HttpURLConnection.HTTP_OK && statusCode != HttpURLConnection.HTTP_NO_CONTENT) {
            LogUtil.e(LOG_TAG, "sending the visit report failed with status " + statusCode);
            handleRestClientError(statusCode, result);
        }
        getListener().OnWrapUpReportSent(statusCode);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener();
    }

    @Override
    public void sendRequest() {
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String accountKey = memberAppData.getAccountKey();
        if (accountKey == null) {
            return;
        }
        final Bundle args = getArguments();
        final EngagementInfo engagementInfo = args.getParcelable(ENGAGEMENT_INFO);
        final String path = ENGAGEMENT_PATH + engagementInfo.getEngagementId().getEncryptedId() + SEND_REPORT;
        final Bundle params = new Bundle();
        putList(params, args, EMAILS);
        putList(params, args, FAX_NUMBERS);
        putList(params, args, PROVIDER_FIRST_NAMES);
        putList(params, args, PROVIDER_LAST_NAMES);
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, RestClientService.PUT, accountKey, memberAppData.getDeviceToken(), params);
    }

    /**
     * The request sends arrays as repeated parameters, so each list goes in as an array.
     */
    private static void putList(final Bundle params, final Bundle args, final String key) {
        final ArrayList<String> values = args.getStringArrayList(key);
        if (values != null && !values.isEmpty()) {
            params.putStringArray(key, values.toArray(new String[0]));
        }
    }
}
