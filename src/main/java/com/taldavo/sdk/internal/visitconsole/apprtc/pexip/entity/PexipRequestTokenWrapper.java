package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

/**
 * The request_token response: status and the token with this participant's details.
 */
public class PexipRequestTokenWrapper extends PexipResponse<PexipRequestToken> {
}
