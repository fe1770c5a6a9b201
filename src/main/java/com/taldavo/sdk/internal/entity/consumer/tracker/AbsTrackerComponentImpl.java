/*
 * Adds unit-of-measure text, read from JSON into two final fields, to a tracker component. The
 * no-argument constructor sets both fields to empty strings, so a JSON object without those keys
 * reports "" instead of null.
 */
package com.taldavo.sdk.internal.entity.consumer.tracker;

import android.text.Html;

import com.taldavo.sdk.entity.consumer.tracker.AbsTrackerComponent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class AbsTrackerComponentImpl extends AbsTrackerImpl implements AbsTrackerComponent {

    @Expose
    @SerializedName("unitOfMeasureShortDescription")
    private final String unitOfMeasureShortDescription;

    @Expose
    @SerializedName("unitOfMeasureFullDescription")
    private final String unitOfMeasureFullDescription;

    /**
     * Final fields must be given a value here, and Gson overwrites them reflectively when the keys
     * are present.
     */
    public AbsTrackerComponentImpl() {
        unitOfMeasureShortDescription = "";
        unitOfMeasureFullDescription = "";
    }

    @Override
    public String getUnitOfMeasurementFullDescription() {
        return unitOfMeasureFullDescription;
    }

    @SuppressWarnings("deprecation")
    @Override
    public String getUnitOfMeasurementShortDescription() {
        // Markup is stripped to plain text, for example "&deg;F" becomes "°F". The full
        // description is returned as stored.
        return Html.fromHtml(unitOfMeasureShortDescription).toString();
    }

}
