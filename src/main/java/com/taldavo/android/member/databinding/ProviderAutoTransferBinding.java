/*
 * Binds the provider_auto_transfer layout, a ScrollView root holding a provider photo in a
 * wrapper, name, specialty, rating bar, main and original-unavailable texts, and accept, decline
 * and stop-asking controls. inflate creates the view tree and delegates to bind, which searches
 * beneath the root for ten views in a fixed order and builds the binding only when every one is
 * found. Unlike ProviderAskMeAutoTransferBinding, the root is not exposed under a second field, so
 * getRoot is the sole way to reach the ScrollView.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ProviderAutoTransferBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with its concrete ScrollView type, so callers get a
   * ScrollView without casting.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button providerTransferAccept;

  @NonNull
  public final TextView providerTransferDecline;

  @NonNull
  public final TextView providerTransferFirstNameLastName;

  @NonNull
  public final ImageView providerTransferImage;

  @NonNull
  public final LinearLayout providerTransferImageWrapper;

  @NonNull
  public final TextView providerTransferMainText;

  @NonNull
  public final TextView providerTransferOriginalUnavailable;

  /**
   * Like every public field here, non-null once construction succeeds, since bind throws before
   * reaching the constructor if the view is absent.
   */
  @NonNull
  public final RatingBar providerTransferRatingBar;

  @NonNull
  public final TextView providerTransferSpecialty;

  @NonNull
  public final TextView providerTransferStopAsking;

  private ProviderAutoTransferBinding(@NonNull ScrollView rootView,
      @NonNull Button providerTransferAccept, @NonNull TextView providerTransferDecline,
      @NonNull TextView providerTransferFirstNameLastName, @NonNull ImageView providerTransferImage,
      @NonNull LinearLayout providerTransferImageWrapper,
      @NonNull TextView providerTransferMainText,
      @NonNull TextView providerTransferOriginalUnavailable,
      @NonNull RatingBar providerTransferRatingBar, @NonNull TextView providerTransferSpecialty,
      @NonNull TextView providerTransferStopAsking) {
    this.rootView = rootView;
    this.providerTransferAccept = providerTransferAccept;
    this.providerTransferDecline = providerTransferDecline;
    this.providerTransferFirstNameLastName = providerTransferFirstNameLastName;
    this.providerTransferImage = providerTransferImage;
    this.providerTransferImageWrapper = providerTransferImageWrapper;
    this.providerTransferMainText = providerTransferMainText;
    this.providerTransferOriginalUnavailable = providerTransferOriginalUnavailable;
    this.providerTransferRatingBar = providerTransferRatingBar;
    this.providerTransferSpecialty = providerTransferSpecialty;
    this.providerTransferStopAsking = providerTransferStopAsking;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProviderAutoTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProviderAutoTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if supplied, only shapes layout params during inflation; attachment happens
    // through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.provider_auto_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProviderAutoTransferBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path; id is overwritten
    // before each search, so after a break it names the first of the ten views, in the listed
    // order, that was not found. For example, with both the rating bar and the specialty text
    // absent, the break happens at provider_transfer_ratingBar and that is the id reported.
    missingId: {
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

      id = R.id.provider_transfer_first_name_last_name;
      TextView providerTransferFirstNameLastName = ViewBindings.findChildViewById(rootView, id);
      if (providerTransferFirstNameLastName == null) {
        break missingId;
      }

      id = R.id.provider_transfer_image;
      ImageView providerTransferImage = ViewBindings.findChildViewById(rootView, id);
      if (providerTransferImage == null) {
        break missingId;
      }

      id = R.id.provider_transfer_image_wrapper;
      LinearLayout providerTransferImageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (providerTransferImageWrapper == null) {
        break missingId;
      }

      id = R.id.provider_transfer_main_text;
      TextView providerTransferMainText = ViewBindings.findChildViewById(rootView, id);
      if (providerTransferMainText == null) {
        break missingId;
      }

      id = R.id.provider_transfer_original_unavailable;
      TextView providerTransferOriginalUnavailable = ViewBindings.findChildViewById(rootView, id);
      if (providerTransferOriginalUnavailable == null) {
        break missingId;
      }

      id = R.id.provider_transfer_ratingBar;
      RatingBar providerTransferRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (providerTransferRatingBar == null) {
        break missingId;
      }

      id = R.id.provider_transfer_specialty;
      TextView providerTransferSpecialty = ViewBindings.findChildViewById(rootView, id);
      if (providerTransferSpecialty == null) {
        break missingId;
      }

      id = R.id.provider_transfer_stop_asking;
      TextView providerTransferStopAsking = ViewBindings.findChildViewById(rootView, id);
      if (providerTransferStopAsking == null) {
        break missingId;
      }

      // The cast to ScrollView runs only after all lookups pass, so a missing view is reported
      // before a wrong root type would raise ClassCastException.
      return new ProviderAutoTransferBinding((ScrollView) rootView, providerTransferAccept,
          providerTransferDecline, providerTransferFirstNameLastName, providerTransferImage,
          providerTransferImageWrapper, providerTransferMainText,
          providerTransferOriginalUnavailable, providerTransferRatingBar, providerTransferSpecialty,
          providerTransferStopAsking);
    }
    // getResourceName yields the full package:type/entry name of the id, which is appended to the
    // fixed message; an id with no resource entry makes this call throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
