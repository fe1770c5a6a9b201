/*
 * Declares what every analytics backend implements: setup and teardown calls, then one call per
 * user action, screen or visit milestone the app reports. Each call passes only the data its event
 * carries, such as page names, button titles, visit info, the selected practice or the member.
 */
package com.taldavo.android.member.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.taldavo.android.member.entities.EngagementStartedData;
import com.taldavo.android.member.entities.Identity;
import com.taldavo.android.member.entities.engagement.WrapUp;
import com.taldavo.android.member.entities.member.Dependent;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.entities.providers.Provider;
import com.taldavo.android.member.entities.secureMessages.SecureMessage;
import com.taldavo.android.member.entities.vidyoEngagement.EngagementInfo;

import java.util.ArrayList;

/**
 * One analytics backend. The app reports user actions and screens through these calls; each
 * backend decides which it records. {@link EventTrackerCollection} hands every call to all the
 * trackers registered with it.
 */
public interface EventTracker {

    /**
     * Sets the tracker up once, when the application starts.
     */
    void initializeTracking(Application app);

    /**
     * Releases what the tracker holds.
     */
    void destroyTracking();

    /**
     * There are two launch calls: this one also receives the launching Intent, while the next
     * receives only the Activity.
     */
    void trackAppLaunchFromSplash(Activity activity, Intent intent);

    void trackAppLaunchFromBase(Activity activity);

    void trackInfoButtonClick(@NonNull String pageName);

    void trackVisitStarted(@NonNull EngagementInfo info, @NonNull String trackingSource);

    void trackScreen(Fragment fragment);

    void trackStartVisitWaitingRoomExit(EngagementInfo engagementInfo, String source);

    void trackStartVisitBookOrStart(String source);

    void trackStartVisitVideoLaunch(EngagementInfo engagementInfo, String source);

    void trackStartVisitCancelModalSelected();

    void trackStartVisitButtonPress(String text, String pageName);

    void trackStartVisitInsuranceSelect(String selection);

    void trackStartVisitPharmacyAdd(String selection);

    void trackStartVisitPaymentAdded();

    void trackLinkClick(@NonNull String title);

    void trackButtonClick(@NonNull String title);

    void trackEnrollmentFailure();

    void trackSuccessfulLogin();

    void trackLoginFail();

    void trackForgotEmailButtonClick();

    void trackForgotPasswordButtonClick();

    void trackMainNavInteraction(@NonNull String itemName);

    /**
     * Receives the fragment showing the list together with the total count and the page number.
     */
    void trackProviderCount(Fragment fragment, int total, int page);

    void trackProviderClick(@NonNull String id);

    void trackPracticeClick(@NonNull String id);

    void trackServiceClick(@NonNull String id);

    void trackAppointmentScheduled(Dependent dependent);

    void trackTelehealthInvite();

    void trackFirstAvailableSearch(@NonNull EngagementInfo engagementInfo);

    void trackFirstAvailableSearchCancelled();

    void trackSelectPractice(String cancelChoice);

    /**
     * Overloaded: one form takes no arguments, and the other takes the practice that is current at
     * the time of the press.
     */
    void trackFirstAvailableButtonClick();

    void trackFirstAvailableButtonClick(@NonNull Practice currentPractice);

    void triggerEmergencyMessage();

    void trackPaymentAdded(@NonNull String paymentType);

    void trackServiceKeyAdded(@NonNull String serviceKey);

    /**
     * setUserData takes the whole Member, while setUserId takes an Identity; they are separate
     * calls, so either can arrive without the other.
     */
    void setUserData(Member member);

    void trackSessionStart(String appLaunchId);

    void setUserId(Identity identity);

    void trackLogoutComplete();

    void trackAccessibilitySupport(boolean supportState);

    void trackVisit(EngagementInfo info, EngagementStartedData beginData);

    void trackVisitCanceled(EngagementInfo engagementData, String cancelReason);

    void trackMessageSent(Provider currentProvider, SecureMessage message);

    void trackDocumentAttached();

    /**
     * Carries the visit, its wrap-up, an exit-state string and a duration together in one call.
     */
    void trackVisitDone(EngagementInfo engagementData, WrapUp wrapUp, String exitState, long duration);

    /**
     * The value and the total arrive separately; a rating of 4 out of 5 comes as value 4 and total
     * 5.
     */
    void trackVisitRating(int value, int total);

    void momoToTrackingText();

    void trackProviderFilterClick();

    void trackProviderFilterClosedWithoutSelection();

    /**
     * Receives every selected filter value in one list rather than one call per value.
     */
    void trackProviderFilterAllSelections(@NonNull ArrayList<String> allValues);

    void trackShareTwitter();

    void trackShareFacebook();

    void trackMedicationSearch();

    void trackMedicationAdded();

    void trackPreferenceToggleClick(@NonNull String fieldName);

    void trackMainEnrollment(@NonNull Identity identity);

    void trackChildEnrollment();

    void trackMedicationRemoved();

    void trackLoginRememberMe(boolean isChecked);

    void trackCouponApplied(@NonNull String couponCode);

    void trackSpeedpass(@NonNull String visitState);

    void trackEnterWaitingRoom(EngagementInfo engagementInfo);

    void trackPharmacyInitiation(String pharmacy);

    void trackPharmacySelection(String pharmacy);

    void trackDeclineAndTransfer();

    void trackAutoTransferSuggested();

    void trackAutoTransferAccepted();

    void trackAutoTransferDontAsk();

    void trackAutoTransferDeclined();

    void trackInsuranceModalShown(Activity activity);

    void trackInsuranceAdded();

    void trackInvitationEmailAdded();

    void trackInvitationEmailSent();

    /**
     * The two-factor calls share a method string across the setup and verification steps; the skip
     * and setup calls also pass a boolean isChecked.
     */
    void trackTwoFactorOptionalSetupSkip(String method, boolean isChecked);

    void trackTwoFactorPhoneEntryDisplayed(String method);

    void trackTwoFactorPhoneEntryError();

    void trackTwoFactorSetup(String method, boolean isChecked);

    void trackTwoFactorVerificationCodeSend(String method);

    void trackTwoFactorVerificationCodeResend(String method);

    void trackTwoFactorVerificationCodeSubmitted(String method);

    /**
     * Only the verification-code error call carries an error message; the phone-entry error call
     * takes no arguments.
     */
    void trackTwoFactorVerificationCodeError(String method, String errorMessage);
}
