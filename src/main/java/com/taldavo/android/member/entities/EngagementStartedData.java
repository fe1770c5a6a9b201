package com.taldavo.android.member.entities;

import com.google.gson.annotations.Expose;

/**
 * The server's answer to starting a visit: the analytics events of the visit and, when an AI chat
 * runs before the visit, the url to poll its status.
 */
public class EngagementStartedData extends AbsEntity {
    public static final AbsParcelableCreator<EngagementStartedData> CREATOR = new AbsParcelableCreator<>(EngagementStartedData.class);

    @Expose
    private AnalyticsEventData[] analyticsData;

    @Expose
    private String chatAIStatusUrl;

    /** The page of the AI assistant's chat, set once the status check has found the chat ready. */
    @Expose
    private String chatAIUrl;

    public AnalyticsEventData[] getAnalyticsData() {
        return analyticsData;
    }

    public String getChatAIStatusUrl() {
        return chatAIStatusUrl;
    }

    public String getChatAIUrl() {
        return chatAIUrl;
    }

    public void setChatAIUrl(final String chatAIUrl) {
        this.chatAIUrl = chatAIUrl;
    }
}
