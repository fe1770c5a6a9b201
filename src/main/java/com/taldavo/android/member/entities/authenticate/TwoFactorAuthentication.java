package com.taldavo.android.member.entities.authenticate;

import androidx.annotation.Nullable;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * {@link TwoFactorAuthentication} holds the state of the two factor authentication process
 */
@SuppressWarnings({
"unused", "WeakerAccess"
})
public class TwoFactorAuthentication extends AbsEntity {

    @SuppressWarnings("SuspiciousNameCombination")
    public static final AbsParcelableEntity.AbsParcelableCreator<TwoFactorAuthentication> CREATOR =
            new AbsParcelableEntity.AbsParcelableCreator<>(TwoFactorAuthentication.class);

    // The class has no setters, so a plain new instance has every field null. Values only arrive
    // by means other than the methods here.
    @Expose @SerializedName("configuration")
    private String configuration;

    // The c_2 name is twoFactorAuthPhoneLastFourDigits and the getter is
    // getPhoneNumberLastFourDigits. Neither matches the field name, so keep all three in step when
    // renaming.
    @Expose @SerializedName("twoFactorAuthPhoneLastFourDigits")
    private String phoneLastFourDigits;

    @Expose @SerializedName("requiredAction")
    private String requiredAction;

    @Expose @SerializedName("twoFactorTrustDeviceToken")
    private String twoFactorTrustDeviceToken;

    public TwoFactorAuthentication() {
        // No arg constructor
    }

    /**
     * @return the configuration
     */
    public String getConfiguration() {
        return configuration;
    }

    /**
     * @return phone number last four digits
     */
    public String getPhoneNumberLastFourDigits() {
        return phoneLastFourDigits;
    }

    /**
     * @return the action required from the user to advance authentication
     */
    public String getRequiredAction() {
        return requiredAction;
    }

    /**
     * @return the twoFactorTrustDeviceToken, or null
     */
    @Nullable public String getTwoFactorTrustDeviceToken() {
        return twoFactorTrustDeviceToken;
    }
}
