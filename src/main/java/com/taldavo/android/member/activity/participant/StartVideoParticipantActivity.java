package com.taldavo.android.member.activity.participant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.participant.VideoParticipant;
import com.taldavo.android.member.fragment.CreateVideoParticipantResponderFragment;
import com.taldavo.android.member.fragment.PutVideoParticipantResponderFragment;
import com.taldavo.android.member.restws.RestClientError;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;

/**
 * Started from a video invitation link. The invited guest enters a name and email, is registered
 * as a participant of the invitation, and is then marked as connected.
 */
public class StartVideoParticipantActivity extends BaseApplicationFragmentActivity implements
        CreateVideoParticipantResponderFragment.OnVideoParticipantCreatedListener,
        PutVideoParticipantResponderFragment.OnVideoParticipantUpdatedListener {
    private static final String LOG_TAG = StartVideoParticipantActivity.class.getName();

    private static final String VIDEO_INVITE_ID = "videoInviteId";
    private static final String CREATE_PARTICIPANT_RESPONDER_TAG = "CreateVideoParticipantResponderFragment";
    private static final String PUT_PARTICIPANT_RESPONDER_TAG = "PutVideoParticipantResponderFragment";
    private static final String ERROR_DIALOG_TAG = "VideoParticipantErrorDialog";
    private static final String JOINED_DIALOG_TAG = "VideoParticipantJoinedDialog";

    private String videoInviteId;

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

        if (savedInstanceState == null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, JoinVideoConferenceFragment.newInstance());
            ft.commit();
        }
    }

    /**
     * Registers the guest as a participant of the invitation.
     */
    void createParticipant(final String email, final String name) {
        LogUtil.d(LOG_TAG, "creating video participant");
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
        CustomAlertDialogFragment.showSimpleDialog(this, JOINED_DIALOG_TAG, R.string.video_participant_joined);
    }

    @Override
    public void onVideoParticipantUpdatedError(final RestClientError error) {
        LogUtil.d(LOG_TAG, "onVideoParticipantUpdatedError Called");
        showError(error);
    }

    private void showError(final RestClientError error) {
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
        final Fragment previous = fm.findFragmentByTag(tag);
        if (previous != null) {
            ft.remove(previous);
        }
        ft.add(responder, tag);
        ft.commit();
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
            final View view = inflater.inflate(R.layout.join_video_conference, container, false);

            final EditText nameText = view.findViewById(R.id.editTextName);
            final EditText emailText = view.findViewById(R.id.editTextEmailAddress);
            final Button doneButton = view.findViewById(R.id.video_participant_btnDone);

            doneButton.setOnClickListener(v -> {
                final String name = nameText.getText().toString().trim();
                final String email = emailText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    nameText.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    emailText.requestFocus();
                    return;
                }
                ((StartVideoParticipantActivity) requireActivity()).createParticipant(email, name);
            });
            return view;
        }
    }
}
