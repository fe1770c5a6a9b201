/*
 * Shows a fixed message when the health plan controls enrollment through its own feed. The
 * activity turns on the Up arrow and, on a fresh start, adds its nested fragment over the whole
 * content area. The fragment passes header, message and button string ids to
 * AbsSetupMessageFragment and handles the single button, which only finishes the activity.
 */
package com.taldavo.android.member.activity.setup;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.util.LogUtil;

/**
 * Screen shown when the health plan controls enrollment through its own feed.
 */
public class EDIHealthPlanFeedControlledActivity extends BaseApplicationFragmentActivity {
    private static final String LOG_TAG = EDIHealthPlanFeedControlledActivity.class.getName();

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
            // android.R.id.content is the activity's root content view, so the activity needs no
            // layout of its own.
            fragmentTransaction.add(android.R.id.content, EDIHealthPlanFeedControlledActivityFragment.newInstance());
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

    /**
     * Supplies only resource ids and the click action; layout and button wiring come from
     * AbsSetupMessageFragment.
     */
    public static class EDIHealthPlanFeedControlledActivityFragment extends AbsSetupMessageFragment {

        static EDIHealthPlanFeedControlledActivityFragment newInstance() {
            return new EDIHealthPlanFeedControlledActivityFragment();
        }

        @Override
        protected int getHeaderResId() {
            return R.string.edi_feed_controlled_header;
        }

        @Override
        protected int getMessageResId() {
            return R.string.edi_feed_controlled_message;
        }

        @Override
        protected int getPrimaryButtonResId() {
            return R.string.setup_message_ok;
        }

        @Override
        protected void onPrimaryButtonClicked() {
            // Finishes without calling setResult, unlike the best-effort screen's returnResult. A
            // caller that started this screen for a result therefore gets RESULT_CANCELED and no
            // extras.
            requireActivity().finish();
        }
    }
}
