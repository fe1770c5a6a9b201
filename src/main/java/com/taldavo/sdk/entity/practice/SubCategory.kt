/*
 * Declares a read-only subcategory with its name and integer practice count.
 */
package com.taldavo.sdk.entity.practice

import com.taldavo.sdk.entity.SDKEntity

interface SubCategory : SDKEntity {
    val name: String
    val practiceCount: Int
}
