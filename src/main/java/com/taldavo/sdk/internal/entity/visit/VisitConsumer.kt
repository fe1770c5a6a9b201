package com.taldavo.sdk.internal.entity.visit

import com.taldavo.sdk.internal.entity.AbsIdEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl

/**
 * A Consumer within the context of a Visit.
 */
open class VisitConsumer : AbsIdEntity {

    /**
     * Constructs a new VisitConsumer from a ConsumerImpl.
     * @param consumer the originating ConsumerImpl
     */
    constructor(consumer: ConsumerImpl) {
        // Only id, links and href come from the consumer; no other ConsumerImpl data enters the
        // visit context.
        id = consumer.id
        setLinks(consumer.getLinks())
        href = consumer.href
    }

    companion object {
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(VisitConsumer::class.java)
    }
}
