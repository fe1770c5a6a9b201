/*
 * Wraps the view tree of the gender_support_view_layout resource: a LinearLayout root holding a
 * label, a text and a separator for biological sex, and the same three for gender identity, each
 * group inside its own LinearLayout. Callers get an instance either from inflate, which builds the
 * tree from the layout and hands it to bind, or from bind directly on a tree that already exists.
 * bind resolves all eight child views by id up front and throws at once if any is absent, so every
 * public field of a returned binding is non-null.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class GenderSupportViewLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object that was passed to bind, cast
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView biologicalSexLabel;

  @NonNull
  public final LinearLayout biologicalSexLayout;

  @NonNull
  public final View biologicalSexSeparator;

  @NonNull
  public final TextView biologicalSexText;

  @NonNull
  public final TextView genderIdentityLabel;

  @NonNull
  public final LinearLayout genderIdentityLayout;

  @NonNull
  public final View genderIdentitySeparator;

  @NonNull
  public final TextView genderIdentityText;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private GenderSupportViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView biologicalSexLabel, @NonNull LinearLayout biologicalSexLayout,
      @NonNull View biologicalSexSeparator, @NonNull TextView biologicalSexText,
      @NonNull TextView genderIdentityLabel, @NonNull LinearLayout genderIdentityLayout,
      @NonNull View genderIdentitySeparator, @NonNull TextView genderIdentityText) {
    this.rootView = rootView;
    this.biologicalSexLabel = biologicalSexLabel;
    this.biologicalSexLayout = biologicalSexLayout;
    this.biologicalSexSeparator = biologicalSexSeparator;
    this.biologicalSexText = biologicalSexText;
    this.genderIdentityLabel = genderIdentityLabel;
    this.genderIdentityLayout = genderIdentityLayout;
    this.genderIdentitySeparator = genderIdentitySeparator;
    this.genderIdentityText = genderIdentityText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with no parent and no attaching, so no parent is used to
   * build the root's layout parameters.
   */
  @NonNull
  public static GenderSupportViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenderSupportViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent, when given, only supplies layout
    // parameters, and root is the inflated layout rather than the parent; attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.gender_support_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenderSupportViewLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this block leaves id
    // naming the first view, in declaration order, that was not found.
    missingId: {
      id = R.id.biologicalSexLabel;
      TextView biologicalSexLabel = ViewBindings.findChildViewById(rootView, id);
      if (biologicalSexLabel == null) {
        break missingId;
      }

      id = R.id.biologicalSexLayout;
      LinearLayout biologicalSexLayout = ViewBindings.findChildViewById(rootView, id);
      if (biologicalSexLayout == null) {
        break missingId;
      }

      id = R.id.biologicalSexSeparator;
      View biologicalSexSeparator = ViewBindings.findChildViewById(rootView, id);
      if (biologicalSexSeparator == null) {
        break missingId;
      }

      id = R.id.biologicalSexText;
      TextView biologicalSexText = ViewBindings.findChildViewById(rootView, id);
      if (biologicalSexText == null) {
        break missingId;
      }

      id = R.id.genderIdentityLabel;
      TextView genderIdentityLabel = ViewBindings.findChildViewById(rootView, id);
      if (genderIdentityLabel == null) {
        break missingId;
      }

      id = R.id.genderIdentityLayout;
      LinearLayout genderIdentityLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderIdentityLayout == null) {
        break missingId;
      }

      id = R.id.genderIdentitySeparator;
      View genderIdentitySeparator = ViewBindings.findChildViewById(rootView, id);
      if (genderIdentitySeparator == null) {
        break missingId;
      }

      id = R.id.genderIdentityText;
      TextView genderIdentityText = ViewBindings.findChildViewById(rootView, id);
      if (genderIdentityText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new GenderSupportViewLayoutBinding((LinearLayout) rootView, biologicalSexLabel,
          biologicalSexLayout, biologicalSexSeparator, biologicalSexText, genderIdentityLabel,
          genderIdentityLayout, genderIdentitySeparator, genderIdentityText);
    }
    // Reached only through a break. Example: if biologicalSexLabel and biologicalSexLayout are
    // found but biologicalSexSeparator is not, id still holds R.id.biologicalSexSeparator, and the
    // message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
