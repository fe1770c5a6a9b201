/*
 * Binds the take_photo layout, a LinearLayout root holding a preview frame, a preview image, and
 * buttons for choosing, retaking, taking and using a picture and for switching camera. bind finds
 * each child by ID in field order and throws naming the first that is missing; otherwise it builds
 * the binding with every view present. The inflate overloads create the tree, optionally attach it
 * to a parent, and delegate to bind.
 */
package com.taldavo.android.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavo.android.member.R;

public final class TakePhotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnChoosePic;

  @NonNull
  public final Button btnRetakePic;

  @NonNull
  public final ImageButton btnSwitchCamera;

  @NonNull
  public final Button btnTakePic;

  @NonNull
  public final Button btnUsePic;

  /**
   * Container view for the preview, found by ID like the other children; its contents are not
   * referenced here.
   */
  @NonNull
  public final FrameLayout preview;

  @NonNull
  public final ImageView previewImage;

  private TakePhotoBinding(@NonNull LinearLayout rootView, @NonNull Button btnChoosePic,
      @NonNull Button btnRetakePic, @NonNull ImageButton btnSwitchCamera,
      @NonNull Button btnTakePic, @NonNull Button btnUsePic, @NonNull FrameLayout preview,
      @NonNull ImageView previewImage) {
    this.rootView = rootView;
    this.btnChoosePic = btnChoosePic;
    this.btnRetakePic = btnRetakePic;
    this.btnSwitchCamera = btnSwitchCamera;
    this.btnTakePic = btnTakePic;
    this.btnUsePic = btnUsePic;
    this.preview = preview;
    this.previewImage = previewImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TakePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TakePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-based layout params;
    // addView below attaches only if attachToParent is true, so parent must not be null then.
    View root = inflater.inflate(R.layout.take_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TakePhotoBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID in id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // Seven lookups follow, each overwriting id before searching, so after any break id holds
      // the ID that failed, e.g. btn_use_pic if the first four were found.
      id = R.id.btn_choose_pic;
      Button btnChoosePic = ViewBindings.findChildViewById(rootView, id);
      if (btnChoosePic == null) {
        break missingId;
      }

      id = R.id.btn_retake_pic;
      Button btnRetakePic = ViewBindings.findChildViewById(rootView, id);
      if (btnRetakePic == null) {
        break missingId;
      }

      id = R.id.btn_switch_camera;
      ImageButton btnSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchCamera == null) {
        break missingId;
      }

      id = R.id.btn_take_pic;
      Button btnTakePic = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePic == null) {
        break missingId;
      }

      id = R.id.btn_use_pic;
      Button btnUsePic = ViewBindings.findChildViewById(rootView, id);
      if (btnUsePic == null) {
        break missingId;
      }

      id = R.id.preview;
      FrameLayout preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      // All seven children were found to reach here; the root cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new TakePhotoBinding((LinearLayout) rootView, btnChoosePic, btnRetakePic,
          btnSwitchCamera, btnTakePic, btnUsePic, preview, previewImage);
    }
    // getResourceName turns the numeric ID into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
