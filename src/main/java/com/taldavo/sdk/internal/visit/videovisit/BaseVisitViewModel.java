package com.taldavo.sdk.internal.visit.videovisit;

import android.app.Application;
import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;
import com.taldavo.sdk.internal.videovisit.VisitViewModel;
import com.taldavo.sdk.internal.videovisit.manager.VisitListener;
import com.taldavo.sdk.internal.visit.result.VisitResult;
import com.taldavo.sdk.internal.visit.session.VisitSession;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;

/**
 * Base of the view models of a consumer's own visit: the visit is polled through a
 * {@link VisitSession} from the moment the view model is built, and every result comes to
 * {@link #onVisitResult(VisitResult)}.
 */
public abstract class BaseVisitViewModel extends VisitViewModel<VisitSession, VisitImpl> {

    protected BaseVisitViewModel(Application application, VideoConfig config) {
        super(application, config);
    }

    /**
     * The visit also ends when the network or the console stays away too long.
     */
    @CallSuper
    @Override
    protected void initManagers(@NonNull Context context) {
        super.initManagers(context);
        conferenceSession = new VisitListener(context, false);
        conferenceSession.setCallback(this);
    }

    /**
     * The session must exist before configureState connects it.
     */
    @CallSuper
    @Override
    protected void configureVisit(VideoConfig videoConfig) {
        super.configureVisit(videoConfig);
        visitRepository = VisitSession.create();
    }

    @CallSuper
    @Override
    protected void configureState(VideoConfig videoConfig) {
        super.configureState(videoConfig);
        disposables.add(visitRepository.connect(videoConfig).subscribe(result -> onVisitResult((VisitResult) result)));
    }

    /**
     * Handles one result of the visit's session; overrides must call through so polls and remote
     * logs are handled.
     */
    @CallSuper
    protected void onVisitResult(@NonNull VisitResult result) {
        onRemoteLogResult(result);
    }
}
