/*
 * Runs a WebRTC video visit. init builds a Pexip signaling client and then, on the main thread,
 * sends it the room's connection details. Once the room returns its ICE configuration and the
 * required participants are present, a camera capturer and a peer connection are created and an
 * offer is made. Callbacks from the signaling client (ConnectionCallback) and from
 * PeerConnectionClient are mostly re-posted to the Android main thread through RxJava, and every
 * subscription is held in one CompositeDisposable that disconnect clears. Shared flags such as
 * started, videoPaused, errored, cameraMuted and reconnectEnabled decide pausing, resuming, error
 * reporting and the automatic restarts after a hang-up, DTLS loss, peer connection closure or
 * error. After release, the renderers, the events listener and the peer client are all null.
 */
package com.taldavo.sdk.internal.webrtc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.logging.RemoteLogger;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.PexipVideoClient;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceError;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceEvents;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayer;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceRoomData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStatsReport;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Sits between two parties and relays data between them: local SDP and ICE candidates go from the
 * peer connection to the signaling client, and remote SDP goes from the signaling client to the
 * peer connection.
 */
public class VideoConferencePlayer implements ConferencePlayer, ConnectionCallback, PeerConnectionClient.PeerConnectionEvents {

    private static final String LOG_TAG = VideoConferencePlayer.class.getName();

    /**
     * Local camera frames pass through this proxy, so muteCamera and restartConference can detach
     * or reattach localRenderer without rebuilding the peer connection; it is final and shared by
     * every peer client created here.
     */
    private final ProxyVideoSink proxyVideoSink = new ProxyVideoSink();
    /**
     * Remote sinks handed to createPeerConnection; initPeerConnectionClient appends a new proxy
     * each time it runs and never removes older ones.
     */
    private final List<VideoSink> remoteSinks = new ArrayList<>();
    private Context context;
    @Nullable
    private PeerConnectionWrapper appRtcClient;
    /**
     * Room URL, id, PIN and display name taken from init, sent again by connectToRoom and by
     * reconnectToRoom on every rejoin.
     */
    private PeerConnectionWrapper.IceServerInfo connectionParameters;
    private ConferenceEvents conferenceEvents;
    private EglBase eglBase;
    private ConferencePlayerMetrics playerMetrics = new ConferencePlayerMetrics();
    /**
     * Only end sets this false; restartConference and handlePendingError then stop retrying.
     */
    private boolean reconnectEnabled = true;
    /**
     * Set by peer connection and ICE errors, cleared when DTLS connects or when handlePendingError
     * retries; reportConferenceError also sets it and reports nothing more while it is true.
     */
    private boolean errored;
    /**
     * Ids that must be present before media starts; null or empty makes checkRequiredParticipants
     * return without acting.
     */
    private Set<String> requiredParticipantIds;
    @Nullable
    private PeerConnectionClient peerConnectionClient;
    @Nullable
    private PeerConnectionWrapper.IceConfig signalingParameters;
    private SurfaceViewRenderer localRenderer;
    private SurfaceViewRenderer remoteRenderer;
    /**
     * Set once startConferenceInternal passes its checks and reset only by
     * initPeerConnectionClient; pause and resume do nothing while it is false.
     */
    private boolean started;
    /**
     * Facing sets filled by createCameraCapturer and read by notifyCameraOpening to classify the
     * camera being opened.
     */
    private Set<String> frontFacingCameras = new HashSet<>();
    private Set<String> backFacingCameras = new HashSet<>();
    private Set<String> otherCameras = new HashSet<>();
    /**
     * True while pause has stopped video; pause and resume each act only on a real transition of
     * this flag.
     */
    private boolean videoPaused;
    private boolean backgroundAudioMuteEnabled;
    /**
     * Camera picked by the caller; createCameraCapturer uses it only if the enumerator still lists
     * that name.
     */
    private String currentCameraDeviceName;

    /**
     * Zero until init reads it from the room data. The client built in the constructor therefore
     * starts with zero; init then sets the real value, and later rebuilds reuse it.
     */
    private int iceWebTimeoutSeconds;

    /**
     * Set when connectToRoom or reconnectToRoom contacts the room; every later logged delay is
     * measured from it.
     */
    private long callStartTimeMillis;

    /**
     * The three mute flags keep the user's choices, so resume can restore microphone and speaker,
     * and the camera, after a pause.
     */
    private boolean cameraMuted;
    private boolean audioMuted;
    private boolean microphoneMuted;

    /**
     * Holds every main-thread hop and the retry timer. clear disposes pending work but keeps the
     * container usable, so subscriptions added after a disconnect still run.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    @Nullable
    private RemoteLogger remoteLogger;

    /**
     * Bitrate cap from the room data, passed to the peer client on each local description; null
     * until init.
     */
    private Integer maxMobileVideoBandwidthKbps = null;

    /**
     * The peer client is built at once, so mute and pause calls have a client before init;
     * signaling starts only in init.
     */
    public VideoConferencePlayer(Context context, EglBase rootEglBase, SurfaceViewRenderer localView, SurfaceViewRenderer remoteView, ConferenceEvents events) {
        this.context = context;
        this.conferenceEvents = events;
        this.eglBase = rootEglBase;
        this.localRenderer = localView;
        this.remoteRenderer = remoteView;

        signalingParameters = null;
        // When true, pause also silences microphone and speaker, and resume restores them to the
        // user's mute choices.
        backgroundAudioMuteEnabled = context.getResources().getBoolean(R.bool.awsdk_enable_visit_mute_background_audio);

        initPeerConnectionClient();
    }

    private boolean isCamera2Supported() {
        return Camera2Enumerator.isSupported(context);
    }

    @Override
    public void end() {
        Logger.d("VIDEO", LOG_TAG, "close");
        reconnectEnabled = false;
        playerMetrics.setConferenceActive(false);
        disconnect();
        if (peerConnectionClient != null) {
            peerConnectionClient.close(false);
        }
    }

    @Override
    public void init(VideoConfig config) {
        Logger.d("VIDEO", LOG_TAG, "JoinConferenceRoom");

        Logger.i("VIDEO", LOG_TAG, "Using PexipRTCClient.");
        appRtcClient = new PexipVideoClient(config, this);

        appRtcClient.setRemoteLogger(remoteLogger);

        final ConferenceRoomData desiredRoom = config.getRoomData();

        final String roomUri = desiredRoom.getUrl();
        final String roomId = desiredRoom.getRoomId();
        final String roomPin = desiredRoom.getPassword();
        final String participantName = desiredRoom.getDisplayName();

        playerMetrics.setVideoPlatform(desiredRoom.getModalityType());

        maxMobileVideoBandwidthKbps = desiredRoom.getMaxMobileVideoBandwidthKbps();
        iceWebTimeoutSeconds = desiredRoom.getIceWebTimeoutSeconds();
        peerConnectionClient.setIceWebTimeoutSeconds(iceWebTimeoutSeconds);

        connectionParameters = new PeerConnectionWrapper.IceServerInfo(roomUri, roomId, roomPin, participantName);

        // A completed Completable observed on the main thread is the idiom used here and below to
        // run a method later on the main thread; keeping the Disposable lets disconnect cancel it
        // if it has not run yet.
        disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread()).subscribe(this::connectToRoom));
    }

    @MainThread
    @Override
    public void muteAudio(boolean mute) {
        Logger.d("VIDEO", LOG_TAG, "mute audio muted=" + mute);
        if (peerConnectionClient != null) {
            audioMuted = mute;
            peerConnectionClient.setAudioOutputEnabled(!mute);
            conferenceEvents.onConferenceAudioMuted(mute);
        }
    }

    @MainThread
    @Override
    public void muteCamera(boolean mute) {
        Logger.d("VIDEO", LOG_TAG, "mute camera muted=" + mute);
        if (peerConnectionClient != null) {
            // On mute the source stops before the view is hidden and detached, so no new frames
            // are routed to a hidden view. On unmute the sink is attached and the view shown
            // before the source restarts, so the first frames have a target.
            if (mute && !cameraMuted) {
                peerConnectionClient.stopVideoSource();
                localRenderer.setVisibility(View.INVISIBLE);
                proxyVideoSink.setTarget(null);
                localRenderer.clearImage();
                cameraMuted = true;
                announceCameraState(false);
            } else if (!mute && cameraMuted) {
                localRenderer.clearImage();
                proxyVideoSink.setTarget(localRenderer);
                localRenderer.setVisibility(View.VISIBLE);
                peerConnectionClient.startVideoSource();
                cameraMuted = false;
                announceCameraState(true);
            }

            conferenceEvents.onConferenceCameraMuted(mute);
        }
    }

    @MainThread
    @Override
    public void muteMicrophone(boolean mute) {
        Logger.d("VIDEO", LOG_TAG, "mute microphone muted=" + mute);
        if (peerConnectionClient != null) {
            microphoneMuted = mute;
            peerConnectionClient.setMicrophoneEnabled(!mute);
            conferenceEvents.onConferenceMicrophoneMuted(mute);
        }
    }

    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        Logger.d("VIDEO", LOG_TAG, "onIceCandidate");
        disposables.add(Single.just(candidate).observeOn(AndroidSchedulers.mainThread()).subscribe(VideoConferencePlayer.this::sendIceCandidate));
    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
        Logger.d("VIDEO", LOG_TAG, "onIceCandidatesRemoved");
        // A batch of withdrawn candidates is forwarded the same way through sendIceCandidates.
        disposables.add(Single.just(candidates).observeOn(AndroidSchedulers.mainThread()).subscribe(VideoConferencePlayer.this::sendIceCandidates));
    }

    @Override
    public void onStatsReport(RTCStatsReport reports) {
    }

    @Override
    public void pause() {
        Logger.d("VIDEO", LOG_TAG, "pause");
        if (peerConnectionClient != null && started && !videoPaused) {
            Logger.d("VIDEO", LOG_TAG, "Stop video");
            videoPaused = true;
            peerConnectionClient.stopVideoSource();
            peerConnectionClient.setVideoEnabled(false);
            if (backgroundAudioMuteEnabled) {
                peerConnectionClient.setMicrophoneEnabled(false);
                peerConnectionClient.setAudioOutputEnabled(false);
            }
        }

    }

    @Override
    public void release() {
        Logger.d("VIDEO", LOG_TAG, "release");
        end();

        if (localRenderer != null) {
            localRenderer.release();
            localRenderer = null;
        }

        if (remoteRenderer != null) {
            remoteRenderer.release();
            remoteRenderer = null;
        }

        if (proxyVideoSink != null) {
            proxyVideoSink.setTarget(null);
        }

        conferenceEvents = null;

        appRtcClient = null;

        if (peerConnectionClient != null) {
            peerConnectionClient.dispose();
            peerConnectionClient = null;
        }

        PeerConnectionClient.shutdown();
    }

    @Override
    public void reload() {
        Logger.d("VIDEO", LOG_TAG, "reload");
        playerMetrics.incrementManualRefreshCount();
        pause();
        disconnect();
        reconnect();
    }

    @Override
    public void resume() {
        Logger.d("VIDEO", LOG_TAG, "resume");
        if (peerConnectionClient != null && started && videoPaused) {
            Logger.d("VIDEO", LOG_TAG, "Start video");
            videoPaused = false;
            peerConnectionClient.setVideoEnabled(true);
            if (backgroundAudioMuteEnabled) {
                peerConnectionClient.setMicrophoneEnabled(!microphoneMuted);
                peerConnectionClient.setAudioOutputEnabled(!audioMuted);
            }

            if (!cameraMuted) {
                peerConnectionClient.startVideoSource();
            }
        }
    }

    @MainThread
    @Override
    public void setCurrentCameraDeviceName(String currentCameraDeviceName) {
        this.currentCameraDeviceName = currentCameraDeviceName;
    }

    @Override
    public void setRemoteLogger(@Nullable RemoteLogger remoteLogger) {
        this.remoteLogger = remoteLogger;
    }

    @MainThread
    @Override
    public void switchCamera() {
        Logger.d("VIDEO", LOG_TAG, "switch camera");
        if (peerConnectionClient != null) {
            peerConnectionClient.switchCamera();
        }
    }

    @Override
    public void updateRequiredParticipantIds(Set<String> ids) {
        Logger.d("VIDEO", LOG_TAG, "updateRequiredParticipantIds");
        if (ids == null) {
            requiredParticipantIds = null;
            return;
        }

        if (ids.equals(requiredParticipantIds)) {
            return;
        }

        Logger.d("VIDEO", LOG_TAG, "requiredParticipantIds updated");
        requiredParticipantIds = ids;
        checkRequiredParticipants();
    }

    @Override
    public void onLocalDescription(final SessionDescription desc) {
        Logger.d("VIDEO", LOG_TAG, "onLocalDescription");

        final long delta = System.currentTimeMillis() - callStartTimeMillis;

        disposables.add(Single.just(desc).observeOn(AndroidSchedulers.mainThread()).subscribe(sessionDescription -> VideoConferencePlayer.this.sendLocalDescription(delta, sessionDescription)));

        peerConnectionClient.setVideoMaxBitrate(maxMobileVideoBandwidthKbps);
    }

    @Override
    public void onConnected(PeerConnectionWrapper.IceConfig params) {
        Logger.d("VIDEO", LOG_TAG, "onConnectedToRoom");

        disposables.add(Single.just(params).observeOn(AndroidSchedulers.mainThread()).subscribe(VideoConferencePlayer.this::onConnectedToRoomInternal));
    }

    @Override
    public void onRemoteDescription(final SessionDescription desc) {
        Logger.d("VIDEO", LOG_TAG, "onRemoteDescription");

        final long delta = System.currentTimeMillis() - callStartTimeMillis;

        disposables.add(Single.just(desc).observeOn(AndroidSchedulers.mainThread()).subscribe(sessionDescription -> VideoConferencePlayer.this.handleRemoteDescription(delta, sessionDescription)));
    }

    @Override
    public void onParticipantsChanged() {
        Logger.d("VIDEO", LOG_TAG, "onParticipantsChanged");
        checkRequiredParticipants();
    }

    @Override
    public void onDisconnected(final String remoteHungUpCode) {
        Logger.d("VIDEO", LOG_TAG, "onChannelClose");
        disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread()).subscribe(() -> VideoConferencePlayer.this.handleRemoteHungUp(remoteHungUpCode)));
    }

    @Override
    public void onMainSpeakerChanged(final String uuid, final String displayName) {
        // Speaker changes are passed to the listener on the main thread.
        disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread()).subscribe(() -> VideoConferencePlayer.this.notifySpeakerChanged(uuid, displayName)));
    }

    // Send Ice candidate to the other participant.
    private void sendIceCandidate(final IceCandidate candidate) throws Exception {
        // appRtcClient is null after release, so candidates that arrive then are dropped.
        if (appRtcClient == null) {
            return;
        }
        appRtcClient.addIceCandidate(candidate);
    }

    @Override
    public void onConnected() {
        Logger.d("VIDEO", LOG_TAG, "onConnected");

        final long delta = System.currentTimeMillis() - callStartTimeMillis;

        disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread()).subscribe(() -> VideoConferencePlayer.this.onDtlsConnected(delta)));
    }

    @Override
    public void onDisconnected() {
        Logger.d("VIDEO", LOG_TAG, "onDisconnected");
        disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread()).subscribe(VideoConferencePlayer.this::onDtlsDisconnectedInternal));
    }

    @Override
    public void onError(String errorMessage) {
        reportError(errorMessage);
    }

    /**
     * Passes the local SDP to the signaling client through that client's setRemoteDescription
     * method; it is dropped once the client is gone.
     */
    private void sendLocalDescription(final long startLatency, final SessionDescription desc) throws Exception {
        if (appRtcClient == null) {
            return;
        }

        Logger.d("VIDEO", LOG_TAG, "Sending " + desc.type + ", delay=" + startLatency + "ms");
        appRtcClient.setRemoteDescription(desc);
    }

    private void sendIceCandidates(final IceCandidate[] candidate) throws Exception {
        if (appRtcClient == null) {
            return;
        }

        appRtcClient.addIceCandidates(candidate);
    }

    /**
     * Both methods are synchronized, so a target swap on the main thread cannot interleave with
     * frame delivery. While the target is null, each frame is logged and discarded.
     */
    private static class ProxyVideoSink implements VideoSink {
        private VideoSink target;

        synchronized void setTarget(VideoSink target) {
            this.target = target;
        }

        @Override
        public synchronized void onFrame(VideoFrame frame) {
            if (target == null) {
                Logger.d("VIDEO", LOG_TAG, "Dropping frame in proxy because target is null.");
                return;
            }

            target.onFrame(frame);
        }
    }

    //Returning a valid VideoCapturer depending on whether the device supports Camera2 or not.
    @Nullable
    private VideoCapturer createVideoCapturer() {
        Logger.d("VIDEO", LOG_TAG, "Create Video Capturer");
        VideoCapturer videoCapturer = null;

        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            reportError("Permission denied to camera");
            return null;
        }

        if (isCamera2Supported()) {
            Logger.d("VIDEO", LOG_TAG, "Creating capturer using camera2 API.");
            videoCapturer = createCameraCapturer(new Camera2Enumerator(context));
        } else {
            Logger.d("VIDEO", LOG_TAG, "Creating capturer using camera1 API.");
            videoCapturer = createCameraCapturer(new Camera1Enumerator(true));
        }

        if (videoCapturer == null) {
            reportError("Failed to open camera");
            return null;
        }

        return videoCapturer;
    }

    @Nullable
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // Partition camera devices into lists from different facings (front/back/other).
        for (String name : deviceNames) {
            if (enumerator.isFrontFacing(name)) {
                frontFacingCameras.add(name);
            } else if (enumerator.isBackFacing(name)) {
                backFacingCameras.add(name);
            } else {
                otherCameras.add(name);
            }
        }

        // Determine a device name to create the capturer for.
        // We give priority to any saved device name, then a front-facing camera and then any other
        // device.
        String deviceNameToCreate = null;
        if (currentCameraDeviceName != null && Arrays.asList(deviceNames).contains(currentCameraDeviceName)) {
            deviceNameToCreate = currentCameraDeviceName;
            Logger.d("VIDEO", LOG_TAG, "Creating current camera device name for capturer.");
        } else if (!frontFacingCameras.isEmpty()) {
            deviceNameToCreate = frontFacingCameras.iterator().next();
            Logger.d("VIDEO", LOG_TAG, "Creating front facing camera device name for capturer.");
        } else if (!backFacingCameras.isEmpty()) {
            deviceNameToCreate = backFacingCameras.iterator().next();
            Logger.d("VIDEO", LOG_TAG, "Creating back facing camera device name for capturer.");
        } else if (!otherCameras.isEmpty()) {
            deviceNameToCreate = otherCameras.iterator().next();
            Logger.d("VIDEO", LOG_TAG, "Creating other camera device name for capturer.");
        } else {
            Logger.d("VIDEO", LOG_TAG, "No camera found.");
        }

        if (deviceNameToCreate != null) {
            // Create a camera video capturer using the event handler below.
            final VideoCapturer videoCapturer = enumerator.createCapturer(deviceNameToCreate, new CameraVideoCapturer.CameraEventsHandler() {
                @Override
                public void onCameraFreezed(String s) {
                    Logger.d("VIDEO", LOG_TAG, "Camera freezed=" + s);
                }

                @Override
                public void onCameraOpening(String s) {
                    Logger.d("VIDEO", LOG_TAG, "Camera opening=" + s);
                    notifyCameraOpening(s);
                }

                @Override
                public void onFirstFrameAvailable() {
                    Logger.d("VIDEO", LOG_TAG, "Camera first frame available");
                }

                @Override
                public void onCameraError(String s) {
                    Logger.e("VIDEO", LOG_TAG, "Camera error=" + s);
                }

                @Override
                public void onCameraDisconnected() {
                    Logger.d("VIDEO", LOG_TAG, "Camera disconnected");
                }

                @Override
                public void onCameraClosed() {
                    Logger.d("VIDEO", LOG_TAG, "Camera closed");
                }
            });

            if (videoCapturer != null) {
                return videoCapturer;
            }
        }
        return null;
    }

    private void reconnect() {
        // With a live client, closing it is all that happens here, and the restart depends on
        // handlePeerConnectionClosedInternal running when onPeerConnectionClosed arrives. Without
        // a client, the conference restarts directly.
        Logger.d("VIDEO", LOG_TAG, "reconnect");
        if (peerConnectionClient != null) {
            peerConnectionClient.close(false);
        } else {
            restartConference();
        }
    }

    private void notifySpeakerChanged(final String uuid, final String displayName) throws Exception {
        conferenceEvents.onConferenceSpeakerChanged(uuid, displayName);
    }

    @Override
    public void onIceConnected() {
        long connectTime = System.currentTimeMillis() - callStartTimeMillis;
        Logger.d("VIDEO", LOG_TAG, "onIceConnected. delay=" + connectTime + "ms");

        logEvent("WebRTCClientEvent - ICE Connection - Received connected event");
    }

    private void disconnect() {
        // Marking the user disconnected and clearing signalingParameters happen only when a
        // signaling client exists, but pending subscriptions are cleared in every case.
        Logger.d("VIDEO", LOG_TAG, "disconnect");
        if (appRtcClient != null) {
            playerMetrics.setUserConnected(false);
            appRtcClient.close();
            signalingParameters = null;
        }

        disposables.clear();
    }

    private void initPeerConnectionClient() {
        // Resets started and videoPaused because the new client has no running media. It builds
        // the client with the current ICE timeout and default factory options, then points the
        // local proxy at localRenderer and a fresh remote proxy at remoteRenderer.
        Logger.d("VIDEO", LOG_TAG, "Init peer connection client.");
        started = false;
        videoPaused = false;

        ProxyVideoSink remoteProxyRenderer = new ProxyVideoSink();
        remoteSinks.add(remoteProxyRenderer);

        peerConnectionClient = new PeerConnectionClient(context, eglBase, this);
        peerConnectionClient.setIceWebTimeoutSeconds(iceWebTimeoutSeconds);

        final PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        peerConnectionClient.setPeerConnectionOptions(options);

        proxyVideoSink.setTarget(localRenderer);
        remoteProxyRenderer.setTarget(remoteRenderer);
    }

    private void logEvent(String event) {
        if (remoteLogger != null) {
            remoteLogger.log(event);
        }
    }

    private void reportError(final String description) {
        // Hops to the main thread; whether the error reaches the listener is decided in
        // reportConferenceError.
        Logger.d("VIDEO", LOG_TAG, "report error:" + description);
        disposables.add(Single.just(description).observeOn(AndroidSchedulers.mainThread()).subscribe(this::reportConferenceError));
    }

    private void announceCameraState(boolean enabled) {
        // Announces the camera change through accessibility services, using localRenderer as the
        // view.
        localRenderer.announceForAccessibility(enabled ? context.getString(R.string.awsdk_visit_camera_activated_wcag) : context.getString(R.string.awsdk_visit_camera_deactivated_wcag));
    }

    private void reportConferenceError(final String description) throws Exception {
        // Reports at most one error until errored is reset. It also returns early while the user
        // is in the room but the conference is not active. Example: with the user connected and
        // conferenceActive false, as before callConnected, the error is neither logged nor
        // flagged.
        if (errored) {
            return;
        }
        if (playerMetrics.isUserConnected() && !playerMetrics.isConferenceActive()) {
            return;
        }
        Logger.e("VIDEO", LOG_TAG, description);
        errored = true;

        conferenceEvents.onConferenceError(new ConferenceError(description));
    }

    private void handleRemoteDescription(long startLatency, SessionDescription sdp) throws Exception {
        // A null client here means the peer connection was dropped or released, so the SDP is
        // logged and ignored.
        if (peerConnectionClient == null) {
            Logger.e("VIDEO", LOG_TAG, "Received remote SDP for non-initialized peer connection.");
            return;
        }

        Logger.d("VIDEO", LOG_TAG, "Received remote " + sdp.type + ", delay=" + startLatency + "ms");
        peerConnectionClient.setRemoteDescription(sdp);
    }

    private void checkRequiredParticipants() {
        // removeStreams returning true counts as all required participants present. When present,
        // the first pass with the user connected starts the conference, and a later pass while
        // paused resumes media and posts a joined event. When absent while media runs, media
        // pauses and a left event is posted; other cases change at most the metric.
        Logger.d("VIDEO", LOG_TAG, "checkRequiredParticipantsJoinedConference");

        // A missing signaling client is reported as an error rather than skipped.
        if (appRtcClient == null) {
            Logger.e("VIDEO", LOG_TAG, "AppRTC client is not allocated");
            reportError("AppRTC client is not allocated");
            return;
        }

        if (requiredParticipantIds == null || requiredParticipantIds.isEmpty()) {
            Logger.i("VIDEO", LOG_TAG, "Required participant ids not set");
            return;
        }

        if (appRtcClient.removeStreams(requiredParticipantIds)) {
            playerMetrics.setRequiredParticipantsConnected(true);

            // Example: user joined and started false leads to startConference; started true and
            // videoPaused true leads to resume.
            if (playerMetrics.isUserConnected() && !started) {
                startConference();
            } else if (videoPaused) {
                resume();
                disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread()).subscribe(VideoConferencePlayer.this::notifyAllParticipantsJoined));
            }
        } else {
            if (started && !videoPaused) {
                playerMetrics.setRequiredParticipantsConnected(false);
                pause();
                disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread()).subscribe(VideoConferencePlayer.this::notifyRequiredParticipantLeft));
            }
        }
    }

    private void notifyAllParticipantsJoined() throws Exception {
        conferenceEvents.onConferenceAllRequiredParticipantsJoined(playerMetrics);
    }

    private void notifyRequiredParticipantLeft() throws Exception {
        conferenceEvents.onConferenceRequiredParticipantLeft(playerMetrics);
    }

    private void restartConference() {

        if (!reconnectEnabled) {
            return;
        }

        Logger.d("VIDEO", LOG_TAG, "Restart conference");

        playerMetrics.incrementAutoRefreshCount();
        if (cameraMuted) {
            proxyVideoSink.setTarget(localRenderer);
            localRenderer.setVisibility(View.VISIBLE);
        }
        cameraMuted = false;

        if (signalingParameters == null) {
            reconnectToRoom();
        } else {

            if (peerConnectionClient == null) {
                initPeerConnectionClient();
            }

            disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread()).subscribe(this::startConferenceInternal));
        }
    }

    private void reconnectToRoom() {
        // Rebuilds the peer client if it was dropped, then restarts the latency clock and sends
        // the stored connection parameters again; without a signaling client it only rebuilds.
        Logger.d("VIDEO", LOG_TAG, "Reconnect to Room");
        if (peerConnectionClient == null) {
            initPeerConnectionClient();
        }

        if (appRtcClient != null) {
            callStartTimeMillis = System.currentTimeMillis();
            appRtcClient.addIceServer(connectionParameters);
        }

    }

    @MainThread
    private void callConnected() {

        Logger.d("VIDEO", LOG_TAG, "Call connected");
        final long delta = System.currentTimeMillis() - callStartTimeMillis;
        Logger.i("VIDEO", LOG_TAG, "Call connected: delay=" + delta + "ms");

        if (peerConnectionClient == null || errored) {
            Logger.w("VIDEO", LOG_TAG, "Call is connected in closed or error state");

            reportError("Call is connected in closed or error state");
            return;
        }

        peerConnectionClient.enableStatsEvents(true, 1000);

        String participantLabel = null;

        if (signalingParameters != null) {
            participantLabel = signalingParameters.label;
        }

        playerMetrics.setConferenceActive(true);
        conferenceEvents.onConferenceStarted(participantLabel, playerMetrics);

    }

    private void startConference() {
        // Without room parameters this returns quietly, whereas startConferenceInternal, which
        // restartConference calls directly, reports that case as an error.
        Logger.d("VIDEO", LOG_TAG, "Start conference");
        if (signalingParameters == null) {
            return;
        }
        disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread()).subscribe(this::startConferenceInternal));
    }

    private void startConferenceInternal() {
        // started is set before the capturer is made, so a failed capturer still leaves started
        // true. The offer is created right after the peer connection, and
        // onIceGatheringCompleteInternal may create another.
        Logger.d("VIDEO", LOG_TAG, "start conference internal");

        if (signalingParameters == null) {
            Logger.e("VIDEO", LOG_TAG, "Cannot handle onStartedConferenceInternal without appRTCClientParameters.");
            onError("No appRTC client parameters");
            return;
        }

        if (peerConnectionClient == null) {
            Logger.e("VIDEO", LOG_TAG, "Cannot handle onStartedConferenceInternal without a peer connection client.");
            onError("No peer connection client");
            return;
        }

        started = true;

        Logger.d("VIDEO", LOG_TAG, "Creating peer connection, delay=" + (System.currentTimeMillis() - callStartTimeMillis) + "ms");

        VideoCapturer videoCapturer = createVideoCapturer();

        if (videoCapturer == null) {
            Logger.e("VIDEO", LOG_TAG, "Cannot create video capture.");
            onError("No video capture");
            return;
        }

        peerConnectionClient.createPeerConnection(proxyVideoSink, remoteSinks, videoCapturer, signalingParameters);

        Logger.d("VIDEO", LOG_TAG, "Creating OFFER...");

        peerConnectionClient.createOffer();

    }

    private void connectToRoom() {
        // First contact with the room; reports an error if init has not created the signaling
        // client, otherwise starts the latency clock and sends the connection parameters.
        Logger.d("VIDEO", LOG_TAG, "Connect to Room");

        if (appRtcClient == null) {
            Logger.e("VIDEO", LOG_TAG, "AppRTC client is not allocated for a call.");
            reportError("AppRTC client is not allocated for a call.");
            return;
        }

        callStartTimeMillis = System.currentTimeMillis();

        appRtcClient.addIceServer(connectionParameters);
    }

    @Override
    public void onPeerConnectionError(final String description) {
        Logger.d("VIDEO", LOG_TAG, "Peer connection error=" + description);
        logEvent("WebRTCClientEvent - Peer Connection - Received error event with message " + description);

        scheduleErrorRecovery(description);
    }

    private void scheduleErrorRecovery(final String description) {
        // errored is set immediately, so a DTLS connect within the five seconds clears it and
        // turns the delayed retry into a no-op. The timer fires on the main thread, and disconnect
        // cancels it.
        errored = true;

        disposables.add(Completable.timer(5L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(() -> VideoConferencePlayer.this.retryAfterError(description)));
    }

    private void retryAfterError(final String description) throws Exception {
        handlePendingError(description);
    }

    @Override
    public void onIceConnectionError() {
        Logger.d("VIDEO", LOG_TAG, "onIceConnectionError");
        logEvent("WebRTCClientEvent - ICE Connection - Received failed event");
        scheduleErrorRecovery("ICE connection failed");
    }

    private void handlePeerConnectionClosedInternal() throws Exception {
        // Reports a disconnect only if the call was active, stops stats and drops the client so
        // restartConference rebuilds one.
        if (playerMetrics.isConferenceActive()) {
            String reason = "Peer connection closed";
            playerMetrics.setFailureReason(reason);
            playerMetrics.setConferenceActive(false);
            conferenceEvents.onConferenceDisconnected(playerMetrics);
        }

        if (peerConnectionClient != null) {
            peerConnectionClient.enableStatsEvents(false, 1000);
            peerConnectionClient = null;
        }

        restartConference();
    }

    private void handleRemoteHungUp(String hangUpCode) throws Exception {
        // Clears room parameters so the following reconnect ends up rejoining the room; the
        // hang-up code is recorded as the failure reason.
        Logger.d("VIDEO", LOG_TAG, "Remote end hung up; dropping PeerConnection");

        signalingParameters = null;

        playerMetrics.setUserConnected(false);

        if (playerMetrics.isConferenceActive()) {
            String reason = hangUpCode;
            playerMetrics.setFailureReason(reason);
            playerMetrics.setConferenceActive(false);
            conferenceEvents.onConferenceDisconnected(playerMetrics);
        }

        reconnect();
    }

    private void handlePendingError(String description) {
        // Acts only if nothing cleared errored in the meantime: it reconnects when reconnecting is
        // allowed and otherwise reports the error.
        if (errored) {
            if (reconnectEnabled) {
                errored = false;
                reconnect();
            } else {
                reportError(description);
            }
        }
    }

    @MainThread
    private void onConnectedToRoomInternal(@NonNull final PeerConnectionWrapper.IceConfig params) {
        Logger.d("VIDEO", LOG_TAG, "onConnectedToRoomInternal");
        signalingParameters = params;

        playerMetrics.setUserConnected(true);

        conferenceEvents.onJoinedConference(signalingParameters.label, playerMetrics);

        checkRequiredParticipants();
    }

    @Override
    public void onIceGatheringComplete() {
        Logger.d("VIDEO", LOG_TAG, "onIceGatheringComplete");

        logEvent("WebRTCClientEvent - ICE Gathering - Received complete event");
        // Gathering completion only logs here; the offers are made on the main thread in
        // onIceGatheringCompleteInternal.
        disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread()).subscribe(VideoConferencePlayer.this::onIceGatheringCompleteInternal));
    }

    @Override
    public void onIceDisconnected() {
        Logger.d("VIDEO", LOG_TAG, "onIceDisconnected");
        logEvent("WebRTCClientEvent - ICE Connection - Received disconnected event");
    }

    @Override
    public void onPeerConnectionClosed() {
        Logger.d("VIDEO", LOG_TAG, "Peer connection closed.");
        logEvent("WebRTCClientEvent - Peer Connection - Received closed event");
        disposables.add(Completable.complete().observeOn(AndroidSchedulers.mainThread()).subscribe(VideoConferencePlayer.this::handlePeerConnectionClosedInternal));
    }

    private void notifyCameraOpening(final String deviceName) {
        // Facing codes: 1 = front, 2 = back, 3 = other, 0 = unknown.
        final int cameraFacing;
        // Example: a name found only in backFacingCameras sends 2, and a name in no set sends 0.
        if (frontFacingCameras.contains(deviceName)) {
            cameraFacing = 1;
        } else if (backFacingCameras.contains(deviceName)) {
            cameraFacing = 2;
        } else if (otherCameras.contains(deviceName)) {
            cameraFacing = 3;
        } else {
            cameraFacing = 0;
        }

        disposables.add(Single.just(cameraFacing).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> notifyCameraSwitched(deviceName, integer)));
    }

    private void notifyCameraSwitched(final String deviceName, final Integer cameraFacing) throws Exception {
        conferenceEvents.onConferenceCameraSwitched(cameraFacing, deviceName);
    }

    private void onIceGatheringCompleteInternal() throws Exception {
        // Asks the signaling client for its offer, then also creates an offer on the peer
        // connection unless the room is relay-only or the client or room configuration is missing.
        Logger.d("VIDEO", LOG_TAG, "ICE Gathering complete");

        if (appRtcClient != null) {
            appRtcClient.createOffer();

            if (peerConnectionClient == null || signalingParameters == null || signalingParameters.relayOnly) {
                return;
            }

            Logger.d("VIDEO", LOG_TAG, "Creating OFFER...");
            peerConnectionClient.createOffer();
        }
    }

    private void onDtlsConnected(long startLatency) throws Exception {
        // Clearing errored makes any pending retry a no-op and lets callConnected get past its
        // error check.
        Logger.d("VIDEO", LOG_TAG, "DTLS connected, delay=" + startLatency + "ms");

        errored = false;

        callConnected();
    }

    private void onDtlsDisconnectedInternal() throws Exception {
        // Same teardown as a hang-up but with a fixed reason, and it restarts directly instead of
        // closing the peer client first.
        Logger.d("VIDEO", LOG_TAG, "DTLS disconnected");

        signalingParameters = null;

        playerMetrics.setUserConnected(false);

        if (playerMetrics.isConferenceActive()) {
            String reason = "DTLS disconnected";
            playerMetrics.setFailureReason(reason);
            playerMetrics.setConferenceActive(false);
            conferenceEvents.onConferenceDisconnected(playerMetrics);
        }

        restartConference();
    }
}
