/*
 * A country with its code, name and states; the states may be null.
 */
package com.taldavo.sdk.entity

interface Country : SDKEntity {
    val code: String
    val name: String

    fun getStates(): List<State>?
}
