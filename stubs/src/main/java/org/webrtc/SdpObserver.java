// Stands in for org.webrtc.SdpObserver (the result callback of offer creation and of setting descriptions), whose library is native Android code.
package org.webrtc;

/**
 * Receives the outcome of createOffer, setLocalDescription and setRemoteDescription.
 */
public interface SdpObserver {

    void onCreateSuccess(SessionDescription sessionDescription);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
