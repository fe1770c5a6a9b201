// Stands in for org.webrtc.MediaStreamTrack (the base of audio and video tracks), whose library is native Android code.
package org.webrtc;

/**
 * One audio or video track, local or remote.
 */
public class MediaStreamTrack {

    public static final String AUDIO_TRACK_KIND = "audio";
    public static final String VIDEO_TRACK_KIND = "video";

    /**
     * Whether a track still carries media.
     */
    public enum State {
        LIVE, ENDED
    }

    private final String id;
    private final String kind;
    private volatile boolean enabled = true;
    private volatile State state = State.LIVE;

    MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public String id() {
        return id;
    }

    public String kind() {
        return kind;
    }

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        this.enabled = enable;
        return true;
    }

    public State state() {
        return state;
    }

    public void dispose() {
        state = State.ENDED;
    }
}
