/*
 * Binds the provider_ask_me_auto_transfer layout, whose root is a ScrollView holding an image,
 * title and main text, an accept button, and decline and stop-asking text views. inflate produces
 * the tree and passes the root to bind; bind uses the root itself for askMeTransfer and searches
 * for the six other views in a fixed order. The constructor is private, so bind is where every
 * instance is made, and it throws rather than return a binding with a null view.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ProviderAskMeAutoTransferBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView askMeTransfer;

  @NonNull
  public final Button providerTransferAccept;

  @NonNull
  public final TextView providerTransferDecline;

  @NonNull
  public final ImageView providerTransferImage;

  @NonNull
  public final TextView providerTransferMainText;

  @NonNull
  public final TextView providerTransferStopAsking;

  @NonNull
  public final TextView providerTransferTitleText;

  private ProviderAskMeAutoTransferBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView askMeTransfer, @NonNull Button providerTransferAccept,
      @NonNull TextView providerTransferDecline, @NonNull ImageView providerTransferImage,
      @NonNull TextView providerTransferMainText, @NonNull TextView providerTransferStopAsking,
      @NonNull TextView providerTransferTitleText) {
    this.rootView = rootView;
    this.askMeTransfer = askMeTransfer;
    this.providerTransferAccept = providerTransferAccept;
    this.providerTransferDecline = providerTransferDecline;
    this.providerTransferImage = providerTransferImage;
    this.providerTransferMainText = providerTransferMainText;
    this.providerTransferStopAsking = providerTransferStopAsking;
    this.providerTransferTitleText = providerTransferTitleText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderAskMeAutoTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderAskMeAutoTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the parent only affects layout params; the separate addView call
    // attaches the root and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.provider_ask_me_auto_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderAskMeAutoTransferBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as askMeTransfer, so the cast happens before any id is assigned; a root
      // that is not a ScrollView throws ClassCastException ahead of any missing-view check, and
      // askMeTransfer and getRoot end up as the same object.
      ScrollView askMeTransfer = (ScrollView) rootView;

      // From here id is set ahead of every lookup, so whenever a break fires id is defined and
      // holds the view that was missing.
      id = R.id.provider_transfer_accept;
      Button providerTransferAccept = ViewBindings.findChildViewById(rootView, id);
      if (providerTransferAccept == null) {
        break missingId;
      }

      id = R.id.provider_transfer_decline;
      TextView providerTransferDecline = ViewBindings.findChildViewById(rootView, id);
      if (providerTransferDecline == null) {
        break missingId;
      }

      id = R.id.provider_transfer_image;
      ImageView providerTransferImage = ViewBindings.findChildViewById(rootView, id);
      if (providerTransferImage == null) {
        break missingId;
      }

      id = R.id.provider_transfer_main_text;
      TextView providerTransferMainText = ViewBindings.findChildViewById(rootView, id);
      if (providerTransferMainText == null) {
        break missingId;
      }

      id = R.id.provider_transfer_stop_asking;
      TextView providerTransferStopAsking = ViewBindings.findChildViewById(rootView, id);
      if (providerTransferStopAsking == null) {
        break missingId;
      }

      id = R.id.provider_transfer_title_text;
      TextView providerTransferTitleText = ViewBindings.findChildViewById(rootView, id);
      if (providerTransferTitleText == null) {
        break missingId;
      }

      // Reached only once all six lookups have succeeded; rootView is cast again for the root
      // field, giving the same object as askMeTransfer.
      return new ProviderAskMeAutoTransferBinding((ScrollView) rootView, askMeTransfer,
          providerTransferAccept, providerTransferDecline, providerTransferImage,
          providerTransferMainText, providerTransferStopAsking, providerTransferTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
