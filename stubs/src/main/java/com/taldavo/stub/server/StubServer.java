// Stands in for the app's REST server: a small in-memory replacement that runs on this machine.
package com.taldavo.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An HTTP server bound to 127.0.0.1 that answers the calls the app and its SDK make, from the
 * state in {@link Store}: the data file it starts with and what requests add to it.
 */
public final class StubServer {

    /** Handles one request whose path matched a route; the groups of the path pattern are in {@code path}. */
    interface Handler {
        void handle(Request request, Matcher path) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(final String method, final Pattern pattern, final Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    /** The visits, for what the tests read of them. */
    private VisitHandlers visits;

    private StubServer(final HttpServer http, final ExecutorService executor, final Store store) {
        this.http = http;
        this.executor = executor;
        this.store = store;
    }

    /**
     * Starts a server on the given port of 127.0.0.1 (0 picks a free port) with the data file's
     * state.
     */
    public static StubServer start(final int port) throws IOException {
        final Store store = Store.load();
        final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final ExecutorService executor = Executors.newCachedThreadPool(r -> {
            final Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        final StubServer server = new StubServer(http, executor, store);
        new StartHandlers(store).register(server);
        final MemberHandlers members = new MemberHandlers(store);
        members.register(server);
        new AccountHandlers(store, members).register(server);
        new PracticeHandlers(store).register(server);
        new MessageHandlers(store).register(server);
        final VisitHandlers visits = new VisitHandlers(store);
        visits.register(server);
        server.visits = visits;
        new ConferenceHandlers(store, visits).register(server);
        new ConsumerHandlers(store, visits).register(server);
        new PaymentHandlers(store).register(server);
        new CareHandlers(store).register(server);
        new ProfileHandlers(store, members).register(server);
        new BrazeHandlers(store).register(server);
        http.createContext("/", server::dispatch);
        http.setExecutor(executor);
        http.start();
        store.setBaseUrl(server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last two-factor sign-in code the server texted to the member with this username (as they read it), or null. */
    public static String lastSignInCodeTextedTo(final String username) {
        return ProfileHandlers.lastCodeTexted(username);
    }

    /** The id of the last video visit invitation the server mailed to this address (as the guest reads it), or null. */
    public static String lastVideoInviteMailedTo(final String email) {
        return VisitHandlers.lastInviteMailedTo(email);
    }

    /** The names of the custom events Braze's SDK sent to this machine's server last started, in order. */
    public static java.util.List<String> brazeEventsReceived() {
        return BrazeHandlers.eventsReceived();
    }

    /** The id of the visit whose summary the server last mailed to this address, or null. */
    public static String lastVisitSummaryMailedTo(final String email) {
        return VisitHandlers.lastSummaryMailedTo(email);
    }

    /** The push token this server keeps for the member with this username, or null. */
    public String pushTokenOf(final String username) {
        final Store.Member member = store.memberNamed(username);
        return member == null ? null : member.pushRegistrationId;
    }

    /** The pairing code this server last sent to the exam device of the member with this username (as they read it there), or null. */
    public String pairingCodeOf(final String username) {
        final Store.Member member = store.memberNamed(username);
        return member == null ? null : Store.text(member.devicePairing, "code");
    }

    /** Whether the member with this username has a visit in progress on this server. */
    public boolean hasActiveVisit(final String username) {
        final Store.Member member = store.memberNamed(username);
        return member != null && member.activeVisit != null;
    }

    /** The ratings the member gave the visit with this id on its wrap-up, as the server kept them ("provider,visit"), or null. */
    public String ratingsOfVisit(final String visitId) {
        return visits.ratingsOf(visitId);
    }

    /** The minutes the server allots the visit with this id, the extensions the member took included. */
    public int allottedMinutesOfVisit(final String visitId) {
        return visits.allottedMinutesOf(visitId);
    }

    /** The fax numbers (digits) the server faxed the summary of the visit with this id to, from its wrap-up. */
    public java.util.List<String> reportFaxesOfVisit(final String visitId) {
        return visits.faxesOf(visitId);
    }

    Store store() {
        return store;
    }

    /** Adds a route: a method (or "*") and a regular expression the whole path must match. */
    void route(final String method, final String pathRegex, final Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    private void dispatch(final HttpExchange exchange) throws IOException {
        final Request request = new Request(exchange, store);
        try {
            final String path = exchange.getRequestURI().getPath();
            boolean pathKnown = false;
            for (final Route route : routes) {
                final Matcher matcher = route.pattern.matcher(path);
                if (matcher.matches()) {
                    pathKnown = true;
                    if (route.method.equals("*") || route.method.equals(request.method())) {
                        route.handler.handle(request, matcher);
                        return;
                    }
                }
            }
            if (pathKnown) {
                request.error(405, null, "method " + request.method() + " not allowed on " + path);
            } else {
                request.error(404, null, "no such resource: " + path);
            }
        } catch (final RuntimeException e) {
            request.error(500, null, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** Starts the server on args[0] (or a free port) and prints its base URL. */
    public static void main(final String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        final StubServer server = start(port);
        System.out.println(server.baseUrl());
    }
}
