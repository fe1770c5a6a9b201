package com.taldavo.android.member.util;

/**
 * Values shared by several screens.
 */
public final class Constants {

    /**
     * Request code for picking who a visit or appointment is for (adding a dependent on the way).
     */
    public static final int CHOOSE_WHO_REQUEST = 1001;

    /**
     * How many years before today a date picker opens when it has no date yet: a member's date of
     * birth, a dependent's, and any other date (today).
     */
    public static final Integer YEAR_OF_BIRTH_OFFSET_MEMBER = 30;
    public static final Integer YEAR_OF_BIRTH_OFFSET_DEPENDENT = 5;
    public static final Integer YEAR_OF_BIRTH_OFFSET_DEFAULT = 0;

    private Constants() {
    }
}
