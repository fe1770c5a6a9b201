// Stands in for the app's REST server: the member's account details, sign-in upgrades, two-factor codes and legal texts.
package com.taldavo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

/**
 * Editing the account (with the current password for a new password), finishing an
 * enrollment started elsewhere, moving a member to new sign-in credentials, the two-factor
 * sign-in (a code sent by text to a confirmed phone, then trusted devices), and the legal texts
 * the app shows. Two-factor sign-in is asked for when the system configuration's twoFactorAuth is
 * TWO_FACTOR_AUTH_OPTIONAL or TWO_FACTOR_AUTH_REQUIRED, or when a member's own twoFactorAuth in the
 * data file says so (their twoFactorPhone then is the phone they confirmed).
 */
final class ProfileHandlers {

    private static final String TWO_FACTOR_PATH = "/restws/api/twoFactorAuth/";
    private static final long CODE_LIFE_MS = 10L * 60 * 1000;
    private static final int MAX_CODE_TRIES = 5;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The last sign-in code texted to each member (by username): what the member reads in their messages. */
    private static final Map<String, String> CODES_TEXTED = new ConcurrentHashMap<>();

    private final Store store;
    private final MemberHandlers members;

    ProfileHandlers(final Store store, final MemberHandlers members) {
        this.store = store;
        this.members = members;
    }

    void register(final StubServer server) {
        server.route("PUT", "/restws/api/member/([^/]+)/?", this::editAccount);
        server.route("PUT", "/restws/mem/entities/member/updateGroupKey/?", this::updateGroupKey);
        server.route("PUT", "/restws/anon/entities/auth/completeEnrollment/?", this::completeEnrollment);
        server.route("PUT", "/restws/anon/entities/auth/upgrade/?", this::upgrade);
        server.route("POST", TWO_FACTOR_PATH + "(setup|login)/?", this::sendCode);
        server.route("PUT", TWO_FACTOR_PATH + "validate/?", this::validateCode);
        server.route("GET", "/restws/anon/entities/legalNotice/?", this::legalNotice);
        server.route("GET", "/restws/(anon|mem)/entities/legalEntity/([^/]+)/legalText/?", this::legalText);
        server.route("GET", "/restws/mem/entities/legalText/privacyNotices/?", this::privacyNotices);
    }

    // region account

    /**
     * PUT_JSON api/member/{id} (the app's UpdateConsumer: names, gender, phone, email, dob,
     * address…, currentPassword, newPassword): {"member": the Member, with its address as one
     * "address" object as the app's Consumer reads it}. The middle name the app sends is kept as
     * the member's middleInitial too, as the member read back takes it. A new password needs the
     * current password (400 VALIDATION_PASSWORD_DOES_NOT_MATCH); a new email alone does not; a used
     * email is 400 VALIDATION_EMAIL_IN_USE; a weak password 400 VALIDATION_BAD_PASSWORD.
     */
    private void editAccount(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        if (!path.group(1).equals(session.member.encryptedId())) {
            request.error(403, "AUTH_ACCESS_DENIED", "not this member's record");
            return;
        }
        final JsonObject body = request.json();
        final Store.Member member = session.member;
        final String email = Store.text(body, "email");
        final String newPassword = Store.text(body, "newPassword");
        final boolean emailChanges = email != null && !email.trim().isEmpty()
                && !email.trim().equalsIgnoreCase(Store.text(member.profile, "email"));
        final boolean passwordChanges = newPassword != null && !newPassword.isEmpty();
        if (passwordChanges && !member.password.equals(Store.text(body, "currentPassword"))) {
            request.error(400, "VALIDATION_PASSWORD_DOES_NOT_MATCH", "The current password is not correct.");
            return;
        }
        if (emailChanges && store.memberNamed(email.trim()) != null) {
            request.error(400, "VALIDATION_EMAIL_IN_USE", "This email is already in use.");
            return;
        }
        if (passwordChanges) {
            final String problem = passwordProblem(newPassword);
            if (problem != null) {
                request.error(400, "VALIDATION_BAD_PASSWORD", problem);
                return;
            }
            if (newPassword.equals(member.password)) {
                request.error(400, "VALIDATION_PASSWORD_ALREADY_IN_USE", "Choose a password you have not used.");
                return;
            }
        }
        synchronized (store) {
            for (final String field : new String[] {"firstName", "middleName", "lastName", "gender", "genderIdentityKey",
                    "governmentId", "address1", "address2", "city", "zipCode", "addressState", "addressCountry"}) {
                final String value = Store.text(body, field);
                if (value != null) {
                    member.profile.addProperty(field, value.trim());
                }
            }
            final String middleName = Store.text(body, "middleName");
            if (middleName != null) {
                member.profile.addProperty("middleInitial", middleName.trim());
            }
            if (Store.text(body, "dob") != null && Store.text(body, "dob").length() >= 10) {
                member.profile.addProperty("dob", Store.text(body, "dob").substring(0, 10));
            }
            if (Store.text(body, "phone") != null) {
                member.profile.addProperty("phoneNumber", Store.text(body, "phone").replaceAll("\\D", ""));
            }
            if (emailChanges) {
                member.profile.addProperty("email", email.trim());
                member.profile.addProperty("username", email.trim());
            }
            if (passwordChanges) {
                member.password = newPassword;
            }
        }
        // the app reads the answer as its Consumer: the member with the address as one object
        final JsonObject consumer = members.memberJson(member);
        final JsonObject address = new JsonObject();
        for (final String field : new String[] {"address1", "address2", "city", "zipCode"}) {
            if (consumer.has(field)) {
                address.add(field, consumer.get(field));
            }
        }
        if (consumer.has("addressState")) {
            address.add("state", consumer.get("addressState"));
        }
        if (consumer.has("addressCountry")) {
            address.add("country", consumer.get("addressCountry"));
        }
        address.addProperty("formattedAddress", String.join(", ", java.util.stream.Stream.of("address1", "address2", "city", "zipCode")
                .map(field -> Store.text(member.profile, field)).filter(value -> value != null && !value.isEmpty())
                .toArray(String[]::new)));
        consumer.add("address", address);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("member", consumer);
        request.ok(wrapper);
    }

    /**
     * PUT member/updateGroupKey (form: groupKey): a key the server knows (data file's groupKeys,
     * any case) is added to the member's keys, 200; any other key is 400 VALIDATION_BAD_GROUP_KEY.
     */
    private void updateGroupKey(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final String key = request.param("groupKey", "").trim();
        String known = null;
        for (final JsonElement element : store.array("groupKeys")) {
            if (element.getAsString().equalsIgnoreCase(key)) {
                known = element.getAsString();
            }
        }
        if (known == null) {
            request.error(400, "VALIDATION_BAD_GROUP_KEY", "This service key is not valid.");
            return;
        }
        synchronized (store) {
            if (!session.member.profile.has("groupKeys")) {
                session.member.profile.add("groupKeys", new JsonArray());
            }
            final JsonArray keys = session.member.profile.getAsJsonArray("groupKeys");
            if (!keys.contains(new JsonPrimitive(known))) {
                keys.add(known);
            }
        }
        request.ok(new JsonObject());
    }

    /** Why the password breaks the system configuration's rules (the first rule it breaks), or null. */
    private String passwordProblem(final String password) {
        final JsonArray errors = AccountHandlers.passwordErrors(store, password);
        return errors.size() == 0 ? null : errors.get(0).getAsString();
    }

    /**
     * PUT auth/completeEnrollment (username, password = the temporary ones; newUsername,
     * newPassword, legalResidencyState/Country, phoneNumber, governmentId, deviceName): the member
     * sets their own credentials and is signed in; AuthInfo, 401 for wrong temporary credentials,
     * 400 with the enrollment error for a used email or a weak password.
     */
    private void completeEnrollment(final Request request, final Matcher path) throws IOException {
        if (!request.requireAnonymousClient()) {
            return;
        }
        final Store.Member member = store.memberNamed(request.param("username"));
        if (member == null || !member.password.equals(request.param("password"))) {
            request.error(401, "AUTH_ACCESS_DENIED", "The username or password is not correct.");
            return;
        }
        final String newUsername = request.param("newUsername", null);
        final String newPassword = request.param("newPassword", null);
        if (newUsername != null && store.memberNamed(newUsername) != null && store.memberNamed(newUsername) != member) {
            request.error(400, "VALIDATION_EMAIL_IN_USE", "This email is already in use.");
            return;
        }
        if (newPassword != null && passwordProblem(newPassword) != null) {
            final JsonObject error = new JsonObject();
            error.addProperty("olcError", "VALIDATION_BAD_PASSWORD");
            error.addProperty("message", passwordProblem(newPassword));
            error.add("passwordErrors", AccountHandlers.passwordErrors(store, newPassword));
            request.json(400, error);
            return;
        }
        synchronized (store) {
            if (newUsername != null) {
                member.profile.addProperty("username", newUsername);
                member.profile.addProperty("email", newUsername);
            }
            if (newPassword != null) {
                member.password = newPassword;
            }
            member.profile.remove("enrollmentIncomplete");
            if (request.param("legalResidencyState") != null) {
                member.profile.addProperty("state", request.param("legalResidencyState"));
                member.profile.addProperty("country", request.param("legalResidencyCountry", "US"));
            }
            for (final String field : new String[] {"phoneNumber", "governmentId"}) {
                if (request.param(field) != null) {
                    member.profile.addProperty(field, request.param(field));
                }
            }
        }
        final Store.Session session = store.openSession(member, request.param("deviceToken"));
        request.setHeader("X-Authentication-Token", session.authToken);
        final JsonObject authInfo = MemberHandlers.authInfo(session);
        addTwoFactor(store, session, authInfo, null);
        request.ok(authInfo);
    }

    /**
     * PUT auth/upgrade with the umbrella site's credentials (username, password = the new
     * credentials; accountId, accountKey = the member's; deviceName): the member signs in with
     * the new credentials from now on; AuthInfo of a new session. 400 VALIDATION_EMAIL_IN_USE when
     * another member has the username.
     */
    private void upgrade(final Request request, final Matcher path) throws IOException {
        final String[] basic = request.basicCredentials();
        final JsonObject client = store.object("client");
        if (basic == null || !basic[0].equals(Store.text(client, "umbrellaUser"))
                || !basic[1].equals(Store.text(client, "umbrellaPassword"))) {
            request.error(401, "AUTH_ACCESS_DENIED", "unknown site credentials");
            return;
        }
        final Store.Member member = store.memberById(request.param("accountId", ""));
        if (member == null || member.accountKey == null || !member.accountKey.equals(request.param("accountKey"))) {
            request.error(404, null, "no such account");
            return;
        }
        final String username = request.param("username", null);
        final String password = request.param("password", null);
        if (username != null && store.memberNamed(username) != null && store.memberNamed(username) != member) {
            request.error(400, "VALIDATION_EMAIL_IN_USE", "This email is already in use.");
            return;
        }
        if (password != null && passwordProblem(password) != null) {
            final JsonObject error = new JsonObject();
            error.addProperty("olcError", "VALIDATION_BAD_PASSWORD");
            error.addProperty("message", passwordProblem(password));
            error.add("passwordErrors", AccountHandlers.passwordErrors(store, password));
            request.json(400, error);
            return;
        }
        synchronized (store) {
            if (username != null) {
                member.profile.addProperty("username", username);
            }
            if (password != null) {
                member.password = password;
                member.profile.addProperty("passwordExpired", false);
            }
        }
        final Store.Session session = store.openSession(member, null);
        request.setHeader("X-Authentication-Token", session.authToken);
        request.ok(MemberHandlers.authInfo(session));
    }

    // endregion

    // region two-factor sign-in

    /** The last code texted to the member with this username, or null. */
    static String lastCodeTexted(final String username) {
        return username == null ? null : CODES_TEXTED.get(username.toLowerCase(Locale.US));
    }

    private static String configuration(final Store store, final Store.Member member) {
        final String own = Store.text(member.profile, "twoFactorAuth");
        final String setting = own != null ? own : Store.text(store.object("systemConfiguration"), "twoFactorAuth");
        if ("TWO_FACTOR_AUTH_REQUIRED".equals(setting)) {
            return "required";
        }
        return "TWO_FACTOR_AUTH_OPTIONAL".equals(setting) ? "optional" : null;
    }

    /**
     * Adds to a sign-in's AuthInfo its links (the anonymous legal notices) and, when two-factor
     * sign-in is on, what the member must do: SETUP without a confirmed phone (unless they opted
     * out where it is optional), LOGIN on a device that is not trusted, else NONE.
     */
    static void addTwoFactor(final Store store, final Store.Session session, final JsonObject authInfo,
                             final String trustDeviceToken) {
        final JsonArray links = new JsonArray();
        links.add(store.link("anonymousLegalNotice", "/restws/anon/entities/legalNotice"));
        authInfo.add("links", links);
        final String configuration = configuration(store, session.member);
        if (configuration != null) {
            authInfo.add("twoFactorAuthentication", twoFactorJson(store, session.member, configuration, trustDeviceToken));
        }
    }

    private static JsonObject twoFactorJson(final Store store, final Store.Member member, final String configuration,
                                            final String trustDeviceToken) {
        final JsonObject state = member.twoFactor;
        final String action;
        synchronized (store) {
            if (!state.has("phone") && Store.text(member.profile, "twoFactorPhone") != null) {
                state.addProperty("phone", Store.text(member.profile, "twoFactorPhone"));
            }
            final String phone = Store.text(state, "phone");
            if (phone == null) {
                // a setup left half done (a phone given, its code never entered) is finished with a code to that phone
                action = state.has("optedOut") && "optional".equals(configuration) ? "NONE"
                        : state.has("pendingPhone") ? "LOGIN" : "SETUP";
            } else if (trustDeviceToken != null && state.has("trusted")
                    && state.getAsJsonArray("trusted").contains(new JsonPrimitive(trustDeviceToken))) {
                action = "NONE";
            } else {
                action = "LOGIN";
            }
        }
        final JsonObject out = new JsonObject();
        out.addProperty("configuration", configuration);
        out.addProperty("requiredAction", action);
        final String phone = state.has("phone") ? Store.text(state, "phone") : Store.text(state, "pendingPhone");
        out.addProperty("twoFactorAuthPhoneLastFourDigits", phone == null ? null : phone.substring(Math.max(0, phone.length() - 4)));
        final JsonArray links = new JsonArray();
        links.add(store.link("twoFactorAuthSetup", TWO_FACTOR_PATH + "setup"));
        links.add(store.link("twoFactorAuthLogin", TWO_FACTOR_PATH + "login"));
        links.add(store.link("validateVerificationCode", TWO_FACTOR_PATH + "validate"));
        out.add("links", links);
        return out;
    }

    /** The SDK's Authentication of a two-factor step: the member, whether fully signed in, and the two-factor state. */
    private JsonObject authentication(final Store.Member member, final boolean done, final JsonObject twoFactor) {
        final JsonObject consumer = new JsonObject();
        consumer.add("id", VisitHandlers.identity(member.encryptedId(), member.persistentId()));
        consumer.addProperty("firstName", Store.text(member.profile, "firstName"));
        consumer.addProperty("lastName", Store.text(member.profile, "lastName"));
        consumer.addProperty("email", Store.text(member.profile, "email"));
        final JsonObject out = new JsonObject();
        out.add("member", consumer);
        out.addProperty("fullyAuthenticated", done);
        out.add("twoFactorAuthentication", twoFactor);
        return out;
    }

    /**
     * POST_JSON twoFactorAuth/setup (phoneNumber, or optOut) or /login: texts a six-digit code to
     * the phone (setup: the number sent; login: the confirmed one); 201 with the Authentication.
     * Opting out where two-factor sign-in is optional ends it. 400
     * AUTH_TWO_FACTOR_INVALID_PHONE_NUMBER for a number that is not ten digits.
     */
    private void sendCode(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final String configuration = configuration(store, session.member);
        if (configuration == null) {
            request.error(404, null, "two-factor sign-in is off");
            return;
        }
        final JsonObject body = request.json();
        final JsonObject state = session.member.twoFactor;
        final String phone;
        synchronized (store) {
            if ("setup".equals(path.group(1)) && body.has("optOut") && body.get("optOut").getAsBoolean()) {
                if (!"optional".equals(configuration)) {
                    request.error(400, "AUTH_TWO_FACTOR_INVALID_PHONE_NUMBER", "Two-factor sign-in is required.");
                    return;
                }
                state.addProperty("optedOut", true);
                final JsonObject twoFactor = twoFactorJson(store, session.member, configuration, null);
                request.json(201, authentication(session.member, true, twoFactor));
                return;
            }
            phone = "setup".equals(path.group(1))
                    ? (Store.text(body, "phoneNumber") == null ? "" : Store.text(body, "phoneNumber").replaceAll("\\D", ""))
                    : state.has("phone") ? Store.text(state, "phone") : Store.text(state, "pendingPhone");
            if (phone == null || !phone.matches("1?\\d{10}")) {
                request.error(400, "AUTH_TWO_FACTOR_INVALID_PHONE_NUMBER", "Enter a ten-digit phone number.");
                return;
            }
            state.addProperty("pendingPhone", phone);
            state.addProperty("code", String.format(Locale.US, "%06d", RANDOM.nextInt(1_000_000)));
            state.addProperty("codeSentAt", System.currentTimeMillis());
            state.addProperty("tries", 0);
        }
        System.out.println("[sms] sign-in code for " + phone + ": " + Store.text(state, "code"));
        CODES_TEXTED.put(Store.text(session.member.profile, "username").toLowerCase(Locale.US), Store.text(state, "code"));
        final JsonObject twoFactor = twoFactorJson(store, session.member, configuration, null);
        twoFactor.addProperty("requiredAction", "VALIDATE");
        twoFactor.addProperty("twoFactorAuthPhoneLastFourDigits", phone.substring(phone.length() - 4));
        request.json(201, authentication(session.member, false, twoFactor));
    }

    /**
     * PUT_JSON twoFactorAuth/validate (verificationCode, rememberThisDevice): checks the code
     * texted last; the phone is confirmed and, when asked, the device trusted (its token comes
     * back as twoFactorTrustDeviceToken); 201 with the Authentication. 400
     * AUTH_TWO_FACTOR_INVALID_CODE, AUTH_TWO_FACTOR_EXPIRED_CODE or
     * AUTH_TWO_FACTOR_MAX_RETRY_REACHED.
     */
    private void validateCode(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final String configuration = configuration(store, session.member);
        final JsonObject body = request.json();
        final JsonObject state = session.member.twoFactor;
        String trustToken = null;
        synchronized (store) {
            final String code = Store.text(state, "code");
            if (configuration == null || code == null) {
                request.error(400, "AUTH_TWO_FACTOR_EXPIRED_CODE", "Ask for a new code.");
                return;
            }
            if (System.currentTimeMillis() - state.get("codeSentAt").getAsLong() > CODE_LIFE_MS) {
                state.remove("code");
                request.error(400, "AUTH_TWO_FACTOR_EXPIRED_CODE", "The code has expired. Ask for a new code.");
                return;
            }
            if (!code.equals(Store.text(body, "verificationCode"))) {
                final int tries = state.get("tries").getAsInt() + 1;
                state.addProperty("tries", tries);
                if (tries >= MAX_CODE_TRIES) {
                    state.remove("code");
                    request.error(400, "AUTH_TWO_FACTOR_MAX_RETRY_REACHED", "Too many wrong codes. Ask for a new code.");
                } else {
                    request.error(400, "AUTH_TWO_FACTOR_INVALID_CODE", "The code is not correct.");
                }
                return;
            }
            state.remove("code");
            state.addProperty("phone", Store.text(state, "pendingPhone"));
            state.remove("optedOut");
            if (body.has("rememberThisDevice") && body.get("rememberThisDevice").getAsBoolean()) {
                trustToken = store.newToken(16);
                if (!state.has("trusted")) {
                    state.add("trusted", new JsonArray());
                }
                state.getAsJsonArray("trusted").add(trustToken);
            }
        }
        final JsonObject twoFactor = twoFactorJson(store, session.member, configuration, trustToken);
        twoFactor.addProperty("requiredAction", "NONE");
        twoFactor.addProperty("twoFactorTrustDeviceToken", trustToken);
        request.json(201, authentication(session.member, true, twoFactor));
    }

    // endregion

    // region legal texts

    private JsonObject legal(final String type) {
        final JsonObject texts = store.object("legalTexts");
        final JsonElement text = texts.get(type == null ? "TERMS_OF_USE" : type.toUpperCase(Locale.US));
        return text != null && text.isJsonObject() ? text.getAsJsonObject() : null;
    }

    /** GET legalNotice (legalNoticeType): {"legalNotice": {title, legalText}}; 404 for an unknown type. */
    private void legalNotice(final Request request, final Matcher path) throws IOException {
        if (!request.requireAnonymousClient()) {
            return;
        }
        final JsonObject text = legal(request.param("legalNoticeType", null));
        if (text == null) {
            request.error(404, null, "no legal notice " + request.param("legalNoticeType"));
            return;
        }
        final JsonObject notice = new JsonObject();
        notice.addProperty("title", Store.text(text, "title"));
        notice.addProperty("legalText", Store.text(text, "text"));
        final JsonObject wrapper = new JsonObject();
        wrapper.add("legalNotice", notice);
        request.ok(wrapper);
    }

    /**
     * GET (anon|mem)/entities/legalEntity/{id}/legalText (type): {"LegalTextEntity": {legalText}}
     * of the practice's texts; 404 for an unknown type.
     */
    private void legalText(final Request request, final Matcher path) throws IOException {
        if ("anon".equals(path.group(1)) ? !request.requireAnonymousClient() : request.requireSession() == null) {
            return;
        }
        final JsonObject text = legal(request.param("type", null));
        if (text == null) {
            request.error(404, null, "no legal text " + request.param("type"));
            return;
        }
        answerLegalText(request, Store.text(text, "text"));
    }

    /** GET legalText/privacyNotices (dependentId, specialtyId, practiceId): the privacy notice before a visit. */
    private void privacyNotices(final Request request, final Matcher path) throws IOException {
        if (request.requireSession() == null) {
            return;
        }
        answerLegalText(request, Store.text(legal("PRIVACY_NOTICE"), "text"));
    }

    private static void answerLegalText(final Request request, final String text) throws IOException {
        final JsonObject entity = new JsonObject();
        entity.addProperty("legalText", text);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("LegalTextEntity", entity);
        request.ok(wrapper);
    }

    // endregion
}
