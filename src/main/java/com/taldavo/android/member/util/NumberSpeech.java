package com.taldavo.android.member.util;

/**
 * Turns numbers and addresses into text a screen reader speaks clearly.
 */
final class NumberSpeech {

    private NumberSpeech() {
    }

    /**
     * @return the digits separated by spaces, with a pause (comma) where the number had
     * punctuation, e.g. "(617) 555-0100" gives "6 1 7, 5 5 5, 0 1 0 0"
     */
    static String digitByDigit(final CharSequence number) {
        if (number == null) {
            return "";
        }
        final StringBuilder spoken = new StringBuilder();
        boolean pause = false;
        for (int i = 0; i < number.length(); i++) {
            final char c = number.charAt(i);
            if (Character.isDigit(c)) {
                if (spoken.length() > 0) {
                    spoken.append(pause ? ", " : " ");
                }
                spoken.append(c);
                pause = false;
            } else {
                pause = spoken.length() > 0;
            }
        }
        return spoken.toString();
    }
}
