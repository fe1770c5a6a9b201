package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.VisitIntegration
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.AbsSDKEntity
import u1.a_2
import u1.c_2

/**
 * The SDK's internal [VisitIntegration] implementation
 */
internal class VisitIntegrationImpl : AbsSDKEntity(), VisitIntegration {
    @a_2
    @c_2("status")
    override var status: String? = null

    @a_2
    @c_2("context")
    override var context: String? = null

    @a_2
    @c_2("config")
    private var config: VisitIntegrationConfigImpl? = null

    override fun getConfig(): VisitIntegrationConfigImpl? {
        // The comparison is case-sensitive and null-safe. Any context other than "ORBITA", or a
        // null config, returns null. Each call builds a new wrapper.
        return if ("ORBITA" == context) config?.let { VisitIntegrationOrbitaConfigImpl(it) } else null
    }

    @a_2
    @c_2("contextIdentifier")
    override val contextIdentifier: String = ""

    companion object {

        /**
         * [Parcelable.Creator] for [VisitIntegrationImpl].
         */
        @JvmField
        internal val CREATOR = AbsParcelableEntity.Creator(VisitIntegrationImpl::class.java)
    }
}
