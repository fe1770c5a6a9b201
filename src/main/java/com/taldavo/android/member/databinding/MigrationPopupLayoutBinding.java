/*
 * Wraps the views of the migration popup layout so callers reach its buttons, texts, images and
 * nested relative layouts through typed fields instead of repeated lookups. Callers either inflate
 * the layout resource, which hands the new root to bind, or call bind directly on a view that
 * already holds the layout. bind resolves all ten children by id in a fixed order and builds the
 * binding only when every one is found. Its fields are final, so a binding stays tied to the views
 * found at bind time.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

/**
 * Binding for the migration popup layout.
 */
public final class MigrationPopupLayoutBinding implements ViewBinding {
    /**
     * Root the layout was inflated into or bound from; it is private and exposed through getRoot,
     * whose return type stays RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView amwellLogo;

    @NonNull
    public final Button convergePrivacyPolicy;

    @NonNull
    public final Button convergeTermsOfUseButton;

    @NonNull
    public final Button convergeUpdateButton;

    @NonNull
    public final TextView covergeDescriptionText;

    @NonNull
    public final TextView covergeHeaderText;

    @NonNull
    public final ImageView covergeIconImage;

    @NonNull
    public final RelativeLayout innerRelativeLayout;

    @NonNull
    public final RelativeLayout outerRelativeLayout;

    @NonNull
    public final TextView redirectSupportText;

    /**
     * Private, so instances come only from bind, which has already checked that each view exists
     * under the root.
     */
    private MigrationPopupLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView amwellLogo,
            @NonNull Button convergePrivacyPolicy, @NonNull Button convergeTermsOfUseButton,
            @NonNull Button convergeUpdateButton, @NonNull TextView covergeDescriptionText,
            @NonNull TextView covergeHeaderText, @NonNull ImageView covergeIconImage,
            @NonNull RelativeLayout innerRelativeLayout, @NonNull RelativeLayout outerRelativeLayout,
            @NonNull TextView redirectSupportText) {
        this.rootView = rootView;
        this.amwellLogo = amwellLogo;
        this.convergePrivacyPolicy = convergePrivacyPolicy;
        this.convergeTermsOfUseButton = convergeTermsOfUseButton;
        this.convergeUpdateButton = convergeUpdateButton;
        this.covergeDescriptionText = covergeDescriptionText;
        this.covergeHeaderText = covergeHeaderText;
        this.covergeIconImage = covergeIconImage;
        this.innerRelativeLayout = innerRelativeLayout;
        this.outerRelativeLayout = outerRelativeLayout;
        this.redirectSupportText = redirectSupportText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout params from the XML are not resolved against
     * any container.
     */
    @NonNull
    public static MigrationPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MigrationPopupLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false even when attachment is asked for, so the parent only supplies
        // layout params and the returned view is the layout's own root rather than the parent;
        // attachment happens separately below.
        View root = inflater.inflate(R.layout.migration_popup_layout, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Inflation goes through the same bind path as external callers, so a layout missing any
        // expected id fails here, at inflation time.
        return bind(root);
    }

    /**
     * rootView must be the RelativeLayout root of this layout; another view type fails the cast at
     * the constructor call with ClassCastException, and a missing child throws before that.
     */
    @NonNull
    public static MigrationPopupLayoutBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id kept for the error message.
        int id;
        // Lookups run in field order and the first null stops the search, so the exception names
        // only the first missing id; e.g. if both coverge_header_text and redirect_support_text
        // are absent, only the header's id is reported.
        missingId: {
            id = R.id.amwellLogo;
            ImageView amwellLogo = ViewBindings.findChildViewById(rootView, id);
            if (amwellLogo == null) {
                break missingId;
            }

            id = R.id.converge_privacy_policy;
            Button convergePrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (convergePrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.converge_terms_of_use_button;
            Button convergeTermsOfUseButton = ViewBindings.findChildViewById(rootView, id);
            if (convergeTermsOfUseButton == null) {
                break missingId;
            }

            id = R.id.converge_update_button;
            Button convergeUpdateButton = ViewBindings.findChildViewById(rootView, id);
            if (convergeUpdateButton == null) {
                break missingId;
            }

            id = R.id.coverge_description_text;
            TextView covergeDescriptionText = ViewBindings.findChildViewById(rootView, id);
            if (covergeDescriptionText == null) {
                break missingId;
            }

            id = R.id.coverge_header_text;
            TextView covergeHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (covergeHeaderText == null) {
                break missingId;
            }

            id = R.id.coverge_icon_image;
            ImageView covergeIconImage = ViewBindings.findChildViewById(rootView, id);
            if (covergeIconImage == null) {
                break missingId;
            }

            id = R.id.innerRelativeLayout;
            RelativeLayout innerRelativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (innerRelativeLayout == null) {
                break missingId;
            }

            id = R.id.outerRelativeLayout;
            RelativeLayout outerRelativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (outerRelativeLayout == null) {
                break missingId;
            }

            id = R.id.redirect_support_text;
            TextView redirectSupportText = ViewBindings.findChildViewById(rootView, id);
            if (redirectSupportText == null) {
                break missingId;
            }

            return new MigrationPopupLayoutBinding((RelativeLayout) rootView, amwellLogo,
                    convergePrivacyPolicy, convergeTermsOfUseButton, convergeUpdateButton,
                    covergeDescriptionText, covergeHeaderText, covergeIconImage,
                    innerRelativeLayout, outerRelativeLayout, redirectSupportText);
        }
        // id still holds the id of the failed lookup, because every break follows its own
        // assignment; getResourceName turns it into the package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException, so no exception is declared; it means the
        // layout resource lacks a view this binding expects.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
