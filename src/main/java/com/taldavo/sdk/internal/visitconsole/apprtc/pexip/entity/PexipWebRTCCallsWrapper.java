package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

/**
 * The calls response: status and the call's id with the answer SDP.
 */
public class PexipWebRTCCallsWrapper extends PexipResponse<PexipWebRTCCalls> {
}
