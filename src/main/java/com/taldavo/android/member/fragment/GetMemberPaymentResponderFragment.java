package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.creditcard.PaymentMethod;
import com.taldavo.android.member.entities.wrapper.PaymentMethodWrapper;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

import com.google.gson.Gson;

/**
 * Fragment that gets the member's payment method from the server
 *
 */
public class GetMemberPaymentResponderFragment extends RestClientResponderFragment {

    public final static String TAG = GetMemberPaymentResponderFragment.class.getSimpleName();

    private static final String MEMBER_PATH = "/restws/api/member/";
    private static final String PAYMENT = "/payment";

    /**
     * Takes no arguments. The member id, account key and device token are read from MemberAppData
     * when the request is sent.
     */
    public static GetMemberPaymentResponderFragment newInstance() {
        return new GetMemberPaymentResponderFragment();
    }

    /**
     * Payment Method retrieved listener interface. Used by the activity calling the fragment
     */
    public interface OnMemberPaymentRetrievedListener {

        void onAvailablePaymentMethod(PaymentMethod paymentMethod);

        void onAvailablePaymentMethodError();
    }

    /**
     * Gets a reference to the parent activity which is implementing this fragment's specific
     * listener.
     *
     * @return Return the parent activity cast to {@link OnMemberPaymentRetrievedListener}.
     */
    public OnMemberPaymentRetrievedListener getListener() {
        // Throws ClassCastException if the host activity does not implement the listener. Returns
        // null while the fragment has no activity.
        return (OnMemberPaymentRetrievedListener) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String result) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            Gson gson = new Gson();
            PaymentMethodWrapper wrapper = (PaymentMethodWrapper) gson.fromJson(result, PaymentMethodWrapper.class);
            PaymentMethod paymentMethod = wrapper.getWrapped();
            getListener().onAvailablePaymentMethod(paymentMethod);

            //if we get 404 then that means that there was not payment method and
            //we should be OK with that
        } else if (statusCode == HttpURLConnection.HTTP_NOT_FOUND && result != null) {
            getListener().onAvailablePaymentMethod(null);
        } else {
            // Everything else calls the error callback, including a 404 with no body.
            getListener().onAvailablePaymentMethodError();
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

        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        final String acctKey;

        acctKey = appData.getAccountKey();
        if (acctKey == null) {
            // Don't report an error. The caller can do that.
            return;
        } else {
            String deviceToken = appData.getDeviceToken();
            // Member info must already be loaded. The path looks like
            // /restws/api/member/<encryptedId>/payment.
            final String path = MEMBER_PATH +
                    appData.getMemberInfo().getId().getEncryptedId() +
                    PAYMENT;

            Bundle params = null;
            //null is passed in for the parameters
            requestData(baseUrl, path, RestClientService.GET, acctKey, deviceToken, params);
        }

    }
}
