/*
 * Binds the provider_transferred layout, a ScrollView root with one text view below it. inflate
 * ends in bind, which first finds the text view under the root and then casts the root to
 * ScrollView. A missing text view produces a NullPointerException naming its ID.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ProviderTransferredBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView providerTransferredText;

  private ProviderTransferredBinding(@NonNull ScrollView rootView,
      @NonNull TextView providerTransferredText) {
    this.rootView = rootView;
    this.providerTransferredText = providerTransferredText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderTransferredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderTransferredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.provider_transferred, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderTransferredBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its ID is then reported below.
    int id;
    missingId: {
      id = R.id.provider_transferred_text;
      TextView providerTransferredText = ViewBindings.findChildViewById(rootView, id);
      if (providerTransferredText == null) {
        break missingId;
      }

      // The cast comes after the lookup. A missing text view is therefore reported even when the
      // root has the wrong type. A root of the wrong type that does hold the text view throws
      // ClassCastException here.
      return new ProviderTransferredBinding((ScrollView) rootView, providerTransferredText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
