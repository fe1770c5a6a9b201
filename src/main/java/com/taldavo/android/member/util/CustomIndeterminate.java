package com.taldavo.android.member.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.taldavo.android.member.databinding.IndeterminateProgressLayoutBinding;

/**
 * A modal, non-cancelable spinner (layout/indeterminate_progress_layout.xml) shown while a screen
 * waits for the server. It is used either as a plain dialog, or through the one shared instance
 * that {@link #initInstance(Context, Fragment)} starts and {@link #destroyInstance(String)} ends.
 */
public class CustomIndeterminate extends Dialog {

    private static final String LOG_TAG = CustomIndeterminate.class.getName();

    private static CustomIndeterminate instance;

    public CustomIndeterminate(final Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(IndeterminateProgressLayoutBinding.inflate(LayoutInflater.from(context)).getRoot());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        final Window window = getWindow();
        if (window != null) {
            // Only the spinner shows, not a dialog frame around it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Replaces the shared spinner with a new one for the given screen and shows it while the
     * owner fragment is added.
     *
     * @param context the activity the spinner shows over
     * @param owner   the fragment waiting for the result
     */
    public static void initInstance(final Context context, final Fragment owner) {
        destroyInstance(owner.getClass().getSimpleName());
        instance = new CustomIndeterminate(context);
        if (owner.isAdded()) {
            instance.show();
        }
    }

    /**
     * Shows the shared spinner again if it was hidden.
     */
    public static void showDialog() {
        if (instance != null && !instance.isShowing()) {
            instance.show();
        }
    }

    /**
     * Dismisses and drops the shared spinner, if any.
     *
     * @param caller names who ends the wait, for the log
     */
    public static void destroyInstance(final String caller) {
        if (instance != null) {
            LogUtil.d(LOG_TAG, "spinner ended by " + caller);
            if (instance.isShowing()) {
                instance.dismiss();
            }
            instance = null;
        }
    }
}
