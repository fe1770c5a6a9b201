package com.taldavo.sdk.internal.entity.securemessage.mailbox;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.securemessage.SecureMessageImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A mailbox as read from the server at a time (the timestamp). Its "changes" link gives what
 * changed since then, which {@link #merge} folds in.
 *
 * @param <M> the kind of message the mailbox holds
 */
public abstract class MailboxImpl<M extends MailboxMessageImpl> extends AbsSDKEntity {

    @Expose
    @SerializedName("timestamp")
    private Long timestamp;

    protected abstract List<M> getMessageList();

    protected abstract void setMessageList(List<M> messages);

    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * The messages, newest first once sorted.
     */
    @NonNull
    public List<M> getMessages() {
        final List<M> messages = getMessageList();
        return messages != null ? messages : Collections.<M>emptyList();
    }

    /**
     * Puts the messages newest first.
     */
    public void sortMessages() {
        final List<M> messages = new ArrayList<>(getMessages());
        Collections.sort(messages, new SecureMessageImpl.TimestampDescendingComparator());
        setMessageList(messages);
    }

    /**
     * Folds in the changes read since this mailbox's timestamp: changed messages replace the ones
     * held, new ones are added, deleted ones are dropped. The timestamp becomes that of the
     * changes.
     */
    public void merge(@NonNull final MailboxImpl<M> changes) {
        final List<M> messages = new ArrayList<>(getMessages());
        for (final M changed : changes.getMessages()) {
            messages.remove(changed);
            if (!changed.isDeleted()) {
                messages.add(changed);
            }
        }
        setMessageList(messages);
        if (changes.getTimestamp() != null) {
            timestamp = changes.getTimestamp();
        }
        sortMessages();
    }
}
