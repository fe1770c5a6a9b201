/*
 * Gives typed, ready-made references to the views of the your_visit_fragment layout so callers
 * never look them up by id themselves. inflate turns the layout into a view tree and passes its
 * root to bind. bind finds each required view in a fixed order, wraps two included sections in
 * their own binding objects, and only then calls the private constructor. If any lookup comes back
 * null, bind stops at that id and throws a NullPointerException naming the resource, so no partly
 * filled binding is ever returned. A finished binding is fixed: each field is final and set once,
 * and getRoot hands back the ScrollView at the top of the tree.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.taldavo.android.member.widget.CheckableRelativeLayout;
import com.taldavo.android.member.widget.UploadingProgressBar;

/**
 * Implements ViewBinding so code that only knows that interface can still reach the root view. New
 * instances come only from bind, as the constructor is private, so every field of any instance has
 * already passed bind's null check and needs no null test by callers.
 */
public final class YourVisitFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its ScrollView type rests on the cast at the
   * end of bind, so a layout whose root element is some other view class fails there with a
   * ClassCastException, after all child lookups have already succeeded.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Bound to attach_document_container; like every public field, it is read directly by callers
   * and cannot be reassigned after construction, though the view it points to stays mutable.
   */
  @NonNull
  public final LinearLayout attachDocumentContainer;

  @NonNull
  public final Button attachText;

  @NonNull
  public final LinearLayout attachmentContainer;

  @NonNull
  public final LinearLayout attachmentUploadingContainer;

  /**
   * Typed as the app's own UploadingProgressBar widget, so the view at
   * attachment_uploading_progressbar must be that class or a subclass; any other class makes the
   * assignment in bind throw ClassCastException rather than report a missing view.
   */
  @NonNull
  public final UploadingProgressBar attachmentUploadingProgressbar;

  @NonNull
  public final ImageView btnAttachment;

  @NonNull
  public final TextView engagementTimelineFinish;

  @NonNull
  public final ImageView engagementTimelineImage;

  @NonNull
  public final TextView engagementTimelineStart;

  /**
   * Holds a nested binding, not a view: bind finds the container at share_health_summary_section
   * and hands it to ShareHealthSummarySectionBinding.bind, so the views inside that section are
   * reached through this object's own fields instead of being listed here.
   */
  @NonNull
  public final ShareHealthSummarySectionBinding shareHealthSummarySection;

  @NonNull
  public final ImageView yourVisitAddPharmacyImage;

  @NonNull
  public final ConstraintLayout yourVisitChoosePharmacy;

  @NonNull
  public final TextView yourVisitChoosePharmacyInstructionsText;

  @NonNull
  public final Button yourVisitChoosePharmacyText;

  /**
   * Another nested binding, built the same way from the container at
   * your_visit_consumer_feedback_layout; the container view itself is not kept as a separate
   * field.
   */
  @NonNull
  public final ConsumerFeedbackBinding yourVisitConsumerFeedbackLayout;

  @NonNull
  public final Button yourVisitContinueBtn;

  /**
   * A CheckBox, so its checked state is read and changed through this field directly; bind only
   * looks the view up and leaves whatever state the inflated layout gave it.
   */
  @NonNull
  public final CheckBox yourVisitDisclaimerCheckbox;

  @NonNull
  public final TextView yourVisitDisclaimerCheckboxText;

  @NonNull
  public final ImageView yourVisitDisclaimerImage;

  @NonNull
  public final RelativeLayout yourVisitDisclaimerSection;

  @NonNull
  public final CheckBox yourVisitEmailSummaryCheckbox;

  @NonNull
  public final TextView yourVisitEmailSummaryCheckboxText;

  /**
   * Declared as plain View, so bind accepts any view class at your_visit_email_summary_divider and
   * only fails when the id is absent; callers get no subclass methods through this field.
   */
  @NonNull
  public final View yourVisitEmailSummaryDivider;

  @NonNull
  public final LinearLayout yourVisitEmailSummaryLayout;

  @NonNull
  public final RelativeLayout yourVisitEmailSummarySection;

  @NonNull
  public final View yourVisitHealthSummaryDivider;

  @NonNull
  public final LinearLayout yourVisitListLayout;

  @NonNull
  public final LinearLayout yourVisitNoppHealthsummaryLayout;

  /**
   * Typed as the app's CheckableRelativeLayout widget; a view of any other class at
   * your_visit_other_topic makes bind throw ClassCastException during its lookup.
   */
  @NonNull
  public final CheckableRelativeLayout yourVisitOtherTopic;

  @NonNull
  public final EditText yourVisitOtherTopicText;

  /**
   * Typed only as View, unlike the TextView labels around it, so setting text or using other
   * subclass methods on this view needs a cast by the caller.
   */
  @NonNull
  public final View yourVisitOtherTopicTextLabel;

  @NonNull
  public final TextView yourVisitPharmacyAddress1;

  @NonNull
  public final TextView yourVisitPharmacyCityStateZip;

  @NonNull
  public final TextView yourVisitPharmacyEmail;

  @NonNull
  public final TextView yourVisitPharmacyFax;

  @NonNull
  public final TextView yourVisitPharmacyHoursSummary;

  @NonNull
  public final ImageView yourVisitPharmacyImage;

  @NonNull
  public final ConstraintLayout yourVisitPharmacyInfo;

  @NonNull
  public final ConstraintLayout yourVisitPharmacyInstructionsSection;

  /**
   * Plain View like the other dividers; only its presence at this id is checked.
   */
  @NonNull
  public final View yourVisitPharmacyMailOrderDivider;

  @NonNull
  public final ImageView yourVisitPharmacyMailOrderImage;

  @NonNull
  public final ConstraintLayout yourVisitPharmacyMailOrderSection;

  @NonNull
  public final TextView yourVisitPharmacyMailorderAddress;

  @NonNull
  public final TextView yourVisitPharmacyMailorderHeader;

  @NonNull
  public final TextView yourVisitPharmacyName;

  @NonNull
  public final TextView yourVisitPharmacyPhone;

  @NonNull
  public final TextView yourVisitPharmacyPillpackDescription;

  @NonNull
  public final LinearLayout yourVisitPharmacySection;

  @NonNull
  public final TextView yourVisitPharmacyType;

  @NonNull
  public final LinearLayout yourVisitPhotoAttachmentSection;

  @NonNull
  public final TextView yourVisitTopicsLabel;

  @NonNull
  public final LinearLayout yourVisitTopicsLayout;

  @NonNull
  public final LinearLayout yourVisitTopicsList;

  @NonNull
  public final LinearLayout yourVisitTriageQuestionList;

  /**
   * Stores every view bind has already resolved, in the same order as the fields. It performs no
   * checks of its own, so the guarantee that no field is null comes entirely from bind being the
   * only caller, and a new field must be added here, in bind, and in the call at the end of bind
   * together.
   */
  private YourVisitFragmentBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout attachDocumentContainer, @NonNull Button attachText,
      @NonNull LinearLayout attachmentContainer,
      @NonNull LinearLayout attachmentUploadingContainer,
      @NonNull UploadingProgressBar attachmentUploadingProgressbar,
      @NonNull ImageView btnAttachment, @NonNull TextView engagementTimelineFinish,
      @NonNull ImageView engagementTimelineImage, @NonNull TextView engagementTimelineStart,
      @NonNull ShareHealthSummarySectionBinding shareHealthSummarySection,
      @NonNull ImageView yourVisitAddPharmacyImage,
      @NonNull ConstraintLayout yourVisitChoosePharmacy,
      @NonNull TextView yourVisitChoosePharmacyInstructionsText,
      @NonNull Button yourVisitChoosePharmacyText,
      @NonNull ConsumerFeedbackBinding yourVisitConsumerFeedbackLayout,
      @NonNull Button yourVisitContinueBtn, @NonNull CheckBox yourVisitDisclaimerCheckbox,
      @NonNull TextView yourVisitDisclaimerCheckboxText, @NonNull ImageView yourVisitDisclaimerImage,
      @NonNull RelativeLayout yourVisitDisclaimerSection, @NonNull CheckBox yourVisitEmailSummaryCheckbox,
      @NonNull TextView yourVisitEmailSummaryCheckboxText,
      @NonNull View yourVisitEmailSummaryDivider, @NonNull LinearLayout yourVisitEmailSummaryLayout,
      @NonNull RelativeLayout yourVisitEmailSummarySection,
      @NonNull View yourVisitHealthSummaryDivider, @NonNull LinearLayout yourVisitListLayout,
      @NonNull LinearLayout yourVisitNoppHealthsummaryLayout,
      @NonNull CheckableRelativeLayout yourVisitOtherTopic, @NonNull EditText yourVisitOtherTopicText,
      @NonNull View yourVisitOtherTopicTextLabel, @NonNull TextView yourVisitPharmacyAddress1,
      @NonNull TextView yourVisitPharmacyCityStateZip, @NonNull TextView yourVisitPharmacyEmail,
      @NonNull TextView yourVisitPharmacyFax, @NonNull TextView yourVisitPharmacyHoursSummary,
      @NonNull ImageView yourVisitPharmacyImage, @NonNull ConstraintLayout yourVisitPharmacyInfo,
      @NonNull ConstraintLayout yourVisitPharmacyInstructionsSection,
      @NonNull View yourVisitPharmacyMailOrderDivider, @NonNull ImageView yourVisitPharmacyMailOrderImage,
      @NonNull ConstraintLayout yourVisitPharmacyMailOrderSection,
      @NonNull TextView yourVisitPharmacyMailorderAddress,
      @NonNull TextView yourVisitPharmacyMailorderHeader, @NonNull TextView yourVisitPharmacyName,
      @NonNull TextView yourVisitPharmacyPhone,
      @NonNull TextView yourVisitPharmacyPillpackDescription,
      @NonNull LinearLayout yourVisitPharmacySection, @NonNull TextView yourVisitPharmacyType,
      @NonNull LinearLayout yourVisitPhotoAttachmentSection,
      @NonNull TextView yourVisitTopicsLabel, @NonNull LinearLayout yourVisitTopicsLayout,
      @NonNull LinearLayout yourVisitTopicsList,
      @NonNull LinearLayout yourVisitTriageQuestionList) {
    this.rootView = rootView;
    this.attachDocumentContainer = attachDocumentContainer;
    this.attachText = attachText;
    this.attachmentContainer = attachmentContainer;
    this.attachmentUploadingContainer = attachmentUploadingContainer;
    this.attachmentUploadingProgressbar = attachmentUploadingProgressbar;
    this.btnAttachment = btnAttachment;
    this.engagementTimelineFinish = engagementTimelineFinish;
    this.engagementTimelineImage = engagementTimelineImage;
    this.engagementTimelineStart = engagementTimelineStart;
    this.shareHealthSummarySection = shareHealthSummarySection;
    this.yourVisitAddPharmacyImage = yourVisitAddPharmacyImage;
    this.yourVisitChoosePharmacy = yourVisitChoosePharmacy;
    this.yourVisitChoosePharmacyInstructionsText = yourVisitChoosePharmacyInstructionsText;
    this.yourVisitChoosePharmacyText = yourVisitChoosePharmacyText;
    this.yourVisitConsumerFeedbackLayout = yourVisitConsumerFeedbackLayout;
    this.yourVisitContinueBtn = yourVisitContinueBtn;
    this.yourVisitDisclaimerCheckbox = yourVisitDisclaimerCheckbox;
    this.yourVisitDisclaimerCheckboxText = yourVisitDisclaimerCheckboxText;
    this.yourVisitDisclaimerImage = yourVisitDisclaimerImage;
    this.yourVisitDisclaimerSection = yourVisitDisclaimerSection;
    this.yourVisitEmailSummaryCheckbox = yourVisitEmailSummaryCheckbox;
    this.yourVisitEmailSummaryCheckboxText = yourVisitEmailSummaryCheckboxText;
    this.yourVisitEmailSummaryDivider = yourVisitEmailSummaryDivider;
    this.yourVisitEmailSummaryLayout = yourVisitEmailSummaryLayout;
    this.yourVisitEmailSummarySection = yourVisitEmailSummarySection;
    this.yourVisitHealthSummaryDivider = yourVisitHealthSummaryDivider;
    this.yourVisitListLayout = yourVisitListLayout;
    this.yourVisitNoppHealthsummaryLayout = yourVisitNoppHealthsummaryLayout;
    this.yourVisitOtherTopic = yourVisitOtherTopic;
    this.yourVisitOtherTopicText = yourVisitOtherTopicText;
    this.yourVisitOtherTopicTextLabel = yourVisitOtherTopicTextLabel;
    this.yourVisitPharmacyAddress1 = yourVisitPharmacyAddress1;
    this.yourVisitPharmacyCityStateZip = yourVisitPharmacyCityStateZip;
    this.yourVisitPharmacyEmail = yourVisitPharmacyEmail;
    this.yourVisitPharmacyFax = yourVisitPharmacyFax;
    this.yourVisitPharmacyHoursSummary = yourVisitPharmacyHoursSummary;
    this.yourVisitPharmacyImage = yourVisitPharmacyImage;
    this.yourVisitPharmacyInfo = yourVisitPharmacyInfo;
    this.yourVisitPharmacyInstructionsSection = yourVisitPharmacyInstructionsSection;
    this.yourVisitPharmacyMailOrderDivider = yourVisitPharmacyMailOrderDivider;
    this.yourVisitPharmacyMailOrderImage = yourVisitPharmacyMailOrderImage;
    this.yourVisitPharmacyMailOrderSection = yourVisitPharmacyMailOrderSection;
    this.yourVisitPharmacyMailorderAddress = yourVisitPharmacyMailorderAddress;
    this.yourVisitPharmacyMailorderHeader = yourVisitPharmacyMailorderHeader;
    this.yourVisitPharmacyName = yourVisitPharmacyName;
    this.yourVisitPharmacyPhone = yourVisitPharmacyPhone;
    this.yourVisitPharmacyPillpackDescription = yourVisitPharmacyPillpackDescription;
    this.yourVisitPharmacySection = yourVisitPharmacySection;
    this.yourVisitPharmacyType = yourVisitPharmacyType;
    this.yourVisitPhotoAttachmentSection = yourVisitPhotoAttachmentSection;
    this.yourVisitTopicsLabel = yourVisitTopicsLabel;
    this.yourVisitTopicsLayout = yourVisitTopicsLayout;
    this.yourVisitTopicsList = yourVisitTopicsList;
    this.yourVisitTriageQuestionList = yourVisitTriageQuestionList;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ScrollView, so callers can use
   * scrolling methods without a cast; it returns the same object on every call.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes in the XML yield
   * no LayoutParams and the returned tree is detached; the caller must add getRoot() to a
   * container itself or hand it to code that does.
   */
  @NonNull
  public static YourVisitFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView
   * directly with no null check.
   */
  @NonNull
  public static YourVisitFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here so that LayoutInflater returns the layout's own root rather than
    // parent, which bind needs as its input; attaching is done by hand below instead. parent is
    // still given so the root's layout_ attributes become LayoutParams of the parent's type, e.g.
    // FrameLayout params when parent is a FrameLayout.
    View root = inflater.inflate(R.layout.your_visit_fragment, parent, false);
    if (attachToParent) {
      // addView with no index appends root after any existing children, keeping the LayoutParams
      // built during inflation.
      parent.addView(root);
    }
    // bind runs after any attachment, so if a required view is missing the exception is thrown
    // while root is already a child of parent, and it stays there.
    return bind(root);
  }

  /**
   * Works on a tree that is already inflated, whether by inflate above or elsewhere. Each call
   * does fresh lookups, so binding the same tree twice gives two binding objects that point at the
   * same view instances; nothing is cached between calls.
   */
  @NonNull
  public static YourVisitFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed check leave with a single break; since the block ends in a
    // return, the code after it is reached only when a lookup failed.
    missingId: {
      // Lookups run in the order of the fields, and the first missing id ends the search, so only
      // one id is ever reported even if several are absent. For example, with both attach_text and
      // btn_attachment missing, the check on attach_text breaks first and the message names only
      // attach_text.
      id = R.id.attach_document_container;
      // findChildViewById yields null when no view in the tree carries this id. The cast to
      // LinearLayout happens at this assignment, so a view of another class under the same id
      // throws ClassCastException instead of taking the break below.
      LinearLayout attachDocumentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachDocumentContainer == null) {
        // Breaking drops every view found so far; nothing partial escapes, and the error path
        // reads only id.
        break missingId;
      }

      id = R.id.attach_text;
      Button attachText = ViewBindings.findChildViewById(rootView, id);
      if (attachText == null) {
        break missingId;
      }

      id = R.id.attachment_container;
      LinearLayout attachmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentContainer == null) {
        break missingId;
      }

      id = R.id.attachment_uploading_container;
      LinearLayout attachmentUploadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentUploadingContainer == null) {
        break missingId;
      }

      id = R.id.attachment_uploading_progressbar;
      // Same pattern with the app's own widget class; the cast applies here exactly as for the
      // platform types.
      UploadingProgressBar attachmentUploadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (attachmentUploadingProgressbar == null) {
        break missingId;
      }

      id = R.id.btn_attachment;
      ImageView btnAttachment = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachment == null) {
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

      // Fetched as plain View since only its presence is tested here; its inner views are checked
      // by the nested binding class, not by this method.
      id = R.id.share_health_summary_section;
      View shareHealthSummarySection = ViewBindings.findChildViewById(rootView, id);
      if (shareHealthSummarySection == null) {
        break missingId;
      }
      // Built at once from the container just found, before the remaining lookups run, so any
      // failure inside the nested bind surfaces ahead of the checks for the views listed after it.
      ShareHealthSummarySectionBinding binding_shareHealthSummarySection = ShareHealthSummarySectionBinding.bind(shareHealthSummarySection);

      id = R.id.your_visit_add_pharmacy_image;
      ImageView yourVisitAddPharmacyImage = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitAddPharmacyImage == null) {
        break missingId;
      }

      id = R.id.your_visit_choose_pharmacy;
      ConstraintLayout yourVisitChoosePharmacy = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitChoosePharmacy == null) {
        break missingId;
      }

      id = R.id.your_visit_choose_pharmacy_instructions_text;
      TextView yourVisitChoosePharmacyInstructionsText = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitChoosePharmacyInstructionsText == null) {
        break missingId;
      }

      id = R.id.your_visit_choose_pharmacy_text;
      Button yourVisitChoosePharmacyText = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitChoosePharmacyText == null) {
        break missingId;
      }

      id = R.id.your_visit_consumer_feedback_layout;
      View yourVisitConsumerFeedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitConsumerFeedbackLayout == null) {
        break missingId;
      }
      // As with the health summary section, the binding object replaces the found view in the
      // constructor call below.
      ConsumerFeedbackBinding binding_yourVisitConsumerFeedbackLayout = ConsumerFeedbackBinding.bind(yourVisitConsumerFeedbackLayout);

      id = R.id.your_visit_continue_btn;
      Button yourVisitContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitContinueBtn == null) {
        break missingId;
      }

      id = R.id.your_visit_disclaimer_checkbox;
      CheckBox yourVisitDisclaimerCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitDisclaimerCheckbox == null) {
        break missingId;
      }

      id = R.id.your_visit_disclaimer_checkbox_text;
      TextView yourVisitDisclaimerCheckboxText = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitDisclaimerCheckboxText == null) {
        break missingId;
      }

      id = R.id.your_visit_disclaimer_image;
      ImageView yourVisitDisclaimerImage = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitDisclaimerImage == null) {
        break missingId;
      }

      id = R.id.your_visit_disclaimer_section;
      RelativeLayout yourVisitDisclaimerSection = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitDisclaimerSection == null) {
        break missingId;
      }

      id = R.id.your_visit_email_summary_checkbox;
      CheckBox yourVisitEmailSummaryCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitEmailSummaryCheckbox == null) {
        break missingId;
      }

      id = R.id.your_visit_email_summary_checkbox_text;
      TextView yourVisitEmailSummaryCheckboxText = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitEmailSummaryCheckboxText == null) {
        break missingId;
      }

      // The divider is looked up as View, so any view class at this id passes; only its absence
      // triggers the break.
      id = R.id.your_visit_email_summary_divider;
      View yourVisitEmailSummaryDivider = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitEmailSummaryDivider == null) {
        break missingId;
      }

      id = R.id.your_visit_email_summary_layout;
      LinearLayout yourVisitEmailSummaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitEmailSummaryLayout == null) {
        break missingId;
      }

      id = R.id.your_visit_email_summary_section;
      RelativeLayout yourVisitEmailSummarySection = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitEmailSummarySection == null) {
        break missingId;
      }

      id = R.id.your_visit_health_summary_divider;
      View yourVisitHealthSummaryDivider = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitHealthSummaryDivider == null) {
        break missingId;
      }

      id = R.id.your_visit_list_layout;
      LinearLayout yourVisitListLayout = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitListLayout == null) {
        break missingId;
      }

      id = R.id.your_visit_nopp_healthsummary_layout;
      LinearLayout yourVisitNoppHealthsummaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitNoppHealthsummaryLayout == null) {
        break missingId;
      }

      id = R.id.your_visit_other_topic;
      // Cast to CheckableRelativeLayout at this assignment, so this id must point at that widget
      // class or a subclass of it.
      CheckableRelativeLayout yourVisitOtherTopic = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitOtherTopic == null) {
        break missingId;
      }

      id = R.id.your_visit_other_topic_text;
      EditText yourVisitOtherTopicText = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitOtherTopicText == null) {
        break missingId;
      }

      id = R.id.your_visit_other_topic_text_label;
      // Looked up as plain View to match its field type; no subclass is required.
      View yourVisitOtherTopicTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitOtherTopicTextLabel == null) {
        break missingId;
      }

      id = R.id.your_visit_pharmacy_address1;
      TextView yourVisitPharmacyAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitPharmacyAddress1 == null) {
        break missingId;
      }

      id = R.id.your_visit_pharmacy_cityStateZip;
      TextView yourVisitPharmacyCityStateZip = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitPharmacyCityStateZip == null) {
        break missingId;
      }

      id = R.id.your_visit_pharmacy_email;
      TextView yourVisitPharmacyEmail = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitPharmacyEmail == null) {
        break missingId;
      }

      id = R.id.your_visit_pharmacy_fax;
      TextView yourVisitPharmacyFax = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitPharmacyFax == null) {
        break missingId;
      }

      id = R.id.your_visit_pharmacy_hours_summary;
      TextView yourVisitPharmacyHoursSummary = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitPharmacyHoursSummary == null) {
        break missingId;
      }

      id = R.id.your_visit_pharmacy_image;
      ImageView yourVisitPharmacyImage = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitPharmacyImage == null) {
        break missingId;
      }

      id = R.id.your_visit_pharmacy_info;
      ConstraintLayout yourVisitPharmacyInfo = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitPharmacyInfo == null) {
        break missingId;
      }

      id = R.id.your_visit_pharmacy_instructions_section;
      ConstraintLayout yourVisitPharmacyInstructionsSection = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitPharmacyInstructionsSection == null) {
        break missingId;
      }

      id = R.id.your_visit_pharmacy_mail_order_divider;
      View yourVisitPharmacyMailOrderDivider = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitPharmacyMailOrderDivider == null) {
        break missingId;
      }

      id = R.id.your_visit_pharmacy_mail_order_image;
      ImageView yourVisitPharmacyMailOrderImage = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitPharmacyMailOrderImage == null) {
        break missingId;
      }

      id = R.id.your_visit_pharmacy_mail_order_section;
      ConstraintLayout yourVisitPharmacyMailOrderSection = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitPharmacyMailOrderSection == null) {
        break missingId;
      }

      id = R.id.your_visit_pharmacy_mailorder_address;
      TextView yourVisitPharmacyMailorderAddress = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitPharmacyMailorderAddress == null) {
        break missingId;
      }

      id = R.id.your_visit_pharmacy_mailorder_header;
      TextView yourVisitPharmacyMailorderHeader = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitPharmacyMailorderHeader == null) {
        break missingId;
      }

      id = R.id.your_visit_pharmacy_name;
      TextView yourVisitPharmacyName = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitPharmacyName == null) {
        break missingId;
      }

      id = R.id.your_visit_pharmacy_phone;
      TextView yourVisitPharmacyPhone = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitPharmacyPhone == null) {
        break missingId;
      }

      id = R.id.your_visit_pharmacy_pillpack_description;
      TextView yourVisitPharmacyPillpackDescription = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitPharmacyPillpackDescription == null) {
        break missingId;
      }

      id = R.id.your_visit_pharmacy_section;
      LinearLayout yourVisitPharmacySection = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitPharmacySection == null) {
        break missingId;
      }

      id = R.id.your_visit_pharmacy_type;
      TextView yourVisitPharmacyType = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitPharmacyType == null) {
        break missingId;
      }

      id = R.id.your_visit_photo_attachment_section;
      LinearLayout yourVisitPhotoAttachmentSection = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitPhotoAttachmentSection == null) {
        break missingId;
      }

      id = R.id.your_visit_topics_label;
      TextView yourVisitTopicsLabel = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitTopicsLabel == null) {
        break missingId;
      }

      id = R.id.your_visit_topics_layout;
      LinearLayout yourVisitTopicsLayout = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitTopicsLayout == null) {
        break missingId;
      }

      id = R.id.your_visit_topics_list;
      LinearLayout yourVisitTopicsList = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitTopicsList == null) {
        break missingId;
      }

      // Last required lookup; once it passes, every value the constructor takes has been found,
      // and the two nested bindings are already built.
      id = R.id.your_visit_triage_question_list;
      LinearLayout yourVisitTriageQuestionList = ViewBindings.findChildViewById(rootView, id);
      if (yourVisitTriageQuestionList == null) {
        break missingId;
      }

      // The cast makes ScrollView a precondition on rootView itself; the arguments follow the
      // constructor's parameter order, with the two nested sections passed as their binding
      // objects rather than as the container views.
      return new YourVisitFragmentBinding((ScrollView) rootView, attachDocumentContainer, attachText,
          attachmentContainer, attachmentUploadingContainer, attachmentUploadingProgressbar,
          btnAttachment, engagementTimelineFinish, engagementTimelineImage, engagementTimelineStart,
          binding_shareHealthSummarySection, yourVisitAddPharmacyImage, yourVisitChoosePharmacy,
          yourVisitChoosePharmacyInstructionsText, yourVisitChoosePharmacyText,
          binding_yourVisitConsumerFeedbackLayout, yourVisitContinueBtn, yourVisitDisclaimerCheckbox,
          yourVisitDisclaimerCheckboxText, yourVisitDisclaimerImage, yourVisitDisclaimerSection,
          yourVisitEmailSummaryCheckbox, yourVisitEmailSummaryCheckboxText,
          yourVisitEmailSummaryDivider, yourVisitEmailSummaryLayout, yourVisitEmailSummarySection,
          yourVisitHealthSummaryDivider, yourVisitListLayout, yourVisitNoppHealthsummaryLayout,
          yourVisitOtherTopic, yourVisitOtherTopicText, yourVisitOtherTopicTextLabel,
          yourVisitPharmacyAddress1, yourVisitPharmacyCityStateZip, yourVisitPharmacyEmail,
          yourVisitPharmacyFax, yourVisitPharmacyHoursSummary, yourVisitPharmacyImage,
          yourVisitPharmacyInfo, yourVisitPharmacyInstructionsSection,
          yourVisitPharmacyMailOrderDivider, yourVisitPharmacyMailOrderImage,
          yourVisitPharmacyMailOrderSection, yourVisitPharmacyMailorderAddress,
          yourVisitPharmacyMailorderHeader, yourVisitPharmacyName, yourVisitPharmacyPhone,
          yourVisitPharmacyPillpackDescription, yourVisitPharmacySection, yourVisitPharmacyType,
          yourVisitPhotoAttachmentSection, yourVisitTopicsLabel, yourVisitTopicsLayout,
          yourVisitTopicsList, yourVisitTriageQuestionList);
    }
    // The local named missingId does not clash with the block label, since Java keeps labels in a
    // separate namespace. getResourceName turns the numeric id into the package:type/entry form,
    // so a missing attach_text is reported as ending in id/attach_text rather than as a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with that name appended, so a layout lacking a required
    // view fails at bind time instead of later when one of the fields is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
