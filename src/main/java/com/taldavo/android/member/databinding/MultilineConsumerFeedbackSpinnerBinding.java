/*
 * Wraps the spinner layout, whose whole content is one TextView root, so binding needs no id
 * search. inflate hands the root to bind, which checks it for null, casts it, and uses it both as
 * getRoot's result and as text1.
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

public final class MultilineConsumerFeedbackSpinnerBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text1;

    private MultilineConsumerFeedbackSpinnerBinding(@NonNull TextView rootView,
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
    public static MultilineConsumerFeedbackSpinnerBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MultilineConsumerFeedbackSpinnerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the TextView itself; with true it would
        // return the parent and the cast in bind would fail.
        View root = inflater.inflate(R.layout.multiline_consumer_feedback_spinner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MultilineConsumerFeedbackSpinnerBinding bind(@NonNull View rootView) {
        // Without this check a null would pass the cast below and leave both fields null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        TextView text1 = (TextView) rootView;

        // rootView and text1 are one object, so changes made through either affect the same view.
        return new MultilineConsumerFeedbackSpinnerBinding((TextView) rootView, text1);
    }
}
