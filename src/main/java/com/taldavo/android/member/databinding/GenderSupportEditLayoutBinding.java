/*
 * Gives typed access to six views of the gender support edit layout under a LinearLayout root: two
 * spinners, three text views and an inner LinearLayout. Both inflate overloads inflate the layout
 * without letting the inflater attach it, optionally add it to the parent, and pass it to bind.
 * bind checks the six ids in a fixed order and builds the instance only when all are present.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class GenderSupportEditLayoutBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView biologicalSexInfoText;

  /**
   * Typed as Spinner, so the view under biologicalSexSpinner must be a Spinner or a subclass.
   * Otherwise the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final Spinner biologicalSexSpinner;

  @NonNull
  public final TextView biologicalSexTitle;

  @NonNull
  public final LinearLayout genderIdentityLayout;

  @NonNull
  public final TextView genderIdentityTitle;

  @NonNull
  public final Spinner genderSpinner;

  /**
   * Private; only bind creates instances, after every view has been found.
   */
  private GenderSupportEditLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView biologicalSexInfoText, @NonNull Spinner biologicalSexSpinner,
      @NonNull TextView biologicalSexTitle, @NonNull LinearLayout genderIdentityLayout,
      @NonNull TextView genderIdentityTitle, @NonNull Spinner genderSpinner) {
    this.rootView = rootView;
    this.biologicalSexInfoText = biologicalSexInfoText;
    this.biologicalSexSpinner = biologicalSexSpinner;
    this.biologicalSexTitle = biologicalSexTitle;
    this.genderIdentityLayout = genderIdentityLayout;
    this.genderIdentityTitle = genderIdentityTitle;
    this.genderSpinner = genderSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenderSupportEditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenderSupportEditLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout root, not the parent, is returned and bound. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.gender_support_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenderSupportEditLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // These ids use the camelCase resource names. If biologicalSexTitle and genderSpinner are
      // both missing, id holds R.id.biologicalSexTitle at the break, the message names that
      // resource, and genderSpinner is never checked.
      id = R.id.biologicalSexInfoText;
      TextView biologicalSexInfoText = ViewBindings.findChildViewById(rootView, id);
      if (biologicalSexInfoText == null) {
        break missingId;
      }

      id = R.id.biologicalSexSpinner;
      Spinner biologicalSexSpinner = ViewBindings.findChildViewById(rootView, id);
      if (biologicalSexSpinner == null) {
        break missingId;
      }

      id = R.id.biologicalSexTitle;
      TextView biologicalSexTitle = ViewBindings.findChildViewById(rootView, id);
      if (biologicalSexTitle == null) {
        break missingId;
      }

      // The inner layout is looked up by id like the other views; only rootView is taken from the
      // argument without a lookup.
      id = R.id.genderIdentityLayout;
      LinearLayout genderIdentityLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderIdentityLayout == null) {
        break missingId;
      }

      id = R.id.genderIdentityTitle;
      TextView genderIdentityTitle = ViewBindings.findChildViewById(rootView, id);
      if (genderIdentityTitle == null) {
        break missingId;
      }

      id = R.id.genderSpinner;
      Spinner genderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (genderSpinner == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout; another root type throws a
      // ClassCastException even after all six lookups succeed.
      return new GenderSupportEditLayoutBinding((LinearLayout) rootView, biologicalSexInfoText,
          biologicalSexSpinner, biologicalSexTitle, genderIdentityLayout, genderIdentityTitle,
          genderSpinner);
    }
    // getResourceName turns the stored id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
