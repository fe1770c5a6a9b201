package com.taldavo.android.member.entities.wrapper;

import com.taldavo.android.member.entities.AbsEntityWrapper;
import com.taldavo.android.member.entities.member.DeviceIntegrations;

import u1.a_2;
import u1.c_2;

public class DeviceIntegrationsWrapper extends AbsEntityWrapper<DeviceIntegrations> {

  /**
   * The label "DeviceIntegrations" differs from DeviceIntegrationWrapper's only by its trailing s.
   */
  @a_2
  @c_2("DeviceIntegrations")
  private DeviceIntegrations deviceIntegrations;

  @Override
  public DeviceIntegrations getWrapped() {
    return deviceIntegrations;
  }
}
