// Stands in for the app's REST server: one request as it arrives, and the answer written back.
package com.taldavo.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request: its verb, its parameters (query string, form or multipart body), its JSON body and
 * who sent it (the Authorization header), with the helpers that write the answer.
 */
final class Request {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpExchange exchange;
    private final Store store;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final String body;
    private final byte[] rawBody;
    /** The file parts of a multipart body by field name: {file name, content type} and the bytes. */
    private final Map<String, String[]> fileNames = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The bytes of each multipart part as sent, file or not (the SDK sends its attachment without a file name). */
    private final Map<String, byte[]> partBytes = new LinkedHashMap<>();
    private boolean answered;

    Request(final HttpExchange exchange, final Store store) throws IOException {
        this.exchange = exchange;
        this.store = store;
        this.rawBody = exchange.getRequestBody().readAllBytes();
        this.body = new String(rawBody, StandardCharsets.UTF_8);
        parseQuery(exchange.getRequestURI().getRawQuery());
        final String contentType = header("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(body);
        } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(contentType);
        }
    }

    String method() {
        return exchange.getRequestMethod();
    }

    String path() {
        return exchange.getRequestURI().getPath();
    }

    String header(final String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The first value of a parameter, or null. */
    String param(final String name) {
        final List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** A parameter's value, or the fallback when it is absent or empty. */
    String param(final String name, final String fallback) {
        final String value = param(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** The bytes of a multipart file part, or null. */
    byte[] file(final String name) {
        return files.get(name);
    }

    /** The bytes of a multipart part, or null. */
    byte[] partBytes(final String name) {
        return partBytes.get(name);
    }

    /** {file name, content type} of a multipart file part, or null. */
    String[] fileInfo(final String name) {
        return fileNames.get(name);
    }

    List<String> params(final String name) {
        final List<String> values = params.get(name);
        return values == null ? new ArrayList<>() : values;
    }

    /** The body read as a JSON object (an empty object when there is none). */
    JsonObject json() {
        if (body.isEmpty()) {
            return new JsonObject();
        }
        final JsonElement element = JsonParser.parseString(body);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /**
     * The Basic credentials as {user, password}; a value without a colon (the SDK's client key)
     * comes back as {value, ""}. Null when the request has no Basic authorization.
     */
    String[] basicCredentials() {
        final String authorization = header("Authorization");
        if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        final String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (final IllegalArgumentException e) {
            return null;
        }
        final int colon = decoded.indexOf(':');
        return colon < 0 ? new String[] {decoded, ""}
                : new String[] {decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    /** The Bearer token, or null. */
    String bearerToken() {
        final String authorization = header("Authorization");
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        return authorization.substring(7).trim();
    }

    /** Whether the request carries the app's anonymous credentials or the SDK's client key. */
    boolean isAnonymousClient() {
        final String[] basic = basicCredentials();
        return basic != null && store.isClientCredentials(basic[0], basic[1]);
    }

    /**
     * The signed-in session the request belongs to (Basic accountKey:deviceToken or a Bearer
     * token), or null.
     */
    Store.Session session() {
        final String token = bearerToken();
        if (token != null) {
            return store.sessionByToken(token);
        }
        final String[] basic = basicCredentials();
        return basic == null ? null : store.sessionByKeys(basic[0], basic[1]);
    }

    /**
     * The session of a member call, or null after answering 401 when there is none. Every answer
     * to a signed-in call carries the session's token in X-Authentication-Token.
     */
    Store.Session requireSession() throws IOException {
        final Store.Session session = session();
        if (session == null) {
            error(401, "AUTH_ACCESS_DENIED", "not signed in");
            return null;
        }
        exchange.getResponseHeaders().set("X-Authentication-Token", session.authToken);
        return session;
    }

    /** Answers 401 unless the request carries the client credentials; true when it may go on. */
    boolean requireAnonymousClient() throws IOException {
        if (isAnonymousClient() || session() != null) {
            return true;
        }
        error(401, "AUTH_ACCESS_DENIED", "unknown client credentials");
        return false;
    }

    void setHeader(final String name, final String value) {
        exchange.getResponseHeaders().set(name, value);
    }

    void json(final int status, final JsonElement payload) throws IOException {
        send(status, "application/json; charset=utf-8", GSON.toJson(payload).getBytes(StandardCharsets.UTF_8));
    }

    void ok(final JsonElement payload) throws IOException {
        json(200, payload);
    }

    /** An answer without a body. */
    void empty(final int status) throws IOException {
        if (answered) {
            return;
        }
        answered = true;
        exchange.sendResponseHeaders(status, -1);
    }

    /** An error in the body shape the app's RestClientError reads: olcError and message. */
    void error(final int status, final String reason, final String message) throws IOException {
        final JsonObject error = new JsonObject();
        error.addProperty("olcError", reason);
        error.addProperty("message", message);
        json(status, error);
    }

    void send(final int status, final String contentType, final byte[] bytes) throws IOException {
        if (answered) {
            return;
        }
        answered = true;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Starts an answer whose body is written as it comes (an event stream): the headers now, then the open body. */
    OutputStream stream(final int status, final String contentType) throws IOException {
        answered = true;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(status, 0);
        return exchange.getResponseBody();
    }

    private void parseQuery(final String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (final String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            final int eq = pair.indexOf('=');
            final String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            final String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    /** Reads the fields of a multipart body; a file part is also kept as its bytes, name and type. */
    private void parseMultipart(final String contentType) {
        final int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = contentType.substring(at + 9).trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        // read byte for byte (ISO-8859-1) so a file part keeps its bytes; text parts are UTF-8
        final String bytes = new String(rawBody, StandardCharsets.ISO_8859_1);
        for (final String part : bytes.split("--" + java.util.regex.Pattern.quote(boundary))) {
            final int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            final String headers = part.substring(0, split);
            final java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            partBytes.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            final java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                final java.util.regex.Matcher type = java.util.regex.Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(headers);
                fileNames.put(name.group(1), new String[] {new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8), type.find() ? type.group(1) : null});
                files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            }
            value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            params.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(final String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
