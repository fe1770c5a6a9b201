/*
 * Holds the API key and device details sent in an authentication request, which Gson writes under
 * the key in each @SerializedName. Values come from the six-argument constructor or, for the name,
 * token and API key only, from the final setters. The OS, model and user token can be set only
 * through the constructor.
 */
package com.taldavo.sdk.internal.entity.authentication;

import com.taldavo.sdk.internal.entity.AbsSDKEntity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class AbsAuthenticationRequestImpl extends AbsSDKEntity {

    @Expose
    @SerializedName("sdkApiKey")
    private String sdkApiKey;

    @Expose
    @SerializedName("deviceToken")
    private String deviceToken;
    @Expose
    @SerializedName("deviceName")
    private String deviceName;
    @Expose
    @SerializedName("deviceOs")
    private String deviceOs;
    @Expose
    @SerializedName("deviceModel")
    private String deviceModel;
    @Expose
    @SerializedName("deviceUserToken")
    private String deviceUserToken;

    public AbsAuthenticationRequestImpl() {

    }

    /**
     * Arguments map one-to-one onto the fields in declaration order, and a null argument is stored
     * as given.
     */
    public AbsAuthenticationRequestImpl(String sdkApiKey, String deviceToken, String deviceName, String deviceOs, String deviceModel, String deviceUserToken) {
        this();
        this.sdkApiKey = sdkApiKey;
        this.deviceToken = deviceToken;
        this.deviceName = deviceName;
        this.deviceOs = deviceOs;
        this.deviceModel = deviceModel;
        this.deviceUserToken = deviceUserToken;
    }

    public final void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public final void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public final void setSdkApiKey(String sdkApiKey) {
        this.sdkApiKey = sdkApiKey;
    }
}
