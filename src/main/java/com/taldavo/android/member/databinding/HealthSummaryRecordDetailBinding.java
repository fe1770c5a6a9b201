/*
 * Binds the health_summary_record_detail layout, whose root is a single TextView with no looked-up
 * children, so the binding holds just that TextView and getRoot returns it with the narrower type.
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

/** Binding for health_summary_record_detail. */
public final class HealthSummaryRecordDetailBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private HealthSummaryRecordDetailBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static HealthSummaryRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HealthSummaryRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params. Attaching happens below when attachToParent is
        // true, and parent must then be non-null.
        final View root = inflater.inflate(R.layout.health_summary_record_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HealthSummaryRecordDetailBinding bind(@NonNull View rootView) {
        // A null root fails here with a clear message. A root of another type gets past this check
        // and fails at the TextView cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new HealthSummaryRecordDetailBinding((TextView) rootView);
    }
}
