// Stands in for com.here.oksse.ServerSentEvent (an open server-sent event stream and its listener), which no registry serves.
package com.here.oksse;

import okhttp3.Request;
import okhttp3.Response;

/**
 * One server-sent event stream opened by {@link OkSse}. It reconnects by itself until closed.
 */
public interface ServerSentEvent {

    /**
     * Stops the stream for good: no more events, no more retries. The listener then gets
     * {@link Listener#onClosed} once.
     */
    void close();

    /**
     * Receives what happens on a stream. Calls come from OkHttp's or the retry timer's threads.
     */
    interface Listener {

        void onOpen(ServerSentEvent sse, Response response);

        /**
         * One event. The event name is "message" when the server gave none.
         */
        void onMessage(ServerSentEvent sse, String id, String event, String message);

        /**
         * A comment line of the stream. okhttp-sse drops comments, so the stand-in never calls this.
         */
        void onComment(ServerSentEvent sse, String comment);

        /**
         * The server asked for another reconnection delay; returning true accepts it. okhttp-sse
         * does not pass that field on, so the stand-in never calls this and keeps its own delay.
         */
        boolean onRetryTime(ServerSentEvent sse, long milliseconds);

        /**
         * The stream failed or ended. Returning true reconnects after the retry delay, false closes it.
         */
        boolean onRetryError(ServerSentEvent sse, Throwable throwable, Response response);

        void onClosed(ServerSentEvent sse);

        /**
         * Called before each reconnection with the request last used; the returned request is sent
         * instead (null keeps the old one).
         */
        Request onPreRetry(ServerSentEvent sse, Request originalRequest);
    }
}
