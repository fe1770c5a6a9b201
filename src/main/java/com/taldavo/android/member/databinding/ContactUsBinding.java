/*
 * Binds the contact_us layout: a ScrollView root containing one LinearLayout and four TextViews
 * named after about_csr and about_eula. inflate builds the tree, and bind resolves the five
 * children in order, throwing with the resource name of the first one that is missing. Callers
 * reach the views through the public fields and the scroll root through getRoot().
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ContactUsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * A child container distinct from the ScrollView root; the other fields are looked up from the
   * root regardless of where they sit.
   */
  @NonNull
  public final LinearLayout aboutCsrLayout;

  @NonNull
  public final TextView aboutCsrNumber;

  @NonNull
  public final TextView aboutCsrText;

  @NonNull
  public final TextView aboutEulaLink;

  @NonNull
  public final TextView aboutEulaText;

  private ContactUsBinding(@NonNull ScrollView rootView, @NonNull LinearLayout aboutCsrLayout,
      @NonNull TextView aboutCsrNumber, @NonNull TextView aboutCsrText,
      @NonNull TextView aboutEulaLink, @NonNull TextView aboutEulaText) {
    this.rootView = rootView;
    this.aboutCsrLayout = aboutCsrLayout;
    this.aboutCsrNumber = aboutCsrNumber;
    this.aboutCsrText = aboutCsrText;
    this.aboutEulaLink = aboutEulaLink;
    this.aboutEulaText = aboutEulaText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned rather than parent because attaching is done separately,
    // keeping bind's argument the ScrollView.
    View root = inflater.inflate(R.layout.contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactUsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Checked first, so if the layout loses several of these IDs, the message names
      // about_csr_layout.
      id = R.id.about_csr_layout;
      LinearLayout aboutCsrLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutCsrLayout == null) {
        break missingId;
      }

      id = R.id.about_csr_number;
      TextView aboutCsrNumber = ViewBindings.findChildViewById(rootView, id);
      if (aboutCsrNumber == null) {
        break missingId;
      }

      id = R.id.about_csr_text;
      TextView aboutCsrText = ViewBindings.findChildViewById(rootView, id);
      if (aboutCsrText == null) {
        break missingId;
      }

      id = R.id.about_eula_link;
      TextView aboutEulaLink = ViewBindings.findChildViewById(rootView, id);
      if (aboutEulaLink == null) {
        break missingId;
      }

      id = R.id.about_eula_text;
      TextView aboutEulaText = ViewBindings.findChildViewById(rootView, id);
      if (aboutEulaText == null) {
        break missingId;
      }

      // The ScrollView cast is the last step; all five children were found by then.
      return new ContactUsBinding((ScrollView) rootView, aboutCsrLayout, aboutCsrNumber,
          aboutCsrText, aboutEulaLink, aboutEulaText);
    }
    // getResourceName turns the integer ID back into the readable package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
