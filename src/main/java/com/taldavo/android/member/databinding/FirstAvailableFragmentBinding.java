/*
 * Binds the first-available layout to final fields, so a caller needs no lookups of its own. The
 * layout is a LinearLayout root holding a divider, a button and two text views. The inflate
 * overloads inflate the layout and hand the root to bind, and bind can also be called on a root
 * inflated elsewhere. bind looks up the four children in a fixed order and returns a holder only
 * when all four exist; otherwise it throws with the name of the first one missing.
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
 * Binding for First Available Fragment
 */
public final class FirstAvailableFragmentBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;

    /**
     * Typed as plain View, so the divider may be any view class in the layout.
     */
    @NonNull public final View firstAvailableBannerTopDivider;

    @NonNull public final Button practiceProvidersGetStartedBtn;

    @NonNull public final TextView practiceProvidersSeeProviderSubtext;

    @NonNull public final TextView practiceProvidersSeeProviderText;

    private FirstAvailableFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull View firstAvailableBannerTopDivider,
            @NonNull Button practiceProvidersGetStartedBtn,
            @NonNull TextView practiceProvidersSeeProviderSubtext,
            @NonNull TextView practiceProvidersSeeProviderText) {
        this.rootView = rootView;
        this.firstAvailableBannerTopDivider = firstAvailableBannerTopDivider;
        this.practiceProvidersGetStartedBtn = practiceProvidersGetStartedBtn;
        this.practiceProvidersSeeProviderSubtext = practiceProvidersSeeProviderSubtext;
        this.practiceProvidersSeeProviderText = practiceProvidersSeeProviderText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FirstAvailableFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout parameters from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FirstAvailableFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.first_available_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FirstAvailableFragmentBinding bind(@NonNull View rootView) {
        // Looks up each required child; a missing one breaks out with its id for the error message.
        int id;
        // Worked case: if the divider is found but the get-started button is not, id still holds
        // practice_providers_get_started_btn at the break. The message then names that button and
        // nothing later in the list.
        missingId: {
            id = R.id.first_available_banner_top_divider;
            View firstAvailableBannerTopDivider = ViewBindings.findChildViewById(rootView, id);
            if (firstAvailableBannerTopDivider == null) {
                break missingId;
            }

            id = R.id.practice_providers_get_started_btn;
            Button practiceProvidersGetStartedBtn = ViewBindings.findChildViewById(rootView, id);
            if (practiceProvidersGetStartedBtn == null) {
                break missingId;
            }

            id = R.id.practice_providers_see_provider_subtext;
            TextView practiceProvidersSeeProviderSubtext = ViewBindings.findChildViewById(rootView, id);
            if (practiceProvidersSeeProviderSubtext == null) {
                break missingId;
            }

            id = R.id.practice_providers_see_provider_text;
            TextView practiceProvidersSeeProviderText = ViewBindings.findChildViewById(rootView, id);
            if (practiceProvidersSeeProviderText == null) {
                break missingId;
            }

            // Reached only when all four lookups returned non-null. The cast requires the layout's
            // root to be a LinearLayout.
            return new FirstAvailableFragmentBinding((LinearLayout) rootView,
                    firstAvailableBannerTopDivider, practiceProvidersGetStartedBtn,
                    practiceProvidersSeeProviderSubtext, practiceProvidersSeeProviderText);
        }
        // getResourceName turns the numeric id back into its resource name to make the message
        // readable. Callers see a NullPointerException for a missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
