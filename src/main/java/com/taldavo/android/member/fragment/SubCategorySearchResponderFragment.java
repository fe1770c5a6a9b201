package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.filter.PracticeSubCategory;
import com.taldavo.android.member.entities.wrapper.SubCategorySearchWrapper;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

/**
 * This is the invocation fragment for the sub category search operation.
 * 
 * 
 */
public class SubCategorySearchResponderFragment extends RestClientResponderFragment {

    /**
     * The class named here is PracticesResponderFragment, so log lines from this class carry that
     * class's name.
     */
    protected static final String    LOG_TAG = PracticesResponderFragment.class.getName();

    /* Path name used to form the URL to the sub category search REST service. */
    private static final String      SUB_CATEGORY_SEARCH = "subCategorySearch";

    private static final String      MEMBER_PATH = "/restws/api/";

    /**
     * Used as the key in both the fragment arguments and the request bundle, so changing it
     * changes the parameter name the request carries.
     */
    private static final String      ENCRYPTED_SUB_CATEGORY_ID = "encryptedSubcategoryId";

    /**
     * This interface defines the call-back methods that the activity must
     * implement (and will be called from this fragment).
     */
    public interface OnSubCategorySearchResult {
        /**
         * This is the call-back method used when the results of the sub category search
         * call have successfully returned.
         * 
         * @param subCategorySearchReturned the sub category that was found
         */
        void onSubCategorySearchSuccess(PracticeSubCategory subCategorySearchReturned);

        /**
         * This is the call-back method used when the sub category search
         * call returned no sub category.
         */
        void onSubCategorySearchFailure();
    }

    /**
     * This method is used as the Fragment constructor to provide the appropriate
     * arguments to the Bundle passed to the Fragment for future use.
     * 
     * @return A fully-setup instance of the SubCategorySearchResponderFragment.
     */
    public static SubCategorySearchResponderFragment newInstance(String encryptedSubcategoryId) {
        SubCategorySearchResponderFragment f = new SubCategorySearchResponderFragment();

        /* Supply the input value as an argument. */
        Bundle args = new Bundle();
        args.putString(ENCRYPTED_SUB_CATEGORY_ID, encryptedSubcategoryId);
        f.setArguments(args);

        return f;
    }

    /**
     * Convenience method used to get the listener.
     * 
     * @return the hosting activity as the listener
     */
    public OnSubCategorySearchResult getListener() {
        // The cast throws ClassCastException if the hosting activity does not implement
        // OnSubCategorySearchResult.
        return (OnSubCategorySearchResult)getActivity();
    }

    /**
     * Only a 200 with a body is parsed. A 404 with a body means nothing was found and goes to the
     * failure call-back. Every other code, and any null body, goes to the shared error handling.
     */
    @Override
    public void handleRestClientResult(int theHttpResponseCode, String theResponseContent) {
        /* Note - 200 is the expected success response code. */
        if (theHttpResponseCode == 200 && theResponseContent != null) {
            /* Parse the JSON data into the expected POJO. */
            final Gson gson = new Gson();
            SubCategorySearchWrapper wrapperObject = (SubCategorySearchWrapper) gson.fromJson(theResponseContent, SubCategorySearchWrapper.class);
            PracticeSubCategory subCategorySearchObject = wrapperObject.getWrapped();
            // A 200 whose wrapper holds no sub category is reported as a failure, so
            // onSubCategorySearchSuccess never receives null.
            if (subCategorySearchObject != null) {
                getListener().onSubCategorySearchSuccess(subCategorySearchObject);
            }
            else {
                getListener().onSubCategorySearchFailure();
            }
        }
        else if (theHttpResponseCode == 404 && theResponseContent != null) {
            getListener().onSubCategorySearchFailure();
        }
        else {
            handleRestClientError(theHttpResponseCode, theResponseContent);
        }
    }

    @Override
    public void onActivityCreated(Bundle theSavedInstanceState) {
        super.onActivityCreated(theSavedInstanceState);

        /*
         * Calls the method in this very fragment just to make sure the user
         * interface has implemented the listener before invoking the call to
         * the web service.
         */
        getListener();
    }

    /**
     * With no arguments the request is still sent, just without the sub category id.
     */
    @Override
    public void sendRequest() {
        /* Pull out the values from the fragment bundle. */
        Bundle bundle = new Bundle();
        MemberAppData memberAppData = MemberAppData.getInstance();
        String urlStr = Utils.getOnlineCareBaseUrl(getActivity());
        String token = memberAppData.getAccountKey();
        String deviceToken = memberAppData.getDeviceToken();
        final Bundle args = getArguments();

        if (args != null) {
            String encryptedSubcategoryId = args.getString(ENCRYPTED_SUB_CATEGORY_ID);
            bundle.putString(ENCRYPTED_SUB_CATEGORY_ID, encryptedSubcategoryId);
        }

        // Without an account key nothing is sent and no call-back fires.
        if (token == null) {
            return;
        }

        /* Delegate to the super class to invoke the web service. */
        final String method = MEMBER_PATH + SUB_CATEGORY_SEARCH;
        // The path is "/restws/api/subCategorySearch", joined to the base URL from Utils.
        requestData(urlStr, method, RestClientService.GET, token, deviceToken, bundle);
    }
}
