/*
 * Applies a coupon code to an engagement through a PUT request and reports the outcome to the
 * hosting activity. The factory stores the engagement, the code and the progress-dialog choice in
 * the arguments. sendRequest builds the URL from the engagement's encrypted id, and
 * handleRestClientResult parses the reply. On success the returned costs are written into the
 * engagement read from the arguments before the activity is notified. Other responses go either to
 * the listener's error callback or to the base class error handling.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.billing.Coupon;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

import com.google.gson.Gson;

/**
 * <p>
 *     Fragment that responds to a call to apply a coupon to an engagement.
 * </p>
 */
public class CouponResponderFragment extends RestClientResponderFragment {

    /**
     * Must be implemented by the hosting activity, because getListener casts the activity to this
     * type.
     */
    public interface OnCouponAppliedListener {

        void onCouponApplied(EngagementInfo engagementInfo, Coupon coupon);

        /**
         * Invoked only for a 400 response that has a body; other failures go to
         * handleRestClientError instead.
         */
        void onCouponAppliedError(EngagementInfo engagementInfo);
    }

    private static final String ENGAGEMENT_PATH = "/restws/mem/entities/engagement/";
    private static final String APPLY_ANDROID_COUPON_PATH = "/applyAndroidCoupon";
    private static final String ENGAGEMENT_INFO = "engagementInfo";
    private static final String COUPON_CODE = "couponCode";
    private static final String SHOW_PROGRESS_DIALOG = "showProgressDialog";

    private boolean showProgressDialog;

    /**
     * <p>
     *     The factory method to use to create a new instance of this fragment.
     * </p>
     *
     * @param engagementInfo
     *          The EngagementInfo the coupon is applied to.
     * @param couponCode
     *          The coupon code to apply.
     * @param showProgressDialog
     *          Whether the progress dialog should be shown.
     * @return The fragment instance that applies the coupon.
     */
    public static CouponResponderFragment newInstance(EngagementInfo engagementInfo, String couponCode, boolean showProgressDialog) {
        CouponResponderFragment crf = new CouponResponderFragment();
        Bundle args = new Bundle();
        args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
        args.putString(COUPON_CODE, couponCode);
        args.putBoolean(SHOW_PROGRESS_DIALOG, showProgressDialog);
        crf.setArguments(args);
        return crf;
    }

    /**
     * Records the event only when the server returned a coupon with a non-empty code.
     */
    private void trackCouponApplied(Coupon coupon) {
        if (coupon != null) {
            String couponCode = coupon.getCouponCode();
            if (!TextUtils.isEmpty(couponCode)) {
                MemberAppData.getInstance().getEventTrackerCollection().trackCouponApplied(couponCode);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Calling getListener here runs the cast as soon as the activity exists, so an activity
        // lacking the interface fails at setup rather than when the response arrives.
        getListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bargs = getArguments();
        if (bargs != null) {
            // If the key or the whole arguments bundle is missing, the flag stays false and no
            // progress dialog is shown.
            showProgressDialog = bargs.getBoolean(SHOW_PROGRESS_DIALOG);
        }
    }

    @Override
    public boolean showProgressDialog() {
        return showProgressDialog;
    }

    @Override
    public void sendRequest() {
        MemberAppData mad = MemberAppData.getInstance();
        Bundle args = getArguments();
        EngagementInfo ei = args.getParcelable(ENGAGEMENT_INFO);
        String couponCode = args.getString(COUPON_CODE);

        // For an engagement whose encrypted id is abc, the path is
        // /restws/mem/entities/engagement/abc/applyAndroidCoupon. The coupon code travels as a
        // request parameter, not in the path.
        String fullPath = ENGAGEMENT_PATH + ei.getEngagementId().getEncryptedId() + APPLY_ANDROID_COUPON_PATH;
        String accountKey = mad.getAccountKey();
        String deviceToken = mad.getDeviceToken();

        Bundle params = new Bundle();
        params.putString(COUPON_CODE, couponCode);

        // send request
        requestData(
            Utils.getOnlineCareBaseUrl(getActivity()),
            fullPath,
            RestClientService.PUT,
            accountKey,
            deviceToken,
            params);
    }

    @Override
    public void handleRestClientResult(int statusCode, String response) {
        EngagementInfo ei = getArguments().getParcelable(ENGAGEMENT_INFO);
        // A 200 with a null body does not take the success branch; it falls through to
        // handleRestClientError.
        if (statusCode == HttpURLConnection.HTTP_OK && response != null) {
            Gson parser = new Gson();
            final Coupon updatedCost = (Coupon) parser.fromJson(response, Coupon.class);
            //set the new cost
            ei.setEngagementCost(updatedCost.getNewCost());
            ei.setEngagementExtensionCost(updatedCost.getNewExtensionCopay());
            ei.setZeroCostEngagement(updatedCost.isNewZeroCostEngagement());
            ei.setTransferCostChanged(updatedCost.isTransferCostChanged());

            trackCouponApplied(updatedCost);

            getListener().onCouponApplied(ei, updatedCost);

        } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST && response != null) {
            getListener().onCouponAppliedError(ei);
        } else {
            handleRestClientError(statusCode, response);
        }
    }

    /**
     * <p>
     *     Get the OnCouponAppliedListener from the activity parent.
     * </p>
     *
     * @return The {@link OnCouponAppliedListener} returned by the activity parent.
     */
    public OnCouponAppliedListener getListener() {
        return ((OnCouponAppliedListener) getActivity());
    }
}
