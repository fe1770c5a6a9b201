package com.taldavo.android.member.activity.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.util.LogUtil;

/**
 * Screen that confirms the health plan eligibility check. Continuing returns OK with the extras the
 * caller sent (the eligibility request and the new account or dependent), which the caller uses to
 * resubmit; cancelling returns CANCELED.
 */
public class EDICheckActivity extends BaseApplicationFragmentActivity {
    private static final String LOG_TAG = EDICheckActivity.class.getName();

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
            fragmentTransaction.add(android.R.id.content, EDICheckActivityFragment.newInstance());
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

    public static class EDICheckActivityFragment extends AbsSetupMessageFragment {

        static EDICheckActivityFragment newInstance() {
            return new EDICheckActivityFragment();
        }

        @Override
        protected int getHeaderResId() {
            return R.string.edi_check_header;
        }

        @Override
        protected int getMessageResId() {
            return R.string.edi_check_message;
        }

        @Override
        protected int getPrimaryButtonResId() {
            return R.string.setup_message_continue;
        }

        @Override
        protected void onPrimaryButtonClicked() {
            returnResult(Activity.RESULT_OK);
        }

        @Override
        protected int getSecondaryButtonResId() {
            return R.string.setup_message_cancel;
        }

        @Override
        protected void onSecondaryButtonClicked() {
            returnResult(Activity.RESULT_CANCELED);
        }

        @Override
        protected boolean showCustomerSupport() {
            return false;
        }

        /**
         * Finishes with the given result, handing back the extras this screen was started with.
         */
        private void returnResult(final int resultCode) {
            final Activity activity = requireActivity();
            final Intent data = new Intent();
            if (activity.getIntent().getExtras() != null) {
                data.putExtras(activity.getIntent().getExtras());
            }
            activity.setResult(resultCode, data);
            activity.finish();
        }
    }
}
