/*
 * Parses a launch Uri once, at construction, into an engagement id and a video invite id. For each
 * id it finds, it records a feature name, so hasFeature answers from that set without rereading
 * the Uri.
 */
package com.taldavo.sdk.internal.entity

import android.net.Uri
import com.taldavo.sdk.entity.SDKLaunchParams

/**
 * Implementation of the [SDKLaunchParams].
 */
class SDKLaunchParamsImpl(uri: Uri?
) : AbsHashableEntity(), SDKLaunchParams {

    // region Parcelable
    companion object {
        @JvmField
        val CREATOR: AbsParcelableEntity.Creator<SDKLaunchParamsImpl> = AbsParcelableEntity.Creator(SDKLaunchParamsImpl::class.java)
    }
    // endregion

    // region Member Variables
    var engagementId: String? = null
        private set
    var videoInviteId: String? = null
        private set
    private val features: MutableSet<String> = HashSet()
    // endregion

    // region Construction
    init {
        // A null Uri leaves both ids null and no features; an absent or empty query value is
        // ignored; both ids may be present at once, giving both features.
        uri?.run {
            getQueryParameter("engagementId").takeUnless {
                it.isNullOrEmpty()
            }?.let {
                this@SDKLaunchParamsImpl.engagementId = it
                features.add("APPOINTMENT")
            }
            getQueryParameter("videoInviteId").takeUnless {
                it.isNullOrEmpty()
            }?.let {
                this@SDKLaunchParamsImpl.videoInviteId = it
                features.add("VIDEO_INVITATION")
            }
        }
    }
    // endregion

    // region SDKLaunchParams Implementation
    override fun getHashable(): Array<Any?> = arrayOf(engagementId, videoInviteId)

    /**
     * False for null and for any name other than APPOINTMENT and VIDEO_INVITATION.
     */
    override fun hasFeature(feature: String?): Boolean = features.contains(feature)
    // endregion
}
