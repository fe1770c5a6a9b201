package com.taldavo.android.member.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.member.Member;
import com.taldavo.android.member.fragment.GetAccountInfoResponderFragment;

/**
 * Finds the member's home screen: the custom web home page their sponsor configured, or else the
 * list of services (practices). The web home is skipped in the accessibility mode.
 */
public final class ConsumerHomeHelper {

    private static final String CONSUMER_HOME_ACTIVITY =
            "com.taldavo.android.member.activity.consumerHome.ConsumerHomeActivity";
    private static final String SERVICES_ACTIVITY =
            "com.taldavo.android.member.activity.providers.ShowPracticeProvidersActivity";
    private static final String ACCOUNT_INFO_RESPONDER_TAG = "ConsumerHomeAccountInfoResponder";

    private ConsumerHomeHelper() {
    }

    /**
     * @return the intent that opens the member's home screen
     */
    public static Intent buildIntentForConsumerHome(final Context context) {
        final Member member = MemberAppData.getInstance().getMemberInfo();
        final boolean webHome = member != null && !TextUtils.isEmpty(member.getCustomConsumerHomepageURL())
                && !AccessibilityHelper.isAccessibilityEnabled(context);
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, webHome ? CONSUMER_HOME_ACTIVITY : SERVICES_ACTIVITY));
        return intent;
    }

    /**
     * Loads the member again, since the home page may have changed. The activity (an
     * OnAccountInfoRetrievedListener) then opens {@link #buildIntentForConsumerHome}.
     */
    public static void fetchUpdatedMemberForConsumerHome(final FragmentActivity activity) {
        final String accountKey = MemberAppData.getInstance().getAccountKey();
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        final Fragment previous = fragmentManager.findFragmentByTag(ACCOUNT_INFO_RESPONDER_TAG);
        if (previous != null) {
            transaction.remove(previous);
        }
        transaction.add(GetAccountInfoResponderFragment.newInstance(accountKey), ACCOUNT_INFO_RESPONDER_TAG);
        transaction.commitAllowingStateLoss();
    }
}
