/*
 * Runs one WebRTC peer connection on a private single-thread scheduled executor. Each public
 * method only queues work, so calls take effect in the order they are made and the fields are
 * changed from that thread. The expected sequence is createPeerConnection, then createOffer, then
 * setRemoteDescription with the answer. The SDP observers chain the created offer to
 * onLocalDescription and add the queued remote ICE candidates once the answer is applied.
 * PeerObserver turns WebRTC state changes into PeerConnectionEvents, an optional ICE timer can
 * report a connection error, and the first error sets isError, after which offers, descriptions
 * and stats are skipped.
 */
package com.taldavo.sdk.internal.webrtc;

import android.content.Context;

import androidx.annotation.Nullable;

import com.taldavo.sdk.internal.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStatsReport;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Owns one WebRTC peer connection: its factory, the local camera and microphone tracks, the remote
 * tracks, the offer and the remote answer, and the periodic statistics. Every operation runs in
 * order on the client's own thread; the results reach {@link PeerConnectionEvents} from that thread.
 * A client is used for one connection: after {@link #close(boolean)} a new client is made.
 */
public class PeerConnectionClient {

    private static final String LOG_TAG = "com.taldavo.sdk.internal.webrtc.PeerConnectionClient";
    /**
     * Track and stream ids for the local tracks; both tracks are added under the same stream id,
     * so the far side sees them as one stream.
     */
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";
    private static final String AUDIO_TRACK_ID = "ARDAMSa0";
    private static final String STREAM_ID = "ARDAMS";
    /**
     * Capture format requested from the camera both on creation and on restart: 1280x720 at 30
     * fps.
     */
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;
    private static final int VIDEO_FPS = 30;

    /**
     * PeerConnectionFactory.initialize is process-wide; it runs once until {@link #shutdown()}.
     */
    private static boolean factoryInitialized;

    /**
     * What the client reports. Calls come from the client's thread.
     */
    public interface PeerConnectionEvents {
        /** The local offer is set and can be sent to the other side. */
        void onLocalDescription(SessionDescription description);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnected();

        void onIceDisconnected();

        /** The secure (DTLS) connection is up: media flows. */
        void onConnected();

        void onDisconnected();

        /** The connection was closed by {@link #close(boolean)}. */
        void onPeerConnectionClosed();

        void onStatsReport(RTCStatsReport report);

        void onPeerConnectionError(String description);

        /** ICE failed, or did not connect within the ICE timeout. */
        void onIceConnectionError();

        void onIceGatheringComplete();
    }

    private final Context appContext;
    private final EglBase rootEglBase;
    private final PeerConnectionEvents events;
    /**
     * A single daemon thread that runs all queued work as well as the stats and ICE timeout tasks,
     * so scheduled tasks run in turn with queued calls and never alongside them.
     */
    private final ScheduledExecutorService executor;
    private final PeerObserver peerObserver = new PeerObserver();

    /**
     * Read only when the factory is created; setting it after the factory exists does not change
     * that factory.
     */
    @Nullable private PeerConnectionFactory.Options options;
    @Nullable private PeerConnectionFactory factory;
    @Nullable private PeerConnection peerConnection;
    @Nullable private VideoCapturer videoCapturer;
    @Nullable private SurfaceTextureHelper surfaceTextureHelper;
    @Nullable private VideoSource videoSource;
    @Nullable private AudioSource audioSource;
    @Nullable private VideoTrack localVideoTrack;
    @Nullable private AudioTrack localAudioTrack;
    @Nullable private VideoTrack remoteVideoTrack;
    @Nullable private AudioTrack remoteAudioTrack;
    @Nullable private RtpSender localVideoSender;
    @Nullable private ScheduledFuture<?> statsTask;
    @Nullable private ScheduledFuture<?> iceTimeoutTask;
    /**
     * Candidates from the room parameters, held until the remote description is set and cleared
     * once they are added.
     */
    @Nullable private List<IceCandidate> queuedRemoteCandidates;
    /**
     * A copy of the sinks that the remote video track is attached to when it arrives.
     */
    private List<VideoSink> remoteSinks = Collections.emptyList();
    private int iceWebTimeoutSeconds;
    /**
     * Set on the first reported error and never reset within this client.
     */
    private boolean isError;
    private boolean videoCapturerStopped;
    /**
     * Requested enabled states, kept so that tracks created later start in the state last asked
     * for.
     */
    private boolean renderVideo = true;
    private boolean enableAudio = true;
    private boolean enableAudioOutput = true;

    public PeerConnectionClient(Context context, EglBase eglBase, PeerConnectionEvents events) {
        this.appContext = context.getApplicationContext();
        this.rootEglBase = eglBase;
        this.events = events;
        // A daemon thread, so a client that is never disposed does not keep the JVM alive.
        this.executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
            final Thread thread = new Thread(runnable, "PeerConnectionClient");
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * Releases what initialize set up for the whole process. Clients made afterwards initialize
     * again.
     */
    public static synchronized void shutdown() {
        // Clears the flag so the next ensureFactory initializes again.
        if (factoryInitialized) {
            PeerConnectionFactory.shutdownInternalTracer();
            factoryInitialized = false;
        }
    }

    /**
     * Seconds ICE may take to connect once the connection is created; 0 means no limit.
     */
    public void setIceWebTimeoutSeconds(int seconds) {
        // Queued like everything else, so it applies to a createPeerConnection that comes after
        // it; for example, 10 schedules onIceTimeout 10 s after creation.
        execute(() -> iceWebTimeoutSeconds = seconds);
    }

    public void setPeerConnectionOptions(PeerConnectionFactory.Options options) {
        execute(() -> this.options = options);
    }

    /**
     * Creates the connection with the local camera track (shown in localSink) and microphone
     * track. Remote video will be shown in every sink of remoteSinks.
     */
    public void createPeerConnection(VideoSink localSink, List<VideoSink> remoteSinks, VideoCapturer videoCapturer,
                                     PeerConnectionWrapper.IceConfig iceConfig) {
        // A RuntimeException during setup becomes one reported error instead of being lost inside
        // the executor task.
        execute(() -> {
            try {
                createPeerConnectionInternal(localSink, remoteSinks, videoCapturer, iceConfig);
            } catch (RuntimeException e) {
                reportError("Failed to create peer connection: " + e.getMessage());
            }
        });
    }

    public void createOffer() {
        execute(() -> {
            // Skipped before createPeerConnection and after an error. The mandatory constraints
            // make the offer request both remote audio and remote video.
            if (peerConnection != null && !isError) {
                Logger.d("VIDEO", LOG_TAG, "PC create OFFER");
                final MediaConstraints constraints = new MediaConstraints();
                constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
                constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
                peerConnection.createOffer(createObserver, constraints);
            }
        });
    }

    /**
     * Applies the other side's answer, then the candidates that came with the room parameters.
     */
    public void setRemoteDescription(SessionDescription description) {
        execute(() -> {
            if (peerConnection == null || isError) {
                return;
            }
            Logger.d("VIDEO", LOG_TAG, "Set remote SDP.");
            // On success, remoteObserver adds the queued candidates.
            peerConnection.setRemoteDescription(remoteObserver, description);
        });
    }

    public void setAudioOutputEnabled(boolean enable) {
        execute(() -> {
            // Stored even before the remote track exists; onAddTrack applies it when the track
            // arrives.
            enableAudioOutput = enable;
            if (remoteAudioTrack != null) {
                remoteAudioTrack.setEnabled(enable);
            }
        });
    }

    public void setMicrophoneEnabled(boolean enable) {
        execute(() -> {
            enableAudio = enable;
            if (localAudioTrack != null) {
                localAudioTrack.setEnabled(enable);
            }
        });
    }

    public void setVideoEnabled(boolean enable) {
        execute(() -> {
            // Applies to both local and remote video; a remote track that arrives later takes this
            // state in onAddTrack.
            renderVideo = enable;
            if (localVideoTrack != null) {
                localVideoTrack.setEnabled(enable);
            }
            if (remoteVideoTrack != null) {
                remoteVideoTrack.setEnabled(enable);
            }
        });
    }

    public void stopVideoSource() {
        execute(() -> {
            // videoCapturerStopped makes stop and start idempotent, so repeated pause or resume
            // calls do not stop or start the capturer twice.
            if (videoCapturer != null && !videoCapturerStopped) {
                Logger.d("VIDEO", LOG_TAG, "Stop video source.");
                try {
                    videoCapturer.stopCapture();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; the capturer is still marked as stopped.
                    Thread.currentThread().interrupt();
                }
                videoCapturerStopped = true;
            }
        });
    }

    public void startVideoSource() {
        execute(() -> {
            if (videoCapturer != null && videoCapturerStopped) {
                Logger.d("VIDEO", LOG_TAG, "Restart video source.");
                videoCapturer.startCapture(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FPS);
                videoCapturerStopped = false;
            }
        });
    }

    public void switchCamera() {
        execute(() -> {
            // Only camera capturers can switch; no completion handler is passed, so the outcome is
            // not reported.
            if (videoCapturer instanceof CameraVideoCapturer && !isError) {
                Logger.d("VIDEO", LOG_TAG, "Switch camera");
                ((CameraVideoCapturer) videoCapturer).switchCamera(null);
            }
        });
    }

    /**
     * Caps the bitrate of the sent video; null removes the cap.
     */
    public void setVideoMaxBitrate(@Nullable Integer maxBitrateKbps) {
        execute(() -> {
            if (peerConnection == null || localVideoSender == null || isError) {
                return;
            }
            final RtpParameters parameters = localVideoSender.getParameters();
            for (RtpParameters.Encoding encoding : parameters.encodings) {
                // Converts kbps to the bps that WebRTC expects; for example, 500 kbps becomes
                // 500000. Null clears the cap on every encoding.
                encoding.maxBitrateBps = maxBitrateKbps == null ? null : maxBitrateKbps * 1000;
            }
            // setParameters returns false on failure; the failure is only logged and raises no
            // event.
            if (!localVideoSender.setParameters(parameters)) {
                Logger.e("VIDEO", LOG_TAG, "RtpSender.setParameters failed.");
            }
            Logger.d("VIDEO", LOG_TAG, "Configured max video bitrate to: " + maxBitrateKbps);
        });
    }

    /**
     * Starts or stops reporting statistics every periodMs milliseconds.
     */
    public void enableStatsEvents(boolean enable, int periodMs) {
        execute(() -> {
            // Any earlier schedule is cancelled first, so a second call with a new period replaces
            // the task instead of adding another.
            if (statsTask != null) {
                statsTask.cancel(false);
                statsTask = null;
            }
            if (enable) {
                // The first report comes after one period, then one every periodMs, on the
                // client's thread.
                statsTask = executor.scheduleAtFixedRate(this::getStats, periodMs, periodMs, TimeUnit.MILLISECONDS);
            }
        });
    }

    /**
     * Closes the connection and releases the tracks, sources and capturer, then reports
     * onPeerConnectionClosed (also when no connection had been created yet). With disposeFactory
     * the factory goes too.
     */
    public void close(boolean disposeFactory) {
        execute(() -> {
            // Runs after all work queued earlier, so a close that follows createPeerConnection
            // still sees the created connection.
            closeInternal();
            if (disposeFactory && factory != null) {
                factory.dispose();
                factory = null;
            }
            events.onPeerConnectionClosed();
        });
    }

    /**
     * Releases the factory and stops the client's thread once the queued work is done.
     */
    public void dispose() {
        execute(() -> {
            if (factory != null) {
                factory.dispose();
                factory = null;
            }
        });
        // Shutting down after queuing lets the factory disposal and earlier tasks finish; execute
        // drops any later calls.
        executor.shutdown();
    }

    private void createPeerConnectionInternal(VideoSink localSink, List<VideoSink> sinks, VideoCapturer capturer,
                                              PeerConnectionWrapper.IceConfig iceConfig) {
        if (isError) {
            return;
        }
        Logger.d("VIDEO", LOG_TAG, "Create peer connection.");
        // The process-wide initialize must come before the factory, which is created once per
        // client.
        ensureFactory();

        final PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(
                iceConfig.iceServers != null ? iceConfig.iceServers : new ArrayList<>());
        rtcConfig.iceTransportsType = iceConfig.relayOnly
                ? PeerConnection.IceTransportsType.RELAY : PeerConnection.IceTransportsType.ALL;
        // peerObserver is called on WebRTC's threads; its handlers either report directly or move
        // the work onto the executor.
        peerConnection = factory.createPeerConnection(rtcConfig, peerObserver);
        // Copied so that later changes to the config's list do not change what gets added.
        queuedRemoteCandidates = iceConfig.iceCandidates != null ? new ArrayList<>(iceConfig.iceCandidates) : null;
        remoteSinks = sinks != null ? new ArrayList<>(sinks) : Collections.emptyList();

        videoCapturer = capturer;
        // Captured frames go through a texture on the shared EGL context, handled on its own
        // CaptureThread.
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", rootEglBase.getEglBaseContext());
        videoSource = factory.createVideoSource(capturer.isScreencast());
        capturer.initialize(surfaceTextureHelper, appContext, videoSource.getCapturerObserver());
        capturer.startCapture(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FPS);
        videoCapturerStopped = false;
        localVideoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
        localVideoTrack.setEnabled(renderVideo);
        localVideoTrack.addSink(localSink);
        // The sender is kept for setVideoMaxBitrate.
        localVideoSender = peerConnection.addTrack(localVideoTrack, Collections.singletonList(STREAM_ID));

        audioSource = factory.createAudioSource(new MediaConstraints());
        localAudioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
        // Tracks start in the last requested states, so a mute set before creation still holds.
        localAudioTrack.setEnabled(enableAudio);
        peerConnection.addTrack(localAudioTrack, Collections.singletonList(STREAM_ID));

        // The timer starts when the connection is created, not when the offer is sent; it is
        // cancelled when ICE reaches CONNECTED or on close.
        if (iceWebTimeoutSeconds > 0) {
            iceTimeoutTask = executor.schedule(this::onIceTimeout, iceWebTimeoutSeconds, TimeUnit.SECONDS);
        }
        Logger.d("VIDEO", LOG_TAG, "Peer connection created.");
    }

    private void ensureFactory() {
        synchronized (PeerConnectionClient.class) {
            if (!factoryInitialized) {
                // The flag is checked inside the class lock, so two clients cannot both
                // initialize; the internal tracer stays off.
                PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(appContext)
                        .setEnableInternalTracer(false)
                        .createInitializationOptions());
                factoryInitialized = true;
            }
        }
        if (factory == null) {
            factory = PeerConnectionFactory.builder().setOptions(options).createPeerConnectionFactory();
        }
    }

    private void closeInternal() {
        Logger.d("VIDEO", LOG_TAG, "Closing peer connection.");
        // Timers are cancelled first so that no stats or timeout task runs against a disposed
        // connection.
        cancel(statsTask);
        statsTask = null;
        cancel(iceTimeoutTask);
        iceTimeoutTask = null;
        if (peerConnection != null) {
            // The connection is disposed before the capturer and the tracks it sends.
            peerConnection.dispose();
            peerConnection = null;
        }
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            videoCapturerStopped = true;
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (localVideoTrack != null) {
            localVideoTrack.dispose();
            localVideoTrack = null;
        }
        if (localAudioTrack != null) {
            localAudioTrack.dispose();
            localAudioTrack = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        // Remote tracks came from the connection's receivers; here the references are only
        // dropped, not disposed.
        remoteVideoTrack = null;
        remoteAudioTrack = null;
        localVideoSender = null;
        remoteSinks = Collections.emptyList();
    }

    private void getStats() {
        if (peerConnection == null || isError) {
            return;
        }
        // The callback is passed straight through, so onStatsReport runs on whatever thread WebRTC
        // delivers the report on.
        peerConnection.getStats(events::onStatsReport);
    }

    private void onIceTimeout() {
        // Cleared first so that closeInternal does not cancel a task that has already run. Reports
        // only when ICE is not CONNECTED at that moment, for example still CHECKING after the
        // timeout.
        iceTimeoutTask = null;
        if (peerConnection != null && peerConnection.iceConnectionState() != PeerConnection.IceConnectionState.CONNECTED) {
            Logger.e("VIDEO", LOG_TAG, "ICE did not connect within " + iceWebTimeoutSeconds + "s");
            events.onIceConnectionError();
        }
    }

    /**
     * Callable from any thread: it logs at once, then sets isError on the executor, so only the
     * first error is reported. For example, a createSDP failure followed by a setSDP failure
     * yields one onPeerConnectionError.
     */
    private void reportError(final String description) {
        Logger.e("VIDEO", LOG_TAG, "Peer connection error: " + description);
        execute(() -> {
            if (!isError) {
                isError = true;
                events.onPeerConnectionError(description);
            }
        });
    }

    private void execute(Runnable runnable) {
        // After dispose, calls are dropped instead of being rejected with
        // RejectedExecutionException.
        if (!executor.isShutdown()) {
            executor.execute(runnable);
        }
    }

    private static void cancel(@Nullable ScheduledFuture<?> task) {
        if (task != null) {
            // Passing false lets a task that is already running finish.
            task.cancel(false);
        }
    }

    /**
     * Sets each created offer as the local description and reports it once set.
     */
    private final SdpObserver createObserver = new SdpObserver() {
        @Override
        public void onCreateSuccess(SessionDescription description) {
            // WebRTC calls observers on its own threads, so the work is moved onto the client's
            // thread.
            execute(() -> {
                if (peerConnection != null && !isError) {
                    Logger.d("VIDEO", LOG_TAG, "Set local SDP from " + description.type);
                    peerConnection.setLocalDescription(localObserver, description);
                }
            });
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            reportError("setSDP error: " + error);
        }
    };

    private final SdpObserver localObserver = new SdpObserver() {
        @Override
        public void onCreateSuccess(SessionDescription description) {
        }

        @Override
        public void onSetSuccess() {
            execute(() -> {
                if (peerConnection != null && !isError) {
                    Logger.d("VIDEO", LOG_TAG, "Local SDP set succesfully");
                    // Reports the description the connection now holds, not the one that was
                    // created.
                    events.onLocalDescription(peerConnection.getLocalDescription());
                }
            });
        }

        @Override
        public void onCreateFailure(String error) {
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            reportError("setSDP error: " + error);
        }
    };

    private final SdpObserver remoteObserver = new SdpObserver() {
        @Override
        public void onCreateSuccess(SessionDescription description) {
        }

        @Override
        public void onSetSuccess() {
            execute(() -> {
                Logger.d("VIDEO", LOG_TAG, "Remote SDP set succesfully");
                // Candidates are added only once; a second answer finds the list null.
                if (peerConnection != null && queuedRemoteCandidates != null) {
                    for (IceCandidate candidate : queuedRemoteCandidates) {
                        peerConnection.addIceCandidate(candidate);
                    }
                    queuedRemoteCandidates = null;
                }
            });
        }

        @Override
        public void onCreateFailure(String error) {
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            reportError("setSDP error: " + error);
        }
    };

    /**
     * Turns the connection's states into the client's events.
     */
    private class PeerObserver implements PeerConnection.Observer {
        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            Logger.d("VIDEO", LOG_TAG, "SignalingState: " + newState);
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
            Logger.d("VIDEO", LOG_TAG, "IceConnectionState: " + newState);
            switch (newState) {
                case CONNECTED:
                    // ICE connected, so the timeout no longer applies.
                    cancel(iceTimeoutTask);
                    iceTimeoutTask = null;
                    events.onIceConnected();
                    break;
                case DISCONNECTED:
                    events.onIceDisconnected();
                    break;
                case FAILED:
                    // FAILED is reported the same way as a timeout, through onIceConnectionError,
                    // and does not set isError.
                    events.onIceConnectionError();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
            Logger.d("VIDEO", LOG_TAG, "PeerConnectionState: " + newState);
            switch (newState) {
                case CONNECTED:
                    events.onConnected();
                    break;
                case DISCONNECTED:
                    events.onDisconnected();
                    break;
                case FAILED:
                    // A DTLS failure goes through reportError, so it sets isError and is reported
                    // only once.
                    reportError("DTLS connection failed.");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            Logger.d("VIDEO", LOG_TAG, "IceConnectionReceiving changed to " + receiving);
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            Logger.d("VIDEO", LOG_TAG, "IceGatheringState: " + newState);
            if (newState == PeerConnection.IceGatheringState.COMPLETE) {
                // Only COMPLETE is reported; the other gathering states are only logged.
                events.onIceGatheringComplete();
            }
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            events.onIceCandidate(candidate);
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            events.onIceCandidatesRemoved(candidates);
        }

        @Override
        public void onRenegotiationNeeded() {
            // The offer is created explicitly through createOffer.
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            // Moved onto the client's thread and ignored if the connection was closed in the
            // meantime. Each new remote track replaces the previous reference and takes the
            // current enabled state; video is attached to every remote sink.
            execute(() -> {
                if (peerConnection == null) {
                    return;
                }
                final MediaStreamTrack track = receiver.track();
                if (track instanceof VideoTrack) {
                    remoteVideoTrack = (VideoTrack) track;
                    remoteVideoTrack.setEnabled(renderVideo);
                    for (VideoSink sink : remoteSinks) {
                        remoteVideoTrack.addSink(sink);
                    }
                } else if (track instanceof AudioTrack) {
                    remoteAudioTrack = (AudioTrack) track;
                    remoteAudioTrack.setEnabled(enableAudioOutput);
                }
            });
        }
    }
}
