package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.member.DeviceIntegration;

import u1.a_2;
import u1.c_2;

public class DeviceIntegrationWrapper extends AbsEntityWrapper<DeviceIntegration> {

  /**
   * This c_2 label starts with a capital letter, unlike most labels in these wrappers.
   */
  @a_2
  @c_2("DeviceIntegration")
  private DeviceIntegration deviceIntegration;

  @Override
  public DeviceIntegration getWrapped() {
    return deviceIntegration;
  }
}
