/*
 * Draws a horizontal row of tappable star images and tracks a whole-number rating between 0 and
 * the star count. The constructor reads the styled attributes and creates one star per rating
 * step. Each star's click sets the rating to that star's position, and updateStars draws the row.
 * setRating clamps and stores the value, then redraws every star and notifies the listener, but
 * only when the value actually changes.
 */
package com.taldavo.android.member.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.taldavo.android.member.R;

/**
 * <p>
 *     A row of star images the member taps to give a whole-star rating from 1 to
 *     <code>maxRating</code>. The supported view attributes are:
 * </p>
 * <ul>
 * <li><code>maxRating</code> - the number of stars (5 if not set).</li>
 * <li><code>filledDrawable</code>, <code>unfilledDrawable</code> - the images of a given and an
 * open star.</li>
 * <li><code>label</code> - what is rated; it starts the description each star reads out.</li>
 * </ul>
 */
public class CustomRatingBar extends LinearLayout {

    /**
     * Notified when the rating changes.
     */
    public interface OnRatingBarChangeListener {
        /**
         * The rating is a whole number carried as a float. fromUser is true for every change,
         * since only star taps call setRating.
         */
        void onRatingChanged(CustomRatingBar ratingBar, float rating, boolean fromUser);
    }

    private static final int DEFAULT_MAX_RATING = 5;

    private final int maxRating;
    private final Drawable filledDrawable;
    private final Drawable unfilledDrawable;
    private final String label;
    private float rating = 0f;
    private OnRatingBarChangeListener listener;

    public CustomRatingBar(final Context context) {
        this(context, null);
    }

    public CustomRatingBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomRatingBar, 0, 0);
        try {
            // There is always at least one star: a maxRating of 0 or below still yields 1.
            maxRating = Math.max(1, a.getInt(R.styleable.CustomRatingBar_maxRating, DEFAULT_MAX_RATING));
            final Drawable filled = a.getDrawable(R.styleable.CustomRatingBar_filledDrawable);
            final Drawable unfilled = a.getDrawable(R.styleable.CustomRatingBar_unfilledDrawable);
            // Without a drawable attribute, the platform's big star on and off images are used.
            filledDrawable = filled != null ? filled
                    : ContextCompat.getDrawable(context, android.R.drawable.btn_star_big_on);
            unfilledDrawable = unfilled != null ? unfilled
                    : ContextCompat.getDrawable(context, android.R.drawable.btn_star_big_off);
            label = a.getString(R.styleable.CustomRatingBar_label);
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading an attribute
            // throws.
            a.recycle();
        }

        for (int i = 1; i <= maxRating; i++) {
            // Copy of the loop index for the click lambda. The third star, for example, always
            // sets the rating to 3.
            final int starRating = i;
            final ImageView star = new ImageView(context);
            star.setClickable(true);
            star.setFocusable(true);
            star.setOnClickListener(v -> setRating(starRating, true));
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Draws the initial state: the rating is 0, so every star starts unfilled.
        updateStars();
    }

    public void setOnCustomRatingBarChangeListener(final OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    private void setRating(final float newRating, final boolean fromUser) {
        // Example with 5 stars: tapping the third star gives 3, fills stars 1 to 3 and calls the
        // listener with (this, 3.0, true). Tapping the same star again changes nothing and
        // notifies nobody.
        final float clamped = Math.max(0f, Math.min(newRating, maxRating));
        if (clamped != rating) {
            rating = clamped;
            updateStars();
            if (listener != null) {
                listener.onRatingChanged(this, rating, fromUser);
            }
        }
    }

    private void updateStars() {
        for (int i = 0; i < getChildCount(); i++) {
            final ImageView star = (ImageView) getChildAt(i);
            final int starRating = i + 1;
            final boolean filled = starRating <= rating;
            // Each star keeps its own copy so a tinted or animated drawable is not shared.
            final Drawable drawable = filled ? filledDrawable : unfilledDrawable;
            // A drawable without a constant state cannot be copied, so it is set as it is and
            // shared among the stars.
            star.setImageDrawable(drawable == null ? null : drawable.getConstantState() == null
                    ? drawable : drawable.getConstantState().newDrawable().mutate());
            star.setSelected(filled);
            // Each star reads out its position over the maximum, e.g. "3 / 5", prefixed with the
            // label when one is set.
            final String description = starRating + " / " + maxRating;
            star.setContentDescription(label == null ? description : label + " " + description);
        }
    }
}
