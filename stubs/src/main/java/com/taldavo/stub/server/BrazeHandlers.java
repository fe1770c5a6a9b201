// Stands in for Braze's service, which the app's analytics SDK sends its data to: it keeps the events and answers plainly.
package com.taldavo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

/**
 * The requests Braze's SDK sends to its endpoint (api/v3/...): the custom events of a data request
 * are kept in the order they came, and a request that asks for its user's triggers
 * ("respond_with": {"user_id", "triggers": true}) is answered with the data file's in-app messages
 * for that user (the member's marketing id), as Braze's triggers: the SDK shows one when the app
 * logs its event. Other requests get an empty object, which the SDK reads as nothing to do. Not a
 * rebuild of Braze's service.
 */
final class BrazeHandlers {

    /** The custom events that the last started server received, by name. */
    private static volatile List<String> received = Collections.synchronizedList(new ArrayList<>());

    private final Store store;

    BrazeHandlers(final Store store) {
        this.store = store;
        received = Collections.synchronizedList(new ArrayList<>());
    }

    void register(final StubServer server) {
        server.route("POST", "/api/v3/.*", this::data);
    }

    static List<String> eventsReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /**
     * POST api/v3/data and the like: {"events": [{"name": "ce", "data": {"n": name}}, ...],
     * "respond_with": {"user_id": user, "triggers": true}}; the answer {"triggers": [...]} holds the
     * user's in-app messages when asked for.
     */
    private void data(final Request request, final Matcher path) throws IOException {
        final JsonObject body = request.json();
        if (body.has("events") && body.get("events").isJsonArray()) {
            for (final JsonElement event : body.getAsJsonArray("events")) {
                final JsonObject data = event.getAsJsonObject().getAsJsonObject("data");
                if ("ce".equals(Store.text(event.getAsJsonObject(), "name")) && data != null) {
                    received.add(Store.text(data, "n"));
                }
            }
        }
        final JsonObject answer = new JsonObject();
        final JsonObject respondWith = body.has("respond_with") ? body.getAsJsonObject("respond_with") : new JsonObject();
        if ("true".equals(Store.text(respondWith, "triggers"))) {
            final JsonArray triggers = new JsonArray();
            for (final JsonElement message : store.array("inAppMessages")) {
                if (Store.text(message.getAsJsonObject(), "user").equals(Store.text(respondWith, "user_id"))) {
                    triggers.add(trigger(message.getAsJsonObject()));
                }
            }
            answer.add("triggers", triggers);
        }
        request.ok(answer);
    }

    /**
     * Braze's triggered in-app message: shown when the app logs the message's custom event, as a
     * modal with its header, text and one button that closes it.
     */
    private static JsonObject trigger(final JsonObject message) {
        final JsonObject event = new JsonObject();
        event.addProperty("event_name", Store.text(message, "event"));
        final JsonObject condition = new JsonObject();
        condition.addProperty("type", "custom_event");
        condition.add("data", event);
        final JsonObject button = new JsonObject();
        button.addProperty("id", 0);
        button.addProperty("text", Store.text(message, "button"));
        button.addProperty("click_action", "NONE");
        final JsonObject modal = new JsonObject();
        modal.addProperty("type", "MODAL");
        modal.addProperty("trigger_id", Store.text(message, "id"));
        modal.addProperty("header", Store.text(message, "header"));
        modal.addProperty("message", Store.text(message, "message"));
        modal.add("btns", new JsonArray());
        modal.getAsJsonArray("btns").add(button);
        final JsonObject trigger = new JsonObject();
        trigger.addProperty("id", Store.text(message, "id"));
        trigger.addProperty("type", "inapp");
        trigger.add("trigger_condition", new JsonArray());
        trigger.getAsJsonArray("trigger_condition").add(condition);
        trigger.add("data", modal);
        return trigger;
    }
}
