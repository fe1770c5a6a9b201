/*
 * Binds the partial_match layout: a ScrollView root with four text views and an OK button, held as
 * public final fields. Both inflate overloads funnel into bind. bind checks the five child ids one
 * after another, then either constructs the binding from all of them or throws a
 * NullPointerException naming the first id not found. The binding holds no state beyond the view
 * references captured at construction.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class PartialMatchBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView partialMatchCsrNumberText;

  @NonNull
  public final TextView partialMatchCsrTxt;

  @NonNull
  public final TextView partialMatchHeader;

  /**
   * The layout's only Button here. The layout must place a Button under partial_match_ok_btn, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button partialMatchOkBtn;

  @NonNull
  public final TextView partialMatchSubHeader;

  private PartialMatchBinding(@NonNull ScrollView rootView,
      @NonNull TextView partialMatchCsrNumberText, @NonNull TextView partialMatchCsrTxt,
      @NonNull TextView partialMatchHeader, @NonNull Button partialMatchOkBtn,
      @NonNull TextView partialMatchSubHeader) {
    this.rootView = rootView;
    this.partialMatchCsrNumberText = partialMatchCsrNumberText;
    this.partialMatchCsrTxt = partialMatchCsrTxt;
    this.partialMatchHeader = partialMatchHeader;
    this.partialMatchOkBtn = partialMatchOkBtn;
    this.partialMatchSubHeader = partialMatchSubHeader;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialMatchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root are not turned into layout params until a
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent with attachToRoot false lets the inflater size the root against parent without adding
    // it. attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.partial_match, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialMatchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.partial_match_csr_number_text;
      TextView partialMatchCsrNumberText = ViewBindings.findChildViewById(rootView, id);
      if (partialMatchCsrNumberText == null) {
        break missingId;
      }

      id = R.id.partial_match_csr_txt;
      TextView partialMatchCsrTxt = ViewBindings.findChildViewById(rootView, id);
      if (partialMatchCsrTxt == null) {
        break missingId;
      }

      id = R.id.partial_match_header;
      TextView partialMatchHeader = ViewBindings.findChildViewById(rootView, id);
      if (partialMatchHeader == null) {
        break missingId;
      }

      id = R.id.partial_match_ok_btn;
      Button partialMatchOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (partialMatchOkBtn == null) {
        break missingId;
      }

      id = R.id.partial_match_sub_header;
      TextView partialMatchSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (partialMatchSubHeader == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView, or it throws ClassCastException.
      return new PartialMatchBinding((ScrollView) rootView, partialMatchCsrNumberText,
          partialMatchCsrTxt, partialMatchHeader, partialMatchOkBtn, partialMatchSubHeader);
    }
    // For example, if both partial_match_header and partial_match_ok_btn are missing, only
    // partial_match_header is named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
