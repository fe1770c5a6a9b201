// Stands in for the app's REST server: account help, pharmacies, dependents and the message count.
package com.taldavo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

import javax.imageio.ImageIO;

/**
 * What a member may ask without signing in (recover the email, reset the password, sign in from an
 * appointment link, find pharmacies) and the small member records around them (primary pharmacy,
 * dependents, unread message count).
 */
final class AccountHandlers {

    /** Whether the subscription's subscriber id is on the plan's list of eligible subscribers. */
    static boolean onEligibleList(final JsonObject plan, final JsonObject subscription) {
        final String subscriberId = Store.text(subscription, "subscriberId") == null ? ""
                : Store.text(subscription, "subscriberId").trim();
        boolean onList = false;
        for (final JsonElement id : plan.has("eligibleSubscriberIds") ? plan.getAsJsonArray("eligibleSubscriberIds") : new JsonArray()) {
            onList |= id.getAsString().equalsIgnoreCase(subscriberId);
        }
        return onList;
    }

    /** Pharmacies farther than this from the point asked about are not "near". */
    private static final double NEAR_MILES = 50;
    private static final String PASSWORD_RESET_HOURS = "24";

    private final Store store;
    private final MemberHandlers members;
    /** The eligibility checks started for enrollments: their id, and the plan and subscriber id checked. */
    private final Map<String, String> eligibilityChecks = new ConcurrentHashMap<>();

    AccountHandlers(final Store store, final MemberHandlers members) {
        this.store = store;
        this.members = members;
    }

    void register(final StubServer server) {
        server.route("POST", "/restws/anon/entities/enrollment/?", this::enroll);
        server.route("GET", "/restws/anon/entities/healthPlan/([^/]+)/cardImage(\\.png)?/?", this::healthPlanCardImage);
        server.route("GET", "/restws/anon/entities/auth/recoverEmail/?", this::recoverEmail);
        server.route("PUT", "/restws/anon/entities/auth/resetPassword/?", this::resetPassword);
        server.route("PUT", "/restws/api/resetPassword/?", this::resetPasswordByEmail);
        server.route("POST", "/restws/anon/entities/auth/engagement/?", this::authenticateForEngagement);
        server.route("GET", "/restws/anon/entities/pharmacy/?", this::pharmacies);
        server.route("GET", "/restws/anon/entities/pharmacy/nearMe/?", this::pharmaciesNearMe);
        server.route("PUT", "/restws/mem/entities/member/primaryPharmacy/?", this::primaryPharmacy);
        server.route("GET", "/restws/mem/entities/dependents/?", this::dependents);
        server.route("GET", "/restws/mem/entities/secureMessages/unreadCount/?", this::unreadCount);
    }

    // region account help

    /**
     * POST enrollment (JSON: the app's NewAccount plus deviceToken, deviceName, …): creates the
     * member and signs the device in; 201 with {"accountKey", "deviceToken"} and the auth token in
     * X-Authentication-Token. 400 with the enrollment error (olcError, message, passwordErrors)
     * for missing fields, a used email, a minor or a weak password; 409 when members with the
     * same last name and birth date exist (unless ignoreExisting is "true").
     */
    private void enroll(final Request request, final Matcher path) throws IOException {
        if (!request.requireAnonymousClient()) {
            return;
        }
        final JsonObject account = request.json();
        for (final String field : new String[] {"firstName", "lastName", "email", "password", "dob", "state"}) {
            final String value = Store.text(account, field);
            if (value == null || value.trim().isEmpty()) {
                enrollmentError(request, 400, "VALIDATION_REQ_PARAM_INVALID", field + " is required", null);
                return;
            }
        }
        final String email = Store.text(account, "email").trim();
        if (store.memberNamed(email) != null) {
            enrollmentError(request, 400, "VALIDATION_EMAIL_IN_USE", "This email is already in use.", null);
            return;
        }
        final LocalDate birth;
        try {
            birth = LocalDate.parse(Store.text(account, "dob").substring(0, 10));
        } catch (final RuntimeException e) {
            enrollmentError(request, 400, "VALIDATION_REQ_PARAM_INVALID", "dob is not a date", null);
            return;
        }
        if (birth.plusYears(18).isAfter(LocalDate.now())) {
            enrollmentError(request, 400, "VALIDATION_MEMBER_UNDERAGE", "You must be 18 or older to enroll.", null);
            return;
        }
        if (!"true".equalsIgnoreCase(Store.text(account, "ignoreExisting")) && existingAccount(request, account, birth)) {
            return;
        }
        final JsonArray passwordErrors = passwordErrors(store, Store.text(account, "password"));
        if (passwordErrors.size() > 0) {
            enrollmentError(request, 400, "VALIDATION_BAD_PASSWORD", "The password does not meet the rules.", passwordErrors);
            return;
        }
        if (!eligible(request, account)) {
            return;
        }
        final JsonObject profile = new JsonObject();
        profile.addProperty("username", email);
        profile.addProperty("email", email);
        profile.addProperty("password", Store.text(account, "password"));
        for (final String field : new String[] {"firstName", "middleInitial", "lastName", "gender", "phoneNumber",
                "address1", "address2", "city", "zipCode", "governmentId"}) {
            if (Store.text(account, field) != null) {
                profile.addProperty(field, Store.text(account, field));
            }
        }
        profile.addProperty("dob", birth.toString());
        profile.addProperty("state", Store.text(account, "state"));
        profile.addProperty("country", Store.text(account, "country") != null ? Store.text(account, "country") : "US");
        if (Store.text(account, "addressStateCode") != null) {
            profile.addProperty("addressState", Store.text(account, "addressStateCode"));
        }
        if (Store.text(account, "addressCountryCode") != null) {
            profile.addProperty("addressCountry", Store.text(account, "addressCountryCode"));
        }
        profile.addProperty("membershipLevel", "FULL");
        profile.addProperty("showDependentsSection", true);
        final Store.Member member = store.enroll(profile);
        final Store.Session session = store.openSession(member, Store.text(account, "deviceToken"));
        request.setHeader("X-Authentication-Token", session.authToken);
        final JsonObject enrolled = new JsonObject();
        enrolled.addProperty("accountKey", member.accountKey);
        enrolled.addProperty("deviceToken", session.deviceToken);
        final JsonObject plan = healthPlan(store, account.has("subscription") && account.get("subscription").isJsonObject()
                ? account.getAsJsonObject("subscription") : new JsonObject());
        if (plan != null && "BEST_EFFORT".equals(Store.text(plan, "eligibilityCheck"))
                && plan.has("eligibilityServiceAvailable") && !plan.get("eligibilityServiceAvailable").getAsBoolean()) {
            // a plan checked on a best-effort basis whose eligibility service can't answer: the
            // member is enrolled, and told the coverage is checked again later
            enrolled.addProperty("eligibilityError", "VALIDATION_ELIG_EXCEPTION");
        }
        request.json(201, enrolled);
    }

    /**
     * Checks the enrollment against the health plan chosen and the state's rules; answers and
     * returns false when it can't go on. Without a health plan or group key, a state that doesn't
     * allow members to pay for themselves (dtcAllowed false) refuses: 403 AUTH_DTC_NOT_ALLOWED. A
     * plan whose members come from its feed (eligibilityCheck FEED_CONTROLLED) takes only the
     * subscriber ids on its eligibility list: else 400 VALIDATION_HP_FEED_CONTROLLED. A plan
     * checked in real time (REAL_TIME) first starts a check: 202 {"eligibilityRequestId"}; the app
     * sends the enrollment again with that id, and a subscriber id not on the list is then 400
     * VALIDATION_BAD_ELIG_INFO. A plan checked on a best-effort basis (BEST_EFFORT) doesn't hold the
     * enrollment up: when its eligibility service can't answer (eligibilityServiceAvailable false)
     * the member is enrolled with the eligibilityError VALIDATION_ELIG_EXCEPTION.
     * ignoreEligibilityChecks skips the plan checks (the member chose to).
     */
    private boolean eligible(final Request request, final JsonObject account) throws IOException {
        final JsonObject subscription = account.has("subscription") && account.get("subscription").isJsonObject()
                ? account.getAsJsonObject("subscription") : new JsonObject();
        final JsonObject plan = healthPlan(store, subscription);
        final boolean hasGroupKey = account.has("groupKeys") && account.get("groupKeys").isJsonArray()
                && account.getAsJsonArray("groupKeys").size() > 0;
        if (plan == null) {
            for (final JsonElement state : store.array("states")) {
                if (Store.text(state.getAsJsonObject(), "code").equals(Store.text(account, "state"))
                        && state.getAsJsonObject().has("dtcAllowed") && !state.getAsJsonObject().get("dtcAllowed").getAsBoolean()
                        && !hasGroupKey) {
                    enrollmentError(request, 403, "AUTH_DTC_NOT_ALLOWED",
                            "Members in this state enroll through their health plan or employer.", null);
                    return false;
                }
            }
            return true;
        }
        if (account.has("ignoreEligibilityChecks") && account.get("ignoreEligibilityChecks").getAsBoolean()) {
            return true;
        }
        final String subscriberId = Store.text(subscription, "subscriberId") == null ? ""
                : Store.text(subscription, "subscriberId").trim();
        final boolean onList = onEligibleList(plan, subscription);
        final String check = Store.text(plan, "eligibilityCheck");
        if ("FEED_CONTROLLED".equals(check) && !onList) {
            enrollmentError(request, 400, "VALIDATION_HP_FEED_CONTROLLED",
                    "Members of this health plan are enrolled by the plan.", null);
            return false;
        }
        if ("REAL_TIME".equals(check)) {
            final String checked = Store.text(plan.getAsJsonObject("id"), "encryptedId") + "/" + subscriberId;
            final String requestId = Store.text(account, "eligibilityRequestId");
            if (requestId == null || !checked.equals(eligibilityChecks.get(requestId))) {
                final String newId = "el-" + store.newToken(8);
                eligibilityChecks.put(newId, checked);
                final JsonObject started = new JsonObject();
                started.addProperty("eligibilityRequestId", newId);
                request.json(202, started);
                return false;
            }
            eligibilityChecks.remove(requestId);
            if (!onList) {
                enrollmentError(request, 400, "VALIDATION_BAD_ELIG_INFO",
                        "The health plan has no subscriber with these details.", null);
                return false;
            }
        }
        return true;
    }

    /** The data file's health plan the subscription names (by its id, or its plan's id), or null. */
    static JsonObject healthPlan(final Store store, final JsonObject subscription) {
        String id = Store.text(subscription.has("healthPlanId") && subscription.get("healthPlanId").isJsonObject()
                ? subscription.getAsJsonObject("healthPlanId") : new JsonObject(), "encryptedId");
        if (id == null && subscription.has("healthPlan") && subscription.get("healthPlan").isJsonObject()
                && subscription.getAsJsonObject("healthPlan").has("id")) {
            id = Store.text(subscription.getAsJsonObject("healthPlan").getAsJsonObject("id"), "encryptedId");
        }
        for (final JsonElement plan : store.array("healthPlans")) {
            if (id != null && id.equals(Store.text(plan.getAsJsonObject().getAsJsonObject("id"), "encryptedId"))) {
                return plan.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Answers 409 when members with the new member's last name and birth date exist: one with the
     * same first name is the same person (already enrolled, with their membership level), one with
     * another first name a partial match, several a multiple match.
     */
    private boolean existingAccount(final Request request, final JsonObject account, final LocalDate birth)
            throws IOException {
        final List<Store.Member> matches = new ArrayList<>();
        for (final Store.Member member : store.members()) {
            if (Store.text(account, "lastName").trim().equalsIgnoreCase(Store.text(member.profile, "lastName"))
                    && birth.toString().equals(Store.text(member.profile, "dob"))) {
                matches.add(member);
            }
        }
        if (matches.isEmpty()) {
            return false;
        }
        final JsonObject error = new JsonObject();
        if (matches.size() > 1) {
            error.addProperty("olcError", "VALIDATION_MULTIPLE_MATCHES_FOUND");
            error.addProperty("message", "Several accounts match these details.");
        } else if (Store.text(account, "firstName").trim().equalsIgnoreCase(Store.text(matches.get(0).profile, "firstName"))) {
            error.addProperty("olcError", "VALIDATION_MEMBER_ENROLLED");
            error.addProperty("message", "An account with these details exists.");
            error.addProperty("membershipLevel", Store.text(matches.get(0).profile, "membershipLevel"));
        } else {
            error.addProperty("olcError", "VALIDATION_PARTIAL_MATCH_FOUND");
            error.addProperty("message", "An account partly matches these details.");
        }
        request.json(409, error);
        return true;
    }

    /**
     * GET healthPlan/{id}/cardImage: a sample of the plan's member card (a PNG showing where the
     * subscriber id and group stand), as Base64 text; 404 for an unknown plan or one without a card image.
     * cardImage.png, the SDK's link: the PNG itself, for its image loader, which sends no client credentials.
     */
    private void healthPlanCardImage(final Request request, final Matcher path) throws IOException {
        if (path.group(2) == null && !request.requireAnonymousClient()) {
            return;
        }
        JsonObject plan = null;
        for (final JsonElement element : store.array("healthPlans")) {
            if (path.group(1).equals(Store.text(element.getAsJsonObject().getAsJsonObject("id"), "encryptedId"))) {
                plan = element.getAsJsonObject();
            }
        }
        if (plan == null || !plan.has("imageAvailable") || !plan.get("imageAvailable").getAsBoolean()) {
            request.error(404, null, "no card image for health plan " + path.group(1));
            return;
        }
        final BufferedImage card = new BufferedImage(340, 214, BufferedImage.TYPE_INT_RGB);
        final Graphics2D graphics = card.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, card.getWidth(), card.getHeight());
        graphics.setColor(new Color(0x0B, 0x5C, 0xAD));
        graphics.fillRect(0, 0, card.getWidth(), 48);
        graphics.setColor(Color.LIGHT_GRAY); // where the subscriber id and the group stand on the card
        graphics.fillRect(16, 80, 200, 20);
        graphics.fillRect(16, 120, 140, 20);
        graphics.dispose();
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(card, "png", png);
        request.send(200, path.group(2) != null ? "image/png" : "text/plain", path.group(2) != null ? png.toByteArray()
                : Base64.getEncoder().encodeToString(png.toByteArray()).getBytes(StandardCharsets.US_ASCII));
    }

    /** The rules of the system configuration the password breaks, as their messages. */
    static JsonArray passwordErrors(final Store store, final String password) {
        final JsonObject rules = store.object("systemConfiguration");
        final JsonArray errors = new JsonArray();
        if (rules.has("minPasswordLength") && password.length() < rules.get("minPasswordLength").getAsInt()) {
            errors.add(Store.text(rules, "passwordTooShortMessage"));
        }
        if (rules.has("maxPasswordLength") && rules.get("maxPasswordLength").getAsInt() > 0
                && password.length() > rules.get("maxPasswordLength").getAsInt()) {
            errors.add(Store.text(rules, "passwordTooLongMessage"));
        }
        if (rules.has("passwordMustContainLetters") && rules.get("passwordMustContainLetters").getAsBoolean()
                && !password.matches(".*\\p{L}.*")) {
            errors.add(Store.text(rules, "passwordRequiresLettersMessage"));
        }
        if (rules.has("passwordMustContainNumbers") && rules.get("passwordMustContainNumbers").getAsBoolean()
                && !password.matches(".*\\d.*")) {
            errors.add(Store.text(rules, "passwordRequiresNumbersMessage"));
        }
        return errors;
    }

    private static void enrollmentError(final Request request, final int status, final String reason,
                                        final String message, final JsonArray passwordErrors) throws IOException {
        final JsonObject error = new JsonObject();
        error.addProperty("olcError", reason);
        error.addProperty("message", message);
        if (passwordErrors != null) {
            error.add("passwordErrors", passwordErrors);
        }
        request.json(status, error);
    }

    /** GET auth/recoverEmail (lastName, dob): the Member whose last name and birth date match, else 404. */
    private void recoverEmail(final Request request, final Matcher path) throws IOException {
        if (!request.requireAnonymousClient()) {
            return;
        }
        final Store.Member member = memberByNameAndBirth(request.param("lastName"), request.param("dob"));
        if (member == null) {
            request.error(404, null, "no member with that last name and date of birth");
            return;
        }
        final JsonObject out = new JsonObject();
        out.addProperty("email", Store.text(member.profile, "email"));
        out.addProperty("firstName", Store.text(member.profile, "firstName"));
        out.addProperty("lastName", Store.text(member.profile, "lastName"));
        request.ok(out);
    }

    /**
     * PUT auth/resetPassword (email, lastName, dob): starts a reset for the member the three
     * identify; {"linkTimeToLive": hours}, else 404.
     */
    private void resetPassword(final Request request, final Matcher path) throws IOException {
        if (!request.requireAnonymousClient()) {
            return;
        }
        final Store.Member member = store.memberNamed(request.param("email"));
        if (member == null || member != memberByNameAndBirth(request.param("lastName"), request.param("dob"))) {
            request.error(404, null, "no member matches these details");
            return;
        }
        startReset(request, member);
    }

    /** PUT api/resetPassword (email, requireEmailOnly) with the client key: starts a reset by email alone; 204, else 404. */
    private void resetPasswordByEmail(final Request request, final Matcher path) throws IOException {
        if (!request.requireAnonymousClient()) {
            return;
        }
        final Store.Member member = store.memberNamed(request.param("email"));
        if (member == null) {
            request.error(404, null, "no member with that email");
            return;
        }
        mailResetLink(member);
        request.empty(204);
    }

    private void startReset(final Request request, final Store.Member member) throws IOException {
        mailResetLink(member);
        final JsonObject out = new JsonObject();
        out.addProperty("linkTimeToLive", PASSWORD_RESET_HOURS);
        request.ok(out);
    }

    /** Gives the member a new reset token and mails (prints) the link that carries it. */
    private void mailResetLink(final Store.Member member) {
        synchronized (store) {
            member.passwordResetToken = store.newToken(16);
        }
        System.out.println("[mail] password reset link for " + Store.text(member.profile, "email")
                + ": " + store.url("/resetPassword?token=" + member.passwordResetToken));
    }

    private Store.Member memberByNameAndBirth(final String lastName, final String dob) {
        if (lastName == null || dob == null) {
            return null;
        }
        for (final Store.Member member : store.members()) {
            final String memberDob = Store.text(member.profile, "dob");
            if (lastName.equalsIgnoreCase(Store.text(member.profile, "lastName"))
                    && memberDob != null && dob.startsWith(memberDob)) {
                return member;
            }
        }
        return null;
    }

    /**
     * POST auth/engagement (engagementId, deviceName, deviceToken): signs in the member who holds
     * that appointment, as from the appointment's link; AuthInfo, 404 for an unknown appointment.
     */
    private void authenticateForEngagement(final Request request, final Matcher path) throws IOException {
        if (!request.requireAnonymousClient()) {
            return;
        }
        final String engagementId = request.param("engagementId", "");
        for (final Store.Member member : store.members()) {
            synchronized (store) {
                for (final JsonObject appointment : member.appointments) {
                    if (engagementId.equals(Store.text(appointment.getAsJsonObject("engagementId"), "encryptedId"))) {
                        final Store.Session session = store.openSession(member, request.param("deviceToken"));
                        request.setHeader("X-Authentication-Token", session.authToken);
                        request.ok(MemberHandlers.authInfo(session));
                        return;
                    }
                }
            }
        }
        request.error(404, "ENG_EXPIRED", "no appointment " + engagementId);
    }

    // endregion

    // region pharmacies

    /** GET pharmacy (city, state, zipCode, types): {"pharmacies": [...]} in that place. */
    private void pharmacies(final Request request, final Matcher path) throws IOException {
        if (!request.requireAnonymousClient()) {
            return;
        }
        final String city = request.param("city", null);
        final String state = request.param("state", null);
        final String zip = request.param("zipCode", null);
        final JsonArray found = new JsonArray();
        for (final JsonObject pharmacy : pharmaciesOfTypes(request.param("types", null))) {
            if ((city == null || city.equalsIgnoreCase(Store.text(pharmacy, "city")))
                    && (state == null || state.equalsIgnoreCase(Store.text(pharmacy, "state")))
                    && (zip == null || zip.equals(Store.text(pharmacy, "zipCode")))) {
                found.add(pharmacyJson(pharmacy, -1));
            }
        }
        final JsonObject out = new JsonObject();
        out.add("pharmacies", found);
        request.ok(out);
    }

    /** GET pharmacy/nearMe (latitude, longitude, types): the pharmacies near the point, nearest first, with their distance in miles. */
    private void pharmaciesNearMe(final Request request, final Matcher path) throws IOException {
        if (!request.requireAnonymousClient()) {
            return;
        }
        final double latitude;
        final double longitude;
        try {
            latitude = Double.parseDouble(request.param("latitude", ""));
            longitude = Double.parseDouble(request.param("longitude", ""));
        } catch (final NumberFormatException e) {
            request.error(400, null, "latitude and longitude are required");
            return;
        }
        final List<JsonObject> near = new ArrayList<>();
        for (final JsonObject pharmacy : pharmaciesOfTypes(request.param("types", null))) {
            final double miles = miles(latitude, longitude,
                    pharmacy.get("latitude").getAsDouble(), pharmacy.get("longitude").getAsDouble());
            if (miles <= NEAR_MILES) {
                near.add(pharmacyJson(pharmacy, miles));
            }
        }
        near.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        final JsonArray found = new JsonArray();
        near.forEach(found::add);
        final JsonObject out = new JsonObject();
        out.add("pharmacies", found);
        request.ok(out);
    }

    private List<JsonObject> pharmaciesOfTypes(final String types) {
        final List<JsonObject> found = new ArrayList<>();
        for (final JsonElement element : store.array("pharmacies")) {
            final JsonObject pharmacy = element.getAsJsonObject();
            if (types == null || types.isEmpty()
                    || List.of(types.toUpperCase(Locale.US).replace("_", "").split("\\s*,\\s*"))
                            .contains(Store.text(pharmacy, "type").replace("_", ""))) {
                found.add(pharmacy);
            }
        }
        return found;
    }

    /** A pharmacy as the app's Pharmacy reads it; a negative distance is left out. */
    private static JsonObject pharmacyJson(final JsonObject pharmacy, final double miles) {
        final JsonObject out = new JsonObject();
        for (final String field : new String[] {"pharmacyId", "name", "address1", "address2", "city", "state", "zipCode",
                "phone", "fax", "email"}) {
            out.addProperty(field, Store.text(pharmacy, field));
        }
        out.addProperty("pharmacyType", Store.text(pharmacy, "type"));
        out.add("specialities", pharmacy.get("specialities"));
        out.addProperty("mailOrder", "MAIL_ORDER".equals(Store.text(pharmacy, "type")));
        out.addProperty("pillPack", false);
        out.add("latitude", pharmacy.get("latitude"));
        out.add("longitude", pharmacy.get("longitude"));
        if (miles >= 0) {
            out.addProperty("distance", Math.round(miles * 10) / 10.0);
        }
        return out;
    }

    private static double miles(final double lat1, final double lon1, final double lat2, final double lon2) {
        final double earthMiles = 3958.8;
        final double dLat = Math.toRadians(lat2 - lat1);
        final double dLon = Math.toRadians(lon2 - lon1);
        final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * earthMiles * Math.asin(Math.sqrt(a));
    }

    /**
     * PUT member/primaryPharmacy (pharmacyId, [address1, address2, city, state, zipCode] for mail
     * order): the member's pharmacy; 400 with an error body for an unknown pharmacy.
     */
    private void primaryPharmacy(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final String pharmacyId = request.param("pharmacyId", "");
        JsonObject chosen = null;
        for (final JsonElement element : store.array("pharmacies")) {
            if (pharmacyId.equals(Store.text(element.getAsJsonObject(), "pharmacyId"))) {
                chosen = pharmacyJson(element.getAsJsonObject(), -1);
            }
        }
        if (chosen == null) {
            request.error(400, null, "no pharmacy " + pharmacyId);
            return;
        }
        if (request.param("address1") != null) {
            final JsonObject shipping = new JsonObject();
            for (final String field : new String[] {"address1", "address2", "city", "state", "zipCode"}) {
                shipping.addProperty(field, request.param(field));
            }
            chosen.add("shippingAddress", shipping);
        }
        synchronized (store) {
            session.member.primaryPharmacy = chosen;
            if (chosen.has("shippingAddress")) { // a mail-order pharmacy ships to the member's address
                final JsonObject shipping = chosen.getAsJsonObject("shippingAddress");
                for (final String field : new String[] {"address1", "address2", "city", "zipCode"}) {
                    session.member.profile.add(field, shipping.get(field));
                }
                session.member.profile.add("addressState", shipping.get("state"));
            }
        }
        request.empty(200);
    }

    // endregion

    /** GET dependents: the app's Dependents (the member first, then the dependents added). */
    private void dependents(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        final JsonObject out = new JsonObject();
        out.add("member", members.memberJson(session.member));
        final JsonArray existing = new JsonArray();
        synchronized (store) {
            for (final JsonObject dependent : session.member.dependents) {
                existing.add(CareHandlers.view(dependent));
            }
        }
        out.add("existing", existing);
        out.addProperty("canAddDependents", store.object("systemConfiguration").has("dependentLinkingEnabled")
                && store.object("systemConfiguration").get("dependentLinkingEnabled").getAsBoolean());
        request.ok(out);
    }

    /** GET secureMessages/unreadCount: {"unreadCount": n} of the member's inbox. */
    private void unreadCount(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        int unread = 0;
        synchronized (store) {
            for (final JsonObject message : session.member.messages) {
                if (message.has("read") && !message.get("read").getAsBoolean()) {
                    unread++;
                }
            }
        }
        final JsonObject out = new JsonObject();
        out.addProperty("unreadCount", unread);
        request.ok(out);
    }
}
