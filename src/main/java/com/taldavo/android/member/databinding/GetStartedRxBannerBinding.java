/*
 * Binds the get_started_rx_banner layout, a LinearLayout root with one required TextView,
 * visit_modality_rx_notice. It is used on its own through inflate and also as the nested binding
 * for the included banners in GetStartedFragmentBinding, where bind receives the include's root
 * view and searches only within it.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class GetStartedRxBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView visitModalityRxNotice;

  private GetStartedRxBannerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView visitModalityRxNotice) {
    this.rootView = rootView;
    this.visitModalityRxNotice = visitModalityRxNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GetStartedRxBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GetStartedRxBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.get_started_rx_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GetStartedRxBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The same break-to-label pattern as the larger bindings, reduced to one lookup; on a miss, id
    // still holds R.id.visit_modality_rx_notice, so the exception names that id.
    missingId: {
      id = R.id.visit_modality_rx_notice;
      TextView visitModalityRxNotice = ViewBindings.findChildViewById(rootView, id);
      if (visitModalityRxNotice == null) {
        break missingId;
      }

      // The cast requires the banner's root, or the include's root when bound from a parent
      // binding, to be a LinearLayout; otherwise it throws ClassCastException.
      return new GetStartedRxBannerBinding((LinearLayout) rootView, visitModalityRxNotice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
