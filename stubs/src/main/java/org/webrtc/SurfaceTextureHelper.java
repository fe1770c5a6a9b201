// Stands in for org.webrtc.SurfaceTextureHelper (the texture a camera capturer draws into), whose library is native Android code.
package org.webrtc;

/**
 * The capture surface a capturer is initialized with. The stand-in only keeps its name and whether
 * it has been disposed.
 */
public class SurfaceTextureHelper {

    private final String threadName;
    private boolean disposed;

    private SurfaceTextureHelper(String threadName) {
        this.threadName = threadName;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public void dispose() {
        disposed = true;
    }

    boolean isDisposed() {
        return disposed;
    }

    @Override
    public String toString() {
        return "SurfaceTextureHelper(" + threadName + ")";
    }
}
