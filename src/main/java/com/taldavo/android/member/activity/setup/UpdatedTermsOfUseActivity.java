/*
 * Shows a screen announcing updated terms of use and handles whether the member accepts or
 * declines them. onCreate places the nested fragment inside the settings layout, or full screen
 * with the action bar hidden when it was started for a result. The fragment's three buttons open
 * the full terms, accept, or decline. Accepting adds a responder fragment, and
 * onMemberDisclaimerAccepted then returns RESULT_OK to the caller or opens settings before
 * finishing. Declining and the back key both go through onMemberDisclaimerRejected, which calls
 * requestLogin.
 */
package com.taldavo.android.member.activity.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.MemberTermsOfUseActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.activity.settings.SettingsActivity;
import com.taldavo.android.member.fragment.AuthenticateMemberResponderFragment;
import com.taldavo.android.member.fragment.TermsOfUseAcceptedResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;

public class UpdatedTermsOfUseActivity extends BaseApplicationFragmentActivity implements
        AuthenticateMemberResponderFragment.DisclaimerAcceptedListener {

    private static final String LOG_TAG = UpdatedTermsOfUseActivity.class.getName();

    /**
     * Tag for the accept responder fragment; it is added without a view container, so this tag is
     * its only handle in the fragment manager.
     */
    private static final String TERMS_OF_USE_ACCEPTED_RESPONDER_TAG = "TermsOfUseAcceptedResponderFragment";

    public static Intent makeIntent(final Context callingContext) {
        return new Intent(callingContext, UpdatedTermsOfUseActivity.class);
    }

    /**
     * super.onBackPressed is not called, so back never just finishes this screen; it is handled
     * exactly like tapping the decline link.
     */
    @Override
    public void onBackPressed() {
        LogUtil.d(LOG_TAG, "onBackPressed Called");
        onMemberDisclaimerRejected();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        LogUtil.d(LOG_TAG, "onCreate called");
        super.onCreate(savedInstanceState);
        // getCallingActivity is non-null only when started via startActivityForResult; in that
        // case no layout is set and the fragment goes into android.R.id.content instead.
        if (getCallingActivity() == null) {
            setContentView(R.layout.settings_content);
        }
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction ft = fm.beginTransaction();
            final UpdatedTermsOfUseFragment updatedTerms = UpdatedTermsOfUseFragment.newInstance();
            // started without a result request: show inside the settings layout;
            // otherwise show full screen without an action bar
            if (getCallingActivity() == null) {
                ft.add(R.id.settings_content, updatedTerms);
                ft.commit();
            } else {
                // The theme may provide no action bar, so it is only configured when present;
                // hiding it leaves no up navigation, so leaving means accepting, declining or
                // pressing back.
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                    getSupportActionBar().setHomeButtonEnabled(false);
                    getSupportActionBar().hide();
                }
                ft.add(android.R.id.content, updatedTerms);
                ft.commit();
            }
        }
    }

    @Override
    public void onMemberDisclaimerAccepted(final boolean success) {
        LogUtil.d(LOG_TAG, "onMemberDisclaimerAccepted - " + success);
        // On false the screen stays open and nothing changes, so the member can tap accept again.
        if (success) {
            // A caller waiting for a result is told RESULT_OK; a screen opened without one instead
            // shows the accepted toast and jumps to settings.
            if (getCallingActivity() != null) {
                setResult(RESULT_OK);
            } else {
                startNextActivity();
            }
            finish();
        } else {
            LogUtil.d(LOG_TAG, "onMemberDisclaimerAccepted - do nothing");
        }
    }

    public void onMemberDisclaimerRejected() {
        LogUtil.d(LOG_TAG, "onMemberDisclaimerRejected Called");
        requestLogin();
    }

    public void startNextActivity() {
        Toast.makeText(this, com.taldavo.android.member.R.string.updatedTermsOfUse_acceptedMessage, Toast.LENGTH_SHORT).show();
        final Intent i = new Intent(this, SettingsActivity.class);
        // CLEAR_TOP removes activities sitting above an existing SettingsActivity in the task
        // rather than stacking another copy on top.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Provides the terms of use fragment
     */
    public static class UpdatedTermsOfUseFragment extends TrackingFragment {
        protected static final String LOG_TAG = UpdatedTermsOfUseFragment.class.getName();

        private Button viewDisclaimer;
        private Button doneBtn;
        private Button linkNoThanks;
        /**
         * Set in onAttach; the decline link relies on it, so it must be attached before clicks
         * arrive.
         */
        private UpdatedTermsOfUseActivity callback;

        public static UpdatedTermsOfUseFragment newInstance() {
            return new UpdatedTermsOfUseFragment();
        }

        @Override
        public void onAttach(final Activity activity) {
            LogUtil.d(LOG_TAG, "onAttach called");
            super.onAttach(activity);
            // The cast throws ClassCastException if this fragment is hosted by any other activity.
            callback = (UpdatedTermsOfUseActivity) activity;
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            final View view = inflater.inflate(com.taldavo.android.member.R.layout.updated_terms_of_use, container, false);

            viewDisclaimer = view.findViewById(com.taldavo.android.member.R.id.btn_view);
            doneBtn = view.findViewById(com.taldavo.android.member.R.id.btn_Save);
            linkNoThanks = view.findViewById(com.taldavo.android.member.R.id.link_noThanks);

            AccessibilityHelper.applyButtonBackground(getContext(), doneBtn, com.taldavo.android.member.R.drawable.btn_green_hi_contrast);

            viewDisclaimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(LOG_TAG, "viewDisclaimer clicked");
                    // The full terms open as a separate activity, leaving this screen underneath
                    // to return to.
                    final Intent intent = MemberTermsOfUseActivity.makeIntent(getContext());
                    startActivity(intent);
                }
            });

            doneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(LOG_TAG, "doneBtn clicked");
                    sendUpdateDisclaimerRequest();
                }
            });

            linkNoThanks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(LOG_TAG, "linkNoThanks clicked");
                    callback.onMemberDisclaimerRejected();
                }
            });

            return view;
        }

        /**
         * Adds the responder fragment with argument true and no container; commitAllowingStateLoss
         * avoids IllegalStateException when tapped after state is saved, at the cost that such a
         * commit may be dropped on restore.
         */
        private void sendUpdateDisclaimerRequest() {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            ft.add(TermsOfUseAcceptedResponderFragment.newInstance(true), TERMS_OF_USE_ACCEPTED_RESPONDER_TAG);
            ft.commitAllowingStateLoss();
        }
    }
}
