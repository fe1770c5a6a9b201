package com.taldavo.sdk.entity

import com.taldavo.sdk.entity.practice.Category
import com.taldavo.sdk.entity.practice.Practice

/**
 * Practices together with the categories they are grouped into.
 */
interface PracticesCategories : SDKEntity {
    val practices: List<Practice>
    val categories: List<Category>
}
