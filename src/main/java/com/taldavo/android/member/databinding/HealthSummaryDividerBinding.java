/*
 * Binds the health_summary_divider layout, which has no child views to look up, so the binding
 * holds only its root View.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taldavo.android.member.R;

/** Binding for health_summary_divider. */
public final class HealthSummaryDividerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private HealthSummaryDividerBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static HealthSummaryDividerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HealthSummaryDividerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only. The view is added below, and only when
        // attachToParent is true, which then requires a non-null parent.
        final View root = inflater.inflate(R.layout.health_summary_divider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HealthSummaryDividerBinding bind(@NonNull View rootView) {
        // An explicit check, because the annotation does not stop a null at run time. With no
        // children, there is nothing else to verify.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new HealthSummaryDividerBinding(rootView);
    }
}
