package com.taldavo.android.member.util;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialogs: it puts the dialog's view in place and gives the window a width
 * that suits phones and tablets.
 */
public abstract class AbsAlertDialogFragment extends DialogFragment {

    /**
     * Widest a dialog gets, so it stays readable on tablets.
     */
    private static final int MAX_DIALOG_WIDTH_DP = 560;

    /**
     * Share of the screen width a dialog takes on a phone.
     */
    private static final float DIALOG_WIDTH_RATIO = 0.9f;

    /**
     * Sets the view as the dialog's content and sizes the window: 90% of the screen width, at
     * most 560dp, and as tall as the content.
     *
     * @param params what the dialog shows; the size does not depend on it
     */
    protected void sizeDialogView(final Dialog dialog, final View view, final CustomAlertDialogBuilderParams params) {
        dialog.setContentView(view);
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        final DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        final int maxWidth = (int) (MAX_DIALOG_WIDTH_DP * metrics.density);
        final int width = Math.min((int) (metrics.widthPixels * DIALOG_WIDTH_RATIO), maxWidth);
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }
}
