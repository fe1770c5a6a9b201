package com.taldavo.sdk.entity.securemessage

import com.taldavo.sdk.entity.SDKEntity

/**
 * The topic a secure message is about.
 */
interface TopicType : SDKEntity {
    val name: String
}
