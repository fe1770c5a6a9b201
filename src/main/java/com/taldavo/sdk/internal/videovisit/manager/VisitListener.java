package com.taldavo.sdk.internal.videovisit.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.Logger;

/**
 * Watches what can end a visit from outside the conference: the device losing its network for too
 * long, and the console staying in the background for too long. It reports to its callbacks on the
 * main thread.
 */
public class VisitListener {

    private static final String TAG = "com.taldavo.sdk.internal.videovisit.manager.VisitListener";

    /**
     * What a visit's view model is told, and the state flags it shares with the listener.
     */
    public interface VisitListenerCallbacks {

        /** The network came back after it was lost. */
        void onNetworkConnected();

        /** The network was lost; the network timeout starts. */
        void onNetworkDisconnected();

        /** The network stayed lost longer than the network timeout. */
        void onNetworkTimeout();

        /** The console stayed in the background longer than the background timeout. */
        void onBackgroundTimeout();

        /** The listener was stopped; nothing more is reported. */
        void onVisitStopped();

        /** The network came back after the network timeout had already been reported. */
        void onVisitReset();

        ObservableBoolean getReconnectingState();

        ObservableBoolean getNetworkUnavailableState();

        ObservableBoolean getLoadingState();

        ObservableBoolean getEnabledState();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    @Nullable private final ConnectivityManager connectivityManager;
    private final long networkTimeoutMs;
    private final long backgroundTimeoutMs;
    @Nullable private VisitListenerCallbacks callback;
    private boolean inBackground;
    private boolean networkLost;
    private boolean networkTimedOut;
    private boolean stopped;

    private final Runnable networkTimeout = this::onNetworkTimeout;
    private final Runnable backgroundTimeout = this::onBackgroundTimeout;

    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            mainHandler.post(VisitListener.this::onNetworkAvailable);
        }

        @Override
        public void onLost(@NonNull Network network) {
            mainHandler.post(VisitListener.this::onNetworkLost);
        }
    };

    /**
     * Starts watching the network at once.
     *
     * @param inBackground whether the console starts out in the background
     */
    public VisitListener(Context context, boolean inBackground) {
        networkTimeoutMs = context.getResources().getInteger(R.integer.awsdk_visit_network_timeout_ms);
        backgroundTimeoutMs = context.getResources().getInteger(R.integer.awsdk_visit_background_timeout_ms);
        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            try {
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
            } catch (RuntimeException e) {
                Logger.warn("VISIT", TAG, "network callback not registered", e);
            }
        }
        setInBackground(inBackground);
    }

    public void setCallback(@Nullable VisitListenerCallbacks callback) {
        this.callback = callback;
    }

    /**
     * Going to the background starts the background timeout; coming back cancels it.
     */
    public void setInBackground(boolean inBackground) {
        if (stopped || this.inBackground == inBackground) {
            return;
        }
        this.inBackground = inBackground;
        Logger.info("VISIT", TAG, "in background: " + inBackground);
        mainHandler.removeCallbacks(backgroundTimeout);
        if (inBackground) {
            mainHandler.postDelayed(backgroundTimeout, backgroundTimeoutMs);
        }
    }

    /**
     * Stops watching; the callbacks hear onVisitStopped and nothing after it.
     */
    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        mainHandler.removeCallbacks(networkTimeout);
        mainHandler.removeCallbacks(backgroundTimeout);
        if (connectivityManager != null) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (RuntimeException e) {
                Logger.warn("VISIT", TAG, "network callback not unregistered", e);
            }
        }
        if (callback != null) {
            callback.onVisitStopped();
        }
    }

    private void onNetworkLost() {
        if (stopped || networkLost) {
            return;
        }
        networkLost = true;
        mainHandler.postDelayed(networkTimeout, networkTimeoutMs);
        if (callback != null) {
            callback.onNetworkDisconnected();
        }
    }

    private void onNetworkAvailable() {
        if (stopped || !networkLost) {
            return;
        }
        networkLost = false;
        mainHandler.removeCallbacks(networkTimeout);
        if (callback != null) {
            callback.onNetworkConnected();
            if (networkTimedOut) {
                networkTimedOut = false;
                callback.onVisitReset();
            }
        }
    }

    private void onNetworkTimeout() {
        if (stopped || !networkLost) {
            return;
        }
        networkTimedOut = true;
        if (callback != null) {
            callback.onNetworkTimeout();
        }
    }

    private void onBackgroundTimeout() {
        if (stopped || !inBackground) {
            return;
        }
        if (callback != null) {
            callback.onBackgroundTimeout();
        }
    }
}
