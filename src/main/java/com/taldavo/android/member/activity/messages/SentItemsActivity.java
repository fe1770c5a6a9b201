/*
 * Reuses InboxActivity's list, loading and tap handling for the sent mailbox, changing only its
 * three hooks: the SENT mailbox type, the sent title and MessageDetailSentActivity as the detail
 * screen.
 */
package com.taldavo.android.member.activity.messages;

import android.content.Intent;

import com.taldavo.android.member.R;
import com.taldavo.android.member.util.MessageConstants.MailboxType;

/**
 * The secure messages the member has sent.
 */
public class SentItemsActivity extends InboxActivity {

    @Override
    protected MailboxType getMailboxType() {
        return MailboxType.SENT;
    }

    @Override
    protected int getTitleResId() {
        return R.string.menu_sub_sent_display;
    }

    @Override
    protected Intent makeDetailIntent() {
        return MessageDetailSentActivity.makeIntent(this);
    }
}
