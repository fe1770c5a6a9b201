package com.taldavo.android.member.entities.authenticate;

import com.taldavo.android.member.entities.AbsEntity;
import com.taldavo.android.member.entities.AbsParcelableEntity;
import com.taldavo.android.member.entities.engagement.Disclaimer;
import com.taldavo.android.member.entities.member.UnenrolledMember;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * {@link AuthInfo} extends {@link AbsEntity} and holds the account/device level authentication information.
 */
@SuppressWarnings({
"unused", "WeakerAccess"
})
public class AuthInfo extends AbsEntity {

    // The creator is bound to AuthInfo.class, so restored objects are typed as AuthInfo. The class
    // literal must change if this line is copied to another entity.
    @SuppressWarnings("SuspiciousNameCombination")
    public static final AbsParcelableEntity.AbsParcelableCreator<AuthInfo> CREATOR =
            new AbsParcelableEntity.AbsParcelableCreator<>(AuthInfo.class);

    private String accountKey;

    // This flag and the other boolean flags here default to false when never set.
    private boolean completeEnrollment;

    // Only convergeAndroidRedirect, convergeAndroidRedirectText and twoFactorAuthentication carry
    // a_2 and c_2, each naming its own field. Renaming one of these fields leaves its c_2 string
    // unchanged, so both must be edited together.
    @Expose @SerializedName("convergeAndroidRedirect")
    private String convergeAndroidRedirect;

    @Expose @SerializedName("convergeAndroidRedirectText")
    private String convergeAndroidRedirectText;

    // This class has no setter for deviceToken, so getDeviceToken returns null until the field is
    // filled by some other means.
    private String deviceToken;

    private UnenrolledMember member;

    private Disclaimer memberDisclaimer;

    private boolean missingLegalResidency;

    @Expose @SerializedName("twoFactorAuthentication")
    private TwoFactorAuthentication twoFactorAuthentication;

    private boolean updatedDisclaimer;

    /**
     * Default empty constructor
     */
    public AuthInfo() {
        // no-arg
    }

    /**
     * @return account key
     */
    public String getAccountKey() {
        return accountKey;
    }

    /**
     * @return The redirect to Converge Android.
     */
    public String getConvergeAndroidRedirect() {
        return convergeAndroidRedirect;
    }

    /**
     * @return The text for the redirect to Converge Android.
     */
    public String getConvergeAndroidRedirectText() {
        return convergeAndroidRedirectText;
    }

    /**
     * @return device token
     */
    public String getDeviceToken() {
        return deviceToken;
    }

    /**
     * @return member
     */
    public UnenrolledMember getMember() {
        return member;
    }

    /**
     * @return The member disclaimer
     */
    public Disclaimer getMemberDisclaimer() {
        return memberDisclaimer;
    }

    /**
     * @return Two-Step Authentication Object
     */
    public TwoFactorAuthentication getTwoFactorAuthentication() {
        // Null when no TwoFactorAuthentication was ever set.
        return twoFactorAuthentication;
    }

    /**
     * @return true if enrollment is complete
     */
    public boolean isCompleteEnrollment() {
        return completeEnrollment;
    }

    /**
     * @return true if the member is missing legal residency
     */
    public boolean isMissingLegalResidency() {
        return missingLegalResidency;
    }

    /**
     * @return true if the disclaimer was updated
     */
    public boolean isUpdatedDisclaimer() {
        return updatedDisclaimer;
    }

    /**
     * @param accountKey account key
     */
    public void setAccountKey(final String accountKey) {
        this.accountKey = accountKey;
    }

    /**
     * @param completeEnrollment for the member.
     */
    public void setCompleteEnrollment(final boolean completeEnrollment) {
        this.completeEnrollment = completeEnrollment;
    }

    /**
     * @param convergeAndroidRedirect The redirect to Converge Android.
     */
    public void setConvergeAndroidRedirect(final String convergeAndroidRedirect) {
        this.convergeAndroidRedirect = convergeAndroidRedirect;
    }

    /**
     * @param convergeAndroidRedirectText The text for the redirect to Converge Android.
     */
    public void setConvergeAndroidRedirectText(final String convergeAndroidRedirectText) {
        this.convergeAndroidRedirectText =
                convergeAndroidRedirectText;
    }

    /**
     * @param member The member to set
     */
    public void setMember(final UnenrolledMember member) {
        this.member = member;
    }

    /**
     * @param memberDisclaimer The member disclaimer
     */
    public void setMemberDisclaimer(final Disclaimer memberDisclaimer) {
        this.memberDisclaimer = memberDisclaimer;
    }

    /**
     * @param missingLegalResidency true if missing legal residency
     */
    public void setMissingLegalResidency(final boolean missingLegalResidency) {
        this.missingLegalResidency = missingLegalResidency;
    }

    /**
     * @param twoFactorAuthentication object
     */
    public void setTwoFactorAuthentication(final TwoFactorAuthentication twoFactorAuthentication) {
        this.twoFactorAuthentication = twoFactorAuthentication;
    }

    /**
     * @param updatedDisclaimer true if the disclaimer was updated
     */
    public void setUpdatedDisclaimer(final boolean updatedDisclaimer) {
        this.updatedDisclaimer = updatedDisclaimer;
    }

}
