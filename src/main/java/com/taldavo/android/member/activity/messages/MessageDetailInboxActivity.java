/*
 * Inbox version of the message detail screen: the activity and its nested fragment both answer
 * INBOX, and every detail update that arrives while the screen is not finishing is passed to
 * MessageUtils.markMessageAsRead.
 */
package com.taldavo.android.member.activity.messages;

import android.content.Context;
import android.content.Intent;

import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.util.MessageConstants.MailboxType;
import com.taldavo.android.member.util.MessageUtils;

/**
 * Details of a received message; opening it marks it as read.
 */
public class MessageDetailInboxActivity extends AbstractMessageDetailActivity {

    public static Intent makeIntent(Context context) {
        return new Intent(context, MessageDetailInboxActivity.class);
    }

    @Override
    protected MailboxType getMailboxType() {
        return MailboxType.INBOX;
    }

    @Override
    public void onMessageDetailUpdated(SecureMessage updatedMessage) {
        super.onMessageDetailUpdated(updatedMessage);
        // Runs after the base handling; a null detail or a finishing screen is not marked.
        if (updatedMessage != null && !isFinishing()) {
            MessageUtils.markMessageAsRead(getSupportFragmentManager(), updatedMessage, this, true);
        }
    }

    public static class MessageDetailInboxFragment extends AbstractMessageDetailActivity.MessageDetailFragment {

        @Override
        protected MailboxType getMailboxType() {
            return MailboxType.INBOX;
        }
    }
}
