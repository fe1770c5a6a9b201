/*
 * Binds indeterminate_progress_layout, whose root LinearLayout is also published as the public
 * field layoutRoot, so both fields refer to the same view object.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taldavo.android.member.R;

/** Binding for indeterminate_progress_layout. */
public final class IndeterminateProgressLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object as rootView, reachable as a public field instead of through getRoot.
     */
    @NonNull
    public final LinearLayout layoutRoot;

    private IndeterminateProgressLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutRoot) {
        this.rootView = rootView;
        this.layoutRoot = layoutRoot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IndeterminateProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IndeterminateProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent's layout params apply without attaching. Attaching happens only when
        // attachToParent is true, and parent must then be non-null.
        final View root = inflater.inflate(R.layout.indeterminate_progress_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IndeterminateProgressLayoutBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup is needed because the root itself is the view behind layoutRoot. It is
        // cast and then stored in both fields, and a non-LinearLayout root throws
        // ClassCastException here.
        LinearLayout layoutRoot = (LinearLayout) rootView;

        return new IndeterminateProgressLayoutBinding((LinearLayout) rootView, layoutRoot);
    }
}
