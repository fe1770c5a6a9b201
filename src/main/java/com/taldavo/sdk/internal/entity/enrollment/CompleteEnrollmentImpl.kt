/*
 * Collects the fields sent to complete an enrollment: the original username and password, optional
 * replacement credentials, device details, an API key and the current location. Fields marked
 * @Expose are written to JSON by Gson under their @SerializedName keys, while the State and
 * Country objects are kept @Transient so that only their codes are sent.
 */
package com.taldavo.sdk.internal.entity.enrollment

import com.taldavo.sdk.entity.Country
import com.taldavo.sdk.entity.State
import com.taldavo.sdk.entity.enrollment.CompleteEnrollment
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CompleteEnrollmentImpl(
    @Expose @SerializedName("username")
    private val username: String,
    @Expose @SerializedName("password")
    private val password: String
) : AbsParcelableEntity(), CompleteEnrollment {
    @Expose
    @SerializedName("sdkApiKey")
    private var sdkApiKey: String? = null

    /**
     * Sets newUsername, the serialized field declared below, which stays null unless this is
     * called.
     */
    override fun setNewUsername(newUsername: String) {
        this.newUsername = newUsername
    }

    override fun setNewPassword(newPassword: String) {
        this.newPassword = newPassword
    }

    @Expose @SerializedName("newUsername")
    private var newUsername: String? = null
    @Expose @SerializedName("newPassword")
    private var newPassword: String? = null
    @Expose @SerializedName("deviceToken")
    private var deviceToken: String? = null

    @Expose @SerializedName("deviceModel")
    private var deviceModel: String? = null

    @Expose @SerializedName("deviceOs")
    private var deviceOs: String? = null

    @Expose @SerializedName("deviceName")
    private var deviceName: String? = null

    @Expose @SerializedName("currentLocationState")
    private var currentLocationState: String? = null

    @Expose @SerializedName("currentLocationCountry")
    private var currentLocationCountry: String? = null

    /**
     * Transient, so Gson skips it; setCurrentLocationState keeps it alongside
     * currentLocationState, the code that is serialized.
     */
    @Transient
    private var currentState: State? = null

    @Transient
    private var currentCountry: Country? = null

    fun setDeviceModel(deviceModel: String?) {
        this.deviceModel = deviceModel
    }

    fun setDeviceName(deviceName: String?) {
        this.deviceName = deviceName
    }

    fun setDeviceOs(deviceOs: String?) {
        this.deviceOs = deviceOs
    }

    fun setDeviceToken(deviceToken: String?) {
        this.deviceToken = deviceToken
    }

    fun setSdkApiKey(sdkApiKey: String?) {
        this.sdkApiKey = sdkApiKey
    }

    /**
     * Stores the Country object and its code together; passing null clears both, so no country
     * code is sent.
     */
    override fun setCurrentLocationCountry(currentLocationCountry: Country?) {
        currentCountry = currentLocationCountry
        this.currentLocationCountry = currentCountry?.code
    }

    /**
     * Requires a non-null State and copies its code into currentLocationState, overwriting any
     * earlier value.
     */
    override fun setCurrentLocationState(state: State) {
        this.currentState = state
        currentLocationState = state.code
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(
            CompleteEnrollmentImpl::class.java
        )
    }
}
