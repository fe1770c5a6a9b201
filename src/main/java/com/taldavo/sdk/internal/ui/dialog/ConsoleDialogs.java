/*
 * Builds alert dialogs whose whole content and request code travel in the fragment's argument
 * Bundle, so a recreated fragment draws the same dialog. DialogBuilder collects the values under
 * the ARG_ keys, and build copies them into a new ConsoleDialogFragment. The fragment reads them
 * back in onCreateDialog. Each button press or cancel passes through deliver, which reports to the
 * parent fragment first and otherwise to the activity.
 */
package com.taldavo.sdk.internal.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * The dialogs of the video console and the device setup flow. Each dialog carries a request code;
 * the button the user picks comes back to the hosting fragment or activity that implements
 * {@link DialogResultListener}: the positive button as Activity.RESULT_OK, the negative button and
 * a cancel as Activity.RESULT_CANCELED, the neutral button as Activity.RESULT_FIRST_USER.
 */
public final class ConsoleDialogs {

    /**
     * These keys are written by DialogBuilder and read by ConsoleDialogFragment, so a key renamed
     * on only one side silently loses that value.
     */
    private static final String ARG_REQUEST_CODE = "requestCode";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positiveButton";
    private static final String ARG_NEGATIVE = "negativeButton";
    private static final String ARG_NEUTRAL = "neutralButton";
    private static final String ARG_CANCELABLE = "cancelable";

    /**
     * Private, so the class is never instantiated; it only groups the nested types and keys.
     */
    private ConsoleDialogs() {
    }

    /**
     * Receives the button the user picked in a console dialog.
     */
    public interface DialogResultListener {
        /**
         * requestCode is the value given to the DialogBuilder constructor. It lets one listener
         * tell several dialogs apart.
         */
        void onDialogResult(int requestCode, int resultCode);
    }

    /**
     * Builds a console dialog. A button whose text is null or empty is not shown.
     */
    public static class DialogBuilder {

        /**
         * Accumulates the settings. Each build copies it, so a builder can be reused.
         */
        private final Bundle args = new Bundle();

        public DialogBuilder(int requestCode) {
            args.putInt(ARG_REQUEST_CODE, requestCode);
            // Cancelable starts as true, so back and outside touches dismiss the dialog unless
            // setCancelable(false) is called.
            args.putBoolean(ARG_CANCELABLE, true);
        }

        public DialogBuilder setTitle(@Nullable String title) {
            // Null or empty leaves the dialog without a title, because onCreateDialog checks with
            // TextUtils.isEmpty.
            args.putString(ARG_TITLE, title);
            return this;
        }

        public DialogBuilder setMessage(@Nullable String message) {
            args.putString(ARG_MESSAGE, message);
            return this;
        }

        public DialogBuilder setPositiveButton(@Nullable String text) {
            args.putString(ARG_POSITIVE, text);
            return this;
        }

        public DialogBuilder setNegativeButton(@Nullable String text) {
            args.putString(ARG_NEGATIVE, text);
            return this;
        }

        public DialogBuilder setNeutralButton(@Nullable String text) {
            args.putString(ARG_NEUTRAL, text);
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            args.putBoolean(ARG_CANCELABLE, cancelable);
            return this;
        }

        public DialogFragment build() {
            final ConsoleDialogFragment fragment = new ConsoleDialogFragment();
            // The copy keeps later builder calls from changing a fragment that has already been
            // built.
            fragment.setArguments(new Bundle(args));
            // One flag drives both this back-key cancel setting and the outside-touch setting
            // applied in onCreateDialog.
            fragment.setCancelable(args.getBoolean(ARG_CANCELABLE));
            return fragment;
        }
    }

    /**
     * The dialog itself; its content lives in its arguments, so it survives being recreated.
     */
    public static class ConsoleDialogFragment extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // requireArguments throws IllegalStateException when the fragment was created without
            // going through DialogBuilder.build.
            final Bundle args = requireArguments();
            final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            final String title = args.getString(ARG_TITLE);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            // Set without the empty check that the title and buttons get.
            builder.setMessage(args.getString(ARG_MESSAGE));
            final String positive = args.getString(ARG_POSITIVE);
            if (!TextUtils.isEmpty(positive)) {
                // Each button calls deliver with its own result code, and AlertDialog then
                // dismisses the dialog.
                builder.setPositiveButton(positive, (dialog, which) -> deliver(Activity.RESULT_OK));
            }
            final String negative = args.getString(ARG_NEGATIVE);
            if (!TextUtils.isEmpty(negative)) {
                // The negative button reports the same RESULT_CANCELED as a cancel, so the
                // listener cannot tell the two apart.
                builder.setNegativeButton(negative, (dialog, which) -> deliver(Activity.RESULT_CANCELED));
            }
            final String neutral = args.getString(ARG_NEUTRAL);
            if (!TextUtils.isEmpty(neutral)) {
                builder.setNeutralButton(neutral, (dialog, which) -> deliver(Activity.RESULT_FIRST_USER));
            }
            final AlertDialog dialog = builder.create();
            // With cancelable false, both an outside touch and back leave the dialog open.
            dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE));
            return dialog;
        }

        @Override
        public void onCancel(@NonNull DialogInterface dialog) {
            // Only cancels such as back or an outside touch arrive here. A button press dismisses
            // rather than cancels, so it is not reported twice.
            super.onCancel(dialog);
            deliver(Activity.RESULT_CANCELED);
        }

        private void deliver(int resultCode) {
            // Read from the arguments on each call, so it survives recreation of the fragment.
            final int requestCode = requireArguments().getInt(ARG_REQUEST_CODE);
            // The parent fragment wins over the activity. When neither implements
            // DialogResultListener, the result is dropped without notice.
            final Fragment parent = getParentFragment();
            // Covers a dialog shown through a fragment's child fragment manager, where that
            // fragment is the parent.
            if (parent instanceof DialogResultListener) {
                ((DialogResultListener) parent).onDialogResult(requestCode, resultCode);
            } else if (getActivity() instanceof DialogResultListener) {
                ((DialogResultListener) getActivity()).onDialogResult(requestCode, resultCode);
            }
        }
    }
}
