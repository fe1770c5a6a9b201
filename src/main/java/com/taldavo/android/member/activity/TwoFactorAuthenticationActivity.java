/*
 * Lets the member ask for a two-factor verification code, then hands over to the validation screen
 * and closes once the code is reported sent. The hosted fragment calls back either with a phone
 * number or with a request to use the number on file. The activity builds the request from device
 * details and adds a responder fragment for it, and that responder's success or error comes back
 * through the listener methods here. Terms of use and privacy policy are loaded the same way
 * through a second responder and shown in a dialog. The phone number chosen before the request is
 * kept in saved state because the success callback reads it.
 */
package com.taldavo.android.member.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.authenticate.TwoFactorAuthentication;
import com.taldavo.android.member.entities.authenticate.TwoFactorAuthenticationRequest;
import com.taldavo.android.member.fragment.AnonymousLegalNoticeResponderFragment;
import com.taldavo.android.member.fragment.TwoFactorAuthenticationResponderFragment;
import com.taldavo.android.member.restws.RestClientErrorReason;
import com.taldavo.android.member.util.CustomAlertDialogFragment;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.TwoFactorAuthenticationHelper;
import com.taldavo.android.member.util.Utils;
import com.taldavo.sdk.entity.authentication.Authentication;

/**
 * Hosts {@link TwoFactorAuthenticationFragment}: the member enters (or confirms) the phone number
 * and asks for a verification code. Once the code is sent, the validation screen takes over.
 */
public class TwoFactorAuthenticationActivity extends BaseApplicationFragmentActivity implements
        TwoFactorAuthenticationFragment.Companion.TwoFactorAuthenticationListener,
        TwoFactorAuthenticationResponderFragment.Companion.TwoFactorAuthenticationListener,
        AnonymousLegalNoticeResponderFragment.Companion.AnonymousLegalNoticeListener {
    private static final String LOG_TAG = TwoFactorAuthenticationActivity.class.getName();

    /**
     * Intent extra keys that makeIntent writes and onCreate reads back on every creation, so the
     * two must use the same keys.
     */
    private static final String TWO_FACTOR_AUTHENTICATION = "twoFactorAuthentication";
    private static final String CUSTOMER_SUPPORT_PHONE_NUMBER = "customerSupportPhoneNumber";
    private static final String IS_OPTIONAL = "isOptional";
    private static final String LEGAL_NOTICE_URL = "legalNoticeUrl";
    private static final String IS_NEW_USER = "isNewUser";
    /**
     * Used only as the saved-state key for twoFactorAuthPhoneNumber, not as an intent extra.
     */
    private static final String PHONE_NUMBER = "phoneNumber";

    /**
     * The screen fragment's tag lets the error path find it again. Each responder tag lets
     * addResponder replace the earlier responder of that kind.
     */
    private static final String TWO_FACTOR_AUTHENTICATION_FRAGMENT_TAG = "TwoFactorAuthenticationFragment";
    private static final String TWO_FACTOR_AUTHENTICATION_RESPONDER_TAG = "TwoFactorAuthenticationResponderFragment";
    private static final String LEGAL_NOTICE_RESPONDER_TAG = "AnonymousLegalNoticeResponderFragment";
    /**
     * The error dialog tag is shared by code-sending errors and legal notice errors.
     */
    private static final String LEGAL_NOTICE_DIALOG_TAG = "LegalNoticeDialog";
    private static final String ERROR_DIALOG_TAG = "TwoFactorErrorDialog";

    // legal notice types, handed back by the legal notice responder
    private static final String LEGAL_NOTICE_TERMS_OF_USE = "TERMS_OF_USE";
    private static final String LEGAL_NOTICE_PRIVACY_POLICY = "PRIVACY_POLICY";

    /**
     * These are filled from the intent in every onCreate, including after recreation, so they need
     * no saved state; sendCodeButton overwrites isOptional with the value the fragment passes.
     */
    private TwoFactorAuthentication twoFactorAuthentication;
    private String customerSupportPhoneNumber;
    private boolean isOptional;
    private String legalNoticeUrl;
    private boolean isNewUser;
    // the number the code was sent to; null for a code sent to the number on file
    private String twoFactorAuthPhoneNumber;

    /**
     * Makes the intent that starts the two-factor authentication setup or login.
     *
     * @param context the starting context
     * @param twoFactorAuthentication what the server requires
     * @param customerSupportPhoneNumber the support number shown on the screen
     * @param isOptional whether the member may skip the setup
     * @param legalNoticeUrl the URL of the anonymous legal notices
     * @param isNewUser whether the member is enrolling
     * @return the intent for this activity
     */
    public static Intent makeIntent(final Context context, final TwoFactorAuthentication twoFactorAuthentication,
                                    final String customerSupportPhoneNumber, final boolean isOptional,
                                    final String legalNoticeUrl, final boolean isNewUser) {
        final Intent intent = new Intent(context, TwoFactorAuthenticationActivity.class);
        intent.putExtra(TWO_FACTOR_AUTHENTICATION, twoFactorAuthentication);
        intent.putExtra(CUSTOMER_SUPPORT_PHONE_NUMBER, customerSupportPhoneNumber);
        intent.putExtra(IS_OPTIONAL, isOptional);
        intent.putExtra(LEGAL_NOTICE_URL, legalNoticeUrl);
        intent.putExtra(IS_NEW_USER, isNewUser);
        return intent;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        final Intent intent = getIntent();
        // sendCodeRequest later reads this object's required action and links, so the intent is
        // expected to carry it.
        twoFactorAuthentication = intent.getParcelableExtra(TWO_FACTOR_AUTHENTICATION);
        customerSupportPhoneNumber = intent.getStringExtra(CUSTOMER_SUPPORT_PHONE_NUMBER);
        isOptional = intent.getBooleanExtra(IS_OPTIONAL, false);
        legalNoticeUrl = intent.getStringExtra(LEGAL_NOTICE_URL);
        isNewUser = intent.getBooleanExtra(IS_NEW_USER, false);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.title_activity_setup_two_auth);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Only on first creation is the screen fragment added. After recreation the fragment
        // manager restores it under its tag, so only the phone number is read back here.
        if (savedInstanceState == null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, TwoFactorAuthenticationFragment.newInstance(twoFactorAuthentication,
                    customerSupportPhoneNumber, isOptional, isNewUser), TWO_FACTOR_AUTHENTICATION_FRAGMENT_TAG);
            ft.commit();
        } else {
            twoFactorAuthPhoneNumber = savedInstanceState.getString(PHONE_NUMBER);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the number lets a success that arrives after recreation still pass the right
        // number to the validation screen; a null number is saved as null.
        outState.putString(PHONE_NUMBER, twoFactorAuthPhoneNumber);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home is consumed here by returning true, so the superclass does not handle it as well.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void sendCodeButton(final String twoFactorAuthPhoneNumber, final boolean isOptional) {
        LogUtil.d(LOG_TAG, "sendCodeButton Called");
        // Both values are stored for onTwoFactorAuthenticationSuccess, which forwards them to the
        // validation screen.
        this.twoFactorAuthPhoneNumber = twoFactorAuthPhoneNumber;
        this.isOptional = isOptional;
        final TwoFactorAuthenticationRequest request = createRequest();
        request.setPhoneNumber(twoFactorAuthPhoneNumber);
        sendCodeRequest(request);
    }

    @Override
    public void sendCodeButtonPartialAuth() {
        LogUtil.d(LOG_TAG, "sendCodeButtonPartialAuth Called");
        // the code goes to the number already on file
        twoFactorAuthPhoneNumber = null;
        // Unlike sendCodeButton, setPhoneNumber is not called, so the request carries no number.
        sendCodeRequest(createRequest());
    }

    @Override
    public void termsOfUseDisclaimer() {
        requestLegalNotice(LEGAL_NOTICE_TERMS_OF_USE);
    }

    @Override
    public void privacyPolicyDisclaimer() {
        requestLegalNotice(LEGAL_NOTICE_PRIVACY_POLICY);
    }

    @Override
    public void onTwoFactorAuthenticationSuccess(final Authentication authentication) {
        LogUtil.d(LOG_TAG, "Verification code sent");
        // The validation screen receives the number the code went to (null for the number on
        // file), the stored isOptional and a user type derived from isNewUser. finish removes this
        // screen, so Back from validation does not return to it.
        startActivity(TwoFactorAuthenticationValidationActivity.makeIntent(this, authentication,
                twoFactorAuthPhoneNumber, customerSupportPhoneNumber, isOptional, false,
                TwoFactorAuthenticationHelper.INSTANCE.getUserType(isNewUser)));
        finish();
    }

    @Override
    public void onTwoFactorAuthenticationError(final RestClientErrorReason error) {
        LogUtil.d(LOG_TAG, "onTwoFactorAuthenticationError Called " + error);
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(TWO_FACTOR_AUTHENTICATION_FRAGMENT_TAG);
        // The error is shown inline on the number field only when it is an invalid phone number
        // and the screen fragment is present and attached. Any other error, or a missing or
        // detached fragment, falls back to the generic dialog.
        if (error == RestClientErrorReason.AUTH_TWO_FACTOR_INVALID_PHONE_NUMBER
                && fragment instanceof TwoFactorAuthenticationFragment && fragment.isAdded()) {
            ((TwoFactorAuthenticationFragment) fragment).setInvalidPhoneError();
        } else {
            CustomAlertDialogFragment.showSimpleDialog(this, ERROR_DIALOG_TAG, R.string.experience_improved_mobile_error);
        }
    }

    @Override
    public void onAnonymousLegalNoticeSuccess(final String title, final String legalText, final String legalNoticeType) {
        LogUtil.d(LOG_TAG, "Legal notice received: " + legalNoticeType);
        // Converting the HTML and taking toString keeps only plain text, because the dialog takes
        // a String; a null text becomes empty. With a title, the message is the title, a blank
        // line, then the text; with an empty or null title, it is the text alone.
        final String text = legalText == null ? "" : Utils.fromHtml(legalText).toString();
        CustomAlertDialogFragment.showSimpleDialog(this, LEGAL_NOTICE_DIALOG_TAG,
                TextUtils.isEmpty(title) ? text : title + "\n\n" + text);
    }

    @Override
    public void onAnonymousLegalNoticeError(final String legalNoticeType) {
        LogUtil.d(LOG_TAG, "Legal notice could not be loaded: " + legalNoticeType);
        CustomAlertDialogFragment.showSimpleDialog(this, ERROR_DIALOG_TAG, R.string.experience_improved_mobile_error);
    }

    /**
     * Builds the code request with this device's details.
     */
    private TwoFactorAuthenticationRequest createRequest() {
        // The installation's client key goes in as the SDK API key. The key, device token and
        // device name are the same for both send paths; only sendCodeButton adds a number
        // afterwards.
        final MemberAppData appData = MemberAppData.getInstance();
        final TwoFactorAuthenticationRequest request = new TwoFactorAuthenticationRequest();
        request.setSdkApiKey(appData.getInstallationConfiguration().getClientKey());
        request.setDeviceToken(appData.getDeviceToken());
        request.setDeviceName(Utils.getDeviceName());
        return request;
    }

    /**
     * Sends the code request to the setup or the login link, depending on what the server asked for.
     */
    private void sendCodeRequest(final TwoFactorAuthenticationRequest request) {
        // Only a required action of exactly "SETUP" picks the setup link; any other value,
        // including null, picks the login link.
        final String linkName = "SETUP".equals(twoFactorAuthentication.getRequiredAction())
                ? "twoFactorAuthSetup" : "twoFactorAuthLogin";
        final String url = twoFactorAuthentication.getLink(linkName).getUrl();
        addResponder(TwoFactorAuthenticationResponderFragment.newInstance(request, url),
                TWO_FACTOR_AUTHENTICATION_RESPONDER_TAG);
    }

    /**
     * Loads the given legal notice; it is shown in a dialog once it arrives.
     */
    private void requestLegalNotice(final String legalNoticeType) {
        // Without a notice URL a tap does nothing: no request is made and no dialog appears.
        if (TextUtils.isEmpty(legalNoticeUrl)) {
            return;
        }
        // The notice type is added as a query parameter. For example, a URL ending in /notices
        // becomes /notices?legalNoticeType=TERMS_OF_USE, and a URL that already has a query gets
        // &legalNoticeType=TERMS_OF_USE appended.
        final String url = Uri.parse(legalNoticeUrl).buildUpon()
                .appendQueryParameter("legalNoticeType", legalNoticeType).build().toString();
        addResponder(AnonymousLegalNoticeResponderFragment.newInstance(url, legalNoticeType), LEGAL_NOTICE_RESPONDER_TAG);
    }

    /**
     * Responders are added without a view. Any earlier responder under the same tag is removed in
     * the same transaction, so the manager holds at most one per tag; for example, a second tap on
     * send replaces the first responder.
     */
    private void addResponder(final Fragment responder, final String tag) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        final Fragment previous = fm.findFragmentByTag(tag);
        if (previous != null) {
            ft.remove(previous);
        }
        ft.add(responder, tag);
        ft.commit();
    }
}
