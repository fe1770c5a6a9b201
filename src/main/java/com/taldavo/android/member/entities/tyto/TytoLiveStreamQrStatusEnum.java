package com.taldavo.android.member.entities.tyto;

/**
 * Why pairing a TYTO device for live streaming stopped, for the status screen to explain.
 */
public enum TytoLiveStreamQrStatusEnum {
    NETWORK_ERROR,
    NETWORK_ERROR_PERMANENT,
    TIMEOUT_REACHED,
    PAIRING_FAILED
}
