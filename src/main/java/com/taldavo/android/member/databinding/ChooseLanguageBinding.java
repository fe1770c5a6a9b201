/*
 * Gives typed access to the choose_language layout: a save Button and a Spinner under a
 * LinearLayout root. The inflate overloads inflate the layout and pass the root to bind. bind
 * looks up both children by ID and builds the binding through the private constructor only if both
 * are found. Otherwise it throws a NullPointerException naming the missing resource.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ChooseLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from ID btn_Save; the field name drops the underscore and the case difference.
   */
  @NonNull
  public final Button btnSave;

  @NonNull
  public final Spinner chooseLanguageViewFilter;

  private ChooseLanguageBinding(@NonNull LinearLayout rootView, @NonNull Button btnSave,
      @NonNull Spinner chooseLanguageViewFilter) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.chooseLanguageViewFilter = chooseLanguageViewFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches at this call. If attachToParent is true, a null parent makes
    // addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.choose_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseLanguageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID is spelled btn_Save with a capital S and must match the layout exactly. It is
      // checked before the spinner, so a missing button is reported first.
      id = R.id.btn_Save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.choose_language_view_filter;
      Spinner chooseLanguageViewFilter = ViewBindings.findChildViewById(rootView, id);
      if (chooseLanguageViewFilter == null) {
        break missingId;
      }

      // Reached only when both views exist. The cast throws ClassCastException if the root is not
      // a LinearLayout.
      return new ChooseLanguageBinding((LinearLayout) rootView, btnSave, chooseLanguageViewFilter);
    }
    // Reports the first missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
