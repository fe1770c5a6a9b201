/*
 * Lists the secure messages of one mailbox and opens the chosen one in a detail screen. Each
 * resume calls loadMessages, which swaps any earlier MessagesResponderFragment for a new request
 * for that mailbox. The activity implements the responder's listener, so the answer arrives in
 * onMessagesUpdated, which refills MessageListAdapter and toggles the empty view. A tap stores the
 * message with MessageUtils.setCurrentMessage before starting the detail intent, which carries no
 * extras. Subclasses change the mailbox, title and detail screen by overriding the three protected
 * hooks that onCreate, loadMessages and openMessage call.
 */
package com.taldavo.android.member.activity.messages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.menudrawer.AbsMenuDrawerActivity;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.entities.secureMessages.SecureMessages;
import com.taldavo.android.member.fragment.MessagesResponderFragment;
import com.taldavo.android.member.util.MessageConstants.MailboxType;
import com.taldavo.android.member.util.MessageUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The member's inbox of secure messages. Tapping a message opens its details.
 */
public class InboxActivity extends AbsMenuDrawerActivity implements
        MessagesResponderFragment.OnMessagesUpdatedListener, OnMessageStatusChangedListener {

    /**
     * Fixed tag, so loadMessages can find the responder added by the previous load and replace it.
     */
    private static final String MESSAGES_RESPONDER_TAG = "MessagesResponder";
    private static final int MAX_MESSAGES = 100;

    /**
     * Holds the rows shown; refilled in full on each update and only redrawn on a status change.
     */
    private MessageListAdapter adapter;
    /**
     * Visible only while the adapter holds no messages after an update.
     */
    private TextView emptyView;

    public static Intent makeIntent(Context context) {
        return new Intent(context, InboxActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mailbox);
        setTitle(getTitleResId());

        final ListView listView = findViewById(R.id.message_list);
        emptyView = findViewById(R.id.message_list_empty);
        // The adapter gets the mailbox type so each row can pick between sender and recipient
        // names.
        adapter = new MessageListAdapter(this, getMailboxType());
        listView.setAdapter(adapter);
        // The tapped row's message goes to openMessage, which ignores a null item.
        listView.setOnItemClickListener((parent, view, position, id) -> openMessage(adapter.getItem(position)));
        findViewById(R.id.msg_compose).setOnClickListener(v -> startActivity(new Intent(this, NewMessageActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume lets the list pick up changes made on the detail or compose
        // screens the member returns from.
        loadMessages();
    }

    /**
     * Hook for the mailbox that is requested and drawn; SentItemsActivity answers SENT.
     */
    protected MailboxType getMailboxType() {
        return MailboxType.INBOX;
    }

    protected int getTitleResId() {
        return R.string.menu_sub_inbox_display;
    }

    /**
     * Hook for the detail screen; the intent needs no extras because openMessage has already
     * stored the message.
     */
    protected Intent makeDetailIntent() {
        return MessageDetailInboxActivity.makeIntent(this);
    }

    private void loadMessages() {
        final FragmentManager fm = getSupportFragmentManager();
        final MessagesResponderFragment old = (MessagesResponderFragment) fm.findFragmentByTag(MESSAGES_RESPONDER_TAG);
        // Removing the old responder and adding the new one in the same transaction keeps at most
        // one responder under the tag.
        final androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        if (old != null) {
            ft.remove(old);
        }
        ft.add(MessagesResponderFragment.newInstance(getMailboxType(), 0, MAX_MESSAGES, null), MESSAGES_RESPONDER_TAG);
        // Unlike commit(), this does not throw once the state is saved, so a reload late in the
        // lifecycle is dropped instead of crashing.
        ft.commitAllowingStateLoss();
    }

    private void openMessage(SecureMessage message) {
        if (message == null) {
            return;
        }
        // Stored first, since the detail intent itself carries no message.
        MessageUtils.setCurrentMessage(message);
        startActivity(makeDetailIntent());
    }

    @Override
    public void onMessagesUpdated(SecureMessages updatedMessages) {
        // Cleared first, so a null answer or a null array leaves an empty list rather than stale
        // rows.
        adapter.clear();
        if (updatedMessages != null && updatedMessages.getMessages() != null) {
            adapter.addAll(Arrays.asList(updatedMessages.getMessages()));
        }
        // For example, 0 messages shows the empty view and 3 hide it.
        emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onMessageStatusChanged(String persistentId, MessageStatusChange change, boolean sendStatus) {
        // Rows are redrawn from the items already held, without a new request; the arguments are
        // not used.
        adapter.notifyDataSetChanged();
        supportInvalidateOptionsMenu();
    }

    /** Shows one message per row: who, subject, time, and marks for unread and attachments. */
    static class MessageListAdapter extends ArrayAdapter<SecureMessage> {

        /**
         * Chooses the name column and whether the unread envelope may show.
         */
        private final MailboxType mailboxType;

        MessageListAdapter(Context context, MailboxType mailboxType) {
            super(context, R.layout.message_in_list, new ArrayList<>());
            this.mailboxType = mailboxType;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Reuses the recycled row when the list passes one, inflating only otherwise.
            final View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.message_in_list, parent, false);
            final SecureMessage message = getItem(position);
            final Context context = getContext();
            // The inbox shows the sender; any other mailbox type shows the recipients.
            final String name = mailboxType == MailboxType.INBOX
                    ? MessageUtils.getSenderNameFormattedForMailbox(context, message)
                    : MessageUtils.getRecipientNamesFormattedForMailbox(context, message);
            ((TextView) view.findViewById(R.id.message_name)).setText(name);
            ((TextView) view.findViewById(R.id.subject)).setText(message.getSubject());
            ((TextView) view.findViewById(R.id.preview)).setText(message.getBody());
            ((TextView) view.findViewById(R.id.timestamp)).setText(DateUtils.formatDateTime(context,
                    message.getTimestamp(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
            // The envelope shows only for unread inbox messages; INVISIBLE keeps its space so rows
            // line up, while the paperclip uses GONE and frees its space.
            view.findViewById(R.id.envelope).setVisibility(
                    mailboxType == MailboxType.INBOX && message.isUnread() ? View.VISIBLE : View.INVISIBLE);
            view.findViewById(R.id.paperclip).setVisibility(
                    message.getAttachmentCount() > 0 ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
