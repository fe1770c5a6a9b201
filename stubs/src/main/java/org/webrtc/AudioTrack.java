// Stands in for org.webrtc.AudioTrack (a track of audio), whose library is native Android code.
package org.webrtc;

/**
 * An audio track; disabling it silences it.
 */
public class AudioTrack extends MediaStreamTrack {

    AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }
}
