/*
 * Carries enrollment data on top of the consumer-update fields inherited from
 * AbsConsumerUpdateImpl, adding whether the member disclaimer was accepted and whether a welcome
 * email should be sent; both flags default to false and are written by Gson under their
 * @SerializedName keys.
 */
package com.taldavo.sdk.internal.entity.enrollment

import com.taldavo.sdk.entity.enrollment.ConsumerEnrollment
import com.taldavo.sdk.internal.AWSDKImpl
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.consumer.AbsConsumerUpdateImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConsumerEnrollmentImpl : AbsConsumerUpdateImpl, ConsumerEnrollment {
    /**
     * Exposed to callers through isAcceptedDisclaimer and setAcceptedDisclaimer.
     */
    @Expose
    @SerializedName("acceptedMemberDisclaimer")
    private var acceptedMemberDisclaimer = false
    @Expose
    @SerializedName("sendWelcomeEmail")
    override var sendWelcomeEmail = false

    internal constructor()

    internal constructor(awsdk: AWSDKImpl) : super(awsdk)

    override fun isAcceptedDisclaimer(): Boolean {
        return acceptedMemberDisclaimer
    }

    override fun setAcceptedDisclaimer(acceptedDisclaimer: Boolean) {
        acceptedMemberDisclaimer = acceptedDisclaimer
    }

    companion object {
        @JvmField val CREATOR = AbsParcelableEntity.Creator(
            ConsumerEnrollmentImpl::class.java
        )
    }
}
