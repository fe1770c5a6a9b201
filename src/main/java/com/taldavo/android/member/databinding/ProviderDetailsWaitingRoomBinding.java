/*
 * Binds the views of the provider_details_waiting_room layout to typed fields, so callers can
 * reach them without repeated lookups. Both inflate overloads end in bind. bind looks up eighteen
 * child views by ID in a fixed order and either hands all of them to the private constructor or
 * throws for the first one that is missing. The root must be a RelativeLayout, because bind casts
 * it. Every field is final and set once in the constructor, so a binding stays tied to the view
 * tree it was built from.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ProviderDetailsWaitingRoomBinding implements ViewBinding {
  /**
   * Same object that bind received as its argument, cast to RelativeLayout; reachable from outside
   * only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout providerDetailArrowLayout;

  @NonNull
  public final TextView providerDetailsCertifications;

  /**
   * Typed as plain View, so only View-level members such as visibility are available without a
   * cast.
   */
  @NonNull
  public final View providerDetailsCertificationsDivider;

  @NonNull
  public final TextView providerDetailsCertificationsLabel;

  @NonNull
  public final LinearLayout providerDetailsCertificationsSection;

  @NonNull
  public final TextView providerDetailsEducation;

  @NonNull
  public final View providerDetailsEducationDivider;

  @NonNull
  public final TextView providerDetailsEducationLabel;

  @NonNull
  public final TextView providerDetailsLanguages;

  @NonNull
  public final View providerDetailsLanguagesDivider;

  @NonNull
  public final TextView providerDetailsLanguagesLabel;

  @NonNull
  public final LinearLayout providerDetailsLayout;

  /**
   * Typed as RatingBar rather than View, so rating methods can be called on it without a cast.
   */
  @NonNull
  public final RatingBar providerDetailsRatingBar;

  @NonNull
  public final TextView providerDetailsStarRating;

  @NonNull
  public final LinearLayout providerDetailsStarRatingLayout;

  @NonNull
  public final View providerDetailsTextGreetingDivider;

  @NonNull
  public final TextView providerDetailsYearsExperience;

  @NonNull
  public final TextView providerDetailsYearsExperienceLabel;

  /**
   * Private, so within this class bind is the only caller, and it calls only after every view has
   * been found non-null.
   */
  private ProviderDetailsWaitingRoomBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout providerDetailArrowLayout, @NonNull TextView providerDetailsCertifications,
      @NonNull View providerDetailsCertificationsDivider,
      @NonNull TextView providerDetailsCertificationsLabel,
      @NonNull LinearLayout providerDetailsCertificationsSection,
      @NonNull TextView providerDetailsEducation, @NonNull View providerDetailsEducationDivider,
      @NonNull TextView providerDetailsEducationLabel, @NonNull TextView providerDetailsLanguages,
      @NonNull View providerDetailsLanguagesDivider,
      @NonNull TextView providerDetailsLanguagesLabel, @NonNull LinearLayout providerDetailsLayout,
      @NonNull RatingBar providerDetailsRatingBar, @NonNull TextView providerDetailsStarRating,
      @NonNull LinearLayout providerDetailsStarRatingLayout,
      @NonNull View providerDetailsTextGreetingDivider,
      @NonNull TextView providerDetailsYearsExperience,
      @NonNull TextView providerDetailsYearsExperienceLabel) {
    this.rootView = rootView;
    this.providerDetailArrowLayout = providerDetailArrowLayout;
    this.providerDetailsCertifications = providerDetailsCertifications;
    this.providerDetailsCertificationsDivider = providerDetailsCertificationsDivider;
    this.providerDetailsCertificationsLabel = providerDetailsCertificationsLabel;
    this.providerDetailsCertificationsSection = providerDetailsCertificationsSection;
    this.providerDetailsEducation = providerDetailsEducation;
    this.providerDetailsEducationDivider = providerDetailsEducationDivider;
    this.providerDetailsEducationLabel = providerDetailsEducationLabel;
    this.providerDetailsLanguages = providerDetailsLanguages;
    this.providerDetailsLanguagesDivider = providerDetailsLanguagesDivider;
    this.providerDetailsLanguagesLabel = providerDetailsLanguagesLabel;
    this.providerDetailsLayout = providerDetailsLayout;
    this.providerDetailsRatingBar = providerDetailsRatingBar;
    this.providerDetailsStarRating = providerDetailsStarRating;
    this.providerDetailsStarRatingLayout = providerDetailsStarRatingLayout;
    this.providerDetailsTextGreetingDivider = providerDetailsTextGreetingDivider;
    this.providerDetailsYearsExperience = providerDetailsYearsExperience;
    this.providerDetailsYearsExperienceLabel = providerDetailsYearsExperienceLabel;
  }

  /**
   * The covariant return type lets callers use RelativeLayout methods on the root without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container;
   * the caller must add getRoot to a view tree itself.
   */
  @NonNull
  public static ProviderDetailsWaitingRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is given parent but never attaches the view itself. Passing parent still lets it
   * build layout params suited to that container even when attachToParent is false.
   */
  @NonNull
  public static ProviderDetailsWaitingRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.provider_details_waiting_room, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly. The
    // view is added before bind runs its lookups.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere. Each lookup stores its resource ID in id before
   * searching, so when the block is left early id still names the view that failed. Example: if
   * only provider_details_education is absent, the first five lookups succeed, id holds
   * R.id.provider_details_education at the break, and the exception names that ID.
   */
  @NonNull
  public static ProviderDetailsWaitingRoomBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its ID is then reported below.
    int id;
    missingId: {
      id = R.id.provider_detail_arrow_layout;
      // findChildViewById searches below rootView, not rootView itself, and returns null when no
      // view has this ID. The result is cast to the variable's type, so a view of another class
      // throws ClassCastException here.
      RelativeLayout providerDetailArrowLayout = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailArrowLayout == null) {
        break missingId;
      }

      id = R.id.provider_details_certifications;
      TextView providerDetailsCertifications = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsCertifications == null) {
        break missingId;
      }

      id = R.id.provider_details_certifications_divider;
      View providerDetailsCertificationsDivider = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsCertificationsDivider == null) {
        break missingId;
      }

      id = R.id.provider_details_certifications_label;
      TextView providerDetailsCertificationsLabel = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsCertificationsLabel == null) {
        break missingId;
      }

      id = R.id.provider_details_certifications_section;
      LinearLayout providerDetailsCertificationsSection = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsCertificationsSection == null) {
        break missingId;
      }

      id = R.id.provider_details_education;
      TextView providerDetailsEducation = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsEducation == null) {
        break missingId;
      }

      id = R.id.provider_details_education_divider;
      View providerDetailsEducationDivider = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsEducationDivider == null) {
        break missingId;
      }

      id = R.id.provider_details_education_label;
      TextView providerDetailsEducationLabel = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsEducationLabel == null) {
        break missingId;
      }

      id = R.id.provider_details_languages;
      TextView providerDetailsLanguages = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsLanguages == null) {
        break missingId;
      }

      id = R.id.provider_details_languages_divider;
      View providerDetailsLanguagesDivider = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsLanguagesDivider == null) {
        break missingId;
      }

      id = R.id.provider_details_languages_label;
      TextView providerDetailsLanguagesLabel = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsLanguagesLabel == null) {
        break missingId;
      }

      id = R.id.provider_details_layout;
      LinearLayout providerDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsLayout == null) {
        break missingId;
      }

      id = R.id.provider_details_ratingBar;
      RatingBar providerDetailsRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsRatingBar == null) {
        break missingId;
      }

      id = R.id.provider_details_star_rating;
      TextView providerDetailsStarRating = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsStarRating == null) {
        break missingId;
      }

      id = R.id.provider_details_star_rating_layout;
      LinearLayout providerDetailsStarRatingLayout = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsStarRatingLayout == null) {
        break missingId;
      }

      id = R.id.provider_details_text_greeting_divider;
      View providerDetailsTextGreetingDivider = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsTextGreetingDivider == null) {
        break missingId;
      }

      id = R.id.provider_details_yearsExperience;
      TextView providerDetailsYearsExperience = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsYearsExperience == null) {
        break missingId;
      }

      id = R.id.provider_details_yearsExperience_label;
      TextView providerDetailsYearsExperienceLabel = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsYearsExperienceLabel == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned views. The root itself is cast here, so a
      // root that is not a RelativeLayout throws ClassCastException even though every child was
      // found.
      return new ProviderDetailsWaitingRoomBinding((RelativeLayout) rootView,
          providerDetailArrowLayout, providerDetailsCertifications,
          providerDetailsCertificationsDivider, providerDetailsCertificationsLabel,
          providerDetailsCertificationsSection, providerDetailsEducation,
          providerDetailsEducationDivider, providerDetailsEducationLabel, providerDetailsLanguages,
          providerDetailsLanguagesDivider, providerDetailsLanguagesLabel, providerDetailsLayout,
          providerDetailsRatingBar, providerDetailsStarRating, providerDetailsStarRatingLayout,
          providerDetailsTextGreetingDivider, providerDetailsYearsExperience,
          providerDetailsYearsExperienceLabel);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, ending for example in
    // id/provider_details_layout, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported and later lookups never run, so supplying one missing
    // view can expose another on the next call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
