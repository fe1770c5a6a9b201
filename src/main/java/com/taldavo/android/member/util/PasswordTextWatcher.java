/*
 * Re-checks the password after every edit. It passes the current text to
 * PasswordHintHelper.validatePassword, which updates the hint view, and then clears any error
 * shown on the field.
 */
package com.taldavo.android.member.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.taldavo.android.member.entities.MemberAppData;

/**
 * Checks the password against the configured rules as the member types, ticking or flagging each
 * rule in the hints view (see {@link PasswordHintHelper}).
 */
public class PasswordTextWatcher implements TextWatcher {

    private final Context context;
    private final EditText passwordText;
    private final View passwordHintsView;

    public PasswordTextWatcher(final Context context, final EditText passwordText, final View passwordHintsView) {
        this.context = context;
        this.passwordText = passwordText;
        this.passwordHintsView = passwordHintsView;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Without a hint view, or before the installation configuration is loaded, nothing runs
        // and the field's error stays as it is.
        if (passwordHintsView == null || MemberAppData.getInstance().getInstallationConfiguration() == null) {
            return;
        }
        // A null Editable is checked as empty text.
        PasswordHintHelper.validatePassword(context, s == null ? "" : s.toString(), passwordHintsView, true);
        passwordText.setError(null);
    }
}
