/*
 * Binds the shipping address screen's views to typed fields, so callers can reach each input,
 * label, selectable section and the continue button without their own lookups. Callers get an
 * instance from inflate, which inflates the layout and hands its root to bind, or call bind
 * directly on a view they already have. bind looks up all nineteen child views by resource ID in a
 * fixed order and builds the instance only when every one is found; otherwise it throws. getRoot
 * returns the top-level ScrollView, which a host adds to its own hierarchy.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;
import com.taldavo.android.member.widget.CheckableRelativeLayout;

public final class ShippingAddressFragmentBinding implements ViewBinding {
  /**
   * The layout's top-level view; it is private and reached only through getRoot, while the child
   * views are public final fields set once in the constructor.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView requiredFieldText;

  @NonNull
  public final EditText shippingAddress1;

  /**
   * Typed as plain View rather than a widget class, so a caller needing TextView methods on this
   * label must cast it. The other label fields are typed the same way.
   */
  @NonNull
  public final View shippingAddress1Label;

  @NonNull
  public final EditText shippingAddress2;

  @NonNull
  public final View shippingAddress2Label;

  @NonNull
  public final ImageView shippingAddressAnotherCheck;

  /**
   * Holds the view carrying this ID as the app's CheckableRelativeLayout type. The type is
   * enforced by the assignment in bind.
   */
  @NonNull
  public final CheckableRelativeLayout shippingAddressAnotherSection;

  @NonNull
  public final Button shippingAddressContinueBtn;

  @NonNull
  public final TextView shippingAddressHeader;

  @NonNull
  public final TextView shippingAddressHome;

  @NonNull
  public final ImageView shippingAddressHomeCheck;

  @NonNull
  public final CheckableRelativeLayout shippingAddressHomeSection;

  @NonNull
  public final LinearLayout shippingAnotherAddressLayout;

  @NonNull
  public final EditText shippingCity;

  @NonNull
  public final View shippingCityLabel;

  @NonNull
  public final LinearLayout shippingHomeAddressLayout;

  @NonNull
  public final Spinner shippingState;

  @NonNull
  public final EditText shippingZip;

  @NonNull
  public final View shippingZipLabel;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling this.
   */
  private ShippingAddressFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextView requiredFieldText, @NonNull EditText shippingAddress1,
      @NonNull View shippingAddress1Label, @NonNull EditText shippingAddress2,
      @NonNull View shippingAddress2Label, @NonNull ImageView shippingAddressAnotherCheck,
      @NonNull CheckableRelativeLayout shippingAddressAnotherSection,
      @NonNull Button shippingAddressContinueBtn, @NonNull TextView shippingAddressHeader,
      @NonNull TextView shippingAddressHome, @NonNull ImageView shippingAddressHomeCheck,
      @NonNull CheckableRelativeLayout shippingAddressHomeSection,
      @NonNull LinearLayout shippingAnotherAddressLayout, @NonNull EditText shippingCity,
      @NonNull View shippingCityLabel, @NonNull LinearLayout shippingHomeAddressLayout,
      @NonNull Spinner shippingState, @NonNull EditText shippingZip,
      @NonNull View shippingZipLabel) {
    this.rootView = rootView;
    this.requiredFieldText = requiredFieldText;
    this.shippingAddress1 = shippingAddress1;
    this.shippingAddress1Label = shippingAddress1Label;
    this.shippingAddress2 = shippingAddress2;
    this.shippingAddress2Label = shippingAddress2Label;
    this.shippingAddressAnotherCheck = shippingAddressAnotherCheck;
    this.shippingAddressAnotherSection = shippingAddressAnotherSection;
    this.shippingAddressContinueBtn = shippingAddressContinueBtn;
    this.shippingAddressHeader = shippingAddressHeader;
    this.shippingAddressHome = shippingAddressHome;
    this.shippingAddressHomeCheck = shippingAddressHomeCheck;
    this.shippingAddressHomeSection = shippingAddressHomeSection;
    this.shippingAnotherAddressLayout = shippingAnotherAddressLayout;
    this.shippingCity = shippingCity;
    this.shippingCityLabel = shippingCityLabel;
    this.shippingHomeAddressLayout = shippingHomeAddressLayout;
    this.shippingState = shippingState;
    this.shippingZip = shippingZip;
    this.shippingZipLabel = shippingZipLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView that was passed to bind, and every field above refers to a view
    // found beneath it.
    return rootView;
  }

  @NonNull
  public static ShippingAddressFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShippingAddressFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterwards, so the returned view is
    // this layout's own ScrollView rather than the parent, which is what bind needs. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.shipping_address_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShippingAddressFragmentBinding bind(@NonNull View rootView) {
    // Every view is required; the first one missing is reported by its resource name.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path below while id
    // still holds the ID that failed. A run that finds every view returns from inside the block
    // and never reaches the throw.
    missingId: {
      id = R.id.required_field_text;
      // findChildViewById returns null when no descendant has this ID. If a view with the ID
      // exists but is not a TextView, the assignment throws ClassCastException before the null
      // check runs.
      TextView requiredFieldText = ViewBindings.findChildViewById(rootView, id);
      if (requiredFieldText == null) {
        break missingId;
      }

      id = R.id.shipping_address1;
      EditText shippingAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddress1 == null) {
        break missingId;
      }

      id = R.id.shipping_address1_label;
      View shippingAddress1Label = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddress1Label == null) {
        break missingId;
      }

      id = R.id.shipping_address2;
      EditText shippingAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddress2 == null) {
        break missingId;
      }

      id = R.id.shipping_address2_label;
      View shippingAddress2Label = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddress2Label == null) {
        break missingId;
      }

      id = R.id.shipping_address_another_check;
      ImageView shippingAddressAnotherCheck = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressAnotherCheck == null) {
        break missingId;
      }

      id = R.id.shipping_address_another_section;
      CheckableRelativeLayout shippingAddressAnotherSection = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressAnotherSection == null) {
        break missingId;
      }

      id = R.id.shipping_address_continue_btn;
      Button shippingAddressContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressContinueBtn == null) {
        break missingId;
      }

      id = R.id.shipping_address_header;
      TextView shippingAddressHeader = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressHeader == null) {
        break missingId;
      }

      id = R.id.shipping_address_home;
      TextView shippingAddressHome = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressHome == null) {
        break missingId;
      }

      id = R.id.shipping_address_home_check;
      ImageView shippingAddressHomeCheck = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressHomeCheck == null) {
        break missingId;
      }

      id = R.id.shipping_address_home_section;
      CheckableRelativeLayout shippingAddressHomeSection = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressHomeSection == null) {
        break missingId;
      }

      id = R.id.shipping_another_address_layout;
      LinearLayout shippingAnotherAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingAnotherAddressLayout == null) {
        break missingId;
      }

      id = R.id.shipping_city;
      EditText shippingCity = ViewBindings.findChildViewById(rootView, id);
      if (shippingCity == null) {
        break missingId;
      }

      id = R.id.shipping_city_label;
      View shippingCityLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingCityLabel == null) {
        break missingId;
      }

      id = R.id.shipping_home_address_layout;
      LinearLayout shippingHomeAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingHomeAddressLayout == null) {
        break missingId;
      }

      id = R.id.shipping_state;
      Spinner shippingState = ViewBindings.findChildViewById(rootView, id);
      if (shippingState == null) {
        break missingId;
      }

      id = R.id.shipping_zip;
      EditText shippingZip = ViewBindings.findChildViewById(rootView, id);
      if (shippingZip == null) {
        break missingId;
      }

      id = R.id.shipping_zip_label;
      View shippingZipLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingZipLabel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView. Binding any other root type fails
      // here with ClassCastException, even when every child was found.
      return new ShippingAddressFragmentBinding((ScrollView) rootView, requiredFieldText,
          shippingAddress1, shippingAddress1Label, shippingAddress2, shippingAddress2Label,
          shippingAddressAnotherCheck, shippingAddressAnotherSection, shippingAddressContinueBtn,
          shippingAddressHeader, shippingAddressHome, shippingAddressHomeCheck,
          shippingAddressHomeSection, shippingAnotherAddressLayout, shippingCity, shippingCityLabel,
          shippingHomeAddressLayout, shippingState, shippingZip, shippingZipLabel);
    }
    // Example: if shipping_city were absent, id still holds R.id.shipping_city when control breaks
    // out, and getResourceName yields its full name, ending in id/shipping_city.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so a caller catching other exception types
    // will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
