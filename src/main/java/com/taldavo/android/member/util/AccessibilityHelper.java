package com.taldavo.android.member.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.taldavo.android.member.R;

/**
 * The app's accessibility mode (high-contrast buttons, no custom web home, no push pop-ups) and
 * the helpers that keep screen readers informed: content descriptions of form fields, focus and
 * announcements.
 */
public final class AccessibilityHelper {

    private static final String PREF_ACCESSIBILITY_MODE = "accessibility_mode_enabled";

    /**
     * Set when the member chose the mode before signing in, so that choice is sent to the server
     * after sign-in instead of being replaced by the server's.
     */
    private static boolean accessibilitySetBeforeLogin;

    private AccessibilityHelper() {
    }

    // ------------------------------------------------------------------ the app's mode

    /**
     * @return whether the app offers the accessibility mode at all
     */
    public static boolean isAccessibilityFeatureEnabled() {
        final Context context = Utils.getApplicationContext();
        return context != null && context.getResources().getBoolean(R.bool.accessibility_mode_feature_enabled);
    }

    /**
     * @return whether the member turned the accessibility mode on
     */
    public static boolean isAccessibilityEnabled(final Context context) {
        return context != null && prefs(context).getBoolean(PREF_ACCESSIBILITY_MODE, false);
    }

    /**
     * @return whether the member chose on or off at some point (as opposed to never choosing)
     */
    public static boolean isAccessibilityModeSet(final Context context) {
        return context != null && prefs(context).contains(PREF_ACCESSIBILITY_MODE);
    }

    /**
     * @param enabled     the mode chosen
     * @param beforeLogin true when the member chose it on the accessibility screen (before or
     *                    without signing in), false when it comes from the member's account
     */
    public static void setAccessibilityMode(final Context context, final boolean enabled, final boolean beforeLogin) {
        prefs(context).edit().putBoolean(PREF_ACCESSIBILITY_MODE, enabled).apply();
        if (beforeLogin) {
            accessibilitySetBeforeLogin = true;
        }
    }

    public static boolean isAccessibilitySetBeforeLogin() {
        return accessibilitySetBeforeLogin;
    }

    public static void clearAccessibilityModeSetBeforeLogin() {
        accessibilitySetBeforeLogin = false;
    }

    /**
     * @return whether a screen reader (touch exploration) is on
     */
    public static boolean isTouchExplorationEnabled(final Context context) {
        final AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /**
     * Gives the button its high-contrast background while the accessibility mode is on.
     */
    public static void applyButtonBackground(final Context context, final View button, final int highContrastBackgroundResId) {
        if (button != null && isAccessibilityEnabled(context)) {
            button.setBackgroundResource(highContrastBackgroundResId);
        }
    }

    // ------------------------------------------------------------------ screen reader texts

    /**
     * Makes the field's label read the field's hint and text, and keeps it up to date while the
     * member types (unless the field shows an error, which the label reads instead).
     */
    public static void initViewContentDescription(final EditText editText, final View label) {
        setViewContentDescription(editText, label);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (TextUtils.isEmpty(editText.getError())) {
                    setViewContentDescription(editText, label);
                }
            }
        });
    }

    /**
     * Sets the label's description to the field's hint (or label text) followed by its text,
     * e.g. "Phone number, 617 555 0100".
     */
    public static void setViewContentDescription(final EditText editText, final View label) {
        final View target = label != null ? label : editText;
        CharSequence name = editText.getHint();
        if (TextUtils.isEmpty(name) && label instanceof TextView) {
            name = ((TextView) label).getText();
        }
        final CharSequence value = editText.getText();
        final StringBuilder description = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            description.append(name);
        }
        if (!TextUtils.isEmpty(value)) {
            if (description.length() > 0) {
                description.append(", ");
            }
            description.append(value);
        }
        target.setContentDescription(description.toString());
    }

    public static void setViewContentDescription(final View view, final String description) {
        if (view != null) {
            view.setContentDescription(description);
        }
    }

    /**
     * Names what a tap on the view does, e.g. "double tap to choose a pharmacy".
     */
    public static void setActionDescription(final View view, final int actionDescriptionResId) {
        if (view == null) {
            return;
        }
        final String label = view.getContext().getString(actionDescriptionResId);
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(final View host, final AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK, label));
            }
        });
    }

    /**
     * Moves focus, including the screen reader's, to the view after the delay, while the accessibility mode is on.
     */
    public static void requestFocusOnView(final View view, final long delayMillis) {
        if (view == null || !isAccessibilityEnabled(view.getContext())) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setFocusable(true);
                view.requestFocus();
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            }
        }, delayMillis);
    }

    /**
     * Has the screen reader speak the message, e.g. when a snack bar appears.
     */
    public static void sendAnnouncementEvent(final View view, final int messageResId, final String className) {
        if (view == null) {
            return;
        }
        final AccessibilityManager manager =
                (AccessibilityManager) view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null || !manager.isEnabled()) {
            return;
        }
        final AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.setClassName(className);
        event.setPackageName(view.getContext().getPackageName());
        event.getText().add(view.getContext().getString(messageResId));
        manager.sendAccessibilityEvent(event);
    }

    private static SharedPreferences prefs(final Context context) {
        return context.getSharedPreferences(Utils.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
