/*
 * Tells the member that enrollment found an account already made on a mobile device and offers two
 * ways out. The activity only hosts the nested fragment. The fragment gives
 * AbsSetupMessageFragment a header, a message and two button labels, and handles both clicks. The
 * primary button returns to LoginActivity with every screen above it cleared; the secondary opens
 * ForgotPasswordImprovedActivity. Both paths finish this screen, so Back from the next screen
 * never lands here.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.LoginActivity;
import com.taldavo.android.member.util.LogUtil;

/**
 * Screen shown when enrollment matched an account already created on a mobile device. It leads to
 * log in or to reset the password.
 */
public class ExistingAccountMobileEnrolledActivity extends BaseApplicationFragmentActivity {
    private static final String LOG_TAG = ExistingAccountMobileEnrolledActivity.class.getName();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(LOG_TAG, "onCreate Called");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // On recreation the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The fragment goes into the root content view, so the activity inflates no layout.
            fragmentTransaction.add(android.R.id.content, ExistingAccountMobileEnrolledActivityFragment.newInstance());
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The Up arrow acts like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public static class ExistingAccountMobileEnrolledActivityFragment extends AbsSetupMessageFragment {

        static ExistingAccountMobileEnrolledActivityFragment newInstance() {
            return new ExistingAccountMobileEnrolledActivityFragment();
        }

        @Override
        protected int getHeaderResId() {
            return R.string.existing_account_header;
        }

        @Override
        protected int getMessageResId() {
            // Shares its header with the web-enrolled screen; only this message resource tells the
            // two cases apart.
            return R.string.existing_account_mobile_message;
        }

        @Override
        protected int getPrimaryButtonResId() {
            return R.string.setup_message_log_in;
        }

        @Override
        protected void onPrimaryButtonClicked() {
            startLogin();
        }

        @Override
        protected int getSecondaryButtonResId() {
            return R.string.setup_message_forgot_password;
        }

        @Override
        protected void onSecondaryButtonClicked() {
            // Started without FLAG_ACTIVITY_CLEAR_TOP, so the screens below this one stay on the
            // stack while this one finishes.
            startActivity(new Intent(getActivity(), ForgotPasswordImprovedActivity.class));
            requireActivity().finish();
        }

        /**
         * Goes back to the login screen, dropping the enrollment screens above it.
         */
        private void startLogin() {
            final Intent intent = new Intent(getActivity(), LoginActivity.class);
            // With CLEAR_TOP, a LoginActivity already on the back stack is brought forward and
            // every activity above it is closed. If no LoginActivity is on the stack, a new one is
            // started on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing here also covers the case where no LoginActivity was below, so this screen
            // is not left under the new login.
            requireActivity().finish();
        }
    }
}
