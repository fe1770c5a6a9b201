// Stands in for the app's REST server: the practice, its providers, their availability and scheduling.
package com.taldavo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import javax.imageio.ImageIO;

/**
 * The practice list, the providers of the practice (online, offline and with free appointment
 * times on a day), one provider's details, and booking and cancelling an appointment. Free times
 * come from each provider's weekly hours in the data file minus the appointments already booked.
 */
final class PracticeHandlers {

    /** How the app writes and reads date-times: ISO 8601 with the zone offset, e.g. 2024-05-02T14:30:00-0400. */
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    private static final DateTimeFormatter[] DATE_TIME_INPUTS = {
            DATE_TIME,
            DateTimeFormatter.ISO_OFFSET_DATE_TIME,
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US),
    };
    private static final String DEFAULT_ZONE = "America/New_York";

    private final Store store;

    PracticeHandlers(final Store store) {
        this.store = store;
    }

    void register(final StubServer server) {
        bookDataFileAppointments(); // once: VisitHandlers holds another PracticeHandlers, which registers no routes
        server.route("GET", "/restws/api/member/([^/]+)/practiceList/?", this::practiceList);
        server.route("GET", "/restws/api/subCategorySearch/?", this::subCategorySearch);
        server.route("GET", "/restws/api/practice/([^/]+)/?", this::practice);
        server.route("GET", "/restws/api/practice/([^/]+)/specialties/?", this::practiceSpecialties);
        server.route("GET", "/practice/([^/]+)/logo.png", this::practiceLogo);
        server.route("GET", "/restws/mem/entities/providers/practice/([^/]+)/?", this::practiceProviders);
        server.route("GET", "/restws/mem/entities/providers/new/([^/]+)/?", this::providers);
        server.route("GET", "/restws/mem/entities/provider/([^/]+)/info/?", this::providerInfo);
        server.route("GET", "/restws/api/provider/([^/]+)/estimatedVisitCost/?", this::estimatedVisitCost);
        server.route("GET", "/restws/api/availableModalities/?", this::availableModalities);
        server.route("GET", "/restws/api/providerSearch/?", this::providerSearch);
        server.route("GET", "/restws/api/providerFutureAvailabilitySearch/?", this::futureAvailabilitySearch);
        server.route("POST", "/restws/mem/entities/selfSchedule/createAppointment/?", this::createAppointment);
        server.route("POST", "/restws/api/appointment/([^/]+)/cancel/?", this::cancelAppointment);
    }

    // region practices

    /**
     * GET api/member/{id}/practiceList (searchTerm): {"practiceList": {"categories": [...], "practices": [...]}}:
     * the practice, then the practices that take their members on their own site (externalURL), whose
     * names hold the term; the categories with their sub-categories and how many practices each holds.
     */
    private void practiceList(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final String term = request.param("searchTerm", "").toLowerCase(Locale.US);
        final JsonArray practices = new JsonArray();
        final JsonObject practice = store.object("practice");
        if (term.isEmpty() || Store.text(practice, "name").toLowerCase(Locale.US).contains(term)) {
            practices.add(practiceJson());
        }
        for (final JsonElement element : store.array("externalPractices")) {
            final JsonObject external = element.getAsJsonObject();
            if (term.isEmpty() || Store.text(external, "name").toLowerCase(Locale.US).contains(term)) {
                final JsonObject out = new JsonObject();
                out.add("id", identity(Store.text(external, "encryptedId")));
                out.addProperty("name", Store.text(external, "name"));
                out.addProperty("subtitle", Store.text(external, "description"));
                out.addProperty("logoUrl", store.url("/practice/" + Store.text(external, "encryptedId") + "/logo.png"));
                out.addProperty("welcomeMessage", Store.text(external, "welcomeMessage"));
                out.addProperty("externalURL", Store.text(external, "externalUrl"));
                out.add("subCategoryIds", subCategoryIds(external));
                practices.add(out);
            }
        }
        final JsonArray categories = new JsonArray();
        for (final JsonElement element : store.array("practiceCategories")) {
            final JsonObject category = new JsonObject();
            category.add("id", identity(Store.text(element.getAsJsonObject(), "encryptedId")));
            category.addProperty("title", Store.text(element.getAsJsonObject(), "title"));
            final JsonArray subCategories = new JsonArray();
            for (final JsonElement sub : element.getAsJsonObject().getAsJsonArray("subCategories")) {
                final JsonObject subCategory = new JsonObject();
                final JsonObject id = identity(Store.text(sub.getAsJsonObject(), "encryptedId"));
                subCategory.add("id", id);
                subCategory.addProperty("name", Store.text(sub.getAsJsonObject(), "name"));
                int count = 0;
                for (final JsonElement held : practices) {
                    count += held.getAsJsonObject().getAsJsonArray("subCategoryIds").contains(id) ? 1 : 0;
                }
                subCategory.addProperty("practiceCount", count);
                subCategories.add(subCategory);
            }
            category.add("subCategories", subCategories);
            categories.add(category);
        }
        final JsonObject list = new JsonObject();
        list.add("categories", categories);
        list.add("practices", practices);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("practiceList", list);
        request.ok(wrapper);
    }

    /**
     * GET api/subCategorySearch (encryptedSubcategoryId): {"subCategory": {...}}, the practice
     * sub-category of the data file with that id and how many practices it holds; 404 for another id.
     */
    private void subCategorySearch(final Request request, final Matcher path) throws IOException {
        if (request.requireSession() == null) {
            return;
        }
        final String id = request.param("encryptedSubcategoryId", "");
        for (final JsonElement category : store.array("practiceCategories")) {
            for (final JsonElement sub : category.getAsJsonObject().getAsJsonArray("subCategories")) {
                if (id.equals(Store.text(sub.getAsJsonObject(), "encryptedId"))) {
                    int count = subCategoryIds(store.object("practice")).contains(identity(id)) ? 1 : 0;
                    for (final JsonElement external : store.array("externalPractices")) {
                        count += subCategoryIds(external.getAsJsonObject()).contains(identity(id)) ? 1 : 0;
                    }
                    final JsonObject subCategory = new JsonObject();
                    subCategory.add("id", identity(id));
                    subCategory.addProperty("name", Store.text(sub.getAsJsonObject(), "name"));
                    subCategory.addProperty("practiceCount", count);
                    final JsonObject wrapper = new JsonObject();
                    wrapper.add("subCategory", subCategory);
                    request.ok(wrapper);
                    return;
                }
            }
        }
        request.error(404, null, "no sub-category " + id);
    }

    /** GET api/practice/{encryptedPracticeId}: {"practice": {...}}, 404 for another id. */
    private void practice(final Request request, final Matcher path) throws IOException {
        if (!signedInToPractice(request, path.group(1))) {
            return;
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("practice", practiceJson());
        request.ok(wrapper);
    }

    /** GET /practice/{encryptedId}/logo.png: a plain logo (a placeholder) of a practice of the data file; 404 for another id. */
    private void practiceLogo(final Request request, final Matcher path) throws IOException {
        boolean known = isPractice(path.group(1));
        for (final JsonElement external : store.array("externalPractices")) {
            known |= path.group(1).equals(Store.text(external.getAsJsonObject(), "encryptedId"));
        }
        if (!known) {
            request.error(404, null, "no practice " + path.group(1));
            return;
        }
        final BufferedImage logo = new BufferedImage(240, 80, BufferedImage.TYPE_INT_RGB);
        final Graphics2D graphics = logo.createGraphics();
        graphics.setColor(new Color(0x0B, 0x5C, 0xAD));
        graphics.fillRect(0, 0, logo.getWidth(), logo.getHeight());
        graphics.dispose();
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(logo, "png", png);
        request.send(200, "image/png", png.toByteArray());
    }

    /** Whether the request is signed in and the practice it names, if any, is the data file's; else it is answered (401, or 404). */
    private boolean signedInToPractice(final Request request, final String encryptedId) throws IOException {
        if (request.requireSession() == null) {
            return false;
        }
        if (encryptedId != null && !isPractice(encryptedId)) {
            request.error(404, null, "no practice " + encryptedId);
            return false;
        }
        return true;
    }

    private boolean isPractice(final String encryptedId) {
        return encryptedId.equals(Store.text(store.object("practice"), "encryptedId"));
    }

    /** The practice as the app's Practice reads it. */
    private JsonObject practiceJson() {
        final JsonObject practice = store.object("practice");
        final JsonObject out = new JsonObject();
        out.add("id", identity(Store.text(practice, "encryptedId")));
        out.addProperty("name", Store.text(practice, "name"));
        out.addProperty("subtitle", Store.text(practice, "description"));
        out.addProperty("logoUrl", store.url("/practice/" + Store.text(practice, "encryptedId") + "/logo.png"));
        out.addProperty("welcomeMessage", Store.text(practice, "welcomeMessage"));
        boolean anyOnline = false;
        for (final JsonElement provider : store.array("providers")) {
            anyOnline |= isOnline(provider.getAsJsonObject());
        }
        out.addProperty("showAvailableNow", anyOnline);
        out.addProperty("showScheduling", true);
        out.addProperty("paymentRequiredForScheduledVisits", false);
        out.add("subCategoryIds", subCategoryIds(practice));
        out.add("availableModalities", modalities());
        return out;
    }

    /** The identities of the sub-categories a practice of the data file ("subCategories") belongs to. */
    private static JsonArray subCategoryIds(final JsonObject practice) {
        final JsonArray ids = new JsonArray();
        if (practice.has("subCategories")) {
            for (final JsonElement id : practice.getAsJsonArray("subCategories")) {
                ids.add(identity(id.getAsString()));
            }
        }
        return ids;
    }

    // endregion

    // region providers

    /**
     * GET providers/practice/{practiceId} (state, languageSpoken, searchText, inSchedulingContext,
     * appointmentDate, currentTime, timeZone): the app's PracticeProviders. Providers licensed in
     * the state and matching the filters are split into online and offline; those with free times
     * on the appointment date (today when none is sent) are the scheduled providers.
     */
    private void practiceProviders(final Request request, final Matcher path) throws IOException {
        if (!signedInToPractice(request, path.group(1))) {
            return;
        }
        final ZoneId zone = zone(request.param("timeZone"));
        // The schedule lists the requested day, today when none is asked for.
        final LocalDate requested = day(request.param("appointmentDate"), zone);
        final LocalDate day = requested != null ? requested : LocalDate.now(zone);
        final JsonArray online = new JsonArray();
        final JsonArray offline = new JsonArray();
        final JsonArray scheduled = new JsonArray();
        int count = 0;
        for (final JsonObject provider : matchingProviders(request, request.param("searchText"))) {
            count++;
            (isOnline(provider) ? online : offline).add(providerJson(provider));
            if (!freeSlots(provider, day, zone).isEmpty()) {
                scheduled.add(providerJson(provider));
            }
        }
        final JsonObject out = new JsonObject();
        out.add("practice", practiceJson());
        out.add("onlineProviders", online);
        out.add("offlineProviders", offline);
        out.add("scheduledProviders", scheduled);
        out.add("onDemandSpecialties", onDemandSpecialties());
        out.addProperty("searchedProvidersCount", count);
        out.addProperty("appointmentDate", DATE_TIME.format(day.atStartOfDay(zone)));
        out.addProperty("filterProvidersByGenderEnabled", true);
        out.addProperty("filterProvidersByLanguageEnabled", true);
        out.addProperty("filterProvidersByProviderTypeEnabled", true);
        request.ok(out);
    }

    /**
     * The practice's specialties that take visits with the first available provider (the data
     * file's practice.onDemandSpecialties, specialty keys), as the app's OnDemandSpecialty: the
     * key is its id.
     */
    private JsonArray onDemandSpecialties() {
        final JsonArray out = new JsonArray();
        final JsonObject practice = store.object("practice");
        if (practice.has("onDemandSpecialties")) {
            for (final JsonElement key : practice.getAsJsonArray("onDemandSpecialties")) {
                final JsonObject id = new JsonObject();
                id.addProperty("encryptedId", key.getAsString());
                final JsonObject specialty = new JsonObject();
                specialty.add("id", id);
                out.add(specialty);
            }
        }
        return out;
    }

    /**
     * GET api/practice/{encryptedPracticeId}/specialties (memberId, searchTerm):
     * {"practiceSpecialties": [...]}, the practice's on-demand specialties whose name holds the term
     * (in any case), as the app's PracticeSpecialty reads them; 404 for another practice.
     */
    private void practiceSpecialties(final Request request, final Matcher path) throws IOException {
        if (!signedInToPractice(request, path.group(1))) {
            return;
        }
        final String term = request.param("searchTerm", "").toLowerCase(Locale.US);
        final JsonArray found = new JsonArray();
        for (final JsonElement specialty : onDemandSpecialties()) {
            final String key = specialty.getAsJsonObject().getAsJsonObject("id").get("encryptedId").getAsString();
            if (specialtyName(key).toLowerCase(Locale.US).contains(term)) {
                found.add(specialty);
            }
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("practiceSpecialties", found);
        request.ok(wrapper);
    }

    /**
     * GET providers/new/{specialty key or "all"} (state, startIndex, maxResults, languageSpoken):
     * {"providers": [...]}, online ones first.
     */
    private void providers(final Request request, final Matcher path) throws IOException {
        if (request.requireSession() == null) {
            return;
        }
        final String specialty = path.group(1);
        final List<JsonObject> found = new ArrayList<>();
        for (final JsonObject provider : matchingProviders(request, null)) {
            if (specialty.equalsIgnoreCase("all") || specialty.equals(Store.text(provider, "specialty"))) {
                found.add(provider);
            }
        }
        found.sort((a, b) -> Boolean.compare(isOnline(b), isOnline(a)));
        final int start = Math.max(0, intParam(request, "startIndex", 0));
        final int max = intParam(request, "maxResults", found.size());
        final JsonArray page = new JsonArray();
        for (int i = start; i < found.size() && page.size() < max; i++) {
            page.add(providerJson(found.get(i)));
        }
        final JsonObject out = new JsonObject();
        out.add("providers", page);
        request.ok(out);
    }

    /**
     * GET provider/{id}/info (includeAppointmentAvailability, appointmentDate, currentTime,
     * timeZone): the app's ProviderInfo, with the free times of the day when asked.
     */
    private void providerInfo(final Request request, final Matcher path) throws IOException {
        if (request.requireSession() == null) {
            return;
        }
        final JsonObject provider = provider(path.group(1));
        if (provider == null) {
            request.error(404, "PROVIDER_NOT_AVAILABLE", "no provider " + path.group(1));
            return;
        }
        final JsonObject practice = store.object("practice");
        final double cost = practice.has("visitCost") ? practice.get("visitCost").getAsDouble() : 0;
        final String currency = Store.text(store.object("installation"), "currencyCode");
        final JsonObject out = new JsonObject();
        out.addProperty("acceptsSecureMessages", true);
        out.addProperty("availability", isOnline(provider) ? "PHONE_AVAILABLE" : "OFFLINE");
        out.add("boardCertificates", provider.has("boardCertificates")
                ? provider.get("boardCertificates").deepCopy() : new JsonArray());
        out.addProperty("costIsZero", cost == 0);
        out.addProperty("currencyCode", currency);
        out.addProperty("deferredBillingEnabled", false);
        if (provider.has("school")) {
            final JsonObject education = new JsonObject();
            education.addProperty("school", Store.text(provider, "school"));
            education.add("graduationYear", provider.get("graduationYear"));
            out.add("education", education);
        }
        final String costText = String.format(Locale.US, "$%.2f", cost);
        out.addProperty("extCost", costText);
        out.addProperty("extCostValue", cost);
        out.addProperty("memberCost", costText);
        out.addProperty("memberCostValue", cost);
        out.add("languages", languages(provider));
        out.addProperty("patientsWaiting", provider.has("patientsWaiting") ? provider.get("patientsWaiting").getAsInt() : 0);
        out.addProperty("practiceName", Store.text(practice, "name"));
        out.addProperty("providerImageURL", (String) null);
        out.addProperty("rating", provider.has("rating") ? provider.get("rating").getAsInt() : 0);
        out.addProperty("textGreeting", Store.text(provider, "textGreeting"));
        final JsonArray topics = new JsonArray();
        for (final JsonElement element : store.array("messageTopics")) {
            final JsonObject topic = new JsonObject();
            topic.addProperty("key", Store.text(element.getAsJsonObject(), "key"));
            topic.addProperty("title", Store.text(element.getAsJsonObject(), "name"));
            topic.addProperty("cost", 0);
            topics.add(topic);
        }
        out.add("topicTypes", topics);
        if (Boolean.parseBoolean(request.param("includeAppointmentAvailability", "false"))) {
            final ZoneId zone = zone(request.param("timeZone"));
            final LocalDate day = day(request.param("appointmentDate"), zone);
            final JsonArray slots = new JsonArray();
            if (day != null) {
                for (final ZonedDateTime slot : freeSlots(provider, day, zone)) {
                    slots.add(DATE_TIME.format(slot));
                }
                out.addProperty("requestedAppointmentDate", day.toString());
            }
            out.add("availableAppointmentTimeSlots", slots);
        }
        request.ok(out);
    }

    /**
     * GET api/provider/{id}/estimatedVisitCost (memberId): {"estimatedCost": {...}} from the
     * practice's visit cost.
     */
    private void estimatedVisitCost(final Request request, final Matcher path) throws IOException {
        if (request.requireSession() == null) {
            return;
        }
        if (provider(path.group(1)) == null) {
            request.error(404, "PROVIDER_NOT_AVAILABLE", "no provider " + path.group(1));
            return;
        }
        final JsonObject practice = store.object("practice");
        final double cost = practice.has("visitCost") ? practice.get("visitCost").getAsDouble() : 0;
        final JsonObject estimate = new JsonObject();
        estimate.addProperty("cost", cost);
        estimate.addProperty("formattedCost", String.format(Locale.US, "$%.2f", cost));
        estimate.addProperty("extensionCost", 0);
        estimate.addProperty("formattedExtensionCost", "$0.00");
        estimate.addProperty("currencyCode", Store.text(store.object("installation"), "currencyCode"));
        estimate.addProperty("deferredBillingSupported", false);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("estimatedCost", estimate);
        request.ok(wrapper);
    }

    /**
     * GET api/availableModalities (memberId, practiceId): {"availableModalities": [{"name"}]}, the
     * visit kinds of the system configuration.
     */
    private void availableModalities(final Request request, final Matcher path) throws IOException {
        if (!signedInToPractice(request, request.param("practiceId"))) {
            return;
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("availableModalities", modalities());
        request.ok(wrapper);
    }

    /** The visit kinds of the system configuration, each as {"name"}: the practice's modalities. */
    private JsonArray modalities() {
        final JsonArray modalities = new JsonArray();
        final JsonElement configured = store.object("systemConfiguration").get("availableModalities");
        if (configured != null && configured.isJsonArray()) {
            for (final JsonElement element : configured.getAsJsonArray()) {
                final JsonObject modality = new JsonObject();
                modality.addProperty("name", Store.text(element.getAsJsonObject(), "name"));
                modalities.add(modality);
            }
        }
        return modalities;
    }

    /**
     * GET api/providerSearch (memberId, searchTerm, languageSpoken): {"providers": [...]}, the
     * providers whose name or specialty holds the term, as the app's ProviderSearchResult reads
     * them, online ones first.
     */
    private void providerSearch(final Request request, final Matcher path) throws IOException {
        if (request.requireSession() == null) {
            return;
        }
        final List<JsonObject> found = matchingProviders(request, request.param("searchTerm", ""));
        found.sort((a, b) -> Boolean.compare(isOnline(b), isOnline(a)));
        final JsonArray providers = new JsonArray();
        for (final JsonObject provider : found) {
            providers.add(searchResultJson(provider));
        }
        final JsonObject out = new JsonObject();
        out.add("providers", providers);
        request.ok(out);
    }

    /**
     * GET api/providerFutureAvailabilitySearch (practiceId or practiceSubCategoryId, appointmentDate,
     * searchTerm, languageSpoken, limit, currentTime, timeZone): {"providers": {"date",
     * "futureAvailableProviders": [{"providerSearchResult", "availableAppointmentTimeSlots"}]}}, the
     * providers with free times on the day (today when no date is sent).
     */
    private void futureAvailabilitySearch(final Request request, final Matcher path) throws IOException {
        if (!signedInToPractice(request, request.param("practiceId"))) {
            return;
        }
        final ZoneId zone = zone(request.param("timeZone"));
        final LocalDate requested = day(request.param("appointmentDate"), zone);
        final LocalDate day = requested != null ? requested : LocalDate.now(zone);
        final int limit = intParam(request, "limit", 0);
        final JsonArray available = new JsonArray();
        for (final JsonObject provider : matchingProviders(request, request.param("searchTerm"))) {
            final List<ZonedDateTime> slots = freeSlots(provider, day, zone);
            if (slots.isEmpty() || (limit > 0 && available.size() >= limit)) {
                continue;
            }
            final JsonArray times = new JsonArray();
            for (final ZonedDateTime slot : slots) {
                times.add(DATE_TIME.format(slot));
            }
            final JsonObject result = new JsonObject();
            result.add("providerSearchResult", searchResultJson(provider));
            result.add("availableAppointmentTimeSlots", times);
            available.add(result);
        }
        final JsonObject search = new JsonObject();
        search.addProperty("date", day.toString());
        search.add("futureAvailableProviders", available);
        final JsonObject out = new JsonObject();
        out.add("providers", search);
        request.ok(out);
    }

    /** A provider as the app's ProviderSearchResult reads it: the specialty as a provider type, with the practice. */
    private JsonObject searchResultJson(final JsonObject provider) {
        final JsonObject out = new JsonObject();
        out.add("id", identity(Store.text(provider, "encryptedId")));
        out.addProperty("firstName", Store.text(provider, "firstName"));
        out.addProperty("lastName", Store.text(provider, "lastName"));
        out.addProperty("imageUrl", (String) null);
        final JsonObject type = new JsonObject();
        type.addProperty("resourceKey", Store.text(provider, "specialty"));
        type.addProperty("value", specialtyName(Store.text(provider, "specialty")));
        out.add("specialty", type);
        out.add("practice", practiceJson());
        out.addProperty("visibility", isOnline(provider) ? "PHONE_AVAILABLE" : "OFFLINE");
        return out;
    }

    /** The providers licensed in the request's state (if sent) who speak its language (if sent) and match the text. */
    private List<JsonObject> matchingProviders(final Request request, final String searchText) {
        final String state = request.param("state", null);
        final String language = request.param("languageSpoken", null);
        final String text = searchText == null ? "" : searchText.toLowerCase(Locale.US);
        final List<JsonObject> found = new ArrayList<>();
        for (final JsonElement element : store.array("providers")) {
            final JsonObject provider = element.getAsJsonObject();
            if (state != null && !contains(provider.getAsJsonArray("states"), state)) {
                continue;
            }
            if (language != null && !contains(provider.getAsJsonArray("languages"), language)) {
                continue;
            }
            final String name = (Store.text(provider, "firstName") + " " + Store.text(provider, "lastName") + " "
                    + specialtyName(Store.text(provider, "specialty"))).toLowerCase(Locale.US);
            if (!text.isEmpty() && !name.contains(text)) {
                continue;
            }
            found.add(provider);
        }
        return found;
    }

    private JsonObject provider(final String encryptedId) {
        for (final JsonElement element : store.array("providers")) {
            if (encryptedId.equals(Store.text(element.getAsJsonObject(), "encryptedId"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isOnline(final JsonObject provider) {
        return "AVAILABLE".equals(Store.text(provider, "status"));
    }

    /** A provider as the app's Provider reads it. */
    JsonObject providerJson(final JsonObject provider) {
        final JsonObject out = new JsonObject();
        out.add("id", identity(Store.text(provider, "encryptedId")));
        out.addProperty("firstName", Store.text(provider, "firstName"));
        out.addProperty("lastName", Store.text(provider, "lastName"));
        out.add("specialty", specialty(Store.text(provider, "specialty")));
        out.addProperty("gender", Store.text(provider, "gender"));
        out.add("languages", languages(provider));
        out.addProperty("providerImageURL", (String) null);
        out.addProperty("mobileAvailability", isOnline(provider) ? "PHONE_AVAILABLE" : "OFFLINE");
        out.addProperty("supportsMobile", true);
        out.addProperty("waitingRoomCount", provider.has("patientsWaiting") ? provider.get("patientsWaiting").getAsInt() : 0);
        out.addProperty("canPrescribe", !provider.has("canPrescribe") || provider.get("canPrescribe").getAsBoolean());
        return out;
    }

    private JsonObject specialty(final String key) {
        final JsonObject out = new JsonObject();
        out.addProperty("key", key);
        out.addProperty("title", specialtyName(key));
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

    /** The provider's languages as the app's Language reads them (key, displayName). */
    private JsonArray languages(final JsonObject provider) {
        final JsonArray out = new JsonArray();
        for (final JsonElement key : provider.getAsJsonArray("languages")) {
            for (final JsonElement element : store.array("languages")) {
                if (key.getAsString().equals(Store.text(element.getAsJsonObject(), "key"))) {
                    final JsonObject language = new JsonObject();
                    language.addProperty("key", key.getAsString());
                    language.addProperty("displayName", Store.text(element.getAsJsonObject(), "name"));
                    out.add(language);
                }
            }
        }
        return out;
    }

    // endregion

    // region availability and scheduling

    /**
     * The provider's free appointment times on a day in a zone: the weekly hours of the data file,
     * cut into slots, less the past and the times already booked.
     */
    private List<ZonedDateTime> freeSlots(final JsonObject provider, final LocalDate day, final ZoneId zone) {
        final List<ZonedDateTime> slots = new ArrayList<>();
        final JsonObject hours = provider.getAsJsonObject("availability");
        if (hours == null || !contains(hours.getAsJsonArray("days"), day.getDayOfWeek().name())) {
            return slots;
        }
        final int step = hours.get("slotMinutes").getAsInt();
        final LocalTime to = LocalTime.parse(Store.text(hours, "to"));
        final long now = System.currentTimeMillis();
        for (LocalTime time = LocalTime.parse(Store.text(hours, "from")); time.isBefore(to); time = time.plusMinutes(step)) {
            final ZonedDateTime slot = ZonedDateTime.of(day, time, zone);
            final long start = slot.toInstant().toEpochMilli();
            if (start > now && !store.isSlotTaken(Store.text(provider, "encryptedId"), start)) {
                slots.add(slot);
            }
            if (time.plusMinutes(step).isBefore(time)) {
                break;
            }
        }
        return slots;
    }

    /**
     * POST selfSchedule/createAppointment (practiceId, providerId, dependentId, appointmentDate,
     * phoneNumber, minutesBeforeReminder, appointmentType, modality): books a free time of the
     * provider for the member; 201, or 400 with {"schedError": …} when the time is not free.
     */
    private void createAppointment(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final String practiceId = request.param("practiceId");
        if (practiceId != null && !isPractice(practiceId)) {
            request.error(404, null, "no practice " + practiceId);
            return;
        }
        final JsonObject provider = provider(request.param("providerId", ""));
        if (provider == null) {
            schedError(request, "Choose a provider for the appointment.");
            return;
        }
        final OffsetDateTime start = dateTime(request.param("appointmentDate"));
        if (start == null) {
            schedError(request, "The appointment time is missing or not readable.");
            return;
        }
        final ZonedDateTime wanted = start.toZonedDateTime();
        boolean free = false;
        for (final ZonedDateTime slot : freeSlots(provider, wanted.toLocalDate(), wanted.getZone())) {
            free |= slot.toInstant().equals(wanted.toInstant());
        }
        if (!free) {
            schedError(request, "This time is no longer available. Please choose another time.");
            return;
        }
        final String dependentId = request.param("dependentId");
        JsonObject forWhom = null;
        if (dependentId != null) {
            final JsonObject dependent = CareHandlers.dependent(store, session.member, dependentId);
            forWhom = dependent != null ? CareHandlers.view(dependent) : new JsonObject();
            forWhom.add("id", identity(dependentId));
        }
        final JsonObject appointment = newAppointment(provider, forWhom, request.param("phoneNumber"),
                request.param("modality", "VIDEO"), wanted.toInstant().toEpochMilli(),
                intParam(request, "minutesBeforeReminder", 0));
        synchronized (store) {
            session.member.appointments.add(appointment);
            session.member.appointmentsTimestamp = System.currentTimeMillis();
        }
        MessageHandlers.notify(store, session.member, "Your appointment is confirmed",
                "Your video visit with Dr. " + Store.text(provider, "firstName") + " " + Store.text(provider, "lastName")
                        + " is booked for " + DateTimeFormatter.ofPattern("EEEE, MMMM d 'at' h:mm a", Locale.US).format(wanted)
                        + ".");
        request.json(201, appointment);
    }

    /** A scheduled appointment with the provider of the practice, for the member or the dependent. */
    private JsonObject newAppointment(final JsonObject provider, final JsonObject dependent, final String phoneNumber,
            final String modality, final long start, final int minutesBeforeReminder) {
        final JsonObject practice = store.object("practice");
        final JsonObject appointment = new JsonObject();
        appointment.add("engagementId", identity("ap-" + store.newId()));
        appointment.addProperty("acceptInsuranceEnabled", false);
        appointment.addProperty("startMargin", String.valueOf(START_MARGIN_MINUTES)); // checkInStatus: when asked
        if (dependent != null) {
            appointment.add("dependent", dependent);
        }
        appointment.addProperty("initiatorPhoneNumber", phoneNumber);
        appointment.addProperty("mobileDisposition", "SCHEDULED");
        appointment.addProperty("modality", modality);
        appointment.addProperty("practiceName", Store.text(practice, "name"));
        appointment.addProperty("practicePhoneNumber", Store.text(practice, "phoneNumber"));
        appointment.add("provider", providerJson(provider));
        appointment.addProperty("scheduledStartTimestamp", start);
        appointment.addProperty("showAppointmentCancelLink", true);
        appointment.add("specialty", specialty(Store.text(provider, "specialty")));
        appointment.addProperty("minutesBeforeReminder", minutesBeforeReminder);
        return appointment;
    }

    /**
     * The appointments the data file gives a member ("appointments": provider, modality, phone
     * number, days from today and time of day in the member's zone), booked at the start.
     */
    private void bookDataFileAppointments() {
        for (final Store.Member member : store.members()) {
            final JsonArray booked = member.profile.getAsJsonArray("appointments");
            for (int i = 0; booked != null && i < booked.size(); i++) {
                final JsonObject entry = booked.get(i).getAsJsonObject();
                final ZoneId zone = zone(Store.text(member.profile, "timeZoneID"));
                final ZonedDateTime start = ZonedDateTime.of(LocalDate.now(zone).plusDays(entry.get("inDays").getAsInt()),
                        LocalTime.parse(Store.text(entry, "at")), zone);
                member.appointments.add(newAppointment(provider(Store.text(entry, "providerId")), null,
                        Store.text(entry, "phoneNumber"), Store.text(entry, "modality"), start.toInstant().toEpochMilli(), 0));
            }
        }
    }

    /** POST api/appointment/{engagementId}/cancel: removes the member's appointment; 204. */
    private void cancelAppointment(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        boolean removed;
        synchronized (store) {
            removed = session.member.appointments.removeIf(appointment ->
                    path.group(1).equals(Store.text(appointment.getAsJsonObject("engagementId"), "encryptedId")));
            if (removed) {
                session.member.appointmentsTimestamp = System.currentTimeMillis();
            }
        }
        if (removed) {
            request.empty(204); // the app counts only 204 No Content as cancelled
        } else {
            request.error(404, null, "no appointment " + path.group(1));
        }
    }

    /** A scheduling error as the app reads it (schedError) and as the SDK's SDKErrorImpl reads it (olcError, message). */
    private static void schedError(final Request request, final String message) throws IOException {
        final JsonObject error = new JsonObject();
        error.addProperty("schedError", message);
        error.addProperty("olcError", "VALIDATION_SCHEDULING_ERROR");
        error.addProperty("message", message);
        request.json(400, error);
    }

    // endregion

    // region helpers

    /** How many minutes before its start an appointment's visit can begin. */
    static final int START_MARGIN_MINUTES = 10;

    /**
     * The appointment's check-in status now, from its start time: EARLY before its start margin,
     * LATE an hour after its start, ON_TIME between.
     */
    static String checkInStatus(final JsonObject appointment, final long now) {
        final long start = appointment.get("scheduledStartTimestamp").getAsLong();
        if (now < start - START_MARGIN_MINUTES * 60_000L) {
            return "EARLY";
        }
        return now > start + 60L * 60 * 1000 ? "LATE" : "ON_TIME";
    }

    private static JsonObject identity(final String encryptedId) {
        final JsonObject id = new JsonObject();
        id.addProperty("encryptedId", encryptedId);
        id.addProperty("persistentId", encryptedId.replaceAll("\\D", ""));
        return id;
    }

    private static boolean contains(final JsonArray array, final String value) {
        if (array == null) {
            return false;
        }
        for (final JsonElement element : array) {
            if (element.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static int intParam(final Request request, final String name, final int fallback) {
        try {
            return Integer.parseInt(request.param(name, String.valueOf(fallback)));
        } catch (final NumberFormatException e) {
            return fallback;
        }
    }

    private static ZoneId zone(final String id) {
        try {
            return ZoneId.of(id == null || id.isEmpty() ? DEFAULT_ZONE : id);
        } catch (final RuntimeException e) {
            return ZoneId.of(DEFAULT_ZONE);
        }
    }

    /** The day of an appointmentDate parameter (a date or a date-time), or null when absent. */
    private static LocalDate day(final String text, final ZoneId zone) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        final OffsetDateTime dateTime = dateTime(text);
        if (dateTime != null) {
            return dateTime.atZoneSameInstant(zone).toLocalDate();
        }
        try {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
        } catch (final DateTimeParseException e) {
            return null;
        }
    }

    private static OffsetDateTime dateTime(final String text) {
        if (text == null) {
            return null;
        }
        for (final DateTimeFormatter format : DATE_TIME_INPUTS) {
            try {
                return OffsetDateTime.parse(text, format);
            } catch (final DateTimeParseException e) {
                // try the next form
            }
        }
        return null;
    }

    // endregion
}
