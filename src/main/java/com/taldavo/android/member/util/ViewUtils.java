package com.taldavo.android.member.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * View Utilities for all your View re-factoring needs
 */
public class ViewUtils {

    /**
     * Fade a view in or out, ending with the given visibility.
     * @param view the view to animate
     * @param toVisibility the visibility the view ends with
     * @param duration the duration of the fade
     */
    public static void animateView(final View view, final int toVisibility, long duration) {
        // Only GONE and INVISIBLE count as hiding; any other value fades the view in.
        final boolean show = toVisibility != View.GONE && toVisibility != View.INVISIBLE;
        float toAlpha = show ? 1.0f : 0.0f;
        if (show) {
            // The view is made visible before a fade-in so the animation can be seen. When hiding,
            // visibility changes only at the end.
            view.setVisibility(toVisibility);
        }
        // Alpha is reset to the start value, so a view already at the target alpha still animates
        // the full way.
        view.setAlpha(show ? 0.0f : 1.0f);
        ViewPropertyAnimator alpha = view.animate().alpha(toAlpha).setDuration(duration);
        // setListener replaces the listener from an earlier call on this view's animator, so only
        // this end callback sets visibility.
        alpha.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(toVisibility);
            }
        });
    }

    /**
     * Fade a view out, and then fade another in in it's place.
     * @param viewToFadeOut the view to fade out
     * @param viewToFadeIn the view to fade in
     * @param duration the duration of the fade in millis
     */
    public static void crossfadeViews(final View viewToFadeOut, final View viewToFadeIn, int duration) {
        // The view starts at alpha 0 while visible, so it takes up space but cannot be seen until
        // it fades in.
        viewToFadeIn.setAlpha(0f);
        viewToFadeIn.setVisibility(View.VISIBLE);

        // Animate the content view to 100% opacity, and clear any animation
        // listener set on the view.
        viewToFadeIn.animate().alpha(1f).setDuration(duration).setListener(null);

        // The view becomes GONE only after the fade-out finishes, so it stays visible while
        // animating.
        viewToFadeOut.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewToFadeOut.setVisibility(View.GONE);
            }
        });
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void setVisibleOrInvisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

}
