/*
 * Loads and shows the message that MessageUtils holds as current, through headless responder
 * fragments that report back to this activity's callbacks. onCreate adds a detail responder keyed
 * by the message id and mailbox type, and its callback places the detail view into
 * R.id.message_detail_content. Attachment taps and the delete button in MessageDetailFragment call
 * back into the activity. The activity either uses contents already held or starts an attachment
 * responder, and it deletes only after a confirm dialog. Subclasses supply the mailbox type, which
 * is passed to both responders and decides whether the detail fragment replies or forwards.
 */
package com.taldavo.android.member.activity.messages;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.menudrawer.AbsMenuDrawerActivity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.fragment.AttachmentResponderFragment;
import com.taldavo.android.member.fragment.MessageDetailResponderFragment;
import com.taldavo.android.member.fragment.RestClientResponderFragment;
import com.taldavo.android.member.restws.RestClientService;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.MessageConstants.MailboxType;
import com.taldavo.android.member.util.MessageUtils;
import com.taldavo.android.member.util.Utils;

/**
 * Shows the message set by {@link MessageUtils#setCurrentMessage}, after loading its full
 * content from the server.
 */
public abstract class AbstractMessageDetailActivity extends AbsMenuDrawerActivity implements
        MessageDetailResponderFragment.OnMessageDetailUpdatedListener, OnMessageStatusChangedListener,
        AttachmentResponderFragment.OnMessageAttachmentUpdatedListener {

    private static final String MESSAGE_DETAIL_RESPONDER_TAG = "MessageDetailResponder";
    private static final String DELETE_MESSAGE_RESPONDER_TAG = "DeleteMessageResponder";
    private static final String DELETE_MESSAGE_DIALOG_TAG = "DeleteMessageDialog";

    protected abstract MailboxType getMailboxType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail);
        final SecureMessage message = MessageUtils.getCurrentMessage();
        // With no current message there is nothing to load, so the screen closes at once.
        if (message == null) {
            finish();
            return;
        }
        // On recreation the fragment manager restores the responder added earlier, so it is added
        // only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(MessageDetailResponderFragment.newInstance(message.getId(), getMailboxType()),
                            MESSAGE_DETAIL_RESPONDER_TAG)
                    .commit();
        }
    }

    @Override
    public void onMessageDetailUpdated(SecureMessage updatedMessage) {
        // A null update, or one arriving while the activity closes, leaves the screen as it is.
        if (updatedMessage == null || isFinishing()) {
            return;
        }
        MessageUtils.showMessageDetails(getSupportFragmentManager(), R.id.message_detail_content, updatedMessage,
                getMailboxType());
    }

    /** Fetches the contents of the shown message's attachment at this position; they come back below. */
    void openAttachment(int position) {
        final SecureMessage message = MessageUtils.getCurrentMessage();
        // Positions at or past the attachment count are ignored.
        if (message == null || position >= message.getAttachmentCount()) {
            return;
        }
        final SecureMessage.Attachment attachment = message.getAttachments()[position];
        // If the contents are already loaded, or the attachment has no id to fetch it by, the
        // server is skipped. The callback then runs straight away with whatever contents are held,
        // which may be null.
        if (attachment.getAttachmentContents() != null || attachment.getId() == null) {
            onAttachmentDetailUpdated(attachment.getAttachmentContents(), position);
            return;
        }
        final androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        final androidx.fragment.app.Fragment previous =
                fm.findFragmentByTag(AttachmentResponderFragment.ATTACHMENT_RESPONDER_TAG);
        final androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        // Only one attachment request is kept: an earlier responder under the same tag is removed
        // in the same transaction before the new one is added.
        if (previous != null) {
            ft.remove(previous);
        }
        ft.add(AttachmentResponderFragment.newInstance(attachment.getId(), position),
                AttachmentResponderFragment.ATTACHMENT_RESPONDER_TAG).commit();
    }

    /** Writes the attachment's contents to a file and offers it to an app that opens its type. */
    @Override
    public void onAttachmentDetailUpdated(byte[] contents, int position) {
        final SecureMessage message = MessageUtils.getCurrentMessage();
        // The position is checked again here, including negative values, because this callback is
        // also called by the attachment responder.
        if (message == null || position < 0 || position >= message.getAttachmentCount() || isFinishing()) {
            return;
        }
        final SecureMessage.Attachment attachment = message.getAttachments()[position];
        // Null contents skip writing the file; viewAttachment is still called with the attachment.
        if (contents != null) {
            MessageUtils.createAttachmentFile(this, contents, attachment.getName());
        }
        MessageUtils.viewAttachment(this, attachment);
    }

    /** Asks the member to confirm, then deletes the shown message on the server. */
    void confirmDelete() {
        final SecureMessage message = MessageUtils.getCurrentMessage();
        if (message == null) {
            return;
        }
        final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        // The positive button deletes and the negative one keeps the message.
        params.buildTwoButtonDialog(getString(R.string.readMessage_delete_confirmation), R.string.misc_yes,
                R.string.misc_no, true);
        CustomAlertDialogFragment.showDialog(this, DELETE_MESSAGE_DIALOG_TAG, params,
                new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onPositiveClick(int id) {
                        // The message captured when the dialog was shown is deleted by its
                        // encrypted id, even if the current message changes meanwhile.
                        getSupportFragmentManager().beginTransaction()
                                .add(DeleteMessageResponderFragment.newInstance(message.getId().getEncryptedId(),
                                        getMailboxType()), DELETE_MESSAGE_RESPONDER_TAG)
                                .commit();
                    }

                    @Override
                    public void onNegativeClick(int id) {
                        // keep the message
                    }
                });
    }

    /** The server removed the message: back to the mailbox, which lists what is left. */
    void onMessageDeleted() {
        // Finishing returns to the screen that started this one.
        finish();
    }

    @Override
    public void onMessageStatusChanged(String persistentId, MessageStatusChange change, boolean sendStatus) {
        // Only the options menu is rebuilt; the shown message is not reloaded.
        supportInvalidateOptionsMenu();
    }

    /**
     * Shows one message: subject, people, time, body and attachments, with reply and forward.
     */
    public abstract static class MessageDetailFragment extends TrackingFragment {

        protected SecureMessage message;

        protected abstract MailboxType getMailboxType();

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.message_detail_fragment, container, false);
            // The fragment reads the current message itself rather than from arguments; with none,
            // the inflated layout is returned unfilled.
            message = MessageUtils.getCurrentMessage();
            if (message != null) {
                bindMessage(view);
            }
            return view;
        }

        private void bindMessage(View view) {
            ((TextView) view.findViewById(R.id.subject)).setText(message.getSubject());
            ((TextView) view.findViewById(R.id.topic_type)).setText(message.getTopicType());
            ((TextView) view.findViewById(R.id.sender))
                    .setText(MessageUtils.getSenderNameFormattedForMailbox(getContext(), message));
            ((TextView) view.findViewById(R.id.recipient))
                    .setText(MessageUtils.getRecipientNamesFormattedForMailbox(getContext(), message));
            ((TextView) view.findViewById(R.id.timestamp)).setText(DateUtils.formatDateTime(getContext(),
                    message.getTimestamp(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
            ((TextView) view.findViewById(R.id.msg_body)).setText(message.getBody());

            final LinearLayout attachmentList = view.findViewById(R.id.msg_attachment_list);
            // Rows from any earlier bind are cleared before one text row per attachment is added.
            attachmentList.removeAllViews();
            if (message.getAttachmentCount() > 0) {
                final SecureMessage.Attachment[] attachments = message.getAttachments();
                for (int i = 0; i < attachments.length; i++) {
                    // The loop index is copied so the click lambda captures a fixed position.
                    final int position = i;
                    final TextView attachmentView = new TextView(getContext());
                    attachmentView.setText(attachments[i].getName());
                    // The host must be an AbstractMessageDetailActivity, or the cast fails when
                    // the row is tapped.
                    attachmentView.setOnClickListener(v ->
                            ((AbstractMessageDetailActivity) requireActivity()).openAttachment(position));
                    attachmentList.addView(attachmentView);
                }
            }

            view.findViewById(R.id.msg_delete_btn).setOnClickListener(v ->
                    ((AbstractMessageDetailActivity) requireActivity()).confirmDelete());
            view.findViewById(R.id.msg_reply_fwd_btn).setOnClickListener(v -> replyOrForward());
        }

        /** An inbox message is answered, a sent one is forwarded. */
        protected void replyOrForward() {
            // Any mailbox type other than INBOX forwards.
            final SecureMessage.ActionType actionType = getMailboxType() == MailboxType.INBOX
                    ? SecureMessage.ActionType.Reply : SecureMessage.ActionType.Forward;
            final Intent intent = MessageUtils.getNewMessageIntentForReplyOrForward(getContext(), message,
                    actionType, getMailboxType());
            // When no intent can be built, nothing is started.
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Deletes a message of the member's mailbox (DELETE on the message, with its mailbox type); the
     * host hears of it on success, the member of an error.
     */
    public static class DeleteMessageResponderFragment extends RestClientResponderFragment {
        private static final String SECURE_MESSAGE_PATH = "/restws/mem/entities/secureMessage/";
        private static final String ENCRYPTED_ID = "encryptedId";
        private static final String MESSAGE_TYPE = "messageType";

        public static DeleteMessageResponderFragment newInstance(String encryptedId, MailboxType mailboxType) {
            final DeleteMessageResponderFragment fragment = new DeleteMessageResponderFragment();
            final Bundle args = new Bundle();
            args.putString(ENCRYPTED_ID, encryptedId);
            args.putString(MESSAGE_TYPE, mailboxType.toString());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void sendRequest() {
            final MemberAppData data = MemberAppData.getInstance();
            final Bundle params = new Bundle();
            params.putString(MESSAGE_TYPE, getArguments().getString(MESSAGE_TYPE));
            // The encrypted id is appended to the path and the mailbox type goes as a request
            // parameter, along with the account key and device token from MemberAppData.
            requestData(Utils.getOnlineCareBaseUrl(getActivity()), SECURE_MESSAGE_PATH + getArguments().getString(ENCRYPTED_ID),
                    RestClientService.DELETE, data.getAccountKey(), data.getDeviceToken(), params);
        }

        @Override
        public void handleRestClientResult(int statusCode, String result) {
            // Only a 200 answer with a message detail activity as host counts as deleted; any
            // other status, or another host, goes to the shared error handling.
            if (statusCode == 200 && getActivity() instanceof AbstractMessageDetailActivity) {
                ((AbstractMessageDetailActivity) getActivity()).onMessageDeleted();
            } else {
                handleRestClientError(statusCode, result);
            }
        }
    }
}
