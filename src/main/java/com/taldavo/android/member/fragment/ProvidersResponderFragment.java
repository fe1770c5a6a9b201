/*
 * Loads a page of providers for a state, optionally limited to one specialty, and hands the parsed
 * Providers object to the hosting activity. The factory stores the state, the start index, an
 * optional page size and an optional specialty key. sendRequest turns the specialty into the last
 * path segment and puts the state, any non-zero paging values and the member's language into the
 * GET parameters. handleRestClientResult parses the body with Gson on success and otherwise calls
 * the inherited handleRestClientError.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.provider.info.Specialty;
import com.taldavo.android.member.entities.providers.Providers;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

import com.google.gson.Gson;

/**
 * Loads providers for a state
 */
public class ProvidersResponderFragment extends RestClientResponderFragment {

    /**
     * The specialty key, or "all", is appended to this path.
     */
    private static final String PROVIDERS_PATH = "/restws/mem/entities/providers/new/";
    private static final String STATE = "state";
    private static final String START_INDEX = "startIndex";
    private static final String MAX_RESULTS = "maxResults";
    private static final String LANGUAGE_SPOKEN = "languageSpoken";
    /**
     * Argument key only; the specialty goes into the path, not into the parameters.
     */
    private static final String PROV_TYPE = "provType";
    private static final String FILTER = "filter";

    public interface OnProvidersUpdatedListener {

        /**
         * This function is called when providers were loaded successfully
         *
         * @param providers the providers according to state
         */
        void onProvidersUpdated(Providers providers);
    }

    /**
     * Create a new instance of this Fragment with the required arguments.
     *
     * @param state      the provider state
     * @param startIndex the start index
     * @param maxResults the max results
     * @param specialty      the specialty to filter by
     * @return the new instance.
     */
    public static ProvidersResponderFragment newInstance(final String state,
                                                         final int startIndex, final Integer maxResults, Specialty specialty) {
        ProvidersResponderFragment instance = new ProvidersResponderFragment();
        Bundle args = new Bundle();
        args.putString(STATE, state);
        args.putInt(START_INDEX, startIndex);
        // A null maxResults leaves the key absent; sendRequest then reads 0 and omits the
        // parameter.
        if (maxResults != null) {
            args.putInt(MAX_RESULTS, maxResults);
        }
        if (specialty != null) {
            args.putString(PROV_TYPE, specialty.getKey());
        }
        instance.setArguments(args);
        return instance;
    }

    /**
     * Get the listener for this Fragments events.
     *
     * @return the listener.
     */
    public OnProvidersUpdatedListener getListener() {
        // The cast throws ClassCastException if the host activity does not implement
        // OnProvidersUpdatedListener.
        return (OnProvidersUpdatedListener) getActivity();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called only for its cast, so a wrongly wired host activity fails at creation time.
        getListener();
    }

    @Override
    public void sendRequest() {
        final Bundle bundle = getArguments();
        String stateAbbrev = bundle.getString(STATE);
        int startIndex = bundle.getInt(START_INDEX);
        int maxResults = bundle.getInt(MAX_RESULTS);
        String specialtyKey = bundle.getString(PROV_TYPE);

        // A null or empty key selects every specialty; for example, no specialty gives
        // /restws/mem/entities/providers/new/all.
        if (TextUtils.isEmpty(specialtyKey)) {
            specialtyKey = "all";
        }

        final Bundle payload = new Bundle();
        payload.putString(STATE, stateAbbrev);
        // Zero values are not sent: startIndex 0 sends only the state (and the language, if any),
        // while startIndex 20 adds startIndex=20.
        if (startIndex != 0) {
            payload.putInt(START_INDEX, startIndex);
        }
        if (maxResults != 0) {
            payload.putInt(MAX_RESULTS, maxResults);
        }

        final MemberAppData memberInfoHolder =
                MemberAppData.getInstance();
        final String accountKey = memberInfoHolder.getAccountKey();
        final String deviceToken = memberInfoHolder.getDeviceToken();

        final String languageKey = memberInfoHolder.getLanguageKey(true);
        // The language parameter is skipped when the member's key is null or empty.
        if (!TextUtils.isEmpty(languageKey)) {
            payload.putString(LANGUAGE_SPOKEN, languageKey);
        }

        // Without an account key nothing is requested and the listener is never called.
        if (accountKey != null) {
            requestData(Utils.getOnlineCareBaseUrl(getActivity()),
                    PROVIDERS_PATH + specialtyKey,
                    RestClientService.GET, accountKey, deviceToken, payload);
        }
    }

    @Override
    public void handleRestClientResult(int statusCode, String response) {
        if (statusCode == HttpURLConnection.HTTP_OK && response != null) {
            Providers providers = (Providers) new Gson().fromJson(response, Providers.class);
            getListener().onProvidersUpdated(providers);
        } else {
            // Non-200 statuses and null bodies go to the inherited error handler, because the
            // listener has no failure method.
            handleRestClientError(statusCode, response);
        }
    }

    @Override
    public boolean cacheResult(Integer statusCode) {
        // Returns true only for a non-null status equal to 200; for example, 500 or null return
        // false.
        return statusCode != null && statusCode.equals(HttpURLConnection.HTTP_OK);
    }
}
