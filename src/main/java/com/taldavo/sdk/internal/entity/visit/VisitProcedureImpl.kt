/*
 * Models one procedure billed on a visit. The billing flag, priority and modifiers come straight
 * from JSON, while code, description and name are read through from the nested procedure term on
 * each access. getHashable gives the base class the values, the term included, that define the
 * entity.
 */
package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.entity.visit.VisitProcedure
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.health.TermImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The SDK's internal `VisitProcedure` implementation
 */
class VisitProcedureImpl : AbsHashableEntity(), VisitProcedure {

    @Expose
    @SerializedName("billable")
    override var isBillable: Boolean = false

    @Expose
    @SerializedName("priority")
    override var priority: Int = 0

    @Expose
    @SerializedName("modifiers")
    override var modifiers: String? = null

    /**
     * Delegates to procedure, which starts as a fresh TermImpl rather than null.
     */
    override val code: String?
        get() = procedure.code

    override val description: String?
        get() = procedure.description

    override val name: String?
        get() = procedure.name

    @Expose
    @SerializedName("procedure")
    private val procedure: TermImpl = TermImpl()

    /**
     * Order is procedure, isBillable, priority, modifiers; a new field left off this list stays
     * out of what the base class hashes.
     */
    override fun getHashable(): Array<Any?> {
        return arrayOf<Any?>(procedure, isBillable, priority, modifiers)
    }

    companion object {

        /**
         * [Parcelable.Creator] for [VisitProcedureImpl].
         */
        @JvmField
        internal val CREATOR = AbsParcelableEntity.Creator(VisitProcedureImpl::class.java)
    }
}
