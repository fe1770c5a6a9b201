/*
 * Hosts the conference's video surfaces and drives a ConferencePlayer from the conference state
 * that the console's view model publishes. setConfig must come first: it creates the shared EGL
 * context and both renderers, builds the player with this view as its event sink, and subscribes
 * to the view model's conference info. Each update then sends changed mute flags and the camera
 * name to the player and starts or ends the conference. The player's callbacks flow back to the
 * view model until destroy unsubscribes and releases the player and the context.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.logging.RemoteLogger;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.internal.videovisit.VisitViewModel;
import com.taldavo.sdk.internal.videovisit.conference.ConferenceInfo;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceError;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceEvents;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayer;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;
import com.taldavo.sdk.internal.webrtc.VideoConferencePlayer;

import org.webrtc.EglBase;
import org.webrtc.SurfaceViewRenderer;

/**
 * The video area of the console: the remote video fills it and the local camera preview sits in a
 * corner. It plays the conference with a {@link ConferencePlayer} and follows the conference state
 * of the console's view model: it joins the room while the conference is active and leaves it for
 * good when it is not, applies the speaker, camera and microphone mutes and the participants to
 * wait for, and reports the player's events back to the view model.
 */
public class ConferenceView extends FrameLayout implements ConferenceEvents {

    private static final String TAG = "com.taldavo.sdk.internal.visitconsole.view.ConferenceView";

    @Nullable private EglBase eglBase;
    @Nullable private ConferencePlayer player;
    @Nullable private SurfaceViewRenderer localRenderer;
    @Nullable private VideoConfig config;
    @Nullable private VisitViewModel<?, ?> viewModel;
    @Nullable private RemoteLogger remoteLogger;
    /**
     * True between player.init and player.end, so the same active state posted again does not
     * initialize the player twice.
     */
    private boolean joined;
    /** The conference was left: the player can't join again (end() drops its peer connection). */
    private boolean left;
    /**
     * The last mute states sent to the player, so a flag is sent only when the observed value
     * differs; they start false, so a first info with nothing muted sends no mute calls.
     */
    private boolean audioMuted;
    private boolean cameraMuted;
    private boolean microphoneMuted;

    /**
     * Kept in a field so destroy removes the same observer instance that setConfig registered.
     */
    private final Observer<ConferenceInfo> conferenceObserver = this::applyConferenceInfo;

    public ConferenceView(@NonNull Context context) {
        super(context);
    }

    public ConferenceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the renderers and the player for the visit of the config, and starts following the
     * view model of the console activity this view is in.
     */
    public void setConfig(@NonNull VideoConfig config) {
        this.config = config;
        // Built only on the first call; later calls just replace the config and, if not yet
        // subscribed, look for the view model again.
        if (player == null) {
            eglBase = EglBase.create();
            final ZoomableSurfaceViewRenderer remoteRenderer = new ZoomableSurfaceViewRenderer(getContext(), eglBase);
            addView(remoteRenderer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            localRenderer = new SurfaceViewRenderer(getContext());
            // Both renderers share one EGL context; the local renderer is given no renderer-events
            // listener (null).
            localRenderer.init(eglBase.getEglBaseContext(), null);
            // Mirrored like a selfie preview, and marked as a media overlay so its surface draws
            // above the remote renderer's surface.
            localRenderer.setMirror(true);
            localRenderer.setZOrderMediaOverlay(true);
            final int width = getResources().getDimensionPixelSize(R.dimen.awsdk_visit_console_self_view_width);
            final int height = getResources().getDimensionPixelSize(R.dimen.awsdk_visit_console_self_view_height);
            // A fixed-size preview pinned to the top-end corner, inset by the same margin on all
            // four sides.
            final LayoutParams localParams = new LayoutParams(width, height, Gravity.TOP | Gravity.END);
            final int margin = getResources().getDimensionPixelSize(R.dimen.awsdk_visit_console_self_view_margin);
            localParams.setMargins(margin, margin, margin, margin);
            addView(localRenderer, localParams);

            player = new VideoConferencePlayer(getContext(), eglBase, localRenderer, remoteRenderer, this);
            player.setRemoteLogger(remoteLogger);
        }
        final VisitConsoleActivity<?> activity = findConsoleActivity(getContext());
        // Subscribes at most once, because viewModel stays set until destroy; repeated setConfig
        // calls add no further observers. The activity is the lifecycle owner, so delivery stops
        // when the activity is destroyed.
        if (activity != null && activity.getViewModel() != null && viewModel == null) {
            viewModel = activity.getViewModel();
            viewModel.getConferenceInfo().observe(activity, conferenceObserver);
        }
    }

    public void setRemoteLogger(@Nullable RemoteLogger remoteLogger) {
        // Stored so that a player created later by setConfig also receives it.
        this.remoteLogger = remoteLogger;
        if (player != null) {
            player.setRemoteLogger(remoteLogger);
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null) {
            player.resume();
        }
    }

    public void reload() {
        if (player != null) {
            player.reload();
        }
    }

    public void flipCamera() {
        if (player != null) {
            player.switchCamera();
        }
    }

    /**
     * Leaves the conference and releases the player and the rendering context.
     */
    public void destroy() {
        // Unsubscribes first so that no conference info arrives after the player is released.
        if (viewModel != null) {
            viewModel.getConferenceInfo().removeObserver(conferenceObserver);
            viewModel = null;
        }
        if (player != null) {
            // The player was built on this EGL context, so it is released before the context is.
            player.release();
            player = null;
        }
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
        removeAllViews();
        localRenderer = null;
        joined = false;
    }

    private void applyConferenceInfo(@Nullable ConferenceInfo info) {
        // Ignored until setConfig has built the player and set a config, and after destroy has
        // cleared the player.
        if (info == null || player == null || config == null) {
            return;
        }
        // Each flag is sent only when it changes; for example, two infos that both have audio
        // muted call muteAudio(true) once.
        if (info.isAudioMuted() != audioMuted) {
            audioMuted = info.isAudioMuted();
            player.muteAudio(audioMuted);
        }
        if (info.isCameraMuted() != cameraMuted) {
            cameraMuted = info.isCameraMuted();
            player.muteCamera(cameraMuted);
        }
        if (info.isMicrophoneMuted() != microphoneMuted) {
            microphoneMuted = info.isMicrophoneMuted();
            player.muteMicrophone(microphoneMuted);
        }
        // Sent again with every info that names a camera, whether the name changed or not.
        if (info.getCameraName() != null) {
            player.setCurrentCameraDeviceName(info.getCameraName());
        }
        // Joins only once: an active conference joins only if the view has not yet joined and has
        // not left. When the conference turns inactive after a join, left is set, so a later
        // active state does not join again through this view.
        if (info.isConferenceActive() && !joined && !left) {
            Logger.info("VIDEO", TAG, "joining the conference");
            joined = true;
            player.init(config);
        } else if (!info.isConferenceActive() && joined) {
            Logger.info("VIDEO", TAG, "leaving the conference");
            joined = false;
            left = true;
            player.end();
        }
        // The player checks the participants against the room, so they are given once it joined.
        if (joined) {
            // An empty list is passed as null. The list is sent again with every info while
            // joined.
            player.updateRequiredParticipantIds(info.getRequiredParticipantIds().isEmpty() ? null : info.getRequiredParticipantIds());
        }
    }

    @Nullable
    private static VisitConsoleActivity<?> findConsoleActivity(Context context) {
        Context current = context;
        // Walks the ContextWrapper chain, for example a themed wrapper around the activity, until
        // it reaches the console activity; returns null if the chain ends first.
        while (current instanceof ContextWrapper) {
            if (current instanceof VisitConsoleActivity) {
                return (VisitConsoleActivity<?>) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    @Override
    public void onJoinedConference(@NonNull String conferenceId, @NonNull ConferencePlayerMetrics playerMetrics) {
        // Player events are dropped when no view model was found or after destroy; the callbacks
        // below forward in the same way.
        if (viewModel != null) {
            viewModel.onJoinedConference(conferenceId, playerMetrics);
        }
    }

    @Override
    public void onConferenceStarted(@NonNull String conferenceId, @NonNull ConferencePlayerMetrics playerMetrics) {
        if (viewModel != null) {
            viewModel.onConferenceStarted(conferenceId, playerMetrics);
        }
    }

    @Override
    public void onConferenceDisconnected(@NonNull ConferencePlayerMetrics playerMetrics) {
        if (viewModel != null) {
            viewModel.onConferenceDisconnected(playerMetrics);
        }
    }

    @Override
    public void onConferenceAllRequiredParticipantsJoined(@NonNull ConferencePlayerMetrics playerMetrics) {
        if (viewModel != null) {
            viewModel.onConferenceAllRequiredParticipantsJoined(playerMetrics);
        }
    }

    @Override
    public void onConferenceRequiredParticipantLeft(@NonNull ConferencePlayerMetrics playerMetrics) {
        if (viewModel != null) {
            viewModel.onConferenceRequiredParticipantLeft(playerMetrics);
        }
    }

    @Override
    public void onConferenceError(@NonNull ConferenceError error) {
        if (viewModel != null) {
            viewModel.onConferenceError(error);
        }
    }

    @Override
    public void onConferenceAudioMuted(boolean muted) {
        if (viewModel != null) {
            viewModel.onConferenceAudioMuted(muted);
        }
    }

    @Override
    public void onConferenceCameraMuted(boolean muted) {
        if (viewModel != null) {
            viewModel.onConferenceCameraMuted(muted);
        }
    }

    @Override
    public void onConferenceMicrophoneMuted(boolean muted) {
        if (viewModel != null) {
            viewModel.onConferenceMicrophoneMuted(muted);
        }
    }

    @Override
    public void onConferenceCameraSwitched(int deviceId, @NonNull String deviceName) {
        if (viewModel != null) {
            viewModel.onConferenceCameraSwitched(deviceId, deviceName);
        }
    }

    @Override
    public void onConferenceSpeakerChanged(@Nullable String participantId, @Nullable String displayName) {
        if (viewModel != null) {
            viewModel.onConferenceSpeakerChanged(participantId, displayName);
        }
    }
}
