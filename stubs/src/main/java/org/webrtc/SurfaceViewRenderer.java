// Stands in for org.webrtc.SurfaceViewRenderer (the view that shows a video track), whose library is native Android code.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A plain view that receives frames. It draws nothing; it keeps its settings, counts the frames it
 * is given once initialized and reports the first frame and resolution changes to its events.
 */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {

    private boolean initialized;
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean mirror;
    private boolean hardwareScaler;
    private int frameCount;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before frames are shown; frames given earlier are dropped.
     */
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        if (initialized) {
            throw new IllegalStateException("Already initialized");
        }
        this.rendererEvents = rendererEvents;
        this.initialized = true;
        this.frameCount = 0;
    }

    public void release() {
        initialized = false;
        rendererEvents = null;
    }

    public void clearImage() {
        frameWidth = 0;
        frameHeight = 0;
        postInvalidate();
    }

    public void setEnableHardwareScaler(boolean enabled) {
        this.hardwareScaler = enabled;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        requestLayout();
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    @Override
    public synchronized void onFrame(VideoFrame frame) {
        if (!initialized) {
            return;
        }
        frameCount++;
        final boolean first = frameCount == 1;
        final boolean resized = frame.getRotatedWidth() != frameWidth || frame.getRotatedHeight() != frameHeight
                || frame.getRotation() != frameRotation;
        frameWidth = frame.getRotatedWidth();
        frameHeight = frame.getRotatedHeight();
        frameRotation = frame.getRotation();
        if (rendererEvents != null) {
            if (first) {
                rendererEvents.onFirstFrameRendered();
            }
            if (resized) {
                rendererEvents.onFrameResolutionChanged(frame.getRotatedWidth(), frame.getRotatedHeight(), frame.getRotation());
            }
        }
        postInvalidate();
    }
}
