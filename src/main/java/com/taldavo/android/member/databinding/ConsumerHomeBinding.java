/*
 * Binds the consumer_home layout, whose root is a DrawerLayout holding a FrameLayout container for
 * fragment content. inflate builds the tree and passes it to bind, which checks the single
 * required child and throws with its resource name if it is absent.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class ConsumerHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The root itself under another name, so drawer calls and getRoot() act on the same view.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragmentContent;

  private ConsumerHomeBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout fragmentContent) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.fragmentContent = fragmentContent;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsumerHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsumerHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that inflate returns the DrawerLayout root and not
    // parent.
    View root = inflater.inflate(R.layout.consumer_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsumerHomeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Cast rather than looked up because the child lookup skips the root; no id is assigned
      // here, so the first id set is fragment_content's.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fragment_content;
      FrameLayout fragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContent == null) {
        break missingId;
      }

      return new ConsumerHomeBinding((DrawerLayout) rootView, drawerLayout, fragmentContent);
    }
    // Only the fragment_content lookup can break out of the block, so the message always names
    // that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
