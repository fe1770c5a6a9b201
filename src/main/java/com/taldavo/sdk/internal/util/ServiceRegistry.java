/*
 * Creates one BaseApiManager subclass instance per class on first request and caches it, after
 * passing the SDK's initialization state to DateFormatter.check.
 */
package com.taldavo.sdk.internal.util;

import com.taldavo.sdk.AWSDK;
import com.taldavo.sdk.internal.consumer.BaseApiManager;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceRegistry {

    private AWSDK awsdk = null;
    private final Map<Class, BaseApiManager> services =
        new ConcurrentHashMap<>();

    public ServiceRegistry(final AWSDK awsdk) {
        this.awsdk = awsdk;
    }

    public <T extends BaseApiManager> T getService(
        final Class<? extends BaseApiManager> clazz) {

        // check SDK initialization
        DateFormatter.check(
            new DateFormatter.Precondition("sdk initialization",
                awsdk.isInitialized()));

        if (services.containsKey(clazz)) {
            return (T) services.get(clazz);
        } else {
            try {
                // The class must declare a constructor taking exactly one AWSDK, though it need
                // not be public. Any reflective failure, including a missing constructor or one
                // that throws, is rethrown wrapped in RuntimeException.
                final Constructor<? extends BaseApiManager> constructor =
                    clazz.getDeclaredConstructor(AWSDK.class);
                // make instance of class
                final BaseApiManager service = constructor.newInstance(awsdk);
                // store instance in map
                services.put(clazz, service);
                // The cast is unchecked, so the caller's T must match the requested class or a
                // ClassCastException appears at the call site.
                return (T) service;
            } catch (final Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
