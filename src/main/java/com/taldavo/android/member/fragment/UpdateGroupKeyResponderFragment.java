/*
 * Sends a group key update for the member as a PUT and reports the outcome to the hosting
 * activity, which must implement OnGroupKeyUpdatedListener. newInstance stores the key in the
 * arguments, and sendRequest copies it into the groupKey field and the request bundle.
 * handleRestClientResult reads that field back, so sendRequest must run before a result is
 * handled. A 200 records a tracking event and passes the key on, a 400 with a body passes the
 * parsed error, and other codes go to the base class error handling.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

public class UpdateGroupKeyResponderFragment extends RestClientResponderFragment {

    private static final String      GROUP_KEY = "groupKey";

    private static final String      UPDATE_GROUP_KEY_PATH = "/restws/mem/entities/member/updateGroupKey";

    /**
     * Set only in sendRequest and read when the result arrives.
     */
    private String                   groupKey;

    /**
     * This interface defines the call-back methods that the activity must implement (and will be called from this
     * fragment).
     */
    public interface OnGroupKeyUpdatedListener {
        void onGroupKeyUpdated(String theGroupKey);

        void onUpdateGroupKeyError(RestClientError theError);
    }

    public static UpdateGroupKeyResponderFragment newInstance(final String theGroupKey) {
        final UpdateGroupKeyResponderFragment f = new UpdateGroupKeyResponderFragment();
        final Bundle args = new Bundle();
        args.putString(GROUP_KEY, theGroupKey);
        f.setArguments(args);
        return f;
    }

    /**
     * The cast throws ClassCastException if the activity does not implement the interface, and the
     * call in onActivityCreated surfaces this early.
     */
    public OnGroupKeyUpdatedListener getListener() {
        return (OnGroupKeyUpdatedListener)getActivity();
    }

    @Override
    public void handleRestClientResult(final int theHttpResponseCode, final String theResponseContent) {
        // Any 200 counts as success; the response body is not read.
        if (theHttpResponseCode == 200) {
            // Tracking is skipped for a null or empty key, but the listener is still told.
            if (!TextUtils.isEmpty(groupKey)) {
                MemberAppData.getInstance().getEventTrackerCollection().trackServiceKeyAdded(groupKey);
            }
            getListener().onGroupKeyUpdated(groupKey);
        }
        else if (theHttpResponseCode == 400 && theResponseContent != null) {
            /* Parse the JSON data into the expected POJO. */
            final Gson gson = new Gson();
            // The parsed error object goes to the listener as it is.
            final RestClientError err = (RestClientError) gson.fromJson(theResponseContent, RestClientError.class);
            getListener().onUpdateGroupKeyError(err);
        }
        else {
            // Covers all other codes, and a 400 with no body.
            handleRestClientError(theHttpResponseCode, theResponseContent);
        }
    }

    @Override
    public void onActivityCreated(final Bundle theSavedInstanceState) {
        super.onActivityCreated(theSavedInstanceState);

        /* Calls the method in this very fragment just to make sure the activity
         * has implemented the listener before invoking the call to the web
         * service. */
        getListener();
    }

    @Override
    public void sendRequest() {
        /* Get the groupKey to send to the update service. */
        final Bundle args = getArguments();
        // Kept in the field so the 200 handler reports the same key that was sent.
        groupKey = args.getString(GROUP_KEY);

        final MemberAppData memberAppData = MemberAppData.getInstance();
        final String token = memberAppData.getAccountKey();

        if (token == null && groupKey == null) {
            return;
        }

        final String deviceToken = memberAppData.getDeviceToken();

        final String memberServiceUrl = Utils.getOnlineCareBaseUrl(getActivity());
        final Bundle bundle = new Bundle();
        bundle.putString(GROUP_KEY, groupKey);
        // The body carries only the groupKey entry; the account key and device token go to
        // requestData as separate arguments.
        requestData(memberServiceUrl, UPDATE_GROUP_KEY_PATH, RestClientService.PUT, token, deviceToken, bundle);
    }
}
