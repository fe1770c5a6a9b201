/*
 * Unwraps the list under the key "practiceSpecialties". Each entry is read as a
 * FirstAvailableConfigurationImpl rather than a specialty type.
 */
package com.taldavo.sdk.internal.entity.wrapper;

import com.taldavo.sdk.internal.entity.practice.FirstAvailableConfigurationImpl;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PracticeSpecialtiesWrapper extends ResourceWrapper<List<? extends FirstAvailableConfigurationImpl>> {
    @Expose
    @SerializedName("practiceSpecialties")
    private List<FirstAvailableConfigurationImpl> practiceSpecialties;

    /**
     * Returned as read, narrowing the base wildcard list type; null when the key was absent.
     */
    @Override
    public List<FirstAvailableConfigurationImpl> getPayload() {
        return practiceSpecialties;
    }
}
