/*
 * Binds the terms_of_use layout, a ScrollView root with one required LinearLayout,
 * termsOfUseDisclaimers. inflate creates the tree and hands it to bind, which looks the container
 * up by ID and throws if it is absent.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class TermsOfUseBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Container looked up under the root; its own children are not bound here.
   */
  @NonNull
  public final LinearLayout termsOfUseDisclaimers;

  private TermsOfUseBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout termsOfUseDisclaimers) {
    this.rootView = rootView;
    this.termsOfUseDisclaimers = termsOfUseDisclaimers;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsOfUseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsOfUseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params; the root is added to it below when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.terms_of_use, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsOfUseBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID in id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.terms_of_use_disclaimers;
      // Searches the root's descendants for the ID and yields null when none matches, sending
      // control to the exception below.
      LinearLayout termsOfUseDisclaimers = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseDisclaimers == null) {
        break missingId;
      }

      return new TermsOfUseBinding((ScrollView) rootView, termsOfUseDisclaimers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
