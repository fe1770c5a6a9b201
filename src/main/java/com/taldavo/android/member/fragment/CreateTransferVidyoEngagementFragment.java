package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

import com.google.gson.Gson;

/**
 * <p>
 *     Fragment that responds to a call to create a transfer vidyo engagement.
 * </p>
 */

public class CreateTransferVidyoEngagementFragment extends RestClientResponderFragment {

    /**
     * Interface to notify listener that a transfer vidyo engagement was successfully created.
     * Listener must be an Activity.
     */
    public interface OnTransferVidyoEngagementCreatedListener {


        /**
         * Notify successful creation of vidyo engagement.
         *
         * @param engagementInfo
         *          The EngagementInfo created.
         */
        void onTransferVidyoEngagementCreated(EngagementInfo engagementInfo);

        /**
         * Notify failure of Vidyo Engagement request.
         * Data in response contains details about error, engagementInfo
         * may not be populated.
         *
         * @param engagementInfo
         *          The {@link EngagementInfo} that was requested to be created. It may have some
         *          useful information if the error
         *          gives some sort of reason or information about the failure.
         * @param error A {@link RestClientErrorReason} that can be used to diagnose the error.
         */
        void onTransferVidyoEngagementCreatedError(EngagementInfo engagementInfo, RestClientErrorReason error);
    }

    /**
     * Posts the transfer. The server returns 201 with the new engagement, or 400 with an error
     * reason.
     */
    private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/transferEngagement";
    private static final String TRANSFER_FROM_ENGAGEMENT_ID = "transferFromEngagementId";
    private static final String MATCHMAKER_CONVERSATION = "matchmakerConversation";
    private static final String PROVIDER_ID = "providerId";
    private static final String PROVIDER = "provider";
    private static final String VISIT_TYPE = "visitType";
    private static final String ACCOUNT_KEY = "accountKey";

    protected static final String LOG_TAG = CreateTransferVidyoEngagementFragment.class.getName();

    /**
     * <p>
     *     A factory method to create new instances of CreateTransferVidyoEngagementFragment.
     * </p>
     *
     * @param provider The {@link Provider} that the engagement is for.
     * @param transferEngagementId The original transfer engagement that is being cloned.
     * @param matchmakerConversation Whether this is a matchmaker conversation.
     * @param practiceId The PracticeId for the engagement.
     * @param visitType Select visit-type value.
     *
     * @return A new instance of CreateTransferVidyoEngagementFragment.
     */

    public static CreateTransferVidyoEngagementFragment newInstance(Provider provider, Identity transferEngagementId,
                                                            boolean matchmakerConversation, Identity practiceId, String visitType) {
        // transferEngagementId must be non-null because its id is read here. provider must be
        // non-null for sendRequest. practiceId and visitType may be null.
        CreateTransferVidyoEngagementFragment vef = new CreateTransferVidyoEngagementFragment();
        Bundle args = new Bundle();
        args.putParcelable(PROVIDER, provider);
        args.putString(TRANSFER_FROM_ENGAGEMENT_ID, transferEngagementId.getEncryptedId());
        args.putBoolean(MATCHMAKER_CONVERSATION, matchmakerConversation);
        // The literal "practiceId" is used both as the argument key and as the request parameter
        // name.
        args.putParcelable("practiceId", practiceId);
        args.putString(VISIT_TYPE, visitType);
        vef.setArguments(args);
        return vef;
    }

    /**
     * Marks the result as a quick transfer and copies the provider, matchmaker flag, practice id
     * and visit type from the arguments. The matchmaker flag and visit type are never sent in the
     * request; they exist only on the result.
     */
    private void addRequestDataToEngagementInfo(EngagementInfo engagementInfo) {
        Bundle args = getArguments();
        Provider provider = args.getParcelable(PROVIDER);
        Identity practiceId = args.getParcelable("practiceId");
        engagementInfo.setQuickTransfer(true);
        engagementInfo.setProvider(provider);
        engagementInfo.setMatchmakerConversation(args.getBoolean(MATCHMAKER_CONVERSATION));
        engagementInfo.setPracticeId(practiceId);
        engagementInfo.setVisitType(args.getString(VISIT_TYPE));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The result is discarded. The cast makes an activity that lacks the interface fail here
        // rather than when the response arrives.
        getListener();
    }

    /**
     * <p>
     *     Which interface to use for the create engagement listener.
     * </p>
     *
     * @return A {@link OnTransferVidyoEngagementCreatedListener} to pass responses to.
     *
     */

    public OnTransferVidyoEngagementCreatedListener getListener() {
        return ((OnTransferVidyoEngagementCreatedListener) getActivity());
    }

    @Override
    public void sendRequest() {

        Bundle args = getArguments();

        Provider provider = args.getParcelable(PROVIDER);
        String transferFromEngagementId = args.getString(TRANSFER_FROM_ENGAGEMENT_ID);

        MemberAppData mad = MemberAppData.getInstance();

        String accountKey = mad.getAccountKey();
        String deviceToken = mad.getDeviceToken();

        // build simple parameter map
        Bundle params = new Bundle();
        // Unlike the speed pass request, neither the provider nor its id is null-checked here.
        params.putString(PROVIDER_ID, provider.getId().getEncryptedId());
        params.putString(ACCOUNT_KEY, mad.getAccountKey());
        params.putString(TRANSFER_FROM_ENGAGEMENT_ID, transferFromEngagementId);

        Identity practiceId = args.getParcelable("practiceId");
        // practiceId is optional; the parameter is left out entirely when it is null.
        if (practiceId != null) {
            params.putString("practiceId", practiceId.getEncryptedId());
        }

        // send request
        requestData(
            Utils.getOnlineCareBaseUrl(getActivity()),
            VIDYO_ENGAGEMENT_PATH,
            RestClientService.POST,
            accountKey,
            deviceToken,
            params);
    }

    @Override
    public void handleRestClientResult(int statusCode, String response) {
        // Only 201 is success; any other 2xx goes to generic error handling.
        if (statusCode == HttpURLConnection.HTTP_CREATED) {
            Gson parser = new Gson();
            EngagementInfo engagementInfo = (EngagementInfo) parser.fromJson(response, EngagementInfo.class);
            addRequestDataToEngagementInfo(engagementInfo);
            OnTransferVidyoEngagementCreatedListener listener = getListener();
            listener.onTransferVidyoEngagementCreated(engagementInfo);
        } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST && response != null) {
            Gson parser = new Gson();
            RestClientError jsonObject = (RestClientError) parser.fromJson(response, RestClientError.class);
            if (jsonObject == null || jsonObject.getOlcError() == null) {
                handleRestClientError(statusCode, response);
            } else {
                // On a 400 with a reason, the listener gets an empty EngagementInfo. Request data
                // is not attached, so the provider, practice id and quick-transfer flag are all
                // unset.
                EngagementInfo engagementInfo = new EngagementInfo();
                RestClientErrorReason error = jsonObject.getOlcError();
                getListener().onTransferVidyoEngagementCreatedError(engagementInfo, error);
            }
        } else {
            handleRestClientError(statusCode, response);
        }
    }

    @Override
    public boolean showProgressDialog() {
        // Always false, so this request never shows a progress dialog.
        return false;
    }
}
