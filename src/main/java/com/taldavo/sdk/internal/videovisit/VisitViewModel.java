/*
 * Holds the shared state and callback handling for a video visit screen, exposing it to the UI as
 * LiveData and ObservableBoolean holders. Conference, audio, network and session callbacks arrive
 * through the implemented listener interfaces and become updates of those holders. View taps
 * either change the same state, call the session handle, or hand off to the subclass's
 * ConferenceResultHandler. The constructor seeds state, registers the audio manager and starts the
 * session before the first control setup, and onCleared undoes that registration and stops
 * everything. The conference is marked active only after a type-0 poll result has arrived and
 * onPermissionGranted has been called.
 */
package com.taldavo.sdk.internal.videovisit;

import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.visit.result2.ConferenceResultHandler;
import com.taldavo.sdk.internal.videovisit.conference.ConferenceEventState;
import com.taldavo.sdk.internal.videovisit.conference.ConferenceInfo;
import com.taldavo.sdk.internal.visit.result.ConnectionState;
import com.taldavo.sdk.internal.visit.result.PollResult;
import com.taldavo.sdk.internal.videovisit.livedata.BandwidthState;
import com.taldavo.sdk.internal.videovisit.livedata.BundleState;
import com.taldavo.sdk.internal.videovisit.livedata.CameraState;
import com.taldavo.sdk.internal.videovisit.livedata.ConferenceStatus;
import com.taldavo.sdk.internal.videovisit.livedata.ErrorState;
import com.taldavo.sdk.internal.videovisit.livedata.MicrophoneState;
import com.taldavo.sdk.internal.videovisit.livedata.ProgressState;
import com.taldavo.sdk.internal.videovisit.livedata.TimeoutState;
import com.taldavo.sdk.internal.videovisit.livedata.ToggleState;
import com.taldavo.sdk.internal.videovisit.livedata.VisitControls;
import com.taldavo.sdk.internal.videovisit.livedata.VisitNavigation;
import com.taldavo.sdk.internal.videovisit.manager.ConferenceManager;
import com.taldavo.sdk.internal.videovisit.manager.ConferenceSession;
import com.taldavo.sdk.internal.videovisit.manager.VisitListener;
import com.taldavo.sdk.internal.videovisit.metadata.VisitMetadata;
import com.taldavo.sdk.internal.visit.session.BaseSession;
import com.taldavo.sdk.internal.videovisit.state.BooleanState;
import com.taldavo.sdk.internal.videovisit.state.CameraStateValue;
import com.taldavo.sdk.internal.videovisit.state.DrawerState;
import com.taldavo.sdk.internal.videovisit.state.ErrorValue;
import com.taldavo.sdk.internal.videovisit.state.NavigationValue;
import com.taldavo.sdk.internal.videovisit.state.VisitStatusFactory;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.util.Logger;
import com.taldavo.sdk.internal.visitconsole.config.VideoConfig;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceError;
import com.taldavo.sdk.internal.visitconsole.player.ConferenceEvents;
import com.taldavo.sdk.internal.visitconsole.player.ConferencePlayerMetrics;
import com.taldavo.sdk.internal.visitconsole.visit.VisitContainer;
import com.taldavo.sdk.internal.visitconsole.visit.VisitPollState;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;

/**
 * VisitViewModel is the base class for VisitViewModels. This class encapsulates the state and
 * operations which are common to the video visit models.
 *
 * @param <VR>    The type of {@link BaseSession} to use.
 * @param <V>     The type of the {@link AbsIdEntity} container.
 */
public abstract class VisitViewModel<VR extends BaseSession<?, V>, V extends AbsIdEntity>
    extends AndroidViewModel
    implements VisitListener.VisitListenerCallbacks,
    ConferenceManager.ConferenceAudioListener,
    ConferenceEvents,
    ConferenceSession.ConferenceSessionListener {

    /**
     * Replaced by each conference callback that carries metrics, so it reflects the latest event;
     * reloadVisit reads hasUserEverConnected from it.
     */
    protected ConferencePlayerMetrics playerMetrics = new ConferencePlayerMetrics();
    protected ConferenceStatus conferenceStatus = new ConferenceStatus();
    protected MicrophoneState microphoneState = new MicrophoneState();
    protected ErrorState errorState = new ErrorState();
    protected ProgressState progressState = new ProgressState();
    protected BundleState bundleData = new BundleState();
    protected VisitControls visitControls = new VisitControls();

    protected VR visitRepository;
    protected BandwidthState layoutState = new BandwidthState();
    protected VisitNavigation visitNavigation = new VisitNavigation();
    protected ToggleState cameraToggle = new ToggleState();
    protected CameraState cameraState = new CameraState();
    protected ToggleState microphoneToggle = new ToggleState();
    /**
     * Copied from the visit container's flag in the constructor; stays false when the config has
     * no container.
     */
    protected boolean containerFlag = false;
    protected VisitListener conferenceSession;
    protected ToggleState sessionToggle = new ToggleState();
    protected ToggleState conferenceActive = new ToggleState();
    protected ToggleState audioMuted = new ToggleState();
    protected ConferenceManager conferenceManager;
    protected ConferenceSession conferenceSessionHandle;
    protected ToggleState drawerState = new ToggleState();
    /**
     * Countdown holder updated by the timer built in createTimer and exposed through
     * getTimeoutState.
     */
    protected final TimeoutState timeoutState;
    /**
     * Disposed in onCleared; by RxJava's contract, any disposable added after that is disposed
     * immediately.
     */
    protected final CompositeDisposable disposables;
    protected ObservableBoolean enabled;
    /**
     * Only one timer is kept: startTimeout cancels the previous one before replacing it, and
     * onCleared cancels whatever is left.
     */
    private CountDownTimer countDownTimer;
    /**
     * Shared with visitControls through initialize, set by onNetworkDisconnected and cleared by
     * onNetworkConnected; while true, logConferenceEvent keeps events local instead of sending
     * them through the repository.
     */
    private ObservableBoolean networkUnavailable;
    protected ObservableBoolean reconnecting;
    protected ObservableBoolean loading;
    protected boolean visitStarted = false;
    /**
     * Records the last answer from the end-visit dialog; a later cancel resets it to false.
     */
    private boolean endRequested = false;
    /**
     * Set by a poll result of request type 0; together with permissionGranted it gates
     * checkConferenceActive.
     */
    protected boolean hasPolled = false;
    protected boolean permissionGranted = false;
    /**
     * Resolved once in the constructor and used as the identifier passed to
     * visitControls.initialize.
     */
    protected String visitProviderName;

    /**
     * Order matters here: configureVisit and configureState seed the state holders before
     * initManagers registers this object as a listener, and visitProviderName must be assigned
     * before onVisitEvent runs initConference, which reads it through getVisitIdentifier. Because
     * configureVisit, configureState and initManagers are overridable and run from this
     * constructor, subclass overrides execute before the subclass's own field initializers.
     */
    public VisitViewModel(Application application, VideoConfig config) {
        super(application);

        playerMetrics = new ConferencePlayerMetrics();
        timeoutState = new TimeoutState();
        disposables = new CompositeDisposable();
        enabled = new ObservableBoolean(true);
        networkUnavailable = new ObservableBoolean(false);
        reconnecting = new ObservableBoolean(false);
        loading = new ObservableBoolean(false);
        visitStarted = false;

        // A null container leaves containerFlag false and, below, makes the provider name fall
        // back to the string resource.
        if (config.getVisitContainer() != null) {
            containerFlag = config.getVisitContainer().hasContainerFlag();
        }
        configureVisit(config);
        configureState(config);
        initManagers(application.getApplicationContext());

        // Fix up the visit provider name
        final VisitContainer container = config.getVisitContainer();
        this.visitProviderName = container != null ? container.getProviderName()
            : application.getApplicationContext().getString(R.string.awsdk_visit_provider_name);

        // Runs synchronously: fromAction executes the action when subscribed, on the calling
        // thread, because no scheduler is given; onVisitEvent then disables navigation and the
        // error state.
        onVisitEvent(this::initConference);
    }

    /**
     * Initial control setup, with false as the third argument; reloadVisit passes whether the user
     * has ever connected instead.
     */
    private void initConference() throws Exception {
        visitControls.initialize(getVisitIdentifier(), networkUnavailable, false);
    }

    private void releaseConference() throws Exception {
        visitControls.reset();
    }

    /**
     * Rebuilds the controls for another attempt: re-initializes them with the connection history
     * from playerMetrics, shows loading, marks them disconnected and disables conferenceActive, so
     * onConferenceDisconnected skips reconnect handling until onConferenceStarted enables it
     * again. The reload is then posted through progressState. Reached from both the reload and
     * refresh-video taps.
     */
    private void reloadVisit() {
        visitControls.initialize(getVisitIdentifier(), networkUnavailable, playerMetrics.hasUserEverConnected());
        loading.set(true);
        visitControls.setConnected(false);
        conferenceActive.setEnabled(false);
        progressState.postReload();
    }

    public LiveData<BooleanState> getConferenceActive() {
        return conferenceActive;
    }

    public LiveData<BooleanState> getAudioMuteLiveData() {
        return audioMuted;
    }

    public LiveData<CameraStateValue> getCameraState() {
        return cameraState;
    }

    public LiveData<ConnectionState> getTimeoutState() {
        return timeoutState;
    }

    public LiveData<BooleanState> getDrawerState() {
        return drawerState;
    }

    public boolean isEndRequested() {
        return endRequested;
    }

    public void setInBackground(boolean inBackground) {
        conferenceSession.setInBackground(inBackground);
    }

    public V getVisit() {
        return visitRepository.getVisit();
    }

    public LiveData<Bundle> getBundleData() {
        return bundleData;
    }

    public VisitPollState getVisitProvider() {
        return visitRepository.getVisitState();
    }

    /**
     * Returns true only when the camera service lists exactly one camera id; a missing service, an
     * access failure, zero cameras or two or more all give false. Example: a list of two ids gives
     * length 2 and false.
     */
    protected boolean hasSingleCamera() {
        final CameraManager manager = (CameraManager) getApplication().getSystemService(Context.CAMERA_SERVICE);
        if (manager != null) {
            try {
                String[] cameraIdList = manager.getCameraIdList();
                logInfo("Number of cameras=" + cameraIdList.length);
                return cameraIdList.length == 1;
            } catch (CameraAccessException e) {
                logException("Unable to access camera list", e);
            }
        }
        return false;
    }

    /**
     * Clears the controls and re-enables navigation and the error state, undoing the disabling
     * done by onVisitEvent.
     */
    protected void resetSessionState() {
        visitControls.clear();
        visitNavigation.setEnabled(true);
        errorState.setEnabled(true);
    }

    public boolean isVisitStarted() {
        return visitStarted;
    }

    public void retryConnection() {
        getVisitUiCallbacks().retry();
    }

    public void endConference() {
        getVisitUiCallbacks().endConference();
    }

    /**
     * Permission alone does not activate the conference; checkConferenceActive also needs a prior
     * type-0 poll result.
     */
    public void onPermissionGranted() {
        permissionGranted = true;
        checkConferenceActive();
    }

    protected void clearStatusFlags() {
        reconnecting.set(false);
        loading.set(false);
    }

    @Override
    public void onVisitStopped() {
        // Do nothing by default
    }

    /**
     * Choosing end hides the layout and sets endRequested; choosing cancel shows the layout again
     * and clears the flag.
     */
    public void onEndVisitDialogResult(boolean end) {
        logDebug(end ? "clicked 'end' from endvisit dialog - ending" : "clicked 'cancel' from endvisit dialog - not ending");
        layoutState.setVisible(!end);
        endRequested = end;

    }

    public void onViewTapped(View view) {
        // Do nothing by default
    }

    /**
     * Only raises the flag; the reconnect event is sent later from onNetworkConnected.
     */
    @Override
    public void onNetworkDisconnected() {
        logInfo("handle network disconnected");
        networkUnavailable.set(true);
    }

    @Override
    public void onNetworkTimeout() {
        logError("on network connection time out - handling.");
        getVisitUiCallbacks().onNetworkTimeout();
    }

    @Override
    public void onVisitReset() {
        //nothing to do here
    }

    @Override
    public ObservableBoolean getReconnectingState() {
        return reconnecting;
    }

    @Override
    public ObservableBoolean getNetworkUnavailableState() {
        return networkUnavailable;
    }

    public void onSettingsTapped(View view) {
        // Do nothing by default
    }

    /**
     * Stops the flow first so the layout is hidden and controls disabled before the cancel/end
     * event reaches observers.
     */
    public void onVisitCancelOrEndTapped(View view) {
        logInfo("onVisitCancelOrEndTapped");
        stopConferenceFlow();
        progressState.postCancelOrEnd();
    }

    public LiveData<Integer> getProgressLiveData() {
        return progressState;
    }

    public LiveData<ErrorValue> getErrorLiveData() {
        return errorState;
    }

    public LiveData<BooleanState> getCameraToggleLiveData() {
        return cameraToggle;
    }

    /**
     * Teardown mirrors construction. The repository is released, the conference marked inactive
     * and subscriptions disposed. The audio manager is unregistered and the session handle
     * released with the same application context used at setup. Then the listener is stopped and
     * any countdown cancelled so it cannot tick into a cleared model.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        visitRepository.release();
        conferenceStatus.setConferenceActive(false);
        disposables.dispose();
        conferenceManager.unregister(getApplication().getApplicationContext());
        conferenceSessionHandle.release(getApplication().getApplicationContext());
        conferenceSession.stop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Overrides must call super so playerMetrics stays current and the event is logged remotely.
     */
    @CallSuper
    @Override
    public void onConferenceAllRequiredParticipantsJoined(@NonNull ConferencePlayerMetrics playerMetrics) {
        logDebug("on conference required participants joined");
        this.playerMetrics = playerMetrics;
        logConferenceEvent("video conference participants reconnected");
    }

    /**
     * The toggle receives the inverse of muted, so muted=true sets it to false, while
     * conferenceStatus keeps the muted value itself.
     */
    @Override
    public void onConferenceAudioMuted(boolean muted) {
        logDebug("on conference audio " + (muted ? "muted" : "unmuted"));
        audioMuted.setState(true, !muted);
        conferenceStatus.setAudioMuted(muted);
    }

    /**
     * Same inversion as audio; cameraState gets the unmuted value for both of its arguments.
     */
    @Override
    public void onConferenceCameraMuted(boolean muted) {
        logDebug("on conference camera " + (muted ? "muted" : "unmuted"));
        cameraToggle.setState(true, !muted);
        conferenceStatus.setCameraMuted(muted);
        cameraState.postState(!muted, !muted);
    }

    /**
     * deviceId becomes the camera index in cameraState, and the device name is kept in
     * conferenceStatus for the info LiveData.
     */
    @Override
    public void onConferenceCameraSwitched(int deviceId, @NonNull String deviceName) {
        logDebug("on conference camera switched: " + deviceId);
        cameraState.setCameraIndex(deviceId);
        conferenceStatus.setCameraName(deviceName);
    }

    /**
     * Reconnect handling runs only when conferenceActive is enabled, which onConferenceStarted
     * sets and reloadVisit clears. A disconnect before the first start, or after a reload, only
     * updates metrics and logs.
     */
    @CallSuper
    @Override
    public void onConferenceDisconnected(@NonNull ConferencePlayerMetrics playerMetrics) {
        logDebug("on conference disconnected");
        this.playerMetrics = playerMetrics;
        logConferenceEvent("video conference disconnected");
        if (conferenceActive.isEnabled()) {
            onVisitEvent(this::releaseConference);
            reconnecting.set(true);
        }
    }

    /**
     * The error message goes both to the local error log and, if the network is up, to the remote
     * event log.
     */
    @Override
    public void onConferenceError(@NonNull ConferenceError error) {
        this.logError(error.getErrorMessage());
        logConferenceEvent("video conference error: " + "\"" + error.getErrorMessage() + "\"");
    }

    @Override
    public void onConferenceMicrophoneMuted(boolean muted) {
        logDebug("on conference microphone " + (muted ? "muted" : "unmuted"));
        microphoneToggle.setState(true, !muted);
        conferenceStatus.setMicrophoneMuted(muted);
    }

    @CallSuper
    @Override
    public void onConferenceRequiredParticipantLeft(@NonNull ConferencePlayerMetrics playerMetrics) {
        logDebug("on required participants left conference");
        this.playerMetrics = playerMetrics;
        logConferenceEvent("video conference participants disconnected");
    }

    @CallSuper
    @Override
    public void onConferenceSpeakerChanged(@Nullable String participantId, @Nullable String displayName) {
        logDebug("on conference speaker changed");
    }

    /**
     * Clears reconnecting and loading, stores metrics, enables conferenceActive so later
     * disconnects trigger reconnect handling, and marks the controls connected. With exactly one
     * camera, cameraState is hidden.
     */
    @CallSuper
    @Override
    public void onConferenceStarted(@NonNull String conferenceId, @NonNull ConferencePlayerMetrics playerMetrics) {
        logDebug("on conference started");
        this.clearStatusFlags();
        this.playerMetrics = playerMetrics;
        this.conferenceActive.setEnabled(true);
        visitControls.setConnected(true);
        if (hasSingleCamera()) {
            cameraState.setVisible(false);
        }
        logConferenceEvent("video conference started");
    }

    @CallSuper
    @Override
    public void onJoinedConference(@NonNull String conferenceId, @NonNull ConferencePlayerMetrics playerMetrics) {
        logDebug("on joined conference");
        this.playerMetrics = playerMetrics;
        logConferenceEvent("video conference joined");
    }

    public LiveData<ConferenceEventState> getConferenceEventState() {
        return microphoneState;
    }

    public ConferencePlayerMetrics getConferenceMetrics() {
        return playerMetrics;
    }

    public LiveData<ConferenceInfo> getConferenceInfo() {
        return conferenceStatus;
    }

    public VisitControls getVisitControls() {
        return visitControls;
    }

    public LiveData<DrawerState> getDrawerLiveData() {
        return layoutState;
    }

    public LiveData<BooleanState> getVisitTimeoutLiveData() {
        return sessionToggle;
    }

    public LiveData<NavigationValue> getNavigationLiveData() {
        return visitNavigation;
    }

    public LiveData<BooleanState> getMicrophoneToggleLiveData() {
        return microphoneToggle;
    }

    /**
     * Retry, end-conference, network-timeout and background-timeout handling are all delegated to
     * this subclass-supplied handler.
     */
    protected abstract ConferenceResultHandler getVisitUiCallbacks();

    protected String getVisitIdentifier() {
        return visitProviderName;
    }

    /**
     * The two conditions can arrive in either order, so this is called from both sides. Example:
     * onPermissionGranted first only logs; the later type-0 poll result sets hasPolled and then
     * activates the conference.
     */
    private void checkConferenceActive() {
        logInfo("check set conference active - has polled: " + hasPolled + ", permission granted: " + permissionGranted);
        if (hasPolled && permissionGranted) {
            conferenceStatus.setConferenceActive(true);
        }
    }

    public void onSpareTapped(View view) {
        // Do nothing, override if needed
    }

    /**
     * Seeds the initial value of each state holder; runs from the constructor after configureVisit
     * and before the managers start, and overrides must call super.
     */
    @CallSuper
    protected void configureState(VideoConfig videoConfig) {
        conferenceStatus.setValue(new ConferenceInfo());
        layoutState.setEnabled(true);
        layoutState.setLayoutId(getLayoutId());
        errorState.setSheetState(4);
        cameraToggle.setState(true, true);
        microphoneToggle.setState(true, true);
        cameraState.setState(true, false);
        sessionToggle.setState(true, false);
        conferenceActive.setState(true, false);
        audioMuted.setState(true, true);
        drawerState.setVisible(false);
        drawerState.setState(false, false);
    }

    /**
     * When networkUnavailable is true, the event is only written to the local error log and is not
     * kept for a later send.
     */
    public void logConferenceEvent(@NonNull String event) {
        if (!networkUnavailable.get()) {
            visitRepository.sendMessage(event);
        } else {
            logError("network unavailable, could not send remote log \"" + event + "\"");
        }
    }

    /**
     * The previous flag is read before clearing it so the reconnect event is sent only after a
     * real disconnect. The flag is cleared before logging because logConferenceEvent would
     * otherwise drop the message.
     */
    @Override
    public void onNetworkConnected() {
        logInfo("handle network connected");
        boolean disconnected = networkUnavailable.get();
        networkUnavailable.set(false);
        if (disconnected) {
            logConferenceEvent("network reconnected during video conference");
        }
    }

    public void onReloadButtonTapped(View view) {
        logInfo("onReloadButtonTapped");
        reloadVisit();
    }

    /**
     * The speaker toggle is disabled here, and the audio mute callbacks later set its state again.
     * The status is toggled first, then the resulting muted value is read back and sent to the
     * session handle, so handle and status agree.
     */
    public void onSpeakerControlTapped(View view) {
        logInfo("onSpeakerControlTapped");
        audioMuted.setEnabled(false);
        conferenceStatus.toggleAudio();
        conferenceSessionHandle.setAudioMuted(conferenceStatus.getValue().isAudioMuted());
    }

    public void onSwitchCameraTapped(View view) {
        logInfo("onSwitchCameraTapped");
        progressState.postSwitchCamera();
    }

    /**
     * Resets the timeout to an inactive ConnectionState and the controls to the factory default;
     * runs before configureState, and overrides must call super.
     */
    @CallSuper
    protected void configureVisit(VideoConfig videoConfig) {
        this.timeoutState.setValue(new ConnectionState(false));
        this.visitControls.setValue(VisitStatusFactory.createDefault());
    }

    /**
     * Same sequence as the speaker control, for the microphone: disable the toggle, flip the
     * status, then send the read-back value to the session handle.
     */
    public void onMicrophoneControlTapped(View view) {
        logInfo("onMicrophoneControlTapped");
        microphoneToggle.setEnabled(false);
        conferenceStatus.toggleMicrophone();
        conferenceSessionHandle.setMicrophoneMuted(conferenceStatus.getValue().isMicrophoneMuted());
    }

    public void onRefreshVideoTapped(View view) {
        logInfo("onRefreshVideoTapped");
        reloadVisit();
    }

    /**
     * Shared by the cancel/end and end-visit taps: hides the layout and disables the controls
     * before the matching progress event is posted.
     */
    private void stopConferenceFlow() {
        layoutState.setVisible(false);
        visitControls.setEnabled(false);
    }

    @Override
    public void onBackgroundTimeout() {
        logError("on background time out - handling.");
        getVisitUiCallbacks().onBackgroundTimeout();
    }

    /**
     * Registers this model as the audio listener with the application context, which onCleared
     * unregisters, and starts a session handle with both flags false. It is overridable but runs
     * during construction.
     */
    protected void initManagers(@NonNull Context context) {
        conferenceManager = new ConferenceManager(this);
        conferenceManager.register(context);
        conferenceSessionHandle = new ConferenceSession(this, false, false);
        conferenceSessionHandle.start();
    }

    /**
     * Flips the error state's sheet, the same holder whose sheet state configureState seeds.
     */
    public void onDrawerToggleTapped(View view) {
        logInfo("onDrawerToggleTapped, reverse the state of the bottom sheet");
        errorState.toggle();
    }

    public void onEndVisitTapped(View view) {
        logInfo("onEndVisitTapped");
        stopConferenceFlow();
        progressState.postEndVisit();
    }

    public void setEnabled(boolean e) {
        enabled.set(e);
    }

    /**
     * Audio-manager path: applies the same inversion as onConferenceAudioMuted but uses postState
     * instead of setState.
     */
    @Override
    public void onAudioMute(boolean muted) {
        logInfo("on audio mute, is muted: " + muted);
        audioMuted.postState(true, !muted);
        conferenceStatus.setAudioMuted(muted);
    }

    protected abstract int getLayoutId();

    /**
     * Each log helper uses the fixed VISIT category with the subclass tag from getLogTag, so
     * getLogTag must work from the first logged call on.
     */
    protected void logError(@NonNull String message) {
        Logger.error("VISIT", getLogTag(), message);
    }

    protected abstract VisitMetadata visitMetadata();

    /**
     * Only request types 0 and 9 are handled; any other type is ignored. Type 0 sets hasPolled,
     * may activate the conference and logs the visit metadata. Type 9 logs ok when the error code
     * is 0 and otherwise logs the attached error.
     */
    protected void onRemoteLogResult(@NonNull PollResult result) {
        switch (result.getRequestType()) {
            case 0:
                hasPolled = true;
                checkConferenceActive();
                logInfo(visitMetadata().getInfo().toString());
                break;
            case 9:
                if (result.getErrorCode() == 0) {
                    logInfo("remote log ok");
                } else {
                    logException("remote log error", result.getError());
                }
        }
    }

    protected abstract String getLogTag();

    protected void logWarning(@NonNull String message) {
        Logger.warning("VISIT", getLogTag(), message);
    }

    @Override
    public ObservableBoolean getLoadingState() {
        return loading;
    }

    @Override
    public ObservableBoolean getEnabledState() {
        return enabled;
    }

    /**
     * Disables the camera toggle and flips the camera flag in conferenceStatus; the camera mute
     * callback later sets the toggle state again.
     */
    public void onCameraControlTapped(View view) {
        logInfo("onCameraControlTapped");
        cameraToggle.setEnabled(false);
        conferenceStatus.toggleCamera();
    }

    @Override
    public void onBandwidthLimited(boolean limited) {
        logInfo("is limited bandwidth: " + limited);
    }

    public void setCameraIndex(int cameraIndex) {
        errorState.setSheetState(cameraIndex);
    }

    public void setBundleData(@NonNull Bundle bundleData) {
        this.bundleData.setValue(bundleData);
    }

    /**
     * Microphone-manager path: same inversion as onConferenceMicrophoneMuted, using postState.
     */
    @Override
    public void onMicrophoneMute(boolean muted) {
        logInfo("on microphone mute, is muted: " + muted);
        microphoneToggle.postState(true, !muted);
        conferenceStatus.setMicrophoneMuted(muted);
    }

    /**
     * Executes the action immediately on the current thread, then disables navigation and the
     * error state; resetSessionState re-enables them.
     */
    protected void onVisitEvent(Action event) {
        Completable.fromAction(event).subscribe();
        visitNavigation.setEnabled(false);
        errorState.setEnabled(false);
    }

    /**
     * Publishes the full duration at once so observers see it before the first tick, and replaces
     * any running timer so two countdowns never overlap. The new one is then started. Duration is
     * in milliseconds, as CountDownTimer expects.
     */
    protected void startTimeout(long duration) {
        timeoutState.setRemaining(duration);
        if (this.countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.countDownTimer = createTimer(duration);
        countDownTimer.start();
    }

    /**
     * Ticks every ConnectionState.COUNTDOWN_INTERVAL milliseconds with the time left. When it
     * finishes, the timeout state is set inactive.
     */
    private CountDownTimer createTimer(long duration) {
        return new CountDownTimer(duration, ConnectionState.COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long remainingDuration) {
                timeoutState.setRemaining(remainingDuration);
            }

            @Override
            public void onFinish() {
                timeoutState.setActive(false);
            }
        };
    }

    protected void logInfo(@NonNull String message) {
        Logger.info("VISIT", getLogTag(), message);
    }

    protected void logException(@NonNull String message, @NonNull Throwable throwable) {
        Logger.exception("VISIT", getLogTag(), message, throwable);
    }

    protected void logDebug(@NonNull String message) {
        Logger.debug("VISIT", getLogTag(), message);
    }

}
