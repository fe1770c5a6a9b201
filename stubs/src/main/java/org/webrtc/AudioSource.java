// Stands in for org.webrtc.AudioSource (the microphone source), whose library is native Android code.
package org.webrtc;

/**
 * The local microphone as a source for audio tracks.
 */
public class AudioSource extends MediaSource {

    private final MediaConstraints constraints;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    MediaConstraints getConstraints() {
        return constraints;
    }
}
