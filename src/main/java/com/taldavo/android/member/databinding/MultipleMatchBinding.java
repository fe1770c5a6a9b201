/*
 * Holds the four views of the multiple match screen, three text views and an OK button, under a
 * LinearLayout root. Callers obtain it either by inflating the layout or by binding an existing
 * root. Both paths end in bind, which looks up each view by id and either throws naming the first
 * one not found or builds the binding once all four exist.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

/**
 *  Binding for the multiple match screen
 */
public final class MultipleMatchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView multipleMatchCsrNumberText;

    @NonNull
    public final TextView multipleMatchCsrTxt;

    @NonNull
    public final TextView multipleMatchHeader;

    @NonNull
    public final Button multipleMatchOkBtn;

    /**
     * Private, and the fields are final, so a binding stays tied to the views found at bind time.
     */
    private MultipleMatchBinding(@NonNull LinearLayout rootView,
            @NonNull TextView multipleMatchCsrNumberText, @NonNull TextView multipleMatchCsrTxt,
            @NonNull TextView multipleMatchHeader, @NonNull Button multipleMatchOkBtn) {
        this.rootView = rootView;
        this.multipleMatchCsrNumberText = multipleMatchCsrNumberText;
        this.multipleMatchCsrTxt = multipleMatchCsrTxt;
        this.multipleMatchHeader = multipleMatchHeader;
        this.multipleMatchOkBtn = multipleMatchOkBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent; the caller must add getRoot to a container itself.
     */
    @NonNull
    public static MultipleMatchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MultipleMatchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the returned view is the layout's root and can be handed to
        // bind.
        View root = inflater.inflate(R.layout.multiple_match, parent, false);
        if (attachToParent) {
            // parent must be non-null here, or addView throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MultipleMatchBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id kept for the error message.
        int id;
        // Checks run in this order: csr number text, csr text, header, OK button; a layout lacking
        // only the button passes three checks and reports multiple_match_ok_btn.
        missingId: {
            id = R.id.multiple_match_csr_number_text;
            TextView multipleMatchCsrNumberText = ViewBindings.findChildViewById(rootView, id);
            if (multipleMatchCsrNumberText == null) {
                break missingId;
            }

            id = R.id.multiple_match_csr_txt;
            TextView multipleMatchCsrTxt = ViewBindings.findChildViewById(rootView, id);
            if (multipleMatchCsrTxt == null) {
                break missingId;
            }

            id = R.id.multiple_match_header;
            TextView multipleMatchHeader = ViewBindings.findChildViewById(rootView, id);
            if (multipleMatchHeader == null) {
                break missingId;
            }

            id = R.id.multiple_match_ok_btn;
            Button multipleMatchOkBtn = ViewBindings.findChildViewById(rootView, id);
            if (multipleMatchOkBtn == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; bind on another root type throws
            // ClassCastException only after all four lookups succeed.
            return new MultipleMatchBinding((LinearLayout) rootView, multipleMatchCsrNumberText,
                    multipleMatchCsrTxt, multipleMatchHeader, multipleMatchOkBtn);
        }
        // id holds the value assigned just before the failing break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
