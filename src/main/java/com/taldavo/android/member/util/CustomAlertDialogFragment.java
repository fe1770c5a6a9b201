/*
 * Shows a modal message dialog built from parcelled settings and reports button presses back to
 * its host. The static showDialog and showSimpleDialog helpers first check that the host can still
 * take a fragment transaction. They then dismiss any dialog under the same tag, create a fresh
 * fragment with the settings in its arguments and attach the listener. When the framework later
 * calls onCreateDialog, getParams recovers the settings and buildMessage joins the title and
 * message. setUpButton wires each visible button so that a press first dismisses the dialog and
 * then calls the listener.
 */
package com.taldavo.android.member.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taldavo.android.member.R;
import com.taldavo.android.member.databinding.CustomDialogBinding;

/**
 * The app's message dialog: a message, an optional title and one or two buttons, described by
 * {@link CustomAlertDialogBuilderParams}. The buttons report to a {@link CustomAlertDialogListener};
 * the listener is not kept when the dialog is recreated, so hosts set it again (see
 * {@link #setListener}).
 */
public class CustomAlertDialogFragment extends AbsAlertDialogFragment {

    private static final String LOG_TAG = CustomAlertDialogFragment.class.getName();

    /**
     * Bundle key of the settings. newInstance writes the value under it and getParams reads it
     * back.
     */
    private static final String ARG_PARAMS = "params";

    /**
     * Hears which button of the dialog was pressed. The id is DialogInterface.BUTTON_POSITIVE or
     * DialogInterface.BUTTON_NEGATIVE.
     */
    public interface CustomAlertDialogListener {
        void onPositiveClick(int id);

        void onNegativeClick(int id);
    }

    /**
     * Set only from code and never restored. While it is null, a button press just closes the
     * dialog.
     */
    private CustomAlertDialogListener listener;

    public static CustomAlertDialogFragment newInstance(final CustomAlertDialogBuilderParams params) {
        final CustomAlertDialogFragment fragment = new CustomAlertDialogFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ARG_PARAMS, params);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(final CustomAlertDialogListener listener) {
        this.listener = listener;
    }

    // ------------------------------------------------------------------ showing

    /**
     * Shows the dialog over the activity. A dialog already showing under the same tag is replaced.
     */
    public static void showDialog(final FragmentActivity activity, final String tag,
                                  final CustomAlertDialogBuilderParams params, final CustomAlertDialogListener listener) {
        // A missing or finishing activity gets no dialog; the request is logged and dropped rather
        // than sent to a fragment manager that is going away.
        if (activity == null || activity.isFinishing()) {
            LogUtil.w(LOG_TAG, "no activity to show dialog " + tag);
            return;
        }
        show(activity.getSupportFragmentManager(), tag, params, listener);
    }

    /**
     * Shows the dialog over the fragment's screen.
     */
    public static void showDialog(final Fragment fragment, final String tag,
                                  final CustomAlertDialogBuilderParams params, final CustomAlertDialogListener listener) {
        if (fragment == null || !fragment.isAdded()) {
            LogUtil.w(LOG_TAG, "fragment not attached, dialog " + tag + " not shown");
            return;
        }
        // The parent fragment manager is the one that holds the fragment, so the dialog is added
        // next to its host rather than among the host's child fragments.
        show(fragment.getParentFragmentManager(), tag, params, listener);
    }

    /**
     * Shows a message with an OK button.
     */
    public static void showSimpleDialog(final FragmentActivity activity, final String tag, final String message) {
        showSimpleDialog(activity, tag, message, null);
    }

    public static void showSimpleDialog(final FragmentActivity activity, final String tag, final int messageResId) {
        showSimpleDialog(activity, tag, messageResId, null);
    }

    public static void showSimpleDialog(final FragmentActivity activity, final String tag, final String message,
                                        final CustomAlertDialogListener listener) {
        final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        // The dialog is cancelable, so back or an outside touch also closes it without OK being
        // pressed.
        params.buildOneButtonDialog(message, R.string.misc_ok, true);
        showDialog(activity, tag, params, listener);
    }

    public static void showSimpleDialog(final FragmentActivity activity, final String tag, final int messageResId,
                                        final CustomAlertDialogListener listener) {
        final CustomAlertDialogBuilderParams params = new CustomAlertDialogBuilderParams();
        params.buildOneButtonDialog(messageResId, R.string.misc_ok, true);
        showDialog(activity, tag, params, listener);
    }

    private static void show(final FragmentManager fragmentManager, final String tag,
                             final CustomAlertDialogBuilderParams params, final CustomAlertDialogListener listener) {
        // DialogFragment.show commits a fragment transaction, which throws once the manager has
        // saved its state, for example after onSaveInstanceState. In that case the dialog is
        // skipped and logged instead.
        if (fragmentManager.isStateSaved()) {
            LogUtil.w(LOG_TAG, "state already saved, dialog " + tag + " not shown");
            return;
        }
        // With a null tag nothing is looked up, so several untagged dialogs can be shown on top of
        // each other.
        if (tag != null) {
            final Fragment previous = fragmentManager.findFragmentByTag(tag);
            // Only a DialogFragment under the tag is closed. Replacing it rather than stacking
            // keeps at most one dialog per tag from these helpers.
            if (previous instanceof DialogFragment) {
                ((DialogFragment) previous).dismissAllowingStateLoss();
            }
        }
        final CustomAlertDialogFragment fragment = newInstance(params);
        // The listener is attached before show, so it is in place before any button can be
        // pressed.
        fragment.setListener(listener);
        fragment.show(fragmentManager, tag);
    }

    // ------------------------------------------------------------------ the dialog

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final CustomAlertDialogBuilderParams params = getParams();
        // Uses the cust_dialog style, and the window title feature is removed, so the layout's own
        // views make up the whole dialog.
        final Dialog dialog = new Dialog(requireActivity(), R.style.cust_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set on the DialogFragment rather than on the Dialog, because DialogFragment applies its
        // own cancelable flag to the dialog it shows.
        setCancelable(params.isCancelable());

        final CustomDialogBinding binding = CustomDialogBinding.inflate(dialog.getLayoutInflater());
        binding.dialogMessage.setText(buildMessage(params));
        binding.dialogMessage.setTextAlignment(params.getMessageTextAlignment());

        setUpButton(binding.button1, params.getPositiveButtonResId(), params.getPositiveButtonTextStyleId(),
                DialogInterface.BUTTON_POSITIVE);
        // A one-button dialog hides the second button and the separator. The layout's third button
        // is hidden in every case.
        if (params.isTwoButtonDialog()) {
            setUpButton(binding.button2, params.getNegativeButtonResId(), params.getNegativeButtonTextStyleId(),
                    DialogInterface.BUTTON_NEGATIVE);
            binding.buttonSeparator.setVisibility(View.VISIBLE);
        } else {
            binding.button2.setVisibility(View.GONE);
            binding.buttonSeparator.setVisibility(View.GONE);
        }
        binding.button3.setVisibility(View.GONE);

        AccessibilityHelper.applyButtonBackground(getContext(), binding.button1, R.drawable.btn_blue_hi_contrast);
        sizeDialogView(dialog, binding.getRoot(), params);
        return dialog;
    }

    private CustomAlertDialogBuilderParams getParams() {
        // Falls back to an empty, cancelable, one-button dialog when the arguments hold no
        // settings, so onCreateDialog never works on null.
        CustomAlertDialogBuilderParams params = null;
        if (getArguments() != null) {
            params = getArguments().getParcelable(ARG_PARAMS);
        }
        if (params == null) {
            params = new CustomAlertDialogBuilderParams();
            params.buildOneButtonDialog("", R.string.misc_ok, true);
        }
        return params;
    }

    /**
     * The title, when there is one, heads the message in bold.
     */
    private CharSequence buildMessage(final CustomAlertDialogBuilderParams params) {
        // A non-zero message resource wins over the text. getText keeps any styling stored in the
        // resource, and a null text becomes an empty string.
        final CharSequence message = params.getMessageResId() != 0
                ? getText(params.getMessageResId()) : Utils.stringNullToEmpty(params.getMessageText());
        CharSequence title = params.getTitleText();
        // The title text wins; the title resource is used only when the text is null or empty.
        if (TextUtils.isEmpty(title) && params.getTitleResId() != 0) {
            title = getText(params.getTitleResId());
        }
        if (TextUtils.isEmpty(title)) {
            return message;
        }
        // Example: title "Error" and message "Try again" give "Error\n\nTry again", with
        // characters 0 to 5 (the word "Error") in bold.
        final SpannableStringBuilder text = new SpannableStringBuilder(title);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text.append("\n\n").append(message);
    }

    private void setUpButton(final Button button, final int textResId, final int textStyleId, final int which) {
        button.setVisibility(View.VISIBLE);
        // A button with no label id still reads OK.
        button.setText(textResId != 0 ? textResId : R.string.misc_ok);
        // A style id of 0 keeps the layout's own text appearance.
        if (textStyleId != 0) {
            button.setTextAppearance(textStyleId);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The field is copied to a local and the dialog dismissed before the listener is
                // called. The host's callback therefore runs while this dialog is already closing,
                // and it may show a new dialog under the same tag.
                final CustomAlertDialogListener clickListener = listener;
                dismissAllowingStateLoss();
                if (clickListener != null) {
                    // Only the positive id goes to onPositiveClick; any other value is reported
                    // through onNegativeClick.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        clickListener.onPositiveClick(which);
                    } else {
                        clickListener.onNegativeClick(which);
                    }
                }
            }
        });
    }
}
