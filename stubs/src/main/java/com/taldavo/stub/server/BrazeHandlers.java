// Stands in for Braze's service, which the app's analytics SDK sends its data to: it keeps the events and answers plainly.
package com.taldavo.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

/**
 * The requests Braze's SDK sends to its endpoint (api/v3/...): the custom events of a data request
 * are kept in the order they came, and every request is answered with an empty object, which the
 * SDK reads as nothing to do (no settings, cards or messages). Not a rebuild of Braze's service.
 */
final class BrazeHandlers {

    /** The custom events that the last started server received, by name. */
    private static volatile List<String> received = Collections.synchronizedList(new ArrayList<>());

    BrazeHandlers() {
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

    /** POST api/v3/data and the like: {"events": [{"name": "ce", "data": {"n": name}}, ...]}; an empty answer. */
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
        request.ok(new JsonObject());
    }
}
