/*
 * Binds the chat_ai_fragment layout, a LinearLayout root holding one WebView. The inflate
 * overloads inflate the layout and pass the root to bind. bind finds the WebView by ID and builds
 * the binding through the private constructor, or throws naming the missing ID.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ChatAiFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView chatAiWebview;

  /**
   * Private; bind is the only place that creates instances, after the WebView lookup has
   * succeeded.
   */
  private ChatAiFragmentBinding(@NonNull LinearLayout rootView, @NonNull WebView chatAiWebview) {
    this.rootView = rootView;
    this.chatAiWebview = chatAiWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatAiFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAiFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater. When attachToParent is true it is added
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.chat_ai_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAiFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one view is looked up, so on failure id always equals R.id.chat_ai_webview.
      id = R.id.chat_ai_webview;
      WebView chatAiWebview = ViewBindings.findChildViewById(rootView, id);
      if (chatAiWebview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ChatAiFragmentBinding((LinearLayout) rootView, chatAiWebview);
    }
    // Resolves the ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
