/*
 * Wraps the server's list of devices paired with the member's account in one array, which Gson
 * fills from the deviceIntegrations key.
 */
package com.taldavo.android.member.entities.member;

import com.taldavo.android.member.entities.AbsEntity;

import com.google.gson.annotations.Expose;

/**
 * The devices paired with the member's account.
 */
public class DeviceIntegrations extends AbsEntity {
    public static final AbsParcelableCreator<DeviceIntegrations> CREATOR = new AbsParcelableCreator<>(DeviceIntegrations.class);

    /**
     * Starts as an empty array, so a response without this key gives no devices rather than null.
     */
    @Expose
    private DeviceIntegration[] deviceIntegrations = new DeviceIntegration[0];

    public DeviceIntegration[] getDeviceIntegrations() {
        return deviceIntegrations;
    }
}
