/*
 * Binds the get_started_visit_modality_header layout, whose root is a single TextView. bind does
 * no id lookup: the root is cast and stored twice, so getRoot and visitModalitySelectionText
 * always refer to the same view.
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

public final class GetStartedVisitModalityHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView visitModalitySelectionText;

  private GetStartedVisitModalityHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView visitModalitySelectionText) {
    this.rootView = rootView;
    this.visitModalitySelectionText = visitModalitySelectionText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GetStartedVisitModalityHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GetStartedVisitModalityHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.get_started_visit_modality_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GetStartedVisitModalityHeaderBinding bind(@NonNull View rootView) {
    // An explicit null check, because no lookup runs here that would otherwise fail on a missing
    // root; a null would pass both casts and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView, which is the only structural
    // requirement this binding checks.
    TextView visitModalitySelectionText = (TextView) rootView;

    return new GetStartedVisitModalityHeaderBinding((TextView) rootView,
        visitModalitySelectionText);
  }
}
