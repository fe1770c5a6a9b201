/*
 * Runs an endless slide of one inner segment across the bar and ties that animation to the view's
 * state. The attach, visibility and size callbacks all lead to updateAnimation, which starts an
 * animator only when none exists and the bar is attached, shown and has a width, and otherwise
 * stops it. stopAnimation cancels the animator, drops it and puts the segment back at zero offset.
 * A size change stops the animator first, so the next one uses the new width.
 */
package com.taldavo.android.member.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taldavo.android.member.databinding.UploadingProgressBarBinding;

/**
 * An indeterminate bar shown while a document uploads: the progress segment of
 * layout/uploading_progress_bar.xml slides across the bar again and again while the bar is shown.
 */
public class UploadingProgressBar extends FrameLayout {

    private static final long SLIDE_DURATION_MS = 1200L;

    private final View progress;
    private ObjectAnimator slideAnimator;

    public UploadingProgressBar(final Context context) {
        this(context, null);
    }

    public UploadingProgressBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadingProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progress = UploadingProgressBarBinding.inflate(LayoutInflater.from(context), this, true)
                .uploadingProgressbarProgress;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before the super call means no animator keeps running once the view leaves its
        // window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The slide distance depends on the width, so the animation restarts with the new one.
        stopAnimation();
        updateAnimation();
    }

    @Override
    protected void onVisibilityChanged(@NonNull final View changedView, final int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    /**
     * Runs the slide only while the bar is attached, shown and laid out.
     */
    private void updateAnimation() {
        final boolean shouldRun = isAttachedToWindow() && isShown() && getWidth() > 0;
        if (shouldRun && slideAnimator == null) {
            // Before the segment is laid out its width reads 0, so a third of the bar's width is
            // used instead; e.g. a 300 px bar with an unmeasured segment slides from -100 to 300.
            final float segmentWidth = progress.getWidth() > 0 ? progress.getWidth() : getWidth() / 3f;
            // The segment starts one segment width past the left edge and ends at the bar's right
            // edge, so each pass crosses the whole bar.
            slideAnimator = ObjectAnimator.ofFloat(progress, View.TRANSLATION_X, -segmentWidth, getWidth());
            slideAnimator.setDuration(SLIDE_DURATION_MS);
            slideAnimator.setInterpolator(new LinearInterpolator());
            slideAnimator.setRepeatCount(ValueAnimator.INFINITE);
            slideAnimator.start();
        } else if (!shouldRun) {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
            // Resetting the offset keeps the segment from being left partway through a slide when
            // the bar is hidden or shown again.
            progress.setTranslationX(0f);
        }
    }
}
