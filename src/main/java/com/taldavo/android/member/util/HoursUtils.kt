package com.taldavo.android.member.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.taldavo.android.member.R
import com.taldavo.android.member.entities.hours.OpeningHours
import com.taldavo.android.member.entities.hours.Period

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

/**
 * Basic utility class to help with hours of operation.
 */
object HoursUtils {

    /**
     * Ms in a day
     */
    private const val MILLISECONDS_IN_DAY = 86400000L

    /**
     * Anything closer than this to an open is considered open soon
     */
    private const val SOON_RANGE = 60L * 60 * 1000 // 60 minutes

    /**
     * Buckets describing whether the pharmacy is currently open and whether it's opening / closing soon.
     */
    enum class HoursBucket {
        Open, OpeningSoon, Open24hr, Closed, ClosingSoon
    }

    /**
     * When checking for open/closed periods we use the "best" (more open-like) bucket that we find, so
     * Open > ClosingSoon > OpeningSoon > Closed
     */
    @JvmStatic
    private fun findBestHoursBucket(bucket1: HoursBucket?, bucket2: HoursBucket?): HoursBucket? {
        // Open24hr has no rank here: paired with Open, ClosingSoon, OpeningSoon or Closed it
        // yields that other bucket, and paired with another Open24hr it yields null. A null side
        // returns the other side unchanged.
        return when {
            bucket1 == null -> bucket2
            bucket2 == null -> bucket1
            bucket1 == HoursBucket.Open || bucket2 == HoursBucket.Open -> HoursBucket.Open
            bucket1 == HoursBucket.ClosingSoon || bucket2 == HoursBucket.ClosingSoon -> HoursBucket.ClosingSoon
            bucket1 == HoursBucket.OpeningSoon || bucket2 == HoursBucket.OpeningSoon -> HoursBucket.OpeningSoon
            bucket1 == HoursBucket.Closed || bucket2 == HoursBucket.Closed -> HoursBucket.Closed
            else -> null
        }
    }

    /**
     * Get today's close time. @see [getCloseTimeFromStart]
     */
    private fun getCloseTime(day: Int, hours: OpeningHours): Calendar? {
        val today = getTodayCalendar().clone() as Calendar
        return getCloseTimeFromStart(day, hours, today)
    }

    /**
     * Get the close time occurring after [startTime] for the given day of the week, for the given hours, or
     * null if there is none.
     */
    @JvmStatic
    fun getCloseTimeFromStart(day: Int, hours: OpeningHours, startTime: Calendar): Calendar? {
        // sortedWith builds a new list, so hours.periods keeps its order here. The earliest close
        // after startTime wins, and a close equal to startTime does not count.
        val today = startTime.clone() as Calendar
        hours.periods.sortedWith(PeriodComparator())
                .forEach { period ->
                    if (period.open?.day == day) {
                        // The target day adds the period's day span, e.g. open day 6 with close
                        // day 0 targets day 0, the next Sunday-index day from startTime.
                        val closeTime = getDateFromString(period.close.time, today, day + period.close.day - period.open.day)
                        if (closeTime != null && closeTime.timeInMillis > startTime.timeInMillis) {
                            return closeTime
                        }
                    }
                }

        return null
    }

    /**
     * Create a date from dowStartDate moved to the given day of the week, with the 24-hour time in dateTimeString.
     * @param dateTimeString The 24-hour time.
     * @param dowStartDate The date that we are starting the addition on.
     * @param addToDate The day of the week (0-6) to move to
     * @return A date representing dowStartDate moved forward to that day at the time in dateTimeString
     */
    @JvmStatic
    private fun getDateFromString(dateTimeString: String?, dowStartDate: Calendar, addToDate: Int): Calendar? {
        val newDate = dowStartDate.clone() as Calendar
        // The time must be exactly four characters read as HHMM, e.g. "0930" gives 9:30. Null or
        // any other length yields null, and non-digits make parseInt throw NumberFormatException.
        if (dateTimeString == null || dateTimeString.length != 4) {
            return null
        }
        val hrStr = dateTimeString.substring(0, 2)
        val hr = Integer.parseInt(hrStr)
        val minStr = dateTimeString.substring(2, 4)
        val min = Integer.parseInt(minStr)
        // Calendar uses days 1-7 while the hours data uses days 0-6
        var addTo = addToDate + 1
        // For targets 0-6 this moves forward 0 to 6 days, never back. E.g. from a Wednesday
        // (DAY_OF_WEEK 4) with target 1: 2 - 4 = -2, plus 7 = 5 days ahead. The same weekday stays
        // on the same date even if that time has passed.
        val dow = newDate.get(Calendar.DAY_OF_WEEK)
        addTo -= dow
        while (addTo < 0) {
            addTo += 7
        }
        // Only hour and minute are replaced; seconds and milliseconds carry over from
        // dowStartDate.
        newDate.add(Calendar.DAY_OF_MONTH, addTo)
        newDate.set(Calendar.HOUR_OF_DAY, hr)
        newDate.set(Calendar.MINUTE, min)
        return newDate
    }

    /**
     * Get the state bucket of [time] (i.e., Open, Closing Soon, etc.). @see [HoursBucket].
     */
    @JvmStatic
    fun getHoursBucket(hours: OpeningHours?, time: Calendar): HoursBucket? {
        if (hours == null) {
            return null
        }

        // Calendar counts Sunday as 1, so this gives 0-6 with Sunday as 0, matching the hours
        // data.
        val dow = time.get(Calendar.DAY_OF_WEEK) - 1
        // if the start is a 24 hr pharmacy, consider the whole week.
        val is24hr = hours.periods.size == 1 && is24hrPharmacy(hours.periods[0])

        // Periods opening on the day of time are checked, along with ones that opened the previous
        // day and run past midnight. A single 24-hour period is checked on every day.
        val prevDow = (dow + 6) % 7
        val periods = hours.periods.filter { it.open.day == dow || is24hr || (it.open.day == prevDow && it.close.day != it.open.day) }
        var bestBucket: HoursBucket? = null
        periods.forEach { period ->
            // periods from the previous day are resolved from the day before the given time
            val overnight = !is24hr && period.open.day != dow
            val startDow = if (overnight) prevDow else dow
            val start = if (overnight) (time.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -1) } else time
            // open and close times of this period relative to the given time
            val openTime = getDateFromString(period.open.time, start, startDow)
            // For the 24-hour period both times resolve to the same instant, which periodBucket
            // reports as Open24hr.
            val closeTime = getDateFromString(period.close.time, start, startDow + period.close.day - period.open.day)

            val thisBucket = periodBucket(openTime, time, closeTime)
            bestBucket = findBestHoursBucket(thisBucket, bestBucket)
            // if the current best bucket is completely open (or open 24 hrs), we can just stop right away
            if (bestBucket === HoursBucket.Open || bestBucket === HoursBucket.Open24hr) {
                // An earlier Open or Open24hr would already have returned, so thisBucket equals
                // bestBucket here.
                return thisBucket
            }
        }
        return bestBucket
    }

    /**
     * Formatting for short hours display for display in search results.
     */
    @JvmStatic
    fun getHoursSummary(context: Context, hours: OpeningHours?, addColors: Boolean): Spannable? {
        if (hours == null) {
            return null
        }

        val utcTimeZone = TimeZone.getTimeZone("UTC")
        // currentDate is a UTC calendar shifted by the local offset, so its fields read as local
        // wall-clock time, e.g. at UTC-5, 19:00 UTC reads 14:00. The offset is taken for the
        // current instant, so daylight saving applies. Every time below is formatted in UTC so it
        // shows those same wall-clock values.
        val currentDate = Calendar.getInstance(utcTimeZone)
        // shift the UTC time by the local time zone offset
        val tzOffset = GregorianCalendar().timeZone.getOffset(currentDate.time.time)
        currentDate.add(Calendar.MILLISECOND, tzOffset)
        val dow = currentDate.get(Calendar.DAY_OF_WEEK) - 1
        val openTime = getOpenTimeFromStart(dow, hours, currentDate)
        val nextOpenTime = getNextOpenTimeFromStart(dow, hours, currentDate)
        // A period that opened yesterday and runs past midnight closes first, so its close is used
        // while it is still ahead.
        val prevDow = (dow + 6) % 7
        val yesterday = (currentDate.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -1) }
        val closeTime = hours.periods.filter { it.open.day == prevDow && it.close.day != it.open.day }
                .mapNotNull { getDateFromString(it.close.time, yesterday, prevDow + it.close.day - it.open.day) }
                .firstOrNull { it.timeInMillis > currentDate.timeInMillis }
                ?: getCloseTimeFromStart(dow, hours, currentDate)

        // With no period opening today or running on from yesterday the bucket stays null, and no
        // summary is returned.
        val bucket = getHoursBucket(hours, currentDate)
        if (bucket == null) {
            return null
        } else {
            val profile: String
            val fulltext: SpannableString
            when (bucket) {
                HoursBucket.Open, HoursBucket.Open24hr -> {
                    var closeTimeStr = ""
                    if (bucket == HoursBucket.Open24hr) {
                        closeTimeStr = context.getString(R.string.open_24_hours)
                        closeTimeStr = context.getString(R.string.time, closeTimeStr)
                    } else if (closeTime != null) {
                        closeTimeStr = Utils.formatTime(context, closeTime.time, utcTimeZone)
                        // Removes every ":00" in the formatted time so whole hours show without
                        // minutes.
                        closeTimeStr = closeTimeStr.replace(":00", "")
                        closeTimeStr = context.getString(R.string.closes_at, closeTimeStr)

                    }
                    profile = context.getString(R.string.open_now)

                    fulltext = SpannableString(profile + closeTimeStr)
                    if (addColors) {
                        // Only the status prefix is coloured; the time text after it keeps the
                        // default colour.
                        fulltext.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_green_text)), 0, profile.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                HoursBucket.OpeningSoon -> {
                    var openTimeStr = ""
                    if (openTime != null) {
                        openTimeStr = Utils.formatTime(context, openTime.time, utcTimeZone)
                        openTimeStr = openTimeStr.replace(":00", "")
                    }
                    profile = context.getString(R.string.opens_soon)

                    fulltext = SpannableString(profile + context.getString(R.string.time, openTimeStr))
                    if (addColors) {
                        fulltext.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.pharmacy_opens_closes_soon)), 0, profile.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                HoursBucket.Closed -> {
                    var openTimeStr = ""
                    if (nextOpenTime != null) {
                        openTimeStr = getOpenTimeStr(context, nextOpenTime, utcTimeZone, tzOffset, bucket)
                    }
                    profile = context.getString(R.string.closed)

                    openTimeStr = context.getString(R.string.opens_at, openTimeStr)

                    fulltext = SpannableString(profile + openTimeStr)
                    if (addColors) {
                        fulltext.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.pharmacy_closed)), 0, profile.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                HoursBucket.ClosingSoon -> {
                    var closesTimeStr = ""
                    var closesToday = false
                    if (closeTime != null) {
                        closesTimeStr = Utils.formatTime(context, closeTime.time, utcTimeZone)
                        closesTimeStr = closesTimeStr.replace(":00", "")
                        // The next opening is added only when the close falls on today's date; a
                        // close after midnight shows just the close time.
                        closesToday = isSameDay(currentDate, closeTime)
                    }

                    var openTimeStr = ""
                    if (nextOpenTime != null) {
                        openTimeStr = getOpenTimeStr(context, nextOpenTime, utcTimeZone, tzOffset, bucket)
                    }

                    profile = context.getString(R.string.closes_soon)

                    fulltext = if (closesToday) {
                        SpannableString(profile + context.getString(R.string.closes_time_open_time, closesTimeStr, openTimeStr))
                    } else {
                        SpannableString(profile + context.getString(R.string.closes_time, closesTimeStr))
                    }
                    if (addColors) {
                        fulltext.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.pharmacy_opens_closes_soon)), 0, profile.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }

            return fulltext
        }
    }

    /**
     * Returns the next time that a pharmacy opens from the current time (same day - or later if
     * already closed. @see [getNextOpenTimeFromStart] for a full date.
     */
    private fun getNextOpenTime(day: Int, hours: OpeningHours): Calendar? {
        val closeTime = getCloseTime(day, hours) ?: getTodayCalendar().clone() as Calendar
        return getNextOpenTimeFromStart(day, hours, closeTime)
    }

    /**
     * Return the next date after [startTime] that the pharmacy opens, checking [day] first and then the following days.
     * Returns null if there isn't one known.
     */
    @JvmStatic
    fun getNextOpenTimeFromStart(day: Int, hours: OpeningHours, startTime: Calendar): Calendar? {
        val today = startTime.clone() as Calendar
        // if there is still a chance to open today, return it
        val todayOpenTime = getOpenTimeFromStart(day, hours, today)
        if (todayOpenTime != null && todayOpenTime.timeInMillis > startTime.timeInMillis) {
            return todayOpenTime
        }

        // otherwise, get the next time it opens, which could be next week if doesn't open for a couple days
        var open: Calendar? = null
        // day must be 0-6. The scan visits the following six days, wrapping 6 to 0, and ends on a
        // hit or on returning to day, which yields null.
        var nextDay = day + 1
        today.set(Calendar.MINUTE, 0)
        // Seconds are cleared before the later days are scanned, so those openings carry no
        // seconds; milliseconds stay.
        today.set(Calendar.SECOND, 0)
        if (nextDay >= 7) {
            // wrap to start at Sunday
            nextDay = 0
        }
        while (nextDay != day) {
            // When day is the weekday of startTime, openings on other days land 1-6 days ahead, so
            // the after-startTime check always passes for them.
            open = getOpenTimeFromStart(nextDay, hours, today)
            if (open != null) {
                break
            } else if (++nextDay >= 7) {
                nextDay = 0
            }
        }

        return open
    }

    /**
     * Get the "base" open date (no offset added) for the given day. @see [getOpenTimeFromStart]
     */
    private fun getOpenTime(day: Int, hours: OpeningHours): Calendar? {
        val today = getTodayCalendar().clone() as Calendar
        return getOpenTimeFromStart(day, hours, today)
    }

    /**
     * Get the opening date of the first time that this location will open on [day] after
     * [startTime], or null if there is none.
     */
    @JvmStatic
    fun getOpenTimeFromStart(day: Int, hours: OpeningHours, startTime: Calendar): Calendar? {
        val today = startTime.clone() as Calendar
        // sortWith reorders hours.periods in place, so the caller's list stays sorted afterwards.
        // The sort lets the first match below be the earliest opening on day.
        hours.periods.sortWith(PeriodComparator())

        hours.periods.forEach { period ->
            if (period.open?.day == day) {
                val startDate = getDateFromString(period.open.time, today, day)
                if (startDate != null && startDate.timeInMillis > startTime.timeInMillis) {
                    return startDate
                }
            }
        }

        return null
    }

    /**
     * Converts the [calendar] time to a local humanized time string, for the given [HoursBucket]
     */
    private fun getOpenTimeStr(context: Context, calendar: Calendar, utcTimeZone: TimeZone, tzOffset: Int, openBucket: HoursBucket?): String {
        val openTime = calendar.clone() as Calendar
        // Shifted by the same offset as currentDate in getHoursSummary, so both compare as local
        // wall-clock fields.
        val today = (getTodayCalendar().clone() as Calendar).apply { add(Calendar.MILLISECOND, tzOffset) }
        val tomorrow = today.clone() as Calendar
        tomorrow.add(Calendar.DAY_OF_YEAR, 1)

        // True when the opening falls later on the same date as now. Only then, and only for
        // ClosingSoon, is the time shown with the today wording.
        val openEarlierToday = isSameDay(openTime, today) && openTime.compareTo(today) > 0
        // True when the opening is at most 86,400,000 ms (24 hours) after now.
        val openTomorrow = calendar.timeInMillis - today.timeInMillis <= MILLISECONDS_IN_DAY

        val openTimeStr: String = if (openEarlierToday && openBucket === HoursBucket.ClosingSoon) {
            context.getString(R.string.time_today, Utils.formatTime(context, calendar.time, utcTimeZone).replace(":00", ""))
        } else {
            Utils.formatTimeWithDOW(context, calendar.time, openTomorrow, utcTimeZone)
        }

        return openTimeStr
    }

    private fun getTodayCalendar(): Calendar {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    }

    private fun is24hrPharmacy(period: Period?): Boolean {
        // One period whose open and close share both day and time counts as round-the-clock, e.g.
        // day 0 "0000" to day 0 "0000".
        return period != null && period.open.day == period.close.day && period.open.time == period.close.time
    }

    /**
     * Year and day of year are read in each calendar's own zone; the time of day is ignored.
     */
    private fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        return cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
    }

    /**
     * Determine the best bucket for a period, given the open/closing datetimes for that period and the
     * current time.
     */
    private fun periodBucket(openTime: Calendar?, currentDate: Calendar, closeTime: Calendar?): HoursBucket {
        // Open when the close is still ahead and the open has passed or is unknown. It becomes
        // ClosingSoon within 60 minutes of the close, e.g. a 17:00 close gives ClosingSoon at
        // 16:30 and Open at 15:59.
        return when {
            (openTime == null || openTime.timeInMillis <= currentDate.timeInMillis) && closeTime != null && closeTime.timeInMillis > currentDate.timeInMillis -> when {
                closeTime.timeInMillis - SOON_RANGE < currentDate.timeInMillis -> HoursBucket.ClosingSoon
                else -> HoursBucket.Open
            }
            // Equal open and close give Open24hr; two null times also compare equal here.
            openTime?.timeInMillis == closeTime?.timeInMillis -> HoursBucket.Open24hr
            openTime == null -> HoursBucket.Closed
            // OpeningSoon needs the opening strictly ahead and less than 60 minutes away. Anything
            // else, including a passed close, is Closed.
            openTime.timeInMillis - SOON_RANGE < currentDate.timeInMillis && openTime.timeInMillis > currentDate.timeInMillis -> HoursBucket.OpeningSoon
            else -> HoursBucket.Closed
        }
    }
}
