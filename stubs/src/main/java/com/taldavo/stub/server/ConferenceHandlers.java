// Stands in for the video-conference server that the SDK's PexipClient talks to, as part of the app's stub server.
package com.taldavo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * The conference rooms of visits (room id = the visit's id, pin = the visit's conference pin) under
 * {@link #BASE_PATH}api/client/v2/conferences/{room}/…: a participant asks for a token with the
 * pin, places its call (the SDP offer is answered), acknowledges it, keeps the token fresh and
 * gives it back; its event stream tells who is in the room. Every answer is
 * {"status": "success", "result": …}; errors are {"status": "failed", "result": reason}.
 * <p>
 * The provider is in the room from the moment the visit shows the provider joined (see
 * VisitHandlers); the stream tells the member when that happens and when the visit ends.
 */
final class ConferenceHandlers {

    /** Where the conference part of this server starts (its root: the SDK asks the conference host at its root); the visit's conference url points here. */
    static final String BASE_PATH = "/";
    private static final String ROOM = BASE_PATH + "api/client/v2/conferences/([^/]+)";
    /** Seconds a token lives; the client refreshes it at a quarter of that. */
    private static final int TOKEN_SECONDS = 120;
    /** How often an open event stream looks at the room for news. */
    private static final long STREAM_CHECK_MS = 250;
    /** How often an idle stream sends a comment, so the client sees it is alive. */
    private static final long KEEP_ALIVE_MS = 10_000;

    /** One participant's hold on a room. */
    private static final class Participant {
        final String uuid;
        final String roomId;
        final String displayName;
        String token;
        long expiresAt;
        String callUuid;
        boolean acknowledged;
        boolean released;
        /** The invited guest this participant is, or null for the member. */
        VisitHandlers.Guest guest;

        Participant(final String uuid, final String roomId, final String displayName) {
            this.uuid = uuid;
            this.roomId = roomId;
            this.displayName = displayName;
        }
    }

    private final Store store;
    private final VisitHandlers visits;
    private final Map<String, Participant> byToken = new LinkedHashMap<>();

    ConferenceHandlers(final Store store, final VisitHandlers visits) {
        this.store = store;
        this.visits = visits;
    }

    void register(final StubServer server) {
        server.route("POST", ROOM + "/request_token/?", this::requestToken);
        server.route("POST", ROOM + "/refresh_token/?", this::refreshToken);
        server.route("POST", ROOM + "/release_token/?", this::releaseToken);
        server.route("POST", ROOM + "/participants/([^/]+)/calls/?", this::calls);
        server.route("POST", ROOM + "/participants/([^/]+)/calls/([^/]+)/ack/?", this::ack);
        server.route("GET", ROOM + "/events/?", this::events);
    }

    private static JsonObject success(final JsonElement result) {
        final JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.add("result", result);
        return out;
    }

    private static void failed(final Request request, final int status, final String reason) throws IOException {
        final JsonObject out = new JsonObject();
        out.addProperty("status", "failed");
        out.addProperty("result", reason);
        request.json(status, out);
    }

    /** The visit of a room that is open (started, not ended), or null after answering. */
    private VisitHandlers.Visit openRoom(final Request request, final String roomId) throws IOException {
        final VisitHandlers.Visit visit = visits.visitOfRoom(roomId);
        if (visit == null) {
            failed(request, 404, "Conference not found");
            return null;
        }
        if (!visit.started || visit.finished) {
            failed(request, 403, "Conference is not open");
            return null;
        }
        return visit;
    }

    /** The participant of the token in the "token" header, in that room and still valid, or null after a 403. */
    private Participant holder(final Request request, final String roomId) throws IOException {
        final String token = request.header("token");
        final Participant participant;
        synchronized (this) {
            participant = token == null ? null : byToken.get(token);
        }
        if (participant == null || participant.released || !participant.roomId.equals(roomId)
                || participant.expiresAt < System.currentTimeMillis()) {
            failed(request, 403, "Invalid token");
            return null;
        }
        return participant;
    }

    private synchronized JsonObject issueToken(final Participant participant) {
        if (participant.token != null) {
            byToken.remove(participant.token);
        }
        participant.token = store.newToken(20);
        participant.expiresAt = System.currentTimeMillis() + TOKEN_SECONDS * 1000L;
        byToken.put(participant.token, participant);
        final JsonObject token = new JsonObject();
        token.addProperty("token", participant.token);
        token.addProperty("expires", TOKEN_SECONDS);
        return token;
    }

    /**
     * POST …/request_token (header pin, JSON display_name): joins the room; the token with the
     * participant's uuid, role, STUN servers and version. 403 for a wrong pin.
     */
    private void requestToken(final Request request, final Matcher path) throws IOException {
        final VisitHandlers.Visit visit = openRoom(request, path.group(1));
        if (visit == null) {
            return;
        }
        if (!visit.conferencePin.equals(request.header("pin"))) {
            failed(request, 403, "Invalid PIN");
            return;
        }
        final String displayName = Store.text(request.json(), "display_name");
        final String name = displayName == null || displayName.isEmpty() ? VisitHandlers.fullName(visit.member.profile) : displayName;
        final VisitHandlers.Guest guest = visits.guestNamed(visit, name);
        // the member's uuid is the vendor id the visit names for the member, which the SDK waits for in the room
        final Participant participant = new Participant(guest == null ? memberUuid(visit) : store.newToken(8), visit.id, name);
        participant.guest = guest;
        final JsonObject result = issueToken(participant);
        result.addProperty("participant_uuid", participant.uuid);
        result.addProperty("display_name", participant.displayName);
        result.addProperty("role", "GUEST");
        result.addProperty("service_type", "conference");
        result.addProperty("current_service_type", "conference");
        result.addProperty("chat_enabled", true);
        result.addProperty("analytics_enabled", false);
        final JsonArray stun = new JsonArray();
        for (final JsonElement server : store.object("systemConfiguration").has("turnServerConfiguration")
                ? store.object("systemConfiguration").getAsJsonArray("turnServerConfiguration") : new JsonArray()) {
            final JsonObject url = new JsonObject();
            url.add("url", server.getAsJsonObject().get("urls"));
            stun.add(url);
        }
        result.add("stun", stun);
        final JsonObject version = new JsonObject();
        version.addProperty("version_id", "1");
        version.addProperty("pseudo_version", "1.0");
        result.add("version", version);
        request.ok(success(result));
    }

    /** POST …/refresh_token (header token): a new token for the same participant; the old one stops working. */
    private void refreshToken(final Request request, final Matcher path) throws IOException {
        final Participant participant = holder(request, path.group(1));
        if (participant != null) {
            request.ok(success(issueToken(participant)));
        }
    }

    /** POST …/release_token (header token): the participant leaves the room. */
    private void releaseToken(final Request request, final Matcher path) throws IOException {
        final Participant participant = holder(request, path.group(1));
        if (participant == null) {
            return;
        }
        synchronized (this) {
            participant.released = true;
            byToken.remove(participant.token);
        }
        final VisitHandlers.Visit visit = visits.visit(participant.roomId);
        if (visit != null) {
            synchronized (visits) {
                if (participant.guest != null) {
                    participant.guest.connected = false; // only the guest's part ends
                } else {
                    visit.memberConnected = false;
                }
            }
        }
        request.ok(success(null));
    }

    /**
     * POST …/participants/{uuid}/calls (header token, JSON sdp, present): places the participant's
     * media call; {call_uuid, sdp: the answer to the offer}. 400 without an offer.
     */
    private void calls(final Request request, final Matcher path) throws IOException {
        final Participant participant = holder(request, path.group(1));
        if (participant == null) {
            return;
        }
        if (!participant.uuid.equals(path.group(2))) {
            failed(request, 403, "Token is for another participant");
            return;
        }
        final String offer = Store.text(request.json(), "sdp");
        if (offer == null || !offer.startsWith("v=0")) {
            failed(request, 400, "Missing SDP offer");
            return;
        }
        synchronized (this) {
            participant.callUuid = store.newToken(8);
            participant.acknowledged = false;
        }
        final JsonObject result = new JsonObject();
        result.addProperty("call_uuid", participant.callUuid);
        result.addProperty("sdp", answer(offer));
        request.ok(success(result));
    }

    /**
     * The answer to an SDP offer: the same media sections, this side taking the active DTLS role
     * and receiving what the offer sends (and sending back what it receives).
     */
    static String answer(final String offer) {
        final StringBuilder answer = new StringBuilder();
        for (final String line : offer.split("\r?\n")) {
            final String out;
            if (line.startsWith("o=")) {
                out = "o=- " + System.currentTimeMillis() + " 1 IN IP4 127.0.0.1";
            } else if (line.equals("a=setup:actpass") || line.equals("a=setup:passive")) {
                out = "a=setup:active";
            } else if (line.equals("a=sendonly")) {
                out = "a=recvonly";
            } else if (line.equals("a=recvonly")) {
                out = "a=sendonly";
            } else if (line.startsWith("a=ice-options") || line.startsWith("a=candidate")) {
                continue;
            } else {
                out = line;
            }
            answer.append(out).append("\r\n");
        }
        return answer.toString();
    }

    /** POST …/participants/{uuid}/calls/{call}/ack (header token): the participant's media starts flowing. */
    private void ack(final Request request, final Matcher path) throws IOException {
        final Participant participant = holder(request, path.group(1));
        if (participant == null) {
            return;
        }
        if (!participant.uuid.equals(path.group(2)) || !path.group(3).equals(participant.callUuid)) {
            failed(request, 404, "No such call");
            return;
        }
        synchronized (this) {
            participant.acknowledged = true;
        }
        final VisitHandlers.Visit visit = visits.visit(participant.roomId);
        if (visit != null) {
            synchronized (visits) {
                if (participant.guest != null) {
                    participant.guest.connected = true;
                } else {
                    visit.memberConnected = true;
                }
            }
        }
        request.ok(success(null));
    }

    /**
     * GET …/events (header token): the room's server-sent events. First the participant list
     * (participant_sync_begin, participant_create for each, participant_sync_end) and
     * conference_update; then participant_create / participant_delete as the provider comes and
     * goes, and disconnect when the visit ends or the token is given back.
     */
    private void events(final Request request, final Matcher path) throws IOException {
        final Participant participant = holder(request, path.group(1));
        if (participant == null) {
            return;
        }
        final VisitHandlers.Visit visit = visits.visit(participant.roomId);
        int eventId = 0;
        try (OutputStream out = request.stream(200, "text/event-stream")) {
            eventId = send(out, eventId, "participant_sync_begin", "{}");
            eventId = send(out, eventId, "participant_create", Request.GSON.toJson(participantJson(participant.uuid,
                    participant.displayName, "guest")));
            Map<String, JsonObject> shown = others(visit, participant);
            for (final JsonObject other : shown.values()) {
                eventId = send(out, eventId, "participant_create", Request.GSON.toJson(other));
            }
            eventId = send(out, eventId, "participant_sync_end", "{}");
            final JsonObject update = new JsonObject();
            update.addProperty("guests_muted", false);
            update.addProperty("locked", false);
            update.addProperty("started", true);
            eventId = send(out, eventId, "conference_update", Request.GSON.toJson(update));
            if (shown.containsKey(providerUuid(visit))) {
                eventId = send(out, eventId, "stage", Request.GSON.toJson(stage(visit)));
            }
            long lastWrite = System.currentTimeMillis();
            while (true) {
                Thread.sleep(STREAM_CHECK_MS);
                final boolean released;
                synchronized (this) {
                    released = participant.released;
                }
                if (released || visit == null || visit.finished) {
                    final JsonObject disconnect = new JsonObject();
                    disconnect.addProperty("reason", released ? "Participant left" : "Visit ended");
                    for (final String uuid : shown.keySet()) {
                        eventId = send(out, eventId, "participant_delete", "{\"uuid\":\"" + uuid + "\"}");
                    }
                    send(out, eventId, "disconnect", Request.GSON.toJson(disconnect));
                    return;
                }
                final Map<String, JsonObject> now = others(visit, participant);
                if (!now.keySet().equals(shown.keySet())) {
                    for (final String uuid : shown.keySet()) {
                        if (!now.containsKey(uuid)) {
                            eventId = send(out, eventId, "participant_delete", "{\"uuid\":\"" + uuid + "\"}");
                        }
                    }
                    for (final Map.Entry<String, JsonObject> other : now.entrySet()) {
                        if (!shown.containsKey(other.getKey())) {
                            eventId = send(out, eventId, "participant_create", Request.GSON.toJson(other.getValue()));
                            if (other.getKey().equals(providerUuid(visit))) {
                                eventId = send(out, eventId, "stage", Request.GSON.toJson(stage(visit)));
                            }
                        }
                    }
                    shown = now;
                    lastWrite = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - lastWrite > KEEP_ALIVE_MS) {
                    out.write(": keep-alive\n\n".getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    lastWrite = System.currentTimeMillis();
                }
            }
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (final IOException e) {
            // The client closed the stream.
        }
    }

    private static int send(final OutputStream out, final int id, final String event, final String data) throws IOException {
        final String text = "id: " + id + "\nevent: " + event + "\ndata: " + data + "\n\n";
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
        return id + 1;
    }

    private boolean providerInRoom(final VisitHandlers.Visit visit) {
        synchronized (visits) {
            return visit != null && visit.providerConnected && !visit.finished;
        }
    }

    /** Who else the participant sees in the room: the provider once joined, and for a guest the member once connected. */
    private Map<String, JsonObject> others(final VisitHandlers.Visit visit, final Participant participant) {
        final Map<String, JsonObject> others = new LinkedHashMap<>();
        if (providerInRoom(visit)) {
            others.put(providerUuid(visit), providerJson(visit));
        }
        final boolean memberIn;
        synchronized (visits) {
            memberIn = participant.guest != null && visit != null && visit.memberConnected && !visit.finished;
        }
        if (memberIn) {
            others.put(memberUuid(visit), participantJson(memberUuid(visit), VisitHandlers.fullName(visit.member.profile), "guest"));
        }
        return others;
    }

    /** The member's uuid in the room: the vendor id the visit gives the member (VisitHandlers). */
    private static String memberUuid(final VisitHandlers.Visit visit) {
        return "member-" + visit.member.encryptedId();
    }

    private static String providerUuid(final VisitHandlers.Visit visit) {
        return "provider-" + Store.text(visit.provider, "encryptedId");
    }

    private static JsonObject providerJson(final VisitHandlers.Visit visit) {
        return participantJson(providerUuid(visit), "Dr. " + VisitHandlers.fullName(visit.provider), "chair");
    }

    private static JsonObject participantJson(final String uuid, final String displayName, final String role) {
        final JsonObject participant = new JsonObject();
        participant.addProperty("uuid", uuid);
        participant.addProperty("display_name", displayName);
        participant.addProperty("role", role);
        participant.addProperty("call_direction", "in");
        participant.addProperty("has_media", true);
        participant.addProperty("is_video_call", "YES");
        participant.addProperty("is_audio_only_call", "NO");
        participant.addProperty("is_muted", "NO");
        participant.addProperty("is_presenting", "NO");
        participant.addProperty("protocol", "webrtc");
        participant.addProperty("service_type", "conference");
        participant.addProperty("start_time", System.currentTimeMillis() / 1000);
        return participant;
    }

    private static JsonArray stage(final VisitHandlers.Visit visit) {
        final JsonArray stage = new JsonArray();
        final JsonObject speaker = new JsonObject();
        speaker.addProperty("participant_uuid", providerUuid(visit));
        speaker.addProperty("stage_index", 0);
        speaker.addProperty("vad", 0);
        stage.add(speaker);
        return stage;
    }
}
