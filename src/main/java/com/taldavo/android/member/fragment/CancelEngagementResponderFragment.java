/*
 * Asks the server to cancel one video engagement and tells the hosting activity whether it worked.
 * newInstance keeps the engagement in the fragment arguments. sendRequest turns its encrypted id
 * into a PUT path, and handleRestClientResult maps the status to a boolean for
 * OnCancelEngagementListener.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

public class CancelEngagementResponderFragment extends RestClientResponderFragment {

	protected static final String LOG_TAG = CancelEngagementResponderFragment.class
			.getName();
	private static final String ENGAGEMENT_INFO = "engagementInfo";
	private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/";
	private static final String CANCEL_PATH = "/cancel/";

	public interface OnCancelEngagementListener {
		public void onCancelEngagement(boolean success);
	}

	public static CancelEngagementResponderFragment newInstance(
			EngagementInfo engagementInfo) {
		CancelEngagementResponderFragment fragment = new CancelEngagementResponderFragment();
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
	public OnCancelEngagementListener getListener() {
		// The cast throws ClassCastException if the activity does not implement
		// OnCancelEngagementListener; a detached fragment gives null here.
		return (OnCancelEngagementListener) getActivity();
	}

	@Override
	public void handleRestClientResult(int statusCode, String content) {
		boolean success = false;
		// Success means exactly status 200, and the body is ignored; every other status, including
		// other 2xx codes, reports false.
		if (statusCode == 200) {
			success = true;
		}
		getListener().onCancelEngagement(success);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The result is thrown away; the call only makes a host without the listener fail as soon
		// as the activity is created.
		getListener();
	}

	@Override
	public void sendRequest() {
		MemberAppData memberAppData = MemberAppData.getInstance();
		EngagementInfo engagementInfo = (EngagementInfo) getArguments()
				.getParcelable(ENGAGEMENT_INFO);
		String accountKey = memberAppData.getAccountKey();
		String deviceToken = memberAppData.getDeviceToken();
		// For an encrypted id of abc the path is /restws/mem/entities/vidyoEngagement/abc/cancel/,
		// keeping the trailing slash from CANCEL_PATH.
		String engagementURL = VIDYO_ENGAGEMENT_PATH
				+ engagementInfo.getEngagementId().getEncryptedId() + CANCEL_PATH;
		requestData(Utils.getOnlineCareBaseUrl(getActivity()), engagementURL,
				RestClientService.PUT, accountKey, deviceToken, null);
	}

	@Override
	public boolean showProgressDialog() {
		return false;
	}

}
