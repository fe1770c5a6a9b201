/*
 * Declares the binding type for the internet test row layout and holds its one web view. The
 * static inflate and bind methods go through DataBindingUtil, which returns the concrete binding
 * for that layout.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taldavo.android.member.R;

/**
 * Binding of the internet test row (intake_tech_check_web_view): the web view that runs the speed
 * test page.
 */
public abstract class IntakeTechCheckWebViewBinding extends ViewDataBinding {
    @NonNull
    public final WebView networkTestWebView;

    protected IntakeTechCheckWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            WebView networkTestWebView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.networkTestWebView = networkTestWebView;
    }

    @NonNull
    public static IntakeTechCheckWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                        boolean attachToRoot) {
        // When root is given and attachToRoot is false, root only supplies layout params, and the
        // caller adds the view itself.
        return DataBindingUtil.inflate(inflater, R.layout.intake_tech_check_web_view, root, attachToRoot);
    }

    @NonNull
    public static IntakeTechCheckWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.intake_tech_check_web_view, null, false);
    }

    public static IntakeTechCheckWebViewBinding bind(@NonNull View view) {
        // DataBindingUtil.bind returns the binding already stored on this view if there is one,
        // and otherwise creates one.
        return DataBindingUtil.bind(view);
    }
}
