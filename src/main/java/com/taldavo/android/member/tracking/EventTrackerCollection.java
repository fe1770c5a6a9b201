/*
 * Fans out each tracking call to a list of trackers, so callers hold one EventTracker while
 * several tracker implementations receive the events. Trackers join through addTracker, and since
 * nothing in this class removes one, they stay for the object's lifetime. Each overridden method
 * walks the list in insertion order and hands its arguments on unchanged, keeping no state besides
 * the list. Calls to initializeTracking and setUserData reach only trackers already added, so
 * trackers need to be added before those calls.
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The set of trackers the application registers. Every call is handed, in registration order,
 * to each tracker in the collection.
 */
public class EventTrackerCollection implements EventTracker {

    /**
     * A copy-on-write list makes each forwarding loop run over a snapshot: a tracker added from
     * another thread, or by a tracker in the middle of a call, does not disturb the loop in
     * progress and raises no ConcurrentModificationException. It only receives later calls. Each
     * add copies the backing array, while iteration takes no lock.
     */
    private final List<EventTracker> trackers = new CopyOnWriteArrayList<>();

    /**
     * Adds a tracker; it receives every later call.
     */
    public void addTracker(final EventTracker tracker) {
        // A null tracker is dropped so the loops never call a method on null. A tracker already
        // present, judged by equals, is not added again; otherwise it would get each event twice,
        // e.g. two screen views for one trackScreen call.
        if (tracker != null && !trackers.contains(tracker)) {
            // Appending fixes the order of delivery: with A added before B, every call reaches A
            // first and then B.
            trackers.add(tracker);
        }
    }

    /**
     * With no trackers added, this and every other forwarding method does nothing.
     */
    @Override
    public void initializeTracking(final Application app) {
        // Only trackers present now are initialized. A tracker added after this call gets no
        // initializeTracking from here unless it is called again, yet it still receives every
        // later event.
        for (EventTracker tracker : trackers) {
            // If a tracker throws, the exception leaves this loop and reaches the caller, and the
            // trackers after it are skipped. The same holds for every forwarding method below.
            tracker.initializeTracking(app);
        }
    }

    @Override
    public void destroyTracking() {
        // The list is not cleared here, so the same trackers stay registered. They still receive
        // calls made after this one, and a later initializeTracking reaches them again.
        for (EventTracker tracker : trackers) {
            tracker.destroyTracking();
        }
    }

    @Override
    public void trackAppLaunchFromSplash(final Activity activity, final Intent intent) {
        // Every tracker gets the same Intent object, not a copy, so extras that one tracker reads
        // or changes are what the next tracker sees.
        for (EventTracker tracker : trackers) {
            tracker.trackAppLaunchFromSplash(activity, intent);
        }
    }

    @Override
    public void trackAppLaunchFromBase(final Activity activity) {
        for (EventTracker tracker : trackers) {
            tracker.trackAppLaunchFromBase(activity);
        }
    }

    @Override
    public void trackInfoButtonClick(final @NonNull String pageName) {
        // The NonNull annotations are not checked in this class; whatever the caller passes, null
        // included, reaches each tracker as is.
        for (EventTracker tracker : trackers) {
            tracker.trackInfoButtonClick(pageName);
        }
    }

    @Override
    public void trackVisitStarted(final @NonNull EngagementInfo info, final @NonNull String trackingSource) {
        for (EventTracker tracker : trackers) {
            tracker.trackVisitStarted(info, trackingSource);
        }
    }

    @Override
    public void trackScreen(final Fragment fragment) {
        // The fragment is only passed on and not stored, so this collection holds no reference to
        // it after the call returns.
        for (EventTracker tracker : trackers) {
            tracker.trackScreen(fragment);
        }
    }

    @Override
    public void trackStartVisitWaitingRoomExit(final EngagementInfo engagementInfo, final String source) {
        for (EventTracker tracker : trackers) {
            tracker.trackStartVisitWaitingRoomExit(engagementInfo, source);
        }
    }

    @Override
    public void trackStartVisitBookOrStart(final String source) {
        for (EventTracker tracker : trackers) {
            tracker.trackStartVisitBookOrStart(source);
        }
    }

    @Override
    public void trackStartVisitVideoLaunch(final EngagementInfo engagementInfo, final String source) {
        for (EventTracker tracker : trackers) {
            tracker.trackStartVisitVideoLaunch(engagementInfo, source);
        }
    }

    @Override
    public void trackStartVisitCancelModalSelected() {
        for (EventTracker tracker : trackers) {
            tracker.trackStartVisitCancelModalSelected();
        }
    }

    @Override
    public void trackStartVisitButtonPress(final String text, final String pageName) {
        for (EventTracker tracker : trackers) {
            tracker.trackStartVisitButtonPress(text, pageName);
        }
    }

    @Override
    public void trackStartVisitInsuranceSelect(final String selection) {
        for (EventTracker tracker : trackers) {
            tracker.trackStartVisitInsuranceSelect(selection);
        }
    }

    @Override
    public void trackStartVisitPharmacyAdd(final String selection) {
        for (EventTracker tracker : trackers) {
            tracker.trackStartVisitPharmacyAdd(selection);
        }
    }

    @Override
    public void trackStartVisitPaymentAdded() {
        for (EventTracker tracker : trackers) {
            tracker.trackStartVisitPaymentAdded();
        }
    }

    @Override
    public void trackLinkClick(final @NonNull String title) {
        for (EventTracker tracker : trackers) {
            tracker.trackLinkClick(title);
        }
    }

    @Override
    public void trackButtonClick(final @NonNull String title) {
        for (EventTracker tracker : trackers) {
            tracker.trackButtonClick(title);
        }
    }

    @Override
    public void trackEnrollmentFailure() {
        for (EventTracker tracker : trackers) {
            tracker.trackEnrollmentFailure();
        }
    }

    @Override
    public void trackSuccessfulLogin() {
        for (EventTracker tracker : trackers) {
            tracker.trackSuccessfulLogin();
        }
    }

    @Override
    public void trackLoginFail() {
        for (EventTracker tracker : trackers) {
            tracker.trackLoginFail();
        }
    }

    @Override
    public void trackForgotEmailButtonClick() {
        for (EventTracker tracker : trackers) {
            tracker.trackForgotEmailButtonClick();
        }
    }

    @Override
    public void trackForgotPasswordButtonClick() {
        for (EventTracker tracker : trackers) {
            tracker.trackForgotPasswordButtonClick();
        }
    }

    @Override
    public void trackMainNavInteraction(final @NonNull String itemName) {
        for (EventTracker tracker : trackers) {
            tracker.trackMainNavInteraction(itemName);
        }
    }

    /**
     * The counts go through untouched: a call with total 42 and page 2 reaches each tracker as 42
     * and 2, with no paging math here.
     */
    @Override
    public void trackProviderCount(final Fragment fragment, final int total, final int page) {
        for (EventTracker tracker : trackers) {
            tracker.trackProviderCount(fragment, total, page);
        }
    }

    @Override
    public void trackProviderClick(final @NonNull String id) {
        for (EventTracker tracker : trackers) {
            tracker.trackProviderClick(id);
        }
    }

    @Override
    public void trackPracticeClick(final @NonNull String id) {
        for (EventTracker tracker : trackers) {
            tracker.trackPracticeClick(id);
        }
    }

    @Override
    public void trackServiceClick(final @NonNull String id) {
        for (EventTracker tracker : trackers) {
            tracker.trackServiceClick(id);
        }
    }

    @Override
    public void trackAppointmentScheduled(final Dependent dependent) {
        for (EventTracker tracker : trackers) {
            tracker.trackAppointmentScheduled(dependent);
        }
    }

    @Override
    public void trackTelehealthInvite() {
        for (EventTracker tracker : trackers) {
            tracker.trackTelehealthInvite();
        }
    }

    @Override
    public void trackFirstAvailableSearch(final @NonNull EngagementInfo engagementInfo) {
        for (EventTracker tracker : trackers) {
            tracker.trackFirstAvailableSearch(engagementInfo);
        }
    }

    @Override
    public void trackFirstAvailableSearchCancelled() {
        for (EventTracker tracker : trackers) {
            tracker.trackFirstAvailableSearchCancelled();
        }
    }

    @Override
    public void trackSelectPractice(final String cancelChoice) {
        for (EventTracker tracker : trackers) {
            tracker.trackSelectPractice(cancelChoice);
        }
    }

    @Override
    public void trackFirstAvailableButtonClick() {
        for (EventTracker tracker : trackers) {
            tracker.trackFirstAvailableButtonClick();
        }
    }

    /**
     * This overload, which takes a practice, goes to the trackers' matching overload. The
     * no-argument version above goes to the no-argument one, so the two never mix.
     */
    @Override
    public void trackFirstAvailableButtonClick(final @NonNull Practice currentPractice) {
        for (EventTracker tracker : trackers) {
            tracker.trackFirstAvailableButtonClick(currentPractice);
        }
    }

    @Override
    public void triggerEmergencyMessage() {
        for (EventTracker tracker : trackers) {
            tracker.triggerEmergencyMessage();
        }
    }

    @Override
    public void trackPaymentAdded(final @NonNull String paymentType) {
        for (EventTracker tracker : trackers) {
            tracker.trackPaymentAdded(paymentType);
        }
    }

    @Override
    public void trackServiceKeyAdded(final @NonNull String serviceKey) {
        for (EventTracker tracker : trackers) {
            tracker.trackServiceKeyAdded(serviceKey);
        }
    }

    /**
     * The collection stores no member. A tracker added after this call has no user data until
     * setUserData is called again.
     */
    @Override
    public void setUserData(final Member member) {
        for (EventTracker tracker : trackers) {
            tracker.setUserData(member);
        }
    }

    @Override
    public void trackSessionStart(final String appLaunchId) {
        for (EventTracker tracker : trackers) {
            tracker.trackSessionStart(appLaunchId);
        }
    }

    @Override
    public void setUserId(final Identity identity) {
        // Like setUserData, only trackers present at this moment receive the identity.
        for (EventTracker tracker : trackers) {
            tracker.setUserId(identity);
        }
    }

    /**
     * Nothing in this class resets the user data or identity set earlier; it only forwards the
     * logout event.
     */
    @Override
    public void trackLogoutComplete() {
        for (EventTracker tracker : trackers) {
            tracker.trackLogoutComplete();
        }
    }

    @Override
    public void trackAccessibilitySupport(final boolean supportState) {
        for (EventTracker tracker : trackers) {
            tracker.trackAccessibilitySupport(supportState);
        }
    }

    @Override
    public void trackVisit(final EngagementInfo info, final EngagementStartedData beginData) {
        for (EventTracker tracker : trackers) {
            tracker.trackVisit(info, beginData);
        }
    }

    @Override
    public void trackVisitCanceled(final EngagementInfo engagementData, final String cancelReason) {
        for (EventTracker tracker : trackers) {
            tracker.trackVisitCanceled(engagementData, cancelReason);
        }
    }

    @Override
    public void trackMessageSent(final Provider currentProvider, final SecureMessage message) {
        for (EventTracker tracker : trackers) {
            tracker.trackMessageSent(currentProvider, message);
        }
    }

    @Override
    public void trackDocumentAttached() {
        for (EventTracker tracker : trackers) {
            tracker.trackDocumentAttached();
        }
    }

    /**
     * The duration is passed as given; no unit conversion happens here, so its unit is whatever
     * the caller used.
     */
    @Override
    public void trackVisitDone(final EngagementInfo engagementData, final WrapUp wrapUp, final String exitState, final long duration) {
        for (EventTracker tracker : trackers) {
            tracker.trackVisitDone(engagementData, wrapUp, exitState, duration);
        }
    }

    /**
     * Value and total arrive as two ints rather than a ratio, so a rating of 4 out of 5 reaches
     * each tracker as 4 and 5, and no division happens here.
     */
    @Override
    public void trackVisitRating(final int value, final int total) {
        for (EventTracker tracker : trackers) {
            tracker.trackVisitRating(value, total);
        }
    }

    /**
     * If EventTracker gains a method with a default body, this class still compiles without an
     * override, and that event would then never reach the trackers. Each new event needs its own
     * loop like this one.
     */
    @Override
    public void momoToTrackingText() {
        for (EventTracker tracker : trackers) {
            tracker.momoToTrackingText();
        }
    }

    @Override
    public void trackProviderFilterClick() {
        for (EventTracker tracker : trackers) {
            tracker.trackProviderFilterClick();
        }
    }

    @Override
    public void trackProviderFilterClosedWithoutSelection() {
        for (EventTracker tracker : trackers) {
            tracker.trackProviderFilterClosedWithoutSelection();
        }
    }

    /**
     * One ArrayList instance is handed to every tracker in turn. If an earlier tracker adds or
     * removes entries, the later ones see the changed list.
     */
    @Override
    public void trackProviderFilterAllSelections(final @NonNull ArrayList<String> allValues) {
        for (EventTracker tracker : trackers) {
            tracker.trackProviderFilterAllSelections(allValues);
        }
    }

    @Override
    public void trackShareTwitter() {
        for (EventTracker tracker : trackers) {
            tracker.trackShareTwitter();
        }
    }

    @Override
    public void trackShareFacebook() {
        for (EventTracker tracker : trackers) {
            tracker.trackShareFacebook();
        }
    }

    @Override
    public void trackMedicationSearch() {
        for (EventTracker tracker : trackers) {
            tracker.trackMedicationSearch();
        }
    }

    @Override
    public void trackMedicationAdded() {
        for (EventTracker tracker : trackers) {
            tracker.trackMedicationAdded();
        }
    }

    @Override
    public void trackPreferenceToggleClick(final @NonNull String fieldName) {
        for (EventTracker tracker : trackers) {
            tracker.trackPreferenceToggleClick(fieldName);
        }
    }

    @Override
    public void trackMainEnrollment(final @NonNull Identity identity) {
        for (EventTracker tracker : trackers) {
            tracker.trackMainEnrollment(identity);
        }
    }

    @Override
    public void trackChildEnrollment() {
        for (EventTracker tracker : trackers) {
            tracker.trackChildEnrollment();
        }
    }

    @Override
    public void trackMedicationRemoved() {
        for (EventTracker tracker : trackers) {
            tracker.trackMedicationRemoved();
        }
    }

    @Override
    public void trackLoginRememberMe(final boolean isChecked) {
        for (EventTracker tracker : trackers) {
            tracker.trackLoginRememberMe(isChecked);
        }
    }

    @Override
    public void trackCouponApplied(final @NonNull String couponCode) {
        for (EventTracker tracker : trackers) {
            tracker.trackCouponApplied(couponCode);
        }
    }

    /**
     * The visit state string is forwarded without any check against known states, so an unexpected
     * value reaches each tracker unchanged.
     */
    @Override
    public void trackSpeedpass(final @NonNull String visitState) {
        for (EventTracker tracker : trackers) {
            tracker.trackSpeedpass(visitState);
        }
    }

    @Override
    public void trackEnterWaitingRoom(final EngagementInfo engagementInfo) {
        for (EventTracker tracker : trackers) {
            tracker.trackEnterWaitingRoom(engagementInfo);
        }
    }

    @Override
    public void trackPharmacyInitiation(final String pharmacy) {
        for (EventTracker tracker : trackers) {
            tracker.trackPharmacyInitiation(pharmacy);
        }
    }

    @Override
    public void trackPharmacySelection(final String pharmacy) {
        for (EventTracker tracker : trackers) {
            tracker.trackPharmacySelection(pharmacy);
        }
    }

    @Override
    public void trackDeclineAndTransfer() {
        for (EventTracker tracker : trackers) {
            tracker.trackDeclineAndTransfer();
        }
    }

    @Override
    public void trackAutoTransferSuggested() {
        for (EventTracker tracker : trackers) {
            tracker.trackAutoTransferSuggested();
        }
    }

    @Override
    public void trackAutoTransferAccepted() {
        for (EventTracker tracker : trackers) {
            tracker.trackAutoTransferAccepted();
        }
    }

    @Override
    public void trackAutoTransferDontAsk() {
        for (EventTracker tracker : trackers) {
            tracker.trackAutoTransferDontAsk();
        }
    }

    @Override
    public void trackAutoTransferDeclined() {
        for (EventTracker tracker : trackers) {
            tracker.trackAutoTransferDeclined();
        }
    }

    /**
     * The activity is passed on and not kept, so this collection holds no reference to it after
     * the call.
     */
    @Override
    public void trackInsuranceModalShown(final Activity activity) {
        for (EventTracker tracker : trackers) {
            tracker.trackInsuranceModalShown(activity);
        }
    }

    @Override
    public void trackInsuranceAdded() {
        for (EventTracker tracker : trackers) {
            tracker.trackInsuranceAdded();
        }
    }

    @Override
    public void trackInvitationEmailAdded() {
        for (EventTracker tracker : trackers) {
            tracker.trackInvitationEmailAdded();
        }
    }

    @Override
    public void trackInvitationEmailSent() {
        for (EventTracker tracker : trackers) {
            tracker.trackInvitationEmailSent();
        }
    }

    /**
     * The method string and the checkbox flag are forwarded as a pair. A call with method "sms"
     * and true reaches each tracker as exactly those two values.
     */
    @Override
    public void trackTwoFactorOptionalSetupSkip(final String method, final boolean isChecked) {
        for (EventTracker tracker : trackers) {
            tracker.trackTwoFactorOptionalSetupSkip(method, isChecked);
        }
    }

    @Override
    public void trackTwoFactorPhoneEntryDisplayed(final String method) {
        for (EventTracker tracker : trackers) {
            tracker.trackTwoFactorPhoneEntryDisplayed(method);
        }
    }

    @Override
    public void trackTwoFactorPhoneEntryError() {
        for (EventTracker tracker : trackers) {
            tracker.trackTwoFactorPhoneEntryError();
        }
    }

    @Override
    public void trackTwoFactorSetup(final String method, final boolean isChecked) {
        for (EventTracker tracker : trackers) {
            tracker.trackTwoFactorSetup(method, isChecked);
        }
    }

    @Override
    public void trackTwoFactorVerificationCodeSend(final String method) {
        for (EventTracker tracker : trackers) {
            tracker.trackTwoFactorVerificationCodeSend(method);
        }
    }

    @Override
    public void trackTwoFactorVerificationCodeResend(final String method) {
        for (EventTracker tracker : trackers) {
            tracker.trackTwoFactorVerificationCodeResend(method);
        }
    }

    @Override
    public void trackTwoFactorVerificationCodeSubmitted(final String method) {
        for (EventTracker tracker : trackers) {
            tracker.trackTwoFactorVerificationCodeSubmitted(method);
        }
    }

    /**
     * As with the other two-factor calls, the method name is not matched against a fixed set of
     * values, so a new method name needs no change here. The error message also goes on as given,
     * empty or null included.
     */
    @Override
    public void trackTwoFactorVerificationCodeError(final String method, final String errorMessage) {
        for (EventTracker tracker : trackers) {
            tracker.trackTwoFactorVerificationCodeError(method, errorMessage);
        }
    }
}
