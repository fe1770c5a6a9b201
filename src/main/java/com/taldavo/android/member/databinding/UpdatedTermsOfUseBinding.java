/*
 * Gives typed access to the views of the updated_terms_of_use layout, whose root is a ScrollView.
 * inflate creates the tree and passes the root to bind. bind finds three buttons and two text
 * views by id and builds the binding only when all five exist, so no field of a returned binding
 * is null.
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

/**
 * The private constructor leaves bind as the only way to get an instance.
 */
public final class UpdatedTermsOfUseBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnView;

  @NonNull
  public final Button linkNoThanks;

  @NonNull
  public final TextView updatedTermsOfUseHeader;

  @NonNull
  public final TextView updatedTermsOfUseText;

  private UpdatedTermsOfUseBinding(@NonNull ScrollView rootView, @NonNull Button btnSave,
      @NonNull Button btnView, @NonNull Button linkNoThanks,
      @NonNull TextView updatedTermsOfUseHeader, @NonNull TextView updatedTermsOfUseText) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.btnView = btnView;
    this.linkNoThanks = linkNoThanks;
    this.updatedTermsOfUseHeader = updatedTermsOfUseHeader;
    this.updatedTermsOfUseText = updatedTermsOfUseText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdatedTermsOfUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view, and parent only shapes its layout parameters; attaching
   * happens below only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static UpdatedTermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.updated_terms_of_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView; a root of another type passes the lookups and then fails the
   * cast with ClassCastException.
   */
  @NonNull
  public static UpdatedTermsOfUseBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below with its id.
    int id;
    // A break leaves id holding the id that was last searched and not found; without
    // updated_terms_of_use_header, for example, three lookups pass and the fourth is reported.
    missingId: {
      id = R.id.btn_Save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_view;
      Button btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
        break missingId;
      }

      id = R.id.link_noThanks;
      Button linkNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (linkNoThanks == null) {
        break missingId;
      }

      id = R.id.updated_terms_of_use_header;
      TextView updatedTermsOfUseHeader = ViewBindings.findChildViewById(rootView, id);
      if (updatedTermsOfUseHeader == null) {
        break missingId;
      }

      id = R.id.updated_terms_of_use_text;
      TextView updatedTermsOfUseText = ViewBindings.findChildViewById(rootView, id);
      if (updatedTermsOfUseText == null) {
        break missingId;
      }

      return new UpdatedTermsOfUseBinding((ScrollView) rootView, btnSave, btnView, linkNoThanks,
          updatedTermsOfUseHeader, updatedTermsOfUseText);
    }
    // The resource name of that id makes the message readable instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
