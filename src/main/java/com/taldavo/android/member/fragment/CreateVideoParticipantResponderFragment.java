/*
 * Sends a POST that creates a video participant on the service from an invite id, email and name,
 * and turns the reply into callbacks on the host Activity. newInstance stores the three values in
 * the fragment arguments, and sendRequest reads them back and posts them under fixed anonymous
 * credentials taken from string resources. handleRestClientResult parses a 201 body into a
 * VideoParticipant and a 400 or 403 body into a RestClientError; it passes other replies to the
 * base class. The base class gets camera and audio from getRequiredPermissions, and
 * onPermissionsDenied explains a refusal with a dialog that leads to the app's settings page.
 */
package com.taldavo.android.member.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.participant.VideoParticipant;
import com.taldavo.android.member.entities.participant.VideoParticipantWrapper;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import java.net.HttpURLConnection;

import com.google.gson.Gson;

public class CreateVideoParticipantResponderFragment extends RestClientResponderFragment {

    protected static final String LOG_TAG = CreateVideoParticipantResponderFragment.class.getName();
    /**
     * Endpoint path, appended to the base URL from Utils.getOnlineCareBaseUrl.
     */
    private static final String PARTICIPANT_PATH = "/restws/api/videoParticipant/";
    private static final String VIDEO_INIVITE_ID = "VIDEO_INIVITE_ID";
    /**
     * Used only as a request parameter name; EMAIL and NAME serve both as argument keys and as
     * request parameter names.
     */
    private static final String ID = "id";
    private static final String EMAIL = "email";
    private static final String NAME = "name";
    /**
     * Returned by getRequiredPermissions; a denial of either one arrives in onPermissionsDenied
     * with that permission string.
     */
    private static final String[] REQUIRED_PERMISSIONS =
            new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Values go into the arguments Bundle, which the framework keeps when it re-creates the
     * fragment, so sendRequest can read them later.
     */
    public static CreateVideoParticipantResponderFragment newInstance(final String videoInviteeId,
                                                                      final String participantEmail, final String participantName) {
        final CreateVideoParticipantResponderFragment f = new CreateVideoParticipantResponderFragment();
        final Bundle arguments = new Bundle();
        arguments.putString(VIDEO_INIVITE_ID, videoInviteeId);
        arguments.putString(EMAIL, participantEmail);
        arguments.putString(NAME, participantName);
        f.setArguments(arguments);
        return f;
    }

    public OnVideoParticipantCreatedListener getListener() {
        // Returns null while the fragment is detached, and throws ClassCastException if the
        // Activity does not implement the interface.
        return (OnVideoParticipantCreatedListener) getActivity();
    }

    @Override
    protected String[] getRequiredPermissions() {
        return REQUIRED_PERMISSIONS;
    }

    @Override
    public void handleRestClientResult(final int resultCode, final String result) {
        // A 201 with a null body fails this test and also the 400/403 test, so it ends in
        // handleRestClientError.
        if (resultCode == HttpURLConnection.HTTP_CREATED && result != null) {
            final Gson gson = new Gson();
            LogUtil.i(getTag(), "Received video participant");
            final VideoParticipantWrapper videoParticipantWrapper =
                    (VideoParticipantWrapper) gson.fromJson(result, VideoParticipantWrapper.class);
            final VideoParticipant videoParticipant = videoParticipantWrapper.getVideoParticipant();
            // The listener gets the parsed participant and also the raw JSON text it came from.
            getListener().onVideoParticipantCreated(videoParticipant, result);
        } else if (resultCode == HttpURLConnection.HTTP_BAD_REQUEST || resultCode == HttpURLConnection.HTTP_FORBIDDEN) {
            final Gson gson = new Gson();
            // Gson returns null for a null body, so that case falls back to the base-class
            // handleRestClientError instead of the listener.
            final RestClientError error = (RestClientError) gson.fromJson(result, RestClientError.class);
            if (error != null) {
                getListener().onVideoParticipantCreatedError(error);
            } else {
                handleRestClientError(resultCode, result);
            }
        } else {
            handleRestClientError(resultCode, result);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assures the implementing Activity has implemented this listener.
        getListener();

    }

    @Override
    protected void onPermissionsDenied(String permission) {
        final Activity activity = getActivity();
        // No dialog is built once the Activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        String title = null;
        String message = null;

        if (Manifest.permission.CAMERA.equals(permission)) {
            title = getString(R.string.camera_permission_denied_title);
            message = getString(R.string.camera_permission_denied_text);
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            title = getString(R.string.audio_permission_denied_title);
            message = getString(R.string.audio_permission_denied_text);
        }

        // Any permission other than camera or audio leaves message null, so no dialog is shown;
        // the title is optional.
        if (message != null) {
            final CustomAlertDialogBuilderParams oneButtonParams = new CustomAlertDialogBuilderParams();
            oneButtonParams.buildOneButtonDialog(message, R.string.permissions_settings_button,
                    true);

            if (title != null) {
                oneButtonParams.setTitleText(title);
            }

            CustomAlertDialogFragment.showDialog(this, "permissions_denied_dialog", oneButtonParams,
                    new CustomAlertDialogFragment.CustomAlertDialogListener() {
                        @Override
                        public void onPositiveClick(int id) {

                            try {
                                // Opens this app's details screen through a "package:" URI; if no
                                // activity handles that intent, the general manage-applications
                                // screen is opened instead.
                                Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                                Intent intent =
                                        new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                startActivity(intent);
                            }

                            // Runs after either settings screen has been launched, so the base
                            // class no longer holds the denial.
                            clearDeniedPermission();
                        }

                        @Override
                        public void onNegativeClick(int id) {
                            // do nothing.
                        }
                    });
        }
    }

    @Override
    public void sendRequest() {

        // Reads the arguments set by newInstance.
        final Bundle arguments = getArguments();
        final String videoInviteeId = arguments.getString(VIDEO_INIVITE_ID);
        final String participantEmail = arguments.getString(EMAIL);
        final String participantName = arguments.getString(NAME);

        // Credentials are fixed anonymous values from resources, not the member's account key and
        // device token used by the other responders here.
        final String username = getString(R.string.online_care_anon_user);
        final String password = getString(R.string.online_care_anon_password);
        final Bundle params = new Bundle();

        // A null or empty invite id sends nothing and only logs; email and name are not checked
        // and are sent as given.
        if (!TextUtils.isEmpty(videoInviteeId)) {
            params.putString(ID, videoInviteeId);
            params.putString(EMAIL, participantEmail);
            params.putString(NAME, participantName);

            requestData(Utils.getOnlineCareBaseUrl(getActivity()), PARTICIPANT_PATH,
                    RestClientService.POST, username, password, params);
        } else {
            LogUtil.i(LOG_TAG, "Request not sent, since video invitation id either null or empty");
        }
    }

    /**
     * The Activity hosting this fragment must implement this to receive the created participant or
     * the parsed service error.
     */
    public interface OnVideoParticipantCreatedListener {

        void onVideoParticipantCreated(VideoParticipant participant, String rawResponse);

        void onVideoParticipantCreatedError(RestClientError error);
    }
}
