package com.taldavo.android.member.entities.hours

import com.google.gson.annotations.Expose

/**
 * One period a pharmacy is open: from the opening day and time to the closing day and time. A
 * period whose opening and closing are the same moment means open around the clock.
 */
class Period {
    @Expose
    var open: DayTime = DayTime()

    @Expose
    var close: DayTime = DayTime()

    /**
     * A day of the week (0 = Sunday to 6 = Saturday) and a time of that day as "HHMM", e.g. "0930".
     */
    class DayTime {
        @Expose
        var day: Int = 0

        @Expose
        var time: String = "0000"
    }
}
