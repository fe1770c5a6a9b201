/*
 * A coordinator layout that, after a configurable number of seconds, animates tagged descendant
 * views to full transparency, and animates them back when the user taps below the control bar or
 * the connection view stops being visible. Touches pass through a GestureDetector without being
 * consumed, and single taps come back through onTap. The fade state is kept as a Boolean tag under
 * awsdk_fadeOut on the layout itself. One timer Disposable is replaced on each scheduling and
 * disposed on detach. While a screen reader is on, fading out is skipped so every control stays
 * visible.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taldavo.sdk.R;
import com.taldavo.sdk.internal.util.AccessibilityUtil;
import com.taldavo.sdk.internal.util.Logger;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A %CoordinatorLayout that slowly 'fades out' (so its tagged children go fully transparent)
 *   showing only the view of the video stream.
 */
public class FadeOutCoordinatorLayout extends CoordinatorLayout
    implements FadeOutGestureListener.TapListener {

  private static final String logTag = FadeOutCoordinatorLayout.class.getName();
  private GestureDetector gestureDetector;
  private int animationDuration;
  private int delayBeforeFade;
  /**
   * Pending fade countdown; scheduleFadeOut disposes the old one before storing a new one, so at
   * most one is pending.
   */
  private Disposable fadeTimer;

  public FadeOutCoordinatorLayout(Context context) {
    super(context);
    initAttributes(null);
  }

  public FadeOutCoordinatorLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(attrs);
  }

  public FadeOutCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(attrs);
  }

  private void onFadeTimeout() {
    applyFade(true);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The timer restarts only when the tag is explicitly false; a layout never tapped or shown
    // (null tag) or one already faded (true) starts no countdown here.
    if (Boolean.FALSE.equals(getTag(R.id.awsdk_fadeOut))) {
      scheduleFadeOut();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    // Stops a pending fade from firing on a view that has left the window.
    if (fadeTimer != null) {
      fadeTimer.dispose();
    }
    super.onDetachedFromWindow();
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // The detector only observes; returning false lets children still receive the touch.
    gestureDetector.onTouchEvent(ev);
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    gestureDetector.onTouchEvent(event);
    return false;
  }

  /**
   * Show the faded views again and restart the fade out timer when the connection view's
   * visibility is set to anything but {@link View#VISIBLE}.
   *
   * @param visibility The new visibility of the connection view.
   */
  public void setConnectionViewVisibility(final int visibility) {
    // A VISIBLE connection view leaves both the fade state and the timer as they are.
    if (visibility != View.VISIBLE) {
      applyFade(false);
      scheduleFadeOut();
    }
  }

  /**
   * Read and apply the 'delay before fadeOut' configuration element
   */
  private void initAttributes(@Nullable AttributeSet attributeSet) {
    gestureDetector = new GestureDetector(getContext(), new FadeOutGestureListener(this));
    // The fade animation lasts the platform's long animation time.
    animationDuration = getResources().getInteger(android.R.integer.config_longAnimTime);
    TypedArray typedArray =
        getContext().obtainStyledAttributes(attributeSet, R.styleable.AwsdkFadeOutCoordinatorLayout);
    // Falls back to 5 seconds when the attribute is not set.
    delayBeforeFade = typedArray.getInteger(R.styleable.AwsdkFadeOutCoordinatorLayout_awsdkDelayBeforeFade, 5);
    typedArray.recycle();
  }

  private void scheduleFadeOut() {
    if (fadeTimer != null) {
      fadeTimer.dispose();
    }
    // Runs on the main thread because the callback animates views; with a delay of 5, the fade
    // starts 5 s after the latest call.
    fadeTimer = Completable.timer(delayBeforeFade, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
        .subscribe(this::onFadeTimeout);
  }

  void applyFade(boolean fadeOut) {
    // Only fading out is blocked; restoring views always proceeds.
    if (fadeOut && AccessibilityUtil.isScreenReaderEnabled(getContext())) {
      Logger.debug(logTag, "Screen reader is enabled, fade out will not be applied.");
      return;
    }

    Logger.debug(logTag, "apply fade to children fadeout=" + fadeOut);
    // The tag is written before the animation starts, so onTap and onAttachedToWindow read the new
    // state.
    setTag(R.id.awsdk_fadeOut, fadeOut);
    applyFadeToChildren(this, fadeOut);
  }

  private void applyFadeToChildren(ViewGroup viewGroup, boolean fadeOut) {
    for (int ii = 0; ii < viewGroup.getChildCount(); ii++) {
      View child = viewGroup.getChildAt(ii);
      // Any non-null tag marks a view to fade as a whole, and its subtree is not walked. Untagged
      // visible groups are searched recursively, and views that are not VISIBLE are skipped with
      // their children.
      if ((child != null) && (child.getTag(R.id.awsdk_fadeOut) != null)
          && (child.getVisibility() == View.VISIBLE)) {
        fadeView(child, fadeOut);
      } else if (child instanceof ViewGroup && (child.getVisibility() == View.VISIBLE)) {
        applyFadeToChildren((ViewGroup) child, fadeOut);
      }
    }
  }

  private void fadeView(View child, boolean fadeOut) {
    Logger.debug(logTag, "fadeView id=" + child.getId() + " fadeOut=" + fadeOut);

    float alpha = fadeOut ? 0f : 1f;
    // The animation goes from the current alpha, so a fade that is cut short by its reverse turns
    // around smoothly.
    child.animate().alpha(alpha).setDuration(animationDuration);
  }

  @Override
  public void onTap(MotionEvent e) {
    // getDimension returns pixels, which can be compared directly with the event's y.
    float controlBarHeight = getResources().getDimension(R.dimen.awsdk_video_control_bar_height);

    // For example, with an 80 px bar, a tap at y = 50 does not restore the views; it only falls
    // through to the timer reset below.
    if (e.getY() > controlBarHeight) {
      // Touch event occurred below the control bar - bring the faded views back
      Boolean wasFadedOut = (Boolean) getTag(R.id.awsdk_fadeOut);
      Logger.debug(logTag, "onGesture wasFadedOut=" + wasFadedOut);

      // Restores the views only when they are currently faded out.
      if (wasFadedOut != null && wasFadedOut) {
        applyFade(false);
        scheduleFadeOut();
      }
    }

    // Every tap, wherever it lands, marks the layout as not faded and restarts the countdown.
    setTag(R.id.awsdk_fadeOut, false);
    scheduleFadeOut();
  }
}
