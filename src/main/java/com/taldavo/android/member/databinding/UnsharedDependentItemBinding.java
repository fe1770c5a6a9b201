/*
 * Gives typed access to the views of the unshared_dependent_item layout. bind looks up four
 * required descendants by id and throws with the name of the first one that is absent. Otherwise
 * it builds a binding whose dependentsList field is the root view itself rather than a searched
 * child.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

/**
 * Instances exist only through bind, because the constructor is private.
 */
public final class UnsharedDependentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dependentDobText;

  @NonNull
  public final LinearLayout dependentInfoSection;

  @NonNull
  public final CheckBox dependentItemCheckbox;

  @NonNull
  public final TextView dependentNameText;

  /**
   * The same object as the root returned by getRoot(), not a separate child.
   */
  @NonNull
  public final LinearLayout dependentsList;

  private UnsharedDependentItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dependentDobText, @NonNull LinearLayout dependentInfoSection,
      @NonNull CheckBox dependentItemCheckbox, @NonNull TextView dependentNameText,
      @NonNull LinearLayout dependentsList) {
    this.rootView = rootView;
    this.dependentDobText = dependentDobText;
    this.dependentInfoSection = dependentInfoSection;
    this.dependentItemCheckbox = dependentItemCheckbox;
    this.dependentNameText = dependentNameText;
    this.dependentsList = dependentsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnsharedDependentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true;
   * parent must then be non-null, since addView is called on it directly.
   */
  @NonNull
  public static UnsharedDependentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.unshared_dependent_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, because it is cast twice below before construction.
   */
  @NonNull
  public static UnsharedDependentItemBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out to the error below with its id.
    int id;
    // id holds the id being searched, so a break leaves it naming the missing view; if
    // dependent_item_checkbox is absent, for example, two lookups pass and the error names that
    // third id.
    missingId: {
      id = R.id.dependent_dob_text;
      TextView dependentDobText = ViewBindings.findChildViewById(rootView, id);
      if (dependentDobText == null) {
        break missingId;
      }

      id = R.id.dependent_info_section;
      LinearLayout dependentInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (dependentInfoSection == null) {
        break missingId;
      }

      id = R.id.dependent_item_checkbox;
      CheckBox dependentItemCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (dependentItemCheckbox == null) {
        break missingId;
      }

      id = R.id.dependent_name_text;
      TextView dependentNameText = ViewBindings.findChildViewById(rootView, id);
      if (dependentNameText == null) {
        break missingId;
      }

      // No lookup happens here: the root itself fills this field, so this step can never fail and
      // does not change id.
      LinearLayout dependentsList = (LinearLayout) rootView;

      return new UnsharedDependentItemBinding((LinearLayout) rootView, dependentDobText,
          dependentInfoSection, dependentItemCheckbox, dependentNameText, dependentsList);
    }
    // Turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
