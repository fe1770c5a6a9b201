package com.taldavo.sdk.exception;

/**
 * Reported when a visit is started over a mobile network while the app may not read the phone
 * state, which the video connection needs there.
 */
public class ReadPhoneStateDisabledException extends Exception {

    public ReadPhoneStateDisabledException() {
        super("READ_PHONE_STATE permission is required to start a visit on a mobile network");
    }
}
