package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Subscription;
import com.taldavo.android.member.entities.enrollment.HealthPlan;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

import com.google.gson.Gson;

/**
 * Fragment used to get data about a user that's logged in.
 * Throws an exception if the requesting activity doesn't implement {@link OnAccountInfoRetrievedListener}
 */
public class GetAccountInfoResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG = GetAccountInfoResponderFragment.class.getName();

    private static final String MEMBER_PATH = "/restws/mem/entities/member/";
    private static final String ACCT_KEY = "acctKey";

    /**
     * Create a new instance of this fragment.
     *
     * @param acctKey
     *         The account key to use when talking to the server.
     *
     * @return The newly instantiated fragment.
     */
    public static GetAccountInfoResponderFragment newInstance(final String acctKey) {
        GetAccountInfoResponderFragment f = new GetAccountInfoResponderFragment();
        Bundle args = new Bundle();
        args.putString(ACCT_KEY, acctKey);
        f.setArguments(args);
        return f;
    }

    /**
     * Account info retrieved listener interface.
     */
    public interface OnAccountInfoRetrievedListener {
        void onAccountInfoRetrieved(final Member memberAccountInfo);
    }

    /**
     * Gets a reference to the parent activity which is implementing this fragment's specific listener.
     *
     * @return Return the parent activity cast to {@link OnAccountInfoRetrievedListener}.
     */
    public OnAccountInfoRetrievedListener getListener() {
        return (OnAccountInfoRetrievedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        // Shared member state in MemberAppData is updated before the listener is called.
        if (statusCode == HttpURLConnection.HTTP_OK && result != null) {
            // Received our JSON response.
            Gson gson = new Gson();

            LogUtil.i(getTag(), "Received account info");
            Member info = (Member) gson.fromJson(result, Member.class);

            MemberAppData appData = MemberAppData.getInstance();

            // The health plan is attached before the member is stored, so the stored Member
            // already carries it.
            attachHealthPlanToMember(info, appData.getInstallationConfiguration());

            appData.setMemberInfo(info);
            boolean unsupportedRxForPhoneVisits = info.getState().isUnsupportedRxForPhoneVisits();
            appData.setLocation(info.getCountry().getCode(), info.getState().getCode());
            appData.setUnsupportedRxForPhoneVisits(unsupportedRxForPhoneVisits);

            // The server's accessibility setting is applied only when the feature is enabled and
            // the user did not set it before login. A null setting leaves the current mode
            // unchanged.
            if (getContext() != null && AccessibilityHelper.isAccessibilityFeatureEnabled() && !AccessibilityHelper.isAccessibilitySetBeforeLogin()) {
                Boolean isAccessibilityModeEnabled = info.isAccessibilityModeEnabled();
                if (isAccessibilityModeEnabled != null) {
                    AccessibilityHelper.setAccessibilityMode(getContext(), isAccessibilityModeEnabled, false);
                }
            }

            // Set the user id and user data for analytics.
            EventTrackerCollection tracker = appData.getEventTrackerCollection();
            // Analytics are skipped when no tracker collection is set.
            if(tracker != null) {
                tracker.setUserId(info.getId());
                tracker.setUserData(info);
            }

            getListener().onAccountInfoRetrieved(info);
        } else {
            // Every other outcome goes to the shared error handler instead of the listener,
            // including a 200 with no body.
            handleRestClientError(statusCode, result);
        }
    }

    /**
     * Fills in the subscription's health plan from the installation configuration when only its id
     * is present. A missing subscription is left unchanged. So is one that already has a plan, has
     * no plan id, or whose id matches no configured plan.
     */
    private void attachHealthPlanToMember(Member memberInfo, InstallationConfiguration configuration) {
        Subscription subscription = memberInfo.getSubscription();
        HealthPlan plan = null;
        if (subscription != null && subscription.getHealthPlan() == null && subscription.getHealthPlanId() != null) {
            String healthPlanPersistentId = subscription.getHealthPlanId().getPersistentId();
            if (healthPlanPersistentId != null) {
                plan = configuration.getHealthPlanById(healthPlanPersistentId);
            }
            if (plan != null) {
                subscription.setHealthPlan(plan);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Make sure our listener activity is implementing the proper interface.
        // Calling getListener will throw an exception if it is not.
        getListener();
    }

    @Override
    public void sendRequest() {
        MemberAppData appData = MemberAppData.getInstance();

        // The account key comes from the arguments set in newInstance, not from MemberAppData.
        final String acctKey = getArguments().getString(ACCT_KEY);
        String deviceToken = appData.getDeviceToken();
        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());

        requestData(baseUrl, MEMBER_PATH, RestClientService.GET, acctKey, deviceToken, null);
    }
}
