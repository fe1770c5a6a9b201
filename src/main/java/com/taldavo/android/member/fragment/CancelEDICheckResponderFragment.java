/*
 * Asks the server to cancel the EDI check of one engagement and reports back whether that worked.
 * newInstance stores the engagement in the fragment arguments. sendRequest later reads it back and
 * builds a PUT path from its encrypted id. handleRestClientResult reduces the reply to one boolean
 * for the hosting activity, which must implement OnCancelEDICheckListener.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.Utils;

public class CancelEDICheckResponderFragment extends RestClientResponderFragment {

	protected static final String LOG_TAG = CancelEDICheckResponderFragment.class
			.getName();
	private static final String ENGAGEMENT_INFO = "engagementInfo";
	private static final String ENGAGEMENT_PATH = "/restws/mem/entities/engagement/";
	private static final String EDI_CHECK_CANCEL_PATH = "/ediCheckCancel";

	public interface OnCancelEDICheckListener {
		public void onCancelEDICheck(boolean success);
	}

	public static CancelEDICheckResponderFragment newInstance(
			EngagementInfo engagementInfo) {
		CancelEDICheckResponderFragment fragment = new CancelEDICheckResponderFragment();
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
	public OnCancelEDICheckListener getListener() {
		// The cast throws ClassCastException when the activity does not implement the interface,
		// and gives null when the fragment is not attached.
		return (OnCancelEDICheckListener) getActivity();
	}

	@Override
	public void handleRestClientResult(int statusCode, String content) {
		boolean success = false;
		// Only an exact 200 counts as success, so 201, 204 or any error status gives false; the
		// response body is never read.
		if (statusCode == 200) {
			success = true;
		}
		getListener().onCancelEDICheck(success);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The returned listener is discarded; the call only forces the cast, so an activity
		// lacking the interface fails at creation rather than when the result arrives.
		getListener();
	}

	@Override
	public void sendRequest() {
		MemberAppData memberAppData = MemberAppData.getInstance();
		EngagementInfo engagementInfo = (EngagementInfo) getArguments()
				.getParcelable(ENGAGEMENT_INFO);
		String accountKey = memberAppData.getAccountKey();
		String deviceToken = memberAppData.getDeviceToken();
		// For an encrypted id of abc this gives
		// /restws/mem/entities/engagement/abc/ediCheckCancel, which is appended to the online care
		// base URL.
		String engagementURL = ENGAGEMENT_PATH
				+ engagementInfo.getEngagementId().getEncryptedId()
				+ EDI_CHECK_CANCEL_PATH;
		requestData(Utils.getOnlineCareBaseUrl(getActivity()), engagementURL,
				RestClientService.PUT, accountKey, deviceToken, null);
	}

	@Override
	public boolean showProgressDialog() {
		return false;
	}

}
