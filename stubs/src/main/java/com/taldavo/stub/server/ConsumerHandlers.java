// Stands in for the app's REST server: what the SDK asks through a consumer's links (appointments, insurance) and device pairing.
package com.taldavo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

/**
 * The SDK's consumer calls: the member's appointments (list, one by id, the telehealthAppointment
 * base link, change the callback number, cancel), the health plan subscription and its
 * eligibility check, and the live-stream device pairing and device integrations that both the app
 * and the SDK use. Appointments are the ones booked through PracticeHandlers, shown in the shape
 * the SDK's AppointmentImpl reads.
 */
final class ConsumerHandlers {

    private static final String TELEHEALTH_APPOINTMENT = "/restws/api/telehealthAppointment";

    private final Store store;
    private final VisitHandlers visits;
    /** The refused subscription updates' eligibility checks, by member id and request id: the member keeps the subscription it had. */
    private final Map<String, JsonObject> refusedChecks = new ConcurrentHashMap<>();

    ConsumerHandlers(final Store store, final VisitHandlers visits) {
        this.store = store;
        this.visits = visits;
    }

    void register(final StubServer server) {
        server.route("GET", "/restws/api/member/([^/]+)/appointments/?", this::appointments);
        server.route("GET", "/restws/api/member/([^/]+)/appointment/?", this::appointmentDeepLink);
        server.route("GET", TELEHEALTH_APPOINTMENT + "/?", this::telehealthAppointment);
        server.route("*", TELEHEALTH_APPOINTMENT + "/([^/]+)/?", this::updateAppointment);
        server.route("POST", TELEHEALTH_APPOINTMENT + "/([^/]+)/cancel/?", this::cancelAppointment);
        server.route("*", "/restws/api/member/([^/]+)/insurance/?", this::insurance);
        server.route("GET", "/restws/api/member/([^/]+)/insurance/eligibility/([^/]+)/?", this::eligibility);
        server.route("POST", "/restws/api/tytoDeviceLiveStreamPairing/?", this::pairingCode);
        server.route("GET", "/restws/api/tytoDeviceLiveStreamPairing/([^/]+)/?", this::pairingStatus);
        server.route("POST", "/restws/api/tytoDeviceLiveStreamPairing/device/?", this::devicePairs);
        server.route("POST", "/restws/api/deviceIntegrations/?", this::deviceIntegrations);
        server.route("POST", "/restws/api/deviceIntegration/?", this::pairDevice);
        server.route("GET", "/restws/api/deviceIntegration/([^/]+)/?", this::deviceIntegration);
    }

    private boolean ownMember(final Request request, final Store.Session session, final String memberId) throws IOException {
        if (memberId.equals(session.member.encryptedId())) {
            return true;
        }
        request.error(403, "AUTH_ACCESS_DENIED", "not this member's record");
        return false;
    }

    // region appointments

    /** The id the scheduling system knows an appointment by: its persistent id. */
    private static String sourceId(final JsonObject appointment) {
        return Store.text(appointment.getAsJsonObject("engagementId"), "persistentId");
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

    /** An appointment as the SDK's AppointmentImpl reads it: id, the member, the cost and its links. */
    private JsonObject sdkAppointment(final Store.Member member, final JsonObject appointment) {
        final String id = Store.text(appointment.getAsJsonObject("engagementId"), "encryptedId");
        final JsonObject out = new JsonObject();
        out.add("id", appointment.get("engagementId").deepCopy());
        out.addProperty("sourceId", sourceId(appointment));
        out.addProperty("href", store.url(TELEHEALTH_APPOINTMENT + "/" + id));
        out.add("member", visits.sdkConsumer(member));
        final JsonObject dependent = CareHandlers.appointmentDependent(store, member, appointment);
        if (dependent != null) {
            out.add("dependent", visits.patient(member, dependent));
        }
        final JsonObject cost = new JsonObject();
        cost.addProperty("canApplyCouponCode", true);
        cost.addProperty("free", false);
        cost.addProperty("costCalculationStatus", "FINISHED");
        out.add("cost", cost);
        out.add("assignedProvider", visits.sdkProvider(provider(appointment)));
        out.add("scheduledStartTime", appointment.get("scheduledStartTimestamp"));
        out.addProperty("modality", Store.text(appointment, "modality"));
        out.addProperty("initiatorOverridePhoneNumber", Store.text(appointment, "initiatorPhoneNumber"));
        final JsonArray links = new JsonArray();
        links.add(store.link("cancelAppt", TELEHEALTH_APPOINTMENT + "/" + id + "/cancel"));
        out.add("links", links);
        return out;
    }

    private JsonObject provider(final JsonObject appointment) {
        final String providerId = Store.text(appointment.getAsJsonObject("provider").getAsJsonObject("id"), "encryptedId");
        for (final JsonElement element : store.array("providers")) {
            if (providerId.equals(Store.text(element.getAsJsonObject(), "encryptedId"))) {
                return element.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** GET api/member/{id}/appointments (date): {"appointments": […]} on that day (in the member's zone), or all coming ones. */
    private void appointments(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null || !ownMember(request, session, path.group(1))) {
            return;
        }
        final String date = request.param("date", null);
        final String zoneId = Store.text(session.member.profile, "timeZoneID");
        final ZoneId zone = ZoneId.of(zoneId == null ? "America/New_York" : zoneId);
        LocalDate day = null;
        if (date != null) {
            try {
                day = LocalDate.parse(date.substring(0, 10));
            } catch (final RuntimeException e) {
                request.error(400, "VALIDATION_REQ_PARAM_INVALID", "date is not a date");
                return;
            }
        }
        final JsonArray list = new JsonArray();
        final long now = System.currentTimeMillis();
        synchronized (store) {
            for (final JsonObject appointment : session.member.appointments) {
                final long start = appointment.get("scheduledStartTimestamp").getAsLong();
                final LocalDate startDay = Instant.ofEpochMilli(start).atZone(zone).toLocalDate();
                if (day == null ? start + 60L * 60 * 1000 > now : day.equals(startDay)) {
                    list.add(sdkAppointment(session.member, appointment));
                }
            }
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("appointments", list);
        request.ok(wrapper);
    }

    private void answerAppointment(final Request request, final Store.Session session, final String id) throws IOException {
        answerAppointment(request, session, id, id == null ? null : findAppointment(session.member, id));
    }

    private void answerAppointment(final Request request, final Store.Session session, final String id,
                                   final JsonObject appointment) throws IOException {
        if (appointment == null) {
            request.error(404, null, "no appointment " + id);
            return;
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("appointment", sdkAppointment(session.member, appointment));
        request.ok(wrapper);
    }

    /** GET api/member/{id}/appointment (id or sourceId): {"appointment": …}, as from a link in a reminder. */
    private void appointmentDeepLink(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session != null && ownMember(request, session, path.group(1))) {
            final String sourceId = request.param("sourceId", null);
            if (sourceId == null) {
                answerAppointment(request, session, request.param("id", null));
                return;
            }
            JsonObject found = null;
            synchronized (store) {
                for (final JsonObject appointment : session.member.appointments) {
                    if (sourceId.equals(sourceId(appointment))) {
                        found = appointment;
                    }
                }
            }
            answerAppointment(request, session, sourceId, found);
        }
    }

    /** GET telehealthAppointment (engagementId): {"appointment": …} of the member. */
    private void telehealthAppointment(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session != null) {
            answerAppointment(request, session, request.param("engagementId", null));
        }
    }

    /** GET / PUT_JSON telehealthAppointment/{id} (initiatorOverridePhoneNumber): the appointment, with the new callback number. */
    private void updateAppointment(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final JsonObject appointment = findAppointment(session.member, path.group(1));
        if (appointment != null && request.method().equals("PUT")) {
            final String phone = Store.text(request.json(), "initiatorOverridePhoneNumber");
            synchronized (store) {
                appointment.addProperty("initiatorPhoneNumber", phone);
                session.member.appointmentsTimestamp = System.currentTimeMillis();
            }
        } else if (!request.method().equals("GET") && !request.method().equals("PUT")) {
            request.error(405, null, "GET or PUT only");
            return;
        }
        answerAppointment(request, session, path.group(1));
    }

    /** POST telehealthAppointment/{id}/cancel (reason): removes the appointment, which frees the provider's time. */
    private void cancelAppointment(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final boolean removed;
        synchronized (store) {
            removed = session.member.appointments.removeIf(appointment ->
                    path.group(1).equals(Store.text(appointment.getAsJsonObject("engagementId"), "encryptedId")));
            if (removed) {
                session.member.appointmentsTimestamp = System.currentTimeMillis();
            }
        }
        if (removed) {
            request.empty(200);
        } else {
            request.error(404, null, "no appointment " + path.group(1));
        }
    }

    // endregion

    // region health plan

    /**
     * GET api/member/{id}/insurance: {"subscription": the member's, or null}. PUT (healthPlanId,
     * subscriberId, subscriberSuffix, primarySubscriber…, relationshipToSubscriberCode, …): checks
     * the plan against the data file and answers the subscription with a finished eligibility check,
     * keeping it only where the check accepts it (a subscriber id of letters and digits, 6 to 20 long,
     * is eligible; for a plan checked by its feed or in real time only one on the plan's list, as at
     * enrollment); the primary subscriber's date of birth (yyyy-MM-dd) is kept as the SDK reads it,
     * the milliseconds of its day as text, like the consumer's dob; 400 for an unknown plan.
     */
    private void insurance(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null || !ownMember(request, session, path.group(1))) {
            return;
        }
        final JsonObject profile = session.member.profile;
        if (request.method().equals("PUT")) {
            final String planId = request.param("healthPlanId", "");
            JsonObject plan = null;
            for (final JsonElement element : store.array("healthPlans")) {
                final JsonElement id = element.getAsJsonObject().get("id");
                if (planId.equals(Store.text(element.getAsJsonObject(), "encryptedId"))
                        || id != null && id.isJsonObject() && planId.equals(Store.text(id.getAsJsonObject(), "encryptedId"))
                        || id != null && id.isJsonPrimitive() && planId.equals(id.getAsString())) {
                    plan = element.getAsJsonObject();
                }
            }
            if (plan == null) {
                request.error(400, "VALIDATION_BAD_ELIG_INFO", "no health plan " + planId);
                return;
            }
            final String subscriberBirth = request.param("primarySubscriberDateOfBirth", "");
            final Long subscriberBirthDay = subscriberBirth.isEmpty() ? null : VisitHandlers.sdkDay(subscriberBirth);
            final String subscriberId = request.param("subscriberId", "");
            final JsonObject subscription = new JsonObject();
            subscription.add("healthPlan", plan.deepCopy());
            subscription.addProperty("subscriberId", subscriberId);
            final String checked = Store.text(plan, "eligibilityCheck");
            final boolean eligible = subscriberId.matches("[A-Za-z0-9]{6,20}") && (!"FEED_CONTROLLED".equals(checked)
                    && !"REAL_TIME".equals(checked) || AccountHandlers.onEligibleList(plan, subscription));
            subscription.addProperty("subscriberSuffix", request.param("subscriberSuffix"));
            for (final JsonElement relationship : store.array("relationships")) {
                if (relationship.getAsJsonObject().get("warehouseValue").getAsString().equals(request.param("relationshipToSubscriberCode"))) {
                    final JsonObject kept = relationship.getAsJsonObject().deepCopy();
                    kept.addProperty("localizedDisplayName", Store.text(kept, "displayName"));
                    subscription.add("relationshipToSubscriberCode", kept); // as the SDK's RelationshipImpl reads it
                }
            }
            subscription.addProperty("primarySubscriberFirstName", request.param("primarySubscriberFirstName"));
            subscription.addProperty("primarySubscriberLastName", request.param("primarySubscriberLastName"));
            subscription.addProperty("primarySubscriberDateOfBirth", subscriberBirthDay == null ? null : subscriberBirthDay.toString());
            final String requestId = "el-" + store.newId();
            final JsonObject check = new JsonObject();
            check.addProperty("eligibilityRequestId", requestId);
            check.addProperty("eligibilityCheckCompleted", true);
            check.addProperty("eligibilityError", eligible ? null : "VALIDATION_BAD_ELIG_INFO");
            final JsonObject suggestion = new JsonObject(); // as the SDK's SDKResponseSuggestionImpl reads it
            suggestion.addProperty("suggestion", "Check the subscriber id on your card.");
            check.add("eligibilityErrorSuggestion", eligible ? null : suggestion);
            final JsonArray links = new JsonArray();
            links.add(store.link("status", "/restws/api/member/" + session.member.encryptedId() + "/insurance/eligibility/" + requestId));
            check.add("links", links);
            subscription.add("eligibilityResponse", check);
            synchronized (store) {
                if (eligible) {
                    profile.add("subscription", subscription);
                } else {
                    refusedChecks.put(session.member.encryptedId() + "/" + requestId, check);
                }
            }
            final JsonObject wrapper = new JsonObject();
            wrapper.add("subscription", subscription.deepCopy());
            request.ok(wrapper);
            return;
        } else if (!request.method().equals("GET")) {
            request.error(405, null, "GET or PUT only");
            return;
        }
        final JsonObject wrapper = new JsonObject();
        synchronized (store) {
            wrapper.add("subscription", profile.has("subscription") ? profile.get("subscription").deepCopy() : null);
        }
        request.ok(wrapper);
    }

    /** GET …/insurance/eligibility/{requestId}: {"eligibilityCheck": the check of the member's subscription or of a refused update}. */
    private void eligibility(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null || !ownMember(request, session, path.group(1))) {
            return;
        }
        JsonObject check = null;
        synchronized (store) {
            final JsonObject subscription = session.member.profile.has("subscription")
                    ? session.member.profile.getAsJsonObject("subscription") : null;
            if (subscription != null && path.group(2).equals(Store.text(subscription.getAsJsonObject("eligibilityResponse"), "eligibilityRequestId"))) {
                check = subscription.getAsJsonObject("eligibilityResponse").deepCopy();
            } else if (refusedChecks.containsKey(session.member.encryptedId() + "/" + path.group(2))) {
                check = refusedChecks.get(session.member.encryptedId() + "/" + path.group(2)).deepCopy();
            }
        }
        if (check == null) {
            request.error(404, null, "no eligibility check " + path.group(2));
            return;
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("eligibilityCheck", check);
        request.ok(wrapper);
    }

    // endregion

    // region devices

    /**
     * The pairing of the member's live-stream device, under tytoLiveStreamPairingResponse for the
     * app's TytoPairingCodeResponse and under deviceLiveStreamPairingResponse for the SDK.
     */
    private JsonObject pairingJson(final Store.Member member) {
        final JsonObject pairing = new JsonObject();
        synchronized (store) {
            final JsonObject state = member.devicePairing;
            pairing.addProperty("pairingCode", Store.text(state, "code"));
            pairing.addProperty("applicationServerUrl", store.url("/"));
            pairing.addProperty("devicePairingStatus", state.has("paired") ? "PAIRED" : state.has("code") ? "PENDING" : "NOT_PAIRED");
            pairing.addProperty("deviceOnline", state.has("paired"));
        }
        final JsonObject out = new JsonObject();
        out.add("tytoLiveStreamPairingResponse", pairing.deepCopy());
        out.add("deviceLiveStreamPairingResponse", pairing);
        return out;
    }

    /**
     * POST_JSON tytoDeviceLiveStreamPairing ({id: memberId} from the app, or the SDK's request):
     * a new six-digit code for the member's device; the pairing.
     */
    private void pairingCode(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final String memberId = Store.text(request.json(), "id");
        if (memberId != null && !ownMember(request, session, memberId)) {
            return;
        }
        synchronized (store) {
            final JsonObject state = session.member.devicePairing;
            state.addProperty("code", String.format(Locale.US, "%06d", Integer.parseInt(store.newToken(3), 16) % 1_000_000));
            state.remove("paired");
            state.addProperty("statusPolls", 0);
        }
        request.ok(pairingJson(session.member));
    }

    /**
     * GET tytoDeviceLiveStreamPairing/{memberId}: the pairing. The device, shown the code, pairs
     * on the second status request after the code was issued (the first one finds it pending).
     */
    private void pairingStatus(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null || !ownMember(request, session, path.group(1))) {
            return;
        }
        synchronized (store) {
            final JsonObject state = session.member.devicePairing;
            if (state.has("code") && !state.has("paired")) {
                final int polls = state.get("statusPolls").getAsInt() + 1;
                state.addProperty("statusPolls", polls);
                if (polls > 1) {
                    state.addProperty("paired", System.currentTimeMillis());
                    state.addProperty("integrationId", "di-" + store.newId());
                }
            }
        }
        request.ok(pairingJson(session.member));
    }

    /**
     * POST_JSON tytoDeviceLiveStreamPairing/device ({pairingCode}): the exam device, having read
     * the code from the QR code the app shows, pairs with the member the code was issued to; the
     * pairing, 404 when no member waits for that code.
     */
    private void devicePairs(final Request request, final Matcher path) throws IOException {
        final String code = Store.text(request.json(), "pairingCode");
        for (final Store.Member member : store.members()) {
            synchronized (store) {
                final JsonObject state = member.devicePairing;
                if (code == null || !code.equals(Store.text(state, "code")) || state.has("paired")) {
                    continue;
                }
                state.addProperty("paired", System.currentTimeMillis());
                state.addProperty("integrationId", "di-" + store.newId());
            }
            request.ok(pairingJson(member));
            return;
        }
        request.error(404, null, "no device pairing waits for code " + code);
    }

    /**
     * The member's device integration, in the app's DeviceIntegration shape: the paired device with
     * the exams it recorded (the member's examData in the data file), or, for a member whose device
     * has no pairing yet, one with no id; null when the member has no device.
     */
    private JsonObject integration(final Store.Member member) {
        synchronized (store) {
            final String id = Store.text(member.devicePairing, "integrationId");
            final boolean exams = member.profile.has("examData");
            if (id == null && !exams) {
                return null;
            }
            final JsonObject out = new JsonObject();
            if (id != null) {
                out.addProperty("id", id);
            }
            out.addProperty("type", "TYTO");
            out.add("examData", id != null && exams ? member.profile.getAsJsonArray("examData").deepCopy() : new JsonArray());
            return out;
        }
    }

    /**
     * POST deviceIntegrations (memberId, [proxyMemberId], accountKey): {"deviceIntegrations": the
     * member's paired devices}.
     */
    private void deviceIntegrations(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final String memberId = request.param("proxyMemberId", request.param("memberId", session.member.encryptedId()));
        if (!ownMember(request, session, memberId)) {
            return;
        }
        final JsonArray list = new JsonArray();
        final JsonObject integration = integration(session.member);
        if (integration != null) {
            list.add(integration);
        }
        final JsonObject out = new JsonObject();
        out.add("deviceIntegrations", list);
        final JsonArray links = new JsonArray();
        links.add(store.link("create", "/restws/api/deviceIntegration"));
        out.add("links", links);
        request.ok(out);
    }

    /**
     * POST deviceIntegration (pairingCode, memberId, [proxyMemberId], integrationType, accountKey):
     * the code last sent to the member's device pairs it; {"deviceIntegration": the paired device},
     * 400 for any other code.
     */
    private void pairDevice(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final String memberId = request.param("proxyMemberId", request.param("memberId", session.member.encryptedId()));
        if (!ownMember(request, session, memberId)) {
            return;
        }
        final String code = request.param("pairingCode");
        final boolean paired;
        synchronized (store) {
            final JsonObject state = session.member.devicePairing;
            paired = code != null && code.equals(Store.text(state, "code")) && "TYTO".equals(request.param("integrationType"));
            if (paired) {
                state.remove("code");
                state.addProperty("paired", System.currentTimeMillis());
                state.addProperty("integrationId", "di-" + store.newId());
            }
        }
        if (!paired) {
            request.error(400, "INVALID_PAIRING_CODE", "the pairing code does not match");
            return;
        }
        final JsonObject out = new JsonObject();
        out.add("deviceIntegration", integration(session.member));
        request.ok(out);
    }

    /** GET deviceIntegration/{id} (accountKey): {"deviceIntegrations": [that integration]}, 404 for another id. */
    private void deviceIntegration(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final JsonObject integration = integration(session.member);
        if (integration == null || !path.group(1).equals(Store.text(integration, "id"))) {
            request.error(404, null, "no device integration " + path.group(1));
            return;
        }
        final JsonArray list = new JsonArray();
        list.add(integration);
        final JsonObject out = new JsonObject();
        out.add("deviceIntegrations", list);
        request.ok(out);
    }

    // endregion
}
