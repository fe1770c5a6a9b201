// Stands in for the app's REST server: the member's secure messages.
package com.taldavo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Secure messages between the member and the practice's providers: the contacts the member may
 * write to, the inbox and sent mailboxes, one message, marking it read, and sending. Each stored
 * message keeps its mailbox ("INBOX" or "SENT") and whether it was read beside the fields the app
 * reads. An attachment is kept beside its message with its bytes (base64 "contents") and is
 * fetched on its own by its encryptedId.
 */
final class MessageHandlers {

    static final String INBOX = "INBOX";
    static final String SENT = "SENT";

    private final Store store;

    MessageHandlers(final Store store) {
        this.store = store;
        for (final JsonElement element : store.array("messages")) {
            receive(element.getAsJsonObject());
        }
    }

    /**
     * Files a message of the data file ("member", "from" a provider's encryptedId, "topic" key,
     * "subject", "body", "minutesAgo", "read", and an optional "attachment": {"name", "text"}) in
     * the member's inbox.
     */
    private void receive(final JsonObject sent) {
        final Store.Member member = store.memberById(Store.text(sent, "member"));
        JsonObject sender = null;
        for (final JsonElement provider : store.array("providers")) {
            if (Store.text(provider.getAsJsonObject(), "encryptedId").equals(Store.text(sent, "from"))) {
                sender = providerContact(provider.getAsJsonObject());
            }
        }
        if (member == null || sender == null) {
            return;
        }
        final JsonObject message = new JsonObject();
        final JsonObject id = new JsonObject();
        id.addProperty("encryptedId", "sm-" + store.newId());
        message.add("id", id);
        message.add("sender", sender);
        final JsonArray recipients = new JsonArray();
        recipients.add(memberContact(member));
        message.add("recipients", recipients);
        message.addProperty("subject", Store.text(sent, "subject"));
        for (final JsonElement topic : store.array("messageTopics")) {
            if (Store.text(topic.getAsJsonObject(), "key").equals(Store.text(sent, "topic"))) {
                message.addProperty("topicType", Store.text(topic.getAsJsonObject(), "name"));
                message.addProperty("topicTypeKey", Store.text(sent, "topic"));
            }
        }
        message.addProperty("body", Store.text(sent, "body"));
        final long minutesAgo = sent.has("minutesAgo") ? sent.get("minutesAgo").getAsLong() : 0;
        message.addProperty("timestamp", System.currentTimeMillis() - minutesAgo * 60_000L);
        message.addProperty("systemNotification", false);
        message.addProperty("mailbox", INBOX);
        message.addProperty("read", sent.has("read") && sent.get("read").getAsBoolean());
        final JsonArray attachments = new JsonArray();
        if (sent.has("attachment")) {
            final JsonObject file = sent.getAsJsonObject("attachment");
            attachments.add(attachment(Store.text(file, "name"), null,
                    Store.text(file, "text").getBytes(StandardCharsets.UTF_8)));
        }
        message.add("attachments", attachments);
        member.messages.add(message);
    }

    void register(final StubServer server) {
        server.route("GET", "/restws/mem/entities/contacts/?", this::contacts);
        server.route("GET", "/restws/mem/entities/secureMessages/batchMessages/?", this::messages);
        server.route("POST", "/restws/mem/entities/secureMessage/?", this::send);
        server.route("GET", "/restws/mem/entities/secureMessage/([^/]+)/?", this::message);
        server.route("PUT", "/restws/mem/entities/secureMessage/([^/]+)/read/?", this::markRead);
        server.route("DELETE", "/restws/mem/entities/secureMessage/([^/]+)/?", this::remove);
        server.route("GET", "/restws/mem/entities/attachment/([^/]+)/?", this::attachmentFile);
        server.route("GET", SDK_PATH + "([^/]+)/(inbox|sentMessages)(/changes)?/?", this::sdkMailbox);
        server.route("GET", SDK_PATH + "([^/]+)/messageContacts/?", this::sdkContacts);
        server.route("POST", SDK_PATH + "([^/]+)/compose/?", this::sdkSend);
        server.route("GET", SDK_PATH + "([^/]+)/secureMessageDeepLink/?", this::sdkDeepLink);
        server.route("*", SDK_PATH + "([^/]+)/secureMessage/([^/]+)/?", this::sdkMessage);
    }

    // region the SDK's mailbox, through the consumer's links (inbox, sentMessages, messageContacts, compose, secureMessageDeepLink)

    /** Where the SDK's consumer links of a member lead: {@value}{member id}/…. */
    static final String SDK_PATH = "/restws/api/member/";
    /** The mailbox of a message the member removed through the SDK; its former mailbox is kept as "removedFrom". */
    private static final String REMOVED = "REMOVED";

    private Store.Member sdkMember(final Request request, final Store.Session session, final String memberId) throws IOException {
        if (session != null && !memberId.equals(session.member.encryptedId())) {
            request.error(403, "AUTH_ACCESS_DENIED", "not this member's messages");
            return null;
        }
        return session == null ? null : session.member;
    }

    private static long number(final String text, final long fallback) {
        try {
            return text == null ? fallback : Long.parseLong(text);
        } catch (final NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * GET …/inbox or …/sentMessages (startIndex, maxResults: -1 for all, since), and …/changes (since): {"mailbox":
     * the SDK's mailbox: its timestamp (now), its messages newest first and its changes link}. Changes since a time
     * are the messages sent, read or removed after it (a removed one marked isDeleted).
     */
    private void sdkMailbox(final Request request, final Matcher path) throws IOException {
        final Store.Member member = sdkMember(request, request.requireSession(), path.group(1));
        if (member == null) {
            return;
        }
        final String mailbox = "inbox".equals(path.group(2)) ? INBOX : SENT;
        final long since = number(request.param("since"), 0);
        final long start = number(request.param("startIndex"), 0);
        long max = number(request.param("maxResults"), -1);
        max = max < 0 ? Long.MAX_VALUE : max;
        final long now = System.currentTimeMillis();
        final List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (final JsonObject message : member.messages) {
                final boolean removed = REMOVED.equals(Store.text(message, "mailbox"));
                final long changed = message.has("changed") ? message.get("changed").getAsLong() : message.get("timestamp").getAsLong();
                if (mailbox.equals(Store.text(message, removed ? "removedFrom" : "mailbox")) && changed > since
                        && (!removed || path.group(3) != null)) {
                    found.add(sdkMailboxMessage(member, message));
                }
            }
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(Store.text(b, "date")), Long.parseLong(Store.text(a, "date"))));
        final JsonArray page = new JsonArray();
        for (int i = (int) Math.max(0, start); i < found.size() && page.size() < max; i++) {
            page.add(found.get(i));
        }
        final JsonObject out = new JsonObject();
        out.addProperty("timestamp", now);
        out.add("messages", page);
        final JsonArray links = new JsonArray();
        links.add(store.link("changes", SDK_PATH + member.encryptedId() + "/" + path.group(2) + "/changes"));
        out.add("links", links);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("mailbox", out);
        request.ok(wrapper);
    }

    /** What the SDK's messages share: id, its own link, date (milliseconds as text), subject and topic. */
    private JsonObject sdkMessageBase(final Store.Member member, final JsonObject message) {
        final JsonObject out = new JsonObject();
        final String id = Store.text(message.getAsJsonObject("id"), "encryptedId");
        out.add("id", VisitHandlers.identity(id)); // the SDK tells messages apart by their persistent id
        out.addProperty("href", store.url(SDK_PATH + member.encryptedId() + "/secureMessage/" + id));
        out.addProperty("date", String.valueOf(message.get("timestamp").getAsLong()));
        out.addProperty("subject", Store.text(message, "subject"));
        if (Store.text(message, "topicTypeKey") != null) {
            final JsonObject topic = new JsonObject();
            topic.addProperty("key", Store.text(message, "topicTypeKey"));
            topic.addProperty("name", Store.text(message, "topicType"));
            out.add("topicType", topic);
        }
        out.addProperty("isSystemNotification", message.get("systemNotification").getAsBoolean());
        out.addProperty("isDeleted", REMOVED.equals(Store.text(message, "mailbox")));
        return out;
    }

    /** A message as the SDK's InboxMessageImpl / SentMessageImpl read it. */
    private JsonObject sdkMailboxMessage(final Store.Member member, final JsonObject message) {
        final JsonObject out = sdkMessageBase(member, message);
        final String body = Store.text(message, "body");
        out.addProperty("bodyPreview", body == null ? "" : body.substring(0, Math.min(100, body.length())));
        out.addProperty("hasAttachment", message.has("attachments") && message.getAsJsonArray("attachments").size() > 0);
        out.addProperty("senderName", Store.text(message.getAsJsonObject("sender"), "displayName"));
        final JsonArray recipients = new JsonArray();
        for (final JsonElement recipient : message.getAsJsonArray("recipients")) {
            if (!"MEMBER".equals(Store.text(recipient.getAsJsonObject(), "userType"))) {
                recipients.add(Store.text(recipient.getAsJsonObject(), "displayName"));
            }
        }
        out.add("nonMemberRecipients", recipients);
        out.addProperty("isReplied", message.has("replied"));
        return out;
    }

    /** A person of a message as the SDK's AccountImpl reads it. */
    private static JsonObject sdkAccount(final JsonObject contact) {
        final JsonObject out = new JsonObject();
        if (contact.has("id")) {
            out.add("id", contact.get("id").deepCopy());
        }
        out.addProperty("firstName", Store.text(contact, "firstName"));
        out.addProperty("lastName", Store.text(contact, "lastName"));
        out.addProperty("fullName", Store.text(contact, "displayName"));
        return out;
    }

    /** A message as the SDK's MessageDetailImpl reads it: its body, people and attachments (each with its getAttachment link). */
    private JsonObject sdkDetail(final Store.Member member, final JsonObject message) {
        final JsonObject out = sdkMessageBase(member, message);
        final boolean inbox = INBOX.equals(Store.text(message, "mailbox"));
        out.addProperty("messageType", inbox ? "Inbox" : "Sent");
        out.addProperty("body", Store.text(message, "body"));
        out.add("sender", sdkAccount(message.getAsJsonObject("sender")));
        final JsonArray others = new JsonArray();
        for (final JsonElement recipient : message.getAsJsonArray("recipients")) {
            if ("MEMBER".equals(Store.text(recipient.getAsJsonObject(), "userType"))) {
                out.add("selfRecipient", sdkAccount(recipient.getAsJsonObject()));
            } else {
                others.add(sdkAccount(recipient.getAsJsonObject()));
            }
        }
        out.add("nonMemberRecipients", others);
        out.addProperty("canReply", inbox && message.getAsJsonObject("sender").has("id"));
        out.addProperty("threadOpen", true);
        if (Store.text(message, "sourceMessageId") != null) {
            final JsonObject source = new JsonObject();
            source.addProperty("encryptedId", Store.text(message, "sourceMessageId"));
            out.add("sourceMessageId", source);
        }
        final JsonArray attachments = new JsonArray();
        for (final JsonElement element : message.has("attachments") ? message.getAsJsonArray("attachments") : new JsonArray()) {
            final JsonObject attachment = element.getAsJsonObject();
            final JsonObject reference = new JsonObject();
            reference.add("id", attachment.get("id").deepCopy());
            reference.addProperty("name", Store.text(attachment, "name"));
            reference.addProperty("type", Store.text(attachment, "type"));
            reference.addProperty("size", Base64.getDecoder().decode(Store.text(attachment, "contents")).length);
            final JsonArray links = new JsonArray();
            links.add(store.link("getAttachment", "/restws/mem/entities/attachment/"
                    + Store.text(attachment.getAsJsonObject("id"), "encryptedId")));
            reference.add("links", links);
            attachments.add(reference);
        }
        out.addProperty("attachmentCount", attachments.size());
        out.add("attachments", attachments);
        return out;
    }

    private void sdkAnswer(final Request request, final Store.Member member, final JsonObject message) throws IOException {
        final JsonObject wrapper = new JsonObject();
        synchronized (store) {
            wrapper.add("message", sdkDetail(member, message));
        }
        request.ok(wrapper);
    }

    /** GET …/messageContacts: {"contacts": the providers the member may write to, as the SDK's SecureMessageContactImpl reads them}. */
    private void sdkContacts(final Request request, final Matcher path) throws IOException {
        if (sdkMember(request, request.requireSession(), path.group(1)) == null) {
            return;
        }
        final JsonArray contacts = new JsonArray();
        for (final JsonElement provider : store.array("providers")) {
            final JsonObject contact = providerContact(provider.getAsJsonObject());
            final JsonObject out = new JsonObject();
            out.add("id", contact.get("id"));
            out.addProperty("acceptsSecureMessage", true);
            out.addProperty("name", Store.text(contact, "displayName"));
            out.addProperty("firstName", Store.text(contact, "firstName"));
            out.addProperty("lastName", Store.text(contact, "lastName"));
            contacts.add(out);
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("contacts", contacts);
        request.ok(wrapper);
    }

    /**
     * GET / PUT / DELETE …/secureMessage/{id} (messageType): the member's message {"message": …}; PUT marks it read,
     * DELETE removes it from its mailbox. 404 when it is not the member's.
     */
    private void sdkMessage(final Request request, final Matcher path) throws IOException {
        final Store.Member member = sdkMember(request, request.requireSession(), path.group(1));
        if (member == null) {
            return;
        }
        final JsonObject message = find(member, path.group(2));
        if (message == null || REMOVED.equals(Store.text(message, "mailbox"))) {
            request.error(404, null, "no message " + path.group(2));
            return;
        }
        synchronized (store) {
            if (request.method().equals("PUT")) {
                message.addProperty("read", true);
                message.addProperty("changed", System.currentTimeMillis());
            } else if (request.method().equals("DELETE")) {
                message.addProperty("removedFrom", Store.text(message, "mailbox"));
                message.addProperty("mailbox", REMOVED);
                message.addProperty("changed", System.currentTimeMillis());
            }
        }
        sdkAnswer(request, member, message);
    }

    /**
     * GET …/secureMessageDeepLink (messageId, messageType): the inbox message the link names, {"message": …}. The SDK
     * asks with its client key, not as the member: the member is the one of the link.
     */
    private void sdkDeepLink(final Request request, final Matcher path) throws IOException {
        if (!request.requireAnonymousClient()) {
            return;
        }
        final Store.Member member = store.memberById(path.group(1));
        final JsonObject message = member == null ? null : find(member, request.param("messageId", ""));
        if (message == null || !INBOX.equals(Store.text(message, "mailbox"))) {
            request.error(404, null, "no inbox message " + request.param("messageId"));
            return;
        }
        sdkAnswer(request, member, message);
    }

    /**
     * POST …/compose (multipart: toList, subject, topicType, body, sourceMessageId, actionType, sourceMessageType,
     * attachment, contentType, filename, attachHealthSummary): files the message in the member's sent mailbox (a reply
     * marks its source replied); {"id": the new message's id}. 400 when the recipient is not a provider or the subject
     * or body is empty.
     */
    private void sdkSend(final Request request, final Matcher path) throws IOException {
        final Store.Member member = sdkMember(request, request.requireSession(), path.group(1));
        if (member == null) {
            return;
        }
        JsonObject recipient = null;
        for (final JsonElement provider : store.array("providers")) {
            if (Store.text(provider.getAsJsonObject(), "encryptedId").equals(request.param("toList"))) {
                recipient = providerContact(provider.getAsJsonObject());
            }
        }
        final String subject = request.param("subject", "");
        final String body = request.param("body", "");
        if (recipient == null || subject.trim().isEmpty() || body.trim().isEmpty()) {
            request.error(400, "VALIDATION_REQ_PARAM_INVALID", "a provider to write to, a subject and a text are required");
            return;
        }
        final JsonObject message = new JsonObject();
        final JsonObject id = new JsonObject();
        id.addProperty("encryptedId", "sm-" + store.newId());
        message.add("id", id);
        message.add("sender", memberContact(member));
        final JsonArray recipients = new JsonArray();
        recipients.add(recipient);
        message.add("recipients", recipients);
        message.addProperty("subject", subject);
        final String topicKey = request.param("topicType");
        for (final JsonElement topic : store.array("messageTopics")) {
            if (Store.text(topic.getAsJsonObject(), "key").equals(topicKey)) {
                message.addProperty("topicType", Store.text(topic.getAsJsonObject(), "name"));
                message.addProperty("topicTypeKey", topicKey);
            }
        }
        message.addProperty("body", body);
        message.addProperty("timestamp", System.currentTimeMillis());
        message.addProperty("systemNotification", false);
        message.addProperty("sourceMessageId", request.param("sourceMessageId"));
        message.addProperty("actionType", request.param("actionType"));
        message.addProperty("attachHealthSummary", Boolean.parseBoolean(request.param("attachHealthSummary")));
        message.addProperty("mailbox", SENT);
        message.addProperty("read", true);
        final JsonArray attachments = new JsonArray();
        if (request.partBytes("attachment") != null) {
            attachments.add(attachment(request.param("filename", "attachment"), request.param("contentType"),
                    request.partBytes("attachment")));
        }
        message.add("attachments", attachments);
        final JsonObject source = request.param("sourceMessageId") == null ? null : find(member, request.param("sourceMessageId"));
        synchronized (store) {
            if (source != null && "Reply".equalsIgnoreCase(request.param("actionType"))) {
                source.addProperty("replied", true);
                source.addProperty("changed", System.currentTimeMillis());
            }
            member.messages.add(message);
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("id", id);
        request.ok(wrapper);
    }

    // endregion

    /** A stored attachment: its id, name, MIME type (from the name when not sent) and contents. */
    private JsonObject attachment(final String name, final String type, final byte[] contents) {
        final JsonObject attachment = new JsonObject();
        final JsonObject id = new JsonObject();
        id.addProperty("encryptedId", "att-" + store.newId());
        attachment.add("id", id);
        attachment.addProperty("name", name);
        final String guessed = URLConnection.guessContentTypeFromName(name);
        attachment.addProperty("type", type != null ? type : guessed != null ? guessed : "application/octet-stream");
        attachment.addProperty("sharingEnabled", true);
        attachment.addProperty("contents", Base64.getEncoder().encodeToString(contents));
        return attachment;
    }

    /** GET attachment/{id}: the bytes of an attachment of one of the member's messages, 404 when there is none. */
    private void attachmentFile(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        JsonObject found = null;
        synchronized (store) {
            for (final JsonObject message : session.member.messages) {
                if (!message.has("attachments")) {
                    continue;
                }
                for (final JsonElement attachment : message.getAsJsonArray("attachments")) {
                    if (path.group(1).equals(Store.text(attachment.getAsJsonObject().getAsJsonObject("id"), "encryptedId"))) {
                        found = attachment.getAsJsonObject();
                    }
                }
            }
        }
        if (found == null) {
            request.error(404, null, "no attachment " + path.group(1));
        } else {
            request.send(200, Store.text(found, "type"), Base64.getDecoder().decode(Store.text(found, "contents")));
        }
    }

    /** GET contacts: {"contacts": [...]}, the providers who take secure messages. */
    private void contacts(final Request request, final Matcher path) throws IOException {
        if (request.requireSession() == null) {
            return;
        }
        final JsonArray contacts = new JsonArray();
        for (final JsonElement provider : store.array("providers")) {
            contacts.add(providerContact(provider.getAsJsonObject()));
        }
        final JsonObject out = new JsonObject();
        out.add("contacts", contacts);
        request.ok(out);
    }

    /** A provider as the app's Contact reads it. */
    private JsonObject providerContact(final JsonObject provider) {
        final JsonObject contact = new JsonObject();
        final JsonObject id = new JsonObject();
        id.addProperty("encryptedId", Store.text(provider, "encryptedId"));
        contact.add("id", id);
        contact.addProperty("acceptsSecureMessages", true);
        contact.addProperty("firstName", Store.text(provider, "firstName"));
        contact.addProperty("lastName", Store.text(provider, "lastName"));
        contact.addProperty("title", "Dr.");
        contact.addProperty("displayName", "Dr. " + Store.text(provider, "firstName") + " " + Store.text(provider, "lastName"));
        final JsonObject specialty = new JsonObject();
        specialty.addProperty("key", Store.text(provider, "specialty"));
        for (final JsonElement element : store.array("specialties")) {
            if (Store.text(element.getAsJsonObject(), "key").equals(Store.text(provider, "specialty"))) {
                specialty.addProperty("title", Store.text(element.getAsJsonObject(), "name"));
            }
        }
        contact.add("specialty", specialty);
        contact.add("topicTypes", topicTypes());
        contact.addProperty("userType", "PROVIDER");
        return contact;
    }

    private JsonArray topicTypes() {
        final JsonArray topics = new JsonArray();
        for (final JsonElement element : store.array("messageTopics")) {
            final JsonObject topic = new JsonObject();
            topic.addProperty("key", Store.text(element.getAsJsonObject(), "key"));
            topic.addProperty("title", Store.text(element.getAsJsonObject(), "name"));
            topics.add(topic);
        }
        return topics;
    }

    /** The member as a Contact: the sender of what the member sends. */
    private static JsonObject memberContact(final Store.Member member) {
        final JsonObject contact = new JsonObject();
        final JsonObject id = new JsonObject();
        id.addProperty("encryptedId", member.encryptedId());
        contact.add("id", id);
        contact.addProperty("firstName", Store.text(member.profile, "firstName"));
        contact.addProperty("lastName", Store.text(member.profile, "lastName"));
        contact.addProperty("displayName", Store.text(member.profile, "firstName") + " " + Store.text(member.profile, "lastName"));
        contact.addProperty("userType", "MEMBER");
        return contact;
    }

    /**
     * GET batchMessages (messageType INBOX or SENT, startIndex, maxResults, since): the app's
     * SecureMessages, newest first; with since (milliseconds), only the messages after it.
     */
    private void messages(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final String mailbox = request.param("messageType", INBOX);
        long since = 0;
        int start = 0;
        int max = Integer.MAX_VALUE;
        try {
            since = Long.parseLong(request.param("since", "0"));
            start = Integer.parseInt(request.param("startIndex", "0"));
            max = Integer.parseInt(request.param("maxResults", "0"));
        } catch (final NumberFormatException e) {
            // a value that is not a number counts as not sent
        }
        if (max <= 0) {
            max = Integer.MAX_VALUE;
        }
        final List<JsonObject> found = new ArrayList<>();
        synchronized (store) {
            for (final JsonObject message : session.member.messages) {
                if (mailbox.equalsIgnoreCase(Store.text(message, "mailbox")) && message.get("timestamp").getAsLong() > since) {
                    found.add(view(message));
                }
            }
        }
        found.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        final JsonArray page = new JsonArray();
        for (int i = Math.max(0, start); i < found.size() && page.size() < max; i++) {
            page.add(found.get(i));
        }
        final JsonObject out = new JsonObject();
        out.add("messages", page);
        request.ok(out);
    }

    /** GET secureMessage/{id} (messageType): the app's SecureMessage, 404 when it is not the member's. */
    private void message(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final JsonObject message = mine(request, session.member, path.group(1));
        if (message != null) {
            synchronized (store) {
                request.ok(view(message));
            }
        }
    }

    /** DELETE secureMessage/{id} (messageType): takes the message out of the member's mailbox; the removed SecureMessage, 404 when it is not the member's. */
    private void remove(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final JsonObject message = mine(request, session.member, path.group(1));
        if (message == null) {
            return;
        }
        synchronized (store) {
            session.member.messages.remove(message);
            request.ok(view(message));
        }
    }

    /** PUT secureMessage/{id}/read: marks the message read; the app's UnreadCount of what is left. */
    private void markRead(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final JsonObject message = mine(request, session.member, path.group(1));
        if (message == null) {
            return;
        }
        int unread = 0;
        synchronized (store) {
            message.addProperty("read", true);
            for (final JsonObject other : session.member.messages) {
                if (INBOX.equals(Store.text(other, "mailbox")) && !other.get("read").getAsBoolean()) {
                    unread++;
                }
            }
        }
        final JsonObject out = new JsonObject();
        out.addProperty("unreadCount", unread);
        request.ok(out);
    }

    /**
     * POST secureMessage (multipart: toList, subject, topicType, body, sourceMessageId, actionType,
     * sourceMessageType, and an optional file attachedImage): files the message in the member's sent
     * mailbox; the app's SecureMessage.
     * 400 when the recipient is not a provider or the subject or body is empty.
     */
    private void send(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final JsonArray recipients = new JsonArray();
        for (final String to : request.params("toList")) {
            for (final String id : to.split(",")) {
                for (final JsonElement provider : store.array("providers")) {
                    if (id.trim().equals(Store.text(provider.getAsJsonObject(), "encryptedId"))) {
                        recipients.add(providerContact(provider.getAsJsonObject()));
                    }
                }
            }
        }
        final String subject = request.param("subject", "");
        final String body = request.param("body", "");
        if (recipients.size() == 0 || subject.trim().isEmpty() || body.trim().isEmpty()) {
            request.error(400, null, "a provider to write to, a subject and a text are required");
            return;
        }
        final String topicKey = request.param("topicType");
        String topicTitle = null;
        for (final JsonElement topic : store.array("messageTopics")) {
            if (Store.text(topic.getAsJsonObject(), "key").equals(topicKey)) {
                topicTitle = Store.text(topic.getAsJsonObject(), "name");
            }
        }
        final JsonObject message = new JsonObject();
        final JsonObject id = new JsonObject();
        id.addProperty("encryptedId", "sm-" + store.newId());
        message.add("id", id);
        message.add("sender", memberContact(session.member));
        message.add("recipients", recipients);
        message.addProperty("subject", subject);
        message.addProperty("topicType", topicTitle);
        message.addProperty("topicTypeKey", topicKey);
        message.addProperty("body", body);
        message.addProperty("timestamp", System.currentTimeMillis());
        message.addProperty("systemNotification", false);
        message.addProperty("sourceMessageId", request.param("sourceMessageId"));
        message.addProperty("actionType", request.param("actionType"));
        message.addProperty("mailbox", SENT);
        message.addProperty("read", true);
        final JsonArray attachments = new JsonArray();
        if (request.file("attachedImage") != null) {
            final String[] file = request.fileInfo("attachedImage");
            attachments.add(attachment(file[0], file[1], request.file("attachedImage")));
        }
        message.add("attachments", attachments);
        synchronized (store) {
            session.member.messages.add(message);
            request.ok(view(message));
        }
    }

    /**
     * Files a notice from the practice in the member's inbox, unread (e.g. the confirmation of a
     * booked appointment).
     */
    static void notify(final Store store, final Store.Member member, final String subject, final String body) {
        final JsonObject message = new JsonObject();
        final JsonObject id = new JsonObject();
        id.addProperty("encryptedId", "sm-" + store.newId());
        message.add("id", id);
        final JsonObject sender = new JsonObject();
        sender.addProperty("displayName", Store.text(store.object("practice"), "name"));
        sender.addProperty("userType", "SYSTEM");
        message.add("sender", sender);
        final JsonArray recipients = new JsonArray();
        recipients.add(memberContact(member));
        message.add("recipients", recipients);
        message.addProperty("subject", subject);
        message.addProperty("body", body);
        message.addProperty("timestamp", System.currentTimeMillis());
        message.addProperty("systemNotification", true);
        message.add("attachments", new JsonArray());
        message.addProperty("mailbox", INBOX);
        message.addProperty("read", false);
        synchronized (store) {
            member.messages.add(message);
        }
    }

    /** The member's message of this id; null, answered 404, when the member has none. */
    private JsonObject mine(final Request request, final Store.Member member, final String encryptedId) throws IOException {
        final JsonObject message = find(member, encryptedId);
        if (message == null) {
            request.error(404, null, "no message " + encryptedId);
        }
        return message;
    }

    private JsonObject find(final Store.Member member, final String encryptedId) {
        synchronized (store) {
            for (final JsonObject message : member.messages) {
                if (encryptedId.equals(Store.text(message.getAsJsonObject("id"), "encryptedId"))) {
                    return message;
                }
            }
        }
        return null;
    }

    /** A stored message as the app's SecureMessage reads it: "unread" instead of the kept fields. */
    private static JsonObject view(final JsonObject message) {
        final JsonObject out = message.deepCopy();
        out.remove("mailbox");
        out.remove("read");
        out.addProperty("unread", !message.get("read").getAsBoolean());
        if (!out.has("attachments")) {
            out.add("attachments", new JsonArray());
        }
        for (final JsonElement attachment : out.getAsJsonArray("attachments")) {
            attachment.getAsJsonObject().remove("contents"); // fetched on its own
        }
        return out;
    }
}
