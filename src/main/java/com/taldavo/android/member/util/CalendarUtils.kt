package com.taldavo.android.member.util

import java.util.Calendar

/**
 * Helper class that holds Calendar utility methods
 */
object CalendarUtils {

    /**
     * Util method added because calendar.compareTo(calendar2) == 0 is
     * day of week and day of month and milliseconds relevant meaning cal1=10am, cal2=8pm
     * are not equal
     */
    fun isSameDay(calendar1: Calendar, calendar2: Calendar): Boolean {
        // Compares only year and day of year, each read in that calendar's own time zone, so the
        // time of day never matters.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)
    }

}
