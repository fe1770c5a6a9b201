/*
 * Drives one Pexip conference session behind the PeerConnectionWrapper interface and receives its
 * events as a PexipEventListener. addIceServer opens a PexipClient and requests a token. On
 * success the client starts token refresh, subscribes itself for events and hands
 * ConnectionCallback an IceConfig. createOffer then arms a flag so setRemoteDescription posts the
 * local SDP, stores the returned call UUID, sends an ack and passes the answer back as the remote
 * description. Participant create, update and delete events maintain a UUID set and a
 * UUID-to-participant map, which removeStreams and onLayout read. The token, calls and ack
 * requests are subscribed on the io scheduler, and their results are handled on the Android main
 * thread.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.logging.RemoteLogger;
import com.taldavo.sdk.internal.entity.TurnServerConfiguration;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipCallDisconnected;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipChatMessage;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipConferenceUpdated;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipDisconnect;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipLayout;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipParticipant;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipParticipantUuid;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipPresenter;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipRequestToken;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipStage;
import com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity.PexipWebRTCCalls;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.webrtc.ConnectionCallback;
import com.taldavo.sdk.internal.webrtc.PeerConnectionWrapper;
import com.taldavo.sdk.internal.webrtc.PeerConnectionWrapper.IceConfig;
import com.taldavo.sdk.internal.webrtc.PeerConnectionWrapper.IceServerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements the {@link PeerConnectionWrapper} interface for Pexip
 */
public class PexipVideoClient implements PeerConnectionWrapper, PexipEventListener {

    /**
     * Tag passed to Logger on every debug and info call in this class.
     */
    private static final String TAG = "com.taldavo.sdk.internal.visitconsole.apprtc.pexip.b";
    /**
     * Each request's subscription is added to disposables; close() calls disposables.clear() on the
     * same object.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Supplies the TURN server list in the constructor and is passed to each PexipClient that
     * addIceServer creates.
     */
    @NonNull private VideoConfig videoConfig;
    /**
     * Built only in the constructor and reused in every IceConfig sent on connect, including after
     * a reconnect.
     */
    private List<PeerConnection.IceServer> iceServers;
    /**
     * Main speaker last reported through onMainSpeakerChanged, so onLayout calls back only on a
     * change; null means none has been reported, or it was cleared.
     */
    private String mainSpeakerUuid;
    /**
     * Our own participant id from the token response, set in onRequestTokenReceived and sent with
     * both the calls request and the ack.
     */
    private String participantUuid;
    /**
     * Call id from the calls response; onCallsResponse stores it before sendAcknowledge reads it.
     */
    private String callUuid;
    /**
     * Null while not connected: sendAcknowledge and setRemoteDescription then report an error
     * instead of sending, and close() does nothing.
     */
    private PexipClient pexipSession;
    @NonNull private ConnectionCallback callback;
    /**
     * UUIDs of participants now in the conference. Create events add to it, sync begin and
     * reconnect empty it, delete events remove from it, and removeStreams checks against it.
     */
    private Set participantUuids = new HashSet<String>();
    /**
     * Latest record per UUID from create and update events, used by onLayout to find a display
     * name; nothing in this class removes entries, so deleted participants stay resolvable.
     */
    private HashMap<String, PexipParticipant> participants = new HashMap<String, PexipParticipant>();
    /**
     * True between sync begin and end, so each create in a sync batch skips its own callback and
     * onParticipantSyncEnd sends one instead.
     */
    private boolean syncInProgress = false;
    /**
     * Set by createOffer and cleared by setRemoteDescription when it sends, so each createOffer
     * lets at most one offer through; addIceServer resets it.
     */
    private boolean iceGatheringComplete;
    private IceServerInfo connectParams;
    /**
     * Null until setRemoteLogger is called, and logEvent skips remote logging while it is null.
     * addIceServer hands the current value to the new PexipClient, so it must be set before
     * connecting for the session to log too.
     */
    private RemoteLogger remoteLogger;


    /**
     * The TURN list is converted to IceServer objects here, once, into a new list, so later
     * changes to the config's list don't reach iceServers.
     */
    public PexipVideoClient(@NonNull final VideoConfig videoConfig, @NonNull final ConnectionCallback connectionCallback) {
        this.videoConfig = videoConfig;
       this.callback = connectionCallback;
        this.iceServers = buildIceServers(videoConfig.getTurnServerConfigurations());
}

    /**
     * The ACK method used to establish a dialog between the client and Pexip
     */
    private void sendAcknowledge() {
        if (pexipSession == null) {
            callback.onError("Not connected to pexip room");
            return;
        }

        // The ack carries participantUuid from the token response and callUuid from the calls
        // response; keeping its subscription in disposables lets close() cancel a pending ack.
        disposables.add(pexipSession.ack(participantUuid, callUuid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onAckComplete, this::onAckError));
    }

    /**
     * When the ACK is complete
     *
     * @throws Exception
     */
    private void onAckComplete() throws Exception {
        Logger.debug("VIDEO", TAG, "Pexip ack complete");
        logEvent("PexipClientEvent - Acknowledge Response - Successful");
    }

    @Override
    public void setRemoteLogger(final RemoteLogger remoteLogger) {
        this.remoteLogger = remoteLogger;
    }

    /**
     * When the ACK fails
     *
     * @param throwable
     * @throws Exception
     */
    private void onAckError(Throwable throwable) throws Exception {
        Logger.debug("VIDEO", TAG, "Pexip ack error", throwable);
        logEvent("PexipClientEvent - Acknowledge Response - Failed with message: " + throwable.getMessage());
        // A failed ack is reported as an error even though onCallsResponse has already handed the
        // answer to onRemoteDescription, since the error is delivered later on the main thread.
        callback.onError("Problem calling Pexip ack");
    }

    /**
     * Presentation frames, starts and stops are ignored: no state changes and no callback.
     */
    @Override
    public void onPresentationFrame() {

    }

    /**
     * Marks local ICE gathering as complete
     */
    @Override
    public void createOffer() {
        Logger.debug("VIDEO", TAG, "localIceGatheringComplete");
        // Only arms the flag; the offer itself is sent when setRemoteDescription is next called.
        iceGatheringComplete = true;
    }

    @Override
    public void onPresentationStop() {

    }

    /**
     * Part of the Pexip event sequence
     */
    @Override
    public void onParticipantSyncBegin() {
        Logger.debug("VIDEO", TAG, "onParticipantSyncBegin");
        logEvent("PexipClientEvent - Sync - Received begin event");
        syncInProgress = true;
        // The sync rebuilds the UUID set from the create events that follow; the participants map
        // is kept, so display names survive a sync.
        participantUuids.clear();
    }

    @Override
    public void onPresentationStart(PexipPresenter pexipPresenter) {

    }

    /**
     * Part of the Pexip event sequence
     */
    @Override
    public void onParticipantSyncEnd() {
        Logger.debug("VIDEO", TAG, "onParticipantSyncEnd");
        logEvent("PexipClientEvent - Sync - Received end event");
        syncInProgress = false;
        // One change notification covers the whole sync batch, sent after participantUuids has
        // been rebuilt.
        callback.onParticipantsChanged();
    }

    /**
     * Part of the Pexip event sequence
     */
    @Override
    public void onParticipantUpdate(PexipParticipant pexipParticipant) {
        Logger.info("VIDEO", TAG, "onParticipantUpdate name= " + pexipParticipant.getDisplayName() + " role=" + pexipParticipant.getRole());
        logEvent("PexipClientEvent - Participant - Received update event for vendor ID " + pexipParticipant.getUuid());
        // Updates replace the stored record but neither add the UUID to participantUuids nor
        // notify the callback; only create events do that.
        participants.put(pexipParticipant.getUuid(), pexipParticipant);
    }

    /**
     * Connects to the Pexip room
     *
     * @param iceServerInfo
     */
    @Override
    public void addIceServer(IceServerInfo iceServerInfo) {
        Logger.debug("VIDEO", TAG, "connect to room");
        // Reconnecting first closes the old session, which also cancels its pending requests, so
        // stale token, calls or ack results aren't delivered here.
        if (pexipSession != null) {
            Logger.debug("VIDEO", TAG, "still connected to room");
            close();
        }

        connectParams = iceServerInfo;
        participantUuids.clear();
        // A new session needs a fresh createOffer before any offer is sent.
        iceGatheringComplete = false;
        pexipSession = new PexipClient(this.videoConfig, iceServerInfo.url, iceServerInfo.username);
        pexipSession.setLogger(remoteLogger);
        // Token errors go to onRoomConnectError. Success continues in onRequestTokenReceived,
        // which subscribes for events only after the token arrives.
        disposables.add(pexipSession.requestToken(iceServerInfo.password, iceServerInfo.realm).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(this::onRequestTokenReceived, this::onRoomConnectError));
    }

    @Override
    public boolean removeStreams(@NonNull final Set<String> targetStreamIds) {
        // True when every requested ID is a current participant UUID, and true for an empty set.
        // Example: with participants {a,b}, targets {a} give true and targets {a,c} give false.
        boolean streamsRemoved = participantUuids.containsAll(targetStreamIds);
        Logger.debug("VIDEO", TAG, "checkParticipantsInConference:" + streamsRemoved);
        return streamsRemoved;
    }

    @Override
    public void close() {
        if (pexipSession != null) {
            pexipSession.close();
            // clear() disposes every pending subscription but, unlike dispose(), leaves the
            // container usable for the next addIceServer.
            disposables.clear();
            // Null marks the client as disconnected for sendAcknowledge, setRemoteDescription and
            // the next addIceServer.
            pexipSession = null;
        }
    }

    /**
     * Records a newly created participant
     */
    @Override
    public void onParticipantCreate(PexipParticipant pexipParticipant) {
        Logger.info("VIDEO", TAG, "onParticipantCreate name= " + pexipParticipant.getDisplayName() + " role=" + pexipParticipant.getRole());
        logEvent("PexipClientEvent - Participant - Received create event for vendor ID " + pexipParticipant.getUuid());
        participantUuids.add(pexipParticipant.getUuid());
        participants.put(pexipParticipant.getUuid(), pexipParticipant);
        
        // we can add this condition because onParticipantSyncEnd will handle setting the remote streams
        if (!syncInProgress) {
            callback.onParticipantsChanged();
        }
    }

    @Override
    public void onParticipantDelete(PexipParticipantUuid pexipParticipantUuid) {
        Logger.debug("VIDEO", TAG, "onParticipantDelete");
        logEvent("PexipClientEvent - Participant - Received delete event for vendor ID " + pexipParticipantUuid.getUuid());
        // Only the UUID set shrinks: the participants map keeps the record, and the callback fires
        // even while a sync is in progress.
        participantUuids.remove(pexipParticipantUuid.getUuid());
        callback.onParticipantsChanged();
    }

        @Override
    public void onConferenceUpdate(PexipConferenceUpdated pexipConferenceUpdated) {
        // Conference flags are not read; the event is only logged.
        Logger.debug("VIDEO", TAG, "onConferenceUpdate");
    }

    @Override
    public void onLayout(PexipLayout pexipLayout) {
        Logger.info("VIDEO", TAG, "onLayout");
        // The first UUID in the layout list is taken as the main speaker, or null when the list is
        // empty.
        String uuid = pexipLayout.getMainSpeakerParticipantUuid();
        logEvent("PexipClientEvent - Layout - Received updated event with vendor id " + uuid + " as main speaker");
        // Worked cases, with a stored: layout [b,a] stores b and reports b with its name, or a
        // null name if b was never created or updated; layout [a] reports nothing. With b stored,
        // an empty layout clears it and reports null, null. With nothing stored, an empty layout
        // reports nothing.
        if (uuid != null && !uuid.equals(mainSpeakerUuid)) {

            mainSpeakerUuid = uuid;
            PexipParticipant pexipParticipant = participants.get(uuid);
            String mainSpeakerName = null;
            if (pexipParticipant != null) {
                mainSpeakerName = pexipParticipant.getDisplayName();
            }
            callback.onMainSpeakerChanged(mainSpeakerUuid, mainSpeakerName);
        } else if (uuid == null && mainSpeakerUuid != null) {
            mainSpeakerUuid = null;
            callback.onMainSpeakerChanged(null, null);
        }
    }

    @Override
    public void onMessageReceived(PexipChatMessage pexipChatMessage) {
        Logger.debug("VIDEO", TAG, "onMessageReceived");
    }

    @Override
    public void onStage(List<PexipStage> stageList) {
        Logger.debug("VIDEO", TAG, "onStage");
        logEvent("PexipClientEvent - Stage - Received entry event");
    }

    @Override
    public void onCallDisconnected(PexipCallDisconnected pexipCallDisconnected) {

        Logger.info("VIDEO", TAG, "onCallDisconnected reason" + pexipCallDisconnected.getReason());
        logEvent("PexipClientEvent - Call Disconnected - Received event reason " + pexipCallDisconnected.getReason());
        // Both disconnect events only forward the reason; neither calls close(), so pexipSession
        // and its subscriptions remain until close() is called.
        callback.onDisconnected(pexipCallDisconnected.getReason());
    }

    @Override
    public void onDisconnect(PexipDisconnect pexipDisconnect) {
        Logger.info("VIDEO", TAG, "onDisconnect reason" + pexipDisconnect.getReason());
        logEvent("PexipClientEvent - Disconnected - Received event reason " + pexipDisconnect.getReason());
        callback.onDisconnected(pexipDisconnect.getReason());
    }

    /**
     * Remote logging is optional; with no logger set the message is dropped, while the Logger
     * calls in each handler still run.
     */
    private void logEvent(String msg) {
        if (remoteLogger != null) {
            remoteLogger.log(msg);
        }
    }

    /**
     * Callback handled after the requestToken is received
     *
     * @param pexipRequestToken
     * @throws Exception
     */
    private void onRequestTokenReceived(PexipRequestToken pexipRequestToken) throws Exception {
        // Token refresh and the event subscription start only once a token exists, and participant
        // events can arrive from here on.
        pexipSession.startTokenRefresh();
        pexipSession.subscribe(this);
        participantUuid = pexipRequestToken.getParticipantUuid();
        logEvent("PexipClientEvent - Request Token Response - Successful with vendor ID " + participantUuid);
        // The ICE servers come from the constructor's TURN config, not from this token response.
        IceConfig iceConfig = new IceConfig(participantUuid, iceServers, false , null);
        callback.onConnected(iceConfig);
    }

    private void onRoomConnectError(Throwable throwable) throws Exception {
        Logger.debug("VIDEO", TAG, "Error connecting to room", throwable);
        logEvent("PexipClientEvent - Request Token Response - Failed with message: " + throwable.getMessage());
        callback.onError("Cannot connect to room");
    }

    private List<PeerConnection.IceServer> buildIceServers(List<TurnServerConfiguration> iceServerInfoSet) {
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        // A null TURN list yields an empty server list rather than an error.
        if (iceServerInfoSet != null) {
            for (TurnServerConfiguration iceServerInfo : iceServerInfoSet) {
                PeerConnection.IceServer.Builder builder = PeerConnection.IceServer.builder(iceServerInfo.getUrls());
                builder.setUsername(iceServerInfo.getUsername());
                // The configuration's credential becomes the ICE server password; each entry
                // becomes one IceServer carrying all of its URLs.
                builder.setPassword(iceServerInfo.getCredential());
                iceServers.add(builder.createIceServer());
            }
        }

        return iceServers;
    }

    /**
     * Sends the local SDP offer to Pexip once ICE gathering is complete
     *
     * @param sessionDescription
     */
    @Override
    public void setRemoteDescription(SessionDescription sessionDescription) {

        if (pexipSession == null) {
            callback.onError("Not connected to room");
            return;
        }

        if (iceGatheringComplete) {
            Logger.debug("VIDEO", TAG, "sendOfferSdp sdp=" + sessionDescription.description);
            // The flag is cleared before the request so a repeated call doesn't post the same
            // offer twice; a new createOffer is needed to send again.
            iceGatheringComplete = false;
            disposables.add(pexipSession.requestWebRtcCalls(sessionDescription.description, participantUuid)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onCallsResponse, this::onCallsError));
        } else {
            // Nothing is queued: an SDP given before createOffer is dropped and is not sent later.
            Logger.debug("VIDEO", TAG, "Ice gathering incomplete. Not sending offer sdp");
        }
    }

    private void onCallsError(Throwable throwable) throws Exception {
        Logger.debug("VIDEO", TAG, "error with webRTCCalls", throwable);
        logEvent("PexipClientEvent - Calls Response - Failed with message:" + throwable.getMessage());
        callback.onError("Problem getting remote sdp");
    }

    private void onCallsResponse(PexipWebRTCCalls pexipWebRTCCalls) throws Exception {
        Logger.debug("VIDEO", TAG, "webRTCCalls onResponse sdp=" + pexipWebRTCCalls.getSdp());
        logEvent("PexipClientEvent - Calls Response - Successful");
        // Must be stored before sendAcknowledge, which reads callUuid for the ack request.
        callUuid = pexipWebRTCCalls.getCallUuid();
        // The returned SDP is wrapped as an ANSWER, since the local side sent the offer.
        SessionDescription answer = new SessionDescription(SessionDescription.Type.ANSWER, pexipWebRTCCalls.getSdp());
        // The ack request starts before the answer is handed to the callback; its result arrives
        // later on the main thread.
        sendAcknowledge();
        callback.onRemoteDescription(answer);
    }

    /**
     * Not implemented for Pexip.
     *
     * @param iceCandidate
     */
    @Override
    public void addIceCandidate(IceCandidate iceCandidate) {
        // Individual candidates are only logged and not sent; the only SDP posted is the one given
        // to setRemoteDescription after createOffer.
        Logger.debug("VIDEO", TAG, "sendLocalIceCandidate");
    }

    /**
     * Not implemented for Pexip.
     *
     * @param iceCandidates
     */
    @Override
    public void addIceCandidates(IceCandidate[] iceCandidates) {
        Logger.debug("VIDEO", TAG, "sendLocalIceCandidateRemovals");
    }

}
