/*
 * Error screen of the setup flow. Other steps push it with a status string stored in its arguments
 * under EXTRA_ERROR_STATUS. onCreateView reads that status, writes it to the shared view model,
 * and fills the image, headline, secondary text and action button through one of four bind
 * methods; a missing or unknown status falls back to the pairing-failed content. The action button
 * passes the status back to the view model's retry. BaseSetupFragment does not replay stored
 * statuses into this class on resume.
 */
package com.taldavo.sdk.internal.device.setup;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.Logger;

/**
 * Shows the error screen of the setup flow
 * with a specific set of messages
 */
public class ErrorFragment extends BaseSetupFragment implements View.OnClickListener {

    /**
     * Set in the static block below and used as the tag for log output from this class.
     */
    public static final String TAG;

    private ImageView statusImage;
    private TextView headlineText;
    private TextView secondaryText;
    private Button actionButton;
    /**
     * Kept when the fragment has no arguments. Otherwise it is replaced by whatever the arguments
     * hold, which is null if the key is absent.
     */
    private String errorStatus = "PAIRING_FAILED";

    static {
        TAG = "com.taldavo.sdk.internal.d.e.b";
    }

    public static ErrorFragment newInstance() {
        return new ErrorFragment();
    }


    private void bindNetworkError() {
        // Leaves the action button as the layout defines it.
        statusImage.setImageResource(R.drawable.device_failed);
        headlineText.setText(getString(R.string.awsdk_tyto_status_main_text_general_error));
        secondaryText.setText(getString(R.string.awsdk_tyto_status_visit_connection_failed));
    }

    private void bindPairingFailed() {

        // No image is set here, so the status image keeps whatever the layout defines.
        headlineText.setText(R.string.awsdk_tyto_status_main_text_general_error);

        String originalMessage = getString(R.string.awsdk_tyto_status_secondary_text_general_error);
        String hyperlink = getString(R.string.awsdk_tyto_status_secondary_text_general_error_link);
        Spannable spannableString = new SpannableString(originalMessage);

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View textView) {
                // Opens the support URL in whichever app handles an ACTION_VIEW intent for it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.awsdk_tyto_live_stream_support_url)));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);

                // getActivity is null once the fragment is detached, in which case plain blue is
                // used for the link color.
                if (getActivity() != null)
                    ds.setColor(getActivity().getColor(R.color.awsdk_color_clear_blue_deprecated));
                else ds.setColor(Color.BLUE);

                // Without an underline, the link is set apart from the surrounding text by color
                // only.
                ds.setUnderlineText(false);
            }
        };

        try {
            // Uses the last occurrence of the link text. For example, the message "Need help?
            // Contact support" with the link "Contact support" gives start 11 and end 26.
            int start = originalMessage.lastIndexOf(hyperlink);
            // When the link text is not found, lastIndexOf returns -1 and the message is shown as
            // plain text.
            if (start > -1) {
                // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span is not added
                // to the link.
                spannableString.setSpan(clickableSpan, start, start + hyperlink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            // If setting the span fails, the failure is only logged and the message is still
            // shown, without a link.
            Logger.warn("VISIT", TAG, "hyperlinkString skipped", new Throwable(e.getMessage()));
        }

        secondaryText.setText(spannableString);
        // LinkMovementMethod is what routes taps on the ClickableSpan to its onClick.
        secondaryText.setMovementMethod(LinkMovementMethod.getInstance());

        actionButton.setText(getString(R.string.awsdk_tyto_status_main_button_general_error));
    }

    private void bindRecurringError() {
        statusImage.setImageResource(R.drawable.device_failed);
        headlineText.setText(getString(R.string.awsdk_tyto_recurring_error_title));
        secondaryText.setText(getString(R.string.awsdk_tyto_recurring_network_reply));

        actionButton.setText(getString(R.string.awsdk_tyto_status_main_button_general_error));
        // The button text is set but the button is hidden, so this screen offers no retry.
        actionButton.setVisibility(View.GONE);
    }

    private void bindTimeout() {
        headlineText.setText(R.string.awsdk_tyto_status_main_text_timeout);
        secondaryText.setText(R.string.awsdk_tyto_status_secondary_text_timeout);

        // Timeout has its own button text, unlike the general error binding.
        actionButton.setText(R.string.awsdk_tyto_status_main_button_timeout);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tyto_status_main_button) {
            // Passes along the status this screen shows, for example TIMEOUT_REACHED, so the view
            // model knows which failure to retry.
            viewModel.retry(errorStatus);
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.awsdk_device_error_layout, container, false);

        statusImage = view.findViewById(R.id.tyto_status_main_image);
        headlineText = view.findViewById(R.id.tyto_status_main_headline);
        secondaryText = view.findViewById(R.id.tyto_status_secondary_headline);
        actionButton = view.findViewById(R.id.tyto_status_main_button);
        actionButton.setOnClickListener(this);

        Bundle extras = getArguments();
        if (extras != null) {
            errorStatus = extras.getString("EXTRA_ERROR_STATUS");
            // Stored on the shared view model; the next onStatusUpdated in any step clears it
            // again.
            viewModel.setErrorStatus(errorStatus);
        }

        // A status matching none of the four values uses the pairing-failed content.
        if ("NETWORK_ERROR".equals(errorStatus)) {
            bindNetworkError();
        } else if ("TIMEOUT_REACHED".equals(errorStatus)) {
            bindTimeout();
        } else if ("PAIRING_FAILED".equals(errorStatus)) {
            bindPairingFailed();
        } else if ("RECURRING_NETWORK_ERROR".equals(errorStatus)) {
            bindRecurringError();
        } else {
            bindPairingFailed();
        }

        return view;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }
}
