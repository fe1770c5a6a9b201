/*
 * Drives a guest from a form to the SDK's conference screen through a chain of headless responder
 * fragments. JoinVideoConferenceFragment checks the input and calls createParticipant, and that
 * responder's answer in onVideoParticipantCreated adds the responder that marks the participant
 * connected. Its answer, onVideoParticipantUpdated, swaps in GuestWaitingRoomFragment and calls
 * waitForConference. The name, email and waitingForConference flag go into the saved state, and
 * onCreate restarts the SDK wait when the flag was set, since onDestroy abandons any wait in
 * progress. Errors from either responder go to showError, and the SDK's end, cancel and failure
 * callbacks go to conferenceOver.
 */
package com.taldavo.android.member.activity.participant;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.databinding.GuestWaitingRoomBinding;
import com.taldavo.android.member.databinding.JoinVideoConferenceBinding;
import com.taldavo.android.member.databinding.StartVideoParticipantBinding;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.participant.VideoParticipant;
import com.taldavo.android.member.fragment.CreateVideoParticipantResponderFragment;
import com.taldavo.android.member.fragment.PutVideoParticipantResponderFragment;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.internal.entity.SDKLaunchParamsImpl;
import com.taldavo.sdk.manager.StartConferenceCallback;
import com.taldavo.sdk.manager.VisitManager;

/**
 * Started from a video invitation link. The invited guest enters a name and email, is registered
 * as a participant of the invitation and marked as connected, then waits in the guest waiting room
 * while the SDK follows the visit's conference; once it starts, the SDK's guest console opens.
 */
public class StartVideoParticipantActivity extends BaseApplicationFragmentActivity implements
        CreateVideoParticipantResponderFragment.OnVideoParticipantCreatedListener,
        PutVideoParticipantResponderFragment.OnVideoParticipantUpdatedListener {
    private static final String LOG_TAG = StartVideoParticipantActivity.class.getName();

    /**
     * Used both as the intent extra key and as the query parameter name that launchParams matches
     * and writes.
     */
    private static final String VIDEO_INVITE_ID = "videoInviteId";
    /**
     * With the next tag, it lets addResponder replace an earlier responder of the same kind, for
     * example when Done is tapped twice.
     */
    private static final String CREATE_PARTICIPANT_RESPONDER_TAG = "CreateVideoParticipantResponderFragment";
    private static final String PUT_PARTICIPANT_RESPONDER_TAG = "PutVideoParticipantResponderFragment";
    /**
     * REST errors and conference endings use separate dialog tags.
     */
    private static final String ERROR_DIALOG_TAG = "VideoParticipantErrorDialog";
    private static final String CONFERENCE_DIALOG_TAG = "VideoParticipantConferenceDialog";
    private static final String WAITING_ROOM_TAG = "GuestWaitingRoomFragment";
    /**
     * Bundle keys for the three values onCreate restores after recreation.
     */
    private static final String STATE_NAME = "participantName";
    private static final String STATE_EMAIL = "participantEmail";
    private static final String STATE_WAITING = "waitingForConference";

    /**
     * Read from the intent on every onCreate, so it is not put in the saved state.
     */
    private String videoInviteId;
    /**
     * Set by createParticipant and passed to the SDK by waitForConference; saved because a
     * recreated screen needs them to restart the wait.
     */
    private String participantName;
    private String participantEmail;
    /** True while the SDK follows the conference for this guest. */
    private boolean waitingForConference;

    /**
     * Makes the intent that joins the given video invitation.
     *
     * @param context the starting context
     * @param videoInviteId the invitation id from the link
     * @return the intent for this activity
     */
    public static Intent makeIntent(final Context context, final String videoInviteId) {
        final Intent intent = new Intent(context, StartVideoParticipantActivity.class);
        intent.putExtra(VIDEO_INVITE_ID, videoInviteId);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");
        videoInviteId = getIntent().getStringExtra(VIDEO_INVITE_ID);
        final StartVideoParticipantBinding binding = StartVideoParticipantBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Only a first creation adds the form; after recreation the fragment manager restores the
        // form or waiting room already shown, and adding again would stack a second form.
        if (savedInstanceState == null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.start_video_participant_container, JoinVideoConferenceFragment.newInstance());
            ft.commit();
        } else {
            participantName = savedInstanceState.getString(STATE_NAME);
            participantEmail = savedInstanceState.getString(STATE_EMAIL);
            // The destroyed instance abandoned the SDK wait in onDestroy, so it is started again
            // here.
            if (savedInstanceState.getBoolean(STATE_WAITING)) {
                waitForConference();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_NAME, participantName);
        outState.putString(STATE_EMAIL, participantEmail);
        outState.putBoolean(STATE_WAITING, waitingForConference);
    }

    @Override
    protected void onDestroy() {
        // the SDK's guest poll reports to this instance: it stops here (a recreated screen starts it again)
        stopWaiting();
        super.onDestroy();
    }

    /**
     * Registers the guest as a participant of the invitation.
     */
    void createParticipant(final String email, final String name) {
        LogUtil.d(LOG_TAG, "creating video participant");
        // Kept before the request, because waitForConference needs them later and
        // onSaveInstanceState saves them.
        participantEmail = email;
        participantName = name;
        addResponder(CreateVideoParticipantResponderFragment.newInstance(videoInviteId, email, name),
                CREATE_PARTICIPANT_RESPONDER_TAG);
    }

    @Override
    public void onVideoParticipantCreated(final VideoParticipant participant, final String rawResponse) {
        LogUtil.d(LOG_TAG, "onVideoParticipantCreated Called");
        // mark the new participant as connected to the invitation
        addResponder(PutVideoParticipantResponderFragment.newInstance(videoInviteId), PUT_PARTICIPANT_RESPONDER_TAG);
    }

    @Override
    public void onVideoParticipantCreatedError(final RestClientError error) {
        LogUtil.d(LOG_TAG, "onVideoParticipantCreatedError Called");
        showError(error);
    }

    @Override
    public void onVideoParticipantUpdated(final VideoParticipant videoParticipant) {
        LogUtil.d(LOG_TAG, "onVideoParticipantUpdated Called");
        // The waiting room takes the form's place in the same container under its own tag.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.start_video_participant_container, GuestWaitingRoomFragment.newInstance(), WAITING_ROOM_TAG)
                .commit();
        // The SDK wait starts only after the participant has been marked connected.
        waitForConference();
    }

    /**
     * The launch parameters of the invitation: the link the app was opened with when it carries this
     * invitation, else one made of the invitation id.
     */
    private SDKLaunchParamsImpl launchParams() {
        final Uri link = MemberAppData.getInstance().getAppLaunchUrl();
        // For example, a launch link carrying videoInviteId=abc, opened on this screen for abc, is
        // passed as it is, with its other parameters. A missing link, a null id, or a link for
        // another invitation gives a Uri holding only the id.
        if (link != null && videoInviteId != null && videoInviteId.equals(link.getQueryParameter(VIDEO_INVITE_ID))) {
            return new SDKLaunchParamsImpl(link);
        }
        // The built Uri has no scheme or host, only the query.
        return new SDKLaunchParamsImpl(new Uri.Builder().appendQueryParameter(VIDEO_INVITE_ID, videoInviteId).build());
    }

    private VisitManager visitManager() {
        // Looked up through the application on each call; no manager is held by the activity.
        return ((MyApplication) getApplication()).getAWSDK().getVisitManager();
    }

    /** Has the SDK follow the visit's conference; the guest console opens once it has started. */
    private void waitForConference() {
        // Set before the SDK call so that a destroy during the wait abandons the guest conference.
        waitingForConference = true;
        visitManager().startGuestConference(launchParams(), participantName, participantEmail, null,
                new StartConferenceCallback() {
                    @Override
                    public void onPollFailure(@NonNull final Throwable throwable) {
                        // Only logged: the flag stays set and the guest stays in the waiting room.
                        LogUtil.w(LOG_TAG, "guest conference poll failed", throwable);
                    }

                    @Override
                    public void onConferenceStarted(@NonNull final Intent conferenceIntent) {
                        LogUtil.d(LOG_TAG, "guest conference started");
                        // Cleared first, so the onDestroy that follows finish() does not abandon a
                        // conference that has started.
                        waitingForConference = false;
                        // A finishing screen drops the conference intent.
                        if (!isFinishing()) {
                            startActivity(conferenceIntent);
                            // The waiting room closes, so back from the conference does not return
                            // to it.
                            finish();
                        }
                    }

                    @Override
                    public void onConferenceEnded() {
                        conferenceOver(R.string.video_participant_subtitle_ended);
                    }

                    @Override
                    public void onConferenceCanceled() {
                        conferenceOver(R.string.video_participant_subtitle_canceled);
                    }

                    @Override
                    public void onResponse(@Nullable final Void result, @Nullable final SDKError error) {
                        // A response without an error changes nothing; only an error ends the
                        // wait.
                        if (error != null) {
                            LogUtil.e(LOG_TAG, "guest conference error " + error);
                            conferenceOver(R.string.video_participant_join_error);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull final Throwable throwable) {
                        LogUtil.e(LOG_TAG, "guest conference failure", throwable);
                        conferenceOver(R.string.video_participant_join_error);
                    }
                });
    }

    /**
     * Clears the flag, so a later stopWaiting does not abandon a conference the SDK has reported
     * over. The dialog is shown unless finishing, and the guest stays in the waiting room until
     * leaving.
     */
    private void conferenceOver(final int messageId) {
        waitingForConference = false;
        if (!isFinishing()) {
            CustomAlertDialogFragment.showSimpleDialog(this, CONFERENCE_DIALOG_TAG, messageId);
        }
    }

    /** The guest leaves the waiting room: the SDK stops following the conference. */
    void leaveWaitingRoom() {
        // Run before finish(); the flag is then false, so the stopWaiting in onDestroy does
        // nothing.
        stopWaiting();
        finish();
    }

    private void stopWaiting() {
        // The flag guard makes repeated calls harmless: leaveWaitingRoom and then onDestroy
        // abandon the conference only once.
        if (waitingForConference) {
            waitingForConference = false;
            visitManager().abandonGuestConference();
        }
    }

    @Override
    public void onVideoParticipantUpdatedError(final RestClientError error) {
        LogUtil.d(LOG_TAG, "onVideoParticipantUpdatedError Called");
        showError(error);
    }

    private void showError(final RestClientError error) {
        // A null error or empty message falls back to the generic join error; otherwise the
        // server's text is shown.
        final String message = error == null ? null : error.getMessage();
        if (TextUtils.isEmpty(message)) {
            CustomAlertDialogFragment.showSimpleDialog(this, ERROR_DIALOG_TAG, R.string.video_participant_join_error);
        } else {
            CustomAlertDialogFragment.showSimpleDialog(this, ERROR_DIALOG_TAG, message);
        }
    }

    private void addResponder(final Fragment responder, final String tag) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // The previous responder with this tag is removed in the same transaction, so each tag
        // holds at most one responder.
        final Fragment previous = fm.findFragmentByTag(tag);
        if (previous != null) {
            ft.remove(previous);
        }
        ft.add(responder, tag);
        ft.commit();
    }

    /**
     * The guest waits here until the visit's conference starts, or leaves.
     */
    public static class GuestWaitingRoomFragment extends TrackingFragment {

        static GuestWaitingRoomFragment newInstance() {
            return new GuestWaitingRoomFragment();
        }

        @Override
        public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                                 final Bundle savedInstanceState) {
            final GuestWaitingRoomBinding binding = GuestWaitingRoomBinding.inflate(inflater, container, false);
            binding.waitingRoomGreeting.setText(R.string.video_participant_waiting_room_greeting);
            binding.waitingRoomSubtitle.setText(R.string.video_participant_waiting_room_subtitle);
            binding.buttonCancel.setText(R.string.misc_cancel);
            // The cast requires this fragment to be hosted by StartVideoParticipantActivity.
            binding.buttonCancel.setOnClickListener(v ->
                    ((StartVideoParticipantActivity) requireActivity()).leaveWaitingRoom());
            return binding.getRoot();
        }
    }

    /**
     * The guest's name and email form.
     */
    public static class JoinVideoConferenceFragment extends TrackingFragment {

        static JoinVideoConferenceFragment newInstance() {
            return new JoinVideoConferenceFragment();
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            final JoinVideoConferenceBinding binding = JoinVideoConferenceBinding.inflate(inflater, container, false);
            final EditText nameText = binding.editTextName;
            final EditText emailText = binding.editTextEmailAddress;
            binding.textGreeting.setText(R.string.video_participant_greeting);
            binding.textSubtitle.setText(R.string.video_participant_title);
            nameText.setHint(R.string.video_participant_name_prompt);
            emailText.setHint(R.string.video_participant_email_prompt);
            binding.textEmailAddressFooter.setText(R.string.video_participant_footer);
            binding.videoParticipantBtnDone.setText(R.string.misc_done);

            binding.videoParticipantBtnDone.setOnClickListener(v -> {
                // Trimmed, so a name of only spaces counts as empty.
                final String name = nameText.getText().toString().trim();
                final String email = emailText.getText().toString().trim();
                // The name is checked before the email, so each tap marks and focuses only the
                // first failing field.
                if (TextUtils.isEmpty(name)) {
                    nameText.setError(getString(R.string.video_participant_name_error));
                    nameText.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    emailText.setError(getString(R.string.video_participant_email_error));
                    emailText.requestFocus();
                    return;
                }
                ((StartVideoParticipantActivity) requireActivity()).createParticipant(email, name);
            });
            return binding.getRoot();
        }
    }
}
