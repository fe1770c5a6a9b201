/*
 * Turns the ISO 8601 strings sent under "availableDates" into Date objects, building a new list on
 * each getPayload call.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.util.DateFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Available dates or times, sent as ISO 8601 text. The payload holds those that parse, in order.
 */
public final class AvailabilityWrapper extends ResourceWrapper<List<Date>> {
    @Expose
    @SerializedName("availableDates")
    private List<String> availableDates;

    @Override
    public List<Date> getPayload() {
        final List<Date> dates = new ArrayList<>();
        // A missing or null list yields an empty list rather than null.
        if (availableDates != null) {
            for (final String text : availableDates) {
                final Date date = DateFormatter.parse(text);
                // Entries that DateFormatter.parse returns null for are skipped. Five strings with
                // one unparsable give four dates, still in server order.
                if (date != null) {
                    dates.add(date);
                }
            }
        }
        return dates;
    }
}
