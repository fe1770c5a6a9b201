package com.taldavo.sdk.internal.entity.practice

import com.taldavo.sdk.entity.practice.SubCategory
import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import u1.c_2

/**
 * An `SubCategoryImpl` implements [SubCategory] to expose a subcategory's brief
 * set of metadata.
 */
open class SubCategoryImpl : AbsIdEntity(), SubCategory {

    /**
     * This starts as 0, so a subcategory with no count reads as having no practices.
     */
    @u1.a_2
    @c_2("practiceCount")
    override val practiceCount: Int = 0

    @u1.a_2
    @c_2("name")
    override val name: String = ""

    /**
     * This is the static Parcelable creator that Android needs to rebuild instances.
     */
    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(SubCategoryImpl::class.java)
    }
}
