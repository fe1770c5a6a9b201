// Stands in for org.webrtc.RendererCommon (renderer scaling types and renderer events), whose library is native Android code.
package org.webrtc;

/**
 * What renderers share: how a frame is fitted into the view, and the events they report.
 */
public class RendererCommon {

    /**
     * How a frame is fitted into the view.
     */
    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }

    /**
     * Reported by a renderer as frames arrive.
     */
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
