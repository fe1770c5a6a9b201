/*
 * Binds a layout whose root is its only view, a single TextView, so no child lookup happens. bind
 * casts the given root and stores it twice, as the root and as text1, so both fields point at the
 * same object.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taldavo.android.member.R;

public final class MultilineConsumerFeedbackDropdownItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text1;

    private MultilineConsumerFeedbackDropdownItemBinding(@NonNull TextView rootView,
            @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static MultilineConsumerFeedbackDropdownItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MultilineConsumerFeedbackDropdownItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.multiline_consumer_feedback_dropdown_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MultilineConsumerFeedbackDropdownItemBinding bind(@NonNull View rootView) {
        // The explicit check gives a named NullPointerException, since casting null succeeds and
        // would otherwise produce a binding with null fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView throws ClassCastException here.
        TextView text1 = (TextView) rootView;

        // Both arguments are the same view, so getRoot and text1 return one object.
        return new MultilineConsumerFeedbackDropdownItemBinding((TextView) rootView, text1);
    }
}
