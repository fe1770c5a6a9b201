// Stands in for org.webrtc.MediaConstraints (key/value options for offers and sources), whose library is native Android code.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/**
 * Mandatory and optional key/value pairs passed with an offer or a source.
 */
public class MediaConstraints {

    /**
     * One constraint.
     */
    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
    public final List<KeyValuePair> optional = new ArrayList<>();

    /**
     * The value of a mandatory constraint, or null when it is not set.
     */
    String findMandatory(String key) {
        for (KeyValuePair pair : mandatory) {
            if (pair.getKey().equals(key)) {
                return pair.getValue();
            }
        }
        return null;
    }
}
