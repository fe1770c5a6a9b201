// Stands in for org.webrtc.MediaSource (the base of audio and video sources), whose library is native Android code.
package org.webrtc;

/**
 * A source that tracks are created on.
 */
public class MediaSource {

    /**
     * The life-cycle of a source.
     */
    public enum State {
        INITIALIZING, LIVE, ENDED, MUTED
    }

    private State state = State.LIVE;

    public State state() {
        return state;
    }

    public void dispose() {
        state = State.ENDED;
    }
}
