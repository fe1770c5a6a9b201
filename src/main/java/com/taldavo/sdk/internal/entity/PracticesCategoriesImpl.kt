package com.taldavo.sdk.internal.entity

import com.taldavo.sdk.entity.PracticesCategories
import com.taldavo.sdk.internal.entity.practice.CategoryImpl
import com.taldavo.sdk.internal.entity.practice.PracticeImpl
import u1.a_2
import u1.c_2

internal class PracticesCategoriesImpl : AbsHashableEntity(), PracticesCategories {
    /**
     * Both lists default to empty rather than null. Categories are hashed before practices.
     */
    override fun getHashable(): Array<Any?> = arrayOf(categories, practices)

    @a_2
    @c_2("practices")
    override var practices: List<PracticeImpl> = emptyList()
        private set

    @a_2
    @c_2("categories")
    override var categories: List<CategoryImpl> = emptyList()
        private set

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(PracticesCategoriesImpl::class.java)
    }
}
