package com.taldavo.sdk.entity.health

/**
 * A medication, identified by its medical term.
 */
interface Medication : Term
