/*
 * Binds the dependent-profile sharing form, rooted in a ScrollView, to typed fields: two Buttons,
 * three TextViews, a NonScrollListView and a LinearLayout. inflate expands
 * R.layout.share_dependent_profile_fragment and passes the result to bind. bind requires all seven
 * children and only then calls the private constructor, so every public field is non-null after
 * construction. A failed lookup throws before any binding exists, so callers never see a partly
 * filled instance.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;
import com.taldavo.android.member.widget.NonScrollListView;

public final class ShareDependentProfileFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot and not exposed through any public field.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button denyAccessButton;

  @NonNull
  public final Button grantAccessButton;

  @NonNull
  public final TextView grantPermissionText;

  @NonNull
  public final NonScrollListView myUnsharedDependentsList;

  @NonNull
  public final LinearLayout shareDependentProfileForm;

  /**
   * Bound from the ID textView_1; textView2 likewise comes from textView_2.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  private ShareDependentProfileFragmentBinding(@NonNull ScrollView rootView,
      @NonNull Button denyAccessButton, @NonNull Button grantAccessButton,
      @NonNull TextView grantPermissionText, @NonNull NonScrollListView myUnsharedDependentsList,
      @NonNull LinearLayout shareDependentProfileForm, @NonNull TextView textView1,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.denyAccessButton = denyAccessButton;
    this.grantAccessButton = grantAccessButton;
    this.grantPermissionText = grantPermissionText;
    this.myUnsharedDependentsList = myUnsharedDependentsList;
    this.shareDependentProfileForm = shareDependentProfileForm;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDependentProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters to the inflater. Attaching, if requested, happens
   * through addView, which needs a non-null parent.
   */
  @NonNull
  public static ShareDependentProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_dependent_profile_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDependentProfileFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in declaration order, deny button first and textView_2 last, so when several
    // views are missing only the earliest is reported.
    missingId: {
      id = R.id.deny_access_button;
      Button denyAccessButton = ViewBindings.findChildViewById(rootView, id);
      if (denyAccessButton == null) {
        break missingId;
      }

      id = R.id.grant_access_button;
      Button grantAccessButton = ViewBindings.findChildViewById(rootView, id);
      if (grantAccessButton == null) {
        break missingId;
      }

      id = R.id.grant_permission_text;
      TextView grantPermissionText = ViewBindings.findChildViewById(rootView, id);
      if (grantPermissionText == null) {
        break missingId;
      }

      id = R.id.my_unshared_dependents_list;
      // The lookup is typed by its assignment target, so a view with this ID that is not a
      // NonScrollListView fails with a ClassCastException rather than the missing-view message.
      NonScrollListView myUnsharedDependentsList = ViewBindings.findChildViewById(rootView, id);
      if (myUnsharedDependentsList == null) {
        break missingId;
      }

      id = R.id.share_dependent_profile_form;
      LinearLayout shareDependentProfileForm = ViewBindings.findChildViewById(rootView, id);
      if (shareDependentProfileForm == null) {
        break missingId;
      }

      id = R.id.textView_1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView_2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The root is cast to ScrollView only here, after every child has been found, so a wrong
      // root type surfaces as ClassCastException rather than the missing-view error.
      return new ShareDependentProfileFragmentBinding((ScrollView) rootView, denyAccessButton,
          grantAccessButton, grantPermissionText, myUnsharedDependentsList,
          shareDependentProfileForm, textView1, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
