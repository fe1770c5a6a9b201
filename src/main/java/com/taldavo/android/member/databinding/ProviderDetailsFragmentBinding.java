/*
 * Gives typed access to the views of the provider_details_fragment layout, so callers read fields
 * instead of looking up each child by id. Callers get an instance from inflate, which inflates the
 * layout and passes its root to bind, or they call bind directly on a root that is already
 * inflated. bind looks up each required child in a fixed order, and on the first id it cannot find
 * it throws with that id's resource name. Only when every lookup succeeds does bind build the
 * object through the private constructor. All fields are final and set once, so a binding never
 * changes after creation.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;
import com.taldavo.android.member.widget.ExpandableTextView;
import com.taldavo.android.member.widget.NonScrollGridView;

/**
 * Implements ViewBinding, whose contract is getRoot. The constructor is private, so the static
 * bind method is the only way to create an instance, and inflate also goes through bind.
 */
public final class ProviderDetailsFragmentBinding implements ViewBinding {
  /**
   * Private and typed as ScrollView because bind casts the inflated root to ScrollView. If the
   * layout's root is any other class, bind fails with ClassCastException after all child lookups
   * have passed.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like every public field below, this one is non-null by construction: bind throws before
   * building the object if any id is absent.
   */
  @NonNull
  public final ImageButton expandCollapse;

  @NonNull
  public final TextView expandableText;

  @NonNull
  public final TextView providerDetailsAppointmentDate;

  @NonNull
  public final TextView providerDetailsAppointmentDateSelector;

  @NonNull
  public final View providerDetailsAppointmentDivider;

  @NonNull
  public final LinearLayout providerDetailsAppointmentInfoSection;

  /**
   * Declared as the app's own NonScrollGridView. The view under this id in the layout must be that
   * class or a subclass, or the typed assignment in bind fails its cast.
   */
  @NonNull
  public final NonScrollGridView providerDetailsAvailabilityGrid;

  @NonNull
  public final TextView providerDetailsAvailableNow;

  @NonNull
  public final Button providerDetailsBtnMessageButton;

  @NonNull
  public final View providerDetailsBtnMessageDivider;

  @NonNull
  public final LinearLayout providerDetailsBtnMessageSection;

  @NonNull
  public final Button providerDetailsBtnTalkNow;

  @NonNull
  public final View providerDetailsCannotPrescribeDivider;

  @NonNull
  public final LinearLayout providerDetailsCannotPrescribeSection;

  @NonNull
  public final TextView providerDetailsCertifications;

  @NonNull
  public final View providerDetailsCertificationsDivider;

  @NonNull
  public final TextView providerDetailsCertificationsLabel;

  @NonNull
  public final LinearLayout providerDetailsCertificationsSection;

  @NonNull
  public final TextView providerDetailsCost;

  @NonNull
  public final View providerDetailsCostDivider;

  @NonNull
  public final LinearLayout providerDetailsCostSection;

  @NonNull
  public final TextView providerDetailsEducation;

  @NonNull
  public final View providerDetailsEducationDivider;

  @NonNull
  public final TextView providerDetailsEducationLabel;

  @NonNull
  public final TextView providerDetailsFirstNameLastName;

  @NonNull
  public final ImageView providerDetailsImage;

  @NonNull
  public final LinearLayout providerDetailsImageWrapper;

  @NonNull
  public final LinearLayout providerDetailsInfoSection;

  @NonNull
  public final TextView providerDetailsLanguages;

  @NonNull
  public final View providerDetailsLanguagesDivider;

  @NonNull
  public final TextView providerDetailsLanguagesLabel;

  @NonNull
  public final TextView providerDetailsNoAvailabilityText;

  @NonNull
  public final RatingBar providerDetailsRatingBar;

  @NonNull
  public final TextView providerDetailsSpecialty;

  /**
   * Uses the app's ExpandableTextView widget. A plain TextView under this id would fail the cast
   * in bind, even though the lookup itself would find it.
   */
  @NonNull
  public final ExpandableTextView providerDetailsTextGreeting;

  @NonNull
  public final View providerDetailsTextGreetingDivider;

  @NonNull
  public final TextView providerDetailsWarning;

  @NonNull
  public final TextView providerDetailsYearsExperience;

  @NonNull
  public final TextView providerDetailsYearsExperienceLabel;

  /**
   * Stores each view exactly as passed and checks nothing itself. The non-null promise of the
   * fields rests on bind, its only caller, having already rejected any missing view.
   */
  private ProviderDetailsFragmentBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton expandCollapse, @NonNull TextView expandableText,
      @NonNull TextView providerDetailsAppointmentDate,
      @NonNull TextView providerDetailsAppointmentDateSelector,
      @NonNull View providerDetailsAppointmentDivider,
      @NonNull LinearLayout providerDetailsAppointmentInfoSection,
      @NonNull NonScrollGridView providerDetailsAvailabilityGrid,
      @NonNull TextView providerDetailsAvailableNow,
      @NonNull Button providerDetailsBtnMessageButton,
      @NonNull View providerDetailsBtnMessageDivider,
      @NonNull LinearLayout providerDetailsBtnMessageSection,
      @NonNull Button providerDetailsBtnTalkNow,
      @NonNull View providerDetailsCannotPrescribeDivider,
      @NonNull LinearLayout providerDetailsCannotPrescribeSection,
      @NonNull TextView providerDetailsCertifications,
      @NonNull View providerDetailsCertificationsDivider,
      @NonNull TextView providerDetailsCertificationsLabel,
      @NonNull LinearLayout providerDetailsCertificationsSection,
      @NonNull TextView providerDetailsCost, @NonNull View providerDetailsCostDivider,
      @NonNull LinearLayout providerDetailsCostSection,
      @NonNull TextView providerDetailsEducation,
      @NonNull View providerDetailsEducationDivider,
      @NonNull TextView providerDetailsEducationLabel,
      @NonNull TextView providerDetailsFirstNameLastName, @NonNull ImageView providerDetailsImage,
      @NonNull LinearLayout providerDetailsImageWrapper,
      @NonNull LinearLayout providerDetailsInfoSection,
      @NonNull TextView providerDetailsLanguages, @NonNull View providerDetailsLanguagesDivider,
      @NonNull TextView providerDetailsLanguagesLabel,
      @NonNull TextView providerDetailsNoAvailabilityText,
      @NonNull RatingBar providerDetailsRatingBar, @NonNull TextView providerDetailsSpecialty,
      @NonNull ExpandableTextView providerDetailsTextGreeting,
      @NonNull View providerDetailsTextGreetingDivider, @NonNull TextView providerDetailsWarning,
      @NonNull TextView providerDetailsYearsExperience,
      @NonNull TextView providerDetailsYearsExperienceLabel) {
    this.rootView = rootView;
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.providerDetailsAppointmentDate = providerDetailsAppointmentDate;
    this.providerDetailsAppointmentDateSelector = providerDetailsAppointmentDateSelector;
    this.providerDetailsAppointmentDivider = providerDetailsAppointmentDivider;
    this.providerDetailsAppointmentInfoSection = providerDetailsAppointmentInfoSection;
    this.providerDetailsAvailabilityGrid = providerDetailsAvailabilityGrid;
    this.providerDetailsAvailableNow = providerDetailsAvailableNow;
    this.providerDetailsBtnMessageButton = providerDetailsBtnMessageButton;
    this.providerDetailsBtnMessageDivider = providerDetailsBtnMessageDivider;
    this.providerDetailsBtnMessageSection = providerDetailsBtnMessageSection;
    this.providerDetailsBtnTalkNow = providerDetailsBtnTalkNow;
    this.providerDetailsCannotPrescribeDivider = providerDetailsCannotPrescribeDivider;
    this.providerDetailsCannotPrescribeSection = providerDetailsCannotPrescribeSection;
    this.providerDetailsCertifications = providerDetailsCertifications;
    this.providerDetailsCertificationsDivider = providerDetailsCertificationsDivider;
    this.providerDetailsCertificationsLabel = providerDetailsCertificationsLabel;
    this.providerDetailsCertificationsSection = providerDetailsCertificationsSection;
    this.providerDetailsCost = providerDetailsCost;
    this.providerDetailsCostDivider = providerDetailsCostDivider;
    this.providerDetailsCostSection = providerDetailsCostSection;
    this.providerDetailsEducation = providerDetailsEducation;
    this.providerDetailsEducationDivider = providerDetailsEducationDivider;
    this.providerDetailsEducationLabel = providerDetailsEducationLabel;
    this.providerDetailsFirstNameLastName = providerDetailsFirstNameLastName;
    this.providerDetailsImage = providerDetailsImage;
    this.providerDetailsImageWrapper = providerDetailsImageWrapper;
    this.providerDetailsInfoSection = providerDetailsInfoSection;
    this.providerDetailsLanguages = providerDetailsLanguages;
    this.providerDetailsLanguagesDivider = providerDetailsLanguagesDivider;
    this.providerDetailsLanguagesLabel = providerDetailsLanguagesLabel;
    this.providerDetailsNoAvailabilityText = providerDetailsNoAvailabilityText;
    this.providerDetailsRatingBar = providerDetailsRatingBar;
    this.providerDetailsSpecialty = providerDetailsSpecialty;
    this.providerDetailsTextGreeting = providerDetailsTextGreeting;
    this.providerDetailsTextGreetingDivider = providerDetailsTextGreetingDivider;
    this.providerDetailsWarning = providerDetailsWarning;
    this.providerDetailsYearsExperience = providerDetailsYearsExperience;
    this.providerDetailsYearsExperienceLabel = providerDetailsYearsExperienceLabel;
  }

  /**
   * Overrides ViewBinding's getRoot with the narrower ScrollView return type. Callers can use
   * scrolling methods on the root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root therefore gets no layout params
   * generated from a container, which suits an activity that calls setContentView with getRoot.
   */
  @NonNull
  public static ProviderDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false as well as null keeps the attach branch in the three-argument inflate from
    // running. That branch would call addView on the null parent.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because the method calls
   * parent.addView directly.
   */
  @NonNull
  public static ProviderDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so the returned View is the layout's own root and not
    // the parent. Passing parent still lets the inflater build layout params that match that
    // container.
    View root = inflater.inflate(R.layout.provider_details_fragment, parent, false);
    // Attaching is done by hand after inflating so that root stays the layout root, which bind
    // needs for its lookups and for the ScrollView cast.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach. If a required view is missing, the root has already been added to
    // parent when bind throws.
    return bind(root);
  }

  /**
   * Works on any root inflated from a layout that carries these ids, not only on one made by
   * inflate. Each lookup searches the children of rootView for the id and returns null when it is
   * absent.
   */
  @NonNull
  public static ProviderDetailsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // Example: if expand_collapse is found but expandable_text is not, the break at the second
    // check leaves id equal to R.id.expandable_text. The exception then names that resource and
    // stops checking later ids.
    missingId: {
      // The order of lookups only decides which missing id is reported when several are absent. A
      // found view is never used before all lookups finish.
      id = R.id.expand_collapse;
      // findChildViewById is generic, so the cast to ImageButton happens at this assignment. A
      // view of an unrelated class under this id throws ClassCastException here instead of
      // reaching the missing-id path.
      ImageButton expandCollapse = ViewBindings.findChildViewById(rootView, id);
      if (expandCollapse == null) {
        break missingId;
      }

      id = R.id.expandable_text;
      TextView expandableText = ViewBindings.findChildViewById(rootView, id);
      if (expandableText == null) {
        break missingId;
      }

      id = R.id.provider_details_appointment_date;
      TextView providerDetailsAppointmentDate = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsAppointmentDate == null) {
        break missingId;
      }

      id = R.id.provider_details_appointment_date_selector;
      TextView providerDetailsAppointmentDateSelector = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsAppointmentDateSelector == null) {
        break missingId;
      }

      id = R.id.provider_details_appointment_divider;
      View providerDetailsAppointmentDivider = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsAppointmentDivider == null) {
        break missingId;
      }

      id = R.id.provider_details_appointment_info_section;
      LinearLayout providerDetailsAppointmentInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsAppointmentInfoSection == null) {
        break missingId;
      }

      // The assignment casts to NonScrollGridView, so the layout must declare that class, or a
      // subclass of it, under this id.
      id = R.id.provider_details_availability_grid;
      NonScrollGridView providerDetailsAvailabilityGrid = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsAvailabilityGrid == null) {
        break missingId;
      }

      id = R.id.provider_details_available_now;
      TextView providerDetailsAvailableNow = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsAvailableNow == null) {
        break missingId;
      }

      // The resource id mixes camel case into its name. R.id.provider_details_btnMessage_button
      // has to match the layout's id exactly, case included.
      id = R.id.provider_details_btnMessage_button;
      Button providerDetailsBtnMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsBtnMessageButton == null) {
        break missingId;
      }

      id = R.id.provider_details_btnMessage_divider;
      View providerDetailsBtnMessageDivider = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsBtnMessageDivider == null) {
        break missingId;
      }

      id = R.id.provider_details_btnMessage_section;
      LinearLayout providerDetailsBtnMessageSection = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsBtnMessageSection == null) {
        break missingId;
      }

      // Only the null check guards each lookup. A view that exists but is hidden or disabled in
      // the layout still binds normally.
      id = R.id.provider_details_btnTalkNow;
      Button providerDetailsBtnTalkNow = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsBtnTalkNow == null) {
        break missingId;
      }

      id = R.id.provider_details_cannot_prescribe_divider;
      View providerDetailsCannotPrescribeDivider = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsCannotPrescribeDivider == null) {
        break missingId;
      }

      id = R.id.provider_details_cannot_prescribe_section;
      LinearLayout providerDetailsCannotPrescribeSection = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsCannotPrescribeSection == null) {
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

      id = R.id.provider_details_cost;
      TextView providerDetailsCost = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsCost == null) {
        break missingId;
      }

      id = R.id.provider_details_cost_divider;
      View providerDetailsCostDivider = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsCostDivider == null) {
        break missingId;
      }

      id = R.id.provider_details_cost_section;
      LinearLayout providerDetailsCostSection = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsCostSection == null) {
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

      // Each section below follows the same pattern: record the id, look it up, and break out on
      // null before moving on.
      id = R.id.provider_details_first_name_last_name;
      TextView providerDetailsFirstNameLastName = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsFirstNameLastName == null) {
        break missingId;
      }

      id = R.id.provider_details_image;
      ImageView providerDetailsImage = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsImage == null) {
        break missingId;
      }

      id = R.id.provider_details_image_wrapper;
      LinearLayout providerDetailsImageWrapper = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsImageWrapper == null) {
        break missingId;
      }

      id = R.id.provider_details_info_section;
      LinearLayout providerDetailsInfoSection = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsInfoSection == null) {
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

      id = R.id.provider_details_no_availability_text;
      TextView providerDetailsNoAvailabilityText = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsNoAvailabilityText == null) {
        break missingId;
      }

      // The cast here requires a RatingBar or a subclass of it. A plain ProgressBar under this id
      // would fail the cast.
      id = R.id.provider_details_ratingBar;
      RatingBar providerDetailsRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsRatingBar == null) {
        break missingId;
      }

      id = R.id.provider_details_specialty;
      TextView providerDetailsSpecialty = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsSpecialty == null) {
        break missingId;
      }

      // The result is cast to the app's ExpandableTextView. A layout change that declares this id
      // as a plain TextView would fail the cast here.
      id = R.id.provider_details_text_greeting;
      ExpandableTextView providerDetailsTextGreeting = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsTextGreeting == null) {
        break missingId;
      }

      id = R.id.provider_details_text_greeting_divider;
      View providerDetailsTextGreetingDivider = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsTextGreetingDivider == null) {
        break missingId;
      }

      id = R.id.provider_details_warning;
      TextView providerDetailsWarning = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsWarning == null) {
        break missingId;
      }

      id = R.id.provider_details_yearsExperience;
      TextView providerDetailsYearsExperience = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsYearsExperience == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the constructor below means every id in the list
      // resolved to a non-null view.
      id = R.id.provider_details_yearsExperience_label;
      TextView providerDetailsYearsExperienceLabel = ViewBindings.findChildViewById(rootView, id);
      if (providerDetailsYearsExperienceLabel == null) {
        break missingId;
      }

      // The cast of rootView to ScrollView happens only after every child is found. A wrong root
      // class therefore shows up as ClassCastException, never as the missing-id exception.
      return new ProviderDetailsFragmentBinding((ScrollView) rootView, expandCollapse,
          expandableText, providerDetailsAppointmentDate, providerDetailsAppointmentDateSelector,
          providerDetailsAppointmentDivider, providerDetailsAppointmentInfoSection,
          providerDetailsAvailabilityGrid, providerDetailsAvailableNow,
          providerDetailsBtnMessageButton, providerDetailsBtnMessageDivider,
          providerDetailsBtnMessageSection, providerDetailsBtnTalkNow,
          providerDetailsCannotPrescribeDivider, providerDetailsCannotPrescribeSection,
          providerDetailsCertifications, providerDetailsCertificationsDivider,
          providerDetailsCertificationsLabel, providerDetailsCertificationsSection,
          providerDetailsCost, providerDetailsCostDivider, providerDetailsCostSection,
          providerDetailsEducation, providerDetailsEducationDivider, providerDetailsEducationLabel,
          providerDetailsFirstNameLastName, providerDetailsImage, providerDetailsImageWrapper,
          providerDetailsInfoSection, providerDetailsLanguages, providerDetailsLanguagesDivider,
          providerDetailsLanguagesLabel, providerDetailsNoAvailabilityText, providerDetailsRatingBar,
          providerDetailsSpecialty, providerDetailsTextGreeting, providerDetailsTextGreetingDivider,
          providerDetailsWarning, providerDetailsYearsExperience,
          providerDetailsYearsExperienceLabel);
    }
    // Reached only through a break, when id holds the first id whose lookup returned null.
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the layout id rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined to the resource name, so callers that catch this
    // exception can read the missing id from getMessage.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
