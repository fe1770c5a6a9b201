/*
 * Starts a prepared video engagement with a PUT to that engagement's startEngagement endpoint and
 * maps the reply onto the hosting activity's OnStartVidyoEngagementListener. newInstance stores
 * the EngagementInfo and a progress-dialog flag. onCreate copies the flag into a field that
 * showProgressDialog returns, and getRequiredPermissions asks for camera and microphone only for
 * video modalities. sendRequest builds the parameters from the EngagementInfo and the device's
 * geocoded location. handleRestClientResult turns success codes into onStartVidyoEngagement and a
 * fixed set of server error reasons into onStartVidyoEngagementError, while onPermissionsDenied
 * explains a refused camera or microphone permission and offers a way to system settings.
 */
package com.taldavo.android.member.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.Modality;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.Utils;

import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

@SuppressWarnings("deprecation")
public class StartVidyoEngagementResponderFragment extends RestClientResponderFragment {

	/**
	 * engagementStartedData is null when the server answers 204.
	 */
	public interface OnStartVidyoEngagementListener {
		void onStartVidyoEngagement(EngagementInfo engagementInfo, EngagementStartedData engagementStartedData);

		void onStartVidyoEngagementError(EngagementInfo engagementInfo, @NonNull RestClientErrorReason restClientErrorReason);
	}

	protected static final String LOG_TAG = StartVidyoEngagementResponderFragment.class
			.getName();
	
	private static final String ENGAGEMENT_INFO = "engagementInfo";
	private static final String SHOW_PROGRESS_DIALOG = "showProgressDialog";
	private static final String FIRST_AVAIL_PROV_ASK_COUNT = "firstAvailProvAskCount";
	private static final String PROVIDER_ID = "providerId";
	private static final String FIRST_AVAIL_SEARCH_START_TM = "firstAvailSearchStartTm";
	private static final String FIRST_AVAIL_SEARCH_END_TM = "firstAvailSearchEndTm";
	private static final String FIRST_AVAIL_PROVIDER_SEARCH_TYPE = "providerSearchType";
	private static final String PREFERRED_VENDOR = "preferredVendor";
	private static final String PEXIP = "PEXIP";

	private static final String SHARE_HEALTH_SUMMARY = "shareHealthSummary";
	private static final String OTHER_PROVIDERS_AVAILABLE = "isOtherProvidersAvailable";
	private static final String INVITE_EMAILS = "inviteEmails";
	private static final String MATCHMAKER_CONVERSATION = "matchmakerConversation";
	private static final String START_ENGAGEMENT_PATH = "/startEngagement";
	private static final String VIDYO_ENGAGEMENT_PATH = "/restws/mem/entities/vidyoEngagement/";
	OnStartVidyoEngagementListener listener;
	/**
	 * Copied from the arguments in onCreate; it stays false when the fragment has no arguments.
	 */
	private boolean showProgressDialog;

	/**
	 * Creates a fragment that starts the given engagement.
	 * 
	 * @param engagementInfo The EngagementInfo.
	 * @param showProgressDialog Whether to show the progress dialog.
	 * @return A usable fragment.
	 */
	public static StartVidyoEngagementResponderFragment newInstance(EngagementInfo engagementInfo, boolean showProgressDialog) {
		StartVidyoEngagementResponderFragment f = new StartVidyoEngagementResponderFragment();
		Bundle args = new Bundle();
		args.putParcelable(ENGAGEMENT_INFO, engagementInfo);
		args.putBoolean(SHOW_PROGRESS_DIALOG, showProgressDialog);
		f.setArguments(args);
		return f;
	}

	private static final String[] REQUIRED_PERMISSIONS = new String[] {
		Manifest.permission.CAMERA,
		Manifest.permission.RECORD_AUDIO
	};


    /**
     * Records one invitation event when the engagement lists at least one guest email; null info,
     * or a null or empty list, records nothing.
     */
    private void trackAnyGuestEmailsSent(EngagementInfo engagementInfo) {
        // Track an invitation event if any guest emails were sent.
        if (null != engagementInfo) {
            List<String> inviteEmails = engagementInfo.getInviteEmails();
            if ((null != inviteEmails) && !inviteEmails.isEmpty()) {
                MemberAppData.getInstance()//
                        .getEventTrackerCollection()//
                        .trackInvitationEmailSent();
            }
        }
    }
	public OnStartVidyoEngagementListener getListener() {
		return (OnStartVidyoEngagementListener) getActivity();
	}

	@Override
	protected String[] getRequiredPermissions() {
		// Camera and audio permissions are requested only for a video modality; with no
		// EngagementInfo or another modality this returns null instead of the array.
		final EngagementInfo currentEngagementInfo = getArguments().getParcelable(ENGAGEMENT_INFO);
		return currentEngagementInfo == null || !Modality.isVideoModality(currentEngagementInfo.getModality())
				? null : REQUIRED_PERMISSIONS;
	}

	@Override
	public void handleRestClientResult(int resultCode, String resultString) {
		final EngagementInfo engagementInfo = getArguments().getParcelable(ENGAGEMENT_INFO);
		// A 204 counts as started with no body to parse, so the listener gets null started data
		// and no invitation event is tracked.
		if (resultCode == 204) {
			getListener().onStartVidyoEngagement(engagementInfo, null);
			return;
		}
		if (resultCode == 200) {
			// Invitation tracking runs only on a 200, and before the listener is notified.
			trackAnyGuestEmailsSent(engagementInfo);
			final Gson gson = new Gson();
			final EngagementStartedData engagementStartedData = (EngagementStartedData) gson.fromJson(resultString, EngagementStartedData.class);
			getListener().onStartVidyoEngagement(engagementInfo, engagementStartedData);
		} else if (resultCode == 400 && resultString != null) {
			final Gson gson = new Gson();
			// For a 400, the three credit-card reasons and PROVIDER_OFFLINE go to the error
			// callback unchanged.
			final RestClientError restClientError = (RestClientError) gson.fromJson(resultString, RestClientError.class);
			if (restClientError != null) {
				final RestClientErrorReason reason = restClientError.getOlcError();
				if (RestClientErrorReason.CREDIT_CARD_DECLINED_ERROR == reason
						|| RestClientErrorReason.CREDIT_CARD_VALIDATION_ERROR == reason
						|| RestClientErrorReason.CREDIT_CARD_RESIDENCY_CHECK_FAILED == reason) {
					getListener().onStartVidyoEngagementError(engagementInfo, reason);
					return;
				} else if (RestClientErrorReason.ENG_GENERIC_FAILURE == reason) {
					// An ENG_GENERIC_FAILURE whose message contains
					// DeclinedBillingTransactionException is reported as
					// CREDIT_CARD_DECLINED_ERROR; any other generic failure falls through to
					// handleRestClientError.
					final String olcMessage = restClientError.getMessage();
					if (olcMessage.contains("DeclinedBillingTransactionException")) {
						getListener().onStartVidyoEngagementError(engagementInfo, RestClientErrorReason.CREDIT_CARD_DECLINED_ERROR);
						return;
					}
				}else if(RestClientErrorReason.PROVIDER_OFFLINE == reason){
					getListener().onStartVidyoEngagementError(engagementInfo, reason);
					return;
				}
			}

			// Reached for every 400 reason not returned above, and for a body that parses to null.
			handleRestClientError(resultCode, resultString);
		} else if (resultCode == 410 && resultString != null) {
			final Gson gson = new Gson();
			final RestClientError restClientError = (RestClientError) gson.fromJson(resultString, RestClientError.class);
			// For 410, only ENG_EXPIRED, ENG_INVALID_DISPOSITION and
			// MATCHMAKER_NO_TICKET_AVAILABLE reach the listener. A parsed error with another
			// reason gets no callback and no generic handling, while a body that parses to null
			// goes to handleRestClientError.
			if (restClientError != null) {
				if (RestClientErrorReason.ENG_EXPIRED == restClientError.getOlcError() 
						|| RestClientErrorReason.ENG_INVALID_DISPOSITION == restClientError.getOlcError() 
						|| RestClientErrorReason.MATCHMAKER_NO_TICKET_AVAILABLE == restClientError.getOlcError()) {
					getListener().onStartVidyoEngagementError(engagementInfo, restClientError.getOlcError());
				}
			} else {
				handleRestClientError(resultCode, resultString);
			}
        } else if (resultCode == 409 && resultString != null) {
            final Gson gson = new Gson();
            final RestClientError restClientError = (RestClientError) gson.fromJson(resultString, RestClientError.class);
            // 409 follows the same pattern: six provider and session reasons go to the listener,
            // other parsed reasons get no callback, and a null parse goes to
            // handleRestClientError.
            if (restClientError != null) {
            	final RestClientErrorReason errorCode = restClientError.getOlcError();
            	if (RestClientErrorReason.PROVIDER_BUSY == errorCode ||
            			RestClientErrorReason.PROVIDER_NOT_AVAILABLE == errorCode ||
            			RestClientErrorReason.PROVIDER_OFFLINE == errorCode ||
            			RestClientErrorReason.PROVIDER_NOT_LICENSED_FOR_MEMBER_STATE == errorCode ||
            			RestClientErrorReason.WAITING_ROOM_ACCESS_DENIED == errorCode ||
            			RestClientErrorReason.ENG_USER_ALREADY_ACTIVE == errorCode) {
            		getListener().onStartVidyoEngagementError(engagementInfo, errorCode);
            	}
            } else {
                handleRestClientError(resultCode, resultString);
            }
        } else {
			// Any other code, and a 400, 409 or 410 with a null body, is left to
			// handleRestClientError.
			handleRestClientError(resultCode, resultString);
		}
	}

	/**
	 * Calling getListener here makes a host without OnStartVidyoEngagementListener fail with
	 * ClassCastException when the activity is created.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Handle the listener up front.
		getListener();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		if (args != null) {
			showProgressDialog = args.getBoolean(SHOW_PROGRESS_DIALOG);
		}
	}

	@Override
	protected void onPermissionsDenied(String deniedPermission) {
		final Activity activity = getActivity();
		// The activity is captured for the settings click handler, and no dialog is shown once it
		// is gone or finishing.
		if (activity != null && !activity.isFinishing()) {
			String title = null, message = null;
			if (Manifest.permission.CAMERA.equals(deniedPermission)) {
				title = getString(R.string.camera_permission_denied_title);
				message = getString(R.string.camera_permission_denied_text);
			} else if (Manifest.permission.RECORD_AUDIO.equals(deniedPermission)) {
				title = getString(R.string.audio_permission_denied_title);
				message = getString(R.string.audio_permission_denied_text);
			}

			// Only CAMERA and RECORD_AUDIO have texts; any other denied permission leaves message
			// null and shows no dialog.
			if (message != null) {
				final CustomAlertDialogBuilderParams paramsBuilder = new CustomAlertDialogBuilderParams();
				paramsBuilder.buildOneButtonDialog(message, R.string.permissions_settings_button, true);
				if (title != null) {
					paramsBuilder.setTitleText(title);
				}
				CustomAlertDialogFragment.showDialog(this, "permissions_denied_dialog", paramsBuilder, new CustomAlertDialogFragment.CustomAlertDialogListener() {

					@Override
					public void onPositiveClick(int buttonIndex) {
						try {
							// Points the app-details settings screen at this package.
							final Uri uri = Uri.parse("package:" + activity.getPackageName());
							final Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
							startActivity(settingsIntent);
						} catch (final ActivityNotFoundException e) {
							//if the app info screen is for some reason not available, go to the general settings screen
							final Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
							startActivity(settingsIntent);
						}
						// clearDeniedPermission runs only after the settings button; the negative
						// button does nothing here.
						clearDeniedPermission();
					}

					@Override
					public void onNegativeClick(int buttonIndex) {
					}

				});

			}
		}
	}

	@Override
	public void sendRequest() {
		final EngagementInfo engagementInfo = getArguments().getParcelable(ENGAGEMENT_INFO);
		final MemberAppData app = MemberAppData.getInstance();
		String accountKey = app.getAccountKey();
		String deviceToken = app.getDeviceToken();
		// engagementInfo must be in the arguments, and its encrypted id forms the path; for
		// example, id abc gives /restws/mem/entities/vidyoEngagement/abc/startEngagement.
		final String engagementId = engagementInfo.getEngagementId().getEncryptedId();
		List<String> inviteEmails = engagementInfo.getInviteEmails();
		// A null list sends a null array and an empty list sends an empty one; only a non-empty
		// list is copied into the array.
		String[] inviteEmailArray = inviteEmails == null ? null : new String[inviteEmails.size()];
		if ((null != inviteEmails) && !inviteEmails.isEmpty()) {
			inviteEmailArray = inviteEmails.toArray(inviteEmailArray);
		}
		String path = VIDYO_ENGAGEMENT_PATH + engagementId + START_ENGAGEMENT_PATH;

		// We have login tokens...now make the call with our tokens.
		// Build request parameters
		final Bundle parms = new Bundle();

		parms.putBoolean(SHARE_HEALTH_SUMMARY, engagementInfo.isShareHealthSummary());
		parms.putBoolean(OTHER_PROVIDERS_AVAILABLE, engagementInfo.isOtherProvidersAvailable());
		parms.putStringArray(INVITE_EMAILS, inviteEmailArray);
		parms.putBoolean(MATCHMAKER_CONVERSATION, engagementInfo.isMatchmakerConversation());
		
		// Location fields are sent only when the geocoded admin area has an entry in
		// Utils.getStates(). The mapped value, not the raw admin area, becomes
		// locationAddressState.
		Address geoLocation = app.getGeoLocationAddress();
		Map<String, String> stateMap = Utils.getStates();
		
		if (geoLocation != null) {
			String state = stateMap.get(geoLocation.getAdminArea());
			if (state != null) {
				parms.putString("locationAddress1", Utils.getGeoLocationAddress1(geoLocation));
				parms.putString("locationAddress2", Utils.getGeoLocationAddress2(geoLocation));
				parms.putString("locationCity", geoLocation.getLocality());
				parms.putString("locationAddressState", state);
				parms.putString("locationZipCode", geoLocation.getPostalCode());
				parms.putString("locationAddressCountry", geoLocation.getCountryCode());
			}
		}
		
		// In the first-available flow, the chosen provider's encrypted id is added.
		if(engagementInfo.isFirstAvailableFlow()){
			parms.putString(PROVIDER_ID, engagementInfo.getProvider().getId().getEncryptedId());
		}
		
		// The search window is sent only when a start time exists, and the ask count is added only
		// when non-null, since putLong takes an unboxed value.
		if(engagementInfo.getFirstAvailSearchStartTm() != null){
			parms.putString(FIRST_AVAIL_SEARCH_START_TM, engagementInfo.getFirstAvailSearchStartTm());
			parms.putString(FIRST_AVAIL_SEARCH_END_TM, engagementInfo.getFirstAvailSearchEndTm());
			if(engagementInfo.getFirstAvailProvAskCount() != null)
				parms.putLong(FIRST_AVAIL_PROV_ASK_COUNT, engagementInfo.getFirstAvailProvAskCount());
			parms.putString(FIRST_AVAIL_PROVIDER_SEARCH_TYPE, engagementInfo.getProviderSearchType());
		}
		
		if(engagementInfo.getPracticeId() != null){
			parms.putString("practiceId", engagementInfo.getPracticeId().getEncryptedId());
		}

		// The preferred vendor is always sent as PEXIP.
		parms.putString(PREFERRED_VENDOR, PEXIP);

		// This request uses PUT.
		requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, RestClientService.PUT, accountKey, deviceToken, parms);

	}

	/**
	 * Returns the flag captured in onCreate rather than a fixed value.
	 */
	@Override
	public boolean showProgressDialog() {
		return showProgressDialog;
	}

}
