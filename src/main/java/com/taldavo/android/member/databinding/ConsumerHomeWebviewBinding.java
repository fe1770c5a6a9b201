/*
 * Binds the consumer_home_webview layout: a RelativeLayout root holding one WebView. inflate
 * creates the tree and delegates to bind, which requires that WebView and otherwise throws naming
 * the missing ID.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ConsumerHomeWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView consumerHomeWebView;

  private ConsumerHomeWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView consumerHomeWebView) {
    this.rootView = rootView;
    this.consumerHomeWebView = consumerHomeWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumerHomeWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumerHomeWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflation so bind always receives the layout root, not
    // parent.
    View root = inflater.inflate(R.layout.consumer_home_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumerHomeWebviewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The WebView is the only required child; if it is absent, the break leads straight to the
      // exception.
      id = R.id.consumer_home_web_view;
      WebView consumerHomeWebView = ViewBindings.findChildViewById(rootView, id);
      if (consumerHomeWebView == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a RelativeLayout fails with
      // ClassCastException only after the WebView was found.
      return new ConsumerHomeWebviewBinding((RelativeLayout) rootView, consumerHomeWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
