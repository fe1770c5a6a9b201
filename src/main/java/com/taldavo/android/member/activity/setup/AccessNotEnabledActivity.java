/*
 * Shows one message in place of the activity's own layout. onCreate adds a fragment whose
 * overrides supply only the header, the message and the OK label, while AbsSetupMessageFragment
 * builds the view and the support line. The fragment keeps the base defaults: no secondary button,
 * and the support number shown when one is configured. Tapping OK or Up leaves the screen.
 */
package com.taldavo.android.member.activity.setup;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.util.LogUtil;

/**
 * Screen shown when online access for a dependent has not been enabled by the health plan.
 */
public class AccessNotEnabledActivity extends BaseApplicationFragmentActivity {
    private static final String LOG_TAG = AccessNotEnabledActivity.class.getName();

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
            // android.R.id.content is the activity's root content frame, so no layout is set here
            // and the fragment fills the screen.
            fragmentTransaction.add(android.R.id.content, AccessNotEnabledActivityFragment.newInstance());
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The Up arrow acts like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // super still runs after Back, so the base class sees every item, the Up arrow included.
        return super.onOptionsItemSelected(item);
    }

    public static class AccessNotEnabledActivityFragment extends AbsSetupMessageFragment {

        static AccessNotEnabledActivityFragment newInstance() {
            return new AccessNotEnabledActivityFragment();
        }

        @Override
        protected int getHeaderResId() {
            return R.string.access_not_enabled_header;
        }

        @Override
        protected int getMessageResId() {
            return R.string.access_not_enabled_message;
        }

        @Override
        protected int getPrimaryButtonResId() {
            return R.string.setup_message_ok;
        }

        @Override
        protected void onPrimaryButtonClicked() {
            // The host activity ends without setting a result, so nothing is handed back to the
            // caller.
            requireActivity().finish();
        }
    }
}
