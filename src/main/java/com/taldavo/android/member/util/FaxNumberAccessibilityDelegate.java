package com.taldavo.android.member.util;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.taldavo.android.member.R;

/**
 * Makes a screen reader announce a fax number shown in a text view digit by digit ("6 1 7, 5 5 5,
 * 0 1 0 0") instead of as one large number.
 */
public class FaxNumberAccessibilityDelegate extends View.AccessibilityDelegate {

    private final Context context;

    public FaxNumberAccessibilityDelegate(final Context context) {
        this.context = context;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(final View host, final AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (context != null && host instanceof TextView) {
            final CharSequence number = ((TextView) host).getText();
            info.setContentDescription(context.getString(R.string.accessibility_fax_number,
                    NumberSpeech.digitByDigit(number)));
        }
    }
}
