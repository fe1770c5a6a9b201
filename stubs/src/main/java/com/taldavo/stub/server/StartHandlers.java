// Stands in for the app's REST server: the calls of the start, before anybody signs in.
package com.taldavo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * The installation configuration the app reads at start (anonymous app credentials) and the
 * SDK's initialization (the client key), both built from the data file's reference lists.
 */
final class StartHandlers {

    /** The SDK's base links: name to path on this server. */
    static final String[][] BASE_LINKS = {
            {"buildVisit", "/restws/api/visit"},
            {"ivrRequestCall", "/restws/api/ivrRequestCall"},
            {"recoverEmail", "/restws/anon/entities/auth/recoverEmail"},
            {"telehealthAppointment", "/restws/api/telehealthAppointment"},
            {"videoParticipant", "/restws/api/videoParticipant/"},
            {"visitConfiguration", "/restws/api/visitConfiguration"},
            {"logMessage", "/restws/api/logMessage"},
    };

    private final Store store;

    StartHandlers(final Store store) {
        this.store = store;
    }

    void register(final StubServer server) {
        server.route("GET", "/restws/anon/entities/installationConfiguration/?", this::installationConfiguration);
        server.route("GET", "/restws/api/initialization/?", this::initialization);
        server.route("POST", "/restws/api/logMessage/?", this::logMessage);
    }

    /** GET installationConfiguration: the app's InstallationConfiguration, with anonymous app credentials. */
    private void installationConfiguration(final Request request, final Matcher path) throws IOException {
        if (!request.requireAnonymousClient()) {
            return;
        }
        final JsonObject configuration = new JsonObject();
        for (final Map.Entry<String, JsonElement> value : store.object("installation").entrySet()) {
            configuration.add(value.getKey(), value.getValue().deepCopy());
        }
        configuration.addProperty("clientKey", store.clientKey());
        configuration.add("countries", appCountries());
        final JsonArray languages = new JsonArray();
        for (final JsonElement element : store.array("languages")) {
            final JsonObject language = element.getAsJsonObject();
            final JsonObject spoken = new JsonObject();
            spoken.addProperty("key", Store.text(language, "key"));
            spoken.addProperty("displayName", Store.text(language, "name"));
            languages.add(spoken);
        }
        configuration.add("spokenLanguages", languages);
        configuration.add("healthPlans", store.array("healthPlans").deepCopy());
        configuration.add("biologicalSexes", store.array("biologicalSexes").deepCopy());
        configuration.add("genderIdentities", store.array("genderIdentities").deepCopy());
        configuration.add("primarySubRelationships", store.array("relationships").deepCopy());
        configuration.add("passwordHints", passwordHints());
        request.ok(configuration);
    }

    /** The password rules of the system configuration, as the hints the app shows beside the password field. */
    private JsonArray passwordHints() {
        final JsonObject rules = store.object("systemConfiguration");
        final JsonArray hints = new JsonArray();
        if (rules.has("minPasswordLength")) {
            hints.add(passwordHint("minCharLength", Store.text(rules, "passwordTooShortMessage"),
                    Store.text(rules, "minPasswordLength")));
        }
        if (rules.has("maxPasswordLength") && rules.get("maxPasswordLength").getAsInt() > 0) {
            hints.add(passwordHint("maxCharLength.mobile", Store.text(rules, "passwordTooLongMessage"),
                    Store.text(rules, "maxPasswordLength")));
        }
        if (rules.has("passwordMustContainLetters") && rules.get("passwordMustContainLetters").getAsBoolean()) {
            hints.add(passwordHint("reqAlpha", Store.text(rules, "passwordRequiresLettersMessage"), null));
        }
        if (rules.has("passwordMustContainNumbers") && rules.get("passwordMustContainNumbers").getAsBoolean()) {
            hints.add(passwordHint("reqNum", Store.text(rules, "passwordRequiresNumbersMessage"), null));
        }
        return hints;
    }

    private static JsonObject passwordHint(final String rule, final String message, final String value) {
        final JsonObject hint = new JsonObject();
        hint.addProperty("key", "enrollment.password.tooltip.validation." + rule);
        hint.addProperty("message", message);
        final JsonArray values = new JsonArray();
        if (value != null) {
            values.add(value);
        }
        hint.add("value", values);
        return hint;
    }

    /** Countries as the app's Country reads them, each with its states. */
    private JsonArray appCountries() {
        final JsonArray countries = new JsonArray();
        for (final JsonElement element : store.array("countries")) {
            final JsonObject country = element.getAsJsonObject();
            final JsonObject out = new JsonObject();
            out.addProperty("code", Store.text(country, "code"));
            out.addProperty("name", Store.text(country, "name"));
            out.add("states", statesOf(Store.text(country, "code"), false));
            countries.add(out);
        }
        return countries;
    }

    /** The states of a country (code, name, legalResidence), each naming its country when asked. */
    JsonArray statesOf(final String countryCode, final boolean withCountry) {
        final JsonArray states = new JsonArray();
        for (final JsonElement element : store.array("states")) {
            final JsonObject state = element.getAsJsonObject();
            if (countryCode != null && !countryCode.equals(Store.text(state, "country"))) {
                continue;
            }
            final JsonObject out = new JsonObject();
            out.addProperty("code", Store.text(state, "code"));
            out.addProperty("name", Store.text(state, "name"));
            out.addProperty("legalResidence", state.has("legalResidence") && state.get("legalResidence").getAsBoolean());
            if (state.has("formularyActiveMessage")) {
                out.addProperty("formularyActiveMessage", Store.text(state, "formularyActiveMessage"));
            }
            if (withCountry) {
                final JsonObject country = new JsonObject();
                country.addProperty("code", Store.text(state, "country"));
                for (final JsonElement c : store.array("countries")) {
                    if (Store.text(state, "country").equals(Store.text(c.getAsJsonObject(), "code"))) {
                        country.addProperty("name", Store.text(c.getAsJsonObject(), "name"));
                    }
                }
                out.add("country", country);
            }
            states.add(out);
        }
        return states;
    }

    /**
     * GET initialization: the SDK's InitializationWrapper, {"initialization": {...}, "links": [...]},
     * with the client key as Basic user.
     */
    private void initialization(final Request request, final Matcher path) throws IOException {
        if (!request.requireAnonymousClient()) {
            return;
        }
        final JsonObject initialization = new JsonObject();
        initialization.add("systemConfiguration", store.object("systemConfiguration").deepCopy());

        initialization.add("languages", pairs("languages", "resourceKey", "key", "value", "name"));

        final JsonArray countries = new JsonArray();
        for (final JsonElement element : store.array("countries")) {
            final JsonObject country = element.getAsJsonObject();
            final JsonObject out = new JsonObject();
            out.addProperty("code", Store.text(country, "code"));
            out.addProperty("name", Store.text(country, "name"));
            out.add("states", statesOf(Store.text(country, "code"), false));
            countries.add(out);
        }
        initialization.add("countries", countries);
        initialization.add("states", statesOf(null, true));

        initialization.add("providerTypes", pairs("specialties", "resourceKey", "key", "value", "name"));
        initialization.add("messageTopics", pairs("messageTopics", "key", "key", "name", "name"));

        final JsonArray relationships = new JsonArray();
        for (final JsonElement element : store.array("relationships")) {
            final JsonObject relationship = element.getAsJsonObject().deepCopy();
            relationship.addProperty("localizedDisplayName", Store.text(relationship, "displayName"));
            relationships.add(relationship);
        }
        initialization.add("relationshipsToSubscriber", relationships);
        initialization.add("healthPlans", sdkHealthPlans());

        final JsonArray reminders = new JsonArray();
        for (final JsonElement element : store.array("reminderOptions")) {
            final JsonObject option = element.getAsJsonObject();
            final JsonObject out = new JsonObject();
            out.add("minutes", option.get("minutes"));
            out.addProperty("value", option.get("minutes").getAsString());
            out.addProperty("label", Store.text(option, "label"));
            reminders.add(out);
        }
        initialization.add("reminderOptions", reminders);

        final JsonArray links = new JsonArray();
        for (final String[] link : BASE_LINKS) {
            links.add(store.link(link[0], link[1]));
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("initialization", initialization);
        wrapper.add("links", links);
        request.ok(wrapper);
    }

    /** Each entry of the data file's array as two of its texts under the names the app reads: {name1: field1, name2: field2}. */
    private JsonArray pairs(final String array, final String name1, final String field1, final String name2, final String field2) {
        final JsonArray out = new JsonArray();
        for (final JsonElement element : store.array(array)) {
            final JsonObject pair = new JsonObject();
            pair.addProperty(name1, Store.text(element.getAsJsonObject(), field1));
            pair.addProperty(name2, Store.text(element.getAsJsonObject(), field2));
            out.add(pair);
        }
        return out;
    }

    /** The health plans of the data file as the SDK's HealthPlanImpl reads them: a card image link where the plan has one. */
    private JsonArray sdkHealthPlans() {
        final JsonArray plans = new JsonArray();
        for (final JsonElement element : store.array("healthPlans")) {
            final JsonObject plan = element.getAsJsonObject();
            final JsonObject out = new JsonObject();
            out.add("id", plan.get("id"));
            out.add("name", plan.get("name"));
            out.add("usesSuffix", plan.get("usesSuffix"));
            out.addProperty("feedControlled", "FEED_CONTROLLED".equals(Store.text(plan, "eligibilityCheck")));
            final JsonArray links = new JsonArray();
            if (plan.has("imageAvailable") && plan.get("imageAvailable").getAsBoolean()) {
                links.add(store.link("cardImage", "/restws/anon/entities/healthPlan/"
                        + Store.text(plan.getAsJsonObject("id"), "encryptedId") + "/cardImage.png"));
            }
            out.add("links", links);
            plans.add(out);
        }
        return plans;
    }

    /** POST logMessage: the SDK's remote log; the entry is printed. */
    private void logMessage(final Request request, final Matcher path) throws IOException {
        if (request.session() == null && !request.isAnonymousClient()) {
            request.error(401, "AUTH_ACCESS_DENIED", "not signed in");
            return;
        }
        System.out.println("[remote log] " + request.json());
        request.empty(200);
    }
}
