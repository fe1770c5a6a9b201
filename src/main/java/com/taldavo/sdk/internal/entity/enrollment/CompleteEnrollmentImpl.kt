package com.taldavo.sdk.internal.entity.enrollment

import com.taldavo.sdk.entity.Country
import com.taldavo.sdk.entity.State
import com.taldavo.sdk.entity.enrollment.CompleteEnrollment
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import u1.a_2
import u1.c_2

/**
 * The original username and password are fixed at construction; everything else is optional and
 * stays null until a setter runs.
 */
internal class CompleteEnrollmentImpl(
    @a_2 @c_2("username")
    private val username: String,
    @a_2 @c_2("password")
    private val password: String
) : AbsParcelableEntity(), CompleteEnrollment {
    @a_2
    @c_2("sdkApiKey")
    private var sdkApiKey: String? = null

    override fun setNewUsername(newUsername: String) {
        this.newUsername = newUsername
    }

    override fun setNewPassword(newPassword: String) {
        this.newPassword = newPassword
    }

    /**
     * Null unless setNewUsername or setNewPassword is called.
     */
    @a_2 @c_2("newUsername")
    private var newUsername: String? = null
    @a_2 @c_2("newPassword")
    private var newPassword: String? = null
    @a_2 @c_2("deviceToken")
    private var deviceToken: String? = null

    @a_2 @c_2("deviceModel")
    private var deviceModel: String? = null

    @a_2 @c_2("deviceOs")
    private var deviceOs: String? = null

    @a_2 @c_2("deviceName")
    private var deviceName: String? = null

    @a_2 @c_2("currentLocationState")
    private var currentLocationState: String? = null

    @a_2 @c_2("currentLocationCountry")
    private var currentLocationCountry: String? = null

    /**
     * The State and Country objects are kept in transient fields; only their codes are stored in
     * the annotated string fields.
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
     * A null country also clears the stored country code, because the code comes from
     * currentCountry?.code.
     */
    override fun setCurrentLocationCountry(currentLocationCountry: Country?) {
        currentCountry = currentLocationCountry
        this.currentLocationCountry = currentCountry?.code
    }

    /**
     * State is non-null here, so a stored state code can be replaced but never cleared by this
     * setter.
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
