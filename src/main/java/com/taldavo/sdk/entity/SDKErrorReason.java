package com.taldavo.sdk.entity;

/**
 * Reason codes that the SDK reports on its own, besides the codes the server sends. The names are
 * the strings found in {@link SDKError#getSDKErrorReason()}.
 */
public enum SDKErrorReason {
    /** The server answered 503 with a body that could not be read: planned maintenance. */
    AUTH_SCHEDULED_DOWNTIME,
    /** A successful call returned a body that is not valid JSON. */
    MALFORMED_REST_RESPONSE,
    /** The server could not calculate the cost of a visit. */
    COST_CALCULATION_FAILED,
    /** The exam device pairing status could not be determined. */
    INVALID_DEVICE_PAIRING_STATUS
}
