package com.taldavo.sdk.internal.visitconsole.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.taldavo.sdk.internal.util.Logger;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

/**
 * A {@link SurfaceViewRenderer} that allows the consuming application to perform gestures on the screen,
 * including: double tap and pinch to zoom on the incoming video feed.
 *
 * Gestures are handled by their respective gesture handler objects and eventually the SurfaceViewRenderer's
 * layout is modified to perform transformations on the video feed.
 */

public class ZoomableSurfaceViewRenderer extends SurfaceViewRenderer {
    /**
     * The tag is written out in full here and is only passed to the logger.
     */
    private final static String TAG = "com.taldavo.sdk.internal.visitconsole.view.i";

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    /**
     * Starts at balanced. The double-tap cycle and the content-height choice in onScroll both
     * switch on this field.
     */
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private float scale = 1f;
    private float lastScaleFactor = 0f;
    private boolean scaling = false;
    private EglBase eglBase;

    private double translateX = 0.0;
    private double translateY = 0.0;
    private double viewWidth = 0.0d;
    private double viewHeight = 0.0d;
    private double contentHeight = 0.0d;
    private double contentWidth = 0.0d;

    /**
     * Pinch zoom changes only the view's scaleX and scaleY. The video's own scaling type is left
     * alone.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Applies the gesture's scale factor to the view, keeping the scale between 1 and 1.75.
         *
         * @param detector The detector gesture.
         * @return always returns {@code true} to signal event consumed.
         * @see android.view.ScaleGestureDetector.SimpleOnScaleGestureListener
         * @see android.view.ScaleGestureDetector.OnScaleGestureListener#onScale(ScaleGestureDetector)
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();

            // When the signs of scale and the previous factor differ, this event is dropped and
            // the stored factor is cleared, so the next event is applied.
            if (lastScaleFactor != 0f && Math.signum(scale) != Math.signum(lastScaleFactor)) {
                lastScaleFactor = 0f;
            } else {
                scale *= scaleFactor;
                // Keeps the zoom between 1 and 1.75. Example: scale 1.6 times factor 1.2 is 1.92,
                // which is clamped to 1.75.
                scale = Math.max(1f, Math.min(scale, 1.75f));

                lastScaleFactor = scaleFactor;

                applyScale();
            }

            Logger.log("VIDEO", TAG, "scaling view - scaleFactor= " + scale);

            return true;
        }

        private void applyScale() {
            Logger.log("VIDEO", TAG, "applying scale and translation");
            setScaleX(scale);
            setScaleY(scale);

            invalidate();
        }


        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            super.onScaleBegin(detector);

            Logger.log("VIDEO", TAG,"starting view scaling");
            scaling = true;

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);

            Logger.log("VIDEO", TAG, "ending view scaling");
            scaling = false;
            // Exact float equality works here because the clamp assigns exactly 1.75f. The pan
            // offset is kept only when the pinch ends at maximum zoom; any other scale recenters
            // the view.
            if (scale != 1.75f) {
                // Reset and align video to be in the center
                centerView();
            }

        }

    }

    private class GestureScrollListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Toggles the video scaling type on each double tap, cycling through balanced, fill and fit,
         * and centers the view again.
         * @param e The {@link MotionEvent} @{code MotionEvent.ACTION_DOWN} for first button pressed.
         *
         * @return always {@code true} to signal the double tap is consumed.
         * @see GestureDetector.OnDoubleTapListener#onDoubleTap(MotionEvent)
         * @see MotionEvent#ACTION_DOWN
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {

            // Double taps cycle balanced, then fill, then fit, then back to balanced.
            switch (scalingType) {
                case SCALE_ASPECT_BALANCED:
                    scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
                    break;
                case SCALE_ASPECT_FILL:
                    scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
                    break;
                default:
                    scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
                    break;
            }

            Logger.log("VIDEO", TAG,"toggleVideoScalingType - videoScalingType=" + scalingType.toString());
            setScalingType(scalingType);
            centerView();
            return true;
        }

        /**
         * Moves the view by the scrolled distance while no scaling is in progress. The translation on
         * each axis is only applied while it stays within the bounds of the scaled content.
         *
         * @param e1 The {@link MotionEvent} @{code MotionEvent.ACTION_DOWN} that triggered the current onScroll .
         * @param e2 The {@link MotionEvent} @{code MotionEvent.ACTION_MOVE} currently in the screen with the user active.
         * @param distanceX The distance scrolled along the X axis.
         * @param distanceY The distance scrolled along the Y axis.
         *
         * @return the result of the superclass implementation.
         * @see GestureDetector.OnGestureListener#onScroll(MotionEvent, MotionEvent, float, float)
         * @see MotionEvent#ACTION_MOVE
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // While a pinch is in progress, scroll events do not move the view, so the two
            // gestures do not fight.
            if (scaling) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            // The display size is read on the first scroll and cached after that. Bounds use the
            // display size, not this view's size.
            if (viewHeight == 0.0d && viewWidth == 0.0d) {
                viewWidth = getDisplay().getWidth();
                viewHeight = getDisplay().getHeight();
            }

            // Content height depends on the scaling type: balanced assumes half the display
            // height, fill the full display height, and fit this view's own height.
            switch (scalingType) {
                case SCALE_ASPECT_BALANCED:
                    contentHeight= (viewHeight / 2.0d);
                    break;
                case SCALE_ASPECT_FILL:
                    contentHeight = viewHeight;
                    break;
                case SCALE_ASPECT_FIT:
                    contentHeight = getHeight() ;
                    break;
            }

            // The view width is cached on the first scroll. Later size changes are not picked up.
            if (contentWidth == 0.0d) {
                contentWidth = getWidth();
            }

            double scaledWidth= contentWidth * scale;
            double scaledHeight= contentHeight * scale;

            // The maximum offset is half the overflow. Example: width 1080 at scale 1.5 gives
            // 1620, so the view can move 270 either way. If the scaled content is smaller than the
            // view, the maximum is negative and that axis never moves.
            double transXMax= (scaledWidth - viewWidth) / 2.0d;
            double transYMax= (scaledHeight - viewHeight) / 2.0d;

            // The finger distance is divided by the zoom ratio, so a drag moves less at higher
            // zoom.
            translateX-= (distanceX * viewWidth) / (scaledWidth);
            translateY-= (distanceY * viewHeight) / (scaledHeight);

            // The accumulated offset keeps changing even when it is out of range. The view then
            // stays at the last applied position until the offset comes back within bounds.
            if (translateX >= -transXMax && translateX <= transXMax) setTranslationX((float) translateX);
            if (translateY >= -transYMax && translateY <= transYMax) setTranslationY((float) translateY);

            Logger.log("VIDEO", TAG,"translating view - x: " + transXMax + " y: " + transYMax);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    public ZoomableSurfaceViewRenderer(Context context, EglBase eglBase) {
        super(context);
        this.eglBase = eglBase;
        initialize();
    }

    /**
     * {@inheritDoc}
     * <p>
     * The detectors {@link MotionEvent} are passed to both detectors so pinch actions are detected
     * and scrolling the view are detected too.
     *
     * @param event The {@link MotionEvent} to be delivered to each gesture detector from the screen Touchable.
     * @return always {@code true} to signal touchable event of this view is consumed.
     * @see GestureDetector#onTouchEvent(MotionEvent)
     * @see ScaleGestureDetector#onTouchEvent(MotionEvent)
     * @see GestureDetector.OnGestureListener
     * @see ScaleGestureDetector.OnScaleGestureListener
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.log("VIDEO", TAG, "ZoomableSurfaceViewRenderer touched");

        // Both detectors receive every event, so pinch and scroll or double tap can each be
        // recognised. Returning true keeps the rest of the gesture coming to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        return true;
    }

    private void centerView() {
        // The stored offsets are reset along with the view's translation, so the next scroll
        // starts from the center.
        translateX = translateY = 0d;
        setTranslationX(0f);
        setTranslationY(0f);

        Logger.log("VIDEO", TAG, "centering view");
    }

    /**
     * Initialize WebRTC view display, plus detector parameters and settings.
     */
    public void initialize() {
        Logger.log("VIDEO", TAG, "initializing ZoomableSurfaceViewRenderer");
        // Runs from the constructor, so eglBase must already be assigned.
        init(eglBase.getEglBaseContext(), null);
        setEnableHardwareScaler(true);
        setScalingType(this.scalingType);

        // The detectors must exist before the first touch, because onTouchEvent uses them without
        // a null check.
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        gestureDetector = new GestureDetector (getContext(), new GestureScrollListener());
    }

}
