/*
 * Entry activity that makes sure the security provider is installed asynchronously before anything
 * else runs, then starts SplashActivity in a fresh task and finishes. Failure paths either wait
 * for a Google Play services resolution dialog, whose result sets a flag so the install is retried
 * in onPostResume, or continue to the splash screen regardless. When launched with a URI, the data
 * and extras are forwarded, and internal builds may store a referrer as the service base URL.
 */
package com.taldavo.android.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.LogUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import com.google.android.gms.security.ProviderInstaller;

/**
 *
 * This is the MAIN activity for the application. It makes sure the security
 * provider is installed and then hands off to the splash screen.
 */
public class StartActivity extends Activity implements ProviderInstaller.ProviderInstallListener {
    private static final String LOG_TAG = StartActivity.class.getName();
    /**
     * Request code passed to the resolution dialog and matched in onActivityResult.
     */
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 1972;
    /**
     * Set in onActivityResult and consumed in onPostResume, so each dialog result triggers exactly
     * one retry.
     */
    private boolean mRetryProviderInstall;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate called");
        ProviderInstaller.installIfNeededAsync(this, this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GOOGLE_PLAY_SERVICES) {
            // set a flag so the install is retried in onPostResume.
            mRetryProviderInstall = true;
        }
    }

    /**
     * On resume, check to see if we flagged that we need to reinstall the
     * provider.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (mRetryProviderInstall) {
            LogUtil.e(LOG_TAG, "ProviderInstaller - retry install");
            ProviderInstaller.installIfNeededAsync(this, this);
        }
        mRetryProviderInstall = false;
    }

    @Override
    public void onProviderInstalled() {
        LogUtil.i(LOG_TAG, "onProviderInstalled");
        continueToSplash();
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        LogUtil.e(LOG_TAG, "onProviderInstallFailed");
        final GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        final int isAvailable = availability.isGooglePlayServicesAvailable(this);
        // Play services is present, so the provider cannot be installed from here; the launch
        // continues without it.
        if (isAvailable == ConnectionResult.SUCCESS) {
            onProviderInstallerNotAvailable();
        } else if (availability.isUserResolvableError(isAvailable) &&
                availability.showErrorDialogFragment(this, isAvailable, REQUEST_GOOGLE_PLAY_SERVICES)) {
            // GOOGLE PLAY SERVICES DIALOG SHOWN
        } else {
            continueToSplash();
        }
    }

    private void onProviderInstallerNotAvailable() {
        LogUtil.e(LOG_TAG, "onProviderInstaller - not available");
        continueToSplash();
    }

    private void continueToSplash() {
        final Intent intent = getIntent();
        LogUtil.d(LOG_TAG, "incoming data: " + intent.getDataString());

        final Intent splashScreen = new Intent(this, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK discards this task's activities, so the splash screen starts a
        // fresh task and this activity cannot be returned to.
        splashScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (intent.getData() != null) {

            if (getResources().getBoolean(R.bool.internal_build)) {
                final String referer = intent.getData().getQueryParameter("referrer");

                if (referer != null) {
                    // A single trailing slash is trimmed before saving, so "abc/" is stored as
                    // "abc".
                    final String cleanReferer = (referer.endsWith("/")) ? referer.substring(0, referer.length() - 1) : referer;
                    LogUtil.d(LOG_TAG, "SETTING CARETALKS URL TO " + cleanReferer);
                    getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit().putString(
                            "online_care_base_url", cleanReferer).commit();
                }
            }

            final Uri data = intent.getData();
            splashScreen.setData(data);
            // The raw launch URI is also kept in MemberAppData alongside the copy set on the
            // forwarded Intent.
            MemberAppData.getInstance().setAppLaunchUrl(data);
        }

        if (intent.getExtras() != null) {
            splashScreen.putExtras(intent.getExtras());
        }
        startActivity(splashScreen);
        // Finished right away so Back from the splash screen does not return here.
        finish();
    }
}
