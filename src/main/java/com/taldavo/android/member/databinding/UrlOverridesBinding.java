/*
 * Wraps a LinearLayout-rooted layout holding a text field, a spinner and two buttons in an object
 * with one typed field per child, so callers reach each view without their own id lookups and
 * casts. Either inflate overload builds the view tree and passes it to bind. bind checks that
 * every required child exists before calling the private constructor, and it can also be called
 * directly on a tree inflated elsewhere. The fields are final and are set only once.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class UrlOverridesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText configurationOnlineCareBaseUrlText;

  @NonNull
  public final Button configurationSaveBtn;

  @NonNull
  public final Button crashBtn;

  @NonNull
  public final Spinner onlineCareUrlSpinner;

  private UrlOverridesBinding(@NonNull LinearLayout rootView,
      @NonNull EditText configurationOnlineCareBaseUrlText, @NonNull Button configurationSaveBtn,
      @NonNull Button crashBtn, @NonNull Spinner onlineCareUrlSpinner) {
    this.rootView = rootView;
    this.configurationOnlineCareBaseUrlText = configurationOnlineCareBaseUrlText;
    this.configurationSaveBtn = configurationSaveBtn;
    this.crashBtn = crashBtn;
    this.onlineCareUrlSpinner = onlineCareUrlSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UrlOverridesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UrlOverridesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is passed with attachToParent false so the inflater can give the root
    // layout params that suit that parent, while attaching is left to the next lines. Passing true
    // with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.url_overrides, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UrlOverridesBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the last id tried names the missing view.
    int id;
    // Each step stores its id before searching, so a break leaves id holding exactly the view that
    // was not found. The block returns only when all four children are present.
    missingId: {
      id = R.id.configuration_online_care_base_url_text;
      EditText configurationOnlineCareBaseUrlText = ViewBindings.findChildViewById(rootView, id);
      if (configurationOnlineCareBaseUrlText == null) {
        break missingId;
      }

      id = R.id.configuration_save_btn;
      Button configurationSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (configurationSaveBtn == null) {
        break missingId;
      }

      id = R.id.crash_btn;
      Button crashBtn = ViewBindings.findChildViewById(rootView, id);
      if (crashBtn == null) {
        break missingId;
      }

      id = R.id.online_care_url_spinner;
      Spinner onlineCareUrlSpinner = ViewBindings.findChildViewById(rootView, id);
      if (onlineCareUrlSpinner == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout; any other root type fails here with
      // ClassCastException instead of the missing-view message.
      return new UrlOverridesBinding((LinearLayout) rootView, configurationOnlineCareBaseUrlText,
          configurationSaveBtn, crashBtn, onlineCareUrlSpinner);
    }
    // Reached only through a break. For example, if the save button is absent, id was last set to
    // configuration_save_btn and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
