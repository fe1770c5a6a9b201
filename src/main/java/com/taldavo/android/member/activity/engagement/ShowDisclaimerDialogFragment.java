/*
 * Builds an alert dialog from a title and an HTML message that travel as fragment arguments, so
 * the dialog can be rebuilt from them when the fragment is recreated. newInstance stores both, and
 * onCreateDialog reads them back into a padded TextView with tappable links and one OK button that
 * dismisses it.
 */
package com.taldavo.android.member.activity.engagement;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.taldavo.android.member.R;
import com.taldavo.android.member.util.Utils;

/**
 * A dialog showing a titled disclaimer whose text is HTML.
 */
public class ShowDisclaimerDialogFragment extends DialogFragment {

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";

    public static ShowDisclaimerDialogFragment newInstance(final String title, final String htmlMessage) {
        final ShowDisclaimerDialogFragment fragment = new ShowDisclaimerDialogFragment();
        final Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, htmlMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final TextView messageView = new TextView(requireContext());
        // This is 24 density-independent pixels converted to pixels: a density of 2.0 gives 48,
        // and the cast drops any fraction, so 1.5 gives 36.
        final int padding = (int) (24 * getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        final String message = args.getString(MESSAGE);
        // A missing message leaves the view empty instead of handing null to the HTML conversion.
        messageView.setText(message != null ? Utils.fromHtml(message) : null);
        // Without the link movement method, links in the HTML are drawn but do nothing when
        // tapped.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(TITLE))
                .setView(messageView)
                .setPositiveButton(R.string.misc_ok, (dialog, which) -> dismiss())
                .create();
    }
}
