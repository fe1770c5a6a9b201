package com.taldavo.android.member.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;

import com.taldavo.android.member.R;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.tracking.EventTrackerCollection;
import com.taldavo.android.member.util.LogUtil;

/**
 * Base of the app's activities. It reports each screen to the event trackers, asks a signed-in
 * member to sign in again when the app comes back after a long time in the background, and sends
 * the member back to sign in ({@link #requestLogin}).
 */
public abstract class BaseApplicationFragmentActivity extends AppCompatActivity {

    protected static final String LOG_TAG = BaseApplicationFragmentActivity.class.getName();

    /**
     * The app's entry screen. Signing in again goes through it, so it picks the password or the
     * passcode screen.
     */
    private static final String ENTRY_ACTIVITY = "com.taldavo.android.member.activity.SplashActivity";
    private static final String EXTRA_BYPASS_SPLASH_TIME = "bypassSplashTime";

    /**
     * Set when the app returns from the background after the session timeout while a member is
     * signed in. The sign-in screens clear it.
     */
    public static boolean isReauthenticationRequired = false;

    /**
     * Activities of this app currently started; 0 means the app is in the background.
     */
    private static int startedActivities = 0;

    /**
     * When the app last went to the background, or 0.
     */
    private static long backgroundSince = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            final EventTrackerCollection trackers = MemberAppData.getInstance().getEventTrackerCollection();
            if (trackers != null) {
                trackers.trackAppLaunchFromBase(this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (startedActivities == 0 && backgroundSince != 0) {
            final long timeoutMillis = getResources().getInteger(R.integer.reauthentication_timeout_minutes) * 60_000L;
            if (SystemClock.elapsedRealtime() - backgroundSince >= timeoutMillis
                    && MemberAppData.getInstance().getAccountKey() != null) {
                LogUtil.d(LOG_TAG, "back from the background after the session timeout");
                isReauthenticationRequired = true;
            }
        }
        startedActivities++;
        backgroundSince = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isReauthenticationRequired) {
            requestLogin(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        startedActivities = Math.max(0, startedActivities - 1);
        if (startedActivities == 0 && !isChangingConfigurations()) {
            backgroundSince = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Signs the member out and goes back to sign-in.
     */
    public void requestLogin() {
        requestLogin(true);
    }

    /**
     * Goes back to sign-in, closing the screens on the way.
     *
     * @param clearAccount whether the signed-in member is forgotten first
     */
    public void requestLogin(final boolean clearAccount) {
        requestLogin(clearAccount, null);
    }

    /**
     * @param clearAccount whether the signed-in member is forgotten first
     * @param extras       passed on to the entry screen, or null
     */
    public void requestLogin(final boolean clearAccount, final Bundle extras) {
        LogUtil.d(LOG_TAG, "requestLogin clearAccount=" + clearAccount);
        if (clearAccount) {
            MemberAppData.getInstance().clearAccount();
        }
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, ENTRY_ACTIVITY));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(EXTRA_BYPASS_SPLASH_TIME, true);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }
}
