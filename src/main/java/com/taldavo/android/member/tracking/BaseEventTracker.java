/*
 * Gives EventTracker implementations a no-op default for each tracking and user-data call declared
 * here, so a concrete tracker extends this class and overrides only the events it records. Each
 * body is empty: arguments are ignored, nothing is stored and no call order is needed. Any method
 * may run before or after setUserData or setUserId without effect. Because the class is abstract,
 * a tracker is always a subclass, and a call that subclass does not override silently does nothing
 * rather than failing.
 */
package com.taldavo.android.member.tracking;

import android.app.Activity;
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
 * Event tracker with empty implementations of every tracking call.
 */
public abstract class BaseEventTracker implements EventTracker {

    /**
     * Both arguments are ignored here, so a null activity or intent causes no failure unless an
     * override reads them.
     */
    @Override
    public void trackAppLaunchFromSplash(final Activity activity, final Intent intent) {

    }

    @Override
    public void trackAppLaunchFromBase(final Activity activity) {
    }

    @Override
    public void trackInfoButtonClick(@NonNull final String pageName) {
    }

    @Override
    public void trackVisitStarted(@NonNull final EngagementInfo info, @NonNull final String trackingSource) {
    }

    @Override
    public void trackScreen(final Fragment fragment) {

    }

    @Override
    public void trackStartVisitWaitingRoomExit(EngagementInfo engagementInfo, final String source) {

    }

    @Override
    public void trackStartVisitBookOrStart(final String source) {

    }

    @Override
    public void trackStartVisitVideoLaunch(EngagementInfo engagementInfo, final String source) {

    }

    @Override
    public void trackStartVisitCancelModalSelected() {

    }

    @Override
    public void trackStartVisitButtonPress(final String text, final String pageName) {

    }

    @Override
    public void trackStartVisitInsuranceSelect(final String selection) {

    }

    @Override
    public void trackStartVisitPharmacyAdd(final String selection) {

    }

    @Override
    public void trackStartVisitPaymentAdded() {

    }

    // OVERALL PAGE TRACKING

    @Override
    public void trackLinkClick(@NonNull final String title) {
    }

    @Override
    public void trackButtonClick(@NonNull final String title) {
    }

    @Override
    public void trackEnrollmentFailure() {

    }

    @Override
    public void trackSuccessfulLogin() {

    }

    @Override
    public void trackLoginFail() {

    }

    @Override
    public void trackForgotEmailButtonClick() {

    }

    @Override
    public void trackForgotPasswordButtonClick() {

    }

    @Override
    public void trackMainNavInteraction(@NonNull String itemName) {
    }

    /**
     * total and page get no range checks; zero or negative values pass silently because nothing is
     * computed from them.
     */
    @Override
    public void trackProviderCount(final Fragment fragment, final int total, final int page) {
    }

    @Override
    public void trackProviderClick(@NonNull final String id) {
    }

    @Override
    public void trackPracticeClick(@NonNull final String id) {
    }

    @Override
    public void trackServiceClick(@NonNull final String id) {
    }

    /**
     * A null dependent is accepted because the argument is never read.
     */
    @Override
    public void trackAppointmentScheduled(final Dependent dependent) {
    }

    @Override
    public void trackTelehealthInvite() {
    }

    @Override
    public void trackFirstAvailableSearch(@NonNull EngagementInfo engagementInfo) {
    }

    @Override
    public void trackFirstAvailableSearchCancelled() {
    }

    @Override
    public void trackSelectPractice(String cancelChoice) {
    }

    /**
     * Overloaded with the Practice variant below; both are no-ops, so a subclass that overrides
     * only one leaves the other call silent.
     */
    @Override
    public void trackFirstAvailableButtonClick() {
        
    }

    @Override
    public void trackFirstAvailableButtonClick(@NonNull Practice currentPractice) {

    }

    @Override
    public void triggerEmergencyMessage() {
    }

    // PAYMENT PAGE
    @Override
    public void trackPaymentAdded(@NonNull final String paymentType) {
    }

    @Override
    public void trackServiceKeyAdded(@NonNull final String serviceKey) {
    }

    // DATA PROPERTIES

    @Override
    public void setUserData(final Member member) {
    }

    /**
     * appLaunchId is ignored and no session state is kept, so repeated calls with the same id do
     * nothing here.
     */
    @Override
    public void trackSessionStart(final String appLaunchId) {

    }

    /**
     * Stores nothing; neither the identity nor the member from setUserData is kept, so a subclass
     * that needs them across calls must hold its own fields.
     */
    @Override
    public void setUserId(final Identity identity) {
    }

    @Override
    public void trackLogoutComplete() {
    }

    @Override
    public void trackAccessibilitySupport(final boolean supportState) {
    }

    @Override
    public void trackVisit(final EngagementInfo info, final EngagementStartedData beginData) {
    }

    @Override
    public void trackVisitCanceled(EngagementInfo engagementData, final String cancelReason) {
    }

    @Override
    public void trackMessageSent(Provider currentProvider, SecureMessage message) {

    }

    @Override
    public void trackDocumentAttached() {

    }


    /**
     * wrapUp, exitState and duration are all ignored, so a null wrapUp or exitState or a zero
     * duration is accepted without error.
     */
    @Override
    public void trackVisitDone(final EngagementInfo engagementData, WrapUp wrapUp, final String exitState, long duration) {
    }

    /**
     * value is not checked against total; for example value 7 with total 5 is accepted, since no
     * ratio is computed.
     */
    @Override
    public void trackVisitRating(final int value, final int total) {
    }

    @Override
    public void momoToTrackingText() {
    }

    @Override
    public void trackProviderFilterClick() {

    }

    @Override
    public void trackProviderFilterClosedWithoutSelection() {

    }

    /**
     * The list is neither read nor copied, so later changes the caller makes to allValues have no
     * effect here.
     */
    @Override
    public void trackProviderFilterAllSelections(@NonNull final ArrayList<String> allValues) {

    }

    @Override
    public void trackShareTwitter() {
    }

    @Override
    public void trackShareFacebook() {
    }

    @Override
    public void trackMedicationSearch() {
    }

    @Override
    public void trackMedicationAdded() {
    }

    @Override
    public void trackPreferenceToggleClick(@NonNull final String fieldName) {
    }

    @Override
    public void trackMainEnrollment(@NonNull Identity identity) {
    }

    @Override
    public void trackChildEnrollment() {
    }

    @Override
    public void trackMedicationRemoved() {
    }

    @Override
    public void trackLoginRememberMe(final boolean isChecked) {
    }

    /**
     * couponCode is discarded, so this default sends the code nowhere.
     */
    @Override
    public void trackCouponApplied(@NonNull String couponCode) {
        
    }

    @Override
    public void trackSpeedpass(@NonNull String visitState) {

    }

    @Override
    public void trackEnterWaitingRoom(EngagementInfo engagementInfo) {

    }

    @Override
    public void trackPharmacyInitiation(String pharmacy) {

    }

    @Override
    public void trackPharmacySelection(String pharmacy) {

    }

    @Override
    public void trackDeclineAndTransfer() {

    }

    @Override
    public void trackAutoTransferSuggested() {

    }

    @Override
    public void trackAutoTransferAccepted() {
    }

    @Override
    public void trackAutoTransferDontAsk() {
        
    }

    @Override
    public void trackAutoTransferDeclined() {
    }

    @Override
    public void trackInsuranceModalShown(Activity activity) {
    }

    @Override
    public void trackInsuranceAdded() {

    }

    @Override
    public void trackInvitationEmailAdded() {

    }

    @Override
    public void trackInvitationEmailSent() {

    }

    @Override
    public void trackTwoFactorOptionalSetupSkip(String method, final boolean isChecked) {

    }

    @Override
    public void trackTwoFactorPhoneEntryDisplayed(String method) {

    }

    @Override
    public void trackTwoFactorPhoneEntryError() {

    }

    @Override
    public void trackTwoFactorSetup(final String method, final boolean isChecked) {

    }

    @Override
    public void trackTwoFactorVerificationCodeSend(final String method) {

    }

    @Override
    public void trackTwoFactorVerificationCodeResend(final String method) {

    }

    @Override
    public void trackTwoFactorVerificationCodeSubmitted(String method) {

    }

    /**
     * Last of the two-factor hooks; method and errorMessage are dropped, leaving it to an override
     * whether the error text is recorded.
     */
    @Override
    public void trackTwoFactorVerificationCodeError(final String method,
                                                    final String errorMessage) {

    }

}
