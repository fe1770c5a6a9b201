// Stands in for the app's REST server: sign-in and the signed-in member's own records.
package com.taldavo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Sign-in (anonymous app credentials, then accountKey:deviceToken or the Bearer token from
 * X-Authentication-Token) and what the app asks about the member right after: the member record,
 * the push token, the active visit, appointments, updates and readiness.
 */
final class MemberHandlers {

    private final Store store;
    /** What each member's last readiness check through the SDK found (its devices and when it passed). */
    private final Map<Store.Member, JsonObject> readinessChecks = new java.util.concurrent.ConcurrentHashMap<>();

    MemberHandlers(final Store store) {
        this.store = store;
    }

    void register(final StubServer server) {
        server.route("POST", "/restws/anon/entities/auth/?", this::authenticate);
        server.route("POST", "/restws/anon/entities/auth/findMember/?", this::findMember);
        server.route("GET", "/restws/mem/entities/member/?", this::member);
        server.route("GET", "/entities/pairedAccounts/?", this::pairedAccounts);
        server.route("PUT", "/restws/mem/entities/member/update/?", this::updateMember);
        server.route("PUT", "/restws/mem/entities/member/legalResidence/?", this::updateLegalResidence);
        server.route("PUT", "/restws/mem/entities/member/disclaimer/accept/?", this::acceptDisclaimer);
        server.route("PUT", "/restws/mem/entities/member/updateMobileSessionState/?", this::mobileSessionState);
        server.route("PUT", "/restws/mem/entities/dependent/([^/]+)/updateMobileSessionState/?", this::dependentSessionState);
        server.route("GET", "/restws/mem/entities/member/updates/?", this::memberUpdates);
        server.route("POST", "/restws/mem/entities/push_notification_token/?", this::pushToken);
        server.route("DELETE", "/restws/api/member/([^/]+)/?", this::deleteMember);
        server.route("GET", "/restws/api/member/([^/]+)/activeVisit/?", this::activeVisit);
        server.route("*", "/restws/api/member/([^/]+)/appointmentReadiness/?", this::appointmentReadiness);
        server.route("GET", "/speedTest.htm", this::speedTestPage);
        server.route("GET", "/restws/mem/entities/appointments/?", this::appointments);
        server.route("GET", "/restws/mem/entities/appointment/([^/]+)/?", this::appointment);
        server.route("PUT", "/restws/mem/entities/appointment/([^/]+)/?", this::updateAppointment);
    }

    /**
     * POST auth (form username, password, deviceName, deviceToken, deviceUserToken, …) with the
     * anonymous app credentials: AuthInfo with the account key and device token, the auth token in
     * X-Authentication-Token; 401 with an error body on bad credentials. Without a username the
     * device's kept account key (deviceUserToken) and device token sign in (biometric sign-in).
     */
    private void authenticate(final Request request, final Matcher path) throws IOException {
        if (!request.requireAnonymousClient()) {
            return;
        }
        final String username = request.param("username");
        final Store.Session session = username == null || username.isEmpty()
                ? store.signInWithDevice(request.param("deviceUserToken"), request.param("deviceToken"))
                : store.signIn(username, request.param("password"), request.param("deviceToken"));
        if (session == null) {
            request.error(401, "AUTH_ACCESS_DENIED", "The username or password is not correct.");
            return;
        }
        request.setHeader("X-Authentication-Token", session.authToken);
        final JsonObject authInfo = authInfo(session);
        if (session.member.profile.has("enrollmentIncomplete") && session.member.profile.get("enrollmentIncomplete").getAsBoolean()) {
            // a member a health plan's feed added: they sign in with the credentials given to them
            // and complete the enrollment first (auth/completeEnrollment); the app prefills it from the member
            authInfo.addProperty("completeEnrollment", true);
            authInfo.add("member", memberJson(session.member));
        }
        ProfileHandlers.addTwoFactor(store, session, authInfo, request.param("twoFactorTrustDeviceToken"));
        request.ok(authInfo);
    }

    /**
     * GET entities/pairedAccounts of the account services (Basic deviceId:passcode): a device an earlier
     * app paired with a member's account (the member's pairedDevice in the data file: deviceId,
     * passcode, deviceToken) signs in with its six-digit passcode; {"pairedAccounts": [{"accountKey"}],
     * "hasIncompatibleAccount": false} and a session on the device's token. 404 for a device no
     * account is paired with, 401 for a wrong passcode.
     */
    private void pairedAccounts(final Request request, final Matcher path) throws IOException {
        final String[] basic = request.basicCredentials();
        Store.Member paired = null;
        JsonObject device = null;
        for (final Store.Member member : store.members()) {
            final JsonElement candidate = member.profile.get("pairedDevice");
            if (basic != null && candidate != null && candidate.isJsonObject()
                    && basic[0].equals(Store.text(candidate.getAsJsonObject(), "deviceId"))) {
                paired = member;
                device = candidate.getAsJsonObject();
            }
        }
        if (paired == null) {
            request.error(404, null, "no account is paired with this device");
            return;
        }
        if (!basic[1].equals(Store.text(device, "passcode"))) {
            request.error(401, "AUTH_ACCESS_DENIED", "The passcode is not correct.");
            return;
        }
        final Store.Session session = store.openSession(paired, Store.text(device, "deviceToken"));
        request.setHeader("X-Authentication-Token", session.authToken);
        final JsonObject account = new JsonObject();
        account.addProperty("accountKey", paired.accountKey);
        final JsonArray accounts = new JsonArray();
        accounts.add(account);
        final JsonObject out = new JsonObject();
        out.add("pairedAccounts", accounts);
        out.addProperty("hasIncompatibleAccount", false);
        request.ok(out);
    }

    /** The app's AuthInfo of a new session: the account key and device token to sign calls with. */
    static JsonObject authInfo(final Store.Session session) {
        final Store.Member member = session.member;
        final JsonObject authInfo = new JsonObject();
        authInfo.addProperty("accountKey", member.accountKey);
        authInfo.addProperty("deviceToken", session.deviceToken);
        authInfo.addProperty("completeEnrollment", false);
        authInfo.addProperty("missingLegalResidency", Store.text(member.profile, "state") == null);
        // a member whose terms of use were updated (updatedTermsOfUse in the data file) is asked until they accept
        authInfo.addProperty("updatedDisclaimer", member.profile.has("updatedTermsOfUse") && !member.disclaimerAccepted);
        // a member asked to move to the other app is sent its address (and a message) at sign-in
        for (final String redirect : new String[] {"convergeAndroidRedirect", "convergeAndroidRedirectText"}) {
            if (member.profile.has(redirect)) {
                authInfo.add(redirect, member.profile.get(redirect).deepCopy());
            }
        }
        return authInfo;
    }

    /** POST auth/findMember (email): 200 when a member has that email or username, else 404. */
    private void findMember(final Request request, final Matcher path) throws IOException {
        if (!request.requireAnonymousClient()) {
            return;
        }
        if (store.memberNamed(request.param("email")) != null) {
            request.empty(200);
        } else {
            request.error(404, null, "no member with that email");
        }
    }

    /** DELETE api/member/{id}: the signed-in member deletes their own account; 403 for another member's. */
    private void deleteMember(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        if (!path.group(1).equals(session.member.encryptedId())) {
            request.error(403, "AUTH_ACCESS_DENIED", "not this member's account");
            return;
        }
        store.delete(session.member);
        request.empty(200);
    }

    /** GET member (Basic accountKey:deviceToken): the app's Member. */
    private void member(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session != null) {
            request.ok(memberJson(session.member));
        }
    }

    /** The member as the app's Member reads it; state and country codes become objects. */
    JsonObject memberJson(final Store.Member member) {
        final JsonObject out = new JsonObject();
        final JsonObject id = new JsonObject();
        id.addProperty("encryptedId", member.encryptedId());
        id.addProperty("persistentId", member.persistentId());
        out.add("id", id);
        for (final Map.Entry<String, JsonElement> field : member.profile.entrySet()) {
            switch (field.getKey()) {
                case "password":
                case "encryptedId":
                case "persistentId":
                    break;
                case "marketingId":
                    id.add(field.getKey(), field.getValue().deepCopy());
                    break;
                case "state":
                case "addressState":
                    out.add(field.getKey(), state(field.getValue()));
                    break;
                case "country":
                case "addressCountry":
                    out.add(field.getKey(), country(field.getValue()));
                    break;
                default:
                    out.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        return out;
    }

    private JsonElement state(final JsonElement code) {
        if (code == null || code.isJsonNull()) {
            return code;
        }
        for (final JsonElement element : store.array("states")) {
            final JsonObject state = element.getAsJsonObject();
            if (code.getAsString().equals(Store.text(state, "code"))) {
                final JsonObject out = new JsonObject();
                out.addProperty("code", Store.text(state, "code"));
                out.addProperty("name", Store.text(state, "name"));
                out.addProperty("legalResidence", state.has("legalResidence") && state.get("legalResidence").getAsBoolean());
                return out;
            }
        }
        final JsonObject unknown = new JsonObject();
        unknown.addProperty("code", code.getAsString());
        return unknown;
    }

    private JsonElement country(final JsonElement code) {
        if (code == null || code.isJsonNull()) {
            return code;
        }
        final JsonObject out = new JsonObject();
        out.addProperty("code", code.getAsString());
        for (final JsonElement element : store.array("countries")) {
            if (code.getAsString().equals(Store.text(element.getAsJsonObject(), "code"))) {
                out.addProperty("name", Store.text(element.getAsJsonObject(), "name"));
            }
        }
        return out;
    }

    /** PUT member/update (phoneNumber, textRemindersEnabled, accessibilityModeEnabled): stores what is sent. */
    private void updateMember(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        synchronized (store) {
            final JsonObject profile = session.member.profile;
            if (request.param("phoneNumber") != null) {
                profile.addProperty("phoneNumber", request.param("phoneNumber"));
            }
            if (request.param("textRemindersEnabled") != null) {
                profile.addProperty("textRemindersEnabled", Boolean.parseBoolean(request.param("textRemindersEnabled")));
            }
            if (request.param("accessibilityModeEnabled") != null) {
                profile.addProperty("accessibilityModeEnabled", Boolean.parseBoolean(request.param("accessibilityModeEnabled")));
            }
        }
        request.ok(memberJson(session.member));
    }

    /** PUT member/legalResidence (legalResidencyCountry, legalResidencyState): a state the data file serves. */
    private void updateLegalResidence(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final String stateCode = request.param("legalResidencyState");
        final String countryCode = request.param("legalResidencyCountry");
        boolean served = false;
        for (final JsonElement element : store.array("states")) {
            final JsonObject state = element.getAsJsonObject();
            if (Store.text(state, "code").equals(stateCode)
                    && (countryCode == null || countryCode.equals(Store.text(state, "country")))) {
                served = true;
            }
        }
        if (!served) {
            request.error(400, "VALIDATION_INVALID_STATE", "the state " + stateCode + " is not served");
            return;
        }
        synchronized (store) {
            session.member.profile.addProperty("state", stateCode);
            if (countryCode != null) {
                session.member.profile.addProperty("country", countryCode);
            }
        }
        request.empty(200);
    }

    /** PUT member/disclaimer/accept (acceptedMemberDisclaimer). */
    private void acceptDisclaimer(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session != null) {
            session.member.disclaimerAccepted = Boolean.parseBoolean(request.param("acceptedMemberDisclaimer", "false"));
            request.empty(200);
        }
    }

    /** PUT member/updateMobileSessionState (suspended). */
    private void mobileSessionState(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session != null) {
            session.member.sessionSuspended = Boolean.parseBoolean(request.param("suspended", "false"));
            request.empty(200);
        }
    }

    /** PUT dependent/{id}/updateMobileSessionState (suspended): 404 for an id that is not the member's dependent. */
    private void dependentSessionState(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final JsonObject dependent = CareHandlers.dependent(store, session.member, path.group(1));
        if (dependent == null) {
            request.error(404, null, "no dependent " + path.group(1));
            return;
        }
        synchronized (store) {
            dependent.addProperty("sessionSuspended", Boolean.parseBoolean(request.param("suspended", "false")));
        }
        request.empty(200);
    }

    /** GET member/updates: the app's MemberUpdates (reminders of appointments due now, unread count, appointments' time). */
    private void memberUpdates(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final JsonObject updates = new JsonObject();
        final JsonArray reminders = new JsonArray();
        final long now = System.currentTimeMillis();
        final JsonObject configuration = store.object("systemConfiguration");
        final long margin = configuration.has("scheduledEngagementMarginMs")
                ? configuration.get("scheduledEngagementMarginMs").getAsLong() : 0;
        synchronized (store) {
            // An appointment is due from the margin before its start until the margin after it.
            for (final JsonObject appointment : session.member.appointments) {
                final long start = appointment.get("scheduledStartTimestamp").getAsLong();
                if (now >= start - margin && now <= start + margin) {
                    final JsonObject reminder = new JsonObject();
                    reminder.add("engagementId", appointment.get("engagementId").deepCopy());
                    reminders.add(reminder);
                }
            }
            updates.add("appointmentReminders", reminders);
            int unread = 0;
            for (final JsonObject message : session.member.messages) {
                if (message.has("read") && !message.get("read").getAsBoolean()) {
                    unread++;
                }
            }
            updates.addProperty("unreadCount", unread);
            updates.addProperty("appointmentsTimestamp", session.member.appointmentsTimestamp);
        }
        request.ok(updates);
    }

    /** POST push_notification_token (accountKey, registrationId): kept for the member. */
    private void pushToken(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final String registrationId = request.param("registrationId");
        if (registrationId == null || registrationId.isEmpty()) {
            request.error(400, null, "registrationId is required");
            return;
        }
        session.member.pushRegistrationId = registrationId;
        request.empty(200);
    }

    /**
     * GET api/member/{id}/activeVisit: {"visit": the member's visit in progress, or null}; the SDK (its Bearer
     * token) reads a visit from every 200, so it is told there is none by a 404.
     */
    private void activeVisit(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null || !ownMember(request, session, path.group(1))) {
            return;
        }
        final JsonObject wrapper = new JsonObject();
        synchronized (store) {
            wrapper.add("visit", session.member.activeVisit == null ? null : session.member.activeVisit.deepCopy());
        }
        if (wrapper.get("visit").isJsonNull() && request.bearerToken() != null) {
            request.error(404, null, "no visit in progress");
            return;
        }
        request.ok(wrapper);
    }

    /**
     * GET / PUT api/member/{id}/appointmentReadiness (PUT: techCheckPassed, engagementId, as a form
     * from the app or JSON from the SDK, which also sends what its check found: devices, sourceId, …): the
     * AppointmentReadinessWrapper, as the app and the SDK read it.
     */
    private void appointmentReadiness(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null || !ownMember(request, session, path.group(1))) {
            return;
        }
        final Store.Member member = session.member;
        final String contentType = request.header("Content-Type");
        final String techCheckPassed = contentType != null && contentType.startsWith("application/json")
                ? Store.text(request.json(), "techCheckPassed") : request.param("techCheckPassed");
        if (request.method().equals("PUT") && techCheckPassed != null) {
            member.techCheckPassed = Boolean.parseBoolean(techCheckPassed);
            if (contentType.startsWith("application/json")) {
                final JsonObject check = request.json();
                check.remove("techCheckPassed");
                readinessChecks.put(member, check);
            }
        } else if (!request.method().equals("GET")) {
            request.error(405, null, "GET or PUT only");
            return;
        }
        final boolean techCheck = member.techCheckPassed;
        final JsonObject readiness = new JsonObject();
        readiness.addProperty("readyForAppointment", techCheck);
        readiness.addProperty("techCheckReady", techCheck);
        readiness.addProperty("techCheckPassed", techCheck);
        for (final Map.Entry<String, JsonElement> found : readinessChecks.getOrDefault(member, new JsonObject()).entrySet()) {
            readiness.add(found.getKey(), found.getValue());
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("appointmentReadiness", readiness);
        request.ok(wrapper);
    }

    /**
     * GET /speedTest.htm: the network row of the intake tech check shows this page; it loaded, so
     * the connection reached the server. A plain page stands in for the speed test.
     */
    private void speedTestPage(final Request request, final Matcher path) throws IOException {
        final String page = "<html><body><p>Your connection passed the network check.</p></body></html>";
        request.send(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** GET appointments: the app's Appointments, the member's coming appointments and the server time. */
    private void appointments(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final JsonArray list = new JsonArray();
        final long now = System.currentTimeMillis();
        synchronized (store) {
            for (final JsonObject appointment : session.member.appointments) {
                if (appointment.get("scheduledStartTimestamp").getAsLong() + 60L * 60 * 1000 > now) {
                    final JsonObject copy = appointment.deepCopy();
                    copy.addProperty("checkInStatus", PracticeHandlers.checkInStatus(appointment, now));
                    list.add(copy);
                }
            }
        }
        final JsonObject appointments = new JsonObject();
        appointments.add("appointments", list);
        appointments.addProperty("timestamp", now);
        request.ok(appointments);
    }

    /** GET appointment/{engagementId}: one of the member's appointments, or 404. */
    private void appointment(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final JsonObject appointment = findAppointment(session.member, path.group(1));
        if (appointment == null) {
            request.error(404, null, "no appointment " + path.group(1));
        } else {
            final JsonObject copy = appointment.deepCopy();
            copy.addProperty("checkInStatus", PracticeHandlers.checkInStatus(appointment, System.currentTimeMillis()));
            request.ok(copy);
        }
    }

    /** PUT appointment/{engagementId} (phoneNumber): the number the provider calls. */
    private void updateAppointment(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final JsonObject appointment = findAppointment(session.member, path.group(1));
        if (appointment == null) {
            request.error(404, null, "no appointment " + path.group(1));
            return;
        }
        synchronized (store) {
            appointment.addProperty("initiatorPhoneNumber", request.param("phoneNumber"));
            session.member.appointmentsTimestamp = System.currentTimeMillis();
        }
        request.ok(appointment);
    }

    private JsonObject findAppointment(final Store.Member member, final String engagementId) {
        synchronized (store) {
            for (final JsonObject appointment : member.appointments) {
                if (engagementId.equals(Store.text(appointment.getAsJsonObject("engagementId"), "encryptedId"))) {
                    return appointment;
                }
            }
        }
        return null;
    }

    /** Whether the member id in the path is the signed-in member's; answers 403 when not. */
    private boolean ownMember(final Request request, final Store.Session session, final String memberId) throws IOException {
        if (memberId.equals(session.member.encryptedId())) {
            return true;
        }
        request.error(403, "AUTH_ACCESS_DENIED", "not this member's record");
        return false;
    }
}
