package com.taldavo.sdk.internal.visitconsole.apprtc.pexip.entity;

import u1.a_2;
import u1.c_2;

/**
 * PexipVideoClient ignores presenter updates, so nothing here is read there.
 */
public class PexipPresenter {

    @a_2
    @c_2("presenter_name")
    private String presenterName;

    @a_2
    @c_2("presenter_uri")
    private String presenterUri;

    public String getPresenterName() {
        return presenterName;
    }

    public String getPresenterUri() {
        return presenterUri;
    }

}
