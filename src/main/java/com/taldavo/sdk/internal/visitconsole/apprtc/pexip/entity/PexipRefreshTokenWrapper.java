package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

/**
 * The refresh_token response: status and the new token with its lifetime.
 */
public class PexipRefreshTokenWrapper extends PexipResponse<PexipToken> {
}
