// Stands in for the app's REST server: the in-memory state the stub server reads and changes.
package com.taldavo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * What the server knows: the data it starts with (from stubserver/data.json on the class path) and
 * what requests add: sign-in sessions, push tokens, appointments and so on. Everything is kept in
 * memory for the life of the server.
 */
final class Store {

    static final String DATA_RESOURCE = "stubserver/data.json";

    /** A signed-in device of a member. */
    static final class Session {
        final Member member;
        final String deviceToken;
        final String authToken;
        final long createdAt = System.currentTimeMillis();

        Session(final Member member, final String deviceToken, final String authToken) {
            this.member = member;
            this.deviceToken = deviceToken;
            this.authToken = authToken;
        }
    }

    /** An enrolled member: the profile from the data file, the password, and the key issued at first sign-in. */
    static final class Member {
        final JsonObject profile;
        String password;
        String accountKey;
        String pushRegistrationId;
        boolean disclaimerAccepted;
        boolean sessionSuspended;
        boolean techCheckPassed;
        JsonObject activeVisit;
        JsonObject primaryPharmacy;
        String passwordResetToken;
        final List<JsonObject> messages = new ArrayList<>();
        final List<JsonObject> appointments = new ArrayList<>();
        JsonObject paymentMethod;
        final List<JsonObject> dependents = new ArrayList<>();
        final List<JsonObject> documents = new ArrayList<>();
        /** Two-factor sign-in state: the confirmed phone, the code sent, trusted devices. */
        final JsonObject twoFactor = new JsonObject();
        /** Device pairing state: the code, whether the device paired, its integration. */
        final JsonObject devicePairing = new JsonObject();
        long appointmentsTimestamp = System.currentTimeMillis();

        Member(final JsonObject profile) {
            this.profile = profile;
            this.password = profile.has("password") ? profile.get("password").getAsString() : "";
        }

        String encryptedId() {
            return profile.get("encryptedId").getAsString();
        }

        String persistentId() {
            return profile.has("persistentId") ? profile.get("persistentId").getAsString() : encryptedId();
        }

        boolean isKnownAs(final String name) {
            if (name == null || name.isEmpty()) {
                return false;
            }
            return name.equalsIgnoreCase(text(profile, "username")) || name.equalsIgnoreCase(text(profile, "email"));
        }
    }

    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);
    private final List<Member> members = new ArrayList<>();
    private final Map<String, Session> sessionsByToken = new LinkedHashMap<>();
    private volatile String baseUrl = "";

    private Store(final JsonObject data) {
        this.data = data;
        for (final JsonElement member : array("members")) {
            members.add(new Member(member.getAsJsonObject()));
        }
    }

    static Store load() throws IOException {
        final InputStream in = Store.class.getClassLoader().getResourceAsStream(DATA_RESOURCE);
        if (in == null) {
            throw new IOException("data file " + DATA_RESOURCE + " is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    // region data file

    JsonObject object(final String name) {
        final JsonElement element = data.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    JsonArray array(final String name) {
        final JsonElement element = data.get(name);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    String clientKey() {
        return text(object("client"), "clientKey");
    }

    /**
     * The app's anonymous user and password, or the SDK's client key (sent alone as the Basic
     * user).
     */
    boolean isClientCredentials(final String user, final String password) {
        final JsonObject client = object("client");
        if (user.equals(text(client, "anonUser")) && password.equals(text(client, "anonPassword"))) {
            return true;
        }
        return user.equals(clientKey()) && password.isEmpty();
    }

    // endregion

    // region links

    void setBaseUrl(final String baseUrl) {
        this.baseUrl = baseUrl;
    }

    String url(final String path) {
        return baseUrl + path;
    }

    /** A link as the SDK's RestLink reads it: name and url. */
    JsonObject link(final String name, final String path) {
        final JsonObject link = new JsonObject();
        link.addProperty("name", name);
        link.addProperty("url", url(path));
        return link;
    }

    // endregion

    // region members and sessions

    synchronized Member memberNamed(final String name) {
        for (final Member member : members) {
            if (member.isKnownAs(name)) {
                return member;
            }
        }
        return null;
    }

    synchronized List<Member> members() {
        return new ArrayList<>(members);
    }

    /** Adds a new member with the given profile (which holds the password) and a new id. */
    synchronized Member enroll(final JsonObject profile) {
        final String id = newId();
        profile.addProperty("encryptedId", "mb-" + id);
        profile.addProperty("persistentId", id);
        final Member member = new Member(profile);
        members.add(member);
        return member;
    }

    /** Deletes the member: gone from the members, and their sessions closed. */
    synchronized void delete(final Member member) {
        members.remove(member);
        sessionsByToken.values().removeIf(session -> session.member == member);
    }

    synchronized Member memberById(final String encryptedId) {
        for (final Member member : members) {
            if (member.encryptedId().equals(encryptedId)) {
                return member;
            }
        }
        return null;
    }

    /**
     * Signs a member in on a device: checks the password, gives the member an account key the
     * first time, keeps the device's token (or issues one) and issues a fresh auth token. Null on
     * bad credentials.
     */
    synchronized Session signIn(final String username, final String password, final String deviceToken) {
        final Member member = memberNamed(username);
        if (member == null || password == null || !member.password.equals(password)) {
            return null;
        }
        return openSession(member, deviceToken);
    }

    /**
     * Signs in again on a device the member signed in on before, with the account key the device
     * kept (the biometric sign-in, which sends no password). Null when the pair is unknown.
     */
    synchronized Session signInWithDevice(final String accountKey, final String deviceToken) {
        if (accountKey == null || deviceToken == null) {
            return null;
        }
        final Session known = sessionByKeys(accountKey, deviceToken);
        return known == null ? null : openSession(known.member, deviceToken);
    }

    /** A new session of the member on the device (a new device token when none is sent). */
    synchronized Session openSession(final Member member, final String deviceToken) {
        if (member.accountKey == null) {
            member.accountKey = newToken(12);
        }
        final String device = deviceToken == null || deviceToken.isEmpty() ? newToken(16) : deviceToken;
        final Session session = new Session(member, device, newToken(24));
        sessionsByToken.put(session.authToken, session);
        return session;
    }

    synchronized Session sessionByToken(final String token) {
        return sessionsByToken.get(token);
    }

    /** The session of a Basic accountKey:deviceToken pair, or null. */
    synchronized Session sessionByKeys(final String accountKey, final String deviceToken) {
        Session found = null;
        for (final Session session : sessionsByToken.values()) {
            if (accountKey.equals(session.member.accountKey) && deviceToken.equals(session.deviceToken)) {
                found = session;
            }
        }
        return found;
    }

    /** Whether any member holds an appointment with the provider starting at that instant. */
    synchronized boolean isSlotTaken(final String providerId, final long start) {
        for (final Member member : members) {
            for (final JsonObject appointment : member.appointments) {
                final JsonObject provider = appointment.getAsJsonObject("provider");
                if (appointment.get("scheduledStartTimestamp").getAsLong() == start
                        && providerId.equals(text(provider.getAsJsonObject("id"), "encryptedId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    // endregion

    String newId() {
        return Long.toString(ids.incrementAndGet());
    }

    String newToken(final int bytes) {
        final byte[] buffer = new byte[bytes];
        random.nextBytes(buffer);
        final StringBuilder text = new StringBuilder();
        for (final byte b : buffer) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    static String text(final JsonObject object, final String name) {
        final JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
