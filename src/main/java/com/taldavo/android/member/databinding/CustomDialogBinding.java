/*
 * Gives typed access to a custom dialog layout with three buttons, content and button panels, a
 * scrollable message and separators. The inflate overloads funnel into bind. bind looks up every
 * child except parentPanel and fails with a NullPointerException naming the first missing id.
 * parentPanel is the root LinearLayout itself, so the binding stores the same object in two
 * fields.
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

/**
 * getRoot and parentPanel return the same LinearLayout instance.
 */
public final class CustomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button1;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final LinearLayout buttonPanel;

  @NonNull
  public final View buttonSeparator;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final LinearLayout leftSpacer;

  /**
   * Unlike the other fields, this one is not a child: bind assigns it the root.
   */
  @NonNull
  public final LinearLayout parentPanel;

  @NonNull
  public final LinearLayout rightSpacer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View separator;

  private CustomDialogBinding(@NonNull LinearLayout rootView, @NonNull Button button1,
      @NonNull Button button2, @NonNull Button button3, @NonNull LinearLayout buttonPanel,
      @NonNull View buttonSeparator, @NonNull LinearLayout contentPanel,
      @NonNull TextView dialogMessage, @NonNull LinearLayout leftSpacer,
      @NonNull LinearLayout parentPanel, @NonNull LinearLayout rightSpacer,
      @NonNull ScrollView scrollView, @NonNull View separator) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.buttonPanel = buttonPanel;
    this.buttonSeparator = buttonSeparator;
    this.contentPanel = contentPanel;
    this.dialogMessage = dialogMessage;
    this.leftSpacer = leftSpacer;
    this.parentPanel = parentPanel;
    this.rightSpacer = rightSpacer;
    this.scrollView = scrollView;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root must end up as a LinearLayout, because bind casts it twice.
    View root = inflater.inflate(R.layout.custom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookups run in field order, button1 through separator, so the first id absent from the
      // layout is the one named in the error.
      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.buttonPanel;
      LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.button_separator;
      View buttonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeparator == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.leftSpacer;
      LinearLayout leftSpacer = ViewBindings.findChildViewById(rootView, id);
      if (leftSpacer == null) {
        break missingId;
      }

      // This is taken from the root by a cast, not looked up, so it needs no null check and leaves
      // id as it was.
      LinearLayout parentPanel = (LinearLayout) rootView;

      id = R.id.rightSpacer;
      LinearLayout rightSpacer = ViewBindings.findChildViewById(rootView, id);
      if (rightSpacer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Passes the same cast root as both rootView and parentPanel.
      return new CustomDialogBinding((LinearLayout) rootView, button1, button2, button3, buttonPanel,
          buttonSeparator, contentPanel, dialogMessage, leftSpacer, parentPanel, rightSpacer,
          scrollView, separator);
    }
    // id can only belong to a child lookup here, never to parentPanel, since that step cannot
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
