/*
 * Binds the provider_list_empty_template layout, whose views are inflated straight into a
 * caller-supplied parent rather than under a root of their own. inflate adds the layout's views to
 * parent and then binds parent itself, so the binding's root is the container the caller passed
 * in. bind looks up seven child views in a fixed order and throws for the first one missing. Both
 * the phone and the tablet containers must be present for bind to succeed.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ProviderListEmptyTemplateBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container was passed to inflate or bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button providerListEmptyActionButton;

  @NonNull
  public final ImageView providerListEmptyImage;

  @NonNull
  public final TextView providerListEmptyMainText;

  @NonNull
  public final LinearLayout providerListEmptyPhoneLayout;

  @NonNull
  public final TextView providerListEmptySubText;

  @NonNull
  public final FrameLayout providerListEmptyTabletLayout;

  @NonNull
  public final TextView providerListEmptyTabletText;

  /**
   * Private, so bind is the only caller, and it calls only after all seven views have been found.
   */
  private ProviderListEmptyTemplateBinding(@NonNull View rootView,
      @NonNull Button providerListEmptyActionButton, @NonNull ImageView providerListEmptyImage,
      @NonNull TextView providerListEmptyMainText, @NonNull LinearLayout providerListEmptyPhoneLayout,
      @NonNull TextView providerListEmptySubText, @NonNull FrameLayout providerListEmptyTabletLayout,
      @NonNull TextView providerListEmptyTabletText) {
    this.rootView = rootView;
    this.providerListEmptyActionButton = providerListEmptyActionButton;
    this.providerListEmptyImage = providerListEmptyImage;
    this.providerListEmptyMainText = providerListEmptyMainText;
    this.providerListEmptyPhoneLayout = providerListEmptyPhoneLayout;
    this.providerListEmptySubText = providerListEmptySubText;
    this.providerListEmptyTabletLayout = providerListEmptyTabletLayout;
    this.providerListEmptyTabletText = providerListEmptyTabletText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attachToParent flag: the views always become children of parent. The explicit
   * check rejects a null parent up front with a NullPointerException naming it.
   */
  @NonNull
  public static ProviderListEmptyTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This inflate form attaches the views to parent. Then parent, not the inflated result, is
    // bound, so the lookups search everything under parent, including children it already held.
    inflater.inflate(R.layout.provider_list_empty_template, parent);
    return bind(parent);
  }

  /**
   * Can also be called on a container that already holds these views. Example: if every view but
   * provider_list_empty_tablet_text is present, six lookups succeed, id holds that last ID at the
   * break, and the exception names it.
   */
  @NonNull
  public static ProviderListEmptyTemplateBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its ID is then reported below.
    int id;
    missingId: {
      id = R.id.provider_list_empty_action_button;
      Button providerListEmptyActionButton = ViewBindings.findChildViewById(rootView, id);
      if (providerListEmptyActionButton == null) {
        break missingId;
      }

      id = R.id.provider_list_empty_image;
      ImageView providerListEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (providerListEmptyImage == null) {
        break missingId;
      }

      id = R.id.provider_list_empty_main_text;
      TextView providerListEmptyMainText = ViewBindings.findChildViewById(rootView, id);
      if (providerListEmptyMainText == null) {
        break missingId;
      }

      id = R.id.provider_list_empty_phone_layout;
      LinearLayout providerListEmptyPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (providerListEmptyPhoneLayout == null) {
        break missingId;
      }

      id = R.id.provider_list_empty_sub_text;
      TextView providerListEmptySubText = ViewBindings.findChildViewById(rootView, id);
      if (providerListEmptySubText == null) {
        break missingId;
      }

      id = R.id.provider_list_empty_tablet_layout;
      FrameLayout providerListEmptyTabletLayout = ViewBindings.findChildViewById(rootView, id);
      if (providerListEmptyTabletLayout == null) {
        break missingId;
      }

      id = R.id.provider_list_empty_tablet_text;
      TextView providerListEmptyTabletText = ViewBindings.findChildViewById(rootView, id);
      if (providerListEmptyTabletText == null) {
        break missingId;
      }

      return new ProviderListEmptyTemplateBinding(rootView, providerListEmptyActionButton,
          providerListEmptyImage, providerListEmptyMainText, providerListEmptyPhoneLayout,
          providerListEmptySubText, providerListEmptyTabletLayout, providerListEmptyTabletText);
    }
    // Resolves the failing ID to its resource name, so the message shows a name instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
