package com.taldavo.android.member.entities;

import com.google.gson.annotations.Expose;

/**
 * An analytics event the server attaches to a visit: its action and label.
 */
public class AnalyticsEventData extends AbsEntity {
    public static final AbsParcelableCreator<AnalyticsEventData> CREATOR = new AbsParcelableCreator<>(AnalyticsEventData.class);

    @Expose
    private String action;

    @Expose
    private String label;

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }
}
