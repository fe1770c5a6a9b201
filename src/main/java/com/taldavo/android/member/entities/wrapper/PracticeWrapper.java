/*
 * Holds the practice that Gson reads from the response's "practice" member and returns it as the
 * wrapped entity through getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.practices.Practice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps the practice a practice lookup returns.
 */
public class PracticeWrapper extends AbsEntityWrapper<Practice> {
    @Expose
    @SerializedName("practice")
    private Practice practice;

    @Override
    public Practice getWrapped() {
        // Null when the response has no "practice" member, since no shown code other than Gson
        // sets this field.
        return practice;
    }
}
