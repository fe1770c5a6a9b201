/*
 * Binds the splash layout, exposing its FrameLayout root both through getRoot and as splashLayout,
 * plus one required child background view. inflate inflates the layout and passes its root to
 * bind. bind looks up the single child and throws, naming its ID, if the child is absent.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class SplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root view itself, not a child looked up by ID, so it is always the same object getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout splashLayout;

  @NonNull
  public final RelativeLayout splashLogoBackground;

  private SplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout splashLayout,
      @NonNull RelativeLayout splashLogoBackground) {
    this.rootView = rootView;
    this.splashLayout = splashLayout;
    this.splashLogoBackground = splashLogoBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached and added by hand, so bind receives this layout's FrameLayout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a FrameLayout fails here with
    // ClassCastException before the missing-view check runs.
    FrameLayout splashLayout = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.splash_logo_background;
      // Null means no descendant carries this ID; a view of another type throws ClassCastException
      // at this assignment instead.
      RelativeLayout splashLogoBackground = ViewBindings.findChildViewById(rootView, id);
      if (splashLogoBackground == null) {
        break missingId;
      }

      return new SplashBinding((FrameLayout) rootView, splashLayout, splashLogoBackground);
    }
    // id can only be R.id.splash_logo_background here, since it is the one lookup, so the message
    // always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
