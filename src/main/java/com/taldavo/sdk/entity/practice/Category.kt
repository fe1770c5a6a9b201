package com.taldavo.sdk.entity.practice

import com.taldavo.sdk.entity.SDKEntity

/**
 * A category that practices are grouped into.
 */
interface Category : SDKEntity {
    val title: String
    val subCategories: List<SubCategory>
}
