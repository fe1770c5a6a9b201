/*
 * Binds a camera type number and an enabled flag to a view: the view is enabled or disabled, and
 * gets a spoken content description naming the active camera. The description is taken from a
 * string resource picked by the camera type.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.util.Log;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.databinding.BindingAdapter;

import com.taldavo.sdk.R;

/**
 * Identifies which camera is currently active, and sets content descriptions accordingly so that
 * a screen reader device can relay this information to the user.
 */
public class CameraTypeBindings {

  private static final String logTag = "com.taldavo.sdk.internal.visitconsole.view.g";

  @BindingAdapter(requireAll = true, value = { "cameraType", "cameraEnabled" })
  public static void bindCameraType(View view, int cameraType, boolean cameraEnabled) {
    view.setEnabled(cameraEnabled);
    // Zero means no type matched; the check below relies on that.
    @StringRes int resourceId = 0;
    // Type 1 picks the front-camera string, 2 the rear-camera string, 3 the other-camera string;
    // any other value leaves zero.
    switch (cameraType) {
      case 1:
        resourceId = R.string.awsdk_visit_front_camera_activated_wcag;
        break;
      case 2:
        resourceId = R.string.awsdk_visit_rear_camera_activated_wcag;
        break;
      case 3:
        resourceId = R.string.awsdk_visit_other_camera_activated_wcag;
        break;
      default:
        break;
    }

    // isEnabled() reflects cameraEnabled, which was just set. For example, type 2 with
    // cameraEnabled true reads the rear-camera text, while type 2 with cameraEnabled false, or
    // type 7, clears the description.
    if (resourceId != 0 && view.isEnabled()) {
      view.setContentDescription(view.getContext().getString(resourceId));
    } else {
      view.setContentDescription(null);
    }
    Log.i(logTag, "setCameraType contentDescription=" + view.getContentDescription());
  }
}
