/*
 * Gives typed access to the floating-label text input layout. Its ConstraintLayout root holds a
 * TextInputEditText, an accessibility label view, the enclosing TextInputLayout and a hint text
 * shown underneath. Both inflate overloads end in bind, which is also the entry point for a root
 * inflated by other means. bind checks the four ids one after another and builds the holder only
 * when every one resolves. The first absent id stops the search and goes into the thrown message.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for Floating Label Text Input
 */
public final class FloatingLabelTextInputBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final TextInputEditText floatingLabelEditText;

    /**
     * Typed View rather than TextView, so any view class at this id satisfies the lookup.
     */
    @NonNull public final View floatingLabelEditTextAccessibilityLabel;

    @NonNull public final TextInputLayout floatingLabelLayout;

    @NonNull public final TextView underneathHintTextView;

    /**
     * Private, so instances come only from bind, which makes sure every argument is non-null
     * before calling.
     */
    private FloatingLabelTextInputBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextInputEditText floatingLabelEditText,
            @NonNull View floatingLabelEditTextAccessibilityLabel,
            @NonNull TextInputLayout floatingLabelLayout,
            @NonNull TextView underneathHintTextView) {
        this.rootView = rootView;
        this.floatingLabelEditText = floatingLabelEditText;
        this.floatingLabelEditTextAccessibilityLabel = floatingLabelEditTextAccessibilityLabel;
        this.floatingLabelLayout = floatingLabelLayout;
        this.underneathHintTextView = underneathHintTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FloatingLabelTextInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FloatingLabelTextInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.floating_label_text_input, parent, false);
        if (attachToParent) {
            // The manual addView happens before bind, so if binding fails the root is still left
            // attached to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FloatingLabelTextInputBinding bind(@NonNull View rootView) {
        // Looks up each required child; a missing one breaks out with its id for the error message.
        int id;
        // Example: floating_label_edit_text and the accessibility label are present but
        // floating_label_layout is absent. The third check breaks out, the exception names
        // floating_label_layout, and underneath_hint_text_view is never looked up.
        missingId: {
            id = R.id.floating_label_edit_text;
            TextInputEditText floatingLabelEditText = ViewBindings.findChildViewById(rootView, id);
            if (floatingLabelEditText == null) {
                break missingId;
            }

            id = R.id.floating_label_edit_text_accessibility_label;
            View floatingLabelEditTextAccessibilityLabel = ViewBindings.findChildViewById(rootView, id);
            if (floatingLabelEditTextAccessibilityLabel == null) {
                break missingId;
            }

            id = R.id.floating_label_layout;
            TextInputLayout floatingLabelLayout = ViewBindings.findChildViewById(rootView, id);
            if (floatingLabelLayout == null) {
                break missingId;
            }

            id = R.id.underneath_hint_text_view;
            TextView underneathHintTextView = ViewBindings.findChildViewById(rootView, id);
            if (underneathHintTextView == null) {
                break missingId;
            }

            // The root is cast, not looked up. A root other than ConstraintLayout throws
            // ClassCastException here, after all four children were found.
            return new FloatingLabelTextInputBinding((ConstraintLayout) rootView,
                    floatingLabelEditText, floatingLabelEditTextAccessibilityLabel,
                    floatingLabelLayout, underneathHintTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
