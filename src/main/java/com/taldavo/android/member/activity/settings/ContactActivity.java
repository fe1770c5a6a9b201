/*
 * Shows a contact screen with a license-agreement link and a customer-service phone number, but
 * only to a signed-in user; otherwise it asks for login and sets up nothing. On first creation the
 * activity places ContactUsFragment in the settings_content container and adds a view-less
 * MemberUpdatesPollingResponderFragment under a tag. The fragment then reads the shared
 * MemberAppData singleton to fill its views.
 */
package com.taldavo.android.member.activity.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.entities.installations.InstallationConfiguration;
import com.taldavo.android.member.fragment.MemberUpdatesPollingResponderFragment;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Utils;

public class ContactActivity extends BaseApplicationFragmentActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final MemberAppData appData = MemberAppData.getInstance();
        // Both the device token and the account key must be set; if either is null, no layout or
        // fragments are added and requestLogin(false) runs instead.
        if (appData.getDeviceToken() != null && appData.getAccountKey() != null) {

            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            setContentView(R.layout.settings_content);
            // Fragments are added only on first creation; after recreation the fragment manager
            // restores them, so adding them again would create duplicates.
            if (savedInstanceState == null) {
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                final ContactUsFragment fragment = ContactUsFragment.newInstance();
                transaction.add(R.id.settings_content, fragment);
                transaction.add(new MemberUpdatesPollingResponderFragment(), "memberUpdatesPollingResponder");
                transaction.commit();
            }
        }
        else {
            requestLogin(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The Up arrow acts like Back, and the item is still passed to the superclass so its
        // handling also runs.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The actual content fragment showing the contact us content
     */
    public static class ContactUsFragment extends TrackingFragment {

        /**
         * Creates a new instance of this fragment
         *
         * @return new instance
         */
        public static ContactUsFragment newInstance() {
            // An empty Bundle is set, so getArguments() is non-null even though nothing is stored
            // in it.
            final ContactUsFragment fragment = new ContactUsFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            // With no parent container there is nothing to attach to, so no view is inflated.
            if (container == null) {
                return null;
            }
            final View view = inflater.inflate(R.layout.contact_us, container, false);

            final TextView csrText = view.findViewById(R.id.about_csr_number);
            final View     csrTextLayout = view.findViewById(R.id.about_csr_layout);
            final TextView licenseAgreementLink = view.findViewById(R.id.about_eula_link);

            final String licenseAgreement = getString(R.string.license_agreement);
            String linkText = getString(R.string.about_eula_link_text);
            // If the link-text resource is empty, the license-agreement string is also used as the
            // visible link text.
            if (linkText == null || linkText.length() == 0) {
                linkText = licenseAgreement;
            }

            // Both strings are formatted into the HTML resource and rendered by Utils.fromHtml;
            // LinkMovementMethod on the next line is what lets taps on the resulting link be
            // followed.
            licenseAgreementLink.setText(Utils.fromHtml(getString(R.string.about_eula_link_html, licenseAgreement, linkText)));
            licenseAgreementLink.setMovementMethod(LinkMovementMethod.getInstance());
            final InstallationConfiguration installationConfiguration = MemberAppData.getInstance().getInstallationConfiguration();
            // Without an installation configuration there is no phone number to show, so the
            // number view is hidden.
            if (installationConfiguration != null) {
                final String rawCsrPhoneNumber = installationConfiguration.getCsrPhoneNumber();
                String csrActiveText = rawCsrPhoneNumber;
                // Only non-tablet devices get the underlined number and a tap handler; on tablets
                // the raw number is shown as is, with no dialing.
                if (!getResources().getBoolean(R.bool.isTablet)) {
                    csrActiveText = getString(R.string.about_csr_number_underlined, rawCsrPhoneNumber);
                    csrTextLayout.setClickable(true);
                    csrText.setOnClickListener(v -> {
                        // ACTION_DIAL opens the dialer with the number filled in from the tel:
                        // URI; the user still has to place the call.
                        final Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + rawCsrPhoneNumber));// FOR PHONE
                        startActivity(dialIntent);
                    });
                }
                if (!TextUtils.isEmpty(csrActiveText)) {
                    csrText.setText(Utils.fromHtml(csrActiveText));
                    // The layout's content description is built from the raw number rather than
                    // from the underlined HTML text.
                    AccessibilityHelper.setViewContentDescription(csrTextLayout, getResources().getString(R.string.about_csr_text_wcag, rawCsrPhoneNumber));
                }
                else {
                    csrText.setVisibility(View.GONE);
                }
            }
            else {
                csrText.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
