package com.taldavo.sdk.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.AttachmentReference;
import com.taldavo.sdk.entity.FileAttachment;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.securemessage.TopicType;
import com.taldavo.sdk.entity.securemessage.detail.AddressableMessageDraft;
import com.taldavo.sdk.entity.securemessage.detail.MessageDetail;
import com.taldavo.sdk.entity.securemessage.detail.MessageDraft;
import com.taldavo.sdk.entity.securemessage.detail.NewMessageDraft;
import com.taldavo.sdk.entity.securemessage.detail.SecureMessageContact;
import com.taldavo.sdk.entity.securemessage.mailbox.Inbox;
import com.taldavo.sdk.entity.securemessage.mailbox.InboxMessage;
import com.taldavo.sdk.entity.securemessage.mailbox.MailboxMessage;
import com.taldavo.sdk.entity.securemessage.mailbox.SentMessages;
import com.taldavo.sdk.exception.MessageNotReplyableException;

import java.util.List;
import java.util.Map;

/**
 * Reads, writes and removes the consumer's secure messages.
 */
public interface SecureMessageManager {

    /**
     * @param offset         the index of the first message, or null for the start
     * @param maxResults     at least 1, or -1 for all messages
     * @param sinceTimestamp only messages after this time, or null
     */
    void getInbox(@NonNull Consumer consumer, @Nullable Integer offset, @NonNull Integer maxResults, @Nullable Long sinceTimestamp,
                  @NonNull SDKCallback<Inbox, SDKError> callback);

    /**
     * Adds the changes since the inbox was read to the given inbox.
     */
    void updateInbox(@NonNull Consumer consumer, @NonNull Inbox inbox, @NonNull SDKCallback<Inbox, SDKError> callback);

    /**
     * @param offset         the index of the first message, or null for the start
     * @param maxResults     at least 1, or -1 for all messages
     * @param sinceTimestamp only messages after this time, or null
     */
    void getSentMessages(@NonNull Consumer consumer, @Nullable Integer offset, @NonNull Integer maxResults, @Nullable Long sinceTimestamp,
                         @NonNull SDKCallback<SentMessages, SDKError> callback);

    /**
     * Adds the changes since the sent messages were read to the given ones.
     */
    void updateSentMessages(@NonNull Consumer consumer, @NonNull SentMessages sentMessages,
                            @NonNull SDKCallback<SentMessages, SDKError> callback);

    void getMessageDetail(@NonNull Consumer consumer, @NonNull MailboxMessage mailboxMessage,
                          @NonNull SDKCallback<MessageDetail, SDKError> callback);

    /**
     * Gets an inbox message by its id, for example from a notification.
     */
    void getInboxMessageDetail(@NonNull Consumer consumer, @NonNull String messageId,
                               @NonNull SDKCallback<MessageDetail, SDKError> callback);

    void updateMessageRead(@NonNull InboxMessage inboxMessage, @NonNull SDKCallback<MessageDetail, SDKError> callback);

    void updateMessageRead(@NonNull MessageDetail messageDetail, @NonNull SDKCallback<MessageDetail, SDKError> callback);

    void removeMessage(@NonNull Consumer consumer, @NonNull MessageDetail messageDetail,
                       @NonNull SDKCallback<MessageDetail, SDKError> callback);

    void removeMessage(@NonNull Consumer consumer, @NonNull MailboxMessage mailboxMessage,
                       @NonNull SDKCallback<MessageDetail, SDKError> callback);

    void getAttachment(@NonNull Consumer consumer, @NonNull AttachmentReference attachmentReference,
                       @NonNull SDKCallback<FileAttachment, SDKError> callback);

    /**
     * Gets the people the consumer can write to.
     */
    void getContacts(@NonNull Consumer consumer, @NonNull SDKCallback<List<SecureMessageContact>, SDKError> callback);

    @NonNull
    List<TopicType> getTopicTypes();

    @NonNull
    NewMessageDraft getNewMessageDraft();

    /**
     * @throws MessageNotReplyableException when the message cannot be answered
     */
    @NonNull
    MessageDraft getReplyDraft(@NonNull MessageDetail sourceMessage) throws MessageNotReplyableException;

    @NonNull
    AddressableMessageDraft getForwardDraft(@NonNull MessageDetail sourceMessage);

    /**
     * Checks a draft; each problem is put into validationErrors.
     */
    void validateMessageDraft(@NonNull MessageDraft messageDraft, @NonNull Map<String, String> validationErrors);

    void sendMessage(@NonNull Consumer consumer, @NonNull MessageDraft messageDraft, @NonNull SDKValidatedCallback<Void, SDKError> callback);
}
