/*
 * Sent-mailbox version of the message detail screen: the activity and its nested fragment both
 * answer SENT, and unlike the inbox version nothing is marked as read when the detail arrives.
 */
package com.taldavo.android.member.activity.messages;

import android.content.Context;
import android.content.Intent;

import com.taldavo.android.member.util.MessageConstants.MailboxType;

/**
 * Details of a message the member sent.
 */
public class MessageDetailSentActivity extends AbstractMessageDetailActivity {

    public static Intent makeIntent(Context context) {
        return new Intent(context, MessageDetailSentActivity.class);
    }

    @Override
    protected MailboxType getMailboxType() {
        return MailboxType.SENT;
    }

    public static class MessageDetailSentFragment extends AbstractMessageDetailActivity.MessageDetailFragment {

        @Override
        protected MailboxType getMailboxType() {
            return MailboxType.SENT;
        }
    }
}
