// Stands in for the app's REST server: visits, from their context and cost to the provider joining and the wrap-up.
package com.taldavo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

/**
 * The visits of members, kept with their state. The SDK reaches a visit through its links (built
 * under /restws/api/visit/{id}); the app's own calls reach the same visit as an engagement
 * (/restws/mem/entities/vidyoEngagement/{id}/… and /restws/mem/entities/engagement/{id}/…).
 * A visit built from an appointment keeps the appointment's engagement id.
 * <p>
 * After the member starts a visit the member waits; the provider joins on the second status
 * request that arrives after the start (the first one shows the waiting room), so the visit moves
 * forward as the app polls, not on a clock.
 */
final class VisitHandlers {

    static final String UNSCHEDULED = "Unscheduled";
    static final String PRE_VISIT = "PreVisit";
    static final String IN_PROGRESS = "InProgress";
    static final String COMPLETED = "Completed";
    static final String CANCELLED = "Cancelled";
    /** The end reason of a visit whose provider declined the member and referred them on (declinesAndTransfersTo). */
    static final String PROVIDER_DECLINED = "PROVIDER_DECLINE_AND_TRANSFER";

    /** Status requests after the start that the member spends in the waiting room before the provider joins. */
    private static final int POLLS_BEFORE_PROVIDER_JOINS = 1;
    /** Status requests a phone visit's call lasts before the provider ends it. */
    private static final int POLLS_OF_A_PHONE_CALL = 1;
    /** How long before the end of the time allotted to a visit the provider offers the member an extension. */
    private static final long EXTENSION_OFFERED_BEFORE_END_MS = 2 * 60_000L;
    private static final String VISIT_PATH = "/restws/api/visit/";

    /** A visit and what happened in it. */
    static final class Visit {
        final String id;
        final Store.Member member;
        /** The member's dependent the visit is for (as the dependent routes keep it); null for the member's own visit. */
        JsonObject dependent;
        /** Changes once, when the member takes the first available provider instead of a busy one. */
        JsonObject provider;
        String modality = "VIDEO";
        /** Made from an appointment: the provider keeps the appointment even when not online for others. */
        boolean scheduled;
        String disposition = UNSCHEDULED;
        String endReason;
        boolean started;
        boolean providerConnected;
        boolean memberConnected;
        boolean finished;
        int pollsSinceStart;
        double cost;
        String couponCode;
        double discount;
        boolean shareHealthSummary;
        String otherTopic;
        /** The intake sent before payment: topic titles, triage answers, vitals, medications, the ticked conditions and allergies, pharmacy, health plan. */
        final List<String> topics = new ArrayList<>();
        final List<String> triageAnswers = new ArrayList<>();
        JsonObject vitals;
        final JsonArray medications = new JsonArray();
        final JsonArray conditions = new JsonArray();
        final JsonArray allergies = new JsonArray();
        JsonObject pharmacy;
        JsonObject subscription;
        /** The exams of the member's device shared with the visit (examDataEntries: id, dateTime, type). */
        JsonArray examData;
        String callbackNumber;
        String conferencePin;
        long startedAt;
        long providerJoinedAt;
        long endedAt;
        Integer providerRating;
        Integer visitRating;
        String feedbackQuestion;
        String feedbackAnswer;
        Integer npsScore;
        JsonObject paymentMethod;
        boolean ediCheckCancelled;
        /** The member said no to the colleague the provider suggested (suggestsTransferTo). */
        boolean transferDeclined;
        /** The member asked to see the first available provider instead of the busy one (ask-me transfer). */
        boolean firstAvailableTransferAccepted;
        /**
         * The phone call the member asked for (ivrRequestCall, or a callback when the video failed):
         * null, IVR_REQUESTED, IVR_CALLING, IVR_CONNECTED or IVR_CANCELED.
         */
        String phoneCallback;
        int phoneCallbackTries;
        boolean videoCallbackActive;
        /** The minutes of the extensions the member took; whether the member said no to the one offered. */
        int extendedMinutes;
        boolean extensionDeclined;
        final Set<String> inviteEmails = new LinkedHashSet<>();
        final List<String> reportEmails = new ArrayList<>();
        /** The fax numbers (digits) the visit's summary was faxed to. */
        final List<String> reportFaxes = new ArrayList<>();
        final List<JsonObject> chat = new ArrayList<>();
        final List<String> diagnoses = new ArrayList<>();

        Visit(final String id, final Store.Member member, final JsonObject provider) {
            this.id = id;
            this.member = member;
            this.provider = provider;
        }

        double amountDue() {
            return Math.max(0, cost - discount);
        }

        long nextOrdinal() {
            return chat.size() + 1L;
        }
    }

    /** A guest invited to a visit's video, once the guest has opened the invitation. */
    static final class Guest {
        final String id;
        final String inviteId;
        final Visit visit;
        final String displayName;
        final String email;
        boolean connected;

        Guest(final String id, final String inviteId, final Visit visit, final String displayName, final String email) {
            this.id = id;
            this.inviteId = inviteId;
            this.visit = visit;
            this.displayName = displayName;
            this.email = email;
        }
    }

    /** How long after a visit that ended without the provider the member may come back without paying again. */
    private static final long SPEED_PASS_MS = 24L * 60 * 60 * 1000;

    private final Store store;
    private final PracticeHandlers practice;
    private final Map<String, Visit> visits = new LinkedHashMap<>();
    /** Invitation id to {visit id, invited email}. */
    private final Map<String, String[]> invitations = new LinkedHashMap<>();
    private final Map<String, Guest> guests = new LinkedHashMap<>();
    /** The member's search for the first available provider (matchmaker): the specialty key searched. */
    private final Map<Store.Member, String> matchmaking = new LinkedHashMap<>();
    /** The last video invitation id mailed to each address (lower case), as the guest reads it in the mail. */
    private static final Map<String, String> INVITES_MAILED = new ConcurrentHashMap<>();
    /** The visit whose summary was last mailed to each address (lower case). */
    private static final Map<String, String> SUMMARIES_MAILED = new ConcurrentHashMap<>();

    VisitHandlers(final Store store) {
        this.store = store;
        this.practice = new PracticeHandlers(store);
    }

    void register(final StubServer server) {
        // The SDK's calls.
        server.route("GET", "/restws/api/visitConfiguration/?", this::visitContext);
        server.route("POST", "/restws/api/visit/?", this::createVisit);
        server.route("PUT", "/restws/api/visit/?", this::updateVisit);
        server.route("GET", "/restws/api/visit/([^/]+)/?", this::getVisit);
        server.route("PUT", "/restws/api/visit/([^/]+)/?", this::updateConnection);
        server.route("*", "/restws/api/visit/([^/]+)/cost/?", this::visitCost);
        server.route("PUT", "/restws/api/visit/([^/]+)/start/?", this::startVisit);
        server.route("PUT", "/restws/api/visit/([^/]+)/cancel/?", this::cancelVisit);
        server.route("PUT", "/restws/api/visit/([^/]+)/end/?", this::endVisit);
        server.route("GET", "/restws/api/visit/([^/]+)/wrapUp/?", this::visitSummary);
        server.route("PUT", "/restws/api/visit/([^/]+)/ratings/?", this::ratings);
        server.route("PUT", "/restws/api/visit/([^/]+)/feedback/?", this::feedback);
        server.route("PUT", "/restws/api/visit/([^/]+)/sendReport/?", this::sendReport);
        server.route("POST", "/restws/api/visit/([^/]+)/npsRatings/?", this::npsRating);
        server.route("PUT", "/restws/api/visit/([^/]+)/alerts/?", this::alerts);
        server.route("PUT", "/restws/api/visit/([^/]+)/addChatMessage/?", this::addChatMessage);
        server.route("PUT", "/restws/api/visit/([^/]+)/videoMetrics/?", this::videoMetrics);
        server.route("POST", "/restws/api/visit/([^/]+)/inviteGuests/?", this::inviteGuests);
        server.route("POST", "/restws/api/visit/([^/]+)/existingInvites/?", this::existingInvites);
        server.route("PUT", "/restws/api/visit/([^/]+)/extend/?", this::extendVisit);
        server.route("GET", "/restws/api/visit/([^/]+)/callback/?", this::phoneCallback);
        server.route("PUT", "/restws/api/visit/([^/]+)/cancelCallback/?", this::cancelPhoneCallback);
        server.route("PUT", "/restws/api/visit/([^/]+)/videoCallback/?", this::videoCallback);
        server.route("PUT", "/restws/api/visit/([^/]+)/acceptTransfer/?", this::acceptTransfer);
        server.route("PUT", "/restws/api/visit/([^/]+)/declineTransfer/?", this::declineSuggestedTransfer);
        server.route("PUT", "/restws/api/visit/([^/]+)/acceptAskMeTransfer/?", this::acceptAskMeTransfer);
        server.route("POST", "/restws/api/ivrRequestCall/?", this::ivrRequestCall);
        server.route("PUT", "/restws/api/member/([^/]+)/sessionState/?", this::sessionState);
        server.route("GET", "/restws/api/member/([^/]+)/visits/?", this::searchVisits);
        server.route("*", "/restws/api/member/([^/]+)/matchmaker/?", this::matchmaker);
        server.route("POST", "/restws/api/videoParticipant/?", this::createVideoParticipant);
        server.route("GET", "/restws/api/videoParticipant/([^/]+)/?", this::videoParticipant);
        server.route("PUT", "/restws/api/videoParticipant/([^/]+)/?", this::updateVideoParticipant);

        // The app's engagement calls on the same visits.
        server.route("POST", "/restws/mem/entities/vidyoEngagement/speedPassCopyEngagement/?", this::speedPassEngagement);
        server.route("POST", "/restws/mem/entities/vidyoEngagement/transferEngagement/?", this::transferEngagement);
        server.route("GET", "/restws/mem/entities/speedPassEligible/(provider|getStarted)/?", this::speedPassEligibility);
        server.route("PUT", "/restws/mem/entities/vidyoEngagement/([^/]+)/startEngagement/?", this::startEngagement);
        server.route("PUT", "/restws/mem/entities/vidyoEngagement/([^/]+)/cancel/?", this::cancelEngagement);
        server.route("PUT", "/restws/mem/entities/vidyoEngagement/([^/]+)/cancelBeforeTransfer/?", this::cancelBeforeTransfer);
        server.route("PUT", "/restws/mem/entities/vidyoEngagement/([^/]+)/declineSuggestedTransfer/?", this::declineSuggestedTransfer);
        server.route("GET", "/restws/mem/entities/vidyoEngagement/([^/]+)/calculateCost/?", this::engagementCost);
        server.route("PUT", "/restws/mem/entities/vidyoEngagement/([^/]+)/addChatItem/?", this::addChatItem);
        server.route("GET", "/restws/mem/entities/vidyoEngagement/([^/]+)/aiChatStatus/?", this::aiChatStatus);
        server.route("GET", "/aichat/([^/]+)/?", this::aiChatPage);
        server.route("PUT", "/restws/mem/entities/engagement/([^/]+)/applyAndroidCoupon/?", this::applyCoupon);
        server.route("GET", "/restws/mem/entities/engagement/([^/]+)/ediCheck/?", this::ediCheck);
        server.route("PUT", "/restws/mem/entities/engagement/([^/]+)/ediCheckCancel/?", this::ediCheckCancel);
        server.route("GET", "/restws/mem/entities/engagement/([^/]+)/wrapUp/?", this::wrapUp);
        server.route("PUT", "/restws/mem/entities/engagement/([^/]+)/sendReport/?", this::sendReport);
        server.route("PUT", "/restws/mem/entities/engagement/([^/]+)/ratings/?", this::ratings);
        server.route("PUT", "/restws/mem/entities/engagement/([^/]+)/feedback/?", this::feedback);
        server.route("PUT", "/restws/mem/entities/engagement/([^/]+)/updateMemberBilling/?", this::updateBilling);
    }

    // region the store of visits

    synchronized Visit visit(final String id) {
        return visits.get(id);
    }

    /** The visit in progress (waiting or with the provider) whose conference has this room id. */
    synchronized Visit visitOfRoom(final String roomId) {
        return visits.get(roomId);
    }

    /** The signed-in member's visit with this id; null when the request is answered with 401 or 404. */
    private Visit sessionVisit(final Request request, final String id) throws IOException {
        final Store.Session session = request.requireSession();
        return session == null ? null : memberVisit(request, session, id);
    }

    /**
     * The member's visit with this id; a visit is made from the member's appointment of that id
     * (for its dependent, if any) the first time it is asked for. Null (after a 404) when there is neither.
     */
    private Visit memberVisit(final Request request, final Store.Session session, final String id) throws IOException {
        synchronized (this) {
            final Visit known = visits.get(id);
            if (known != null && known.member == session.member) {
                return known;
            }
            if (known == null) {
                final Visit fromAppointment = fromAppointment(session.member, id);
                if (fromAppointment != null) {
                    return fromAppointment;
                }
            }
        }
        request.error(404, "ENG_EXPIRED", "no visit " + id);
        return null;
    }

    private Visit fromAppointment(final Store.Member member, final String engagementId) {
        synchronized (store) {
            for (final JsonObject appointment : member.appointments) {
                if (engagementId.equals(Store.text(appointment.getAsJsonObject("engagementId"), "encryptedId"))) {
                    final String providerId = Store.text(appointment.getAsJsonObject("provider").getAsJsonObject("id"), "encryptedId");
                    final Visit visit = newVisit(engagementId, member, provider(providerId));
                    visit.scheduled = true;
                    if (Store.text(appointment, "modality") != null) {
                        visit.modality = Store.text(appointment, "modality");
                    }
                    visit.callbackNumber = Store.text(appointment, "initiatorPhoneNumber");
                    visit.dependent = CareHandlers.appointmentDependent(store, member, appointment);
                    return visit;
                }
            }
        }
        return null;
    }

    private synchronized Visit newVisit(final String id, final Store.Member member, final JsonObject provider) {
        final Visit visit = new Visit(id, member, provider);
        final JsonObject practice = store.object("practice");
        visit.cost = practice.has("visitCost") ? practice.get("visitCost").getAsDouble() : 0;
        visit.conferencePin = String.format(Locale.US, "%04d", Math.abs(store.newToken(2).hashCode()) % 10000);
        visits.put(id, visit);
        return visit;
    }

    private JsonObject provider(final String encryptedId) {
        if (encryptedId == null) {
            return null;
        }
        for (final JsonElement element : store.array("providers")) {
            if (encryptedId.equals(Store.text(element.getAsJsonObject(), "encryptedId"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The first online provider, for a visit asked for without one: of the on-demand specialty
     * (a specialty key) when one is asked for.
     */
    private JsonObject firstOnlineProvider(final String specialty) {
        for (final JsonElement element : store.array("providers")) {
            if ("AVAILABLE".equals(Store.text(element.getAsJsonObject(), "status"))
                    && (specialty == null || specialty.equals(Store.text(element.getAsJsonObject(), "specialty")))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Moves a started visit forward on each status request: the member waits in the waiting room,
     * then the provider joins and greets the member in the chat; the provider of a phone visit ends
     * the call on a later request.
     */
    private void advance(final Visit visit) {
        final boolean callOver;
        final boolean declined;
        synchronized (this) {
            if (!visit.started || visit.finished) {
                return;
            }
            visit.pollsSinceStart++;
            // the provider of a phone visit has called the member; after a while the provider hangs up
            callOver = visit.providerConnected && "PHONE".equalsIgnoreCase(visit.modality)
                    && visit.pollsSinceStart > POLLS_BEFORE_PROVIDER_JOINS + POLLS_OF_A_PHONE_CALL;
            // a provider who declines the member refers them on when they would join
            declined = !visit.providerConnected && visit.provider.has("declinesAndTransfersTo")
                    && visit.pollsSinceStart > POLLS_BEFORE_PROVIDER_JOINS;
        }
        if (callOver || declined) {
            finish(visit, callOver ? COMPLETED : CANCELLED, callOver ? "PROVIDER_END" : PROVIDER_DECLINED);
            return;
        }
        synchronized (this) {
            if (visit.providerConnected) {
                return;
            }
            final JsonObject assistant = visit.provider == null ? null : visit.provider.getAsJsonObject("assistant");
            if (assistant != null && visit.pollsSinceStart == 1) {
                addChat(visit, "ADMIN", "AssistantEnter", null, Store.text(assistant, "name") + ", "
                        + Store.text(assistant, "title") + ", joined the chat.");
                addChat(visit, "PROVIDER", "TEXT", Store.text(assistant, "name"), Store.text(assistant, "greeting"));
            }
            // a busy provider suggests a colleague, and sees the member only once the member says no
            if (transferSuggested(visit)) {
                return;
            }
            if (visit.pollsSinceStart > POLLS_BEFORE_PROVIDER_JOINS) {
                if (assistant != null) {
                    addChat(visit, "ADMIN", "AssistantExit", null, Store.text(assistant, "name") + " left the chat.");
                }
                visit.providerConnected = true;
                visit.disposition = IN_PROGRESS;
                visit.providerJoinedAt = System.currentTimeMillis();
                final String greeting = Store.text(visit.provider, "textGreeting");
                if (greeting != null) {
                    addChat(visit, false, greeting);
                }
            }
        }
        publishActive(visit);
    }

    private boolean transferSuggested(final Visit visit) {
        return visit.provider != null && (Store.text(visit.provider, "suggestsTransferTo") != null || visit.provider.has("suggestsFirstAvailable"))
                && !visit.transferDeclined && !visit.providerConnected && !visit.finished;
    }

    /**
     * Whom the provider refers the member on to: the colleague suggested, after a visit the member kept over
     * that colleague (the post-visit transfer); declinesAndTransfersTo, when the provider declined the member.
     */
    private JsonObject transferTo(final Visit visit) {
        if (visit.transferDeclined && visit.providerConnected) {
            return provider(Store.text(visit.provider, "suggestsTransferTo"));
        }
        return PROVIDER_DECLINED.equals(visit.endReason) ? provider(Store.text(visit.provider, "declinesAndTransfersTo")) : null;
    }

    /** Keeps the member's active visit (what activeVisit answers) in step with the visit. */
    private void publishActive(final Visit visit) {
        final JsonObject json = visitJson(visit);
        synchronized (store) {
            if (visit.started && !visit.finished) {
                visit.member.activeVisit = json;
            } else if (visit.member.activeVisit != null
                    && visit.id.equals(Store.text(visit.member.activeVisit.getAsJsonObject("id"), "encryptedId"))) {
                visit.member.activeVisit = null;
            }
        }
    }

    private void finish(final Visit visit, final String disposition, final String endReason) {
        synchronized (this) {
            if (visit.finished) {
                return;
            }
            visit.finished = true;
            visit.disposition = disposition;
            visit.endReason = endReason;
            visit.endedAt = System.currentTimeMillis();
        }
        publishActive(visit);
    }

    private JsonObject addChat(final Visit visit, final boolean fromMember, final String message) {
        return addChat(visit, fromMember ? "MEMBER" : "PROVIDER", "TEXT",
                fromMember ? fullName(visit.member.profile) : "Dr. " + fullName(visit.provider), message);
    }

    /** @param userType MEMBER, PROVIDER (the provider or the provider's assistant) or ADMIN (a note of the chat itself) */
    private JsonObject addChat(final Visit visit, final String userType, final String messageType, final String fullName,
                               final String message) {
        final JsonObject item = new JsonObject();
        item.addProperty("ordinal", visit.nextOrdinal());
        item.addProperty("fromMember", "MEMBER".equals(userType));
        item.addProperty("userType", userType);
        item.addProperty("messageType", messageType);
        item.addProperty("message", message);
        item.addProperty("fullName", fullName);
        visit.chat.add(item);
        return item;
    }

    // endregion

    // region JSON as the SDK reads it

    private String visitUrl(final Visit visit, final String rest) {
        return store.url(VISIT_PATH + visit.id + rest);
    }

    /** The visit as the SDK's VisitImpl reads it: state, people, cost, chat, conference and links. */
    JsonObject visitJson(final Visit visit) {
        synchronized (this) {
            final JsonObject out = new JsonObject();
            out.add("id", identity(visit.id));
            out.addProperty("href", visitUrl(visit, ""));
            final JsonArray links = new JsonArray();
            for (final String[] link : new String[][] {
                    {"cost", "/cost"}, {"startVisit", "/start"}, {"cancelVisit", "/cancel"}, {"endVisit", "/end"},
                    {"wrapUp", "/wrapUp"}, {"ratings", "/ratings"}, {"feedback", "/feedback"},
                    {"sendReport", "/sendReport"}, {"npsRatings", "/npsRatings"}, {"alerts", "/alerts"},
                    {"addChatMessage", "/addChatMessage"}, {"videoMetricsMember", "/videoMetrics"},
                    {"inviteGuests", "/inviteGuests"}, {"existingInvites", "/existingInvites"},
                    {"extendVisit", "/extend"}, {"callback", "/callback"}, {"cancelCallback", "/cancelCallback"},
                    {"videoCallback", "/videoCallback"}, {"acceptTransferVisitSuggestion", "/acceptTransfer"},
                    {"declineTransferVisitSuggestion", "/declineTransfer"},
                    {"acceptAskMeTransferVisitSuggestion", "/acceptAskMeTransfer"}}) {
                links.add(store.link(link[0], VISIT_PATH + visit.id + link[1]));
            }
            out.add("links", links);
            out.add("modality", modality(visit.modality));
            out.add("assignedProvider", visit.provider == null ? null : sdkProvider(visit.provider));
            if (transferSuggested(visit)) {
                final JsonObject colleague = provider(Store.text(visit.provider, "suggestsTransferTo"));
                if (colleague != null) {
                    out.add("suggestedProviderForTransfer", sdkProvider(colleague));
                    out.addProperty("isSuggestedProviderEligibleForQuickTransfer", true);
                } else {
                    // a busy provider who names no colleague offers only whoever is first available
                    out.addProperty("suggestedTransferType", "ASK_ME_TRANSFER");
                }
                // the busy provider also offers whoever is first available
                out.addProperty("suggestedProviderForAskMeTransfer", true);
            }
            final JsonObject transferTo = visit.finished ? transferTo(visit) : null;
            if (transferTo != null) {
                out.add("providerForManualTransfer", sdkProvider(transferTo));
                out.addProperty("isProviderForManualTransferEligibleForQuickTransfer", true);
            }
            out.addProperty("possibleFirstAvailableTransferAcceptedByMember", visit.firstAvailableTransferAccepted);
            out.add("member", patient(visit.member, visit.dependent));
            out.add("memberProxy", sdkConsumer(visit.member));
            // the member's exam device streams to the visit once it is paired
            out.addProperty("tytoLiveStreamingEnabled", visit.member.devicePairing.has("paired"));
            out.addProperty("disposition", visit.disposition);
            out.addProperty("finished", visit.finished);
            out.addProperty("endReason", visit.endReason);
            out.addProperty("providerConnected", visit.providerConnected);
            out.addProperty("patientsAheadOfYou", visit.started && !visit.providerConnected && visit.provider != null
                    && visit.provider.has("patientsWaiting") ? visit.provider.get("patientsWaiting").getAsInt() : 0);
            out.add("visitCost", costJson(visit));
            out.add("invitedGuestEmails", strings(visit.inviteEmails));
            out.addProperty("videoInvitesSent", visit.inviteEmails.size());
            out.addProperty("multiwayVideoEnabled", true);
            out.addProperty("callback", visit.callbackNumber);
            out.addProperty("hasMemberInitiatedIVR", visit.phoneCallback != null);
            out.addProperty("memberInitiatedIVRStatus", visit.phoneCallback);
            out.addProperty("ivrRetryCount", visit.phoneCallbackTries);
            out.addProperty("isVideoCallbackActive", visit.videoCallbackActive);
            out.addProperty("hidePatientTimer", true);
            final boolean extensionOffered = extensionOffered(visit);
            out.addProperty("paidExtensionOffered", extensionOffered);
            if (extensionOffered) {
                final JsonObject extension = new JsonObject();
                extension.addProperty("durationMinutes", visit.provider.get("extensionMinutes").getAsInt());
                extension.addProperty("formattedCost", String.format(Locale.US, "$%.2f", visit.provider.get("extensionCost").getAsDouble()));
                out.add("shortExtensionEntity", extension);
            }
            final JsonObject chatReport = new JsonObject();
            chatReport.add("chatItems", sdkChat(visit));
            out.add("chatReport", chatReport);
            out.add("conference", conference(visit));
            return out;
        }
    }

    /** The video conference of the visit, on this server's conference part (see ConferenceHandlers). */
    private JsonObject conference(final Visit visit) {
        final JsonObject conference = new JsonObject();
        conference.addProperty("url", store.url(ConferenceHandlers.BASE_PATH));
        conference.addProperty("roomId", visit.id);
        conference.addProperty("pin", visit.conferencePin);
        conference.addProperty("modalityType", "PEXIP");
        final JsonArray participants = new JsonArray();
        participants.add(participant("MEMBER", visit.memberConnected, "member-" + visit.member.encryptedId()));
        if (visit.provider != null) {
            participants.add(participant("PROVIDER", visit.providerConnected, "provider-" + Store.text(visit.provider, "encryptedId")));
        }
        conference.add("participants", participants);
        return conference;
    }

    private static JsonObject participant(final String role, final boolean joined, final String vendorId) {
        final JsonObject participant = new JsonObject();
        participant.addProperty("role", role);
        participant.addProperty("joined", joined);
        participant.addProperty("vendorId", vendorId);
        participant.addProperty("modalityType", "PEXIP");
        return participant;
    }

    private JsonObject modality(final String name) {
        final JsonObject modality = new JsonObject();
        modality.addProperty("name", name);
        final JsonElement configured = store.object("systemConfiguration").get("availableModalities");
        if (configured != null && configured.isJsonArray()) {
            for (final JsonElement element : configured.getAsJsonArray()) {
                if (name.equals(Store.text(element.getAsJsonObject(), "name"))) {
                    modality.addProperty("localizedDisplayName", Store.text(element.getAsJsonObject(), "localizedDisplayName"));
                }
            }
        }
        return modality;
    }

    /** The visit's cost as the SDK's VisitCostImpl reads it; the cost is known at once here. */
    private JsonObject costJson(final Visit visit) {
        final JsonObject cost = new JsonObject();
        cost.addProperty("expectedConsumerCopayCost", visit.amountDue());
        cost.addProperty("couponCode", visit.couponCode);
        cost.addProperty("proposedCouponCode", (String) null);
        cost.addProperty("canApplyCouponCode", !visit.started);
        cost.addProperty("costChangedWithVisitTransfer", false);
        cost.addProperty("free", visit.amountDue() == 0);
        cost.addProperty("costCalculationStatus", "FINISHED");
        return cost;
    }

    private JsonArray sdkChat(final Visit visit) {
        final JsonArray items = new JsonArray();
        for (final JsonObject item : visit.chat) {
            final boolean fromMember = item.get("fromMember").getAsBoolean();
            final JsonObject out = new JsonObject();
            out.add("ordinal", item.get("ordinal"));
            out.add("userType", item.get("userType"));
            out.add("messageType", item.get("messageType"));
            out.addProperty("self", fromMember);
            out.add("fullName", item.get("fullName"));
            out.add("message", item.get("message"));
            items.add(out);
        }
        return items;
    }

    /** A provider as the SDK's ProviderImpl reads it. */
    JsonObject sdkProvider(final JsonObject provider) {
        final JsonObject out = new JsonObject();
        out.add("id", identity(Store.text(provider, "encryptedId")));
        out.addProperty("firstName", Store.text(provider, "firstName"));
        out.addProperty("lastName", Store.text(provider, "lastName"));
        out.addProperty("fullName", fullName(provider));
        out.addProperty("genderEnum", Store.text(provider, "gender"));
        final JsonObject specialty = new JsonObject();
        specialty.addProperty("resourceKey", Store.text(provider, "specialty"));
        specialty.addProperty("value", specialtyName(Store.text(provider, "specialty")));
        out.add("specialty", specialty);
        out.addProperty("visibility", "AVAILABLE".equals(Store.text(provider, "status")) ? "WEB_AVAILABLE" : "OFFLINE");
        out.addProperty("rating", provider.has("rating") ? provider.get("rating").getAsInt() : 0);
        out.addProperty("waitingRoomCount", provider.has("patientsWaiting") ? provider.get("patientsWaiting").getAsInt() : 0);
        out.addProperty("yearsExperience", provider.has("yearsExperience") ? provider.get("yearsExperience").getAsInt() : 0);
        out.addProperty("textGreeting", Store.text(provider, "textGreeting"));
        out.addProperty("schoolName", Store.text(provider, "school"));
        out.addProperty("hasImage", false);
        final JsonObject practice = store.object("practice");
        final JsonObject practiceInfo = new JsonObject();
        practiceInfo.add("id", identity(Store.text(practice, "encryptedId")));
        practiceInfo.addProperty("name", Store.text(practice, "name"));
        practiceInfo.addProperty("tytoIntegrationMode", Store.text(practice, "tytoIntegrationMode"));
        out.add("practice", practiceInfo);
        return out;
    }

    /** The member as the SDK's ConsumerImpl reads it, with the links the SDK follows from a consumer. */
    JsonObject sdkConsumer(final Store.Member member) {
        final JsonObject profile = member.profile;
        final JsonObject out = new JsonObject();
        out.add("id", identity(member.encryptedId(), member.persistentId()));
        out.addProperty("firstName", Store.text(profile, "firstName"));
        out.addProperty("lastName", Store.text(profile, "lastName"));
        out.addProperty("fullName", fullName(profile));
        out.addProperty("email", Store.text(profile, "email"));
        out.addProperty("dob", sdkDay(Store.text(profile, "dob")));
        out.addProperty("phone", Store.text(profile, "phoneNumber"));
        out.addProperty("formattedPhone", Store.text(profile, "phoneNumber"));
        out.addProperty("genderEnum", Store.text(profile, "gender"));
        out.addProperty("eligibleForVisit", true);
        out.addProperty("enrolled", true);
        out.addProperty("memberType", "MEMBER");
        final String stateCode = Store.text(profile, "state");
        if (stateCode != null) {
            final JsonObject state = new JsonObject();
            state.addProperty("code", stateCode);
            for (final JsonElement element : store.array("states")) {
                if (stateCode.equals(Store.text(element.getAsJsonObject(), "code"))) {
                    state.addProperty("name", Store.text(element.getAsJsonObject(), "name"));
                }
            }
            out.add("legalResidence", state);
        }
        final String base = "/restws/api/member/" + member.encryptedId();
        final JsonArray links = new JsonArray();
        links.add(store.link("activeVisit", base + "/activeVisit"));
        links.add(store.link("sessionState", base + "/sessionState"));
        links.add(store.link("visitSearch", base + "/visits"));
        links.add(store.link("appointments", base + "/appointments"));
        links.add(store.link("appointmentReadiness", base + "/appointmentReadiness"));
        links.add(store.link("appointmentDeepLink", base + "/appointment"));
        links.add(store.link("scheduleAppointment", "/restws/mem/entities/selfSchedule/createAppointment"));
        links.add(store.link("insurance", base + "/insurance"));
        links.add(store.link("paymentMethod", base + "/payment"));
        links.add(store.link("matchmaker", base + "/matchmaker"));
        for (final String mailbox : new String[] {"inbox", "sentMessages", "messageContacts", "compose", "secureMessageDeepLink"}) {
            links.add(store.link(mailbox, base + "/" + mailbox));
        }
        links.add(store.link("speedPassEligibility", "/restws/mem/entities/speedPassEligible/getStarted"));
        links.add(store.link("deviceLiveStreamPairingRequest", "/restws/api/tytoDeviceLiveStreamPairing"));
        links.add(store.link("deviceLiveStreamPairingStatus", "/restws/api/tytoDeviceLiveStreamPairing/" + member.encryptedId()));
        out.add("links", links);
        return out;
    }

    /**
     * Who a visit or appointment is for, as the SDK reads a consumer: the member's dependent (with the account holder's
     * links, and the account holder as its proxy), else the member.
     */
    JsonObject patient(final Store.Member member, final JsonObject child) {
        final JsonObject out = sdkConsumer(member);
        if (child != null) {
            out.add("id", child.get("id").deepCopy());
            out.add("firstName", child.get("firstName"));
            out.add("lastName", child.get("lastName"));
            out.addProperty("fullName", fullName(child));
            out.addProperty("dob", sdkDay(Store.text(child, "dob")));
            out.add("genderEnum", child.get("gender"));
            out.add("memberType", child.get("membershipLevel"));
            final JsonArray proxies = new JsonArray();
            proxies.add(sdkConsumer(member));
            out.add("proxies", proxies);
        }
        return out;
    }

    private String specialtyName(final String key) {
        for (final JsonElement element : store.array("specialties")) {
            if (Store.text(element.getAsJsonObject(), "key").equals(key)) {
                return Store.text(element.getAsJsonObject(), "name");
            }
        }
        return key;
    }

    static String fullName(final JsonObject person) {
        if (person == null) {
            return null;
        }
        return Store.text(person, "firstName") + " " + Store.text(person, "lastName");
    }

    static JsonObject identity(final String encryptedId) {
        return identity(encryptedId, encryptedId.replaceAll("\\D", ""));
    }

    static JsonObject identity(final String encryptedId, final String persistentId) {
        final JsonObject id = new JsonObject();
        id.addProperty("encryptedId", encryptedId);
        id.addProperty("persistentId", persistentId);
        return id;
    }

    private static JsonArray strings(final Iterable<String> values) {
        final JsonArray out = new JsonArray();
        for (final String value : values) {
            out.add(value);
        }
        return out;
    }

    private static JsonObject wrap(final String name, final JsonElement payload) {
        final JsonObject wrapper = new JsonObject();
        wrapper.add(name, payload);
        return wrapper;
    }

    // endregion

    // region the SDK's calls

    /**
     * GET visitConfiguration (memberId, providerId, onDemandSpecialtyId, engagementId):
     * {"visitConfigurations": the context a visit is built from}, for the member or the member's
     * dependent of the memberId; 403 for anyone else. The modality is the appointment's for a visit
     * from an appointment, else video.
     */
    private void visitContext(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final String memberId = request.param("memberId", session.member.encryptedId());
        final JsonObject dependent = CareHandlers.dependent(store, session.member, memberId);
        if (!memberId.equals(session.member.encryptedId()) && dependent == null) {
            request.error(403, "AUTH_ACCESS_DENIED", "not this member's visit");
            return;
        }
        final String engagementId = request.param("engagementId", null);
        String providerId = request.param("providerId", null);
        String modality = "VIDEO";
        if (engagementId != null) {
            final Visit visit = memberVisit(request, session, engagementId);
            if (visit == null) {
                return;
            }
            modality = visit.modality;
            if (providerId == null && visit.provider != null) {
                providerId = Store.text(visit.provider, "encryptedId");
            }
        }
        if (providerId != null && provider(providerId) == null) {
            request.error(404, "PROVIDER_NOT_AVAILABLE", "no provider " + providerId);
            return;
        }
        final JsonObject context = new JsonObject();
        context.add("member", patient(session.member, dependent));
        context.add("engagementId", engagementId == null ? null : identity(engagementId));
        context.addProperty("providerId", providerId);
        context.addProperty("onDemandSpecialtyId", request.param("onDemandSpecialtyId", null));
        context.add("modality", modality(modality));
        context.add("legalTexts", new JsonArray());
        context.add("topics", store.array("visitTopics").deepCopy());
        final JsonArray triage = new JsonArray();
        for (final JsonElement question : store.array("triageQuestions")) {
            // a link in a question goes to this server's page
            final JsonObject asked = question.getAsJsonObject().deepCopy();
            asked.addProperty("question", Store.text(asked, "question").replace("href=\"/", "href=\"" + store.url("/")));
            triage.add(asked);
        }
        context.add("triageQuestions", triage);
        context.addProperty("requireResidencyCheck", false);
        request.ok(wrap("visitConfigurations", context));
    }

    /**
     * POST visit (the SDK's VisitRequest JSON): builds the visit with the provider asked for (or
     * the first online one, of the onDemandSpecialtyId when one is sent), for the member's dependent
     * of the dependentId when one is sent (else of the memberId, as the SDK names the patient), and
     * answers {"visit": …};
     * with an engagementId the appointment's visit is the one built. A speed pass
     * (previousEngagementIdForSpeedPass of a visit that qualifies) makes the new visit free.
     */
    private void createVisit(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final JsonObject body = request.json();
        final String engagementId = Store.text(body, "engagementId");
        final String dependentId = Store.text(body, body.has("dependentId") ? "dependentId" : "memberId");
        final JsonObject dependent = dependentId == null ? null : CareHandlers.dependent(store, session.member, dependentId);
        if (body.has("dependentId") && dependent == null) {
            request.error(404, null, "no dependent " + dependentId);
            return;
        }
        Visit visit;
        if (engagementId != null && !engagementId.isEmpty()) {
            visit = memberVisit(request, session, engagementId);
            if (visit == null) {
                return;
            }
        } else {
            final String providerId = Store.text(body, "providerId");
            final String specialty = Store.text(body, "onDemandSpecialtyId");
            final JsonObject provider = providerId == null ? firstOnlineProvider(specialty) : provider(providerId);
            if (provider == null && providerId == null && specialty != null) {
                request.error(409, "MATCHMAKER_NO_TICKET_AVAILABLE",
                        "No " + specialtyName(specialty) + " is available right now. Please try again later.");
                return;
            }
            if (provider == null) {
                request.error(404, "PROVIDER_NOT_AVAILABLE", "no provider " + providerId);
                return;
            }
            if (!"AVAILABLE".equals(Store.text(provider, "status"))) {
                request.error(409, "PROVIDER_OFFLINE", "The provider is not available now.");
                return;
            }
            visit = newVisit("vs-" + store.newId(), session.member, provider);
            visit.dependent = dependent;
            final String previousId = Store.text(body, "previousEngagementIdForSpeedPass");
            final Visit previous = previousId == null ? null : visit(previousId);
            if (previous != null && previous == speedPassVisit(session.member, null)) {
                synchronized (this) {
                    visit.discount = visit.cost;
                }
            }
        }
        applyRequest(visit, body);
        request.ok(wrap("visit", visitJson(visit)));
    }

    /** PUT visit (VisitRequest JSON with the engagementId): changes the visit before it starts. */
    private void updateVisit(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final JsonObject body = request.json();
        final String engagementId = Store.text(body, "engagementId");
        if (engagementId == null) {
            createVisit(request, path);
            return;
        }
        final Visit visit = memberVisit(request, session, engagementId);
        if (visit == null) {
            return;
        }
        if (visit.started) {
            request.error(409, "ENG_INVALID_DISPOSITION", "the visit has started");
            return;
        }
        applyRequest(visit, body);
        request.ok(wrap("visit", visitJson(visit)));
    }

    private void applyRequest(final Visit visit, final JsonObject body) {
        synchronized (this) {
            if (Store.text(body, "modality") != null) {
                visit.modality = Store.text(body, "modality");
            }
            if (body.has("shareHealthSummary")) {
                visit.shareHealthSummary = body.get("shareHealthSummary").getAsBoolean();
            }
            visit.otherTopic = Store.text(body, "otherTopic");
            if (Store.text(body, "callback") != null) {
                visit.callbackNumber = Store.text(body, "callback");
            }
            if (body.has("topics") && body.get("topics").isJsonArray()) {
                visit.topics.clear();
                body.getAsJsonArray("topics").forEach(topic -> visit.topics.add(topic.getAsString()));
            }
            if (body.has("triageIntakeAnswerList") && body.get("triageIntakeAnswerList").isJsonArray()) {
                visit.triageAnswers.clear();
                body.getAsJsonArray("triageIntakeAnswerList").forEach(answer -> visit.triageAnswers.add(answer.getAsString()));
            }
            if (body.has("vitals") && body.get("vitals").isJsonObject()) {
                visit.vitals = body.getAsJsonObject("vitals");
            }
            keepNames(body, "medications", false, visit.medications);
            keepNames(body, "conditions", true, visit.conditions);
            keepNames(body, "allergies", true, visit.allergies);
            for (final JsonElement pharmacy : store.array("pharmacies")) {
                if (Store.text(pharmacy.getAsJsonObject(), "pharmacyId").equals(Store.text(body, "pharmacyId"))) {
                    visit.pharmacy = pharmacy.getAsJsonObject().deepCopy();
                }
            }
            if (body.has("subscription") && body.get("subscription").isJsonObject()) {
                visit.subscription = body.getAsJsonObject("subscription");
            }
            if (body.has("deviceIntegrationRequest") && body.get("deviceIntegrationRequest").isJsonObject()) {
                visit.examData = body.getAsJsonObject("deviceIntegrationRequest").getAsJsonArray("examDataEntries");
            }
        }
    }

    /** Keeps the names of the list sent (only the ticked items where ticked ones count) as the visit summary's items. */
    private static void keepNames(final JsonObject body, final String list, final boolean tickedOnly, final JsonArray kept) {
        if (!body.has(list) || !body.get(list).isJsonArray()) {
            return;
        }
        while (kept.size() > 0) {
            kept.remove(0);
        }
        for (final JsonElement element : body.getAsJsonArray(list)) {
            final JsonObject item = element.getAsJsonObject();
            if (!tickedOnly || (item.has("selected") && item.get("selected").getAsBoolean())) {
                final JsonObject named = new JsonObject();
                named.addProperty("displayName", Store.text(item, "name"));
                named.addProperty("current", true);
                kept.add(named);
            }
        }
    }

    /**
     * GET visit/{id} (ordinal, alwaysRetrieveChatMessages): {"visit": …}; each request on a
     * started visit moves it forward (see the class comment).
     */
    private void getVisit(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit != null) {
            advance(visit);
            synchronized (this) {
                // the provider dials the number asked for, and the member answers on the next request
                if ("IVR_CALLING".equals(visit.phoneCallback)) {
                    visit.phoneCallback = "IVR_CONNECTED";
                } else if ("IVR_REQUESTED".equals(visit.phoneCallback)) {
                    visit.phoneCallback = "IVR_CALLING";
                }
            }
            request.ok(wrap("visit", visitJson(visit)));
        }
    }

    /** PUT visit/{id} (accountId, connected, vendorId): the member's video joined or left. */
    private void updateConnection(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit == null) {
            return;
        }
        synchronized (this) {
            visit.memberConnected = Boolean.parseBoolean(request.param("connected", "false"));
        }
        publishActive(visit);
        request.ok(wrap("visit", visitJson(visit)));
    }

    /** GET visit/{id}/cost: {"cost": …}; PUT (couponCode) applies a coupon first. */
    private void visitCost(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit == null) {
            return;
        }
        if (request.method().equals("PUT")) {
            final String error = applyCouponCode(visit, request.param("couponCode"));
            if (error != null) {
                request.error(400, "VALIDATION_REQ_PARAM_INVALID", error);
                return;
            }
        } else if (!request.method().equals("GET")) {
            request.error(405, null, "GET or PUT only");
            return;
        }
        request.ok(wrap("cost", costJson(visit)));
    }

    /**
     * The coupons the data file lists (code and amount off, or percent off); null when applied,
     * else why not.
     */
    private String applyCouponCode(final Visit visit, final String code) {
        if (code == null || code.trim().isEmpty()) {
            return "Enter a coupon code.";
        }
        synchronized (this) {
            if (visit.started) {
                return "The visit has started; the cost can no longer change.";
            }
            for (final JsonElement element : store.array("coupons")) {
                final JsonObject coupon = element.getAsJsonObject();
                if (code.trim().equalsIgnoreCase(Store.text(coupon, "code"))) {
                    visit.couponCode = Store.text(coupon, "code");
                    if (coupon.has("percentOff")) {
                        visit.discount = visit.cost * coupon.get("percentOff").getAsDouble() / 100;
                    } else {
                        visit.discount = coupon.has("amountOff") ? coupon.get("amountOff").getAsDouble() : 0;
                    }
                    return null;
                }
            }
        }
        return "The coupon code " + code + " is not valid.";
    }

    /**
     * PUT visit/{id}/start (accountId, engagementId, location…, inviteEmails, providerId, …):
     * the member enters the waiting room. 409 when the provider went offline.
     */
    private void startVisit(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit != null && start(request, visit)) {
            request.empty(200);
        }
    }

    private boolean start(final Request request, final Visit visit) throws IOException {
        synchronized (this) {
            if (visit.finished) {
                request.error(410, "ENG_INVALID_DISPOSITION", "the visit has ended");
                return false;
            }
            if (visit.provider == null) {
                request.error(409, "PROVIDER_NOT_AVAILABLE", "no provider for the visit");
                return false;
            }
            if (!visit.started) {
                visit.started = true;
                visit.startedAt = System.currentTimeMillis();
                visit.disposition = PRE_VISIT;
                visit.pollsSinceStart = 0;
            }
            for (final String email : request.params("inviteEmails")) {
                if (!email.isEmpty()) {
                    visit.inviteEmails.add(email);
                }
            }
            if (request.param("shareHealthSummary") != null) {
                visit.shareHealthSummary = Boolean.parseBoolean(request.param("shareHealthSummary"));
            }
        }
        publishActive(visit);
        invite(visit);
        return true;
    }

    /** PUT visit/{id}/cancel (videoFailed): the member leaves before or during the visit. */
    private void cancelVisit(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit != null) {
            finish(visit, CANCELLED, Boolean.parseBoolean(request.param("videoFailed", "false"))
                    ? "MEMBER_VIDEO_FAILED" : "MEMBER_CANCEL");
            request.empty(200);
        }
    }

    /** PUT visit/{id}/end: the member ends the visit with the provider. */
    private void endVisit(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit != null) {
            finish(visit, visit.providerConnected ? COMPLETED : CANCELLED, visit.providerConnected ? "MEMBER_END" : "MEMBER_CANCEL");
            request.empty(200);
        }
    }

    /** GET visit/{id}/wrapUp: {"wrapUp": the SDK's VisitSummary} of an ended visit. */
    private void visitSummary(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit == null) {
            return;
        }
        final JsonObject summary = new JsonObject();
        synchronized (this) {
            summary.add("cost", costJson(visit));
            summary.add("engagementId", identity(visit.id));
            summary.add("assignedProvider", visit.provider == null ? null : sdkProvider(visit.provider));
            summary.add("providerProxy", visit.provider == null ? null : sdkProvider(visit.provider));
            summary.add("member", patient(visit.member, visit.dependent));
            summary.add("memberProxy", sdkConsumer(visit.member));
            summary.addProperty("practiceName", Store.text(store.object("practice"), "name"));
            summary.addProperty("disposition", visit.disposition);
            summary.addProperty("endReason", visit.endReason);
            summary.add("modality", modality(visit.modality));
            summary.add("videoInviteEmails", strings(visit.inviteEmails));
            summary.addProperty("multiwayVideoEnabled", true);
            final JsonObject schedule = new JsonObject();
            schedule.addProperty("actualStartTime", visit.providerJoinedAt == 0 ? null : visit.providerJoinedAt);
            schedule.addProperty("actualEndTime", visit.endedAt == 0 ? null : visit.endedAt);
            summary.add("schedule", schedule);
            if (visit.pharmacy != null || visit.member.primaryPharmacy != null) {
                summary.add("pharmacy", (visit.pharmacy != null ? visit.pharmacy : visit.member.primaryPharmacy).deepCopy());
            }
            final JsonObject intake = new JsonObject();
            final JsonArray topics = new JsonArray();
            for (final String title : visit.topics) {
                final JsonObject topic = new JsonObject();
                topic.addProperty("title", title);
                topics.add(topic);
            }
            intake.add("topics", topics);
            intake.add("medications", visit.medications.deepCopy());
            intake.add("conditions", visit.conditions.deepCopy());
            intake.add("allergies", visit.allergies.deepCopy());
            summary.add("intake", intake);
            final JsonArray questions = new JsonArray();
            for (final JsonElement question : store.array("triageQuestions")) {
                questions.add(Store.text(question.getAsJsonObject(), "question"));
            }
            summary.add("triageQuestions", visit.triageAnswers.isEmpty() ? new JsonArray() : questions);
            summary.add("triageAnswers", strings(visit.triageAnswers));
            summary.addProperty("otherTopic", visit.otherTopic);
            summary.add("vitals", visit.vitals == null ? null : visit.vitals.deepCopy());
            summary.add("subscription", visit.subscription == null ? null : visit.subscription.deepCopy());
            summary.add("examData", visit.examData == null ? new JsonArray() : visit.examData.deepCopy());
            summary.addProperty("hipaaNoticeText", "The visit summary holds health information. Send it only to addresses you trust.");
            summary.addProperty("additionalHipaaNoticeText", "");
            final JsonArray links = new JsonArray();
            links.add(store.link("sendReport", VISIT_PATH + visit.id + "/sendReport"));
            summary.add("links", links);
        }
        request.ok(wrap("wrapUp", summary));
    }

    /** PUT …/ratings (providerRating, engagementRating): kept with the visit. */
    private void ratings(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit == null) {
            return;
        }
        final Integer providerRating = rating(request.param("providerRating"));
        final Integer visitRating = rating(request.param("engagementRating"));
        if ((request.param("providerRating") != null && providerRating == null)
                || (request.param("engagementRating") != null && visitRating == null)) {
            request.error(400, "VALIDATION_REQ_PARAM_INVALID", "ratings are 1 to 5");
            return;
        }
        synchronized (this) {
            visit.providerRating = providerRating;
            visit.visitRating = visitRating;
        }
        request.empty(200);
    }

    /** The ratings kept for the visit with this id ("provider,visit"), or null when none came. */
    synchronized String ratingsOf(final String id) {
        final Visit visit = visits.get(id);
        return visit == null || visit.providerRating == null && visit.visitRating == null ? null
                : visit.providerRating + "," + visit.visitRating;
    }

    /** The fax numbers the summary of the visit with this id was faxed to. */
    synchronized List<String> faxesOf(final String id) {
        final Visit visit = visits.get(id);
        return visit == null ? new ArrayList<>() : new ArrayList<>(visit.reportFaxes);
    }

    private static Integer rating(final String text) {
        try {
            final int value = Integer.parseInt(text);
            return value >= 0 && value <= 5 ? value : null;
        } catch (final NumberFormatException e) {
            return null;
        }
    }

    /** PUT …/feedback (feedbackQuestion, feedbackAnswer): kept with the visit. */
    private void feedback(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit != null) {
            synchronized (this) {
                visit.feedbackQuestion = request.param("feedbackQuestion");
                visit.feedbackAnswer = request.param("feedbackAnswer");
            }
            request.empty(200);
        }
    }

    /**
     * PUT …/sendReport (emails[], faxNumbers[], hipaaNoticeAccepted): mails the summary to each address, and a copy to
     * each address among faxNumbers (where the SDK sends its cc list).
     */
    private void sendReport(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit == null) {
            return;
        }
        final List<String> emails = new ArrayList<>();
        final List<String> addresses = new ArrayList<>(request.params("emails"));
        for (final String copy : request.params("faxNumbers")) {
            if (copy.contains("@")) {
                addresses.add(copy);
            }
        }
        for (final String email : addresses) {
            if (!email.isEmpty()) {
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    request.error(400, "VALIDATION_REQ_PARAM_INVALID", "not an email address: " + email);
                    return;
                }
                emails.add(email);
            }
        }
        final List<String> faxes = new ArrayList<>();
        for (final String fax : request.params("faxNumbers")) {
            final String digits = fax.replaceAll("\\D", "");
            if (!digits.isEmpty()) {
                if (digits.length() < 10) {
                    request.error(400, "VALIDATION_REQ_PARAM_INVALID", "not a fax number: " + fax);
                    return;
                }
                faxes.add(digits);
            }
        }
        synchronized (this) {
            visit.reportEmails.addAll(emails);
            visit.reportFaxes.addAll(faxes);
        }
        for (final String email : emails) {
            System.out.println("[mail] visit summary of " + visit.id + " sent to " + email);
            SUMMARIES_MAILED.put(email.toLowerCase(Locale.US), visit.id);
        }
        for (final String fax : faxes) {
            System.out.println("[fax] visit summary of " + visit.id + " sent to " + fax);
        }
        request.empty(200);
    }

    /** POST visit/{id}/npsRatings (netPromoterScore, feedback). */
    private void npsRating(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit != null) {
            synchronized (this) {
                try {
                    visit.npsScore = Integer.valueOf(request.param("netPromoterScore", ""));
                } catch (final NumberFormatException e) {
                    visit.npsScore = null;
                }
            }
            request.empty(200);
        }
    }

    /** PUT visit/{id}/alerts (providerReadyAlert, movedUpInQueueAlert, phoneNumber): the text alerts of the waiting room. */
    private void alerts(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit != null) {
            synchronized (this) {
                if (request.param("phoneNumber") != null) {
                    visit.callbackNumber = request.param("phoneNumber");
                }
            }
            request.empty(200);
        }
    }

    /** PUT visit/{id}/addChatMessage (message, ordinal): {"chatReport": the items after that ordinal}. */
    private void addChatMessage(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit == null) {
            return;
        }
        final String message = request.param("message");
        if (message == null || message.isEmpty()) {
            request.error(400, "VALIDATION_REQ_PARAM_INVALID", "message is required");
            return;
        }
        final JsonObject report = new JsonObject();
        synchronized (this) {
            addChat(visit, true, message);
            report.add("chatItems", sdkChat(visit));
        }
        request.ok(wrap("chatReport", report));
    }

    /** PUT visit/{id}/videoMetrics (isJoined, …): printed. */
    private void videoMetrics(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit != null) {
            synchronized (this) {
                visit.memberConnected = Boolean.parseBoolean(request.param("isJoined", "false"));
            }
            System.out.println("[video metrics] " + visit.id + " joined=" + request.param("isJoined")
                    + " failure=" + request.param("videoFailureReason"));
            request.empty(200);
        }
    }

    /** POST visit/{id}/inviteGuests (emails[]): {"videoInvitation": …}. */
    private void inviteGuests(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit == null) {
            return;
        }
        final int max = store.object("systemConfiguration").has("maxVideoInvites")
                ? store.object("systemConfiguration").get("maxVideoInvites").getAsInt() : 0;
        final JsonObject invitation = new JsonObject();
        synchronized (this) {
            for (final String email : request.params("emails")) {
                if (!email.isEmpty() && visit.inviteEmails.size() < max) {
                    visit.inviteEmails.add(email);
                }
            }
            invitation.add("emails", strings(visit.inviteEmails));
        }
        if (visit.started) {
            invite(visit);
        }
        request.ok(wrap("videoInvitation", invitation));
    }

    /** POST visit/{id}/existingInvites: {"guestInvites": [{email, inviter}]}. */
    private void existingInvites(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit == null) {
            return;
        }
        final JsonArray invites = new JsonArray();
        synchronized (this) {
            for (final String email : visit.inviteEmails) {
                final JsonObject invite = new JsonObject();
                invite.addProperty("email", email);
                invite.addProperty("inviter", fullName(visit.member.profile));
                invites.add(invite);
            }
        }
        request.ok(wrap("guestInvites", invites));
    }

    /**
     * A provider whose visits are allotted time (visitMinutes, from when the provider joins) offers the member an
     * extension (extensionMinutes for extensionCost) near the end of that time, until the member says no.
     */
    private boolean extensionOffered(final Visit visit) {
        return visit.providerConnected && !visit.finished && !visit.extensionDeclined && visit.provider.has("visitMinutes")
                && System.currentTimeMillis() >= visit.providerJoinedAt + allottedMinutes(visit) * 60_000L - EXTENSION_OFFERED_BEFORE_END_MS;
    }

    private static int allottedMinutes(final Visit visit) {
        return visit.provider.get("visitMinutes").getAsInt() + visit.extendedMinutes;
    }

    /** The minutes allotted to the visit with this id, its extensions included (0 when its provider allots none). */
    synchronized int allottedMinutesOf(final String id) {
        final Visit visit = visits.get(id);
        return visit == null || visit.provider == null || !visit.provider.has("visitMinutes") ? 0 : allottedMinutes(visit);
    }

    /**
     * PUT visit/{id}/extend (accepted): the member's answer to the extension offered; a yes lengthens the visit by
     * the extension, which ends the offer until the visit nears its new end, a no ends it. 409 when none is offered.
     */
    private void extendVisit(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit == null) {
            return;
        }
        synchronized (this) {
            if (!extensionOffered(visit)) {
                request.error(409, null, "no extension is offered for visit " + visit.id);
                return;
            }
            if (Boolean.parseBoolean(request.param("accepted", "false"))) {
                visit.extendedMinutes += visit.provider.get("extensionMinutes").getAsInt();
            } else {
                visit.extensionDeclined = true;
            }
        }
        publishActive(visit);
        request.empty(200);
    }

    /**
     * GET visit/{id}/callback (isProvider, isRetry): the provider is asked to call the member's
     * callback number instead of the video; 400 when the visit has no number.
     */
    private void phoneCallback(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit == null) {
            return;
        }
        final String phone;
        synchronized (this) {
            phone = visit.callbackNumber != null ? visit.callbackNumber : Store.text(visit.member.profile, "phoneNumber");
            if (phone == null) {
                request.error(400, "VALIDATION_REQ_PARAM_INVALID", "the visit has no callback number");
                return;
            }
            visit.phoneCallback = "IVR_REQUESTED";
            visit.phoneCallbackTries += Boolean.parseBoolean(request.param("isRetry", "false")) ? 1 : 0;
        }
        System.out.println("[phone] provider of " + visit.id + " asked to call " + phone);
        request.empty(200);
    }

    /** PUT visit/{id}/cancelCallback: the member no longer wants the phone call. */
    private void cancelPhoneCallback(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit != null) {
            synchronized (this) {
                visit.phoneCallback = visit.phoneCallback == null ? null : "IVR_CANCELED";
            }
            request.empty(200);
        }
    }

    /** PUT_JSON visit/{id}/videoCallback (mobilePhoneNumber): the provider is to call back into a new video when the member's dropped. */
    private void videoCallback(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit != null) {
            synchronized (this) {
                visit.videoCallbackActive = true;
                if (Store.text(request.json(), "mobilePhoneNumber") != null) {
                    visit.callbackNumber = Store.text(request.json(), "mobilePhoneNumber");
                }
            }
            request.empty(200);
        }
    }

    /**
     * POST ivrRequestCall (memberId, providerId, phoneNumber): the provider is asked to call the
     * member; the call belongs to the member's latest open visit with that provider.
     */
    private void ivrRequestCall(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final String phone = request.param("phoneNumber", Store.text(session.member.profile, "phoneNumber"));
        if (phone == null || provider(request.param("providerId")) == null) {
            request.error(400, "VALIDATION_REQ_PARAM_INVALID", "a provider and a phone number are required");
            return;
        }
        synchronized (this) {
            Visit latest = null;
            for (final Visit visit : visits.values()) {
                if (visit.member == session.member && !visit.finished && visit.provider != null
                        && request.param("providerId").equals(Store.text(visit.provider, "encryptedId"))) {
                    latest = visit;
                }
            }
            if (latest != null) {
                latest.callbackNumber = phone;
                latest.phoneCallback = "IVR_REQUESTED";
            }
        }
        System.out.println("[phone] provider " + request.param("providerId") + " asked to call " + phone);
        request.empty(200);
    }

    /**
     * GET api/member/{id}/visits (startDate, endDate as yyyy-MM-dd, disposition[], pageSize):
     * {"list": the member's visits started in that time with one of those dispositions}, newest
     * first.
     */
    private void searchVisits(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        if (!path.group(1).equals(session.member.encryptedId())) {
            request.error(403, "AUTH_ACCESS_DENIED", "not this member's record");
            return;
        }
        final long from;
        final long to;
        try {
            from = day(request.param("startDate"), 0);
            to = day(request.param("endDate"), 1);
        } catch (final RuntimeException e) {
            request.error(400, "VALIDATION_REQ_PARAM_INVALID", "dates are yyyy-MM-dd");
            return;
        }
        final List<String> dispositions = request.params("disposition");
        int pageSize = Integer.MAX_VALUE;
        try {
            pageSize = Integer.parseInt(request.param("pageSize", String.valueOf(Integer.MAX_VALUE)));
        } catch (final NumberFormatException e) {
            pageSize = Integer.MAX_VALUE;
        }
        final List<Visit> found = new ArrayList<>();
        synchronized (this) {
            for (final Visit visit : visits.values()) {
                if (visit.member == session.member && visit.started && visit.startedAt >= from && visit.startedAt < to
                        && (dispositions.isEmpty() || dispositions.contains(visit.disposition))) {
                    found.add(0, visit);
                }
            }
        }
        final JsonArray list = new JsonArray();
        for (final Visit visit : found) {
            if (list.size() < pageSize) {
                list.add(visitJson(visit));
            }
        }
        request.ok(wrap("list", list));
    }

    /** A yyyy-MM-dd date as the SDK reads a date of birth: the milliseconds of its day's start in UTC; null when absent. */
    static Long sdkDay(final String date) {
        return date == null ? null : LocalDate.parse(date.substring(0, 10)).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    /** The start of a yyyy-MM-dd day (plus some days) in the server's zone, in milliseconds; 0 or far ahead when absent. */
    private static long day(final String text, final int plusDays) {
        if (text == null || text.isEmpty()) {
            return plusDays == 0 ? 0 : Long.MAX_VALUE;
        }
        return LocalDate.parse(text.substring(0, 10)).plusDays(plusDays)
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** PUT api/member/{id}/sessionState (backgrounded). */
    private void sessionState(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        if (!path.group(1).equals(session.member.encryptedId())) {
            request.error(403, "AUTH_ACCESS_DENIED", "not this member's record");
            return;
        }
        session.member.sessionSuspended = Boolean.parseBoolean(request.param("backgrounded", "false"));
        request.empty(204);
    }

    /** Mails an invitation (its id opens the guest's video) to each invited address not yet invited. */
    private void invite(final Visit visit) {
        final List<String[]> sent = new ArrayList<>();
        synchronized (this) {
            for (final String email : visit.inviteEmails) {
                boolean known = false;
                for (final String[] invitation : invitations.values()) {
                    known |= invitation[0].equals(visit.id) && invitation[1].equalsIgnoreCase(email);
                }
                if (!known) {
                    final String inviteId = "vi-" + store.newId();
                    invitations.put(inviteId, new String[] {visit.id, email});
                    sent.add(new String[] {inviteId, email});
                }
            }
        }
        for (final String[] invitation : sent) {
            INVITES_MAILED.put(invitation[1].toLowerCase(Locale.US), invitation[0]);
            System.out.println("[mail] video visit invitation " + invitation[0] + " sent to " + invitation[1]);
        }
    }

    /** The guest as the SDK's VideoParticipantImpl reads it: the visit's conference and how far it has come. */
    private JsonObject guestJson(final Guest guest) {
        synchronized (this) {
            final Visit visit = guest.visit;
            final JsonObject out = new JsonObject();
            out.add("id", identity(guest.id));
            out.addProperty("href", store.url("/restws/api/videoParticipant/" + guest.id));
            out.addProperty("displayName", guest.displayName);
            final String status;
            if (visit.finished) {
                status = COMPLETED.equals(visit.disposition) ? "Ended" : "Cancelled";
            } else if (visit.providerConnected) {
                status = "Started";
            } else {
                status = "NotStarted";
            }
            out.addProperty("conferenceStatus", status);
            out.addProperty("conferenceId", visit.id);
            out.addProperty("memberEntityId", visit.member.encryptedId());
            out.addProperty("providerEntityId", visit.provider == null ? null : Store.text(visit.provider, "encryptedId"));
            out.addProperty("hidePatientTimer", true);
            out.add("conference", conference(visit));
            return out;
        }
    }

    /**
     * POST videoParticipant/ (id = the invitation id, email, name) with the client credentials:
     * the guest of the invitation, {"videoParticipant": …}; 404 for an unknown invitation, 403
     * when the email is not the invited one, 410 when the visit is over.
     */
    private void createVideoParticipant(final Request request, final Matcher path) throws IOException {
        if (!request.requireAnonymousClient()) {
            return;
        }
        final String inviteId = request.param("id", "");
        final String[] invitation;
        synchronized (this) {
            invitation = invitations.get(inviteId);
        }
        if (invitation == null) {
            request.error(404, "VIDEO_INVITE_NOT_FOUND", "no invitation " + inviteId);
            return;
        }
        final String email = request.param("email", "");
        final String name = request.param("name", "");
        // The invited address may come in either field; the other one is the name shown.
        final boolean emailFirst = email.equalsIgnoreCase(invitation[1]);
        if (!emailFirst && !name.equalsIgnoreCase(invitation[1])) {
            request.error(403, "VIDEO_INVITE_EMAIL_MISMATCH", "the invitation was sent to another address");
            return;
        }
        final Visit visit = visit(invitation[0]);
        if (visit.finished) {
            request.error(410, "ENG_EXPIRED", "the visit is over");
            return;
        }
        Guest guest = null;
        synchronized (this) {
            // the invitation has one guest: opening it again gives the same guest
            for (final Guest known : guests.values()) {
                if (known.inviteId.equals(inviteId)) {
                    guest = known;
                }
            }
            if (guest == null) {
                guest = new Guest("vp-" + store.newId(), inviteId, visit, emailFirst ? name : email, invitation[1]);
                guests.put(guest.id, guest);
            }
        }
        request.json(201, wrap("videoParticipant", guestJson(guest)));
    }

    /** The last video invitation id mailed to this address, or null. */
    static String lastInviteMailedTo(final String email) {
        return email == null ? null : INVITES_MAILED.get(email.toLowerCase(Locale.US));
    }

    /** The id of the visit whose summary was last mailed to this address, or null. */
    static String lastSummaryMailedTo(final String email) {
        return email == null ? null : SUMMARIES_MAILED.get(email.toLowerCase(Locale.US));
    }

    /** The guest of this visit who joins its room under this name, or null. */
    synchronized Guest guestNamed(final Visit visit, final String displayName) {
        for (final Guest guest : guests.values()) {
            if (guest.visit == visit && guest.displayName != null && guest.displayName.equals(displayName)) {
                return guest;
            }
        }
        return null;
    }

    /** The guest of a participant id or of an invitation id, or null after a 404. */
    private Guest guest(final Request request, final String id) throws IOException {
        synchronized (this) {
            Guest found = guests.get(id);
            if (found == null) {
                for (final Guest guest : guests.values()) {
                    if (guest.inviteId.equals(id)) {
                        found = guest;
                    }
                }
            }
            if (found != null) {
                return found;
            }
        }
        request.error(404, "VIDEO_INVITE_NOT_FOUND", "no video participant " + id);
        return null;
    }

    /** GET videoParticipant/{id}: {"videoParticipant": …}, polled by the guest until the conference starts. */
    private void videoParticipant(final Request request, final Matcher path) throws IOException {
        if (!request.requireAnonymousClient()) {
            return;
        }
        final Guest guest = guest(request, path.group(1));
        if (guest != null) {
            request.ok(wrap("videoParticipant", guestJson(guest)));
        }
    }

    /** PUT videoParticipant/{participant or invitation id} (connected): the guest's video joined or left. */
    private void updateVideoParticipant(final Request request, final Matcher path) throws IOException {
        if (!request.requireAnonymousClient()) {
            return;
        }
        final Guest guest = guest(request, path.group(1));
        if (guest != null) {
            synchronized (this) {
                guest.connected = Boolean.parseBoolean(request.param("connected", "false"));
            }
            request.ok(wrap("videoParticipant", guestJson(guest)));
        }
    }

    // endregion

    // region the app's engagement calls

    /**
     * The member's last visit that ended within the speed pass time without the provider ever
     * joining (the member waited and gave up), with that provider when one is named; or null.
     */
    private synchronized Visit speedPassVisit(final Store.Member member, final String providerId) {
        Visit found = null;
        final long now = System.currentTimeMillis();
        for (final Visit visit : visits.values()) {
            if (visit.member == member && visit.finished && visit.started && visit.providerJoinedAt == 0
                    && now - visit.endedAt <= SPEED_PASS_MS
                    && (providerId == null || (visit.provider != null && providerId.equals(Store.text(visit.provider, "encryptedId"))))) {
                found = visit;
            }
        }
        return found;
    }

    /**
     * GET speedPassEligible/provider (providerId) or /getStarted (encryptedOnDemandSpecialtyId):
     * the app's SpeedPass; eligible after a visit that ended in the last day before the provider
     * joined, whose cost is then waived. The SDK (its Bearer token) reads a speed pass from every 200, so it is
     * told there is none by a 404.
     */
    private void speedPassEligibility(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final Visit previous = speedPassVisit(session.member, "provider".equals(path.group(1)) ? request.param("providerId") : null);
        if (previous == null && request.bearerToken() != null) {
            request.error(404, null, "no visit to go on from");
            return;
        }
        final JsonObject speedPass = new JsonObject();
        speedPass.addProperty("speedPassEligible", previous != null);
        speedPass.addProperty("engagementCostWaived", previous != null);
        speedPass.addProperty("engagementCancelled", previous != null);
        speedPass.addProperty("previousEngagementId", previous == null ? null : previous.id);
        speedPass.addProperty("legalEntityText", previous == null ? null
                : "Your last visit ended before a provider could join. You can start again without paying twice.");
        // The SDK reads the previous visit itself (its SpeedPassImpl is a visit) under this name.
        speedPass.add("speedPassEligibility", previous == null ? null : visitJson(previous));
        request.ok(speedPass);
    }

    /**
     * POST vidyoEngagement/speedPassCopyEngagement (providerId, prevEngagementId,
     * onDemandSpecialtyId, accountKey, engagementLanguage): a new visit that takes over the
     * previous one's answers, free; 201 with the app's EngagementInfo. 410 ENG_EXPIRED when the
     * previous visit does not qualify.
     */
    private void speedPassEngagement(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final Visit previous = visit(request.param("prevEngagementId", ""));
        if (previous == null || previous.member != session.member || speedPassVisit(session.member, null) == null) {
            request.error(410, "ENG_EXPIRED", "the previous visit cannot be continued");
            return;
        }
        final String providerId = request.param("providerId");
        final JsonObject provider = providerId == null ? previous.provider : provider(providerId);
        if (provider == null || !"AVAILABLE".equals(Store.text(provider, "status"))) {
            request.error(400, "PROVIDER_OFFLINE", "The provider is not available now.");
            return;
        }
        final Visit visit = newVisit("vs-" + store.newId(), session.member, provider);
        synchronized (this) {
            visit.modality = previous.modality;
            visit.shareHealthSummary = previous.shareHealthSummary;
            visit.callbackNumber = previous.callbackNumber;
            visit.subscription = previous.subscription;
            visit.discount = visit.cost;
        }
        request.json(201, engagementInfo(visit, session.member));
    }

    /**
     * POST vidyoEngagement/transferEngagement (providerId, accountKey, transferFromEngagementId,
     * practiceId): a visit with another provider that takes over the first one's answers; 201
     * with the app's EngagementInfo, 400 PROVIDER_OFFLINE when that provider is not online.
     */
    private void transferEngagement(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final Visit from = memberVisit(request, session, request.param("transferFromEngagementId", ""));
        if (from == null) {
            return;
        }
        final JsonObject provider = provider(request.param("providerId"));
        if (provider == null || !"AVAILABLE".equals(Store.text(provider, "status"))) {
            request.error(400, "PROVIDER_OFFLINE", "The provider is not available now.");
            return;
        }
        finish(from, CANCELLED, "TRANSFERRED");
        final Visit visit = newVisit("vs-" + store.newId(), session.member, provider);
        synchronized (this) {
            visit.modality = from.modality;
            visit.shareHealthSummary = from.shareHealthSummary;
            visit.callbackNumber = from.callbackNumber;
            visit.couponCode = from.couponCode;
            visit.discount = from.discount;
            visit.subscription = from.subscription;
        }
        request.json(201, engagementInfo(visit, session.member));
    }

    /** A visit as the app's EngagementInfo reads it: who, what it costs and how it may be paid. */
    private JsonObject engagementInfo(final Visit visit, final Store.Member member) {
        final JsonObject out = new JsonObject();
        synchronized (this) {
            out.add("engagementId", identity(visit.id));
            out.add("practiceId", identity(Store.text(store.object("practice"), "encryptedId")));
            out.add("provider", practice.providerJson(visit.provider));
            out.addProperty("modality", visit.modality);
            out.addProperty("engagementCost", visit.amountDue());
            out.addProperty("engagementExtensionCost", 0);
            out.addProperty("zeroCostEngagement", visit.amountDue() == 0);
            out.addProperty("transferCostChanged", false);
            out.addProperty("allowCouponCode", visit.amountDue() > 0);
            out.addProperty("couponCode", visit.couponCode);
            out.addProperty("acceptInsuranceEnabled", pricingPlan(visit) != null);
        }
        synchronized (store) {
            out.add("paymentMethod", member.paymentMethod == null ? null : PaymentHandlers.appPaymentMethod(member.paymentMethod));
        }
        out.add("creditCards", PaymentHandlers.acceptedCards());
        out.addProperty("residencyCheckRequired", false);
        out.addProperty("deferredBillingEnabled", false);
        return out;
    }

    /**
     * PUT vidyoEngagement/{id}/startEngagement (shareHealthSummary, inviteEmails, location…,
     * preferredVendor): the app's EngagementStartedData (analytics data and the AI chat status
     * link); 409 PROVIDER_OFFLINE when the provider is not online.
     */
    private void startEngagement(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit == null) {
            return;
        }
        if (visit.provider != null && !visit.scheduled && !"AVAILABLE".equals(Store.text(visit.provider, "status"))) {
            request.error(409, "PROVIDER_OFFLINE", "The provider is not available now.");
            return;
        }
        if (!start(request, visit)) {
            return;
        }
        final JsonObject started = new JsonObject();
        final JsonArray analytics = new JsonArray();
        final JsonObject event = new JsonObject();
        event.addProperty("action", "practice");
        event.addProperty("label", Store.text(store.object("practice"), "name"));
        analytics.add(event);
        started.add("analyticsData", analytics);
        started.addProperty("chatAIStatusUrl", store.url("/restws/mem/entities/vidyoEngagement/" + visit.id + "/aiChatStatus"));
        request.ok(started);
    }

    /** GET vidyoEngagement/{id}/aiChatStatus: whether an AI assistant chats with the member before the provider joins. */
    private void aiChatStatus(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit != null) {
            final boolean ready = visit.provider != null && visit.provider.has("aiChat")
                    && visit.provider.get("aiChat").getAsBoolean();
            final JsonObject status = new JsonObject();
            status.addProperty("status", ready ? "AVAILABLE" : "NOT_AVAILABLE");
            status.addProperty("aiChatEnabled", ready);
            status.addProperty("chatUrl", ready ? store.url("/aichat/" + visit.id) : null);
            request.ok(status);
        }
    }

    /**
     * GET /aichat/{id}: the page of the AI assistant's chat that the waiting room shows. The AI
     * service itself is not rebuilt: this plain page stands in for it.
     */
    private void aiChatPage(final Request request, final Matcher path) throws IOException {
        final Visit visit = visit(path.group(1));
        if (visit == null) {
            request.error(404, "NOT_FOUND", "No such visit.");
            return;
        }
        final String page = "<html><body><p>While you wait for " + fullName(visit.provider)
                + ", tell the assistant what brings you in today.</p></body></html>";
        request.send(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** PUT vidyoEngagement/{id}/cancel/: the member leaves the waiting room. */
    private void cancelEngagement(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit != null) {
            finish(visit, CANCELLED, "MEMBER_CANCEL");
            request.empty(200);
        }
    }

    /**
     * PUT vidyoEngagement/{id}/cancelBeforeTransfer/: ends the visit before a transfer; the app's
     * CancelBeforeTransferResponse (no fields) with the ended visit's id.
     */
    private void cancelBeforeTransfer(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit != null) {
            finish(visit, CANCELLED, "MEMBER_CANCEL_BEFORE_TRANSFER");
            final JsonObject out = new JsonObject();
            out.addProperty("engagementId", visit.id);
            request.ok(out);
        }
    }

    /** PUT vidyoEngagement/{id}/declineSuggestedTransfer/ (dontSuggestTransferAgain). */
    private void declineSuggestedTransfer(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit != null) {
            synchronized (this) {
                visit.transferDeclined = true;
            }
            request.empty(200);
        }
    }

    /**
     * PUT visit/{id}/acceptTransfer: the member takes the colleague the provider suggests; the visit ends as
     * transferred (the SDK then builds the visit with the colleague) and is answered {"visit": …}. 409 when no
     * transfer is suggested.
     */
    private void acceptTransfer(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit == null) {
            return;
        }
        final boolean suggested;
        synchronized (this) {
            suggested = transferSuggested(visit);
        }
        if (!suggested) {
            request.error(409, null, "no transfer is suggested for visit " + visit.id);
            return;
        }
        finish(visit, CANCELLED, "TRANSFERRED");
        request.ok(wrap("visit", visitJson(visit)));
    }

    /**
     * PUT visit/{id}/acceptAskMeTransfer (message): the member takes whoever is first available of the
     * specialty instead of the busy provider; that provider takes the visit and the member keeps waiting.
     * 409 when no transfer is suggested or no other provider of the specialty is online.
     */
    private void acceptAskMeTransfer(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit == null) {
            return;
        }
        boolean transferred = false;
        synchronized (this) {
            for (final JsonElement element : store.array("providers")) {
                final JsonObject provider = element.getAsJsonObject();
                if (!transferred && transferSuggested(visit) && provider != visit.provider
                        && "AVAILABLE".equals(Store.text(provider, "status"))
                        && Store.text(visit.provider, "specialty").equals(Store.text(provider, "specialty"))) {
                    visit.firstAvailableTransferAccepted = true;
                    visit.provider = provider;
                    transferred = true;
                }
            }
        }
        if (!transferred) {
            request.error(409, null, "no first available provider to transfer visit " + visit.id + " to");
            return;
        }
        request.empty(200);
    }

    /**
     * The member's matchmaker (the SDK's MatchmakerRequest JSON and {"matchmakingStatus": …}): POST starts a
     * search for the first available provider of the specialty (specialtyId), answered 204 so the SDK asks
     * for its status; GET answers PROVIDER_ACCEPTED with the first online provider of the specialty, or
     * PROVIDER_LIST_EXHAUSTED; DELETE cancels the search. GET and DELETE answer 410 when no search is kept.
     */
    private void matchmaker(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        if (!path.group(1).equals(session.member.encryptedId())) {
            request.error(403, "AUTH_ACCESS_DENIED", "not this member's matchmaker");
            return;
        }
        final String specialty;
        synchronized (this) {
            if ("POST".equals(request.method())) {
                matchmaking.put(session.member, Store.text(request.json(), "specialtyId"));
                specialty = null;
            } else if ("DELETE".equals(request.method())) {
                specialty = matchmaking.remove(session.member);
            } else {
                specialty = matchmaking.get(session.member);
            }
        }
        if ("POST".equals(request.method())) {
            request.empty(204);
        } else if (specialty == null) {
            request.error(410, null, "no matchmaker search");
        } else if ("DELETE".equals(request.method())) {
            request.empty(200);
        } else {
            final JsonObject provider = firstOnlineProvider(specialty);
            final JsonObject status = new JsonObject();
            status.addProperty("status", provider == null ? "PROVIDER_LIST_EXHAUSTED" : "PROVIDER_ACCEPTED");
            status.add("provider", provider == null ? null : sdkProvider(provider));
            request.ok(wrap("matchmakingStatus", status));
        }
    }

    /** GET vidyoEngagement/{id}/calculateCost: the app's EngagementCostInfo. */
    private void engagementCost(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit != null) {
            request.ok(engagementCostJson(visit));
        }
    }

    private JsonObject engagementCostJson(final Visit visit) {
        final JsonObject cost = new JsonObject();
        synchronized (this) {
            cost.addProperty("engagementId", visit.id);
            cost.addProperty("cost", visit.amountDue());
            cost.addProperty("extensionCopay", 0);
            cost.addProperty("zeroCostEngagement", visit.amountDue() == 0);
            cost.addProperty("acceptInsuranceEnabled", pricingPlan(visit) != null);
            cost.addProperty("allowCouponCode", visit.amountDue() > 0);
            cost.addProperty("couponCode", visit.couponCode);
            cost.addProperty("status", visit.ediCheckCancelled ? "CANCELLED" : "FINISHED");
            cost.addProperty("currencyCode", Store.text(store.object("installation"), "currencyCode"));
        }
        return cost;
    }

    /**
     * GET engagement/{id}/ediCheck: checks the health plan sent with the visit's intake (the
     * subscriber id on the plan's list of eligible subscribers, as at enrollment); a covered visit
     * costs the plan's visitCopay. Without a plan, off the list or after a cancelled check the
     * cost stays as it is.
     */
    private void ediCheck(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit == null) {
            return;
        }
        synchronized (this) {
            final JsonObject plan = pricingPlan(visit);
            if (plan != null && !visit.started) {
                visit.cost = plan.get("visitCopay").getAsDouble();
            }
        }
        request.ok(engagementCostJson(visit));
    }

    /** The health plan sent with the visit where it prices it (it has a visitCopay, lists the subscriber as eligible and its check wasn't cancelled), else null. */
    private JsonObject pricingPlan(final Visit visit) {
        final JsonObject plan = visit.subscription == null || visit.ediCheckCancelled ? null : AccountHandlers.healthPlan(store, visit.subscription);
        return plan != null && plan.has("visitCopay") && AccountHandlers.onEligibleList(plan, visit.subscription) ? plan : null;
    }

    /** PUT engagement/{id}/ediCheckCancel: stops the eligibility check; the cost stays as it is. */
    private void ediCheckCancel(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit != null) {
            synchronized (this) {
                visit.ediCheckCancelled = true;
            }
            request.empty(200);
        }
    }

    /**
     * PUT engagement/{id}/applyAndroidCoupon (couponCode): the app's Coupon with the new cost;
     * 400 with an error body for an unknown code.
     */
    private void applyCoupon(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit == null) {
            return;
        }
        final String error = applyCouponCode(visit, request.param("couponCode"));
        if (error != null) {
            request.error(400, "VALIDATION_REQ_PARAM_INVALID", error);
            return;
        }
        final JsonObject coupon = new JsonObject();
        synchronized (this) {
            coupon.addProperty("couponCode", visit.couponCode);
            coupon.addProperty("newCost", visit.amountDue());
            coupon.addProperty("newExtensionCopay", 0);
            coupon.addProperty("newZeroCostEngagement", visit.amountDue() == 0);
            coupon.addProperty("residencyOverride", false);
            coupon.addProperty("transferCostChanged", false);
        }
        request.ok(coupon);
    }

    /** GET engagement/{id}/wrapUp: the app's WrapUp of the visit. */
    private void wrapUp(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit == null) {
            return;
        }
        final JsonObject wrapUp = new JsonObject();
        synchronized (this) {
            wrapUp.addProperty("cost", visit.amountDue());
            wrapUp.addProperty("couponUsed", visit.couponCode != null);
            wrapUp.addProperty("extensionCopay", 0);
            wrapUp.addProperty("engType", visit.modality);
            wrapUp.addProperty("membershipLevel", Store.text(visit.member.profile, "membershipLevel"));
            wrapUp.addProperty("feedbackShown", true);
            wrapUp.addProperty("feedbackQuestion", "How likely are you to recommend this service?");
            final JsonArray responses = new JsonArray();
            for (final String answer : new String[] {"Very likely", "Likely", "Not sure", "Unlikely"}) {
                responses.add(answer);
            }
            wrapUp.add("feedbackResponses", responses);
            wrapUp.addProperty("providerWaived", false);
            wrapUp.addProperty("providerNotes", visit.providerConnected
                    ? "Thank you for the visit. Rest, drink fluids and write to me if it gets worse." : null);
            wrapUp.add("diagnoses", new JsonArray());
            wrapUp.add("prescriptions", new JsonArray());
            wrapUp.add("followUps", new JsonArray());
            wrapUp.add("additionalItems", new JsonArray());
            wrapUp.add("analyticsData", new JsonArray());
            wrapUp.add("videoInviteEmails", strings(visit.inviteEmails));
            wrapUp.addProperty("socialMediaEnabled", false);
            // the provider refers the member on: the provider books the follow-up with that colleague
            final JsonObject transferTo = transferTo(visit);
            if (transferTo != null) {
                wrapUp.add("transferToProvider", practice.providerJson(transferTo));
            }
            if (visit.member.primaryPharmacy != null) {
                wrapUp.add("pharmacy", visit.member.primaryPharmacy.deepCopy());
            }
        }
        request.ok(wrapUp);
    }

    /**
     * PUT engagement/{id}/updateMemberBilling (creditCardName, creditCardResource,
     * creditCardNumber, creditCardMonth, creditCardYear, creditCardZip, cvvCode, address…): the
     * card pays for the visit and becomes the member's card; the app's PaymentMethod.
     */
    private void updateBilling(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final Visit visit = memberVisit(request, session, path.group(1));
        if (visit == null) {
            return;
        }
        final JsonObject card = PaymentHandlers.cardFrom(request);
        if (card == null) {
            request.error(400, "CREDIT_CARD_VALIDATION_ERROR", "The card number, expiry date or security code is not valid.");
            return;
        }
        synchronized (this) {
            visit.paymentMethod = card;
        }
        synchronized (store) {
            session.member.paymentMethod = card;
        }
        request.ok(PaymentHandlers.appPaymentMethod(card));
    }

    /** PUT vidyoEngagement/{id}/addChatItem/ (message, ordinal): the app's ChatItems after that ordinal. */
    private void addChatItem(final Request request, final Matcher path) throws IOException {
        final Visit visit = sessionVisit(request, path.group(1));
        if (visit == null) {
            return;
        }
        final String message = request.param("message");
        long after = 0;
        try {
            after = Long.parseLong(request.param("ordinal", "0"));
        } catch (final NumberFormatException e) {
            after = 0;
        }
        final JsonArray items = new JsonArray();
        synchronized (this) {
            if (message != null && !message.isEmpty()) {
                addChat(visit, true, message);
            }
            for (final JsonObject item : visit.chat) {
                if (item.get("ordinal").getAsLong() <= after) {
                    continue;
                }
                final boolean fromMember = item.get("fromMember").getAsBoolean();
                final JsonObject out = new JsonObject();
                out.add("ordinal", item.get("ordinal"));
                // the app's chat items carry their text as URL-safe Base64
                out.addProperty("message", Base64.getUrlEncoder().encodeToString(
                        Store.text(item, "message").getBytes(StandardCharsets.UTF_8)));
                out.add("fullName", item.get("fullName"));
                out.addProperty("self", fromMember);
                out.add("userType", item.get("userType"));
                out.add("msgType", item.get("messageType"));
                out.addProperty("accountId", fromMember ? visit.member.encryptedId() : Store.text(visit.provider, "encryptedId"));
                if (!fromMember) {
                    out.addProperty("provFullName", fullName(visit.provider));
                    out.addProperty("provSpecialty", specialtyName(Store.text(visit.provider, "specialty")));
                } else {
                    out.addProperty("memberName", fullName(visit.member.profile));
                }
                items.add(out);
            }
        }
        request.ok(wrap("chatItems", items));
    }

    // endregion
}
