/*
 * Holds typed references to the filter layout's views: the root ConstraintLayout and its two
 * buttons. Callers either use an inflate overload, which ends in bind, or pass an already inflated
 * root to bind directly. bind finds each child by id and then builds the holder, or it throws an
 * exception that names the first id it could not find. The fields are final and are set once in
 * the private constructor.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

/**
 * Binding for Filter Layout
 */
public final class FilterLayoutBinding implements ViewBinding {
    /**
     * Also what getRoot returns. bind casts the root it is given to ConstraintLayout, so a layout
     * with any other root type fails there with ClassCastException.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final Button clearFilterButton;

    @NonNull public final Button filterSelectionButton;

    private FilterLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button clearFilterButton,
            @NonNull Button filterSelectionButton) {
        this.rootView = rootView;
        this.clearFilterButton = clearFilterButton;
        this.filterSelectionButton = filterSelectionButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false even when the caller asked to attach, so the parent
        // only supplies layout parameters and the attaching happens below. When attachToParent is
        // true, parent must be non-null, or addView throws.
        View root = inflater.inflate(R.layout.filter_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterLayoutBinding bind(@NonNull View rootView) {
        // Looks up each required child; a missing one breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.clear_filter_button;
            Button clearFilterButton = ViewBindings.findChildViewById(rootView, id);
            if (clearFilterButton == null) {
                break missingId;
            }

            id = R.id.filter_selection_button;
            Button filterSelectionButton = ViewBindings.findChildViewById(rootView, id);
            if (filterSelectionButton == null) {
                break missingId;
            }

            return new FilterLayoutBinding((ConstraintLayout) rootView, clearFilterButton,
                    filterSelectionButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
