// Stands in for org.webrtc.MediaStream (a group of tracks sent under one stream id), whose library is native Android code.
package org.webrtc;

/**
 * The stream a remote track belongs to, known by its id.
 */
public class MediaStream {

    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
