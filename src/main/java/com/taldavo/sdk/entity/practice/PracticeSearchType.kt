/*
 * Declares a read-only search option pairing a display label with a type string.
 */
package com.taldavo.sdk.entity.practice

import com.taldavo.sdk.entity.SDKEntity

interface PracticeSearchType : SDKEntity {
    val label: String
    val type: String
}
