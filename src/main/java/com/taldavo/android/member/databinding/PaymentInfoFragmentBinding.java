/*
 * Gives typed access to the payment screen layout, whose root is a ScrollView. The screen holds
 * coupon entry, cost and copay text, billing notices, error labels, a timeline image with its
 * start and finish text, a continue button and one included payment-information section. bind
 * resolves twenty children in field order and wraps the included section in its own
 * PaymentInformationFragmentBinding. It builds the object only when every lookup succeeds, and
 * otherwise throws a NullPointerException naming the first id not found. The inflate overloads
 * only create the view tree and delegate to bind.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class PaymentInfoFragmentBinding implements ViewBinding {
  /**
   * Held as ScrollView, so getRoot returns that type. The cast happens once, in the constructor
   * call inside bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnApplyCoupon;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextView coPayTextField;

  @NonNull
  public final LinearLayout copayTextLayout;

  @NonNull
  public final RelativeLayout costLayout;

  @NonNull
  public final TextView couponAppliedLabel;

  /**
   * A ConstraintLayout from androidx, not a framework widget. Its import and dependency must stay
   * when the layout is changed.
   */
  @NonNull
  public final ConstraintLayout couponFormSection;

  @NonNull
  public final EditText couponTextField;

  @NonNull
  public final TextView deferredBillingText;

  @NonNull
  public final TextView ediErrorLabel;

  @NonNull
  public final TextView ediErrorQuestions;

  @NonNull
  public final TextView engagementTimelineFinish;

  @NonNull
  public final ImageView engagementTimelineImage;

  @NonNull
  public final TextView engagementTimelineStart;

  @NonNull
  public final TextView notCharged;

  /**
   * A nested binding rather than a single view. Callers reach the included section's children
   * through this field's own fields.
   */
  @NonNull
  public final PaymentInformationFragmentBinding paymentInformationFragment;

  @NonNull
  public final TextView paymentMessageTextView;

  @NonNull
  public final TextView selfPayText;

  @NonNull
  public final TextView suppressChargeCostText;

  @NonNull
  public final TextView suppressChargeText;

  /**
   * Private and reached only from bind, so every argument has passed its lookup. The argument
   * order must match the field order exactly, since many parameters share the TextView type and a
   * swap would not fail to compile.
   */
  private PaymentInfoFragmentBinding(@NonNull ScrollView rootView, @NonNull Button btnApplyCoupon,
      @NonNull Button btnContinue, @NonNull TextView coPayTextField,
      @NonNull LinearLayout copayTextLayout, @NonNull RelativeLayout costLayout,
      @NonNull TextView couponAppliedLabel, @NonNull ConstraintLayout couponFormSection,
      @NonNull EditText couponTextField, @NonNull TextView deferredBillingText,
      @NonNull TextView ediErrorLabel, @NonNull TextView ediErrorQuestions,
      @NonNull TextView engagementTimelineFinish, @NonNull ImageView engagementTimelineImage,
      @NonNull TextView engagementTimelineStart, @NonNull TextView notCharged,
      @NonNull PaymentInformationFragmentBinding paymentInformationFragment,
      @NonNull TextView paymentMessageTextView, @NonNull TextView selfPayText,
      @NonNull TextView suppressChargeCostText, @NonNull TextView suppressChargeText) {
    this.rootView = rootView;
    this.btnApplyCoupon = btnApplyCoupon;
    this.btnContinue = btnContinue;
    this.coPayTextField = coPayTextField;
    this.copayTextLayout = copayTextLayout;
    this.costLayout = costLayout;
    this.couponAppliedLabel = couponAppliedLabel;
    this.couponFormSection = couponFormSection;
    this.couponTextField = couponTextField;
    this.deferredBillingText = deferredBillingText;
    this.ediErrorLabel = ediErrorLabel;
    this.ediErrorQuestions = ediErrorQuestions;
    this.engagementTimelineFinish = engagementTimelineFinish;
    this.engagementTimelineImage = engagementTimelineImage;
    this.engagementTimelineStart = engagementTimelineStart;
    this.notCharged = notCharged;
    this.paymentInformationFragment = paymentInformationFragment;
    this.paymentMessageTextView = paymentMessageTextView;
    this.selfPayText = selfPayText;
    this.suppressChargeCostText = suppressChargeCostText;
    this.suppressChargeText = suppressChargeText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ScrollView root is returned rather than the parent. The parent,
    // when given, still supplies layout params, and is attached manually only when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.payment_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentInfoFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Every failed check breaks out with id left at the failing lookup. The throw after the block
    // therefore reports exactly one id, the first missing one in this order.
    missingId: {
      id = R.id.btnApplyCoupon;
      Button btnApplyCoupon = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyCoupon == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.coPayTextField;
      TextView coPayTextField = ViewBindings.findChildViewById(rootView, id);
      if (coPayTextField == null) {
        break missingId;
      }

      // findChildViewById returns whatever type the local is declared as. A view with the right id
      // but the wrong widget class fails here with ClassCastException rather than being reported
      // as missing.
      id = R.id.copay_text_layout;
      LinearLayout copayTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (copayTextLayout == null) {
        break missingId;
      }

      id = R.id.cost_layout;
      RelativeLayout costLayout = ViewBindings.findChildViewById(rootView, id);
      if (costLayout == null) {
        break missingId;
      }

      id = R.id.couponAppliedLabel;
      TextView couponAppliedLabel = ViewBindings.findChildViewById(rootView, id);
      if (couponAppliedLabel == null) {
        break missingId;
      }

      id = R.id.couponFormSection;
      ConstraintLayout couponFormSection = ViewBindings.findChildViewById(rootView, id);
      if (couponFormSection == null) {
        break missingId;
      }

      id = R.id.couponTextField;
      EditText couponTextField = ViewBindings.findChildViewById(rootView, id);
      if (couponTextField == null) {
        break missingId;
      }

      id = R.id.deferredBillingText;
      TextView deferredBillingText = ViewBindings.findChildViewById(rootView, id);
      if (deferredBillingText == null) {
        break missingId;
      }

      id = R.id.ediErrorLabel;
      TextView ediErrorLabel = ViewBindings.findChildViewById(rootView, id);
      if (ediErrorLabel == null) {
        break missingId;
      }

      id = R.id.ediErrorQuestions;
      TextView ediErrorQuestions = ViewBindings.findChildViewById(rootView, id);
      if (ediErrorQuestions == null) {
        break missingId;
      }

      id = R.id.engagement_timeline_finish;
      TextView engagementTimelineFinish = ViewBindings.findChildViewById(rootView, id);
      if (engagementTimelineFinish == null) {
        break missingId;
      }

      id = R.id.engagement_timeline_image;
      ImageView engagementTimelineImage = ViewBindings.findChildViewById(rootView, id);
      if (engagementTimelineImage == null) {
        break missingId;
      }

      id = R.id.engagement_timeline_start;
      TextView engagementTimelineStart = ViewBindings.findChildViewById(rootView, id);
      if (engagementTimelineStart == null) {
        break missingId;
      }

      id = R.id.notCharged;
      TextView notCharged = ViewBindings.findChildViewById(rootView, id);
      if (notCharged == null) {
        break missingId;
      }

      id = R.id.payment_information_fragment;
      // Looked up as a plain View because it is the root of an included layout. Its children are
      // resolved by the nested bind call on the next step.
      View paymentInformationFragment = ViewBindings.findChildViewById(rootView, id);
      if (paymentInformationFragment == null) {
        break missingId;
      }
      // The nested binding is built before the remaining four text fields are checked. Whatever
      // that bind reports for the included section comes ahead of any later missing id here.
      PaymentInformationFragmentBinding binding_paymentInformationFragment = PaymentInformationFragmentBinding.bind(paymentInformationFragment);

      id = R.id.paymentMessageTextView;
      TextView paymentMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentMessageTextView == null) {
        break missingId;
      }

      id = R.id.selfPayText;
      TextView selfPayText = ViewBindings.findChildViewById(rootView, id);
      if (selfPayText == null) {
        break missingId;
      }

      id = R.id.suppressChargeCostText;
      TextView suppressChargeCostText = ViewBindings.findChildViewById(rootView, id);
      if (suppressChargeCostText == null) {
        break missingId;
      }

      id = R.id.suppressChargeText;
      TextView suppressChargeText = ViewBindings.findChildViewById(rootView, id);
      if (suppressChargeText == null) {
        break missingId;
      }

      // The root cast to ScrollView comes only after all lookups. A layout whose root is another
      // type gets past every check and then throws ClassCastException here.
      return new PaymentInfoFragmentBinding((ScrollView) rootView, btnApplyCoupon, btnContinue,
          coPayTextField, copayTextLayout, costLayout, couponAppliedLabel, couponFormSection,
          couponTextField, deferredBillingText, ediErrorLabel, ediErrorQuestions,
          engagementTimelineFinish, engagementTimelineImage, engagementTimelineStart, notCharged,
          binding_paymentInformationFragment, paymentMessageTextView, selfPayText,
          suppressChargeCostText, suppressChargeText);
    }
    // For example, if couponTextField is missing, seven lookups succeed and the message ends in
    // ":id/couponTextField", the form that getResourceName gives as "package:type/entry".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
