/*
 * Checks a device pairing code by POSTing it to the link named "create" among the device
 * integration links passed in, and reports the outcome to the hosting activity. newInstance stores
 * the optional dependent, the code and the links in the arguments. sendRequest builds the body
 * from them and from MemberAppData. handleRestClientResult takes the nested "deviceIntegration"
 * object from a 200 response, parses it with Gson and passes it on, flagged when its type is TYTO.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.RestLink;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.DeviceIntegration;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;

import java.util.ArrayList;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

public class ValidatePairingCodeResponderFragment extends RestClientResponderFragment {

	protected static final String LOG_TAG = ValidatePairingCodeResponderFragment.class.getName();
	
	private static final String DEPENDENT = "dependent";
	
	private static final String PAIRING_CODE = "pairingCode";
	
	private static final String DEVICE_INTEGRATIONS_LINK = "deviceIntegrationsLink";

	public static ValidatePairingCodeResponderFragment newInstance(Dependent dependent, String pairingCode, ArrayList<RestLink> deviceIntegrationsApi) {
		ValidatePairingCodeResponderFragment fragment = new ValidatePairingCodeResponderFragment();
		Bundle extras = new Bundle();
		extras.putParcelable(DEPENDENT, dependent);
		extras.putString(PAIRING_CODE, pairingCode);
		extras.putParcelableArrayList(DEVICE_INTEGRATIONS_LINK, deviceIntegrationsApi);
		fragment.setArguments(extras);
		return fragment;
	}

	/**
	 * The hosting activity must implement this; a null integration with false means the code was
	 * refused.
	 */
	public interface OnValidatePairingCodeListener {
		void onValidatePairingCode(DeviceIntegration deviceIntegration, boolean isTyto);
	}

	public OnValidatePairingCodeListener getListener() {
		return (OnValidatePairingCodeListener) getActivity();
	}

	private static final String PARAMS_VALUE_TYTO = "TYTO";

	private static final String PARAMS_ACCOUNT_KEY = "accountKey";

	private static final String PARAMS_INTEGRATION_TYPE = "integrationType";

	private static final String PARAMS_MEMBER_ID = "memberId";
	
	private static final String PARAMS_PROXY_MEMBER_ID = "proxyMemberId";

	@Override
	public void handleRestClientResult(int statusCode, String responseString) {
		
		// A refused code (any other status, or no body) reaches the listener with no integration.
		// JSON failures are only logged.
		if (statusCode == HttpStatus.SC_OK && responseString != null) {
			// The body is first parsed with org.json to reach the nested object, and only that
			// object is handed to Gson.
			Gson parse = new Gson();
			try {
				JSONObject jObject = new JSONObject(responseString);
				jObject = jObject.getJSONObject("deviceIntegration");
				DeviceIntegration deviceIntegrationResult = (DeviceIntegration) parse.fromJson(jObject.toString(), DeviceIntegration.class);
				boolean isTyto;
				String integrationId;
				// The type is compared to "TYTO", the same value sent as integrationType.
				if(deviceIntegrationResult.getType().equals(PARAMS_VALUE_TYTO))
				{
					isTyto=true;
					integrationId = deviceIntegrationResult.getId();
				}
				else
				{
					isTyto=false;
				}
	
				getListener().onValidatePairingCode(deviceIntegrationResult, isTyto);
			} catch (JSONException e) {
				LogUtil.d(LOG_TAG, "failed to get device Integration for json : " + responseString);
			}
		} else {
			getListener().onValidatePairingCode(null, false);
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
		
		final Bundle arguments = getArguments();
		MemberAppData appData = MemberAppData.getInstance();
		String accountKey = appData.getAccountKey();
		String token = appData.getDeviceToken();
		
		// Without an account key or arguments nothing is sent and no callback follows.
		if (accountKey != null && arguments != null) {

			Dependent dependent = arguments.getParcelable(DEPENDENT);
			String pairingCode = arguments.getString(PAIRING_CODE);
			String path = "";
			ArrayList<RestLink> links = arguments.getParcelableArrayList(DEVICE_INTEGRATIONS_LINK);
			
			// When several links are named "create", the last one wins; with none, the path stays
			// empty.
			if(links!=null && links.size()>0)
			{
				for(RestLink restLink : links)
				{
					if(restLink.getName().equals("create"))
						path = restLink.getUrl();
				}
			}

			Bundle dataBundle = new Bundle();
			if (pairingCode != null) {
				dataBundle.putString(PAIRING_CODE, pairingCode);
			}

			// Member info must be loaded in MemberAppData, since its encrypted id is read without
			// a check.
			String memberEncryptedId = appData.getMemberInfo().getId().getEncryptedId();

			// For a member acting for dependent D, memberId carries D's encrypted id and
			// proxyMemberId the member's own; without a dependent only memberId is sent.
			if (dependent != null) {
				dataBundle.putString(PARAMS_MEMBER_ID, dependent.getId().getEncryptedId());
				dataBundle.putString(PARAMS_PROXY_MEMBER_ID, memberEncryptedId);
			} else {
				dataBundle.putString(PARAMS_MEMBER_ID, memberEncryptedId);
			}

			dataBundle.putString(PARAMS_INTEGRATION_TYPE, PARAMS_VALUE_TYTO);
			dataBundle.putString(PARAMS_ACCOUNT_KEY, accountKey);
			// The link's full URL is passed as the base and an empty string as the path.
			requestData(path, "", RestClientService.POST, accountKey, token, dataBundle);
		}
	}

}
