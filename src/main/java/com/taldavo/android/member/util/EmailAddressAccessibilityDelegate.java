package com.taldavo.android.member.util;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.taldavo.android.member.R;

import java.util.Locale;

/**
 * Makes a screen reader announce an email address shown in a text view with its "at" and "dot"
 * spoken, e.g. "care at pharmacy dot com".
 */
public class EmailAddressAccessibilityDelegate extends View.AccessibilityDelegate {

    private final Context context;

    public EmailAddressAccessibilityDelegate(final Context context) {
        this.context = context;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(final View host, final AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (context != null && host instanceof TextView) {
            final String email = String.valueOf(((TextView) host).getText()).toLowerCase(Locale.ROOT);
            final String spoken = email
                    .replace("@", " " + context.getString(R.string.accessibility_email_at) + " ")
                    .replace(".", " " + context.getString(R.string.accessibility_email_dot) + " ")
                    .trim();
            info.setContentDescription(context.getString(R.string.accessibility_email_address, spoken));
        }
    }
}
