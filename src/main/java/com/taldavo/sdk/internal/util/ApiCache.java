package com.taldavo.sdk.internal.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taldavo.sdk.internal.AWSDKImpl;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;

public class ApiCache {

    private static final String TAG = "com.taldavo.sdk.internal.util.a";

    private APIUtil apiUtil;

    private Context context;
    private Locale locale;

    private static final Map<String, Retrofit> jsonRetrofits =
        new ConcurrentHashMap<>();
    private static final Map<String, Retrofit> rxRetrofits =
        new ConcurrentHashMap<>();
    private static final Map<Retrofit, Map<Class, Object>> apiMaps =
        new ConcurrentHashMap<>();

    public ApiCache(final AWSDKImpl awsdkImpl) {
        this(awsdkImpl.getApplicationContext(), awsdkImpl.getPreferredLocale());
    }

    public ApiCache(final Context context, final Locale locale) {
        apiUtil = new APIUtil();
        this.context = context;
        this.locale = locale;
    }

    public <T> T getJsonApi(final String absoluteUrl, final Class clazz) {
        Logger.debug(TAG, "getting JSON api for path " + absoluteUrl + ". api - " + clazz.getName());
        final Retrofit retrofit = getJsonRetrofit(absoluteUrl);
        return getApi(retrofit, clazz);
    }

    public <T> T getRxApi(final String absoluteUrl, final Class clazz) {
        Logger.debug(TAG, "getting RX api for path " + absoluteUrl + ". api - " + clazz.getName());
        final Retrofit retrofit = getRxRetrofit(absoluteUrl);
        return getApi(retrofit, clazz);
    }

    /**
     * The API for the host of the given URL, for calls that return a Call.
     */
    public <T> T getApi(final String absoluteUrl, final Class<T> clazz) {
        return getJsonApi(absoluteUrl, clazz);
    }

    /**
     * Same as {@link #getApi(String, Class)}.
     */
    public Object createApi(final String absoluteUrl, final Class clazz) {
        return getJsonApi(absoluteUrl, clazz);
    }

    /**
     * Same as {@link #getApi(String, Class)}.
     */
    public Object getService(final String absoluteUrl, final Class clazz) {
        return getJsonApi(absoluteUrl, clazz);
    }

    /**
     * The API for the host of the given URL, for polls: its methods may also return Rx types.
     */
    public Object createPollingApi(final String absoluteUrl, final Class clazz) {
        return getRxApi(absoluteUrl, clazz);
    }

    /**
     * Same as {@link #createPollingApi(String, Class)}.
     */
    public Object createService(final String absoluteUrl, final Class clazz) {
        return getRxApi(absoluteUrl, clazz);
    }

    /**
     * Same as {@link #createPollingApi(String, Class)}.
     */
    public Object getVisitApi(final String absoluteUrl, final Class clazz) {
        return getRxApi(absoluteUrl, clazz);
    }

    /**
     * Get's JSON retrofit for given path
     *
     * @param absoluteUrl path
     * @return JSON retrofit
     */
    private Retrofit getJsonRetrofit(@NonNull final String absoluteUrl) {

        Logger.debug(TAG, "getting JSON retrofit for path " + absoluteUrl);
        final String baseUrl = apiUtil.getBaseUrl(absoluteUrl).toLowerCase();

        if (jsonRetrofits.containsKey(baseUrl)) {
            return jsonRetrofits.get(baseUrl);
        } else {
            final Retrofit retrofit =
                apiUtil.getRetrofitJson(context, baseUrl, locale);
            jsonRetrofits.put(baseUrl, retrofit);
            return retrofit;
        }
    }

    /**
     * Get's Rx retrofit for given path
     *
     * @param absoluteUrl path
     * @return Rx retrofit
     */
    private Retrofit getRxRetrofit(final String absoluteUrl) {

        Logger.debug(TAG, "getting RX retrofit for path " + absoluteUrl);
        final String baseUrl = apiUtil.getBaseUrl(absoluteUrl);

        if (rxRetrofits.containsKey(baseUrl.toLowerCase())) {
            return rxRetrofits.get(baseUrl.toLowerCase());
        } else {
            final Retrofit retrofit
                = apiUtil.getRetrofitRx(context, baseUrl, locale);
            rxRetrofits.put(baseUrl.toLowerCase(), retrofit);
            return retrofit;
        }
    }

    /**
     * Gets API for given retrofit and class
     *
     * @param retrofit retrofit
     * @param clazz    api class
     * @param <T>      type
     * @return api
     */
    public <T> T getApi(final Retrofit retrofit, final Class clazz) {

        Map<Class, Object> map;
        synchronized (apiMaps) {
            map = apiMaps.get(retrofit);
            if (map == null) {
                Logger.debug(TAG, "did not find api map for given retrofit: - adding api map");
                map = new ConcurrentHashMap<>();
                apiMaps.put(retrofit, map);
            } else {
                Logger.debug(TAG, "found cached api map for given retrofit");
            }
        }

        Object api = map.get(clazz);
        if (api == null) {
            Logger.debug(TAG, "did not find api for class: " + clazz.getName() + " - creating and adding");
            api = retrofit.create(clazz);
            map.put(clazz, api);
        } else {
            Logger.debug(TAG, "found cached api for class: " + clazz.getName());
        }

        return (T) api;
    }

    /**
     * Clears all retrofits and apis
     */
    public void clearCache() {
        Logger.debug(TAG, "getting API and retrofit caches");
        apiMaps.clear();
        jsonRetrofits.clear();
        rxRetrofits.clear();
    }
}
