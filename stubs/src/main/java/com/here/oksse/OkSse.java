// Stands in for com.here.oksse.OkSse (a server-sent events client over OkHttp), which no registry serves; built on okhttp-sse.
package com.here.oksse;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

/**
 * Opens server-sent event streams with one OkHttp client.
 */
public class OkSse {

    private final OkHttpClient client;

    public OkSse(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Starts the stream at once and returns it; events go to the listener.
     */
    public ServerSentEvent newServerSentEvent(Request request, ServerSentEvent.Listener listener) {
        final Stream stream = new Stream(EventSources.createFactory(client), request, listener);
        stream.connect();
        return stream;
    }

    /**
     * A stream that reopens itself, with the Last-Event-ID of the last event seen, after a failure
     * or after the server ends it, for as long as the listener agrees and it is not closed.
     */
    private static final class Stream extends EventSourceListener implements ServerSentEvent {

        private static final long RETRY_DELAY_MS = 3000L;

        private final EventSource.Factory factory;
        private final Listener listener;
        private final ScheduledExecutorService retryTimer;
        private Request request;
        private EventSource current;
        private String lastEventId;
        private boolean closed;

        Stream(EventSource.Factory factory, Request request, Listener listener) {
            this.factory = factory;
            this.request = request;
            this.listener = listener;
            this.retryTimer = Executors.newSingleThreadScheduledExecutor(runnable -> {
                final Thread thread = new Thread(runnable, "sse-retry");
                thread.setDaemon(true);
                return thread;
            });
        }

        synchronized void connect() {
            if (closed) {
                return;
            }
            final Request.Builder builder = request.newBuilder();
            if (lastEventId != null) {
                builder.header("Last-Event-ID", lastEventId);
            }
            current = factory.newEventSource(builder.build(), this);
        }

        private synchronized boolean isCurrent(EventSource source) {
            return !closed && source == current;
        }

        @Override
        public void onOpen(EventSource source, Response response) {
            if (isCurrent(source)) {
                listener.onOpen(this, response);
            }
        }

        @Override
        public void onEvent(EventSource source, String id, String type, String data) {
            if (!isCurrent(source)) {
                return;
            }
            if (id != null) {
                lastEventId = id;
            }
            listener.onMessage(this, id, type != null ? type : "message", data);
        }

        @Override
        public void onClosed(EventSource source) {
            if (isCurrent(source)) {
                retryOrClose(new IOException("event stream ended by the server"), null);
            }
        }

        @Override
        public void onFailure(EventSource source, Throwable t, Response response) {
            if (isCurrent(source)) {
                retryOrClose(t != null ? t : new IOException("event stream failed"), response);
            }
        }

        private void retryOrClose(Throwable error, Response response) {
            if (!listener.onRetryError(this, error, response)) {
                close();
                return;
            }
            synchronized (this) {
                if (closed) {
                    return;
                }
                retryTimer.schedule(this::reconnect, RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
            }
        }

        private void reconnect() {
            final Request next = listener.onPreRetry(this, request);
            synchronized (this) {
                if (next != null) {
                    request = next;
                }
            }
            connect();
        }

        @Override
        public void close() {
            final EventSource source;
            synchronized (this) {
                if (closed) {
                    return;
                }
                closed = true;
                source = current;
                current = null;
                retryTimer.shutdownNow();
            }
            if (source != null) {
                source.cancel();
            }
            listener.onClosed(this);
        }
    }
}
