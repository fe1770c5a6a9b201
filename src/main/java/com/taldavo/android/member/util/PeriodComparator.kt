package com.taldavo.android.member.util

import com.taldavo.android.member.entities.hours.Period

/**
 * Compares periods by their opening day, and by their opening time when the days are equal.
 */
class PeriodComparator : Comparator<Period> {

    override fun compare(firstPeriod: Period?, secondPeriod: Period?): Int {

        // On the same open day the HHMM times compare as integers, e.g. "0930" as 930 before 1400.
        // Otherwise the days compare. Nulls count as 0.
        val firstPeriodDay = if (firstPeriod?.open?.day == secondPeriod?.open?.day) {
            firstPeriod?.open?.time?.toInt() ?: 0
        } else {
            firstPeriod?.open?.day ?: 0
        }


        val secondPeriodDay = if (firstPeriod?.open?.day == secondPeriod?.open?.day) {
            secondPeriod?.open?.time?.toInt() ?: 0
        } else {
            secondPeriod?.open?.day ?: 0
        }

        return firstPeriodDay.minus(secondPeriodDay)
    }

}
