/*
 * Binds the health_summary_record_name layout, a lone TextView root, and hands that TextView back
 * through getRoot with no other views to look up.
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

/** Binding for health_summary_record_name. */
public final class HealthSummaryRecordNameBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private HealthSummaryRecordNameBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static HealthSummaryRecordNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HealthSummaryRecordNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent for its layout params but never attaches here. The explicit
        // addView below runs only on request and needs a non-null parent.
        final View root = inflater.inflate(R.layout.health_summary_record_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HealthSummaryRecordNameBinding bind(@NonNull View rootView) {
        // Rejects a null root up front. A non-TextView root instead reaches the cast below and
        // throws ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new HealthSummaryRecordNameBinding((TextView) rootView);
    }
}
