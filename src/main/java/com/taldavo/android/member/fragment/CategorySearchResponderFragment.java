/*
 * Looks up one practice category by its encrypted id and hands either the parsed category or a
 * failure signal to the hosting activity. newInstance stores the id in the fragment arguments.
 * sendRequest copies it into a fresh parameter bundle for a GET to
 * /restws/api/practiceCategorySearch. handleRestClientResult unwraps the CategorySearchWrapper
 * that Gson parses, and the activity must implement OnCategorySearchResult.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.filter.PracticeCategory;
import com.taldavo.android.member.entities.wrapper.CategorySearchWrapper;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

public class CategorySearchResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG = PracticesResponderFragment.class.getName();

    private static final String MEMBER_PATH = "/restws/api/";

    private static final String ENCRYPTED_CATEGORY_ID = "encryptedCategoryId";
    private static final String CATEGORY_SEARCH = "practiceCategorySearch";

    /**
     * For each result that reaches handleRestClientResult, exactly one of these is called: success
     * with a non-null category, failure otherwise.
     */
    public interface OnCategorySearchResult {
        void onCategorySearchSuccess(PracticeCategory categorySearchResult);
        void onCategorySearchFailure();
    }

    public static CategorySearchResponderFragment newInstance(String encryptedCategoryId) {
        CategorySearchResponderFragment fragment = new CategorySearchResponderFragment();
        Bundle arguments = new Bundle();

        arguments.putString(ENCRYPTED_CATEGORY_ID, encryptedCategoryId);

        fragment.setArguments(arguments);
        return fragment;
    }

    public OnCategorySearchResult getListener() {
        return (OnCategorySearchResult) getActivity();
    }

    @Override
    public void handleRestClientResult(int statusCode, String content) {
        // Failure covers any status other than 200, a null body, and a 200 whose wrapper holds no
        // category.
        if (statusCode == 200 && content != null) {
            Gson jsonParser = new Gson();
            CategorySearchWrapper categorySearchWrapper = (CategorySearchWrapper) jsonParser.fromJson(content, CategorySearchWrapper.class);
            PracticeCategory practiceCategory = categorySearchWrapper.getWrapped();
            if (practiceCategory != null) {
                getListener().onCategorySearchSuccess(practiceCategory);
            }
            else {
                getListener().onCategorySearchFailure();
            }
        }
        else {
            getListener().onCategorySearchFailure();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The value is discarded; the cast alone makes an activity without OnCategorySearchResult
        // fail at creation.
        getListener();
    }

    @Override
    public void sendRequest() {
        String serviceMethod;
        // A new bundle is sent rather than the fragment arguments, so the category id is the only
        // request parameter.
        Bundle arguments = new Bundle();

        MemberAppData memberAppData = MemberAppData.getInstance();

        serviceMethod = MEMBER_PATH + CATEGORY_SEARCH;
        String baseUrl = Utils.getOnlineCareBaseUrl(getActivity());
        String accountKey = memberAppData.getAccountKey();
        String deviceToken = memberAppData.getDeviceToken();

        Bundle extras = getArguments();
        // Without fragment arguments the GET still goes out, with an empty parameter bundle.
        if (extras != null) {
            String categoryId = extras.getString(ENCRYPTED_CATEGORY_ID);
            arguments.putString(ENCRYPTED_CATEGORY_ID, categoryId);
        }

        // This check runs after the bundle is built; with no account key the method returns, no
        // request is made and neither listener method is ever called.
        if (accountKey == null) {
            return;
        }

        requestData(baseUrl, serviceMethod, RestClientService.GET, accountKey, deviceToken, arguments);
    }
}
