package com.taldavo.android.member.activity.setup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.TrackingFragment;
import com.taldavo.android.member.entities.MemberAppData;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.taldavo.android.member.util.Utils;

/**
 * Base of the enrollment message screens: a header, a message, the customer support line (tap to
 * dial) and one or two buttons. Subclasses give the texts and what the buttons do.
 */
public abstract class AbsSetupMessageFragment extends TrackingFragment {

    /** @return the header text resource */
    protected abstract int getHeaderResId();

    /** @return the message text resource */
    protected abstract int getMessageResId();

    /** @return the primary button text resource */
    protected abstract int getPrimaryButtonResId();

    /** Runs when the primary button is tapped. */
    protected abstract void onPrimaryButtonClicked();

    /** @return the secondary button text resource, or 0 for no secondary button */
    protected int getSecondaryButtonResId() {
        return 0;
    }

    /** Runs when the secondary button is tapped. */
    protected void onSecondaryButtonClicked() {
    }

    /** @return whether the customer support line is shown */
    protected boolean showCustomerSupport() {
        return true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.setup_message, container, false);

        final TextView header = view.findViewById(R.id.setup_message_header);
        final TextView message = view.findViewById(R.id.setup_message_text);
        final TextView csrText = view.findViewById(R.id.setup_message_csr_text);
        final Button primary = view.findViewById(R.id.setup_message_primary_btn);
        final Button secondary = view.findViewById(R.id.setup_message_secondary_btn);

        header.setText(getHeaderResId());
        message.setText(getMessageResId());
        AccessibilityHelper.requestFocusOnView(header, 500L);

        bindCustomerSupport(csrText);

        AccessibilityHelper.applyButtonBackground(getContext(), primary, R.drawable.btn_green_hi_contrast);
        primary.setText(getPrimaryButtonResId());
        primary.setOnClickListener(v -> onPrimaryButtonClicked());

        if (getSecondaryButtonResId() != 0) {
            secondary.setText(getSecondaryButtonResId());
            secondary.setVisibility(View.VISIBLE);
            secondary.setOnClickListener(v -> onSecondaryButtonClicked());
        }
        return view;
    }

    /**
     * Shows the support number; a tap dials it when the device has a dialer.
     */
    private void bindCustomerSupport(final TextView csrText) {
        final MemberAppData appData = MemberAppData.getInstance();
        final String csrPhoneNumber = appData.getInstallationConfiguration() == null ? ""
                : Utils.stringNullToEmpty(appData.getInstallationConfiguration().getCsrPhoneNumber());
        if (!showCustomerSupport() || TextUtils.isEmpty(csrPhoneNumber)) {
            csrText.setVisibility(View.GONE);
            return;
        }
        csrText.setText(getString(R.string.setup_message_call_support, csrPhoneNumber));
        final Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + csrPhoneNumber));
        if (dialIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
            csrText.setOnClickListener(v -> startActivity(dialIntent));
        }
    }
}
