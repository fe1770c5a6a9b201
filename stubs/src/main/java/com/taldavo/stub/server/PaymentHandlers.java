// Stands in for the app's REST server: the cards a member pays with.
package com.taldavo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.YearMonth;
import java.util.regex.Matcher;

/**
 * The kinds of card the server takes and the member's card on file: saved from the payment
 * screen (PUT_JSON the app's CreatePaymentRequest) or from the billing step of a visit
 * (VisitHandlers' updateMemberBilling), read back by the member's payment call. A card is
 * checked as a card issuer would (number checksum, expiry, security code); only its kind and last
 * digits are kept.
 */
final class PaymentHandlers {

    /** Card kinds: resource name, shown name, number prefixes. */
    private static final String[][] CARD_KINDS = {
            {"VISA", "Visa", "4"},
            {"MASTERCARD", "MasterCard", "51,52,53,54,55,22,23,24,25,26,27"},
            {"AMEX", "American Express", "34,37"},
            {"DISCOVER", "Discover", "6011,65,64"},
    };

    private final Store store;

    PaymentHandlers(final Store store) {
        this.store = store;
    }

    void register(final StubServer server) {
        server.route("GET", "/restws/api/creditCards/?", this::creditCards);
        server.route("*", "/restws/api/member/([^/]+)/payment/?", this::payment);
    }

    /** GET api/creditCards/: {"creditCards": [{name, resourceName}]}, the kinds of card taken. */
    private void creditCards(final Request request, final Matcher path) throws IOException {
        if (request.requireSession() == null) {
            return;
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("creditCards", acceptedCards());
        request.ok(wrapper);
    }

    /** The kinds of card taken, as [{name, resourceName}]. */
    static JsonArray acceptedCards() {
        final JsonArray cards = new JsonArray();
        for (final String[] kind : CARD_KINDS) {
            final JsonObject card = new JsonObject();
            card.addProperty("name", kind[1]);
            card.addProperty("resourceName", kind[0]);
            cards.add(card);
        }
        return cards;
    }

    /**
     * GET api/member/{id}/payment: {"payment": the card on file, "paymentMethod": the same as the SDK reads it},
     * 404 when there is none.
     * PUT (JSON: nameOnCard, creditCardNumber, creditCardSecCode, creditCardMonth,
     * creditCardYear, creditCardZip, address…): saves the card; 400 CREDIT_CARD_VALIDATION_ERROR
     * for a card that does not check out.
     */
    private void payment(final Request request, final Matcher path) throws IOException {
        final Store.Session session = request.requireSession();
        if (session == null) {
            return;
        }
        if (!path.group(1).equals(session.member.encryptedId())) {
            request.error(403, "AUTH_ACCESS_DENIED", "not this member's record");
            return;
        }
        if (request.method().equals("PUT")) {
            final JsonObject body = request.json();
            final JsonObject card = card(Store.text(body, "nameOnCard"), Store.text(body, "creditCardNumber"),
                    Store.text(body, "creditCardSecCode"), Store.text(body, "creditCardMonth"),
                    Store.text(body, "creditCardYear"), Store.text(body, "creditCardZip"));
            if (card == null) {
                request.error(400, "CREDIT_CARD_VALIDATION_ERROR", "The card number, expiry date or security code is not valid.");
                return;
            }
            synchronized (store) {
                session.member.paymentMethod = card;
            }
        } else if (!request.method().equals("GET")) {
            request.error(405, null, "GET or PUT only");
            return;
        }
        final JsonObject card;
        synchronized (store) {
            card = session.member.paymentMethod;
        }
        if (card == null) {
            request.error(404, null, "no payment method on file");
            return;
        }
        final JsonObject wrapper = new JsonObject();
        wrapper.add("payment", memberPaymentMethod(card));
        wrapper.add("paymentMethod", sdkPaymentMethod(card));
        request.ok(wrapper);
    }

    /** The member's card on file as the app's account pages read it: {type (the card's name), lastDigits, expired}. */
    private static JsonObject memberPaymentMethod(final JsonObject card) {
        final JsonObject out = appPaymentMethod(card);
        for (final String[] kind : CARD_KINDS) {
            if (kind[0].equals(Store.text(card, "creditCardResource"))) {
                out.addProperty("type", kind[1]);
            }
        }
        out.add("expired", out.remove("cardExpired"));
        return out;
    }

    /** The member's card on file as the SDK's PaymentMethodImpl reads it (its wrapper's "paymentMethod"). */
    private static JsonObject sdkPaymentMethod(final JsonObject card) {
        final JsonObject out = memberPaymentMethod(card);
        final YearMonth expiry = YearMonth.parse(Store.text(card, "expiry"));
        out.addProperty("expirationMonth", expiry.getMonthValue());
        out.addProperty("expirationYear", expiry.getYear());
        out.addProperty("billingName", Store.text(card, "nameOnCard"));
        return out;
    }

    /** The card of a billing form (creditCardName, creditCardNumber, cvvCode, creditCardMonth, …), or null when it does not check out. */
    static JsonObject cardFrom(final Request request) {
        return card(request.param("creditCardName"), request.param("creditCardNumber"), request.param("cvvCode"),
                request.param("creditCardMonth"), request.param("creditCardYear"), request.param("creditCardZip"));
    }

    /** A checked card as kept: kind, last digits, expiry, name and zip; null when it does not check out. */
    static JsonObject card(final String name, final String number, final String securityCode,
                           final String month, final String year, final String zip) {
        if (number == null || securityCode == null || month == null || year == null) {
            return null;
        }
        final String digits = number.replaceAll("[\\s-]", "");
        if (!digits.matches("\\d{13,19}") || !luhn(digits) || !securityCode.matches("\\d{3,4}")) {
            return null;
        }
        final YearMonth expiry;
        try {
            int y = Integer.parseInt(year.trim());
            if (y < 100) {
                y += 2000;
            }
            expiry = YearMonth.of(y, Integer.parseInt(month.trim()));
        } catch (final RuntimeException e) {
            return null;
        }
        if (expiry.isBefore(YearMonth.now())) {
            return null;
        }
        final String kind = kindOf(digits);
        if (kind == null) {
            return null;
        }
        final JsonObject card = new JsonObject();
        card.addProperty("creditCardResource", kind);
        card.addProperty("lastDigits", digits.substring(digits.length() - 4));
        card.addProperty("expiry", expiry.toString());
        card.addProperty("nameOnCard", name);
        card.addProperty("zip", zip);
        return card;
    }

    /** The card a visit is billed to, as the app's visit pages read it: {creditCardResource, lastDigits, cardExpired}. */
    static JsonObject appPaymentMethod(final JsonObject card) {
        final JsonObject out = new JsonObject();
        out.addProperty("creditCardResource", Store.text(card, "creditCardResource"));
        out.addProperty("lastDigits", Store.text(card, "lastDigits"));
        out.addProperty("cardExpired", YearMonth.parse(Store.text(card, "expiry")).isBefore(YearMonth.now()));
        return out;
    }

    private static String kindOf(final String digits) {
        for (final String[] kind : CARD_KINDS) {
            for (final String prefix : kind[2].split(",")) {
                if (digits.startsWith(prefix)) {
                    return kind[0];
                }
            }
        }
        return null;
    }

    private static boolean luhn(final String digits) {
        int sum = 0;
        boolean doubled = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubled) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
