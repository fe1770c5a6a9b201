/*
 * A Gson target that reads one DeviceIntegration from the capitalized JSON key DeviceIntegration
 * and returns it from getWrapped.
 */
package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.member.DeviceIntegration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceIntegrationWrapper extends AbsEntityWrapper<DeviceIntegration> {

  /**
   * JSON keys match case by case, so a lowercase deviceIntegration key leaves this null.
   */
  @Expose
  @SerializedName("DeviceIntegration")
  private DeviceIntegration deviceIntegration;

  @Override
  public DeviceIntegration getWrapped() {
    return deviceIntegration;
  }
}
