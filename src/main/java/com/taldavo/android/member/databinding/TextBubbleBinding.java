/*
 * Binds the text_bubble layout, a LinearLayout root containing one required TextView,
 * mapBubbleText. Callers get the binding through inflate, which builds the view tree and calls
 * bind, or through bind on an existing view; bind throws if the text view is missing.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class TextBubbleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mapBubbleText;

  private TextBubbleBinding(@NonNull LinearLayout rootView, @NonNull TextView mapBubbleText) {
    this.rootView = rootView;
    this.mapBubbleText = mapBubbleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but without attaching, then attaches only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.text_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextBubbleBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID in id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.map_bubble_text;
      TextView mapBubbleText = ViewBindings.findChildViewById(rootView, id);
      if (mapBubbleText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if text_bubble's root is not a LinearLayout.
      return new TextBubbleBinding((LinearLayout) rootView, mapBubbleText);
    }
    // id still holds map_bubble_text's ID, the only one looked up, so the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
