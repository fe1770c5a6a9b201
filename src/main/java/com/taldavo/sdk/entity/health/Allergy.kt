/*
 * Marks a consumer health item as an allergy and adds no members of its own.
 */
package com.taldavo.sdk.entity.health

interface Allergy : ConsumerHealthItem
