/*
 * Binds the visit console layout to a VisitViewModel. The constructor looks up every view. Each
 * rebind registers the model's eleven observed states under fixed field ids, copies their current
 * values onto the views, and attaches the tap handlers once per model. No per-field dirty bits are
 * kept: any change of any state sets one flag, and the next executeBindings reads every state
 * again. A null model unregisters every field and clears the handlers, and the connecting overlay
 * combines the visit status with the three ObservableBoolean flags.
 */
package com.taldavo.sdk.databinding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.videovisit.VisitViewModel;
import com.taldavo.sdk.internal.videovisit.conference.ConferenceInfo;
import com.taldavo.sdk.internal.videovisit.state.BooleanState;
import com.taldavo.sdk.internal.videovisit.state.CameraStateValue;
import com.taldavo.sdk.internal.videovisit.state.DrawerState;
import com.taldavo.sdk.internal.videovisit.state.ErrorValue;
import com.taldavo.sdk.internal.videovisit.state.VisitStatus;
import com.taldavo.sdk.internal.visitconsole.view.ConferenceView;
import com.taldavo.sdk.internal.visitconsole.view.FadeOutCoordinatorLayout;

/**
 * Holds the views of R.layout.awsdk_visit_console and binds them to its viewModel variable: the
 * controls call the view model's tap handlers, and the view model's states (the camera, microphone
 * and speaker toggles, the visit controls, the control layout, the bottom sheet, the conference
 * label and the connecting overlay) are shown as they change while the lifecycle owner is active.
 */
public class ActivityVisitConsoleBinding extends ViewDataBinding {

    /**
     * Local field ids passed to updateLiveDataRegistration and updateRegistration: 0 to 7 are
     * LiveData and 8 to 10 are ObservableBoolean, an order the two null-model loops in
     * executeBindings rely on.
     */
    private static final int FIELD_CAMERA_TOGGLE = 0;
    private static final int FIELD_MICROPHONE_TOGGLE = 1;
    private static final int FIELD_AUDIO_MUTE = 2;
    private static final int FIELD_CAMERA_STATE = 3;
    private static final int FIELD_VISIT_CONTROLS = 4;
    private static final int FIELD_DRAWER = 5;
    private static final int FIELD_BOTTOM_SHEET = 6;
    private static final int FIELD_CONFERENCE_INFO = 7;
    private static final int FIELD_RECONNECTING = 8;
    private static final int FIELD_LOADING = 9;
    private static final int FIELD_NETWORK_UNAVAILABLE = 10;
    /**
     * Passed to the base constructor as the number of observed fields, so it must stay one past
     * the last id.
     */
    private static final int FIELD_COUNT = 11;

    @NonNull
    public final FadeOutCoordinatorLayout awsdkConsumerVideoConsole;

    @NonNull
    public final ConferenceView awsdkVisitConsoleVideoFrame;

    @NonNull
    public final LinearLayout awsdkVisitConsoleConferenceLabelLayout;

    @NonNull
    public final TextView awsdkVisitConsoleConferenceLabel;

    @NonNull
    public final TextView awsdkVisitConsoleActiveSpeaker;

    @NonNull
    public final LinearLayout awsdkVisitConsoleConnecting;

    @NonNull
    public final TextView awsdkVisitConsoleConnectingText;

    @NonNull
    public final Button awsdkButtonRefreshVideo;

    @NonNull
    public final LinearLayout awsdkVideoConsoleDrawer;

    @NonNull
    public final View awsdkVisitConsoleControlBar;

    @NonNull
    public final ImageButton awsdkButtonToggleCamera;

    @NonNull
    public final ImageButton awsdkButtonToggleMic;

    @NonNull
    public final ImageButton awsdkButtonToggleSpeaker;

    @NonNull
    public final ImageButton awsdkButtonSwitchCamera;

    @NonNull
    public final ImageButton awsdkButtonDrawerToggle;

    @NonNull
    public final AppCompatButton awsdkButtonEnd;

    @NonNull
    public final Button awsdkBottomSheetReload;

    /**
     * Set by setViewModel and copied under the lock at the start of executeBindings.
     */
    @Nullable
    protected VisitViewModel<?, ?> mViewModel;

    /**
     * The model whose handlers the buttons hold now, so the handlers are replaced only when the
     * model changes and not on every rebind.
     */
    @Nullable
    private VisitViewModel<?, ?> listenersBoundTo;

    /**
     * The last value passed to setConnectionViewVisibility, and null until the first bind, so the
     * first bind always calls it and later binds call it only on a change.
     */
    @Nullable
    private Boolean connectingShown;

    /**
     * Set by any state change and by invalidateAll, cleared at the start of executeBindings, and
     * guarded by this.
     */
    private boolean dirty;

    public ActivityVisitConsoleBinding(@Nullable Object bindingComponent, @NonNull View root) {
        // FIELD_COUNT sizes the base class's table of observed fields.
        super(bindingComponent, root, FIELD_COUNT);
        // The layout's root is the console layout itself, so it is cast rather than looked up.
        awsdkConsumerVideoConsole = (FadeOutCoordinatorLayout) root;
        awsdkVisitConsoleVideoFrame = requireView(root, R.id.awsdk_visit_console_video_frame);
        awsdkVisitConsoleConferenceLabelLayout = requireView(root, R.id.awsdk_visit_console_conference_label_layout);
        awsdkVisitConsoleConferenceLabel = requireView(root, R.id.awsdk_visit_console_conference_label);
        awsdkVisitConsoleActiveSpeaker = requireView(root, R.id.awsdk_visit_console_active_speaker);
        awsdkVisitConsoleConnecting = requireView(root, R.id.awsdk_visit_console_connecting);
        awsdkVisitConsoleConnectingText = requireView(root, R.id.awsdk_visit_console_connecting_text);
        awsdkButtonRefreshVideo = requireView(root, R.id.awsdk_button_refresh_video);
        awsdkVideoConsoleDrawer = requireView(root, R.id.awsdk_video_console_drawer);
        awsdkVisitConsoleControlBar = requireView(root, R.id.awsdk_visit_console_control_bar);
        awsdkButtonToggleCamera = requireView(root, R.id.awsdk_button_toggle_camera);
        awsdkButtonToggleMic = requireView(root, R.id.awsdk_button_toggle_mic);
        awsdkButtonToggleSpeaker = requireView(root, R.id.awsdk_button_toggle_speaker);
        awsdkButtonSwitchCamera = requireView(root, R.id.awsdk_button_switch_camera);
        awsdkButtonDrawerToggle = requireView(root, R.id.awsdk_button_drawer_toggle);
        awsdkButtonEnd = requireView(root, R.id.awsdk_button_end);
        awsdkBottomSheetReload = requireView(root, R.id.awsdk_bottom_sheet_reload);
        setRootTag(root);
        // Marks the binding dirty so the first rebind fills the views even before a model is set.
        invalidateAll();
    }

    @NonNull
    public static ActivityVisitConsoleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.awsdk_visit_console, parent, attachToParent);
    }

    @Nullable
    public static ActivityVisitConsoleBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }

    public void setViewModel(@Nullable VisitViewModel<?, ?> viewModel) {
        this.mViewModel = viewModel;
        // A new model makes every shown state stale, so all of them are bound again.
        invalidateAll();
    }

    /**
     * The variable is set through setViewModel; no variable ids are known here.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /**
     * Any change of an observed state shows every state again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true makes the base class treat the change as relevant and rebind.
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected void executeBindings() {
        final VisitViewModel<?, ?> viewModel;
        synchronized (this) {
            // The flag is cleared before the states are read, so a change that arrives during this
            // bind sets it again instead of being lost.
            dirty = false;
            viewModel = mViewModel;
        }
        if (viewModel == null) {
            // With no model every observation is dropped, first the LiveData ids 0 to 7, then the
            // ObservableBoolean ids 8 to 10, so an earlier model no longer drives these views.
            for (int field = FIELD_CAMERA_TOGGLE; field <= FIELD_CONFERENCE_INFO; field++) {
                updateLiveDataRegistration(field, null);
            }
            for (int field = FIELD_RECONNECTING; field < FIELD_COUNT; field++) {
                updateRegistration(field, (ObservableBoolean) null);
            }
            // The handlers are cleared only once after a model goes away, because listenersBoundTo
            // becomes null here.
            if (listenersBoundTo != null) {
                listenersBoundTo = null;
                awsdkButtonToggleCamera.setOnClickListener(null);
                awsdkButtonToggleMic.setOnClickListener(null);
                awsdkButtonToggleSpeaker.setOnClickListener(null);
                awsdkButtonSwitchCamera.setOnClickListener(null);
                awsdkButtonDrawerToggle.setOnClickListener(null);
                awsdkButtonEnd.setOnClickListener(null);
                awsdkButtonRefreshVideo.setOnClickListener(null);
                awsdkBottomSheetReload.setOnClickListener(null);
                awsdkVisitConsoleVideoFrame.setOnClickListener(null);
            }
            return;
        }
        final LiveData<BooleanState> cameraToggle = viewModel.getCameraToggleLiveData();
        final LiveData<BooleanState> microphoneToggle = viewModel.getMicrophoneToggleLiveData();
        final LiveData<BooleanState> audioMute = viewModel.getAudioMuteLiveData();
        final LiveData<CameraStateValue> cameraState = viewModel.getCameraState();
        final LiveData<VisitStatus> visitControls = viewModel.getVisitControls();
        final LiveData<DrawerState> drawer = viewModel.getDrawerLiveData();
        final LiveData<ErrorValue> bottomSheet = viewModel.getErrorLiveData();
        final LiveData<ConferenceInfo> conferenceInfo = viewModel.getConferenceInfo();
        final ObservableBoolean reconnecting = viewModel.getReconnectingState();
        final ObservableBoolean loading = viewModel.getLoadingState();
        final ObservableBoolean networkUnavailable = viewModel.getNetworkUnavailableState();
        // Registering on each bind follows the model if it hands out different state objects.
        updateLiveDataRegistration(FIELD_CAMERA_TOGGLE, cameraToggle);
        updateLiveDataRegistration(FIELD_MICROPHONE_TOGGLE, microphoneToggle);
        updateLiveDataRegistration(FIELD_AUDIO_MUTE, audioMute);
        updateLiveDataRegistration(FIELD_CAMERA_STATE, cameraState);
        updateLiveDataRegistration(FIELD_VISIT_CONTROLS, visitControls);
        updateLiveDataRegistration(FIELD_DRAWER, drawer);
        updateLiveDataRegistration(FIELD_BOTTOM_SHEET, bottomSheet);
        updateLiveDataRegistration(FIELD_CONFERENCE_INFO, conferenceInfo);
        updateRegistration(FIELD_RECONNECTING, reconnecting);
        updateRegistration(FIELD_LOADING, loading);
        updateRegistration(FIELD_NETWORK_UNAVAILABLE, networkUnavailable);

        // The speaker button follows the audio mute state.
        bindToggle(awsdkButtonToggleCamera, cameraToggle.getValue());
        bindToggle(awsdkButtonToggleMic, microphoneToggle.getValue());
        bindToggle(awsdkButtonToggleSpeaker, audioMute.getValue());

        // A state with no value yet is skipped, so its views keep what they showed before.
        final CameraStateValue camera = cameraState.getValue();
        if (camera != null) {
            awsdkButtonSwitchCamera.setVisibility(camera.isVisible() ? View.VISIBLE : View.GONE);
            // The switch button works only while the camera state is both enabled and active.
            awsdkButtonSwitchCamera.setEnabled(camera.isEnabled() && camera.isActive());
        }

        final VisitStatus status = visitControls.getValue();
        // A visit with no status yet counts as not connected, which keeps the connecting overlay
        // up.
        final boolean connected = status != null && status.isConnected();
        if (status != null) {
            awsdkVisitConsoleConferenceLabel.setText(status.getIdentifier());
            awsdkButtonEnd.setEnabled(status.isEnabled());
        }

        final DrawerState drawerState = drawer.getValue();
        if (drawerState != null) {
            // INVISIBLE rather than GONE keeps the control bar's space in the layout while it is
            // hidden.
            awsdkVisitConsoleControlBar.setVisibility(drawerState.isVisible() ? View.VISIBLE : View.INVISIBLE);
            awsdkVisitConsoleControlBar.setEnabled(drawerState.isEnabled());
        }

        final ErrorValue sheet = bottomSheet.getValue();
        if (sheet != null) {
            final BottomSheetBehavior<LinearLayout> behavior = BottomSheetBehavior.from(awsdkVideoConsoleDrawer);
            behavior.setDraggable(sheet.isEnabled());
            // Only expanded and collapsed are applied, and only when they differ from the sheet's
            // current state; e.g. a model state of STATE_HIDDEN leaves the sheet where it is.
            if (behavior.getState() != sheet.getSheetState()
                    && (sheet.getSheetState() == BottomSheetBehavior.STATE_EXPANDED
                    || sheet.getSheetState() == BottomSheetBehavior.STATE_COLLAPSED)) {
                behavior.setState(sheet.getSheetState());
            }
        }

        final ConferenceInfo info = conferenceInfo.getValue();
        final String speaker = info != null ? info.getActiveSpeaker() : null;
        awsdkVisitConsoleActiveSpeaker.setText(speaker);
        // An empty or missing speaker name hides the label.
        awsdkVisitConsoleActiveSpeaker.setVisibility(TextUtils.isEmpty(speaker) ? View.GONE : View.VISIBLE);

        // The overlay shows when the visit is not connected or any of the reconnecting, loading
        // and network-unavailable flags is set; e.g. a connected visit with loading true still
        // shows it.
        final boolean showConnecting = !connected || reconnecting.get() || loading.get() || networkUnavailable.get();
        awsdkVisitConsoleConnecting.setVisibility(showConnecting ? View.VISIBLE : View.GONE);
        // The overlay's own visibility is set on every bind, but setConnectionViewVisibility is
        // called only when the result changes.
        if (connectingShown == null || connectingShown != showConnecting) {
            connectingShown = showConnecting;
            awsdkConsumerVideoConsole.setConnectionViewVisibility(showConnecting ? View.VISIBLE : View.GONE);
        }
        final int message;
        // Network loss takes priority over reconnecting, which takes priority over the plain
        // connecting text.
        if (networkUnavailable.get()) {
            message = R.string.awsdk_visit_console_network_unavailable;
        } else if (reconnecting.get()) {
            message = R.string.awsdk_visit_console_reconnecting;
        } else {
            message = R.string.awsdk_visit_console_connecting;
        }
        awsdkVisitConsoleConnectingText.setText(message);
        // Refreshing the video is allowed only while the network is available.
        awsdkButtonRefreshVideo.setEnabled(!networkUnavailable.get());

        // The handlers are method references on the current model, so binding again with the same
        // model keeps the existing handlers.
        if (listenersBoundTo != viewModel) {
            listenersBoundTo = viewModel;
            awsdkButtonToggleCamera.setOnClickListener(viewModel::onCameraControlTapped);
            awsdkButtonToggleMic.setOnClickListener(viewModel::onMicrophoneControlTapped);
            awsdkButtonToggleSpeaker.setOnClickListener(viewModel::onSpeakerControlTapped);
            awsdkButtonSwitchCamera.setOnClickListener(viewModel::onSwitchCameraTapped);
            awsdkButtonDrawerToggle.setOnClickListener(viewModel::onDrawerToggleTapped);
            awsdkButtonEnd.setOnClickListener(viewModel::onEndVisitTapped);
            awsdkButtonRefreshVideo.setOnClickListener(viewModel::onRefreshVideoTapped);
            awsdkBottomSheetReload.setOnClickListener(viewModel::onReloadButtonTapped);
            awsdkVisitConsoleVideoFrame.setOnClickListener(viewModel::onViewTapped);
        }
    }

    /**
     * A toggle shows whether its device is on through the activated state, and is usable only when
     * no change it asked for is pending.
     */
    private static void bindToggle(ImageButton button, @Nullable BooleanState state) {
        // A toggle whose state has no value yet keeps its present look.
        if (state == null) {
            return;
        }
        button.setEnabled(state.isEnabled());
        button.setActivated(state.isChecked());
        button.setVisibility(state.isVisible() ? View.VISIBLE : View.GONE);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V requireView(View root, int id) {
        final View view = root.findViewById(id);
        if (view == null) {
            // Fails during construction with the missing view's resource name rather than with a
            // null dereference later.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (V) view;
    }
}
