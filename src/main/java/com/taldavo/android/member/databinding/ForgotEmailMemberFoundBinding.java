/*
 * Holds the views of the forgot-email member-found layout: a ScrollView root with cancel and login
 * buttons and three text views. Both inflate overloads funnel into bind, which finds the five
 * children by id in a fixed order. It returns a holder only if every lookup succeeds; otherwise it
 * throws naming the first missing id. The instance keeps no other state, so it can be recreated at
 * any time from the same root.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

/**
 * Binding for Forgot Email Member Found
 */
public final class ForgotEmailMemberFoundBinding implements ViewBinding {
    @NonNull private final ScrollView rootView;

    /**
     * The two buttons and three text views are found anywhere below the root, not only among its
     * direct children.
     */
    @NonNull public final Button forgotPwCancelBtn;

    @NonNull public final Button forgotPwLoginBtn;

    @NonNull public final TextView forgotPwMemberFoundCsrNumberText;

    @NonNull public final TextView forgotPwMemberFoundCsrText;

    @NonNull public final TextView forgotPwMemberFoundHeader;

    private ForgotEmailMemberFoundBinding(@NonNull ScrollView rootView,
            @NonNull Button forgotPwCancelBtn, @NonNull Button forgotPwLoginBtn,
            @NonNull TextView forgotPwMemberFoundCsrNumberText,
            @NonNull TextView forgotPwMemberFoundCsrText,
            @NonNull TextView forgotPwMemberFoundHeader) {
        this.rootView = rootView;
        this.forgotPwCancelBtn = forgotPwCancelBtn;
        this.forgotPwLoginBtn = forgotPwLoginBtn;
        this.forgotPwMemberFoundCsrNumberText = forgotPwMemberFoundCsrNumberText;
        this.forgotPwMemberFoundCsrText = forgotPwMemberFoundCsrText;
        this.forgotPwMemberFoundHeader = forgotPwMemberFoundHeader;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ForgotEmailMemberFoundBinding inflate(@NonNull LayoutInflater inflater) {
        // The same as passing a null parent with no attachment, so the root gets no layout
        // parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ForgotEmailMemberFoundBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated fresh on every call, so each binding refers to its own new view
        // tree.
        View root = inflater.inflate(R.layout.forgot_email_member_found, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ForgotEmailMemberFoundBinding bind(@NonNull View rootView) {
        // Looks up each required child; a missing one breaks out with its id for the error message.
        int id;
        // Order matters only for the error. With both buttons missing, the break happens at
        // forgot_pw_cancel_btn and the login button is never checked.
        missingId: {
            id = R.id.forgot_pw_cancel_btn;
            Button forgotPwCancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (forgotPwCancelBtn == null) {
                break missingId;
            }

            id = R.id.forgot_pw_login_btn;
            Button forgotPwLoginBtn = ViewBindings.findChildViewById(rootView, id);
            if (forgotPwLoginBtn == null) {
                break missingId;
            }

            id = R.id.forgot_pw_member_found_csr_number_text;
            TextView forgotPwMemberFoundCsrNumberText = ViewBindings.findChildViewById(rootView, id);
            if (forgotPwMemberFoundCsrNumberText == null) {
                break missingId;
            }

            id = R.id.forgot_pw_member_found_csr_text;
            TextView forgotPwMemberFoundCsrText = ViewBindings.findChildViewById(rootView, id);
            if (forgotPwMemberFoundCsrText == null) {
                break missingId;
            }

            id = R.id.forgot_pw_member_found_header;
            TextView forgotPwMemberFoundHeader = ViewBindings.findChildViewById(rootView, id);
            if (forgotPwMemberFoundHeader == null) {
                break missingId;
            }

            // The root is cast to ScrollView. A layout with another root type throws
            // ClassCastException here, not the missing-view exception.
            return new ForgotEmailMemberFoundBinding((ScrollView) rootView, forgotPwCancelBtn,
                    forgotPwLoginBtn, forgotPwMemberFoundCsrNumberText, forgotPwMemberFoundCsrText,
                    forgotPwMemberFoundHeader);
        }
        // At this point id holds whichever lookup failed. getResourceName turns it into a readable
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
