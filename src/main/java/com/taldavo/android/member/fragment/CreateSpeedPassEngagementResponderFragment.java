package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.member.Dependent;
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
 *     Fragment that responds to a call create a speed pass vidyo engagement.
 * </p>
 */
public class CreateSpeedPassEngagementResponderFragment extends RestClientResponderFragment {

    /**
     * Interface to notify listener speed pass engagement was successfully created.
     * Listener must be an Activity.
     */
    public interface OnCreateSpeedPassEngagementListener {
        /**
         * Notify successful creation of speed pass engagement.
         *
         * @param engagementInfo
         *          The EngagementInfo created.
         */
        void onSpeedPassEngagementCreated(EngagementInfo engagementInfo);

        /**
         * Notify failure of Speed Pass Engagement request.
         * Data in response contains details about error, engagementInfo
         * may not be populated.
         *
         * @param engagementInfo
         *          The {@link EngagementInfo} that was requested to be created. It may have some
         *          useful information if the error
         *          gives some sort of reason or information about the failure.
         * @param error
         *          A {@link RestClientErrorReason}
         *          that can be used to diagnose the error.
         */
        void onSpeedPassEngagementCreatedError(EngagementInfo engagementInfo, RestClientErrorReason error);
    }

    private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/speedPassCopyEngagement";
    private static final String PROVIDER_ID = "providerId";
    private static final String PROVIDER = "provider";
    private static final String DEPENDENT = "dependent";
    /**
     * The same string, "prevEngagementId", is both the argument key and the request parameter
     * name.
     */
    private static final String ENGAGEMENT_ID = "prevEngagementId";
    private static final String ONDEMAND_SPECIALTY_ID = "onDemandSpecialtyId";
    private static final String ACCOUNT_KEY = "accountKey";
    private static final String ENGAGEMENT_LANGUAGE = "engagementLanguage";

    protected static final String LOG_TAG = CreateSpeedPassEngagementResponderFragment.class.getName();

    /**
     * <p>
     *     Factory method to create a new instance of this fragment from the specified provider, and previous engagement id.
     * </p>
     *
     * @param provider
     *         The {@link Provider} for which the speed pass engagement will be created for.
     * @param prevEngagementId
     *         The previous engagement id from which this new engagement should be copied.
     * @param dependent
     *         The member for which this engagement is being created for, will be null if it is just the main member.
     * @return The fragment instance that creates the speed pass engagement.
     */
    public static CreateSpeedPassEngagementResponderFragment newInstance(Provider provider, String prevEngagementId, Dependent dependent) {
        // This variant keeps the whole Provider, so results can carry it. The specialty variant
        // stores only the encrypted specialty id, so its results have a null provider.
        CreateSpeedPassEngagementResponderFragment csfr = new CreateSpeedPassEngagementResponderFragment();
        Bundle args = new Bundle();
        args.putParcelable(PROVIDER, provider);
        args.putString(ENGAGEMENT_ID, prevEngagementId);
        // For the main member the key is absent, so the result's dependent is null.
        if (dependent != null) {
            args.putParcelable(DEPENDENT, dependent);
        }
        csfr.setArguments(args);
        return csfr;
    }

    /**
     * <p>
     *     Factory method to create a new instance of this fragment from the specified speciality, and previous engagement id.
     * </p>
     *
     * @param specialty
     *         The {@link OnDemandSpecialty} for which the speed pass engagement will be created for.
     * @param prevEngagementId
     *         The previous engagement id from which this new engagement should be copied.
     * @param dependent
     *         The member for which this engagement is being created for, will be null if it is just the main member.
     * @return The fragment instance that creates the speed pass engagement.
     */
    public static CreateSpeedPassEngagementResponderFragment newInstance(OnDemandSpecialty specialty, String prevEngagementId, Dependent dependent) {
        CreateSpeedPassEngagementResponderFragment csfr = new CreateSpeedPassEngagementResponderFragment();
        Bundle args = new Bundle();
        args.putString(ONDEMAND_SPECIALTY_ID, specialty.getId().getEncryptedId());
        args.putString(ENGAGEMENT_ID, prevEngagementId);
        if (dependent != null) {
            args.putParcelable(DEPENDENT, dependent);
        }
        csfr.setArguments(args);
        return csfr;
    }

    /**
     * Attaches the provider and dependent from the arguments to an engagement built from a
     * response; either may be null.
     */
    private void addRequestDataToEngagementInfo(EngagementInfo engagementInfo) {
        Bundle args = getArguments();
        Provider provider = args.getParcelable(PROVIDER);
        Dependent dependent = args.getParcelable(DEPENDENT);
        engagementInfo.setProvider(provider);
        engagementInfo.setDependent(dependent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener();
    }

    /**
     * <p>
     *     Get the {@link OnCreateSpeedPassEngagementListener} from the activity parent.
     * </p>
     *
     * @return The {@link OnCreateSpeedPassEngagementListener} returned by the activity parent.
     */
    public OnCreateSpeedPassEngagementListener getListener() {
        return ((OnCreateSpeedPassEngagementListener) getActivity());
    }

    @Override
    public void sendRequest() {
        MemberAppData mad = MemberAppData.getInstance();
        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());

        String accountKey = mad.getAccountKey();
        // Without an account key nothing is sent and no listener callback ever fires.
        if (accountKey == null) {
            return;
        }
        String deviceToken = mad.getDeviceToken();

        Bundle args = getArguments();
        Bundle params = new Bundle();
        // Each parameter is sent only when present. The provider variant sends no
        // onDemandSpecialtyId, and the specialty variant sends no providerId.
        if (args.containsKey(PROVIDER)) {
            Provider provider = args.getParcelable(PROVIDER);
            if (provider != null && provider.getId() != null) {
                params.putString(PROVIDER_ID, provider.getId().getEncryptedId());
            }
        }
        if (args.containsKey(ENGAGEMENT_ID)) {
            String prevEngagementId = args.getString(ENGAGEMENT_ID);
            if (prevEngagementId != null) {
                params.putString(ENGAGEMENT_ID, prevEngagementId);
            }
        }
        if (args.containsKey(ONDEMAND_SPECIALTY_ID)) {
            params.putString(ONDEMAND_SPECIALTY_ID, args.getString(ONDEMAND_SPECIALTY_ID));
        }

        params.putString(ACCOUNT_KEY, accountKey);

        String language = mad.getLanguageKey(true);
        if (!TextUtils.isEmpty(language)) {
            // Sends the language key with MemberAppData.LANGUAGE_KEY_PREFIX stripped off. The key
            // must be at least as long as the prefix, or substring throws.
            params.putString(ENGAGEMENT_LANGUAGE, language.substring(MemberAppData.LANGUAGE_KEY_PREFIX.length()));
        }

        requestData(
            baseUrl,
            VIDYO_ENGAGEMENT_PATH,
            RestClientService.POST,
            accountKey,
            deviceToken,
            params);
    }

    @Override
    public void handleRestClientResult(int statusCode, String response) {
        // Only 201 counts as success; a 200 falls through to generic error handling.
        if (statusCode == HttpURLConnection.HTTP_CREATED) {
            Gson parser = new Gson();
            EngagementInfo engagementInfo = (EngagementInfo) parser.fromJson(response, EngagementInfo.class);
            addRequestDataToEngagementInfo(engagementInfo);
            getListener().onSpeedPassEngagementCreated(engagementInfo);
        } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST && response != null) {
            Gson parser = new Gson();
            RestClientError jsonObject = (RestClientError) parser.fromJson(response, RestClientError.class);
            // A 400 whose body yields no error reason is treated as a generic error. Otherwise the
            // listener gets a fresh EngagementInfo carrying only the provider and dependent.
            if (jsonObject == null || jsonObject.getOlcError() == null) {
                handleRestClientError(statusCode, response);
            } else {
                EngagementInfo engagementInfo = new EngagementInfo();
                RestClientErrorReason error = jsonObject.getOlcError();
                addRequestDataToEngagementInfo(engagementInfo);
                getListener().onSpeedPassEngagementCreatedError(engagementInfo, error);
            }
        } else if (statusCode == HttpURLConnection.HTTP_GONE && response != null) {
            Gson parser = new Gson();
            RestClientError jsonObject = (RestClientError) parser.fromJson(response, RestClientError.class);
            // The same 410 body is read twice: once as a RestClientError and, for the no-ticket
            // reason, again as an EngagementInfo that is passed to the listener.
            if (jsonObject == null) {
                handleRestClientError(statusCode, response);
            } else if (RestClientErrorReason.MATCHMAKER_NO_TICKET_AVAILABLE == jsonObject.getOlcError()) {
                //special case to handle 410 gone
                EngagementInfo engagementInfo = (EngagementInfo) parser.fromJson(response, EngagementInfo.class);
                addRequestDataToEngagementInfo(engagementInfo);
                getListener().onSpeedPassEngagementCreatedError(engagementInfo, jsonObject.getOlcError());
            } else {
                handleRestClientError(statusCode, response);
            }
        } else {
            handleRestClientError(statusCode, response);
        }
    }
}
