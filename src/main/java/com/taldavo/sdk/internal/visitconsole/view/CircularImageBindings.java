/*
 * Loads an image from a URL into an ImageView, cropped to a circle, and skips the load when the
 * bound URL has not changed.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.taldavo.sdk.internal.util.APIUtil;
import com.taldavo.sdk.internal.util.CircleTransform;

public class CircularImageBindings {

  /**
   * Data binding passes the previous value, then the new value, of the one attribute to this
   * two-string form.
   */
  @BindingAdapter("circularImageUrl")
  public static void loadCircularImage(ImageView imageView, String currentUrl, String url) {
    // A null new URL leaves the current image in place.
    if (url != null && !url.equals(currentUrl)) {
      new APIUtil()
                .getPicasso(imageView.getContext())
                .load(url)
                .transform(new CircleTransform())
                .into(imageView);
      imageView.setTag(url);
    }
  }
}
