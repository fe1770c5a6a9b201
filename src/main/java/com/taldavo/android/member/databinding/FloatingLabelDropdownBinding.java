/*
 * Wraps the floating-label dropdown layout. Its ConstraintLayout root holds a chevron image, a
 * Material TextInputLayout, the app's MaterialAutoCompleteTextView and a text view used as an
 * accessibility label. Inflation always flows through bind, which finds the four children by id in
 * field order and casts each to its declared type. bind then returns a fully populated holder or
 * throws naming the first missing id. All fields are final, so they never change after
 * construction.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;
import com.taldavo.android.member.widget.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for Floating Label Dropdown
 */
public final class FloatingLabelDropdownBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final ImageView dropdownChevron;

    @NonNull public final TextInputLayout dropdownInputLayout;

    /**
     * Declared as the app's own MaterialAutoCompleteTextView, so the view at this id must be that
     * class or a subclass. Any other view there fails the implicit cast in bind.
     */
    @NonNull public final MaterialAutoCompleteTextView dropdownInputTextView;

    @NonNull public final TextView floatingLabelDropdownAccessibilityLabel;

    private FloatingLabelDropdownBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView dropdownChevron, @NonNull TextInputLayout dropdownInputLayout,
            @NonNull MaterialAutoCompleteTextView dropdownInputTextView,
            @NonNull TextView floatingLabelDropdownAccessibilityLabel) {
        this.rootView = rootView;
        this.dropdownChevron = dropdownChevron;
        this.dropdownInputLayout = dropdownInputLayout;
        this.dropdownInputTextView = dropdownInputTextView;
        this.floatingLabelDropdownAccessibilityLabel = floatingLabelDropdownAccessibilityLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FloatingLabelDropdownBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FloatingLabelDropdownBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater itself never attaches the root. A parent, when given, is used only to
        // compute layout parameters.
        View root = inflater.inflate(R.layout.floating_label_dropdown, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FloatingLabelDropdownBinding bind(@NonNull View rootView) {
        // Looks up each required child; a missing one breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.dropdown_chevron;
            ImageView dropdownChevron = ViewBindings.findChildViewById(rootView, id);
            if (dropdownChevron == null) {
                break missingId;
            }

            id = R.id.dropdown_input_layout;
            TextInputLayout dropdownInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (dropdownInputLayout == null) {
                break missingId;
            }

            // The lookup searches the subtree below the root. This view is found whether it sits
            // directly under the root or is nested inside another child such as the input layout.
            id = R.id.dropdown_input_text_view;
            MaterialAutoCompleteTextView dropdownInputTextView = ViewBindings.findChildViewById(rootView, id);
            if (dropdownInputTextView == null) {
                break missingId;
            }

            id = R.id.floating_label_dropdown_accessibility_label;
            TextView floatingLabelDropdownAccessibilityLabel = ViewBindings.findChildViewById(rootView, id);
            if (floatingLabelDropdownAccessibilityLabel == null) {
                break missingId;
            }

            return new FloatingLabelDropdownBinding((ConstraintLayout) rootView, dropdownChevron,
                    dropdownInputLayout, dropdownInputTextView,
                    floatingLabelDropdownAccessibilityLabel);
        }
        // Reached only through a break, so id is always the one whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
