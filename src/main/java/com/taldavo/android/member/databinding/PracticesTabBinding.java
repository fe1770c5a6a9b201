/*
 * Binds the practices_tab layout, a LinearLayout root containing an empty-state group (container,
 * text and image) and a RecyclerView. inflate builds the view tree and delegates to bind, which
 * searches for the four children in a fixed order and returns a binding only if every one is
 * found. The empty-state views and the list are exposed side by side; this class does not decide
 * which of them is visible.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class PracticesTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout practicesEmpty;

  @NonNull
  public final TextView practicesNoPractices;

  @NonNull
  public final ImageView practicesNoPracticesIv;

  @NonNull
  public final RecyclerView practicesRecyclerView;

  private PracticesTabBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout practicesEmpty, @NonNull TextView practicesNoPractices,
      @NonNull ImageView practicesNoPracticesIv, @NonNull RecyclerView practicesRecyclerView) {
    this.rootView = rootView;
    this.practicesEmpty = practicesEmpty;
    this.practicesNoPractices = practicesNoPractices;
    this.practicesNoPracticesIv = practicesNoPracticesIv;
    this.practicesRecyclerView = practicesRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PracticesTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PracticesTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added with addView only when attachToParent is true, in which case
    // parent must not be null.
    View root = inflater.inflate(R.layout.practices_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PracticesTabBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups in order: practices_empty, practices_no_practices, practices_no_practices_iv,
    // practices_recyclerView; a break leaves id at the first one that came back null.
    missingId: {
      id = R.id.practices_empty;
      LinearLayout practicesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (practicesEmpty == null) {
        break missingId;
      }

      id = R.id.practices_no_practices;
      TextView practicesNoPractices = ViewBindings.findChildViewById(rootView, id);
      if (practicesNoPractices == null) {
        break missingId;
      }

      id = R.id.practices_no_practices_iv;
      ImageView practicesNoPracticesIv = ViewBindings.findChildViewById(rootView, id);
      if (practicesNoPracticesIv == null) {
        break missingId;
      }

      id = R.id.practices_recyclerView;
      RecyclerView practicesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (practicesRecyclerView == null) {
        break missingId;
      }

      return new PracticesTabBinding((LinearLayout) rootView, practicesEmpty, practicesNoPractices,
          practicesNoPracticesIv, practicesRecyclerView);
    }
    // getResourceName converts the numeric id into its full resource name for the message; it
    // throws Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
