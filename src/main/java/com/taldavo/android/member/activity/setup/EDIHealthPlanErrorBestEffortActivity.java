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
 * Screen shown when the health plan could not confirm eligibility. Continuing returns OK with the
 * extras the caller sent (the new account or the dependent), so the caller can go on.
 */
public class EDIHealthPlanErrorBestEffortActivity extends BaseApplicationFragmentActivity {
    private static final String LOG_TAG = EDIHealthPlanErrorBestEffortActivity.class.getName();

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
            fragmentTransaction.add(android.R.id.content, EDIHealthPlanErrorBestEffortActivityFragment.newInstance());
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

    public static class EDIHealthPlanErrorBestEffortActivityFragment extends AbsSetupMessageFragment {

        static EDIHealthPlanErrorBestEffortActivityFragment newInstance() {
            return new EDIHealthPlanErrorBestEffortActivityFragment();
        }

        @Override
        protected int getHeaderResId() {
            return R.string.edi_best_effort_header;
        }

        @Override
        protected int getMessageResId() {
            return R.string.edi_best_effort_message;
        }

        @Override
        protected int getPrimaryButtonResId() {
            return R.string.setup_message_continue;
        }

        @Override
        protected void onPrimaryButtonClicked() {
            returnResult(Activity.RESULT_OK);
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
