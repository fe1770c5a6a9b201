package com.taldavo.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.exception.AWSDKInitializationException;
import com.taldavo.sdk.internal.AWSDKImpl;
import com.taldavo.sdk.internal.logging.LogSink;
import com.taldavo.sdk.manager.ConsumerAppointmentManager;
import com.taldavo.sdk.manager.ConsumerPaymentManager;
import com.taldavo.sdk.manager.ConsumerSubscriptionManager;
import com.taldavo.sdk.manager.DevicePairingManager;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.SecureMessageManager;
import com.taldavo.sdk.manager.VisitManager;

import java.util.Map;

/**
 * The SDK's entry point. Get the instance, initialize it once with the server's base URL and the
 * client key, then use its managers.
 */
public abstract class AWSDK {

    /**
     * Key of the initialization map: the base URL of the server (String).
     */
    public static final int INIT_BASE_URL = 0;

    /**
     * Key of the initialization map: the client key that identifies the app to the server
     * (String).
     */
    public static final int INIT_CLIENT_KEY = 1;

    /**
     * Key of the initialization map: the caller id sent with every request (its toString()).
     */
    public static final int INIT_CALLER_ID = 3;

    private static AWSDK instance;

    /**
     * The one SDK instance of this process.
     */
    @NonNull
    public static synchronized AWSDK getInstance(@NonNull final Context context) {
        if (instance == null) {
            instance = new AWSDKImpl(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Loads the SDK's configuration and base links from the server. The callback gets (null,
     * null) when the SDK is ready, (null, error) when the server refused, or onFailure when it
     * could not be reached.
     *
     * @param initParams values under {@link #INIT_BASE_URL}, {@link #INIT_CLIENT_KEY} and,
     *                   optionally, {@link #INIT_CALLER_ID}
     * @throws AWSDKInitializationException when the base URL or client key is missing
     */
    public abstract void initialize(@NonNull Map<Integer, Object> initParams,
                                    @NonNull SDKCallback<Void, SDKError> callback) throws AWSDKInitializationException;

    public abstract boolean isInitialized();

    /**
     * The log the SDK writes to; its priority sets how much is written.
     */
    @NonNull
    public abstract LogSink getDefaultLogger();

    @NonNull
    public abstract VisitManager getVisitManager();

    @NonNull
    public abstract ConsumerAppointmentManager getConsumerAppointmentManager();

    @NonNull
    public abstract ConsumerSubscriptionManager getConsumerSubscriptionManager();

    @NonNull
    public abstract ConsumerPaymentManager getConsumerPaymentManager();

    @NonNull
    public abstract SecureMessageManager getSecureMessageManager();

    @NonNull
    public abstract DevicePairingManager getDevicePairingManager();
}
