/*
 * Binds the choose_location layout, whose root is a LinearLayout, to typed references for its
 * country and state rows. Each row is a container holding a title TextView and a value TextView.
 * The inflate overloads inflate the layout and pass the root to bind, which looks up all six
 * children and throws if any is absent, so a constructed instance never holds a null field.
 * Instances are immutable: callers read the public fields and use getRoot to place the hierarchy.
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

public final class ChooseLocationBinding implements ViewBinding {
  /**
   * Holds the same object bind received, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout countryLayout;

  @NonNull
  public final TextView countryTextView;

  @NonNull
  public final TextView countryTitleTextView;

  @NonNull
  public final LinearLayout stateLayout;

  @NonNull
  public final TextView stateTextView;

  @NonNull
  public final TextView stateTitleTextView;

  private ChooseLocationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout countryLayout, @NonNull TextView countryTextView,
      @NonNull TextView countryTitleTextView, @NonNull LinearLayout stateLayout,
      @NonNull TextView stateTextView, @NonNull TextView stateTitleTextView) {
    this.rootView = rootView;
    this.countryLayout = countryLayout;
    this.countryTextView = countryTextView;
    this.countryTitleTextView = countryTitleTextView;
    this.stateLayout = stateLayout;
    this.stateTextView = stateTextView;
    this.stateTitleTextView = stateTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater does not apply the root's own layout_ attributes, and the
    // returned root has no parent until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching
    // happens below. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.choose_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseLocationBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing id is reported.
    int id;
    // Each step stores the id before searching, so when a lookup returns null and breaks out, id
    // still names that view. For example, if both country_textView and state_layout were missing,
    // only country_textView is reported because it is checked first.
    missingId: {
      id = R.id.country_layout;
      LinearLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
        break missingId;
      }

      id = R.id.country_textView;
      TextView countryTextView = ViewBindings.findChildViewById(rootView, id);
      if (countryTextView == null) {
        break missingId;
      }

      id = R.id.country_title_textView;
      TextView countryTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (countryTitleTextView == null) {
        break missingId;
      }

      id = R.id.state_layout;
      LinearLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.state_textView;
      TextView stateTextView = ViewBindings.findChildViewById(rootView, id);
      if (stateTextView == null) {
        break missingId;
      }

      id = R.id.state_title_textView;
      TextView stateTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (stateTitleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all six
      // children were found.
      return new ChooseLocationBinding((LinearLayout) rootView, countryLayout, countryTextView,
          countryTitleTextView, stateLayout, stateTextView, stateTitleTextView);
    }
    // getResourceName returns a "package:type/entry" string, so a missing country_layout yields a
    // message ending in ":id/country_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
