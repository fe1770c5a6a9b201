package com.taldavo.sdk.internal.videovisit.livedata;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

/**
 * The results of the visit, set once it is over; the console finishes with them.
 */
public class BundleState extends MutableLiveData<Bundle> {
}
