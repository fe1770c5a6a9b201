/*
 * Marks a consumer health item as a condition and adds no members of its own.
 */
package com.taldavo.sdk.entity.health

interface Condition : ConsumerHealthItem
