package com.taldavo.sdk.entity

import android.annotation.SuppressLint
import android.text.TextUtils
import com.taldavo.sdk.internal.entity.AbsHashableEntity
import com.taldavo.sdk.internal.entity.AbsParcelableEntity
import com.google.gson.annotations.Expose
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone

/**
 * ## SDKLocalDate
 *
 * The SDKLocalDate class represents a date without timezone information.
 */
class SDKLocalDate(year: Int, month: Int, day: Int) : AbsHashableEntity() {

    /**
     * The year portion of this date
     */
    @Expose
    var year: Int = 0

    /**
     * The month portion of this date
     */
    @Expose
    var month: Int = 0

    /**
     * The day portion of this date
     */
    @Expose
    var day: Int = 0

    /**
     * The number of days in this date's month
     */
    private val daysInMonth: Int
        get() {
            // Calendar months start at 0, while this class keeps months from 1.
            val calendar = GregorianCalendar(year, month - 1, 1)
            return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        }

    init {
        this.year = year
        this.month = month
        this.day = day
    }

    /**
     * The date in milliseconds, in UTC time
     */
    val timeInMillis: Long
        get() {
            // Only year, month and day are set. The time of day is midnight UTC, and
            // lenient Calendar rolls an out-of-range day into the next month.
            val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            utc.clear()
            utc.set(Calendar.YEAR, year)
            utc.set(Calendar.MONTH, month - 1)
            utc.set(Calendar.DAY_OF_MONTH, day)
            return utc.timeInMillis
        }

    /**
     * Equality and hashing depend only on these three fields.
     */
    override fun getHashable(): Array<Any> {
        return arrayOf(day, month, year)
    }

    /**
     * Indicates whether this date is valid
     *
     * @return true if the date is valid, false otherwise
     */
    fun isValidDate(): Boolean {
        // Only digit counts and ranges are checked. The year string must be four characters long,
        // so 999 fails. The day is checked against the month's length.
        val yearLength = year.toString().length
        val monthLength = month.toString().length
        val dayLength = day.toString().length
        val yearIsValid = yearLength == 4
        val monthIsValid = monthLength in 1..2 && month in 1..12
        val dayIsValid = dayLength in 1..2 && day in 1..daysInMonth
        return yearIsValid && monthIsValid && dayIsValid
    }

    /**
     * Converts this date to the Java built-in Date class.
     *
     * @return the java.util.Date object
     */
    fun toDate(): Date {
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        utc.set(Calendar.YEAR, year)
        utc.set(Calendar.MONTH, month - 1)
        utc.set(Calendar.DAY_OF_MONTH, day)
        return utc.time
    }

    /**
     * Returns a string representation of this date in the form dateFormatString
     *
     * @param dateFormatString the format string
     * @param timeZone the timezone for this formatted date
     * @return the string representation
     */
    @JvmOverloads
    @Throws(ParseException::class)
    fun toString(dateFormatString: String, timeZone: TimeZone = TimeZone.getDefault()): String {
        // The date is built at midnight in timeZone, the zone it is formatted in, so the printed
        // day is this date's.
        val calendar = Calendar.getInstance(timeZone)
        calendar.clear()
        calendar.set(year, month - 1, day)
        val date = calendar.time
        val format = SimpleDateFormat(dateFormatString, Locale.getDefault())
        format.timeZone = timeZone
        return format.format(date)
    }

    /**
     * Returns an ISO 8601 representation of this date
     *
     * @return the string representation
     */
    @SuppressLint("DefaultLocale")
    override fun toString(): String {
        val year = this.year.toString()
        // Month and day are zero-padded to two digits, so 3 and 7 become 03 and 07. The year is
        // printed unpadded.
        val month = String.format("%02d", this.month)
        val day = String.format("%02d", this.day)
        return "$year-$month-$day"
    }

    companion object {

        /**
         * A [android.os.Parcelable.Creator] that can create this entity.
         */
        @JvmField
        val CREATOR = AbsParcelableEntity.Creator(SDKLocalDate::class.java)

        /**
         * Create an [SDKLocalDate] from a timestamp
         * @param dateMillis the timestamp in milliseconds
         * @param timeZone the time zone in which the timestamp should be interpreted - defaults to UTC
         * @return the SDKLocalDate
         */
        @JvmStatic
        @JvmOverloads
        fun valueOf(dateMillis: Long, timeZone: TimeZone = TimeZone.getTimeZone("UTC")) : SDKLocalDate? {
            // The same instant can fall on different days in different zones.
            val calendar = Calendar.getInstance(timeZone)
            calendar.setTimeInMillis(dateMillis)
            return valueOf(calendar)
        }

        /**
         * Create a [SDKLocalDate] from the given [Date]
         * @param date
         * @param timeZone the time zone in which the date should be interpreted - defaults to UTC
         * @return the SDKLocalDate
         */
        @JvmStatic
        @JvmOverloads
        fun valueOf(date: Date?, timeZone: TimeZone = SimpleTimeZone(0, "UTC")): SDKLocalDate? {
            // A null date gives a null result.
            return valueOf(
                if (date != null) {
                    val calendar = Calendar.getInstance(timeZone)
                    calendar.time = date
                    calendar
                } else {
                    null
                }
            )
        }

        /**
         * Returns a [SDKLocalDate] from an ISO 8601 date string (yyyy-MM-dd).
         *
         * @param dateString the date string
         * @return an [SDKLocalDate] object
         */
        @JvmStatic
        fun valueOf(dateString: String): SDKLocalDate? {
            // An empty string returns null, but a malformed non-empty string throws
            // IllegalArgumentException.
            if (!TextUtils.isEmpty(dateString)) {
                // A leading minus or extra dashes change the piece count and are rejected.
                // Single-digit month and day are accepted.
                val pieces = dateString.split("-".toRegex()).toTypedArray()
                if (pieces.size != 3) {
                    throw IllegalArgumentException("invalid date format. expected: yyyy-MM-dd. found: $dateString")
                }
                // Non-numeric pieces are rethrown as IllegalArgumentException, so callers handle
                // one exception type.
                try {
                    val year = Integer.parseInt(pieces[0])
                    val month = Integer.parseInt(pieces[1])
                    val day = Integer.parseInt(pieces[2])

                    val date = SDKLocalDate(year, month, day)
                    if (!date.isValidDate()) {
                        throw IllegalArgumentException("invalid date format. expected: yyyy-MM-dd. found: $dateString")
                    }
                    return date
                } catch (e: NumberFormatException) {
                    throw IllegalArgumentException("invalid date format. expected: yyyy-MM-dd. found: $dateString")
                }

            } else {
                return null
            }
        }


        /**
         * Returns a SDKLocalDate from a string of form dateFormatString.  Returns null if either string is empty.
         *
         * @param dateString the date string
         * @param dateFormatString the format string for the date string
         * @param timeZone the timezone in which the dateString should be interpreted
         * @return an SDKLocalDate object
         */
        @JvmStatic
        @Throws(ParseException::class)
        fun valueOf(dateString: String, dateFormatString: String, timeZone: TimeZone): SDKLocalDate? {
            // Either string being empty returns null. An unparseable dateString throws
            // ParseException.
            return if (!TextUtils.isEmpty(dateString) && !TextUtils.isEmpty(dateFormatString)) {
                val format = SimpleDateFormat(dateFormatString, Locale.getDefault())
                format.timeZone = timeZone
                // The parsed instant is read in timeZone to pick the day.
                val calendar = Calendar.getInstance(timeZone)
                calendar.time = format.parse(dateString)
                valueOf(calendar)
            } else {
                valueOf(null as Calendar?)

            }
        }

        /**
         * Returns a new SDKLocalDate using a Java [Calendar] object. Note that the hour, minute, second and millisecond of the calendar is not taken into account.
         *
         * @param calendar the java.util.Calendar object
         *
         * @return an SDKLocalDate object
         */
        @JvmStatic
        fun valueOf(calendar: Calendar?): SDKLocalDate? {
            // Calendar months are 0-based, so 1 is added.
            return if (calendar == null) null else SDKLocalDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))

        }
    }
}
