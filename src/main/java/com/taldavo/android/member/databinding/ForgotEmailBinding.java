/*
 * Binds the forgot-email form: a ScrollView root with date-of-birth and last-name edit texts,
 * their label views and a find-account button. The inflate overloads inflate the forgot_email
 * layout and pass the root to bind. bind looks up the five child ids in order and throws naming
 * the first absent one. Unlike the other children, the scroll view field is not looked up but
 * taken from the root itself, so it and getRoot return the same object.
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
 * Binding for Forgot Email
 */
public final class ForgotEmailBinding implements ViewBinding {
    @NonNull private final ScrollView rootView;

    @NonNull public final EditText forgotEMailDob;

    /**
     * The label views are typed View, so any view class at these ids passes.
     */
    @NonNull public final View forgotEMailDobLabel;

    @NonNull public final Button forgotEMailFindAccount;

    @NonNull public final EditText forgotEMailLastName;

    @NonNull public final View forgotEMailLastNameLabel;

    /**
     * The same object as rootView, assigned from the root in bind rather than found by id.
     */
    @NonNull public final ScrollView forgotEMailScrollview;

    private ForgotEmailBinding(@NonNull ScrollView rootView, @NonNull EditText forgotEMailDob,
            @NonNull View forgotEMailDobLabel, @NonNull Button forgotEMailFindAccount,
            @NonNull EditText forgotEMailLastName, @NonNull View forgotEMailLastNameLabel,
            @NonNull ScrollView forgotEMailScrollview) {
        this.rootView = rootView;
        this.forgotEMailDob = forgotEMailDob;
        this.forgotEMailDobLabel = forgotEMailDobLabel;
        this.forgotEMailFindAccount = forgotEMailFindAccount;
        this.forgotEMailLastName = forgotEMailLastName;
        this.forgotEMailLastNameLabel = forgotEMailLastNameLabel;
        this.forgotEMailScrollview = forgotEMailScrollview;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ForgotEmailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ForgotEmailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching. Attachment is done below with addView,
        // which needs a non-null parent when the flag is true.
        View root = inflater.inflate(R.layout.forgot_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ForgotEmailBinding bind(@NonNull View rootView) {
        // Looks up each required child; a missing one breaks out with its id for the error message.
        int id;
        // The five lookups run in field order. For example, if only forgot_e_mail_find_account is
        // absent, the first two succeed, the third breaks out and the message names that id.
        missingId: {
            id = R.id.forgot_e_mail_dob;
            EditText forgotEMailDob = ViewBindings.findChildViewById(rootView, id);
            if (forgotEMailDob == null) {
                break missingId;
            }

            id = R.id.forgot_e_mail_dob_label;
            View forgotEMailDobLabel = ViewBindings.findChildViewById(rootView, id);
            if (forgotEMailDobLabel == null) {
                break missingId;
            }

            id = R.id.forgot_e_mail_find_account;
            Button forgotEMailFindAccount = ViewBindings.findChildViewById(rootView, id);
            if (forgotEMailFindAccount == null) {
                break missingId;
            }

            id = R.id.forgot_e_mail_last_name;
            EditText forgotEMailLastName = ViewBindings.findChildViewById(rootView, id);
            if (forgotEMailLastName == null) {
                break missingId;
            }

            id = R.id.forgot_e_mail_last_name_label;
            View forgotEMailLastNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (forgotEMailLastNameLabel == null) {
                break missingId;
            }

            // The root itself, not a descendant. The lookup helper searches below the root, so the
            // scroll view is taken by a cast, and a root that is not a ScrollView throws
            // ClassCastException here.
            ScrollView forgotEMailScrollview = (ScrollView) rootView;

            return new ForgotEmailBinding((ScrollView) rootView, forgotEMailDob,
                    forgotEMailDobLabel, forgotEMailFindAccount, forgotEMailLastName,
                    forgotEMailLastNameLabel, forgotEMailScrollview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
