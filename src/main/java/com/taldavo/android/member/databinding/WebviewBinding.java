/*
 * Binds the webview layout, a LinearLayout root holding a close button and a WebView, so callers
 * get both without lookups. bind checks closeBtn, then webview, and throws with the first missing
 * view's resource name.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class WebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final WebView webview;

  private WebviewBinding(@NonNull LinearLayout rootView, @NonNull Button closeBtn,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // As in the other inflate overloads, parent only supplies layout params here. Attaching is
    // done below and requires a non-null parent.
    View root = inflater.inflate(R.layout.webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failure reports the missing one.
    int id;
    missingId: {
      id = R.id.closeBtn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups pass, so a wrong root type shows
      // up as ClassCastException, not the missing-view error.
      return new WebviewBinding((LinearLayout) rootView, closeBtn, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
