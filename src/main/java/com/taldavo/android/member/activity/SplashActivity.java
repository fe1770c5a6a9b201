/*
 * Runs the launch sequence that decides which screen a member sees first. onCreate records the
 * launch source from the incoming Intent into the shared MemberAppData singleton and shows the
 * logo fragment. After a delay posted by a Handler, or at once when bypassing, it adds a headless
 * responder fragment that fetches the installation configuration. When that responder reports back
 * through onInstallationConfigUpdated, the SDK is initialized, and on success startApp routes on
 * the stored launch type. Engagement links take an extra detour: an authentication responder, then
 * an account-info responder, each answering through the listener methods here.
 */
package com.taldavo.android.member.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.appointments.CheckForAppointmentActivity;
import com.taldavo.android.member.activity.appointments.StartAppointmentActivity;
import com.taldavo.android.member.activity.messages.InboxActivity;
import com.taldavo.android.member.activity.participant.StartVideoParticipantActivity;
import com.taldavo.android.member.activity.settings.ConfigurationActivity;
import com.taldavo.android.member.activity.setup.TellUsAboutYourselfActivity;
import com.taldavo.android.member.activity.setup.TutorialActivity;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.UriType;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.AuthenticateForEngagementResponderFragment;
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment;
import com.taldavo.android.member.fragment.InstallationConfigurationResponderFragment;
import com.taldavo.android.member.tracking.EventTracker;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.ConsumerHomeHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.ShakeEventHelper;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.util.VersionUtils;
import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.exception.AWSDKInitializationException;
import com.taldavo.sdk.manager.SDKCallback;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * This is the main entry point for the application when intents or launchers
 * execute the application. A bare-bones activity with a fragment for headless
 * API calls is placed on the activity to show a fancy branded splash page, do
 * some API calls, initialize the tracking engine and then hand off to the main
 * menu.
 * <p/>
 */
public class SplashActivity extends BaseApplicationFragmentActivity implements
        InstallationConfigurationResponderFragment.OnInstallationConfigUpdatedListener,
        AuthenticateForEngagementResponderFragment.AuthenticateMemberForEngagementListener,
        GetAccountInfoResponderFragment.OnAccountInfoRetrievedListener {
    // Constants
    private static final String LOG_TAG = SplashActivity.class.getName();
    private static final String ANDROID_VERSION = "androidVersion";
    private static final String ENGAGEMENT_ID = "engagementId";
    private static final String VIDEO_INVITE_ID = "videoInviteId";
    private static final String BYPASS_SPLASH_TIME = "bypassSplashTime";
    private static final String INTERNET_REQUIRED_DIALOG_TAG = "InternetRequiredDialog";
    private static final String INSTALLATION_CONFIG_RESPONDER_TAG = "InstallationConfigResponderFragment";
    private static final String AUTHENTICATE_FOR_ENGAGEMENT_RESPONDER_TAG = "AuthenticateForEngagementResponderFragment";
    private static final String ACCOUNT_INFO_RESPONDER_TAG = "AccountInfoResponder";
    private static final String UPDATE_APP_DIALOG_TAG = "UpdateAppDialog";
    private static final String THN_PAIRING_CODE_ERROR_TAG = "THNPairingCodeErrorDialog";
    private static final String THN_ENGAGEMENT_ERROR_TAG = "THNEngagementErrorDialog";


    /**
     * Delay in milliseconds between onResume and the installation-config request; also reused when
     * the no-connection dialog's retry is pressed.
     */
    private int _splashTime = 5000; // 5 seconds
    /**
     * Read from the launching Intent's extras; when true, no Handler is created in onCreate, so
     * the delayed request is never scheduled and session-start tracking is skipped in
     * processNormalLaunch.
     */
    private boolean bypassSplashTime = false;

    /**
     * Holds splashRunnable between onResume and onPause; it stays null on the bypass path until
     * the no-connection retry creates one.
     */
    private Handler handler;

    /**
     * Builds an Intent that clears activities above an existing SplashActivity; a null value adds
     * no extra, so onCreate's getBoolean reads false and the normal delayed flow runs.
     */
    public static Intent makeIntent(final Context context, final Boolean value) {
        final Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        if (value != null) {
            intent.putExtra(BYPASS_SPLASH_TIME, value);
        }
        return intent;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate called");
        LogUtil.logAppInformation(LOG_TAG, getApplicationContext());
        // Field from the base activity, cleared so this entry screen does not ask for
        // reauthentication.
        isReauthenticationRequired = false;
        // initialize Firebase if it is not set up yet
        if (FirebaseApp.getApps(getApplicationContext()).isEmpty()) {
            FirebaseApp.initializeApp(getApplicationContext());
        }

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bypassSplashTime = bundle.getBoolean(BYPASS_SPLASH_TIME);
        }
        // Runs on every creation, including recreation after rotation, so the device size stored
        // in MemberAppData follows the current window.
        configMemberAppData();
        // Only on a fresh start: a recreated activity already has its retained SplashFragment, and
        // tracking the launch or recomputing the launch type again would double-count it.
        if (savedInstanceState == null) {

            final MemberAppData memberAppData = MemberAppData.getInstance();

            final EventTracker tracker = memberAppData.getEventTrackerCollection();
            tracker.momoToTrackingText();
            tracker.trackAppLaunchFromSplash(this, getIntent());
            // Must run before startApp, which reads the launch type this stores in MemberAppData.
            setAppLaunchedUriType(getIntent());
            // show the splash fragment
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(android.R.id.content, SplashFragment.newInstance());
            fragmentTransaction.commit();

            if (bypassSplashTime) {
                // A cached configuration with an app name means it was already fetched, so the app
                // starts without another network round trip; otherwise the fetch starts
                // immediately rather than after the splash delay.
                if (memberAppData.getInstallationConfiguration() != null &&
                        memberAppData.getInstallationConfiguration().getAppName() != null) {
                    LogUtil.d(LOG_TAG, "bypassing the splash time");
                    startApp();
                    if (handler != null) {
                        handler.removeCallbacks(splashRunnable);
                        handler = null;
                    }
                } else {
                    LogUtil.d(LOG_TAG, "Need to get installation config");
                    getInstallationConfig();
                }
            }
        }
        // Skipped when bypassing, so onResume posts nothing; on recreation without bypass a new
        // Handler is made because the field starts null in the new instance.
        if (!bypassSplashTime && handler == null) {
            LogUtil.d(LOG_TAG, "handler created");
            handler = new Handler();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtil.d(LOG_TAG, "onResume called");

        // removeCallbacks first guarantees one pending run; since onPause also removes it, each
        // resume restarts the full 5000 ms wait.
        if (handler != null) {
            LogUtil.d(LOG_TAG, "starting splash delay");
            handler.removeCallbacks(splashRunnable);
            handler.postDelayed(splashRunnable, _splashTime);
        }

        ShakeEventHelper.registerListener(this);
        ConfigurationActivity.attachUrlOverrideButton(this);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        //dismiss dialog if phone wasn't connected to the internet
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // The no-connection dialog is dropped on return, because onResume reposts the delayed
        // request, which rechecks the connection and shows a new dialog if still offline.
        final Fragment fragment = fragmentManager.findFragmentByTag(INTERNET_REQUIRED_DIALOG_TAG);
        if (fragment != null) {
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            LogUtil.d(LOG_TAG, "removing splashRunnable callback");
            handler.removeCallbacks(splashRunnable);
        }
        ShakeEventHelper.unregisterListener();
    }

    @Override
    public void onInstallationConfigUpdated() {
        LogUtil.d(LOG_TAG, "Installation config received. Starting app");

        //SDK initialization works with Callbacks
        final AWSDK sdk = ((MyApplication) getApplication()).getAWSDK();

        //initialization map: 0 = base url, 1 = client key, 3 = caller id
        final Map<Integer, Object> initializationMap = new HashMap<>();
        final String onlineCareBaseUrl = Utils.getOnlineCareBaseUrl(SplashActivity.this);
        MemberAppData memberAppData = MemberAppData.getInstance();
        // Without an installation configuration there is no client key, so the SDK is not
        // initialized and the error dialog is shown instead.
        if (memberAppData.getInstallationConfiguration() != null) {
            final String clientKey = memberAppData.getInstallationConfiguration().getClientKey();
            initializationMap.put(0, onlineCareBaseUrl);
            initializationMap.put(1, clientKey);
            initializationMap.put(3, memberAppData.getCallerId());
            try {
                sdk.getDefaultLogger().setPriority(Log.DEBUG);
                sdk.initialize(initializationMap, new SDKCallback<Void, SDKError>() {
                    @Override
                    public void onResponse(@Nullable Void aVoid, @Nullable SDKError sdkError) {
                        if (sdkError != null) {
                            LogUtil.e(LOG_TAG, "sdk initialized error=" + sdkError.toString());
                            showSDKErrorDialog(sdkError.toString());
                        } else {
                            LogUtil.i(LOG_TAG, "sdk initialized ok");
                            startApp();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Throwable throwable) {
                        LogUtil.e(LOG_TAG, "sdk initialized failure", throwable);
                        showSDKErrorDialog(throwable.toString());
                    }
                });

            } catch (AWSDKInitializationException e) {
                LogUtil.e(LOG_TAG, "sdk initialized exception", e);
                showSDKErrorDialog(e.toString());
            }
        } else {
            LogUtil.e(LOG_TAG, "Missing client key for SDK initialization");
            showSDKErrorDialog("InstallationConfiguration is null.");
        }
    }

    @Override
    public void onMemberAuthenticationForEngagementError() {
        // Shows a single-message dialog under its own tag and stays on this screen.
        CustomAlertDialogFragment.showSimpleDialog(this, THN_ENGAGEMENT_ERROR_TAG, R.string.telehealth_now_engagement_not_found);
    }

    @Override
    public void onMemberAuthenticationForEngagementSuccessful() {
        // get account info
        final String accountKey = MemberAppData.getInstance().getAccountKey();
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        final Fragment accountInfoResponder = manager.findFragmentByTag(ACCOUNT_INFO_RESPONDER_TAG);
        // An older responder with the same tag is removed in the same transaction, so at most one
        // account-info request fragment is attached.
        if (accountInfoResponder != null) {
            transaction.remove(accountInfoResponder);
        }

        transaction.add(GetAccountInfoResponderFragment.newInstance(accountKey), ACCOUNT_INFO_RESPONDER_TAG);
        transaction.commit();
    }

    @Override
    public void onMemberAuthenticationForEngagementFailed() {
        // present the login screen
        startActivity(TextUtils.isEmpty(MemberAppData.getInstance().getDeviceId())
                ? new Intent(this, LoginActivity.class)
                : new Intent(this, EnterPasscodeActivity.class));
    }

    @Override
    public void onAccountInfoRetrieved(final Member member) {
        Log.d(LOG_TAG, "onAccountInfoRetrieved Called");
        final UriType uriType = MemberAppData.getInstance().getLaunchedUriType();
        // 1 = launched from a telehealth engagement link
        startActivity((uriType.getLaunchedURI() == 1) ?
                StartAppointmentActivity.makeIntent(this, (String) uriType.getParams().get(ENGAGEMENT_ID), true) :
                new Intent(this, CheckForAppointmentActivity.class));
    }

    //set MemberAppData attributes
    private void configMemberAppData() {
        LogUtil.d(LOG_TAG, "Configure MemberAppData ");
        final MyApplication myApp = (MyApplication) getApplication();
        myApp.setDeviceId();
        myApp.setDeviceToken();
        myApp.setEnrollmentStatus();
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        memberAppData.setDeviceHeight(dm.heightPixels);
        memberAppData.setDeviceWidth(dm.widthPixels);
    }

    //kick off the flow by trying to get installation config from the service.
    private void getInstallationConfig() {
        if (Utils.isInternetConnected(SplashActivity.this)) {
            final FragmentManager manager = getSupportFragmentManager();
            final FragmentTransaction transaction = manager.beginTransaction();
            final Fragment fragment = manager.findFragmentByTag(INSTALLATION_CONFIG_RESPONDER_TAG);
            if (fragment != null) {
                // Remove the old obsolete instance
                transaction.remove(fragment);
            }

            LogUtil.d(LOG_TAG, "Retrieving installation config");
            transaction.add(InstallationConfigurationResponderFragment.newInstance(), INSTALLATION_CONFIG_RESPONDER_TAG);
            // commitAllowingStateLoss lets this run from the delayed runnable or from startup even
            // after the activity's state has been saved, where commit would throw.
            transaction.commitAllowingStateLoss();
        } else {
            //Show a dialog saying that they are not connected to the Internet and to try again later.
            CustomAlertDialogFragment.showSimpleDialog(this, INTERNET_REQUIRED_DIALOG_TAG,
                    Utils.formatMessage(this, getString(R.string.error_no_connection), getString(R.string.app_name)),
                    new CustomAlertDialogFragment.CustomAlertDialogListener() {
                        @Override
                        public void onPositiveClick(final int which) {
                            // try to get config again...
                            if (handler == null) {
                                handler = new Handler();
                            }
                            handler.postDelayed(splashRunnable, _splashTime);
                        }

                        @Override
                        public void onNegativeClick(final int which) {
                        }
                    });
        }
    }

    /**
     * Simple fragment which loads the fancy logo
     */
    public static class SplashFragment extends TrackingFragment {
        static SplashFragment newInstance() {
            return new SplashFragment();
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            // Called before super.onCreate so the fragment instance survives activity recreation.
            setRetainInstance(true);
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            return inflater.inflate(R.layout.splash, container, false);
        }

        @Override
        public void onPause() {
            super.onPause();
            LogUtil.d(LOG_TAG, "onPause called");
            // hide logo
            getActivity().findViewById(R.id.splash_logo_background).setVisibility(View.GONE);
        }

        @Override
        public void onResume() {
            super.onResume();
            LogUtil.d(LOG_TAG, "onResume called");
            getActivity().findViewById(R.id.splash_logo_background).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The single task posted with a delay: it starts the installation-config fetch.
     */
    private final Runnable splashRunnable = new Runnable() {

        @Override
        public void run() {
            getInstallationConfig();
        }
    };

    /**
     * Chooses the first screen for a launch with no special link. No device id and no device token
     * leads to TutorialActivity when the installation configuration enables welcome screens,
     * otherwise LoginActivity. A device token without a device id leads to LoginActivity, and any
     * device id leads to EnterPasscodeActivity.
     */
    private void processNormalLaunch() {
        LogUtil.d(LOG_TAG, "Process normal launch");
        final MemberAppData memberAppData = MemberAppData.getInstance();
        // Session start is tracked only for a full splash launch, not when re-entered with the
        // bypass flag.
        if (!bypassSplashTime) {
            final EventTracker tracker = memberAppData.getEventTrackerCollection();
            if (tracker != null) {
                tracker.trackSessionStart(memberAppData.getEnrollmentStatus());
            }
        }
        startActivity(TextUtils.isEmpty(memberAppData.getDeviceId())
                ? TextUtils.isEmpty(memberAppData.getDeviceToken())
                ? memberAppData.getInstallationConfiguration().isshowWelcomeScreens() ? new Intent(this, TutorialActivity.class) :
                new Intent(this, LoginActivity.class)
                : new Intent(this, LoginActivity.class)
                : new Intent(this, EnterPasscodeActivity.class));

    }

    /**
     * Wraps the message in a Throwable only for logging, then, unless the activity is already
     * finishing, shows a one-button dialog whose OK closes this screen.
     */
    private void showSDKErrorDialog(final String msg) {
        final Throwable throwable = new Throwable(msg);
        LogUtil.e(LOG_TAG, "SDK Initialization failed - Check the SDK consumer app configuration on the server. Error: " + throwable);

        if (!isFinishing()) {
            final CustomAlertDialogBuilderParams customAlertDialogBuilderParams = new CustomAlertDialogBuilderParams();
            customAlertDialogBuilderParams.buildOneButtonDialog(R.string.error_system_unstable, R.string.misc_ok,
                    true);

            // A null tag means no tag is set, so a second SDK failure simply shows another dialog.
            CustomAlertDialogFragment.showDialog(this, null, customAlertDialogBuilderParams,
                    new CustomAlertDialogFragment.CustomAlertDialogListener() {
                        @Override
                        public void onPositiveClick(final int which) {
                            finish();
                        }

                        @Override
                        public void onNegativeClick(final int which) {
                        }
                    });
        }
    }


    /**
     * Dispatches on the launch type stored by setAppLaunchedUriType. Types 3 and 1 open the video
     * invite or authenticate for the engagement. Type 99 offers a store update. Types 2 and 0 need
     * a stored account key. Types 4 and 5 start enrollment or login only when signed out and
     * otherwise finish. Anything unmatched, including 2 or 0 with no account key, falls through to
     * processNormalLaunch.
     */
    private void startApp() {
        //1. THN engagement link - look up the engagement and send
        //      them to normal flow if given engagement id
        //2. If pairing code then ignore
        //3. If new message notification then go to messages
        //4. If already authenticated then send them to 'My Health'
        //5. If metadata with min version - dump to play store
        //6. Else normal flow
        //7. Start video - pan to a new activity to handle this. The intent
        //      will provide the video invite id.
        LogUtil.d(LOG_TAG, "Start app");
        MemberAppData memberAppData = MemberAppData.getInstance();
        final UriType uriType = memberAppData.getLaunchedUriType();
        if (uriType != null && uriType.getLaunchedURI() == 3) {
            // video invite
            startActivity(StartVideoParticipantActivity.makeIntent(this, (String) uriType.getParams().get(VIDEO_INVITE_ID)));
        } else if (uriType != null && uriType.getLaunchedURI() == 1) {
            // add authenticate passthrough fragment
            final String engagementId = (String) uriType.getParams().get(ENGAGEMENT_ID);
            final FragmentManager manager = getSupportFragmentManager();
            final FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(AuthenticateForEngagementResponderFragment.newInstance(engagementId), AUTHENTICATE_FOR_ENGAGEMENT_RESPONDER_TAG);
            // State-loss commit because startApp can run from the SDK callback, which may arrive
            // after state is saved.
            transaction.commitAllowingStateLoss();
        } else if (uriType != null && uriType.getLaunchedURI() == 99) {
            final String message = getString(R.string.update_for_feature);
            // show a dialog requiring the app to be updated.
            final CustomAlertDialogBuilderParams customAlertDialogBuilderParams = new CustomAlertDialogBuilderParams();
            customAlertDialogBuilderParams.buildTwoButtonDialog(
                    message,
                    R.string.misc_ok, R.string.misc_cancel, false);

            // show dialog
            CustomAlertDialogFragment.showDialog(
                    this,
                    UPDATE_APP_DIALOG_TAG,
                    customAlertDialogBuilderParams,
                    new CustomAlertDialogFragment.CustomAlertDialogListener() {
                        @Override
                        public void onPositiveClick(final int which) {
                            // Opens the store listing for this package name through the market URI
                            // resource.
                            final String marketURI = getString(R.string.google_play_market_uri, getPackageName());
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketURI));
                            startActivity(intent);
                        }

                        @Override
                        public void onNegativeClick(final int which) {
                            // Resetting to 0 makes later checks of the stored launch type treat
                            // this as a regular launch after the update was declined.
                            uriType.setLaunchedURI(0);
                            processNormalLaunch();
                        }
                    });

        } else if (uriType != null && uriType.getLaunchedURI() == 2 && memberAppData.getAccountKey() != null) {
            LogUtil.d(LOG_TAG, "Starting from new message notification");
            // jump into the inbox
            startActivity(InboxActivity.makeIntent(this));

        } else if (uriType != null && uriType.getLaunchedURI() == 0 && memberAppData.getAccountKey() != null) {
            LogUtil.d(LOG_TAG, "Starting already authenticated");
            // jump into consumer main menu
            startActivity(ConsumerHomeHelper.buildIntentForConsumerHome(this));

        } else if (uriType != null && uriType.getLaunchedURI() == 4) {
            // enrollment link
            if (memberAppData.getAccountKey() == null) {
                LogUtil.d(LOG_TAG, "Start enrollment");
                // Reset so a later pass through startApp does not restart enrollment; NEW_TASK
                // with SINGLE_TOP avoids stacking a second copy on top of itself.
                uriType.setLaunchedURI(0);
                final Intent intent = new Intent(this, TellUsAboutYourselfActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                LogUtil.d(LOG_TAG, "Logged in so finish to return to existing activity");
                finish();
            }

        } else if (uriType != null && uriType.getLaunchedURI() == 5) {
            // login link
            if (memberAppData.getAccountKey() == null) {
                LogUtil.d(LOG_TAG, "Start login");
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                LogUtil.d(LOG_TAG, "Logged in so finish to return to existing activity");
                finish();
            }

        } else {
            processNormalLaunch();
        }
    }

    /**
     * Derives the launch type from the Intent and stores it in MemberAppData. A URI is checked in
     * this order: pairing code, videoInviteId (3), engagementId (1), androidVersion (99 only if
     * unsupported), then a last path segment of enrollment (4) or login (5). For example, a URI
     * with both videoInviteId and engagementId yields 3 and ignores the engagement. A non-empty
     * new_message extra gives 2 and a plain launch gives 0.
     */
    public void setAppLaunchedUriType(final Intent intent) {
        LogUtil.d(LOG_TAG, "Setting launch uri type");
        final MemberAppData memberAppData = MemberAppData.getInstance();
        final EventTrackerCollection tracker = memberAppData.getEventTrackerCollection();
        final UriType uriType = new UriType();

        final Uri data = intent.getData();
        if (data != null) {
            final String pairingCode = data.getQueryParameter("pairingCode");
            //checking pairing code
            if (!TextUtils.isEmpty(pairingCode)) {
                // show dialog telling user it's not supported
                CustomAlertDialogFragment.showSimpleDialog(this, THN_PAIRING_CODE_ERROR_TAG, R.string.telehealth_now_pairing_code_error);
                // Returns before setLaunchedUriType, so the type already held in MemberAppData is
                // left unchanged.
                return;
            } else {
                final String engagementId = data.getQueryParameter(ENGAGEMENT_ID);
                final String videoInviteId = data.getQueryParameter(VIDEO_INVITE_ID);
                final String minVersion = data.getQueryParameter(ANDROID_VERSION);
                final String lastPathSegment = data.getLastPathSegment();

                if (videoInviteId != null) {
                    uriType.setLaunchedURI(3);
                    uriType.addParam(VIDEO_INVITE_ID, videoInviteId);
                } else if (engagementId != null) {
                    uriType.setLaunchedURI(1);
                    uriType.addParam(ENGAGEMENT_ID, engagementId);

                    if (tracker != null) {
                        tracker.trackTelehealthInvite();
                    }
                } else if (minVersion != null) {
                    final String currentVersion = Utils.getDefaultAppVersion(this);
                    // When the current version satisfies the minimum, no type is set here, so
                    // startApp sees whatever default a new UriType carries.
                    if (!VersionUtils.isVersionSupportedBySet(currentVersion, minVersion)) {//compare version if set to not supported it means update is needed.
                        uriType.setLaunchedURI(99);
                    }
                } else if (lastPathSegment != null && lastPathSegment.equals("enrollment")) {
                    uriType.setLaunchedURI(4);
                } else if (lastPathSegment != null && lastPathSegment.equals("login")) {
                    uriType.setLaunchedURI(5);
                }
            }
        } else if (!TextUtils.isEmpty(intent.getStringExtra("new_message"))) {
            LogUtil.d(LOG_TAG, "Setting launch uri type APP_START_FROM_NEW_MESSAGE_NOTIFICATION");
            uriType.setLaunchedURI(2);
        } else {
            LogUtil.d(LOG_TAG, "Setting launch uri type APP_START_REGULAR");
            uriType.setLaunchedURI(0);
        }
        memberAppData.setLaunchedUriType(uriType);
    }
}
