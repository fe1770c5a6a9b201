// Stands in for the app's REST server: dependents, health summaries, medications and health documents.
package com.taldavo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * The member's dependents (children under 18 the member adds and edits, their health plan checked as at enrollment), the health summary of a
 * dependent, the medication search of the intake, and the documents a member uploads to a health
 * summary. A dependent is kept in the Member shape the app reads, with its health summary inside.
 */
final class CareHandlers {

    private static final int ADULT_AGE = 18;
    /** Fields of the app's Dependent that a member may set. */
    private static final String[] DEPENDENT_FIELDS = {"firstName", "middleInitial", "lastName", "gender", "dob"};

    private final Store store;
    /** The eligibility checks started for dependents' health plans, by id. */
    private final java.util.Set<String> eligibilityChecks = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The requests to share dependents (the data file's dependentShareRequests) the member granted or denied, by id. */
    private final java.util.Set<String> answeredShareRequests = java.util.concurrent.ConcurrentHashMap.newKeySet();

    CareHandlers(final Store store) {
        this.store = store;
    }

    void register(final StubServer server) {
        server.route("POST", "/restws/mem/entities/dependents/?", this::addDependent);
        server.route("PUT", "/restws/mem/entities/dependent/([^/]+)/?", this::editDependent);
        server.route("GET", "/restws/mem/entities/dependents/getUnsharedDependents/?", this::unsharedDependents);
        server.route("POST", "/restws/mem/entities/dependents/grantShareRequest/?", this::grantShareRequest);
        server.route("POST", "/restws/mem/entities/dependents/denyShareRequest/?", this::denyShareRequest);
        server.route("GET", "/restws/mem/entities/dependent/([^/]+)/healthSummary/?", this::dependentHealthSummary);
        server.route("GET", "/restws/mem/entities/medications/?", this::medications);
        server.route("POST", "/restws/mem/entities/healthSummary/documentRecord/?", this::uploadDocument);
        server.route("DELETE", "/restws/mem/entities/healthSummary/documentRecord/([^/]+)/?", this::deleteDocument);
    }

    // region dependents

    /** The member's dependent with this id, or null. */
    static JsonObject dependent(final Store store, final Store.Member member, final String encryptedId) {
        synchronized (store) {
            for (final JsonObject dependent : member.dependents) {
                if (encryptedId.equals(Store.text(dependent.getAsJsonObject("id"), "encryptedId"))) {
                    return dependent;
                }
            }
        }
        return null;
    }

    /** The member's dependent an appointment is for; null for the member's own appointment. */
    static JsonObject appointmentDependent(final Store store, final Store.Member member, final JsonObject appointment) {
        return appointment.has("dependent") ? dependent(store, member,
                Store.text(appointment.getAsJsonObject("dependent").getAsJsonObject("id"), "encryptedId")) : null;
    }

    /**
     * What is wrong with a dependent's fields (as the error to answer), or null: names and birth
     * date are needed, and a dependent is under 18.
     */
    private static String[] problem(final JsonObject body) {
        for (final String field : new String[] {"firstName", "lastName", "dob"}) {
            final String value = Store.text(body, field);
            if (value == null || value.trim().isEmpty()) {
                return new String[] {"VALIDATION_REQ_PARAM_INVALID", field + " is required"};
            }
        }
        final LocalDate birth;
        try {
            birth = LocalDate.parse(Store.text(body, "dob").substring(0, 10));
        } catch (final RuntimeException e) {
            return new String[] {"VALIDATION_REQ_PARAM_INVALID", "dob is not a date"};
        }
        if (birth.isAfter(LocalDate.now())) {
            return new String[] {"VALIDATION_REQ_PARAM_INVALID", "dob is in the future"};
        }
        if (!birth.plusYears(ADULT_AGE).isAfter(LocalDate.now())) {
            return new String[] {"VALIDATION_DEPENDENT_OVERAGE", "A dependent must be under " + ADULT_AGE + "."};
        }
        return null;
    }

    /**
     * POST dependents/ (JSON: the app's Dependent, ignoreEligibilityChecks): adds the dependent;
     * 201 with the Dependent, 400 for missing fields or an adult, 409 when the member already has
     * a dependent of that name and birth date. A health plan is checked as at enrollment unless
     * ignoreEligibilityChecks: a plan whose members come from its feed (FEED_CONTROLLED) takes only
     * the subscriber ids on its list, else 400 VALIDATION_HP_FEED_CONTROLLED; a plan checked in real
     * time (REAL_TIME) first has the coverage checked: 202 {"eligibilityRequestId"}, and the app adds
     * the dependent again once the member confirms; a plan checked on a best-effort basis whose
     * service can't answer adds the dependent, with olcError VALIDATION_ELIG_EXCEPTION beside it.
     */
    private void addDependent(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final JsonObject body = request.json();
        final JsonObject subscription = subscription(body);
        final String[] warning = new String[1];
        if (!accepts(request, session, body, subscription, warning)) {
            return;
        }
        final JsonObject dependent = new JsonObject();
        synchronized (store) {
            for (final JsonObject known : session.member.dependents) {
                if (Store.text(body, "firstName").trim().equalsIgnoreCase(Store.text(known, "firstName"))
                        && Store.text(body, "lastName").trim().equalsIgnoreCase(Store.text(known, "lastName"))
                        && Store.text(body, "dob").startsWith(Store.text(known, "dob"))) {
                    request.error(409, "VALIDATION_MEMBER_ENROLLED", "This dependent is already on the account.");
                    return;
                }
            }
            final String id = store.newId();
            dependent.add("id", VisitHandlers.identity("dp-" + id, id));
            copyFields(body, dependent);
            if (subscription != null) {
                dependent.add("subscription", subscription);
            }
            dependent.addProperty("membershipLevel", "DEPENDENT");
            dependent.add("state", session.member.profile.has("state") ? memberState(session.member) : null);
            dependent.add("healthSummary", emptyHealthSummary());
            session.member.dependents.add(dependent);
        }
        request.json(201, withWarning(view(dependent), warning[0]));
    }

    /**
     * Checks the dependent's health plan as at enrollment, unless ignoreEligibilityChecks; answers and
     * returns false when it can't go on. FEED_CONTROLLED: a subscriber id not on the plan's list is
     * 400 VALIDATION_HP_FEED_CONTROLLED. REAL_TIME: 202 {"eligibilityRequestId"} first; sent again
     * with that id (or with the checks skipped once the member confirmed), a subscriber id not on the
     * list is 400 VALIDATION_BAD_ELIG_INFO. BEST_EFFORT whose service can't answer: goes on, with
     * VALIDATION_ELIG_EXCEPTION in warning[0].
     */
    private boolean planAllows(final Request request, final JsonObject body, final JsonObject subscription,
                               final String[] warning) throws IOException {
        if (subscription == null || (body.has("ignoreEligibilityChecks") && body.get("ignoreEligibilityChecks").getAsBoolean())) {
            return true;
        }
        final JsonObject plan = subscription.getAsJsonObject("healthPlan");
        final boolean onList = AccountHandlers.onEligibleList(plan, subscription);
        final String check = Store.text(plan, "eligibilityCheck");
        if ("FEED_CONTROLLED".equals(check) && !onList) {
            request.error(400, "VALIDATION_HP_FEED_CONTROLLED", "Members of this health plan are enrolled by the plan.");
            return false;
        }
        if ("REAL_TIME".equals(check)) {
            final String requestId = Store.text(body, "eligibilityRequestId");
            if (requestId == null || !eligibilityChecks.remove(requestId)) {
                final String started = "el-" + store.newId();
                eligibilityChecks.add(started);
                final JsonObject out = new JsonObject();
                out.addProperty("eligibilityRequestId", started);
                request.json(202, out);
                return false;
            }
            if (!onList) {
                request.error(400, "VALIDATION_BAD_ELIG_INFO", "The health plan has no subscriber with these details.");
                return false;
            }
        }
        if ("BEST_EFFORT".equals(check) && plan.has("eligibilityServiceAvailable")
                && !plan.get("eligibilityServiceAvailable").getAsBoolean()) {
            warning[0] = "VALIDATION_ELIG_EXCEPTION";
        }
        return true;
    }

    /** A dependent accepted though its plan couldn't be checked carries the reason beside its fields. */
    private static JsonObject withWarning(final JsonObject dependent, final String warning) {
        if (warning != null) {
            dependent.addProperty("olcError", warning);
            dependent.addProperty("message", "The health plan could not confirm the coverage now; it is checked again later.");
        }
        return dependent;
    }

    /**
     * Whether a dependent as the app sent it (added or edited) may be kept: its fields, its health plan, self-pay
     * where it has none, and what the plan allows (planAllows; its warning in warning[0]); else answered with the error.
     */
    private boolean accepts(final Request request, final Store.Session session, final JsonObject body,
                            final JsonObject subscription, final String[] warning) throws IOException {
        final String[] problem = problem(body);
        if (problem != null) {
            request.error(400, problem[0], problem[1]);
            return false;
        }
        if (subscription != null && !subscription.has("healthPlan")) {
            request.error(400, "VALIDATION_BAD_ELIG_INFO", "no such health plan");
            return false;
        }
        if (subscription == null && !selfPayAllowed(session.member)) {
            request.error(403, "AUTH_DTC_NOT_ALLOWED", "Members in this state add dependents through their health plan or employer.");
            return false;
        }
        return planAllows(request, body, subscription, warning);
    }

    /** PUT_JSON dependent/{id}: changes the dependent's fields; 200 with the Dependent, 404 for another id. */
    private void editDependent(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final JsonObject dependent = dependent(store, session.member, path.group(1));
        if (dependent == null) {
            request.error(404, null, "no dependent " + path.group(1));
            return;
        }
        final JsonObject body = request.json();
        final JsonObject subscription = subscription(body);
        final String[] warning = new String[1];
        if (!accepts(request, session, body, subscription, warning)) {
            return;
        }
        synchronized (store) {
            copyFields(body, dependent);
            if (subscription != null) {
                dependent.add("subscription", subscription);
            }
        }
        request.ok(withWarning(view(dependent), warning[0]));
    }

    /**
     * The unanswered request (the data file's dependentShareRequests: id, member, requestor) from another
     * member to have this member's dependents shared with them, with this id (any when null); null when none.
     */
    private JsonObject shareRequest(final Store.Member member, final String id) {
        for (final JsonElement element : store.array("dependentShareRequests")) {
            final JsonObject request = element.getAsJsonObject();
            if (member.encryptedId().equals(Store.text(request, "member")) && !answeredShareRequests.contains(Store.text(request, "id"))
                    && (id == null || id.equals(Store.text(request, "id")))) {
                return request;
            }
        }
        return null;
    }

    /**
     * GET dependents/getUnsharedDependents (fetchDependents): the share request the member has to answer, as
     * the app reads it: its id, the requestor (id, names, gender "M" or "F") and the member's dependents not
     * shared with the requestor yet ("existing"); {} when there is none or nothing is left to share.
     */
    private void unsharedDependents(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final JsonObject share = shareRequest(session.member, null);
        final Store.Member requestor = share == null ? null : store.memberById(Store.text(share, "requestor"));
        final JsonObject out = new JsonObject();
        final JsonArray unshared = new JsonArray();
        synchronized (store) {
            for (final JsonObject dependent : session.member.dependents) {
                if (requestor != null && !requestor.dependents.contains(dependent)) {
                    unshared.add(view(dependent));
                }
            }
        }
        if (unshared.size() > 0) {
            out.add("id", VisitHandlers.identity(Store.text(share, "id"), Store.text(share, "id")));
            final JsonObject who = new JsonObject();
            who.add("id", VisitHandlers.identity(requestor.encryptedId(), requestor.persistentId()));
            who.addProperty("firstName", Store.text(requestor.profile, "firstName"));
            who.addProperty("middleInitial", "");
            who.addProperty("middleName", "");
            who.addProperty("lastName", Store.text(requestor.profile, "lastName"));
            who.addProperty("gender", Store.text(requestor.profile, "gender").substring(0, 1));
            out.add("requestor", who);
            out.add("existing", unshared);
        }
        request.ok(out);
    }

    /**
     * POST dependents/grantShareRequest (requestorId, notificationId, dependentIds…): shares these dependents
     * of the member with the requestor, who has them among their dependents from now on, and answers the
     * request; 200 without a body, 404 for a request the member has not got, 400 for a dependent not theirs.
     */
    private void grantShareRequest(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final JsonObject share = requestedShare(request, session);
        if (share == null) {
            return;
        }
        final java.util.List<JsonObject> granted = new java.util.ArrayList<>();
        for (final String id : request.params("dependentIds")) {
            final JsonObject dependent = dependent(store, session.member, id);
            if (dependent == null) {
                request.error(400, "VALIDATION_REQ_PARAM_INVALID", "no dependent " + id);
                return;
            }
            granted.add(dependent);
        }
        final Store.Member requestor = store.memberById(Store.text(share, "requestor"));
        synchronized (store) {
            for (final JsonObject dependent : granted) {
                if (!requestor.dependents.contains(dependent)) {
                    requestor.dependents.add(dependent);
                }
            }
        }
        answeredShareRequests.add(Store.text(share, "id"));
        request.empty(200);
    }

    /** The share request the app answers (notificationId, requestorId) among the member's; null, answered 404, when the member has not got it. */
    private JsonObject requestedShare(final Request request, final Store.Session session) throws IOException {
        final JsonObject share = shareRequest(session.member, request.param("notificationId"));
        if (share == null || !Store.text(share, "requestor").equals(request.param("requestorId"))) {
            request.error(404, null, "no share request " + request.param("notificationId"));
            return null;
        }
        return share;
    }

    /** POST dependents/denyShareRequest (requestorId, notificationId): answers the request, sharing nothing; 200 without a body, 404 as grant. */
    private void denyShareRequest(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final JsonObject share = requestedShare(request, session);
        if (share == null) {
            return;
        }
        answeredShareRequests.add(Store.text(share, "id"));
        request.empty(200);
    }

    /**
     * The health plan subscription the app sent with a dependent (its Subscription: healthPlan,
     * subscriberId, suffix, primarySubscriber, subscriber…), with the plan as the data file has it;
     * without "healthPlan" when the plan is not in the data file; null when none was sent.
     */
    private JsonObject subscription(final JsonObject body) {
        final JsonElement sent = body.get("subscription");
        if (sent == null || !sent.isJsonObject() || !sent.getAsJsonObject().has("healthPlan")) {
            return null;
        }
        final JsonObject subscription = sent.getAsJsonObject().deepCopy();
        final JsonElement planId = subscription.getAsJsonObject("healthPlan").get("id");
        subscription.remove("healthPlan");
        for (final JsonElement plan : store.array("healthPlans")) {
            final JsonElement id = plan.getAsJsonObject().get("id");
            if (planId != null && planId.isJsonObject() && id != null && id.isJsonObject()
                    && Store.text(id.getAsJsonObject(), "encryptedId") != null
                    && Store.text(id.getAsJsonObject(), "encryptedId").equals(Store.text(planId.getAsJsonObject(), "encryptedId"))) {
                subscription.add("healthPlan", plan.deepCopy());
            }
        }
        return subscription;
    }

    private static void copyFields(final JsonObject from, final JsonObject to) {
        for (final String field : DEPENDENT_FIELDS) {
            final String value = Store.text(from, field);
            if (value != null) {
                to.addProperty(field, field.equals("dob") ? value.substring(0, 10) : value.trim());
            }
        }
    }

    /**
     * Whether the member may add a dependent without a health plan, as at enrollment: not when the
     * state they live in doesn't allow self-pay (dtcAllowed false) and they have no group key.
     */
    private boolean selfPayAllowed(final Store.Member member) {
        final JsonArray keys = member.profile.has("groupKeys") ? member.profile.getAsJsonArray("groupKeys") : null;
        for (final JsonElement state : store.array("states")) {
            if (Store.text(state.getAsJsonObject(), "code").equals(Store.text(member.profile, "state"))
                    && state.getAsJsonObject().has("dtcAllowed") && !state.getAsJsonObject().get("dtcAllowed").getAsBoolean()) {
                return keys != null && keys.size() > 0;
            }
        }
        return true;
    }

    private JsonObject memberState(final Store.Member member) {
        final JsonObject state = new JsonObject();
        state.addProperty("code", Store.text(member.profile, "state"));
        for (final JsonElement element : store.array("states")) {
            if (Store.text(member.profile, "state").equals(Store.text(element.getAsJsonObject(), "code"))) {
                state.addProperty("name", Store.text(element.getAsJsonObject(), "name"));
            }
        }
        return state;
    }

    /** A dependent as the app's Dependent reads it (the kept record without its health summary). */
    static JsonObject view(final JsonObject dependent) {
        final JsonObject out = dependent.deepCopy();
        out.remove("healthSummary");
        return out;
    }

    private static JsonObject emptyHealthSummary() {
        final JsonObject summary = new JsonObject();
        summary.add("conditions", new JsonArray());
        summary.add("allergies", new JsonArray());
        summary.add("medications", new JsonArray());
        summary.add("vitals", null);
        return summary;
    }

    /**
     * GET dependent/{id}/healthSummary (signed with the parent's account key and device token; the
     * member's own id asks for the member's): {"healthSummary": {conditions, allergies, medications,
     * vitals}}, the conditions and allergies being the data file's terms, selected as kept.
     */
    private void dependentHealthSummary(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final boolean self = path.group(1).equals(session.member.encryptedId());
        final JsonObject dependent = self ? session.member.profile : dependent(store, session.member, path.group(1));
        if (dependent == null) {
            request.error(404, null, "no dependent " + path.group(1));
            return;
        }
        final JsonObject out = new JsonObject();
        synchronized (store) {
            final JsonObject summary = dependent.has("healthSummary")
                    ? dependent.get("healthSummary").getAsJsonObject().deepCopy() : emptyHealthSummary();
            for (final String kind : new String[] {"conditions", "allergies"}) {
                summary.add(kind, terms(kind, summary.getAsJsonArray(kind)));
            }
            out.add("healthSummary", summary);
        }
        request.ok(out);
    }

    /** The data file's terms of this kind as the app's MedicalHistoryItem reads them, those kept marked selected. */
    private JsonArray terms(final String kind, final JsonArray kept) {
        final JsonArray out = new JsonArray();
        for (final JsonElement element : store.array(kind)) {
            final JsonObject term = element.getAsJsonObject().deepCopy();
            boolean selected = false;
            for (final JsonElement held : kept) {
                selected |= held.isJsonObject() && Store.text(term, "termId").equals(Store.text(held.getAsJsonObject(), "termId"));
            }
            term.addProperty("selected", selected);
            out.add(term);
        }
        return out;
    }

    // endregion

    /** GET medications (searchTerm): [{id, name}] of the data file's medications whose name holds the term (two letters at least). */
    private void medications(final Request request, final Matcher path) throws IOException {
        if (request.requireSession() == null) {
            return;
        }
        final String term = request.param("searchTerm", "").trim().toLowerCase(Locale.US);
        final JsonArray found = new JsonArray();
        if (term.length() >= 2) {
            for (final JsonElement element : store.array("medications")) {
                final JsonObject medication = element.getAsJsonObject();
                if (Store.text(medication, "name").toLowerCase(Locale.US).contains(term)) {
                    final JsonObject out = new JsonObject();
                    out.add("id", VisitHandlers.identity(Store.text(medication, "id")));
                    out.addProperty("name", Store.text(medication, "name"));
                    found.add(out);
                }
            }
        }
        request.json(200, found);
    }

    // region documents

    /**
     * POST healthSummary/documentRecord (multipart: filename, mimeType, dependentId, media): keeps
     * the document for the member or the dependent; {"documentRecord": {encryptedId,
     * persistentId}}. 400 FILE_TYPE_INVALID for a type the system configuration does not allow.
     */
    private void uploadDocument(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final String fileName = request.param("filename", "");
        final String mimeType = request.param("mimeType", "");
        final JsonElement allowed = store.object("systemConfiguration").get("mimeTypeWhitelist");
        boolean typeAllowed = allowed == null;
        if (allowed != null) {
            for (final JsonElement type : allowed.getAsJsonArray()) {
                typeAllowed |= type.getAsString().equalsIgnoreCase(mimeType);
            }
        }
        final String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "";
        final JsonElement blocked = store.object("systemConfiguration").get("extensionBlacklist");
        if (blocked != null) {
            for (final JsonElement type : blocked.getAsJsonArray()) {
                typeAllowed &= !type.getAsString().equalsIgnoreCase(extension);
            }
        }
        if (fileName.isEmpty() || !typeAllowed) {
            request.error(400, "FILE_TYPE_INVALID", "This kind of file cannot be uploaded.");
            return;
        }
        final String dependentId = request.param("dependentId", null);
        if (dependentId != null && dependent(store, session.member, dependentId) == null) {
            request.error(404, null, "no dependent " + dependentId);
            return;
        }
        final String content = request.param("media", "");
        final JsonObject document = new JsonObject();
        final String id = store.newId();
        document.add("id", VisitHandlers.identity("dr-" + id, id));
        document.addProperty("fileName", fileName);
        document.addProperty("mimeType", mimeType);
        document.addProperty("dependentId", dependentId);
        document.addProperty("size", content.length());
        document.addProperty("uploaded", System.currentTimeMillis());
        synchronized (store) {
            session.member.documents.add(document);
        }
        final JsonObject out = new JsonObject();
        out.add("documentRecord", document.get("id").deepCopy());
        request.json(201, out);
    }

    /** DELETE healthSummary/documentRecord/{id}: removes one of the member's documents; 404 for another id. */
    private void deleteDocument(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final boolean removed;
        synchronized (store) {
            removed = session.member.documents.removeIf(document ->
                    path.group(1).equals(Store.text(document.getAsJsonObject("id"), "encryptedId")));
        }
        if (removed) {
            request.empty(200);
        } else {
            request.error(404, null, "no document " + path.group(1));
        }
    }

    // endregion
}
