/*
 * Holds the practices and categories of one result, both defaulting to empty lists and set only
 * through deserialization. getHashable lists categories before practices, so the base class
 * receives both lists.
 */
package com.taldavo.sdk.internal.entity

import com.taldavo.sdk.entity.PracticesCategories
import com.taldavo.sdk.internal.entity.practice.CategoryImpl
import com.taldavo.sdk.internal.entity.practice.PracticeImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PracticesCategoriesImpl : AbsHashableEntity(), PracticesCategories {
    override fun getHashable(): Array<Any?> = arrayOf(categories, practices)

    @Expose
    @SerializedName("practices")
    override var practices: List<PracticeImpl> = emptyList()
        private set

    @Expose
    @SerializedName("categories")
    override var categories: List<CategoryImpl> = emptyList()
        private set

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(PracticesCategoriesImpl::class.java)
    }
}
