/*
 * Runs three dependent-sharing calls for the hosting activity: fetching dependents not yet shared,
 * granting a share request for chosen dependent ids, and denying a share request. Each newInstance
 * overload writes a different set of argument keys, and sendRequest picks the endpoint and HTTP
 * method only from which keys are present. handleRestClientResult then tells the activity's
 * OnShareDependentListener one of two things. Either unshared dependents arrived, with requestor
 * details taken from the JSON, or, for an empty 200 body, a grant or deny completed. The hosting
 * activity must implement OnShareDependentListener.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Dependents;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public class ShareDependentResponderFragment extends RestClientResponderFragment {
    /**
     * Notifies the listener of unshared dependents and of granted or denied share requests.
     */
    public interface OnShareDependentListener {
        void onUnsharedDependentsReceived(String requestorId, String requestorName, String gender, Dependents dependendent, String notificationId);
        /**
         * Called when a 200 response has no body (or an empty one), which is how grant and deny
         * replies are recognised.
         */
        void onShareDependentsGrantOrDeny();
    }

    protected static final String LOG_TAG = ShareDependentResponderFragment.class
            .getName();

    public static final String SHARE_DEPENDENT_RESPONDER_TAG = "ShareDependentResponderFragment";
    private static final String REQUESTOR_ID = "requestorId";
    private static final String NOTIFICATION_ID = "notificationId";
    private static final String FETCH_DEPENDENTS = "fetchDependents";
    private static final String DEPENDENT_IDS = "dependentIds";
    private static final String SHARE_DEPENDENT_PATH = "/restws/mem/entities/dependents";

    /**
     * Find unshared dependents
     * @param fetchDependents Whether to fetch the unshared dependents.
     */
    public static ShareDependentResponderFragment newInstance(boolean fetchDependents) {
        // Only FETCH_DEPENDENTS is set, so sendRequest takes the fetch branch; passing false makes
        // sendRequest send nothing.
        ShareDependentResponderFragment f = new ShareDependentResponderFragment();
        Bundle args = new Bundle();
        args.putBoolean(FETCH_DEPENDENTS, fetchDependents);
        f.setArguments(args);
        return f;
    }

    /**
     * Deny sharing dependents with this requestorId
     * @param requestorId The requestorId.
     * @param notificationId The notificationId.
     */
    public static ShareDependentResponderFragment newInstance(String requestorId, String notificationId) {
        // No DEPENDENT_IDS key is written, and that absence is what routes sendRequest to
        // denyShareRequest.
        ShareDependentResponderFragment f = new ShareDependentResponderFragment();
        Bundle args = new Bundle();
        args.putString(REQUESTOR_ID, requestorId);
        args.putString(NOTIFICATION_ID, notificationId);
        f.setArguments(args);
        return f;
    }

    /**
     * Share dependents with requestorId & where dependentIds
     * @param requestorId The requestorId.
     * @param dependentIds The dependentIds to share with.
     * @param notificationId The notificationId.
     */
    public static ShareDependentResponderFragment newInstance(String requestorId, ArrayList<String> dependentIds, String notificationId) {
        // The presence of DEPENDENT_IDS routes sendRequest to grantShareRequest, and the list is
        // sent as a String array.
        ShareDependentResponderFragment f = new ShareDependentResponderFragment();
        Bundle args = new Bundle();
        args.putString(REQUESTOR_ID, requestorId);
        args.putStringArrayList(DEPENDENT_IDS, dependentIds);
        args.putString(NOTIFICATION_ID, notificationId);
        f.setArguments(args);
        return f;
    }

    public OnShareDependentListener getListener() {
        return (OnShareDependentListener) getActivity();
    }

    /**
     * Builds "first [M. ]last" from a requestor JSON object. The middle part appears only when the
     * middle initial or name setting is on and one of the two fields is non-empty. If middle names
     * are shown and middleName is present, its first letter is used; otherwise middleInitial is
     * copied as is. Example: firstName Ann, middleName Lee, lastName Roe with both settings on
     * gives "Ann L. Roe". org.json getString throws on a missing key, so the exception is logged
     * and the partial text is returned, such as "Ann " with no last name.
     */
    public String getRequestorName(final JSONObject jsonObject) {
        final StringBuilder requestorNameStrBuilder = new StringBuilder();
        MemberAppData.getInstance().getInstallationConfiguration();
        try {
            requestorNameStrBuilder.append(jsonObject.getString("firstName")).append(" ");
            if ((Utils.isShowMiddleInitialOrNameEnabled())
                    && (!TextUtils.isEmpty(jsonObject.getString("middleInitial")) || !TextUtils.isEmpty(jsonObject.getString("middleName")))) {
                if ((Utils.isShowMiddleName())
                        && (!TextUtils.isEmpty(jsonObject.getString("middleName")))) {
                    requestorNameStrBuilder.append(jsonObject.getString("middleName").charAt(0));
                } else if (!TextUtils.isEmpty(jsonObject.getString("middleInitial"))) {
                    requestorNameStrBuilder.append(jsonObject.getString("middleInitial"));//take as it is
                }
                requestorNameStrBuilder.append(". ");
            }
            requestorNameStrBuilder.append(jsonObject.getString("lastName"));
        } catch (JSONException jsonEx) {
            LogUtil.d(LOG_TAG, "failed to get requestor name json : " );
        }
        return requestorNameStrBuilder.toString();
    }


    @Override
    public void handleRestClientResult(int resultCode, String resultString) {
        // Only 200 is handled here; any other code produces no listener callback and is not passed
        // to handleRestClientError.
        if (resultCode == 200) {
            // A non-empty body is a fetch reply; an empty or null 200 body is taken as the grant
            // or deny confirmation.
            if (!TextUtils.isEmpty(resultString)) {
                final Gson gson = new Gson();
                try {
                //get requestorName & gender
                    JSONObject  releasingDependentResp = new JSONObject(resultString);

                    // The check is a substring search on the raw text, so any occurrence of
                    // "requestor" enters the branch; a body without it gets no callback.
                    if (resultString.contains("requestor")) {
                        // The requestor id comes from requestor.id.encryptedId and the
                        // notification id from the top-level id.encryptedId. Any missing key
                        // throws JSONException, which is logged and skips the callback.
                        JSONObject requestorJsonObj = releasingDependentResp.getJSONObject("requestor");
                        String requestorName = getRequestorName(requestorJsonObj);
                        String requestorGender = requestorJsonObj.getString("gender");
                        String requestorIdStr = requestorJsonObj.getJSONObject("id").getString("encryptedId");
                        String notificationId = releasingDependentResp.getJSONObject("id").getString("encryptedId");
                        // The same body is parsed a second time with Gson to fill the Dependents
                        // object.
                        Dependents dependendentObj = (Dependents) gson.fromJson(resultString, Dependents.class); // list of dependents
                        getListener().onUnsharedDependentsReceived(requestorIdStr, requestorName, requestorGender, dependendentObj, notificationId);
                    }
                 } catch (JSONException jsonEx) {
                    LogUtil.d(LOG_TAG, "failed to get unshared dependent for json : " + resultString);
                }
            } else {
                getListener().onShareDependentsGrantOrDeny();
            }
        }

    }

    /**
     * Calling getListener here makes a host without OnShareDependentListener fail with
     * ClassCastException when the activity is created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Handle the listener up front.
        getListener();
    }


    @Override
    public void sendRequest() {
        final MemberAppData app = MemberAppData.getInstance();
        String authority = Utils.getOnlineCareBaseUrl(getActivity());
        String path = SHARE_DEPENDENT_PATH;
        // Grant and deny use POST; the fetch branch switches to GET.
        int method = RestClientService.POST;

        String accountKey = app.getAccountKey();

        // No account key means no request is sent at all.
        if (accountKey == null) {
            return;
        }

        String deviceToken = app.getDeviceToken();
        final Bundle extras = getArguments();

        Bundle parms = new Bundle();

        // Fetch mode depends on the key being present, not on its value. A fetch fragment created
        // with false neither fetches nor enters the grant/deny branch, so nothing is sent.
        if(extras.containsKey(FETCH_DEPENDENTS)){
            boolean fetchDependents = extras.getBoolean(FETCH_DEPENDENTS);
            if(fetchDependents){
                parms.putBoolean(FETCH_DEPENDENTS, fetchDependents);
                path = path + "/getUnsharedDependents";
                method = RestClientService.GET;
                requestData(authority, path, method, accountKey, deviceToken, parms);
            }
        }else {
            // We have login tokens...now make the call with our tokens.
            // Build request parameters
            if (extras.containsKey(REQUESTOR_ID)) {
                // Bundle.putString with a null value still creates the key, so the grant and deny
                // factories always land here, even with a null requestorId.
                String requestorId = extras.getString(REQUESTOR_ID);
                parms.putString(REQUESTOR_ID, requestorId);
                if(extras.containsKey(NOTIFICATION_ID)) {
                    String notificationId = extras.getString(NOTIFICATION_ID);
                    parms.putString(NOTIFICATION_ID, notificationId);
                }

                // Example: dependentIds [a, b] posts requestorId, notificationId and dependentIds
                // {a, b} to /restws/mem/entities/dependents/grantShareRequest. Without the key,
                // the same POST goes to /denyShareRequest.
                if(extras.containsKey(DEPENDENT_IDS)) {
                    ArrayList<String> dependentIdList = extras.getStringArrayList(DEPENDENT_IDS);
                    String[] dependentIds = dependentIdList.toArray(new String[0]);
                    parms.putStringArray(DEPENDENT_IDS, dependentIds);
                    path = path + "/grantShareRequest" ;
                } else  {
                    path = path + "/denyShareRequest";
                }
            }
            // This is reached with the base path, POST and empty parameters when the arguments
            // hold neither FETCH_DEPENDENTS nor REQUESTOR_ID.
            requestData(authority, path, method, accountKey, deviceToken, parms);
        }
    }



}
