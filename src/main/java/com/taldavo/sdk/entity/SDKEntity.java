package com.taldavo.sdk.entity;

import android.os.Parcelable;

/**
 * Base type of every entity the SDK hands out. Entities can be passed in bundles and intents.
 */
public interface SDKEntity extends Parcelable {
}
