/*
 * Binds the group_key layout to typed fields. inflate turns the layout into a view tree and hands
 * its root to bind. bind looks up each required child by id and builds the holder, or throws a
 * NullPointerException naming the first id it cannot find. The root is a LinearLayout, and its
 * five children are a save button, a hint image, an editable key field, a label view and a
 * relative layout. Callers read these through the public final fields and get the root from
 * getRoot.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class GroupKeyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button groupKeyBtnSave;

  @NonNull
  public final ImageView groupKeyHint;

  @NonNull
  public final EditText groupKeyKey;

  @NonNull
  public final View groupKeyKeyLabel;

  @NonNull
  public final RelativeLayout groupKeyLayout;

  /**
   * Private, so within this class instances come only from bind, after every child lookup has
   * returned non-null.
   */
  private GroupKeyBinding(@NonNull LinearLayout rootView, @NonNull Button groupKeyBtnSave,
      @NonNull ImageView groupKeyHint, @NonNull EditText groupKeyKey, @NonNull View groupKeyKeyLabel,
      @NonNull RelativeLayout groupKeyLayout) {
    this.rootView = rootView;
    this.groupKeyBtnSave = groupKeyBtnSave;
    this.groupKeyHint = groupKeyHint;
    this.groupKeyKey = groupKeyKey;
    this.groupKeyKeyLabel = groupKeyKeyLabel;
    this.groupKeyLayout = groupKeyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params for the root and never attaches it;
    // attaching is done below. attachToParent should be true only with a non-null parent, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.group_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupKeyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The checks run in field order, and id is set before each lookup. If groupKey_hint is absent,
    // id still holds that id at the break, so the message names groupKey_hint even when later
    // views are also absent.
    missingId: {
      id = R.id.groupKey_btn_Save;
      Button groupKeyBtnSave = ViewBindings.findChildViewById(rootView, id);
      if (groupKeyBtnSave == null) {
        break missingId;
      }

      id = R.id.groupKey_hint;
      ImageView groupKeyHint = ViewBindings.findChildViewById(rootView, id);
      if (groupKeyHint == null) {
        break missingId;
      }

      id = R.id.groupKey_key;
      EditText groupKeyKey = ViewBindings.findChildViewById(rootView, id);
      if (groupKeyKey == null) {
        break missingId;
      }

      id = R.id.groupKey_key_label;
      View groupKeyKeyLabel = ViewBindings.findChildViewById(rootView, id);
      if (groupKeyKeyLabel == null) {
        break missingId;
      }

      id = R.id.groupKey_layout;
      RelativeLayout groupKeyLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupKeyLayout == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new GroupKeyBinding((LinearLayout) rootView, groupKeyBtnSave, groupKeyHint,
          groupKeyKey, groupKeyKeyLabel, groupKeyLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form so the exception names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
