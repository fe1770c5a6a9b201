package com.taldavo.android.member.entities.hours

import com.google.gson.annotations.Expose

/**
 * The weekly opening hours of a pharmacy, as the periods it is open.
 */
class OpeningHours {
    @Expose
    var periods: MutableList<Period> = ArrayList()
}
