/*
 * Represents a practice category with a title and its subcategories, which Gson reads under the
 * subCategories key into a private list of SubCategoryImpl.
 */
package com.taldavo.sdk.internal.entity.practice

import com.taldavo.sdk.entity.practice.Category
import com.taldavo.sdk.entity.practice.SubCategory
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class CategoryImpl : AbsIdEntity(), Category {

    @Expose @SerializedName("title") override val title: String = ""
    @Expose @SerializedName("subCategories") private var subCategoryList: List<SubCategoryImpl> = emptyList()

    /**
     * Returns the stored list itself, upcast to the SubCategory interface. It is an empty list
     * when the key was absent.
     */
    override val subCategories: List<SubCategory>
        get() = subCategoryList

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(CategoryImpl::class.java)
    }
}
