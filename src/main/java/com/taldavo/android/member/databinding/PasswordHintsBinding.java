/*
 * Binds a LinearLayout listing six password rules. Each rule is an included password-hint row
 * rather than a plain widget. bind finds each included row by id and passes that row's root to
 * PasswordHintBinding.bind, storing the nested binding so callers reach every row's image and text
 * through one object. Rows are resolved one after another, and the first failure, either a missing
 * row here or a missing child inside a row, ends binding with a NullPointerException.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class PasswordHintsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six PasswordHintBinding fields each wrap one included row, so a rule's icon and text are
   * reached as, for example, passwordHintMinLength.passwordHintText.
   */
  @NonNull
  public final PasswordHintBinding passwordHintInvalidCharacters;

  @NonNull
  public final PasswordHintBinding passwordHintMaxLength;

  @NonNull
  public final PasswordHintBinding passwordHintMinLength;

  @NonNull
  public final PasswordHintBinding passwordHintOneLetter;

  @NonNull
  public final PasswordHintBinding passwordHintOneNumber;

  @NonNull
  public final PasswordHintBinding passwordHintSpecialCharacters;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final LinearLayout passwordHintsLayout;

  private PasswordHintsBinding(@NonNull LinearLayout rootView,
      @NonNull PasswordHintBinding passwordHintInvalidCharacters,
      @NonNull PasswordHintBinding passwordHintMaxLength,
      @NonNull PasswordHintBinding passwordHintMinLength,
      @NonNull PasswordHintBinding passwordHintOneLetter,
      @NonNull PasswordHintBinding passwordHintOneNumber,
      @NonNull PasswordHintBinding passwordHintSpecialCharacters,
      @NonNull LinearLayout passwordHintsLayout) {
    this.rootView = rootView;
    this.passwordHintInvalidCharacters = passwordHintInvalidCharacters;
    this.passwordHintMaxLength = passwordHintMaxLength;
    this.passwordHintMinLength = passwordHintMinLength;
    this.passwordHintOneLetter = passwordHintOneLetter;
    this.passwordHintOneNumber = passwordHintOneNumber;
    this.passwordHintSpecialCharacters = passwordHintSpecialCharacters;
    this.passwordHintsLayout = passwordHintsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordHintsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordHintsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the list's own root is returned. When attachToParent is true, it is
    // added to the parent afterwards.
    View root = inflater.inflate(R.layout.password_hints, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordHintsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A failed row lookup breaks out with id naming that row. A row that is present but incomplete
    // throws from inside PasswordHintBinding.bind instead, and that message names the row's
    // missing child, not the row.
    missingId: {
      id = R.id.password_hint_invalid_characters;
      // Found as a plain View because it is the root of an included layout. Its own children are
      // bound by the nested bind call that follows.
      View passwordHintInvalidCharacters = ViewBindings.findChildViewById(rootView, id);
      if (passwordHintInvalidCharacters == null) {
        break missingId;
      }
      // Binding happens before the next row is looked up. A defect in this row is therefore
      // reported even if a later row is absent entirely.
      PasswordHintBinding binding_passwordHintInvalidCharacters = PasswordHintBinding.bind(passwordHintInvalidCharacters);

      id = R.id.password_hint_max_length;
      View passwordHintMaxLength = ViewBindings.findChildViewById(rootView, id);
      if (passwordHintMaxLength == null) {
        break missingId;
      }
      PasswordHintBinding binding_passwordHintMaxLength = PasswordHintBinding.bind(passwordHintMaxLength);

      id = R.id.password_hint_min_length;
      View passwordHintMinLength = ViewBindings.findChildViewById(rootView, id);
      if (passwordHintMinLength == null) {
        break missingId;
      }
      PasswordHintBinding binding_passwordHintMinLength = PasswordHintBinding.bind(passwordHintMinLength);

      id = R.id.password_hint_one_letter;
      View passwordHintOneLetter = ViewBindings.findChildViewById(rootView, id);
      if (passwordHintOneLetter == null) {
        break missingId;
      }
      PasswordHintBinding binding_passwordHintOneLetter = PasswordHintBinding.bind(passwordHintOneLetter);

      id = R.id.password_hint_one_number;
      View passwordHintOneNumber = ViewBindings.findChildViewById(rootView, id);
      if (passwordHintOneNumber == null) {
        break missingId;
      }
      PasswordHintBinding binding_passwordHintOneNumber = PasswordHintBinding.bind(passwordHintOneNumber);

      id = R.id.password_hint_special_characters;
      View passwordHintSpecialCharacters = ViewBindings.findChildViewById(rootView, id);
      if (passwordHintSpecialCharacters == null) {
        break missingId;
      }
      PasswordHintBinding binding_passwordHintSpecialCharacters = PasswordHintBinding.bind(passwordHintSpecialCharacters);

      // Taken by cast after all six rows are bound. A root that is not a LinearLayout throws
      // ClassCastException only at this point.
      LinearLayout passwordHintsLayout = (LinearLayout) rootView;

      return new PasswordHintsBinding((LinearLayout) rootView,
          binding_passwordHintInvalidCharacters, binding_passwordHintMaxLength,
          binding_passwordHintMinLength, binding_passwordHintOneLetter,
          binding_passwordHintOneNumber, binding_passwordHintSpecialCharacters,
          passwordHintsLayout);
    }
    // For example, if password_hint_one_number is missing, four rows bind and the message ends in
    // ":id/password_hint_one_number".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
