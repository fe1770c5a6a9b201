/*
 * Looks up the seven child views of the payment information layout by id and holds them together
 * with the root LinearLayout. inflate always inflates without attaching, adds the root to the
 * parent itself when asked, and then calls bind. bind checks each id in turn and throws on the
 * first one it cannot find, naming that view.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

/**
 * Holds the views of R.layout.payment_information_fragment, the card on file and the add-card
 * link. Instances are built only through bind, so no field is ever null.
 */
public final class PaymentInformationFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addCreditCard;

  @NonNull
  public final ImageView ccImage;

  @NonNull
  public final TextView ccInfoLabel;

  @NonNull
  public final TextView ccText;

  @NonNull
  public final TextView creditCardExpired;

  @NonNull
  public final LinearLayout creditCardLayout;

  @NonNull
  public final View creditCardSeparator;

  private PaymentInformationFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addCreditCard, @NonNull ImageView ccImage, @NonNull TextView ccInfoLabel,
      @NonNull TextView ccText, @NonNull TextView creditCardExpired,
      @NonNull LinearLayout creditCardLayout, @NonNull View creditCardSeparator) {
    this.rootView = rootView;
    this.addCreditCard = addCreditCard;
    this.ccImage = ccImage;
    this.ccInfoLabel = ccInfoLabel;
    this.ccText = ccText;
    this.creditCardExpired = creditCardExpired;
    this.creditCardLayout = creditCardLayout;
    this.creditCardSeparator = creditCardSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentInformationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentInformationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below means bind gets the inflated root itself; with
    // true, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.payment_information_fragment, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentInformationFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the ID of the missing view.
    missingId: {
      // The order of the lookups decides which id is reported when several views are missing: the
      // first one absent, counting from addCreditCard.
      id = R.id.addCreditCard;
      TextView addCreditCard = ViewBindings.findChildViewById(rootView, id);
      if (addCreditCard == null) {
        break missingId;
      }

      id = R.id.ccImage;
      ImageView ccImage = ViewBindings.findChildViewById(rootView, id);
      if (ccImage == null) {
        break missingId;
      }

      id = R.id.ccInfoLabel;
      TextView ccInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (ccInfoLabel == null) {
        break missingId;
      }

      id = R.id.ccText;
      TextView ccText = ViewBindings.findChildViewById(rootView, id);
      if (ccText == null) {
        break missingId;
      }

      id = R.id.creditCardExpired;
      TextView creditCardExpired = ViewBindings.findChildViewById(rootView, id);
      if (creditCardExpired == null) {
        break missingId;
      }

      id = R.id.credit_card_layout;
      LinearLayout creditCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (creditCardLayout == null) {
        break missingId;
      }

      id = R.id.creditCard_separator;
      View creditCardSeparator = ViewBindings.findChildViewById(rootView, id);
      if (creditCardSeparator == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new PaymentInformationFragmentBinding((LinearLayout) rootView, addCreditCard, ccImage,
          ccInfoLabel, ccText, creditCardExpired, creditCardLayout, creditCardSeparator);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message, so a missing ccText gives a name ending in id/ccText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
