/*
 * Sends a PUT that sets connected to true on the video participant for the invite id given to
 * newInstance. It authenticates with the anonymous credentials from string resources, not the
 * member's account key. The invite id is kept in the fragment arguments so it survives recreation,
 * and sendRequest appends it to the participant path. Results go to the hosting activity, which
 * must implement OnVideoParticipantUpdatedListener. A 200 with a body delivers the parsed
 * VideoParticipant, and a 400 or 403 whose body parses to an error delivers that error. Every
 * other case falls to the base class's handleRestClientError.
 */
package com.taldavo.android.member.fragment;

import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.participant.VideoParticipant;
import com.taldavo.android.member.entities.participant.VideoParticipantWrapper;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

import com.google.gson.Gson;

/**
 * Marks the video participant of an invite as connected.
 */
public class PutVideoParticipantResponderFragment extends RestClientResponderFragment {

    /**
     * Used only as the argument key; the spelling just has to match between newInstance and
     * sendRequest.
     */
    private static final String VIDEO_INIVITE_ID = "VIDEO_INIVITE_ID";
    protected static final String LOG_TAG = PutVideoParticipantResponderFragment.class.getName();

    private static final String PARTICIPANT_PATH = "/restws/api/videoParticipant/";

    private static final String CONNECTED = "connected";

    /*
     * Factory method. We can't use a constructor with arguments with fragments.
     */
    public static PutVideoParticipantResponderFragment newInstance(
            final String videoInviteId) {

        final PutVideoParticipantResponderFragment frag = new PutVideoParticipantResponderFragment();

        final Bundle args = new Bundle();
        // The platform recreates fragments through the no-argument constructor and restores only
        // the arguments, so the id must live here.
        args.putString(VIDEO_INIVITE_ID, videoInviteId);
        frag.setArguments(args);

        return frag;
    }


    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // verify that we've got the callback implemented
        getListener();
    }

    @Override
    public void sendRequest() {
        MemberAppData appData = MemberAppData.getInstance();
        // For invite id "abc" the path becomes "/restws/api/videoParticipant/abc".
        final String path = PARTICIPANT_PATH + getArguments().getString(VIDEO_INIVITE_ID);
        final String anonyUsername = getString(R.string.online_care_anon_user);
        final String anonyPassword = getString(R.string.online_care_anon_password);

        final Bundle extras = new Bundle();
        // connected is the only field sent, and always as true; this request cannot mark a
        // participant disconnected.
        extras.putBoolean(CONNECTED, true);
        requestData(Utils.getOnlineCareBaseUrl(getActivity()), path, RestClientService.PUT, anonyUsername,
                anonyPassword, extras);
    }

    @Override
    public void handleRestClientResult(final int statusCode, final String jsonData) {
        if (statusCode == 200 && jsonData != null) {
            final Gson jsonParser = new Gson();
            LogUtil.i(getTag(), "Received video participant");
            // The server wraps the participant, so the listener gets the inner object from
            // getVideoParticipant.
            final VideoParticipantWrapper response = (VideoParticipantWrapper) jsonParser.fromJson(jsonData, VideoParticipantWrapper.class);
            getListener().onVideoParticipantUpdated(response.getVideoParticipant());

        } else if (statusCode == 400 || statusCode == 403) {
            final Gson jsonParser = new Gson();
            // Gson returns null for a null body, so a 400 or 403 without a body takes the else
            // branch to the base handler.
            final RestClientError error = (RestClientError) jsonParser.fromJson(jsonData, RestClientError.class);
            if (error != null) {
                getListener().onVideoParticipantUpdatedError(error);
            } else {
                handleRestClientError(statusCode, jsonData);
            }


        } else {
            handleRestClientError(statusCode, jsonData);
        }
    }

    /**
     * Looked up from the current activity on every call rather than stored, so it follows the
     * activity across recreation. The cast throws if the activity does not implement the
     * interface.
     */
    public OnVideoParticipantUpdatedListener getListener() {
        return (OnVideoParticipantUpdatedListener) getActivity();
    }

    /**
     * Interface definition for a callback to be invoked when the Video Participant
     * update is complete.
     */
    public interface OnVideoParticipantUpdatedListener {

        /**
         * Called when the Video Participant update completes successfully.
         *
         * @param videoParticipant The VideoParticipant returned by the
         *                         server for the invite.
         */
        void onVideoParticipantUpdated(VideoParticipant videoParticipant);

        /*
         * Called when the server rejects the update with an error.
         */
        void onVideoParticipantUpdatedError(RestClientError error);

    }
}
