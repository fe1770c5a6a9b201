package com.taldavo.sdk.internal.visitconsole.view;

import android.text.TextUtils;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.databinding.BindingAdapter;

import com.taldavo.sdk.internal.util.Logger;

/**
 * Bindings for utility operations having to do with accessibility.
 *
 */
public class AccessibilityBindings {

  private static final String logTag = "com.taldavo.sdk.internal.visitconsole.view.b";

  /**
   * Attaches a custom click action with the given description to the listed view, so that
   * accessibility services can announce it, and sets the activated state of the view.
   *  @param actionDescription String description of the added action.
   * @param activated set or unsets the activated property on the button.
   */
  @BindingAdapter(requireAll = false, value = {"actionDescription", "activated"})
  public static void setActionDescription(View view, final String actionDescription, Boolean
      activated) {
    Logger.debug("VISIT", logTag, "activated" + activated);
    Logger.debug("VISIT", logTag, "action description" + actionDescription);
    // A null activated value leaves the view's activated state untouched.
    if (null != activated) {
      view.setActivated(activated);
    }

    // A null or empty description installs no delegate, and any delegate set earlier stays in
    // place.
    if (!TextUtils.isEmpty(actionDescription)) {
      ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
          super.onInitializeAccessibilityNodeInfo(host, info);
          // Using the ACTION_CLICK id with a label gives the existing click action a custom
          // description instead of defining a new action.
          info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat
              (AccessibilityNodeInfoCompat.ACTION_CLICK, actionDescription));
        }
      });
    }
  }
}
