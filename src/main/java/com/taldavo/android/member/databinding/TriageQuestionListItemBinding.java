/*
 * Binds the triage_question_list_item layout, a LinearLayout root with a question TextView and an
 * answer EditText. bind casts the root first, exposing it as both rootView and triageItemLayout,
 * then finds the answer field and question text by ID and throws naming the first that is missing.
 * inflate creates the tree and delegates to bind.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class TriageQuestionListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root, not from an ID lookup.
   */
  @NonNull
  public final LinearLayout triageItemLayout;

  @NonNull
  public final EditText triageQuestionAnswerText;

  @NonNull
  public final TextView triageQuestionText;

  private TriageQuestionListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout triageItemLayout, @NonNull EditText triageQuestionAnswerText,
      @NonNull TextView triageQuestionText) {
    this.rootView = rootView;
    this.triageItemLayout = triageItemLayout;
    this.triageQuestionAnswerText = triageQuestionAnswerText;
    this.triageQuestionText = triageQuestionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TriageQuestionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TriageQuestionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent shapes the root's layout params without attaching; addView below runs only for a true
    // attachToParent, which needs a non-null parent.
    View root = inflater.inflate(R.layout.triage_question_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TriageQuestionListItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID in id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before id is ever assigned.
      LinearLayout triageItemLayout = (LinearLayout) rootView;

      // The answer field is searched before the question text, so with both absent the exception
      // names triage_question_answer_text.
      id = R.id.triage_question_answer_text;
      EditText triageQuestionAnswerText = ViewBindings.findChildViewById(rootView, id);
      if (triageQuestionAnswerText == null) {
        break missingId;
      }

      id = R.id.triage_question_text;
      TextView triageQuestionText = ViewBindings.findChildViewById(rootView, id);
      if (triageQuestionText == null) {
        break missingId;
      }

      return new TriageQuestionListItemBinding((LinearLayout) rootView, triageItemLayout,
          triageQuestionAnswerText, triageQuestionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
