/*
 * Wraps the consumer_feedback layout so callers reach its error text, body text and filter spinner
 * as typed fields. Either inflate overload builds the view tree and hands it to bind. bind looks
 * up each required child and fails fast with the missing ID's resource name. bind can also be
 * called directly on a tree that was inflated elsewhere. The layout's root LinearLayout is exposed
 * twice: through getRoot() and as consumerFeedbackLayout.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ConsumerFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView consumerFeedbackError;

  /**
   * Same object as the root view; bind takes it from the cast root rather than from a child
   * lookup.
   */
  @NonNull
  public final LinearLayout consumerFeedbackLayout;

  @NonNull
  public final TextView consumerFeedbackText;

  @NonNull
  public final Spinner consumerFeedbackViewFilter;

  private ConsumerFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull TextView consumerFeedbackError, @NonNull LinearLayout consumerFeedbackLayout,
      @NonNull TextView consumerFeedbackText, @NonNull Spinner consumerFeedbackViewFilter) {
    this.rootView = rootView;
    this.consumerFeedbackError = consumerFeedbackError;
    this.consumerFeedbackLayout = consumerFeedbackLayout;
    this.consumerFeedbackText = consumerFeedbackText;
    this.consumerFeedbackViewFilter = consumerFeedbackViewFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumerFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumerFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attaching forced off, so the layout parameters come from parent
    // but the layout's own root is returned for bind; attaching is done separately below. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.consumer_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumerFeedbackBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.consumer_feedback_error;
      TextView consumerFeedbackError = ViewBindings.findChildViewById(rootView, id);
      if (consumerFeedbackError == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root, which carries this ID, is
      // taken by a cast instead. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout consumerFeedbackLayout = (LinearLayout) rootView;

      id = R.id.consumer_feedback_text;
      TextView consumerFeedbackText = ViewBindings.findChildViewById(rootView, id);
      if (consumerFeedbackText == null) {
        break missingId;
      }

      id = R.id.consumer_feedback_view_filter;
      Spinner consumerFeedbackViewFilter = ViewBindings.findChildViewById(rootView, id);
      if (consumerFeedbackViewFilter == null) {
        break missingId;
      }

      return new ConsumerFeedbackBinding((LinearLayout) rootView, consumerFeedbackError,
          consumerFeedbackLayout, consumerFeedbackText, consumerFeedbackViewFilter);
    }
    // Reached only through a break. getResourceName yields the package:type/entry form, for
    // example the name of consumer_feedback_text if that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
