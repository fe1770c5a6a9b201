/*
 * Binds a RelativeLayout-rooted layout holding a background image and two text views, all three
 * required. inflate loads the layout detached, adds it to the parent only when asked, then calls
 * bind. bind looks the children up by id in a fixed order and stops at the first one that is
 * absent. It then throws with that id's resource name, so a binding is only ever built with every
 * view present.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ProviderDefaultDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView defaultProviderDetailsBackground;

  @NonNull
  public final TextView noProviderSelectedText1;

  @NonNull
  public final TextView noProviderSelectedText2;

  private ProviderDefaultDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView defaultProviderDetailsBackground,
      @NonNull TextView noProviderSelectedText1, @NonNull TextView noProviderSelectedText2) {
    this.rootView = rootView;
    this.defaultProviderDetailsBackground = defaultProviderDetailsBackground;
    this.noProviderSelectedText1 = noProviderSelectedText1;
    this.noProviderSelectedText2 = noProviderSelectedText2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderDefaultDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderDefaultDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.provider_default_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderDefaultDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // On success the block returns; the code after it runs only when a break leaves id set to the
    // view that was not found.
    missingId: {
      id = R.id.default_provider_details_background;
      // findChildViewById yields null when no view with this id is found under the root, which
      // triggers the break.
      ImageView defaultProviderDetailsBackground = ViewBindings.findChildViewById(rootView, id);
      if (defaultProviderDetailsBackground == null) {
        break missingId;
      }

      id = R.id.no_provider_selected_text1;
      TextView noProviderSelectedText1 = ViewBindings.findChildViewById(rootView, id);
      if (noProviderSelectedText1 == null) {
        break missingId;
      }

      id = R.id.no_provider_selected_text2;
      TextView noProviderSelectedText2 = ViewBindings.findChildViewById(rootView, id);
      if (noProviderSelectedText2 == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException.
      return new ProviderDefaultDetailsBinding((RelativeLayout) rootView,
          defaultProviderDetailsBackground, noProviderSelectedText1, noProviderSelectedText2);
    }
    // id holds the first missing id, and later views are never searched. For example, if text1 is
    // absent, id stays no_provider_selected_text1 and text2 is skipped. getResourceName turns that
    // id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
