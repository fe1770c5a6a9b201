/*
 * Owns the poller for one visit entity together with its poll state. connect creates the poller
 * through the subclass's createHandler on first use and starts polling. The other methods delegate
 * to that poller, so connect must run before them.
 */
package com.taldavo.sdk.internal.visit.session;

import androidx.databinding.BaseObservable;

import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.visit.request.BasePoller;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.visit.VisitPollState;

import io.reactivex.subjects.PublishSubject;

public abstract class BaseSession<D extends BasePoller<?, ?, V>, V extends AbsIdEntity>
        extends BaseObservable {

    /**
     * Stays null until the first connect. Calling any delegating method before then throws a
     * NullPointerException.
     */
    protected D handler = null;
    protected VisitPollState visitState = new VisitPollState();

    public void sendMessage(String message) {
        handler.logRemote(message);
    }

    /**
     * Begins polling, creating the handler on first use.
     */
    public PublishSubject connect(VideoConfig videoConfig) {
        if (handler == null) {
            handler = createHandler(videoConfig);
            // The failure count is reset only when a new handler is created. Later connect calls
            // reuse the handler and keep the count.
            visitState.resetFailureCount();
        }
        // Each call starts polling again with the same shared visitState and returns the subject
        // from the handler.
        return handler.startPolling(visitState);
    }

    public VisitPollState getVisitState() {
        return visitState;
    }

    public void release() {
        handler.dispose();
    }

    public V getVisit() {
        return handler.getEntity();
    }

    public abstract D createHandler(VideoConfig videoConfig);

}
