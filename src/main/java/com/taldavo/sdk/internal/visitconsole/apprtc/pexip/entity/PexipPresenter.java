/*
 * Presenter name and URI from a presentation start event; PexipVideoClient.onPresentationStart
 * receives it but reads neither field.
 */
package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PexipPresenter {

    @Expose
    @SerializedName("presenter_name")
    private String presenterName;

    @Expose
    @SerializedName("presenter_uri")
    private String presenterUri;

    public String getPresenterName() {
        return presenterName;
    }

    public String getPresenterUri() {
        return presenterUri;
    }

}
