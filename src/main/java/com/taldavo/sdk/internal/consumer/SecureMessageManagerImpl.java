/*
 * Implements the consumer secure-messaging operations on top of BaseApiManager: removing messages
 * and marking them read, listing contacts, fetching and refreshing the inbox and sent mailboxes,
 * fetching message details and attachments, and composing, validating and sending drafts. Each
 * network method takes a URL from an SDK entity (a named link or its href), derives a value from
 * it with getUserAuth, runs DateFormatter.check over condition objects, then gets a Retrofit API
 * from helper and enqueues the call. The caller's callback is wrapped in an ErrorCallback, or a
 * FileAttachmentCallback for attachments. Several methods post-process a successful payload
 * (sorting, merging, stamping contact ids) before calling back, and leave failures to the wrapper.
 * Drafts are built locally from SDK configuration, and sendMessage runs validateMessageDraft
 * before building a multipart request.
 */
package com.taldavo.sdk.internal.consumer;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.AWSDK;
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
import com.taldavo.sdk.internal.api.ConfigurationAPI;
import com.taldavo.sdk.internal.api.ConsumerAPI;
import com.taldavo.sdk.internal.api.SecureMessageAPI;
import com.taldavo.sdk.internal.callback.ErrorCallback;
import com.taldavo.sdk.internal.callback.FileAttachmentCallback;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.securemessage.detail.AddressableMessageDraftImpl;
import com.taldavo.sdk.internal.entity.securemessage.detail.MessageDetailImpl;
import com.taldavo.sdk.internal.entity.securemessage.detail.MessageDraftImpl;
import com.taldavo.sdk.internal.entity.securemessage.detail.NewMessageDraftImpl;
import com.taldavo.sdk.internal.entity.securemessage.detail.SecureMessageContactImpl;
import com.taldavo.sdk.internal.entity.securemessage.mailbox.InboxImpl;
import com.taldavo.sdk.internal.entity.securemessage.mailbox.MailboxImpl;
import com.taldavo.sdk.internal.entity.securemessage.mailbox.MailboxMessageImpl;
import com.taldavo.sdk.internal.entity.securemessage.mailbox.SentMessagesImpl;
import com.taldavo.sdk.internal.entity.wrapper.IdWrapper;
import com.taldavo.sdk.internal.entity.wrapper.InboxWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SecureMessageContactsWrapper;
import com.taldavo.sdk.internal.entity.wrapper.SentMessagesWrapper;
import com.taldavo.sdk.internal.util.DateFormatter;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SDKValidatedCallback;
import com.taldavo.sdk.manager.SecureMessageManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import okhttp3.RequestBody;

/**
 * Implementation of {@link SecureMessageManager}.
 */
public class SecureMessageManagerImpl extends BaseApiManager implements SecureMessageManager {

    /**
     * The tag is the interface's class name, so log lines from this implementation appear under
     * SecureMessageManager rather than under SecureMessageManagerImpl.
     */
    private static final String LOG_TAG = SecureMessageManager.class.getName();

    /**
     * The SDK goes to BaseApiManager, which supplies the inherited getSdk, helper, getUserAuth and
     * getEndpoint used throughout.
     */
    public SecureMessageManagerImpl(@NonNull final AWSDK sdk) {
        super(sdk);
    }

    @Override
    public void removeMessage(@NonNull final Consumer consumer, @NonNull final MessageDetail messageDetail,
                              @NonNull final SDKCallback<MessageDetail, SDKError> callback) {
        Logger.log(LOG_TAG, "removeMessage (MessageDetail) starting");
        // Both casts require the SDK's own entity implementations; a MessageDetail that is not a
        // MessageDetailImpl fails with a ClassCastException here. The message type string comes
        // from getMessageType() on the detail.
        removeMessageInternal(consumer, ((AbsSDKEntity) messageDetail).getHref(), ((MessageDetailImpl) messageDetail).getMessageType().toString(),
                callback);
    }

    @Override
    public void removeMessage(@NonNull final Consumer consumer, @NonNull final MailboxMessage mailboxMessage,
                              @NonNull final SDKCallback<MessageDetail, SDKError> callback) {
        Logger.log(LOG_TAG, "removeMessage (MailboxMessage) starting");
        // A mailbox list entry exposes its type through getType() rather than getMessageType(),
        // but both overloads end in the same internal call with an href and a type string.
        removeMessageInternal(consumer, ((AbsSDKEntity) mailboxMessage).getHref(), ((MailboxMessageImpl) mailboxMessage).getType().toString(),
                callback);
    }

    private void removeMessageInternal(@NonNull final Consumer consumer, @NonNull final String url, @NonNull final String messageType,
                                       @NonNull final SDKCallback<MessageDetail, SDKError> callback) {
        Logger.log(LOG_TAG, "removeMessage (internal) starting");
        // The getUserAuth value is what AuthorizationCheck inspects and what is sent as the first
        // API argument, while the raw url selects the API instance and, through getEndpoint, the
        // second argument.
        final String fullUrl = getUserAuth(url);
        DateFormatter.check(new DateFormatter.AuthorizationCheck(fullUrl));
        // No post-processing is needed, so ErrorCallback forwards the parsed response straight to
        // the caller's callback.
        helper.getApi(url, SecureMessageAPI.class)
              .removeMessage(fullUrl, getEndpoint(url), messageType).enqueue(new ErrorCallback<>(callback));
    }

    @Override
    public void updateMessageRead(@NonNull final InboxMessage inboxMessage, @NonNull final SDKCallback<MessageDetail, SDKError> callback) {
        Logger.log(LOG_TAG, "updateMessageRead (InboxMessage) starting");
        // Marking read only needs the entity's href, so the InboxMessage and MessageDetail
        // overloads share one path.
        updateMessageReadInternal(((AbsSDKEntity) inboxMessage).getHref(), callback);
    }

    @Override
    public void updateMessageRead(@NonNull final MessageDetail messageDetail, @NonNull final SDKCallback<MessageDetail, SDKError> callback) {
        Logger.log(LOG_TAG, "updateMessageRead (MessageDetail) starting");
        updateMessageReadInternal(((AbsSDKEntity) messageDetail).getHref(), callback);
    }

    private void updateMessageReadInternal(final String url, final SDKCallback<MessageDetail, SDKError> callback) {
        Logger.log(LOG_TAG, "updateMessageRead (internal) starting");
        final String fullUrl = getUserAuth(url);
        DateFormatter.check(new DateFormatter.AuthorizationCheck(fullUrl));
        helper.getApi(url, SecureMessageAPI.class)
              .updateMessageRead(fullUrl, getEndpoint(url)).enqueue(new ErrorCallback<>(callback));
    }

    @Override
    public void getContacts(@NonNull final Consumer consumer, @NonNull final SDKCallback<List<SecureMessageContact>, SDKError> callback) {
        Logger.log(LOG_TAG, "getContacts starting");
        final AbsSDKEntity entity = (AbsSDKEntity) consumer;
        // The contacts URL is the consumer's "messageContacts" link, and LinkCheck is given the
        // same entity and link name.
        final String url = entity.getLink("messageContacts").getUrl();
        final String fullUrl = getUserAuth(url);
        DateFormatter.check(new DateFormatter.AuthorizationCheck(fullUrl), new DateFormatter.LinkCheck(entity, "messageContacts"));
        helper.getApi(url, SecureMessageAPI.class)
              .getContacts(fullUrl, getEndpoint(url))
              .enqueue(new ErrorCallback<SecureMessageContactsWrapper, SDKErrorImpl>(callback) {
                  @Override
                  public void onResponse(final Call<SecureMessageContactsWrapper> call, final Response<SecureMessageContactsWrapper> response) {
                      if (response.isSuccessful()) {
                          // Each returned contact is stamped with the consumer's id.
                          // AssociatedContactCheck later compares that id with the sending
                          // consumer, so contacts listed for one consumer do not pass for another.
                          for (SecureMessageContactImpl messageContact : response.body().getPayload()) {
                              messageContact.setContactId(((AbsIdEntity) consumer).getId());
                          }
                      }
                      // The parent handler runs for success and failure alike, so on success it
                      // delivers the payload whose contacts were just stamped.
                      super.onResponse(call, response);
                  }
              });
    }

    @NonNull
    @Override
    public MessageDraft getReplyDraft(@NonNull final MessageDetail sourceMessage) throws MessageNotReplyableException {
        // The reply gate comes first, so no draft object is built for a message that cannot be
        // replied to.
        if (!sourceMessage.canReply()) {
            throw new MessageNotReplyableException();
        }
        // The draft copies the source message, the "Reply" action label and the configuration's
        // allowed MIME types and attachment size limit in kilobytes; the last argument is false
        // for this draft.
        return new MessageDraftImpl(getSdk().getApplicationContext(), (MessageDetailImpl) sourceMessage, "Reply",
                getSdk().getConfiguration().getMimeTypeAllowedList(),
                getSdk().getConfiguration().getSecureMessageAttachmentMaxSizeKB(), false);
    }

    @NonNull
    @Override
    public AddressableMessageDraft getForwardDraft(@NonNull final MessageDetail sourceMessage) {
        // Forward drafts are addressable, unlike replies, so the sender picks the recipient; no
        // canReply check applies here.
        return new AddressableMessageDraftImpl(getSdk().getApplicationContext(), (MessageDetailImpl) sourceMessage, "Forward",
                getSdk().getConfiguration().getMimeTypeAllowedList(),
                getSdk().getConfiguration().getSecureMessageAttachmentMaxSizeKB());
    }

    @NonNull
    @Override
    public NewMessageDraft getNewMessageDraft() {
        // A new draft has no source message; only the configuration limits are carried in.
        return new NewMessageDraftImpl(getSdk().getApplicationContext(), getSdk().getConfiguration().getMimeTypeAllowedList(),
                getSdk().getConfiguration().getSecureMessageAttachmentMaxSizeKB());
    }

    @Override
    public void getSentMessages(@NonNull final Consumer consumer, @Nullable final Integer offset, @NonNull final Integer maxResults,
                                @Nullable final Long sinceTimestamp,
                                @NonNull final SDKCallback<SentMessages, SDKError> callback) {
        Logger.log(LOG_TAG, "getSentMessages starting");
        final AbsSDKEntity entity = (AbsSDKEntity) consumer;
        final String url = entity.getLink("sentMessages").getUrl();
        final String fullUrl = getUserAuth(url);
        // MaxResultsCheck receives an already evaluated condition: -1 passes (all results), 5
        // passes, while 0 and -2 fail.
        DateFormatter.check(new DateFormatter.AuthorizationCheck(fullUrl), new DateFormatter.LinkCheck(entity, "sentMessages"),
                new MaxResultsCheck(maxResults >= -1 && maxResults != 0));
        helper.getApi(url, SecureMessageAPI.class)
              .getSentMessages(fullUrl, getEndpoint(url), offset, maxResults, sinceTimestamp != null ? sinceTimestamp.toString() : null)
              .enqueue(new ErrorCallback<SentMessagesWrapper, SDKErrorImpl>(callback) {
                  @Override
                  public void onResponse(final Call<SentMessagesWrapper> call, final Response<SentMessagesWrapper> response) {
                      if (response.isSuccessful()) {
                          // On success the payload is sorted and handed to the callback directly
                          // with a null error, so the parent handler only deals with failures.
                          SentMessagesImpl mailbox = response.body().getPayload();
                          mailbox.sortMessages();
                          callback.onResponse(mailbox, null);
                      } else {
                          super.onResponse(call, response);
                      }
                  }
              });
    }

    @Override
    public void getInbox(@NonNull final Consumer consumer, @Nullable final Integer offset, @NonNull final Integer maxResults,
                         @Nullable final Long sinceTimestamp, @NonNull final SDKCallback<Inbox, SDKError> callback) {
        Logger.log(LOG_TAG, "getInbox starting");
        final AbsSDKEntity entity = (AbsSDKEntity) consumer;
        final String url = entity.getLink("inbox").getUrl();
        final String fullUrl = getUserAuth(url);
        DateFormatter.check(new DateFormatter.AuthorizationCheck(fullUrl), new DateFormatter.LinkCheck(entity, "inbox"),
                new MaxResultsCheck(maxResults != null && (maxResults >= -1 && maxResults != 0)));
        helper.getApi(url, SecureMessageAPI.class)
              .getInboxMessages(fullUrl, getEndpoint(url), offset, maxResults, sinceTimestamp != null ? sinceTimestamp.toString() : null)
              .enqueue(new ErrorCallback<InboxWrapper, SDKErrorImpl>(callback) {
                  @Override
                  public void onResponse(final Call<InboxWrapper> call, final Response<InboxWrapper> response) {
                      if (response.isSuccessful()) {
                          InboxImpl inbox = response.body().getPayload();
                          // The inbox is sorted before delivery, matching the sent-messages path.
                          inbox.sortMessages();
                          callback.onResponse(inbox, null);
                      } else {
                          super.onResponse(call, response);
                      }
                  }
              });
    }

    @Override
    public void updateInbox(@NonNull final Consumer consumer, @NonNull final Inbox inbox, @NonNull final SDKCallback<Inbox, SDKError> callback) {
        Logger.log(LOG_TAG, "updateInbox starting");
        final AbsSDKEntity entity = (AbsSDKEntity) inbox;
        // The refresh URL is the held inbox's own "changes" link, not a link on the consumer.
        String url = entity.getLink("changes").getUrl();
        final String urlWithAuth = getUserAuth(url);
        DateFormatter.check(new DateFormatter.AuthorizationCheck(urlWithAuth), new DateFormatter.LinkCheck(entity, "changes"));
        helper.getApi(url, SecureMessageAPI.class)
              .getInboxMessagesChanges(urlWithAuth, getEndpoint(url), String.valueOf(inbox.getTimestamp()))
              .enqueue(new ErrorCallback<InboxWrapper, SDKErrorImpl>(callback) {
                  @Override
                  public void onResponse(final Call<InboxWrapper> call, final Response<InboxWrapper> response) {
                      if (response.isSuccessful()) {
                          // The fetched payload is merged into the caller's inbox object, which
                          // requires it to be an InboxImpl.
                          InboxImpl fetchedInbox = response.body().getPayload();
                          ((InboxImpl) inbox).merge(fetchedInbox);
                          // The caller gets back the same inbox instance it passed in, now updated
                          // in place, not the fetched payload.
                          callback.onResponse(inbox, null);
                      } else {
                          super.onResponse(call, response);
                      }
                  }
              });
    }

    @Override
    public void updateSentMessages(@NonNull final Consumer consumer, @NonNull final SentMessages sentMessages,
                                   @NonNull final SDKCallback<SentMessages, SDKError> callback) {
        Logger.log(LOG_TAG, "updateSentMessages starting");
        final AbsSDKEntity entity = (AbsSDKEntity) sentMessages;
        String url = entity.getLink("changes").getUrl();
        final String urlWithAuth = getUserAuth(url);
        DateFormatter.check(new DateFormatter.AuthorizationCheck(urlWithAuth), new DateFormatter.LinkCheck(entity, "changes"));
        helper.getApi(url, SecureMessageAPI.class)
              .getSentMessagesChanges(urlWithAuth, getEndpoint(url), String.valueOf(sentMessages.getTimestamp()))
              .enqueue(new ErrorCallback<SentMessagesWrapper, SDKErrorImpl>(callback) {
                  @Override
                  public void onResponse(final Call<SentMessagesWrapper> call, final Response<SentMessagesWrapper> response) {
                      if (response.isSuccessful()) {
                          SentMessagesImpl fetchedMessages = response.body().getPayload();
                          ((MailboxImpl) sentMessages).merge(fetchedMessages);
                          // As with the inbox, the caller's own object is returned after the
                          // merge.
                          callback.onResponse(sentMessages, null);
                      } else {
                          super.onResponse(call, response);
                      }
                  }
              });
    }

    @Override
    public void getInboxMessageDetail(@NonNull final Consumer consumer, @NonNull final String messageId,
                                      @NonNull final SDKCallback<MessageDetail, SDKError> callback) {
        Logger.log(LOG_TAG, "getInboxMessageDetail with ID started");
        final AbsSDKEntity entity = (AbsSDKEntity) consumer;
        // Lookup by id uses the consumer's "secureMessageDeepLink" link instead of an href on a
        // message entity.
        final String url = entity.getLink("secureMessageDeepLink").getUrl();
        final String fullUrl = getUserAuth(url);
        DateFormatter.check(new DateFormatter.AuthorizationCheck(fullUrl), new DateFormatter.LinkCheck(entity, "secureMessageDeepLink"));
        // This request goes through ConsumerAPI with getAnonymousAuth() as the first argument, and
        // passes the message id with the fixed type "Inbox".
        helper.getApi(url, ConsumerAPI.class)
              .getMessageDetail(getAnonymousAuth(), getEndpoint(url), messageId, "Inbox")
              .enqueue(new ErrorCallback<>(callback));
    }

    @Override
    public void getMessageDetail(@NonNull final Consumer consumer, @NonNull final MailboxMessage mailboxMessage,
                                 @NonNull final SDKCallback<MessageDetail, SDKError> callback) {
        Logger.log(LOG_TAG, "getMessageDetail starting");
        // The detail is fetched from the mailbox entry's href, with that entry's type string as
        // the last argument.
        final String url = ((AbsSDKEntity) mailboxMessage).getHref();
        final String urlWithAuth = getUserAuth(url);
        DateFormatter.check(new DateFormatter.AuthorizationCheck(urlWithAuth));
        helper.getApi(url, SecureMessageAPI.class)
              .getMessageDetail(urlWithAuth, getEndpoint(url),
                      ((MailboxMessageImpl) mailboxMessage).getType().toString())
              .enqueue(new ErrorCallback<>(callback));
    }

    @Override
    public void getAttachment(@NonNull final Consumer consumer, @NonNull final AttachmentReference attachmentReference,
                              @NonNull final SDKCallback<FileAttachment, SDKError> callback) {
        Logger.log(LOG_TAG, "getAttachment starting");

        final AbsSDKEntity entity = (AbsSDKEntity) attachmentReference;
        // The attachment URL is the reference's "getAttachment" link, fetched through
        // ConfigurationAPI.
        String url = entity.getLink("getAttachment").getUrl();
        String fullUrl = getUserAuth(url);
        DateFormatter.check(new DateFormatter.AuthorizationCheck(fullUrl),
                new DateFormatter.LinkCheck(entity, "getAttachment"));
        helper.getApi(url, ConfigurationAPI.class)
              .getAttachment(fullUrl, getEndpoint(url))
              .enqueue(new FileAttachmentCallback(callback, attachmentReference.getName()));
    }

    @NonNull
    @Override
    public List<TopicType> getTopicTypes() {
        // The cast through a raw List converts the topics list to List<TopicType> without a
        // generic type error; it is an unchecked conversion that does not check the elements.
        return (List<TopicType>) (List) getSdk().getInitialization().getMessageTopics();
    }

    @Override
    public void sendMessage(@NonNull final Consumer consumer, @NonNull final MessageDraft messageDraft,
                            @NonNull final SDKValidatedCallback<Void, SDKError> callback) {
        Logger.log(LOG_TAG, "sendMessage starting");
        final AbsSDKEntity entity = (AbsSDKEntity) consumer;
        final String url = entity.getLink("compose").getUrl();
        final String fullUrl = getUserAuth(url);
        // Authorization and the consumer's "compose" link are checked before any draft-specific
        // rule.
        DateFormatter.check(new DateFormatter.AuthorizationCheck(fullUrl),
                new DateFormatter.LinkCheck(entity, "compose"));

        // Only addressable drafts carry a chosen recipient contact, so only they get the ownership
        // check.
        if (messageDraft instanceof AddressableMessageDraft) {
            DateFormatter.check(new AssociatedContactCheck((AddressableMessageDraft) messageDraft, consumer));
        }

        // Validation fills a fresh map; any entry routes to onValidationFailure and returns before
        // a request is built or sent.
        Map<String, String> validationErrors = new HashMap<>();
        validateMessageDraft(messageDraft, validationErrors);
        if (!validationErrors.isEmpty()) {
            callback.onValidationFailure(validationErrors);
            return;
        }

        SecureMessageAPI api = helper.getApi(url, SecureMessageAPI.class);
        // From here the draft must be a MessageDraftImpl, whose getters supply every part of the
        // request.
        MessageDraftImpl messageDraftImpl = (MessageDraftImpl) messageDraft;
        MessageDetailImpl sourceMessage = messageDraftImpl.getSourceMessage();

        final RequestBody recipientId = createTextBody(messageDraftImpl.getRecipientId());
        final RequestBody subject = createTextBody(messageDraftImpl.getSubject());
        // The topic part is null when the draft has no topic type, as in replies and forwards that
        // never set one.
        final RequestBody topicType = messageDraftImpl.getTopicType() != null ?
                createTextBody(messageDraftImpl.getTopicType().getKey()) : null;
        final RequestBody body = createTextBody(messageDraftImpl.getBody());
        // Without a source message both the encrypted source id part and the message type part are
        // null.
        final RequestBody encodedId = sourceMessage != null ? createTextBody(sourceMessage.getId().getEncryptedId()) : null;
        final RequestBody action = createTextBody(messageDraftImpl.getAction().toString());
        final RequestBody messageType = sourceMessage != null ?
                createTextBody(sourceMessage.getMessageType()) : null;
        // All three attachment parts are gated by the same hasAttachment check, so bytes, type and
        // file name are either all present or all null.
        final RequestBody attachment = messageDraftImpl.hasAttachment() ? createBinaryBody(messageDraftImpl.getAttachmentBytes()) : null;
        final RequestBody attachmentType = messageDraftImpl.hasAttachment() ? createTextBody(messageDraftImpl.getAttachmentType()) : null;
        final RequestBody attachmentFilename = messageDraftImpl.hasAttachment() ? createTextBody(messageDraftImpl.getAttachmentName()) : null;
        // The health summary flag is always sent, as the text "true" or "false".
        final RequestBody attachHealthSummary = createTextBody(Boolean.toString(messageDraftImpl.isAttachHealthSummary()));

        // The argument order must match the parameters of SecureMessageAPI.sendMessage; swapping
        // two text parts would still compile.
        api.sendMessage(fullUrl, getEndpoint(url), recipientId, subject, topicType, body, encodedId, action, messageType, attachment,
                attachmentType, attachmentFilename, attachHealthSummary)
           .enqueue(new ErrorCallback<IdWrapper, SDKErrorImpl>(callback) {
               @Override
               public void onResponse(final Call<IdWrapper> call, final Response<IdWrapper> response) {
                   if (response.isSuccessful()) {
                       // The result type is Void, so success is reported as (null, null) and the
                       // IdWrapper body is discarded.
                       callback.onResponse(null, null);
                   } else {
                       super.onResponse(call, response);
                   }
               }
           });
    }

    @Override
    public void validateMessageDraft(@NonNull final MessageDraft messageDraft, @NonNull final Map<String, String> validationErrors) {
        MessageDraftImpl messageDraftImpl = (MessageDraftImpl) messageDraft;
        // Example: a new draft with an empty recipient id and no topic collects two entries,
        // recipientContact FIELD_REQUIRED and topicType FIELD_REQUIRED.
        if (TextUtils.isEmpty(messageDraftImpl.getRecipientId())) {
            validationErrors.put("messageDraft.recipientContact", "FIELD_REQUIRED");
        } else if (messageDraft instanceof AddressableMessageDraft) {
            // With a recipient id present, an addressable draft's contact that does not accept
            // secure messages is marked FIELD_INVALID_SELECTION; the else-if keeps at most one
            // recipient error.
            SecureMessageContact recipient = ((AddressableMessageDraftImpl) messageDraft).getRecipientContact();
            if (!recipient.getAcceptsSecureMessage()) {
                validationErrors.put("messageDraft.recipientContact",
                        "FIELD_INVALID_SELECTION");
            }
        }
        // A topic is required only for NewMessageDraftImpl; reply and forward drafts skip this
        // rule.
        if (messageDraft instanceof NewMessageDraftImpl) {
            if (messageDraftImpl.getTopicType() == null) {
                validationErrors.put("messageDraft.topicType", "FIELD_REQUIRED");
            }
        }

        // Errors are added to the caller's map rather than returned, then passed to logRequest
        // under "messageDraft".
        logRequest("messageDraft", validationErrors);
    }

    /**
     * Passes when the draft has no recipient or the recipient belongs to the given consumer.
     */
    static class AssociatedContactCheck extends DateFormatter.ConditionCheck {

        AssociatedContactCheck(@NonNull AddressableMessageDraft addressableMessageDraft, Consumer consumer) {
            // A missing recipient passes; otherwise the contact id stamped in getContacts must
            // equal the consumer's id, so a contact listed for consumer A fails when sending as
            // consumer B.
            super(addressableMessageDraft.getRecipientContact() == null ||
                    ((SecureMessageContactImpl) addressableMessageDraft.getRecipientContact()).getContactId().equals(((AbsIdEntity) consumer).getId()));
        }

        @Override
        public String getFailureMessage() {
            return "contact is associated with a different consumer";
        }
    }

    /**
     * Carries a page-size result computed by the caller, so the condition lives at each call site
     * and only the failure message is shared.
     */
    static class MaxResultsCheck extends DateFormatter.ConditionCheck {

        MaxResultsCheck(Boolean success) {
            super(success);
        }

        @Override
        public String getFailureMessage() {
            return "maxResults must be at least 1, or -1 for all";
        }
    }
}
