package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.legal.LegalTextEntity;
import com.taldavo.android.member.entities.wrapper.LegalTextWrapper;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

import java.net.HttpURLConnection;

/**
 * Fetches a legal text: either the text of one legal entity (by its id and the disclaimer type),
 * or the privacy notices that apply to a visit with a practice or on-demand specialty (for the
 * member or one of the member's dependents). The host activity must implement
 * {@link OnLegalTextRetrievedListener}.
 */
public class LegalTextResponderFragment extends RestClientResponderFragment {

    private static final String LEGAL_ENTITY_ID = "legalEntityId";
    private static final String TYPE = "type";
    private static final String ANONYMOUS = "anonymous";
    private static final String DEPENDENT_ID = "dependentId";
    private static final String SPECIALTY_ID = "specialtyId";
    private static final String PRACTICE_ID = "practiceId";

    private static final String LEGAL_ENTITY_PATH = "/restws/mem/entities/legalEntity/";
    private static final String ANON_LEGAL_ENTITY_PATH = "/restws/anon/entities/legalEntity/";
    private static final String LEGAL_TEXT_PATH = "/legalText";
    private static final String PRIVACY_NOTICES_PATH = "/restws/mem/entities/legalText/privacyNotices";

    /**
     * Told the legal text once it arrives.
     */
    public interface OnLegalTextRetrievedListener {
        void onLegalTextRetrieved(LegalTextEntity legalText);
    }

    /**
     * The text of one legal entity.
     *
     * @param legalEntityId encrypted id of the legal entity
     * @param type          disclaimer type naming which of its texts to load
     * @param anonymous     true to ask with the app's anonymous credentials (before sign-in)
     */
    public static LegalTextResponderFragment newInstance(final String legalEntityId, final String type,
                                                         final boolean anonymous) {
        final LegalTextResponderFragment fragment = new LegalTextResponderFragment();
        final Bundle args = new Bundle();
        args.putString(LEGAL_ENTITY_ID, legalEntityId);
        args.putString(TYPE, type);
        args.putBoolean(ANONYMOUS, anonymous);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The privacy notices for a visit.
     *
     * @param dependentId encrypted id of the dependent the visit is for, or null for the member
     * @param specialtyId on-demand specialty id, or null
     * @param practiceId  practice id, or null
     */
    public static LegalTextResponderFragment newInstanceForVisit(final String dependentId, final String specialtyId,
                                                                 final String practiceId) {
        final LegalTextResponderFragment fragment = new LegalTextResponderFragment();
        final Bundle args = new Bundle();
        args.putString(DEPENDENT_ID, dependentId);
        args.putString(SPECIALTY_ID, specialtyId);
        args.putString(PRACTICE_ID, practiceId);
        fragment.setArguments(args);
        return fragment;
    }

    public OnLegalTextRetrievedListener getListener() {
        return (OnLegalTextRetrievedListener) getActivity();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListener();
    }

    @Override
    public void sendRequest() {
        final Bundle args = getArguments();
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String legalEntityId = args.getString(LEGAL_ENTITY_ID);
        final Bundle params = new Bundle();
        if (legalEntityId != null) {
            if (args.getString(TYPE) != null) {
                params.putString(TYPE, args.getString(TYPE));
            }
            if (args.getBoolean(ANONYMOUS)) {
                requestData(Utils.getOnlineCareBaseUrl(getActivity()), ANON_LEGAL_ENTITY_PATH + legalEntityId + LEGAL_TEXT_PATH, RestClientService.GET,
                        getString(R.string.online_care_anon_user), getString(R.string.online_care_anon_password), params);
            } else {
                requestData(Utils.getOnlineCareBaseUrl(getActivity()), LEGAL_ENTITY_PATH + legalEntityId + LEGAL_TEXT_PATH, RestClientService.GET,
                        memberAppData.getAccountKey(), memberAppData.getDeviceToken(), params);
            }
        } else {
            for (final String key : new String[]{DEPENDENT_ID, SPECIALTY_ID, PRACTICE_ID}) {
                if (args.getString(key) != null) {
                    params.putString(key, args.getString(key));
                }
            }
            requestData(Utils.getOnlineCareBaseUrl(getActivity()), PRIVACY_NOTICES_PATH, RestClientService.GET,
                    memberAppData.getAccountKey(), memberAppData.getDeviceToken(), params);
        }
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String result) {
        if (statusCode == HttpURLConnection.HTTP_OK && result != null) {
            final LegalTextWrapper wrapper = new Gson().fromJson(result, LegalTextWrapper.class);
            getListener().onLegalTextRetrieved(wrapper.getWrapped());
        } else {
            handleRestClientError(statusCode, result);
        }
    }
}
