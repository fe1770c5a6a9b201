package com.taldavo.android.member.entities.providers;

/**
 * How a provider can be reached from the app right now, as the server names it.
 */
public enum MobileAvailability {
    PHONE_AVAILABLE,
    OFFLINE
}
