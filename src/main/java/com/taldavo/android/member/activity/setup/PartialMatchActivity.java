/*
 * Tells the member that the enrollment data only partly matched an existing record and asks them
 * to call customer support. The activity shows the Up arrow and, on a fresh start, adds the nested
 * fragment to the root content view. The fragment inflates partial_match and fills its header and
 * sub-header. It reads the support number from the installation configuration in MemberAppData and
 * either shows it, tappable when a dialer exists, or hides both support lines. The OK button
 * closes the screen with no result set.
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
 * Screen shown when the enrollment data partly matches an existing record. The member is asked
 * to call customer support to finish.
 */
public class PartialMatchActivity extends BaseApplicationFragmentActivity {
    private static final String LOG_TAG = PartialMatchActivity.class.getName();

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
            // The root content view hosts the fragment, so this activity inflates no layout of its
            // own.
            fragmentTransaction.add(android.R.id.content, PartialMatchActivityFragment.newInstance());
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
     * Apart from the sub-header, this builds the same view as the multiple-match fragment, from
     * the partial_match layout ids.
     */
    public static class PartialMatchActivityFragment extends TrackingFragment {

        static PartialMatchActivityFragment newInstance() {
            return new PartialMatchActivityFragment();
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.partial_match, container, false);

            final TextView header = view.findViewById(R.id.partial_match_header);
            final TextView csrText = view.findViewById(R.id.partial_match_csr_txt);
            final TextView csrNumberText = view.findViewById(R.id.partial_match_csr_number_text);
            final Button okButton = view.findViewById(R.id.partial_match_ok_btn);

            header.setText(R.string.partial_match_header_text);
            AccessibilityHelper.requestFocusOnView(header, 500L);

            final TextView subHeader = view.findViewById(R.id.partial_match_sub_header);
            // The sub-header sits between the header and the support lines and is always shown,
            // whether or not a support number exists.
            subHeader.setText(R.string.partial_match_sub_header_text);

            final MemberAppData appData = MemberAppData.getInstance();
            // Null configuration and null number both become an empty string. For example, a
            // configuration whose CSR number is null gives "", and the support lines below are
            // hidden.
            final String csrPhoneNumber = appData.getInstallationConfiguration() == null ? ""
                    : Utils.stringNullToEmpty(appData.getInstallationConfiguration().getCsrPhoneNumber());
            if (TextUtils.isEmpty(csrPhoneNumber)) {
                // Hidden with GONE, so the empty lines free their space in the layout.
                csrText.setVisibility(View.GONE);
                csrNumberText.setVisibility(View.GONE);
            } else {
                // The support sentence gets an empty format argument; the number itself appears
                // only in csrNumberText.
                csrText.setText(getString(R.string.setup_message_call_support, ""));
                csrNumberText.setText(csrPhoneNumber);
                // The number is used exactly as configured after the tel: scheme; ACTION_DIAL only
                // prefills the dialer and does not place the call.
                final Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + csrPhoneNumber));
                // a tap on the number dials it when the device has a dialer
                if (dialIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
                    csrNumberText.setOnClickListener(v -> startActivity(dialIntent));
                }
            }

            // The green drawable is applied through AccessibilityHelper rather than set on the
            // button directly.
            AccessibilityHelper.applyButtonBackground(getContext(), okButton, R.drawable.btn_green_hi_contrast);
            okButton.setText(R.string.setup_message_ok);
            // Only finishes; the caller receives no extras or result code from this screen.
            okButton.setOnClickListener(v -> requireActivity().finish());
            return view;
        }
    }
}
