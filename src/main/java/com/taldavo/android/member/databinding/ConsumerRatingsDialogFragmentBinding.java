/*
 * Binds the consumer_ratings_dialog_fragment layout, giving typed access to two CustomRatingBar
 * widgets, a provider label, and an OK button inside a button row. inflate produces the view tree,
 * and bind resolves the five children in a fixed order, stopping at the first absent one. Because
 * id is overwritten before each lookup, the thrown message names exactly the view that failed, and
 * later views are not searched. The root LinearLayout stays private and is exposed through
 * getRoot().
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;
import com.taldavo.android.member.util.CustomRatingBar;

public final class ConsumerRatingsDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's own rating widget, so a different view class under this ID throws
   * ClassCastException when bind assigns it.
   */
  @NonNull
  public final CustomRatingBar consumerRatingbarEngagement;

  @NonNull
  public final CustomRatingBar consumerRatingbarProvider;

  @NonNull
  public final Button consumerRatingsButtonOk;

  /**
   * Container of the button row; consumerRatingsButtonOk is still looked up from the root, not
   * from inside this layout.
   */
  @NonNull
  public final LinearLayout consumerRatingsButtons;

  @NonNull
  public final TextView consumerRatingsProviderLabel;

  private ConsumerRatingsDialogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull CustomRatingBar consumerRatingbarEngagement,
      @NonNull CustomRatingBar consumerRatingbarProvider, @NonNull Button consumerRatingsButtonOk,
      @NonNull LinearLayout consumerRatingsButtons,
      @NonNull TextView consumerRatingsProviderLabel) {
    this.rootView = rootView;
    this.consumerRatingbarEngagement = consumerRatingbarEngagement;
    this.consumerRatingbarProvider = consumerRatingbarProvider;
    this.consumerRatingsButtonOk = consumerRatingsButtonOk;
    this.consumerRatingsButtons = consumerRatingsButtons;
    this.consumerRatingsProviderLabel = consumerRatingsProviderLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumerRatingsDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumerRatingsDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching off so the returned view is the layout root that bind expects; when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.consumer_ratings_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumerRatingsDialogFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookup order decides which ID is reported: if both rating bars are missing, the message
      // names consumer_ratingbar_engagement because it is checked first.
      id = R.id.consumer_ratingbar_engagement;
      CustomRatingBar consumerRatingbarEngagement = ViewBindings.findChildViewById(rootView, id);
      if (consumerRatingbarEngagement == null) {
        break missingId;
      }

      id = R.id.consumer_ratingbar_provider;
      CustomRatingBar consumerRatingbarProvider = ViewBindings.findChildViewById(rootView, id);
      if (consumerRatingbarProvider == null) {
        break missingId;
      }

      id = R.id.consumer_ratings_button_ok;
      Button consumerRatingsButtonOk = ViewBindings.findChildViewById(rootView, id);
      if (consumerRatingsButtonOk == null) {
        break missingId;
      }

      id = R.id.consumer_ratings_buttons;
      LinearLayout consumerRatingsButtons = ViewBindings.findChildViewById(rootView, id);
      if (consumerRatingsButtons == null) {
        break missingId;
      }

      id = R.id.consumer_ratings_provider_label;
      TextView consumerRatingsProviderLabel = ViewBindings.findChildViewById(rootView, id);
      if (consumerRatingsProviderLabel == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root cast requires the layout's top
      // element to be a LinearLayout.
      return new ConsumerRatingsDialogFragmentBinding((LinearLayout) rootView,
          consumerRatingbarEngagement, consumerRatingbarProvider, consumerRatingsButtonOk,
          consumerRatingsButtons, consumerRatingsProviderLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
