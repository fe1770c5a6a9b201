/*
 * Forwards single-tap-up gestures to a TapListener and ignores every other gesture.
 */
package com.taldavo.sdk.internal.visitconsole.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class FadeOutGestureListener implements GestureDetector.OnGestureListener {

  private TapListener owner;

  public FadeOutGestureListener(TapListener tapListener) {
    this.owner = tapListener;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    // The return value only affects what GestureDetector.onTouchEvent returns, which the layout
    // ignores; the tap is still detected.
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {

  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    // Called once per completed single tap, before any double-tap handling.
    owner.onTap(e);
    return false;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {}

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }

  /**
   * Simple interface for any class that wants to listen for taps on the view detected by this
   * listener.
   */
  public interface TapListener {
    /**
     * Receives the raw event so the receiver can check where the tap landed.
     */
    void onTap(MotionEvent e);
  }
}
