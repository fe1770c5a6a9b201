/*
 * Runs the member sign-in screen: an activity that hosts a login form fragment and drives every
 * step after credentials or a stored biometric account key are accepted. A successful
 * authentication can pass through biometric setup, two-factor handling, the residency and terms
 * screens, account-info retrieval, an active-visit check and permission requests before the
 * after-login screen opens. Network work runs in headless responder fragments added by tag, and
 * they report back through the listener methods this activity implements. The authenticated
 * AuthInfo, which survives recreation, and the current BiometricPrompt steer which branch each
 * step takes. Remembered usernames are shown masked by small CharSequence wrappers.
 */
package com.taldavo.android.member.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.engagement.WaitingRoomActivity;
import com.taldavo.android.member.activity.settings.ChangeLocationActivity;
import com.taldavo.android.member.activity.settings.ConfigurationActivity;
import com.taldavo.android.member.activity.setup.CompleteEnrollmentActivity;
import com.taldavo.android.member.activity.setup.ForgotPasswordActivity;
import com.taldavo.android.member.activity.setup.ForgotPasswordImprovedActivity;
import com.taldavo.android.member.activity.setup.LoginAssistanceActivity;
import com.taldavo.android.member.activity.setup.TellUsAboutYourselfActivity;
import com.taldavo.android.member.activity.setup.UpdatedTermsOfUseActivity;
import com.taldavo.android.member.application.MyApplication;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.authenticate.AuthInfo;
import com.taldavo.android.member.entities.authenticate.TwoFactorAuthentication;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.member.UnenrolledMember;
import com.taldavo.android.member.entities.provider.info.ProviderInfo;
import com.taldavo.android.member.entities.provider.info.Specialty;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;
import com.taldavo.android.member.fragment.AuthenticateMemberResponderFragment;
import com.taldavo.android.member.fragment.FindActiveVisitsResponderFragment;
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment;
import com.taldavo.android.member.fragment.PushTokenResponderFragment;
import com.taldavo.android.member.fragment.TwoFactorAuthenticationResponderFragment;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.BiometricLoginHelper;
import com.taldavo.android.member.util.CustomAlertDialogBuilderParams;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.ShakeEventHelper;
import com.taldavo.android.member.util.TwoFactorAuthenticationHelper;
import com.taldavo.android.member.util.Utils;
import com.taldavo.android.member.widget.FloatingLabelTextInput;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.authentication.Authentication;
import com.taldavo.sdk.entity.visit.Visit;
import com.taldavo.sdk.manager.SDKCallback;

import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * <p> Activity for Member Login.</p>
 */
public class LoginActivity extends BaseApplicationFragmentActivity implements AuthenticateMemberResponderFragment.AuthenticateMemberListener,
    GetAccountInfoResponderFragment.OnAccountInfoRetrievedListener, TwoFactorAuthenticationResponderFragment.Companion.TwoFactorAuthenticationListener,
    FindActiveVisitsResponderFragment.OnVisitActiveVisitsRetrievedListener {

    /**
     * Log tag, also used by the nested form fragment when starting a biometric login fails.
     */
    private static final String LOG_TAG = LoginActivity.class.getName();
    /**
     * Fragment-manager tags for the responder fragments and dialogs; checkForActiveVisits and
     * requestAccountInfo look fragments up again by these strings.
     */
    private static final String ACCOUNT_INFO_RESPONDER_TAG = "AccountInfoResponderFragment";
    private static final String AUTHENTICATE_MEMBER_RESPONDER_TAG = "AuthenticateMemberResponderFragment";
    private static final String INVALID_USERNAME_PASSWORD_DIALOG = "invalidUsernamePasswordDialog";
    private static final String INVALID_BIOMETRIC_DIALOG = "invalidBiometricDialog";
    private static final String FAILED_ATTEMPT_HELPER_DIALOG = "failedAttemptHelperDialog";
    private static final String ERROR_DIALOG_TAG = "ErrorDialog";
    private static final String TWO_FACTOR_AUTHENTICATION_RESPONDER_TAG = "TwoFactorAuthenticationResponderFragment";
    private static final String PUSH_TOKEN_RESPONDER_TAG = "PushTokenResponderFragment";
    /**
     * Codes passed to ActivityCompat.requestPermissions and matched again in
     * onRequestPermissionsResult.
     */
    private static final int READ_PHONE_STATE_REQUEST_CODE = 10002;
    private static final int BLUETOOTH_ADMIN_REQUEST_CODE = 10003;
    /**
     * Request code the form fragment uses when it starts the accessibility-mode screen through the
     * activity.
     */
    private static final Integer ACCESSIBILITY_PATH = 1001;

    /**
     * AuthInfo from the last successful authentication, or null before one arrives. It is saved
     * and restored with instance state, and handleSkipTwoFactorAuthentication dereferences it, so
     * that path needs it set.
     */
    private AuthInfo authInfo;
    /**
     * Thresholds loaded from integer resources in onCreate. onInvalidUsernamePassword compares the
     * failure counter against them.
     */
    private int failedAttemptsPromptReset = 0;
    private int failedAttemptsPromptSupport = 0;
    private int failedAttemptsPromptSupportInterval = 0;
    /**
     * Counts invalid-credential responses for this activity instance. It is never reset here and
     * is not saved with instance state, so a recreated activity starts again at zero.
     */
    private int failedAttemptCounter = 0;
    /**
     * Set by loginWithAccountKey so that the next invalid-credential response is treated as a
     * failed biometric login rather than a mistyped password.
     */
    private boolean isBiometricLogin = false;
    /**
     * The prompt started during this resume, cleared in onPause. Its being non-null also serves as
     * the "prompt already shown" flag read by hasShownBiometricPrompt.
     */
    private BiometricPrompt biometricPrompt = null;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Executor for BiometricPrompt that posts onto the main looper, so every authentication
     * callback runs on the UI thread.
     */
    private final Executor executor = handler::post;
    /**
     * Shared by the setup and login prompts. Which one succeeded is decided at callback time by
     * BiometricLoginHelper.needToSaveAccountKey, not by which method started the prompt.
     */
    private final BiometricPrompt.AuthenticationCallback biometricAuthCallback =
        new BiometricPrompt.AuthenticationCallback() {

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                // Only the three cancel-type codes act, and only while a key still needs saving;
                // any other error code is only logged and leaves the member on the form.
                LogUtil.d(LOG_TAG, "onAuthenticationError " + errorCode + ": " + errString);
                // on cancel during biometric setup, turn biometric login off and continue the login flow
                if ((errorCode == BiometricPrompt.ERROR_CANCELED || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON ||
                    errorCode == BiometricPrompt.ERROR_USER_CANCELED) && BiometricLoginHelper.needToSaveAccountKey(LoginActivity.this)) {
                    // Disabling first matters: checkGoAfterLogin can reach
                    // onAuthenticationSuccessful, where shouldBeginBiometricSetup reads this flag,
                    // so the setup prompt is not offered again right away.
                    BiometricLoginHelper.setBiometricLoginEnabled(LoginActivity.this, false);
                    runOnUiThread(LoginActivity.this::checkGoAfterLogin);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // A rejected biometric attempt is only logged; the prompt stays open for another
                // try.
                LogUtil.d(LOG_TAG, "onAuthenticationFailed");
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                // The CryptoObject carries the cipher that the prompt unlocked, and saving or
                // reading the account key needs it.
                LogUtil.d(LOG_TAG, "onAuthenticationSucceeded");
                // get cipher
                final BiometricPrompt.CryptoObject cryptoObject = result.getCryptoObject();

                final Runnable runnable;
                // Without a crypto object there is no cipher to encrypt or decrypt the account key
                // with, so a success then does nothing.
                if (cryptoObject == null) {
                    runnable = null;
                } else {
                    runnable = () -> {
                        // Setup and login share this branch: while a key still needs saving the
                        // unlocked cipher encrypts it; otherwise it decrypts the stored key and
                        // logs in with it.
                        if (BiometricLoginHelper.isMinSdk()) {
                            if (BiometricLoginHelper.needToSaveAccountKey(LoginActivity.this)) {
                                saveAccountKey(cryptoObject);
                            } else {
                                retrieveAccountKeyToLogin(cryptoObject);
                            }
                        }
                    };
                }

                if (runnable != null) {
                    // The executor already delivers on the main thread, so runOnUiThread runs the
                    // step straight away there.
                    runOnUiThread(runnable);
                }
            }
        };

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity is started. The callback only returns the grant flag, and the
     * outcome is not acted on here.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
        registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> isGranted.booleanValue());

    /**
     * Created in onCreate and reused by showMigrationPopup, so the popup always fills this one
     * Dialog.
     */
    private Dialog dialog;

    /**
     * Requests the notification permission only when it is not yet granted and the system does not
     * expect a rationale; when a rationale should be shown, no request is made.
     */
    private void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    // Directly ask for the permission
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }

    /**
     * Starts the active-visit lookup. Its outcome comes back through onAvailableVisit or
     * onAvailableVisitError.
     */
    private void checkForActiveVisits() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // A responder left under the same tag is removed in the same transaction before the new
        // one is added, so only one lookup is attached at a time.
        Fragment findActiveVisitsResponderFragment = fm.findFragmentByTag(FindActiveVisitsResponderFragment.TAG);
        if (findActiveVisitsResponderFragment != null) {
            fragmentTransaction.remove(findActiveVisitsResponderFragment);
        }
        fragmentTransaction.add(FindActiveVisitsResponderFragment.newInstance(), FindActiveVisitsResponderFragment.TAG);
        fragmentTransaction.commit();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkGoAfterLogin() {
        // With two-factor data present, resume the authentication flow; otherwise go on to the
        // residency and terms checks, or continue after login when there is no auth info.
        if (authInfo != null && authInfo.getTwoFactorAuthentication() != null) {
            onAuthenticationSuccessful(authInfo);
        } else if (authInfo != null) {
            handleSkipTwoFactorAuthentication();
        } else {
            goAfterLogin();
        }
    }

    /**
     * Chooses the mask: the email wrapper when Utils judges the text a valid email, otherwise the
     * username wrapper. Both wrap the given sequence.
     */
    private static CharSequence getCharSequence(Context context, CharSequence current) {
        return Utils.isEmailValid(context, current.toString()) ? new RememberedEmailCharSequence(current)
            : new RememberedUsernameCharSequence(current);
    }

    /**
     * Post-login entry point; everything after it continues through the active-visit callbacks.
     */
    private void goAfterLogin() {
        checkForActiveVisits();
    }

    /**
     * Final step of the sign-in chain. Finishing keeps the login screen out of the back stack.
     */
    private void goToAfterLoginActivity() {
        Intent intent = new Intent(LoginActivity.this, AfterLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAvailableVisit(Visit visit, String encryptedVisitId) {
        if (visit != null) {
            showRejoinDialog(visit, encryptedVisitId);
        } else {
            checkReadPhoneStatePermission();
        }
    }

    @Override
    public void onAvailableVisitError() {
        checkReadPhoneStatePermission();
    }

    @Override
    public void onBackPressed() {
        // Broadcast a kill request instead of the default back behaviour.
        Log.d(LOG_TAG, "onBackPressed Called");
        // super is not called, so the back key does not finish this activity itself; whatever
        // handles the "kill" broadcast decides.
        sendBroadcast(new Intent("kill"));
    }

    @Override
    public void onCompleteEnrollment(String username, String securityAnswers, boolean verifiable, UnenrolledMember unenrolledMember) {
        LogUtil.d(LOG_TAG, "onCompleteEnrollment called");
        Intent intent = CompleteEnrollmentActivity.makeIntent(this, username, securityAnswers, verifiable, unenrolledMember);
        startActivityForResult(intent, 104);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new Dialog(this);
        LogUtil.d(LOG_TAG, "onCreate Called");

        Resources resources = getResources();
        // Limits come from resources so they can vary per build; see the worked example in
        // onInvalidUsernamePassword.
        failedAttemptsPromptReset = resources.getInteger(R.integer.failed_login_attempts_prompt_reset);
        failedAttemptsPromptSupport = resources.getInteger(R.integer.failed_login_attempts_prompt_support);
        failedAttemptsPromptSupportInterval = resources.getInteger(R.integer.failed_login_attempts_prompt_support_interval);

        // Removing the home button arrow from the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        // check whether the stored biometric secret key was removed
        BiometricLoginHelper.checkSecretKeyRemoved(this);

        // On recreation the FragmentManager restores the form fragment itself, so adding it again
        // would stack a second form.
        if (savedInstanceState == null) {
            // The stored username is masked by the fragment, and the trust-device token is sent
            // with each credential login.
            String storedUsername = Utils.getSharedPreferenceString(this, "my_username");
            String trustDeviceToken = Utils.getSharedPreferenceString(this, "twoFactorTrustDeviceToken");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, LoginActivityFragment.newInstance(storedUsername, trustDeviceToken));
            transaction.commit();
        }

        askNotificationPermission();
    }

    @Override
    public void onInvalidUsernamePassword() {
        failedAttemptCounter++;
        LogUtil.d(LOG_TAG, "onInvalidUsernamePassword called, this is the " + failedAttemptCounter + " attempt");

        LoginActivityFragment fragment = (LoginActivityFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        // With, for example, reset 3, support 5 and interval 5: attempt 3 offers a password reset,
        // attempts 5 and 10 offer support, and attempts 4, 6 and 7 show the plain error. The
        // interval must be nonzero, since the modulo runs once the counter reaches the support
        // value.
        if (failedAttemptCounter == failedAttemptsPromptReset || (failedAttemptCounter >= failedAttemptsPromptSupport &&
            failedAttemptCounter % failedAttemptsPromptSupportInterval == 0)) {
            CustomAlertDialogFragment.CustomAlertDialogListener dialogListener;
            CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
            // Exactly equal to the reset value offers the reset screen; every other case reaching
            // here is a support prompt.
            if (failedAttemptCounter == failedAttemptsPromptReset) {
                dialogListener = new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onNegativeClick(int id) {
                        // do nothing
                    }

                    @Override
                    public void onPositiveClick(int id) {
                        Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                        startActivity(intent);
                    }
                };

                params.buildTwoButtonDialog(getString(R.string.login_failed_attempt_helper),
                    R.string.login_reset_password, R.string.login_try_again, true);
            } else {
                // The support number is both shown in the message and used as the tel: target for
                // the dial intent.
                String csrNumber = MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber();
                String message = getString(R.string.login_failed_attempt_prompt_support_helper, csrNumber);
                Intent tapToCall = new Intent(Intent.ACTION_DIAL);
                tapToCall.setData(Uri.parse("tel:" + csrNumber));

                // If no app can handle the dial intent, a one-button dialog shows the number
                // without a call action.
                if (tapToCall.resolveActivity(getPackageManager()) != null) {
                    dialogListener = new CustomAlertDialogFragment.CustomAlertDialogListener() {
                        @Override
                        public void onNegativeClick(int id) {
                            // do nothing
                        }

                        @Override
                        public void onPositiveClick(int id) {
                            startActivity(tapToCall);
                        }
                    };

                    params.buildTwoButtonDialog(message, R.string.login_failed_call_support, R.string.login_try_again, true);
                } else {
                    dialogListener = new CustomAlertDialogFragment.CustomAlertDialogListener() {
                        @Override
                        public void onNegativeClick(int id) {
                            // do nothing
                        }

                        @Override
                        public void onPositiveClick(int id) {
                            // do nothing
                        }
                    };

                    params.buildOneButtonDialog(message, R.string.login_try_again, true);
                }
            }

            CustomAlertDialogFragment.showDialog(this, FAILED_ATTEMPT_HELPER_DIALOG, params, dialogListener);
        } else if (isBiometricLogin) {
            CustomAlertDialogFragment.showSimpleDialog(this, INVALID_BIOMETRIC_DIALOG, R.string.login_invalid_biometric);
            // Clearing the stored key and resetting the flag, then rerunning setupBiometrics, lets
            // the form reflect whether biometric login is still possible.
            BiometricLoginHelper.clearStoredAccountKey(this);
            isBiometricLogin = false;
            if (fragment != null) {
                fragment.setupBiometrics();
            }
        } else {
            CustomAlertDialogFragment.showSimpleDialog(this, INVALID_USERNAME_PASSWORD_DIALOG, R.string.login_invalid_credentials);
        }

        if (fragment != null) {
            fragment.clearPasswordField();
        }

        // Track unsuccessful login here
        EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        // The tracker collection may be absent, so tracking is skipped when it is null.
        if (eventTrackerCollection != null) {
            eventTrackerCollection.trackLoginFail();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onAuthenticationSuccessful(AuthInfo authInfo) {
        LogUtil.d(LOG_TAG, "onAuthenticationSuccessful called");
        this.authInfo = authInfo;

        // A non-null redirect replaces the whole login flow with the migration popup.
        if (authInfo.getConvergeAndroidRedirect() == null) {
            TwoFactorAuthentication twoFactorAuthentication = authInfo.getTwoFactorAuthentication();
            // Show biometric setup
            if (shouldBeginBiometricSetup()) {
                startBiometricAuthToSaveAccountKey();
            } else if (twoFactorAuthentication != null && !"NONE".equalsIgnoreCase(twoFactorAuthentication.getRequiredAction())) {
                LogUtil.d(LOG_TAG, "Two-Factor Authentication Enabled");
                // Optional configuration with a SETUP action offers a dialog; any other required
                // action starts the two-factor flow and passes whether it is optional.
                if ("optional".equalsIgnoreCase(twoFactorAuthentication.getConfiguration()) &&
                    "SETUP".equalsIgnoreCase(twoFactorAuthentication.getRequiredAction())) {
                    LogUtil.d(LOG_TAG, "Two-Factor Authentication Optional for set up");
                    TwoFactorAuthenticationHelper.showTwoFactorAuthenticationDialog(this, twoFactorAuthentication,
                        authInfo.getLink("anonymousLegalNotice").getUrl(), false);
                } else {
                    LogUtil.d(LOG_TAG, "Two-Factor Authentication Required for set up");
                    TwoFactorAuthenticationHelper.startTwoFactorAuthentication(this, twoFactorAuthentication,
                        MemberAppData.getInstance().getInstallationConfiguration().getCsrPhoneNumber(),
                        "optional".equalsIgnoreCase(twoFactorAuthentication.getConfiguration()),
                        authInfo.getLink("anonymousLegalNotice").getUrl(), false);
                }
            } else {
                handleSkipTwoFactorAuthentication();
            }
        } else if (authInfo.getConvergeAndroidRedirect() != null && authInfo.getConvergeAndroidRedirect().length() > 0) {
            LogUtil.d(LOG_TAG, "Redirect Was Active");
            showMigrationPopup(authInfo.getConvergeAndroidRedirect(), authInfo.getConvergeAndroidRedirectText());
        }
    }

    @Override
    public void onAccountInfoRetrieved(Member member) {
        Log.d(LOG_TAG, "onAccountInfoRetrieved Called");
        EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        if (eventTrackerCollection != null) {
            eventTrackerCollection.trackSuccessfulLogin();
        }

        // If a key still needs saving, setup runs here; saveAccountKey then continues through
        // onAuthenticationSuccessful when authInfo is set, or back to requestAccountInfo when it
        // is not.
        if (BiometricLoginHelper.isMinSdk() && BiometricLoginHelper.needToSaveAccountKey(this)) {
            startBiometricAuthToSaveAccountKey();
        } else {
            goAfterLogin();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 104 is the enrollment screen; its "auth_info" extra resumes authentication, and a
        // missing extra or missing data ends the flow here.
        if (requestCode == 104) {
            AuthInfo info = data != null ? data.getParcelableExtra("auth_info") : null;
            if (info != null) {
                onAuthenticationSuccessful(info);
            }
        } else if (requestCode == 102 || requestCode == 103) {
            if (resultCode == -1) {
                requestAccountInfo();
            } else {
                sendBroadcast(new Intent("kill"));
            }
        }
    }

    /**
     * Only reached on API 31 and higher. When the permission is missing the flow continues in
     * onRequestPermissionsResult; otherwise it proceeds straight on.
     */
    protected void checkBluetoothPermission() {
        boolean connect =
            ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED;

        if (!connect) {
            ActivityCompat.requestPermissions(this,
                new String[]{"android.permission.BLUETOOTH_CONNECT"}, BLUETOOTH_ADMIN_REQUEST_CODE);
        } else {
            goToAfterLoginActivity();
        }
    }

    /**
     * Permission chain after login: phone state, then Bluetooth connect on API 31 and higher, then
     * the after-login screen. A denied request does not stop the chain.
     */
    protected void checkReadPhoneStatePermission() {
        boolean phone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
            == PackageManager.PERMISSION_GRANTED;

        if (!phone) {
            ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE_REQUEST_CODE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                checkBluetoothPermission();
            } else {
                goToAfterLoginActivity();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case READ_PHONE_STATE_REQUEST_CODE:
                // Whatever the answer, the sign-in goes on, so the member is not left on this screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    checkBluetoothPermission();
                } else {
                    goToAfterLoginActivity();
                }
                break;
            case BLUETOOTH_ADMIN_REQUEST_CODE:
                // Granted or not, the Bluetooth answer ends the permission chain.
                goToAfterLoginActivity();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onTwoFactorAuthenticationError(@NonNull RestClientErrorReason reason) {
        LogUtil.e(LOG_TAG, "two-factor authentication skip error: " + reason);

        if (RestClientErrorReason.AUTH_TWO_FACTOR_INVALID_PHONE_NUMBER == reason) {
            LoginActivityFragment fragment = (LoginActivityFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (fragment != null) {
                TwoFactorAuthenticationHelper.showCustomErrorDialog(
                    LoginActivity.this, "", getString(R.string.myAccount_edit_phone_error));
            }
        }
    }

    @Override
    public void onTwoFactorAuthenticationSuccess(Authentication authentication) {
        LogUtil.d(LOG_TAG, "two-factor authentication skip successful");
        handleSkipTwoFactorAuthentication();
    }

    /**
     * Requires authInfo to be non-null. A missing legal residency is handled before updated terms,
     * and only one screen starts per call; its result returns through onActivityResult as 102 or
     * 103.
     */
    private void handleSkipTwoFactorAuthentication() {
        boolean hasLegalResidencyChanged = authInfo.isMissingLegalResidency();
        boolean hasTermsOfUseChanged = authInfo.isUpdatedDisclaimer();

        if (hasLegalResidencyChanged) {
            Intent intent = new Intent(LoginActivity.this, ChangeLocationActivity.class);
            startActivityForResult(intent, 102);
        } else if (hasTermsOfUseChanged) {
            Intent intent = UpdatedTermsOfUseActivity.makeIntent(LoginActivity.this);
            startActivityForResult(intent, 103);
        } else {
            requestAccountInfo();
        }
    }

    /**
     * True from the moment a prompt is created until onPause clears it, which means "shown during
     * this resume".
     */
    private boolean hasShownBiometricPrompt() {
        return (biometricPrompt != null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register call in onResume so the shake listener is active only while
        // this screen is in front.
        ShakeEventHelper.unregisterListener();

        // Cancelling keeps a prompt from outliving the pause, and nulling it lets onResume and
        // shouldBeginBiometricSetup treat the next resume as fresh.
        if (biometricPrompt != null) {
            biometricPrompt.cancelAuthentication();
            biometricPrompt = null;
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the AuthInfo saved in onSaveInstanceState so later steps, such as the
        // two-factor callbacks, still find it after recreation.
        authInfo = savedInstanceState.getParcelable("auth_info");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and removed in onPause.
        ShakeEventHelper.registerListener(this);
        ConfigurationActivity.attachUrlOverrideButton(this);

        // start biometric login whenever the activity resumes and it is available
        if (BiometricLoginHelper.isMinSdk() && BiometricLoginHelper.canLogin(this)) {
            // Any failure, including an invalidated key, is logged and swallowed so the password
            // form stays usable.
            try {
                startBiometricAuthToLogin();
            } catch (Exception e) {
                LogUtil.d(LOG_TAG, "onResume - failed to start biometric login", e);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        // Saved so a recreated activity can still continue the two-factor, residency and terms
        // steps that read authInfo.
        bundle.putParcelable("auth_info", authInfo);
        super.onSaveInstanceState(bundle);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void retrieveAccountKeyToLogin(BiometricPrompt.CryptoObject cryptoObject) {
        String accountKey = BiometricLoginHelper.retrieveAccountKey(this, cryptoObject);
        if (accountKey != null) {
            loginWithAccountKey(accountKey);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void saveAccountKey(BiometricPrompt.CryptoObject cryptoObject) {
        // The login flow continues even if the key could not be saved.
        if (!BiometricLoginHelper.saveAccountKey(this, cryptoObject)) {
            LogUtil.d(LOG_TAG, "Biometric Auth error: account key not saved");
        }
        // With authInfo present the flow re-enters onAuthenticationSuccessful, where the still-set
        // biometricPrompt stops setup from restarting even if saving failed. Without it, the flow
        // goes straight to account info.
        if (authInfo != null) {
            onAuthenticationSuccessful(authInfo);
        } else {
            requestAccountInfo();
        }
    }

    /**
     * Logs in with a decrypted account key instead of typed credentials. The key goes into the
     * shared app data, the same place requestAccountInfo later reads it from.
     */
    private void loginWithAccountKey(String accountKey) {
        // Set before the request is sent, so an invalid-credentials reply is handled as a failed
        // biometric login.
        isBiometricLogin = true;

        String trustDeviceToken = Utils.getSharedPreferenceString(this, "twoFactorTrustDeviceToken");

        MemberAppData.getInstance().setAccountKey(accountKey);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(AuthenticateMemberResponderFragment.newInstance(trustDeviceToken), AUTHENTICATE_MEMBER_RESPONDER_TAG);
        fragmentTransaction.commit();
    }

    /**
     * All four must hold: the member opted in, no prompt has run this resume, the SDK level
     * supports it, and no account key is stored yet.
     */
    private boolean shouldBeginBiometricSetup() {
        return BiometricLoginHelper.biometricLoginIsEnabled(this)
            && !hasShownBiometricPrompt()
            && BiometricLoginHelper.isMinSdk()
            && BiometricLoginHelper.needToSaveAccountKey(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startBiometricAuthToSaveAccountKey() {
        LogUtil.d(LOG_TAG, "Start Biometric Setup");
        Cipher cipher = BiometricLoginHelper.retrieveCipherToEncryptAccountKey();
        // The prompt appears only when the helper returns a cipher.
        if (cipher != null) {
            String dialogTitle = getString(R.string.login_biometric_dialog_setup_title);
            String dialogMessage = getString(R.string.login_biometric_dialog_setup_description);
            Spannable spannable = BiometricLoginHelper.getNegativeButtonTextColor(this, R.string.login_biometric_not_now);

            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(dialogTitle)
                .setDescription(dialogMessage)
                .setNegativeButtonText(spannable)
                .build();
            // Assigning before authenticate marks the prompt as shown, which
            // shouldBeginBiometricSetup checks.
            biometricPrompt = new BiometricPrompt(LoginActivity.this, executor, biometricAuthCallback);
            biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startBiometricAuthToLogin() throws KeyPermanentlyInvalidatedException {
        Cipher cipher = BiometricLoginHelper.retrieveCipherToDecryptAccountKey(this);
        if (cipher != null) {
            String dialogTitle = getString(R.string.login_biometric_dialog_login_title);
            String dialogMessage = getString(R.string.login_biometric_dialog_login_description);
            Spannable spannable = BiometricLoginHelper.getNegativeButtonTextColor(this, R.string.login_biometric_not_now);

            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(dialogTitle)
                .setDescription(dialogMessage)
                .setNegativeButtonText(spannable)
                .build();
            biometricPrompt = new BiometricPrompt(this, executor, biometricAuthCallback);
            biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
        }
    }

    /**
     * Tracking is skipped when no tracker collection is set.
     */
    private static void trackButtonClick(String buttonName) {
        EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
        if (eventTrackerCollection != null) {
            eventTrackerCollection.trackButtonClick(buttonName);
        }
    }

    /**
     * Empty or null link names are not tracked.
     */
    private static void trackLinkClick(String linkName) {
        if (!TextUtils.isEmpty(linkName)) {
            EventTrackerCollection eventTrackerCollection = MemberAppData.getInstance().getEventTrackerCollection();
            if (eventTrackerCollection != null) {
                eventTrackerCollection.trackLinkClick(linkName);
            }
        }
    }

    /**
     * Fills the shared Dialog with the migration layout: the redirect message, which may contain
     * links, and three buttons that open pages in a browser.
     */
    private void showMigrationPopup(String convergeURL, String redirectMessage) {
        Dialog migrationDialog = dialog;

        migrationDialog.setContentView(R.layout.migration_popup_layout);

        migrationDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

        // Not cancelable, so the member cannot dismiss the popup with back or an outside tap.
        migrationDialog.setCancelable(false);

        Window window = migrationDialog.getWindow();
        WindowManager.LayoutParams winAttrParams = window.getAttributes();
        winAttrParams.windowAnimations = R.style.animation;

        TextView textDescription = migrationDialog.findViewById(R.id.coverge_description_text);

        Button updateButton = migrationDialog.findViewById(R.id.converge_update_button);
        Button termsButton = migrationDialog.findViewById(R.id.converge_terms_of_use_button);
        Button privacyPolicyButton = migrationDialog.findViewById(R.id.converge_privacy_policy);

        String defaultMessage = getString(R.string.redirect_dialog_description);

        // words wrapped in braces become links to the redirect URL
        if (redirectMessage != null && redirectMessage.contains("{") && redirectMessage.contains("}")) {
            Pattern r = Pattern.compile("\\{(.*?)\\}");
            Matcher m = r.matcher(redirectMessage);
            // The display text has every brace pair stripped up front, while matcher m walks the
            // original message to find each braced word in order.
            SpannableString ss = new SpannableString(r.matcher(redirectMessage).replaceAll("$1"));
            while (m.find()) {
                String word = m.group(1);
                // Stripping one pair per match keeps offsets aligned with the display text. In the
                // example, "here" is found at 4 (span 4 to 8), then "there" at 12 (span 12 to 17).
                // The span goes on the word's first occurrence.
                redirectMessage = redirectMessage.replace("{" + word + "}", word);

                int startPos = redirectMessage.indexOf(word);
                int endPos = (startPos + word.length());

                // Link spans are drawn without an underline and open the redirect URL in a viewer.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View view) {
                        Uri uri = Uri.parse(convergeURL);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                };
                ss.setSpan(clickableSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // LinkMovementMethod is needed for taps on the clickable spans to reach them.
            textDescription.setMovementMethod(LinkMovementMethod.getInstance());
            textDescription.setText(ss);
        } else if (redirectMessage != null) {
            textDescription.setText(redirectMessage);
        } else {
            textDescription.setText(defaultMessage);
        }

        // The update button opens the redirect URL given to this method.
        updateButton.setOnClickListener(v -> {
            Uri uri = Uri.parse(convergeURL);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });

        // The terms and privacy buttons open fixed web pages.
        termsButton.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://vendor.example/company/terms-of-use");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });

        privacyPolicyButton.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://vendor.example/company/privacy-policy");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        });

        migrationDialog.show();
    }

    /**
     * Masks a remembered email: the first character, the at sign, the first character after it,
     * and everything from the last period on stay visible; up to three positions on each side
     * become DOT, and the rest BLANK.
     */
    private static class RememberedEmailCharSequence extends AbsLoginCharSequence {
        private static final String ATSIGN = "@";
        private static final String PERIOD = ".";

        private int indexOfAtSign = -1;
        private int indexOfLastDot = -1;
        private int nameThreshold = -1;
        private int domainThreshold = -1;

        public RememberedEmailCharSequence(CharSequence source) {
            super(source);
            indexOfAtSign = source.toString().indexOf(ATSIGN);
            indexOfLastDot = source.toString().lastIndexOf(PERIOD);

            // Local part: at most three positions after the first character become DOT; shorter
            // local parts mask everything up to the at sign.
            nameThreshold = indexOfAtSign < NUM_EXPOSED ? indexOfAtSign
                : NUM_EXPOSED;

            domainThreshold = indexOfLastDot > indexOfAtSign + NUM_EXPOSED + 1 ? indexOfAtSign + NUM_EXPOSED + 1
                : indexOfLastDot;
        }

        public char charAt(int index) {
            if (index == 0 || index == indexOfAtSign || index == indexOfAtSign + 1 || index >= indexOfLastDot) {
                return mSource.charAt(index);
            } else if ((index > 0 && index <= nameThreshold) || (index > indexOfAtSign + 1 && index <= domainThreshold)) {
                return AbsLoginCharSequence.DOT;
            } else {
                return AbsLoginCharSequence.BLANK;
            }
        }
    }

    /**
     * Masks a remembered username: the first character shows, at most three following positions
     * are DOT, and the rest are BLANK.
     */
    private static class RememberedUsernameCharSequence extends AbsLoginCharSequence {

        protected int threshold = -1;

        public RememberedUsernameCharSequence(CharSequence source) {
            super(source);
            // Capped at the source length, so "ab" gives threshold 2 ("a" then one DOT) and
            // "member42" gives 3.
            threshold = mSource.length() < NUM_EXPOSED ? mSource.length() : NUM_EXPOSED;
        }

        /**
         * Indices past the threshold return BLANK, so the masked text keeps the source length
         * without revealing the tail.
         */
        public char charAt(int index) {
            if (index == 0) {
                return mSource.charAt(index);
            }

            if (index > 0 && index <= threshold) {
                return AbsLoginCharSequence.DOT;
            }

            return AbsLoginCharSequence.BLANK;
        }
    }

    /**
     * Base for the masked views. length and subSequence come straight from the source, so only
     * charAt applies the mask.
     */
    private static abstract class AbsLoginCharSequence implements CharSequence {

        /**
         * Mask characters: DOT marks masked positions, and BLANK, never assigned, holds the char
         * default value.
         */
        protected static char DOT = 0x2022;
        protected static char BLANK;
        /**
         * How many positions after a visible character are drawn as DOT.
         */
        protected static int NUM_EXPOSED = 3;
        protected CharSequence mSource;

        public AbsLoginCharSequence(CharSequence source) {
            mSource = source;
        }

        public int length() {
            return mSource.length();
        }

        public CharSequence subSequence(int start, int end) {
            return mSource.subSequence(start, end);
        }
    }

    /**
     * Fragment showing the login form.
     */
    public static class LoginActivityFragment extends TrackingFragment {
        /**
         * Argument keys for the stored username and trust-device token passed in by newInstance.
         */
        private static final String STORED_USERNAME = "storedUsername";
        private static final String STORED_TWO_FACTOR_TRUST_DEVICE_TOKEN = "storedTwoFactorTrustDeviceToken";

        private FloatingLabelTextInput usernameTextInput;
        private FloatingLabelTextInput passwordTextInput;
        private CheckBox rememberMe;
        private View revealPasswordLabel;
        private CheckBox biometricSetupCheckbox;
        private Button biometricLoginButton;

        public LoginActivityFragment() {
            // Empty constructor for Android System to use, otherwise required.
        }

        /**
         * Called by the activity after each failed login; clears the password field and refocuses
         * it so the member can type again.
         */
        private void clearPasswordField() {
            if (passwordTextInput.getText() != null) {
                passwordTextInput.getEditText().getText().clear();
                passwordTextInput.requestInputFocus();
            }
        }

        /**
         * Passes the username and token through arguments so they survive fragment recreation.
         */
        static LoginActivityFragment newInstance(String storedUsername, String trustDeviceToken) {
            LoginActivityFragment fragment = new LoginActivityFragment();
            Bundle args = new Bundle();
            args.putString(STORED_USERNAME, storedUsername);
            args.putString(STORED_TWO_FACTOR_TRUST_DEVICE_TOKEN, trustDeviceToken);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Toggles visibility back when the password is showing, so it is hidden whenever the
         * screen is paused.
         */
        private void resetToHiddenPassword() {
            if (passwordTextInput.isPasswordShowing()) {
                passwordTextInput.getTextInputLayout().passwordVisibilityToggleRequested(true);
            }
        }

        /**
         * Called from onCreateView and again after a failed biometric login. If the device cannot
         * authenticate, both views keep their layout visibility.
         */
        private void setupBiometrics() {
            if (!BiometricLoginHelper.canAuthenticate(getActivity())) {
                return;
            }

            if (BiometricLoginHelper.isMinSdk()) {
                // The login button starts the same biometric prompt onResume uses; failures are
                // logged and the form stays usable.
                biometricLoginButton.setOnClickListener(v -> {
                    LoginActivity activity = (LoginActivity) getActivity();
                    if (activity != null) {
                        try {
                            activity.startBiometricAuthToLogin();
                        } catch (Exception e) {
                            LogUtil.d(LOG_TAG, "Fragment - failed to start biometric login", e);
                        }
                    }
                });

                // With a stored key the member sees the login button; otherwise the opt-in
                // checkbox is shown instead.
                if (BiometricLoginHelper.canLogin(getActivity())) {
                    biometricSetupCheckbox.setVisibility(View.GONE);
                    biometricLoginButton.setVisibility(View.VISIBLE);
                } else {
                    biometricSetupCheckbox.setVisibility(View.VISIBLE);
                    biometricLoginButton.setVisibility(View.GONE);

                    if (BiometricLoginHelper.biometricLoginIsEnabled(getActivity())) {
                        biometricSetupCheckbox.setChecked(true);
                    }

                    // The checkbox only records the choice. The setup prompt itself appears after
                    // the next successful authentication, through shouldBeginBiometricSetup.
                    biometricSetupCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                        BiometricLoginHelper.setBiometricLoginEnabled(getActivity(), isChecked);
                    });
                }
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.login, container, false);

            usernameTextInput = view.findViewById(R.id.login_username_input);
            passwordTextInput = view.findViewById(R.id.login_password_input);

            rememberMe = view.findViewById(R.id.login_remember_me);
            biometricSetupCheckbox = view.findViewById(R.id.login_biometric_setup);
            biometricLoginButton = view.findViewById(R.id.login_by_biometric);

            Button loginButton = view.findViewById(R.id.login_btn);
            TextView needHelpLink = view.findViewById(R.id.login_need_help);
            TextView forgotPasswordLink = view.findViewById(R.id.login_forgot_password);
            TextView signupLink = view.findViewById(R.id.login_signup);
            Button accessibility = view.findViewById(R.id.login_accessibility);

            // The need-help link is always shown and the forgot-password link always hidden here.
            needHelpLink.setVisibility(View.VISIBLE);
            forgotPasswordLink.setVisibility(View.GONE);

            final String storedUsername = getArguments().getString(STORED_USERNAME);
            // A stored username is shown masked and marks remember-me as checked, since it was
            // remembered before.
            if (storedUsername != null) {
                usernameTextInput.getEditText().setText(storedUsername);
                // Only the display is transformed; the EditText still holds the full username that
                // gets submitted.
                usernameTextInput.getEditText().setTransformationMethod(new PasswordTransformationMethod() {
                    @Override
                    public CharSequence getTransformation(CharSequence source, View view) {
                        return getMaskedCharSequence(getContext(), source);
                    }
                });

                rememberMe.setChecked(true);

                // The password transformation would make the field read as a password to
                // accessibility services, so the node is marked as not a password.
                usernameTextInput.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.setPassword(false);
                    }
                });

                // With touch exploration on, focus stays on the username so screen-reader users
                // hear it first; otherwise the cursor jumps to the password.
                if (AccessibilityHelper.isTouchExplorationEnabled(getContext())) {
                    usernameTextInput.requestInputFocus();
                    usernameTextInput.getEditText().setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.floating_label_focused_state));
                } else {
                    passwordTextInput.requestInputFocus();
                    passwordTextInput.getEditText().setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.floating_label_focused_state));
                }
            }

            final String trustDeviceToken = getArguments().getString(STORED_TWO_FACTOR_TRUST_DEVICE_TOKEN);

            // Keeps the masked remembered username intact until the member edits it; any edit
            // swaps it for plain input holding only the newly typed characters.
            usernameTextInput.getEditText().addTextChangedListener(new TextWatcher() {
                // Characters typed onto the stored username, captured once by onTextChanged and
                // consumed by afterTextChanged.
                private CharSequence newChars = null;

                @Override
                public void beforeTextChanged(CharSequence source, int start, int count, int after) {
                    // do nothing
                }

                @Override
                public void onTextChanged(CharSequence source, int start, int before, int count) {
                    // Captures only the first insertion that grows the text past the stored
                    // username, while the mask is still on.
                    if (getUsernameInput().getEditText().getTransformationMethod() != null
                        && !TextUtils.isEmpty(storedUsername) && source.length() > storedUsername.length()
                        && newChars == null) {
                        /*
                            This will capture all new characters added to the end of the
                            stored username.
                         */
                        newChars = source.subSequence(start, start + count);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any text other than the stored username drops the mask. The transformation
                    // is set to null before clear and setText, so the changes those calls cause
                    // fail this check instead of re-entering the branch.
                    if (getUsernameInput().getEditText().getTransformationMethod() != null
                        && !TextUtils.isEmpty(storedUsername) && !editable.toString().equals(storedUsername)) {
                        /*
                            If the user removed any of the stored username we want to change
                            the transformation to null and empty the existing EditText.
                         */
                        getUsernameInput().getEditText().setTransformationMethod(null);
                        getUsernameInput().getEditText().getText().clear();
                        /*
                            Assume any new characters are to the end, so append them to the EditText.
                         */
                        if (newChars != null) {
                            getUsernameInput().getEditText().setText(newChars);
                            getUsernameInput().getEditText().setSelection(newChars.length());
                        }
                        // Switches to plain email-style text input once the remembered username is
                        // discarded.
                        getUsernameInput().getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        // Removing the argument keeps a recreated fragment from showing the
                        // discarded username again, and newChars is reset for any later edit.
                        getArguments().remove(STORED_USERNAME);
                        newChars = null;
                    }
                }
            });

            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackButtonClick("Login");

                    // Username and password are trimmed before sending, so surrounding spaces are
                    // dropped from both.
                    String username = getUsernameInput().getText().trim();
                    String password = getPasswordInput().getText().trim();

                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    // The responder sends the credentials with the remember-me choice and
                    // trust-device token, and reports back to the activity's listener methods.
                    fragmentTransaction.add(AuthenticateMemberResponderFragment.newInstance(username, password,
                        getRememberMeCheckBox().isChecked(), trustDeviceToken), AUTHENTICATE_MEMBER_RESPONDER_TAG);
                    fragmentTransaction.commit();

                    InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when some view holds focus, since a window token
                    // is needed.
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                }
            });

            // Need-help opens login assistance and finishes the login screen.
            needHelpLink.setOnClickListener(v -> {
                delegateTrackLinkClick(needHelpLink.getText().toString());
                startActivity(new Intent(getActivity(), LoginAssistanceActivity.class));
                getActivity().finish();
            });

            // The forgot-password link was hidden above, so this runs only if the link is made
            // visible.
            forgotPasswordLink.setOnClickListener(v -> {
                delegateTrackLinkClick(needHelpLink.getText().toString());
                startActivity(new Intent(getActivity(), ForgotPasswordImprovedActivity.class));
            });

            // The sign-up text takes the app name as its format argument; tapping it opens
            // registration and finishes this screen.
            final String appName = getString(R.string.app_name);
            signupLink.setText(getString(R.string.login_signup, appName));
            signupLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegateTrackLinkClick(signupLink.getText().toString());
                    Intent intent = new Intent(getActivity(), TellUsAboutYourselfActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });

            // The accessibility entry shows only when the feature is enabled.
            if (AccessibilityHelper.isAccessibilityFeatureEnabled()) {
                accessibility.setVisibility(View.VISIBLE);
                accessibility.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delegateTrackLinkClick(accessibility.getText().toString());
                        Intent intent = AccessiblityModeActivity.makeIntent(getContext());
                        // Started through the activity so the result goes to
                        // LoginActivity.onActivityResult with ACCESSIBILITY_PATH.
                        getActivity().startActivityForResult(intent, ACCESSIBILITY_PATH);
                    }
                });
            } else {
                accessibility.setVisibility(View.GONE);
            }

            // the "go" editor action submits the login form
            passwordTextInput.getEditText().setOnEditorActionListener((textView, actionId, keyEvent) -> {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    loginButton.performClick();
                    return true;
                }

                return false;
            });

            // Each toggle of remember-me is tracked as a preference change.
            rememberMe.setOnCheckedChangeListener((v, isChecked) -> {
                String trackingMessage = isChecked ? "Login Remember Me Enabled" : "Login Remember Me Disabled";
                MemberAppData.getInstance().getEventTrackerCollection().trackPreferenceToggleClick(trackingMessage);
            });

            // Runs last, after the biometric views have been bound above.
            setupBiometrics();

            return view;
        }

        @Override
        public void onPause() {
            super.onPause();
            // Keeps the password from staying visible when the member leaves the screen.
            resetToHiddenPassword();
        }

        private FloatingLabelTextInput getUsernameInput() {
            return usernameTextInput;
        }

        private FloatingLabelTextInput getPasswordInput() {
            return passwordTextInput;
        }

        private CheckBox getRememberMeCheckBox() {
            return rememberMe;
        }

        /**
         * One-button dialog with an optional title; nothing is shown when the activity is missing
         * or finishing.
         */
        protected void showCustomErrorDialog(final Activity activity, final String title, final String message) {
            if (activity != null && !activity.isFinishing()) {
                CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
                params.buildOneButtonDialog(message, R.string.misc_ok, true);
                if (!TextUtils.isEmpty(title)) {
                    params.setTitleText(title);
                }

                CustomAlertDialogFragment.CustomAlertDialogListener dialogListener = new CustomAlertDialogFragment.CustomAlertDialogListener() {
                    @Override
                    public void onNegativeClick(int id) {
                        // do nothing
                    }

                    @Override
                    public void onPositiveClick(int id) {
                        // do nothing
                    }
                };

                CustomAlertDialogFragment.showDialog((FragmentActivity) activity, ERROR_DIALOG_TAG, params, dialogListener);
            }
        }
    }

    /**
     * Asks whether to rejoin the active visit. Yes rejoins; No cancels the visit and goes on with
     * the permission chain.
     */
    private void showRejoinDialog(final Visit visit, final String encryptedVisitId) {
        if (!isFinishing()) {
            final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
            params.buildTwoButtonDialog(getString(R.string.join_visit_popup_text), R.string.misc_yes, R.string.misc_no, false);
            CustomAlertDialogFragment.showDialog(this, ERROR_DIALOG_TAG, params, new CustomAlertDialogFragment.CustomAlertDialogListener() {
                @Override
                public void onNegativeClick(int id) {
                    MyApplication app = (MyApplication) getApplication();
                    // The cancel's outcome is not inspected: a response or a failure both continue
                    // to the permission checks.
                    app.getAWSDK().getVisitManager().cancelVisit(visit, new SDKCallback<Void, SDKError>() {
                        @Override
                        public void onResponse(@Nullable Void unused, @Nullable SDKError error) {
                            checkReadPhoneStatePermission();
                        }

                        @Override
                        public void onFailure(@NonNull Throwable t) {
                            checkReadPhoneStatePermission();
                        }
                    });
                }

                @Override
                public void onPositiveClick(int id) {
                    reJoinVisit(visit, encryptedVisitId);
                }
            });
        }
    }

    /**
     * Builds engagement and provider details from the visit, opens the waiting room and finishes
     * the login screen.
     */
    private void reJoinVisit(Visit visit, String encryptedVisitId) {
        EngagementInfo engagementInfo = new EngagementInfo();
        populateEngagementObject(visit, engagementInfo, encryptedVisitId);

        ProviderInfo providerInfo = new ProviderInfo();

        // Provider details are copied only when a provider is assigned. The practice info and
        // specialty are dereferenced directly, so they must be present then.
        if (visit.getAssignedProvider() != null) {
            providerInfo.setProviderImageURL(visit.getAssignedProvider().getImageUrl("LARGE"));
            providerInfo.setRating(visit.getAssignedProvider().getRating());
            providerInfo.setPracticeName(visit.getAssignedProvider().getPracticeInfo().getName());

            com.taldavo.sdk.entity.provider.Provider provider = visit.getAssignedProvider();
            com.taldavo.android.member.entities.providers.Provider memberProvider =
                new com.taldavo.android.member.entities.providers.Provider();
            memberProvider.setFirstName(provider.getFirstName());
            memberProvider.setLastName(provider.getLastName());

            Specialty specialty = new com.taldavo.android.member.entities.provider.info.Specialty();
            specialty.setTitle(provider.getSpecialty().getName());
            memberProvider.setSpecialty(specialty);

            engagementInfo.setProvider(memberProvider);
        }

        // The waiting room starts with empty provider info when no provider is assigned.
        Intent intent = WaitingRoomActivity.makeIntent(this, engagementInfo, providerInfo, false, null);
        startActivity(intent);
        finish();
    }

    /**
     * The engagement id holds the given encrypted visit id exactly as passed, and the modality
     * comes from the visit.
     */
    private void populateEngagementObject(Visit visit, EngagementInfo engagementInfo, String encryptedVisitId) {
        Identity encryptedId = new Identity();
        String stringToBeEncrypted = encryptedVisitId;
        String encryptedString = stringToBeEncrypted;
        encryptedId.setEncryptedId(encryptedString);
        engagementInfo.setEngagementId(encryptedId);
        engagementInfo.setModality(visit.getModality().getModalityType());
    }

    /**
     * Queues the push-token and account-info responders in one transaction. Account info returns
     * through onAccountInfoRetrieved.
     */
    private void requestAccountInfo() {
        // Read from the shared app data, where loginWithAccountKey stores the key for biometric
        // logins.
        final String accountKey = MemberAppData.getInstance().getAccountKey();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(PushTokenResponderFragment.newInstance(), PUSH_TOKEN_RESPONDER_TAG);
        fragmentTransaction.add(GetAccountInfoResponderFragment.newInstance(accountKey), ACCOUNT_INFO_RESPONDER_TAG);

        // A failing commit is only logged; the flow then waits with no responder attached.
        try {
            fragmentTransaction.commit();
            LogUtil.d(LOG_TAG, "Fragment transaction committed successfully");
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "Fragment transaction failed", e);
        }

        // The lookup only logs whether the push-token responder is found.
        if (fm.findFragmentByTag(PUSH_TOKEN_RESPONDER_TAG) != null) {
            LogUtil.d(LOG_TAG, "PushTokenResponderFragment is in the FragmentManager");
        } else {
            LogUtil.d(LOG_TAG, "PushTokenResponderFragment is not in the FragmentManager");
        }
    }

    /**
     * Static entry the form fragment uses to get the masked username sequence.
     */
    static CharSequence getMaskedCharSequence(Context context, CharSequence input) {
        return getCharSequence(context, input);
    }

    /**
     * Static entry the form fragment uses for link tracking; empty names are dropped by
     * trackLinkClick.
     */
    static void delegateTrackLinkClick(String linkName) {
        trackLinkClick(linkName);
    }
}
