/*
 * A Gson target that reads a DeviceIntegrations object, not a list, from the JSON key
 * DeviceIntegrations and returns it from getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.member.DeviceIntegrations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceIntegrationsWrapper extends AbsEntityWrapper<DeviceIntegrations> {

  /**
   * Key matching is case-sensitive, so a missing or differently cased key leaves this null.
   */
  @Expose
  @SerializedName("DeviceIntegrations")
  private DeviceIntegrations deviceIntegrations;

  @Override
  public DeviceIntegrations getWrapped() {
    return deviceIntegrations;
  }
}
