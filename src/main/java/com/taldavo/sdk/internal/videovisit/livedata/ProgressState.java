package com.taldavo.sdk.internal.videovisit.livedata;

import androidx.lifecycle.MutableLiveData;

/**
 * The actions the console activity is asked to take: 1 switch the camera, 2 reload the conference,
 * 3 confirm ending the visit, 4 offer the member the extension of the visit. Each is delivered later on the main
 * thread.
 */
public class ProgressState extends MutableLiveData<Integer> {

    private static final int ACTION_SWITCH_CAMERA = 1;
    private static final int ACTION_RELOAD = 2;
    private static final int ACTION_CONFIRM_END = 3;
    private static final int ACTION_OFFER_EXTENSION = 4;

    public void postSwitchCamera() {
        postValue(ACTION_SWITCH_CAMERA);
    }

    public void postReload() {
        postValue(ACTION_RELOAD);
    }

    public void postEndVisit() {
        postValue(ACTION_CONFIRM_END);
    }

    public void postExtensionOffer() {
        postValue(ACTION_OFFER_EXTENSION);
    }

    /**
     * Cancelling a visit that has not started asks for the same confirmation as ending it.
     */
    public void postCancelOrEnd() {
        postValue(ACTION_CONFIRM_END);
    }
}
