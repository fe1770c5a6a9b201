/*
 * Binds the state_formularies layout, a ScrollView root holding one required TextView,
 * stateFormulariesMessage. inflate creates the view tree and passes it to bind, which looks the
 * text view up and fails fast if the layout lacks it.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class StateFormulariesBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView stateFormulariesMessage;

  private StateFormulariesBinding(@NonNull ScrollView rootView,
      @NonNull TextView stateFormulariesMessage) {
    this.rootView = rootView;
    this.stateFormulariesMessage = stateFormulariesMessage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StateFormulariesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StateFormulariesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but without attaching, then adds the root only when
    // attachToParent is true; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.state_formularies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StateFormulariesBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID in id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.state_formularies_message;
      // Returns null rather than throwing when no descendant has this ID, which sends control to
      // the exception below.
      TextView stateFormulariesMessage = ViewBindings.findChildViewById(rootView, id);
      if (stateFormulariesMessage == null) {
        break missingId;
      }

      return new StateFormulariesBinding((ScrollView) rootView, stateFormulariesMessage);
    }
    // Reached only by break; id still holds the ID whose lookup failed, so the message names the
    // state_formularies_message resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
