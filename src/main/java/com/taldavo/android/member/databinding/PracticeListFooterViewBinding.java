/*
 * Wraps the practice_list_footer_view layout, whose root is itself a TextView: inflate builds it
 * and bind casts the root, so footerTextView and getRoot return the same view object and no child
 * lookup is done.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taldavo.android.member.R;

public final class PracticeListFooterViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView footerTextView;

  private PracticeListFooterViewBinding(@NonNull TextView rootView,
      @NonNull TextView footerTextView) {
    this.rootView = rootView;
    this.footerTextView = footerTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PracticeListFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PracticeListFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.practice_list_footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PracticeListFooterViewBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is just the parameter name,
    // before any cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException for a root that is not a TextView.
    TextView footerTextView = (TextView) rootView;

    return new PracticeListFooterViewBinding((TextView) rootView, footerTextView);
  }
}
