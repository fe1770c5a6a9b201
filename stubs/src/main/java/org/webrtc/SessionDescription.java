// Stands in for org.webrtc.SessionDescription (an SDP offer or answer), whose library is native Android code.
package org.webrtc;

/**
 * An SDP text together with its role in the offer/answer exchange.
 */
public class SessionDescription {

    /**
     * The role of the description.
     */
    public enum Type {
        OFFER, PRANSWER, ANSWER;

        public String canonicalForm() {
            return name().toLowerCase(java.util.Locale.US);
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
