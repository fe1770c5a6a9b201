/*
 * Binds the forgot-password form: a ScrollView root with email, date-of-birth and last-name edit
 * texts, a label view for each, and a submit button. inflate turns the forgot_password layout into
 * a view tree without letting the inflater attach it, optionally adds it to the parent, then calls
 * bind. bind finds the seven children by id in field order. It then builds the holder, whose final
 * fields never change, or throws a NullPointerException naming the first id it could not find.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

/**
 * Binding for Forgot Password
 */
public final class ForgotPasswordBinding implements ViewBinding {
    @NonNull private final ScrollView rootView;

    /**
     * Each edit text has a matching label field typed plain View, so the label ids accept any view
     * class.
     */
    @NonNull public final EditText forgotPwEmail;

    @NonNull public final View forgotPwEmailLabel;

    @NonNull public final Button forgotPwSubmitBtn;

    @NonNull public final EditText forgotPwVerifyDob;

    @NonNull public final View forgotPwVerifyDobLabel;

    @NonNull public final EditText forgotPwVerifyLastName;

    @NonNull public final View forgotPwVerifyLastNameLabel;

    /**
     * Private, so bind is where the seven arguments are checked for null before construction.
     */
    private ForgotPasswordBinding(@NonNull ScrollView rootView, @NonNull EditText forgotPwEmail,
            @NonNull View forgotPwEmailLabel, @NonNull Button forgotPwSubmitBtn,
            @NonNull EditText forgotPwVerifyDob, @NonNull View forgotPwVerifyDobLabel,
            @NonNull EditText forgotPwVerifyLastName, @NonNull View forgotPwVerifyLastNameLabel) {
        this.rootView = rootView;
        this.forgotPwEmail = forgotPwEmail;
        this.forgotPwEmailLabel = forgotPwEmailLabel;
        this.forgotPwSubmitBtn = forgotPwSubmitBtn;
        this.forgotPwVerifyDob = forgotPwVerifyDob;
        this.forgotPwVerifyDobLabel = forgotPwVerifyDobLabel;
        this.forgotPwVerifyLastName = forgotPwVerifyLastName;
        this.forgotPwVerifyLastNameLabel = forgotPwVerifyLastNameLabel;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.forgot_password, parent, false);
        if (attachToParent) {
            // Attachment comes before bind, so if a child is missing the root stays in parent
            // while the exception propagates. parent must be non-null here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ForgotPasswordBinding bind(@NonNull View rootView) {
        // Looks up each required child; a missing one breaks out with its id for the error message.
        int id;
        // Worked case: a layout with the email field and its label but no submit button stops at
        // the third check. id is then forgot_pw_submit_btn, and the four date-of-birth and
        // last-name lookups never run.
        missingId: {
            id = R.id.forgot_pw_email;
            EditText forgotPwEmail = ViewBindings.findChildViewById(rootView, id);
            if (forgotPwEmail == null) {
                break missingId;
            }

            id = R.id.forgot_pw_email_label;
            View forgotPwEmailLabel = ViewBindings.findChildViewById(rootView, id);
            if (forgotPwEmailLabel == null) {
                break missingId;
            }

            id = R.id.forgot_pw_submit_btn;
            Button forgotPwSubmitBtn = ViewBindings.findChildViewById(rootView, id);
            if (forgotPwSubmitBtn == null) {
                break missingId;
            }

            id = R.id.forgot_pw_verify_dob;
            EditText forgotPwVerifyDob = ViewBindings.findChildViewById(rootView, id);
            if (forgotPwVerifyDob == null) {
                break missingId;
            }

            id = R.id.forgot_pw_verify_dob_label;
            View forgotPwVerifyDobLabel = ViewBindings.findChildViewById(rootView, id);
            if (forgotPwVerifyDobLabel == null) {
                break missingId;
            }

            id = R.id.forgot_pw_verify_last_name;
            EditText forgotPwVerifyLastName = ViewBindings.findChildViewById(rootView, id);
            if (forgotPwVerifyLastName == null) {
                break missingId;
            }

            id = R.id.forgot_pw_verify_last_name_label;
            View forgotPwVerifyLastNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (forgotPwVerifyLastNameLabel == null) {
                break missingId;
            }

            // All seven children were found, and only now is the root cast. A root that is not a
            // ScrollView fails with ClassCastException instead of the missing-view message.
            return new ForgotPasswordBinding((ScrollView) rootView, forgotPwEmail, forgotPwEmailLabel,
                    forgotPwSubmitBtn, forgotPwVerifyDob, forgotPwVerifyDobLabel,
                    forgotPwVerifyLastName, forgotPwVerifyLastNameLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
