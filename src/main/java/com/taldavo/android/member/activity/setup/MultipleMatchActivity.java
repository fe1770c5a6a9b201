/*
 * Tells the member that the enrollment data matched several records and points them to customer
 * support. The activity hosts the nested fragment in its root content view. The fragment inflates
 * multiple_match, asks AccessibilityHelper to focus the header, and reads the support phone number
 * from the installation configuration held in MemberAppData. With a number, the two support lines
 * show it and, when a dialer exists, a tap on the number opens the dialer with it filled in;
 * without a number, both lines are hidden. The OK button only finishes the activity.
 */
package com.taldavo.android.member.activity.setup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.LogUtil;
import com.taldavo.android.member.util.Utils;

/**
 * Screen shown when the enrollment data matches more than one record. The member is asked to call
 * customer support to finish.
 */
public class MultipleMatchActivity extends BaseApplicationFragmentActivity {
    private static final String LOG_TAG = MultipleMatchActivity.class.getName();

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
            // Added only when there is no saved state, so recreation keeps the one fragment the
            // manager restores.
            fragmentTransaction.add(android.R.id.content, MultipleMatchActivityFragment.newInstance());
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

    public static class MultipleMatchActivityFragment extends TrackingFragment {

        static MultipleMatchActivityFragment newInstance() {
            return new MultipleMatchActivityFragment();
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.multiple_match, container, false);

            final TextView header = view.findViewById(R.id.multiple_match_header);
            final TextView csrText = view.findViewById(R.id.multiple_match_csr_txt);
            final TextView csrNumberText = view.findViewById(R.id.multiple_match_csr_number_text);
            final Button okButton = view.findViewById(R.id.multiple_match_ok_btn);

            header.setText(R.string.multiple_match_header_text);
            AccessibilityHelper.requestFocusOnView(header, 500L);

            final MemberAppData appData = MemberAppData.getInstance();
            // Both a missing installation configuration and a null phone number become an empty
            // string, so the single isEmpty check below covers both cases.
            final String csrPhoneNumber = appData.getInstallationConfiguration() == null ? ""
                    : Utils.stringNullToEmpty(appData.getInstallationConfiguration().getCsrPhoneNumber());
            if (TextUtils.isEmpty(csrPhoneNumber)) {
                // GONE rather than INVISIBLE, so the hidden lines take no space and the OK button
                // moves up.
                csrText.setVisibility(View.GONE);
                csrNumberText.setVisibility(View.GONE);
            } else {
                // The format argument is an empty string because the number is shown separately in
                // csrNumberText, where it can be tapped.
                csrText.setText(getString(R.string.setup_message_call_support, ""));
                csrNumberText.setText(csrPhoneNumber);
                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in; the
                // member still places the call.
                final Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + csrPhoneNumber));
                // a tap on the number dials it when the device has a dialer
                if (dialIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
                    csrNumberText.setOnClickListener(v -> startActivity(dialIntent));
                }
            }

            // The button background comes from AccessibilityHelper with the green drawable instead
            // of being set directly.
            AccessibilityHelper.applyButtonBackground(getContext(), okButton, R.drawable.btn_green_hi_contrast);
            okButton.setText(R.string.setup_message_ok);
            // Finishes without setResult, so a caller waiting for a result gets RESULT_CANCELED
            // and no data.
            okButton.setOnClickListener(v -> requireActivity().finish());
            return view;
        }
    }
}
