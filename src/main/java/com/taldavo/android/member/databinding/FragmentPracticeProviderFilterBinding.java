/*
 * Gives typed references to the views of the practice provider filter layout: the scroll
 * container, the gender, language and speciality sections, their buttons and the root. Both
 * inflate overloads pass the inflated tree to bind. bind looks up fourteen child views by id in a
 * fixed order and only then builds the instance through the private constructor. A missing child
 * stops bind with a NullPointerException naming that child's resource, so an instance exists only
 * when every field has been found. All fields are final and set once.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;
import com.taldavo.android.member.widget.CollapsibleRecyclerView;

public final class FragmentPracticeProviderFilterBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is private and exposed only through getRoot, which narrows the
   * ViewBinding return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView filterScrollViewContainer;

  @NonNull
  public final ConstraintLayout genderListContainer;

  @NonNull
  public final TextView genderListLabel;

  @NonNull
  public final RecyclerView genderListRecyclerview;

  @NonNull
  public final ConstraintLayout languageListContainer;

  @NonNull
  public final View languageListDivider;

  @NonNull
  public final TextView languageListLabel;

  /**
   * Typed as CollapsibleRecyclerView, so the view under language_list_recyclerview must be that
   * class or a subclass. Otherwise the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final CollapsibleRecyclerView languageListRecyclerview;

  @NonNull
  public final Button showMoreLanguagesButton;

  @NonNull
  public final Button showMoreSpecialtiesButton;

  @NonNull
  public final ConstraintLayout specialityListContainer;

  @NonNull
  public final TextView specialityListLabel;

  @NonNull
  public final CollapsibleRecyclerView specialityListRecyclerview;

  @NonNull
  public final Button viewProvidersButton;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against null.
   */
  private FragmentPracticeProviderFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView filterScrollViewContainer,
      @NonNull ConstraintLayout genderListContainer, @NonNull TextView genderListLabel,
      @NonNull RecyclerView genderListRecyclerview,
      @NonNull ConstraintLayout languageListContainer, @NonNull View languageListDivider,
      @NonNull TextView languageListLabel,
      @NonNull CollapsibleRecyclerView languageListRecyclerview,
      @NonNull Button showMoreLanguagesButton, @NonNull Button showMoreSpecialtiesButton,
      @NonNull ConstraintLayout specialityListContainer, @NonNull TextView specialityListLabel,
      @NonNull CollapsibleRecyclerView specialityListRecyclerview,
      @NonNull Button viewProvidersButton) {
    this.rootView = rootView;
    this.filterScrollViewContainer = filterScrollViewContainer;
    this.genderListContainer = genderListContainer;
    this.genderListLabel = genderListLabel;
    this.genderListRecyclerview = genderListRecyclerview;
    this.languageListContainer = languageListContainer;
    this.languageListDivider = languageListDivider;
    this.languageListLabel = languageListLabel;
    this.languageListRecyclerview = languageListRecyclerview;
    this.showMoreLanguagesButton = showMoreLanguagesButton;
    this.showMoreSpecialtiesButton = showMoreSpecialtiesButton;
    this.specialityListContainer = specialityListContainer;
    this.specialityListLabel = specialityListLabel;
    this.specialityListRecyclerview = specialityListRecyclerview;
    this.viewProvidersButton = viewProvidersButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater ignores the root's layout attributes. Use the
   * three-argument form when the container is known.
   */
  @NonNull
  public static FragmentPracticeProviderFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, the inflater uses it only to resolve the root's layout attributes;
   * attaching happens separately below. When attachToParent is true, parent must be non-null,
   * because parent.addView is called on it.
   */
  @NonNull
  public static FragmentPracticeProviderFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false. With true the inflater would return the parent instead of
    // the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.fragment_practice_provider_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast of rootView to ConstraintLayout happens only after all fourteen lookups succeed. A
   * root of another type therefore surfaces as a ClassCastException, while a missing child
   * surfaces as the NullPointerException below.
   */
  @NonNull
  public static FragmentPracticeProviderFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so after a break, id names the view that
      // failed. For example, if gender_list_label is absent, the two earlier lookups succeed, id
      // holds R.id.gender_list_label, and the eleven later lookups are never tried.
      id = R.id.filter_scroll_view_container;
      NestedScrollView filterScrollViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterScrollViewContainer == null) {
        break missingId;
      }

      id = R.id.gender_list_container;
      ConstraintLayout genderListContainer = ViewBindings.findChildViewById(rootView, id);
      if (genderListContainer == null) {
        break missingId;
      }

      id = R.id.gender_list_label;
      TextView genderListLabel = ViewBindings.findChildViewById(rootView, id);
      if (genderListLabel == null) {
        break missingId;
      }

      id = R.id.gender_list_recyclerview;
      RecyclerView genderListRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (genderListRecyclerview == null) {
        break missingId;
      }

      id = R.id.language_list_container;
      ConstraintLayout languageListContainer = ViewBindings.findChildViewById(rootView, id);
      if (languageListContainer == null) {
        break missingId;
      }

      id = R.id.language_list_divider;
      View languageListDivider = ViewBindings.findChildViewById(rootView, id);
      if (languageListDivider == null) {
        break missingId;
      }

      id = R.id.language_list_label;
      TextView languageListLabel = ViewBindings.findChildViewById(rootView, id);
      if (languageListLabel == null) {
        break missingId;
      }

      id = R.id.language_list_recyclerview;
      CollapsibleRecyclerView languageListRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (languageListRecyclerview == null) {
        break missingId;
      }

      id = R.id.show_more_languages_button;
      Button showMoreLanguagesButton = ViewBindings.findChildViewById(rootView, id);
      if (showMoreLanguagesButton == null) {
        break missingId;
      }

      id = R.id.show_more_specialties_button;
      Button showMoreSpecialtiesButton = ViewBindings.findChildViewById(rootView, id);
      if (showMoreSpecialtiesButton == null) {
        break missingId;
      }

      id = R.id.speciality_list_container;
      ConstraintLayout specialityListContainer = ViewBindings.findChildViewById(rootView, id);
      if (specialityListContainer == null) {
        break missingId;
      }

      id = R.id.speciality_list_label;
      TextView specialityListLabel = ViewBindings.findChildViewById(rootView, id);
      if (specialityListLabel == null) {
        break missingId;
      }

      id = R.id.speciality_list_recyclerview;
      CollapsibleRecyclerView specialityListRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (specialityListRecyclerview == null) {
        break missingId;
      }

      id = R.id.view_providers_button;
      Button viewProvidersButton = ViewBindings.findChildViewById(rootView, id);
      if (viewProvidersButton == null) {
        break missingId;
      }

      // Reached only when no lookup broke out, so every constructor argument is non-null here.
      return new FragmentPracticeProviderFilterBinding((ConstraintLayout) rootView,
          filterScrollViewContainer, genderListContainer, genderListLabel, genderListRecyclerview,
          languageListContainer, languageListDivider, languageListLabel, languageListRecyclerview,
          showMoreLanguagesButton, showMoreSpecialtiesButton, specialityListContainer,
          specialityListLabel, specialityListRecyclerview, viewProvidersButton);
    }
    // getResourceName turns the numeric id into its full "package:type/entry" name, so the message
    // identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
