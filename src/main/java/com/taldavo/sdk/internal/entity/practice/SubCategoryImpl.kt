/*
 * Holds a subcategory's name and practice count as Gson reads them from JSON, with id handling
 * inherited from AbsIdEntity. Absent keys leave the count at 0 and the name empty, and the
 * JvmField CREATOR gives Android the static Parcelable creator.
 */
package com.taldavo.sdk.internal.entity.practice

import com.taldavo.sdk.entity.practice.SubCategory
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * An `SubCategoryImpl` implements [SubCategory] to expose a subcategory's brief
 * set of metadata.
 */
open class SubCategoryImpl : AbsIdEntity(), SubCategory {

    @Expose
    @SerializedName("practiceCount")
    override val practiceCount: Int = 0

    @Expose
    @SerializedName("name")
    override val name: String = ""

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(SubCategoryImpl::class.java)
    }
}
