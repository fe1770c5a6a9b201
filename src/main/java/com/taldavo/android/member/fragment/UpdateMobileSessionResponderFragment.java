/*
 * Sends a PUT that sets whether the mobile session is suspended, for the member or, when a
 * dependent id was given, for that dependent, and reports only success or failure to the hosting
 * activity. newInstance stores the suspend flag and the optional dependent id in the arguments
 * bundle, and sendRequest reads them back to choose the path and build the body. Both the result
 * handler and the error handler end in the activity's onUpdateCallback, so the activity must
 * implement onUpdateMobileSessionInterface.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.EngagementStatus;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import org.apache.http.HttpStatus;

public class UpdateMobileSessionResponderFragment extends RestClientResponderFragment {

	protected static final String LOG_TAG = UpdateMobileSessionResponderFragment.class.getName();
	private static final String SUSPENDED_FLAG = "suspended";
	private static final String DEPENDENT_ID = "DependentId";
	private static final String IS_SUSPENDED ="isSuspended";
	private static final String BASE_SESSION_PATH= "/restws/mem/entities/dependent/";
	private static final String DEPENDENT_SESSION_PATH= "/updateMobileSessionState/";
	private static final String MEMBER_SESSION_PATH= "/restws/mem/entities/member/updateMobileSessionState/";

	public static UpdateMobileSessionResponderFragment newInstance(boolean isSupsendAction, String dependentId) {
		UpdateMobileSessionResponderFragment fragment = new UpdateMobileSessionResponderFragment();
		Bundle extras = new Bundle();
		extras.putBoolean(IS_SUSPENDED, isSupsendAction);

		// A null dependent id is left out of the bundle, so sendRequest later reads null and picks
		// the member path.
		if(dependentId!=null)
			extras.putString(DEPENDENT_ID, dependentId);

		fragment.setArguments(extras);

		return fragment;

	}

	/**
	 * Always false, so this fragment asks for no progress dialog while the update runs.
	 */
	@Override
	public boolean showProgressDialog() {
		return false;
	}


	public interface onUpdateMobileSessionInterface {

		public void onUpdateCallback(boolean isSuccessful);
	}


	/**
	 * Casts the attached activity on every call; no listener is kept in a field.
	 */
	public onUpdateMobileSessionInterface getListener() {
		return (onUpdateMobileSessionInterface) getActivity();
	}

	/**
	 * After the base class handles the error, the activity is told the update failed.
	 */
	@Override
	public void handleRestClientError(int statusCode, String statusMessage) {
		super.handleRestClientError(statusCode, statusMessage);
		EngagementStatus status = new EngagementStatus();
		status.setSuccessful(false);
		getListener().onUpdateCallback(false);
	}

	@Override
	public void handleRestClientResult(int statusCode, String responseString) {
		LogUtil.d(LOG_TAG, "EngagmentStatusResponse: " + statusCode);
		LogUtil.v(LOG_TAG, "EngagmentStatusResponse: " + responseString);

		// Success needs both a 200 status and a body; a 200 with a null body is still reported as
		// false.
		if(statusCode == HttpStatus.SC_OK && responseString != null) {
			getListener().onUpdateCallback(true);
		}
		else {
			getListener().onUpdateCallback(false);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// the cast fails early if the activity does not implement the listener
		getListener();
	}

	@Override
	public void sendRequest() {
		final MemberAppData appData = MemberAppData.getInstance();

		final Bundle arguments = getArguments();
		final String accountKey = appData.getAccountKey();

		final String deviceToken=appData.getDeviceToken();
		final Bundle dataBundle = new Bundle();
		final String dependentId=arguments.getString(DEPENDENT_ID);
		boolean isSuspended=arguments.getBoolean(IS_SUSPENDED);

				// The suspend flag is the only field sent in the request body.
				dataBundle.putBoolean(SUSPENDED_FLAG, isSuspended);


		String path=null;
		// For dependent id "abc" the path becomes
		// "/restws/mem/entities/dependent/abc/updateMobileSessionState/"; without an id the fixed
		// member path is used.
		if(dependentId!=null)
		{
			 path=BASE_SESSION_PATH +dependentId+ DEPENDENT_SESSION_PATH;
		}

		else{
			path=MEMBER_SESSION_PATH;
		}

		// The stored account key and device token go with the PUT as credentials.
		requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, RestClientService.PUT, accountKey, deviceToken, dataBundle);
	}



}
