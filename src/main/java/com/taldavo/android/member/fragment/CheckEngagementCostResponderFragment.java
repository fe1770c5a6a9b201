/*
 * Fetches the cost information of one engagement from its ediCheck endpoint and gives the
 * Gson-parsed EngagementCostInfo to the hosting activity, which must implement
 * OnEngagementCostStatusCheckListener. The engagement is stored in the fragment arguments by
 * newInstance and supplies the encrypted id used in the GET path.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementCostInfo;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

public class CheckEngagementCostResponderFragment extends RestClientResponderFragment {

	protected static final String LOG_TAG = CheckEngagementCostResponderFragment.class
			.getName();
	private static final String ENGAGEMENT_INFO = "engagementInfo";
	private static final String ENGAGEMENT_PATH = "/restws/mem/entities/engagement/";
	private static final String EDI_CHECK_PATH = "/ediCheck";

	public interface OnEngagementCostStatusCheckListener {
		public void onEngagementCostStatusCheck(EngagementCostInfo costInfo);
	}

	public static CheckEngagementCostResponderFragment newInstance(
			EngagementInfo engagementInfo) {
		CheckEngagementCostResponderFragment fragment = new CheckEngagementCostResponderFragment();
		Bundle arguments = new Bundle();
		arguments.putParcelable(ENGAGEMENT_INFO, engagementInfo);
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Get the listener.
	 * 
	 * @return The listener of this fragment's activity.
	 */
	public OnEngagementCostStatusCheckListener getListener() {
		// The cast throws ClassCastException if the activity lacks the interface, and gives null
		// when the fragment is detached.
		return (OnEngagementCostStatusCheckListener) getActivity();
	}

	@Override
	public void handleRestClientResult(int statusCode, String content) {
		// Only a 200 with a body reaches the listener. Every other result goes to the inherited
		// handleRestClientError, and the listener is not called from here.
		if (statusCode == 200 && content != null) {
			Gson jsonParser = new Gson();
			EngagementCostInfo engagementCostInfo = (EngagementCostInfo) jsonParser.fromJson(content,
					EngagementCostInfo.class);
			getListener().onEngagementCostStatusCheck(engagementCostInfo);
		} else {
			handleRestClientError(statusCode, content);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener is discarded; calling it makes a host without the interface fail at
		// creation.
		getListener();
	}

	@Override
	public void sendRequest() {
		MemberAppData memberAppData = MemberAppData.getInstance();
		EngagementInfo engagementInfo = (EngagementInfo) getArguments()
				.getParcelable(ENGAGEMENT_INFO);
		String accountKey = memberAppData.getAccountKey();
		String deviceToken = memberAppData.getDeviceToken();
		// For an encrypted id of abc the path is /restws/mem/entities/engagement/abc/ediCheck.
		String engagementURL = ENGAGEMENT_PATH
				+ engagementInfo.getEngagementId().getEncryptedId()
				+ EDI_CHECK_PATH;
		requestData(Utils.getOnlineCareBaseUrl(getActivity()), engagementURL,
				RestClientService.GET, accountKey, deviceToken, null);
	}

	@Override
	public boolean showProgressDialog() {
		return false;
	}
}
