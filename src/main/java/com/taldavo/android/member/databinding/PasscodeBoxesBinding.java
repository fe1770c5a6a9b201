/*
 * Gives typed, non-null access to the passcode entry layout: a LinearLayout root holding six
 * numbered box positions, each with an "empty" and a "filled" TextView, plus one EditText. Both
 * inflate overloads funnel into bind, which looks up each required child by resource id and builds
 * the binding only when every lookup succeeds. Otherwise bind throws a NullPointerException naming
 * the first id it could not find. After construction the object only holds view references, so
 * callers read the public fields directly.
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

public final class PasscodeBoxesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The twelve box fields come in six numbered pairs, an Empty and a Filled TextView per position.
   * The binding only stores them and sets no text or visibility itself.
   */
  @NonNull
  public final TextView box1Empty;

  @NonNull
  public final TextView box1Filled;

  @NonNull
  public final TextView box2Empty;

  @NonNull
  public final TextView box2Filled;

  @NonNull
  public final TextView box3Empty;

  @NonNull
  public final TextView box3Filled;

  @NonNull
  public final TextView box4Empty;

  @NonNull
  public final TextView box4Filled;

  @NonNull
  public final TextView box5Empty;

  @NonNull
  public final TextView box5Filled;

  @NonNull
  public final TextView box6Empty;

  @NonNull
  public final TextView box6Filled;

  @NonNull
  public final EditText passcode;

  /**
   * The same object as rootView, exposed under the layout's own id name, because bind takes it
   * from the root by cast.
   */
  @NonNull
  public final LinearLayout passcodeBoxes;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter.
   */
  private PasscodeBoxesBinding(@NonNull LinearLayout rootView, @NonNull TextView box1Empty,
      @NonNull TextView box1Filled, @NonNull TextView box2Empty, @NonNull TextView box2Filled,
      @NonNull TextView box3Empty, @NonNull TextView box3Filled, @NonNull TextView box4Empty,
      @NonNull TextView box4Filled, @NonNull TextView box5Empty, @NonNull TextView box5Filled,
      @NonNull TextView box6Empty, @NonNull TextView box6Filled, @NonNull EditText passcode,
      @NonNull LinearLayout passcodeBoxes) {
    this.rootView = rootView;
    this.box1Empty = box1Empty;
    this.box1Filled = box1Filled;
    this.box2Empty = box2Empty;
    this.box2Filled = box2Filled;
    this.box3Empty = box3Empty;
    this.box3Filled = box3Filled;
    this.box4Empty = box4Empty;
    this.box4Filled = box4Filled;
    this.box5Empty = box5Empty;
    this.box5Filled = box5Filled;
    this.box6Empty = box6Empty;
    this.box6Filled = box6Filled;
    this.passcode = passcode;
    this.passcodeBoxes = passcodeBoxes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasscodeBoxesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no parent type from which to build LayoutParams for the
    // root's layout attributes. The caller attaches the view later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasscodeBoxesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. The parent, when given, still supplies layout params. Attaching is then done by
    // hand.
    View root = inflater.inflate(R.layout.passcode_boxes, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so callers asking to attach must pass a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasscodeBoxesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed. Only a full pass of all thirteen lookups reaches the return inside it.
    missingId: {
      id = R.id.box1_empty;
      TextView box1Empty = ViewBindings.findChildViewById(rootView, id);
      if (box1Empty == null) {
        break missingId;
      }

      id = R.id.box1_filled;
      TextView box1Filled = ViewBindings.findChildViewById(rootView, id);
      if (box1Filled == null) {
        break missingId;
      }

      id = R.id.box2_empty;
      TextView box2Empty = ViewBindings.findChildViewById(rootView, id);
      if (box2Empty == null) {
        break missingId;
      }

      id = R.id.box2_filled;
      TextView box2Filled = ViewBindings.findChildViewById(rootView, id);
      if (box2Filled == null) {
        break missingId;
      }

      id = R.id.box3_empty;
      TextView box3Empty = ViewBindings.findChildViewById(rootView, id);
      if (box3Empty == null) {
        break missingId;
      }

      id = R.id.box3_filled;
      TextView box3Filled = ViewBindings.findChildViewById(rootView, id);
      if (box3Filled == null) {
        break missingId;
      }

      id = R.id.box4_empty;
      TextView box4Empty = ViewBindings.findChildViewById(rootView, id);
      if (box4Empty == null) {
        break missingId;
      }

      id = R.id.box4_filled;
      TextView box4Filled = ViewBindings.findChildViewById(rootView, id);
      if (box4Filled == null) {
        break missingId;
      }

      id = R.id.box5_empty;
      TextView box5Empty = ViewBindings.findChildViewById(rootView, id);
      if (box5Empty == null) {
        break missingId;
      }

      id = R.id.box5_filled;
      TextView box5Filled = ViewBindings.findChildViewById(rootView, id);
      if (box5Filled == null) {
        break missingId;
      }

      id = R.id.box6_empty;
      TextView box6Empty = ViewBindings.findChildViewById(rootView, id);
      if (box6Empty == null) {
        break missingId;
      }

      id = R.id.box6_filled;
      TextView box6Filled = ViewBindings.findChildViewById(rootView, id);
      if (box6Filled == null) {
        break missingId;
      }

      id = R.id.passcode;
      EditText passcode = ViewBindings.findChildViewById(rootView, id);
      if (passcode == null) {
        break missingId;
      }

      // The root is the layout itself and is not among the children searched, so it is taken by
      // cast. A root that is not a LinearLayout throws ClassCastException here, after all child
      // lookups have passed.
      LinearLayout passcodeBoxes = (LinearLayout) rootView;

      return new PasscodeBoxesBinding((LinearLayout) rootView, box1Empty, box1Filled, box2Empty,
          box2Filled, box3Empty, box3Filled, box4Empty, box4Filled, box5Empty, box5Filled,
          box6Empty, box6Filled, passcode, passcodeBoxes);
    }
    // getResourceName turns the int id into "package:type/entry" form. For example, if box3_filled
    // is absent, five lookups succeed and the message ends in ":id/box3_filled".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
