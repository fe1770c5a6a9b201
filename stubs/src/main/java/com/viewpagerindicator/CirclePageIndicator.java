// Stand-in for com.viewpagerindicator.CirclePageIndicator of the ViewPagerIndicator library, which
// no registry serves as a jar or AAR: a plain view drawing one dot per ViewPager page, the current
// one filled. Only the members the app calls.
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taldavo.android.member.R;

/**
 * Draws the dots in a row only and handles no touches or saved state, unlike the library's
 * indicator, which can also lay them out vertically, moves the pager when the dots are tapped or
 * dragged, and restores its current page after a state save.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final boolean centered;
    private boolean snap;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private int snapPage;
    private float pageOffset;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CirclePageIndicator(final Context context) {
        this(context, null);
    }

    public CirclePageIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final float density = context.getResources().getDisplayMetrics().density;
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator);
        try {
            centered = a.getBoolean(R.styleable.CirclePageIndicator_centered, true);
            snap = a.getBoolean(R.styleable.CirclePageIndicator_snap, false);
            radius = a.getDimension(R.styleable.CirclePageIndicator_radius, 3 * density);
            pagePaint.setStyle(Paint.Style.FILL);
            pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, Color.TRANSPARENT));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, 0xFFDDDDDD));
            strokePaint.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, density));
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, 0xFFFFFFFF));
        } finally {
            a.recycle();
        }
    }

    /**
     * Follows the pages of the given pager.
     */
    public void setViewPager(final ViewPager view) {
        // There is no adapter check: a pager without one is accepted and shows no dots, while the
        // library's setViewPager throws IllegalStateException for it.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        snapPage = currentPage;
        requestLayout();
        invalidate();
    }

    /**
     * Whether the current dot jumps to the new page once it is selected instead of following the
     * swipe.
     */
    public void setSnap(final boolean snap) {
        this.snap = snap;
        invalidate();
    }

    /**
     * The listener told of the pager's page changes through this indicator.
     */
    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int getPageCount() {
        final PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int count = getPageCount();
        // Dots are 2r wide with one radius between them.
        final int wantedWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
                + Math.max(0, count - 1) * radius + 1);
        final int wantedHeight = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int count = getPageCount();
        if (count == 0) {
            return;
        }
        final float step = 3 * radius;
        final float rowWidth = count * 2 * radius + (count - 1) * radius;
        float left = getPaddingLeft() + radius;
        if (centered) {
            left += (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        }
        final float cy = getPaddingTop() + radius + (centered
                ? (getHeight() - getPaddingTop() - getPaddingBottom() - 2 * radius) / 2f : 0f);

        final float outlineRadius = strokePaint.getStrokeWidth() > 0 ? radius - strokePaint.getStrokeWidth() / 2f : radius;
        for (int i = 0; i < count; i++) {
            final float cx = left + i * step;
            if (pagePaint.getAlpha() > 0) {
                canvas.drawCircle(cx, cy, outlineRadius, pagePaint);
            }
            if (outlineRadius != radius) {
                canvas.drawCircle(cx, cy, outlineRadius, strokePaint);
            }
        }

        final float position = snap ? snapPage : currentPage + pageOffset;
        canvas.drawCircle(left + position * step, cy, radius, fillPaint);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(final int position) {
        // While a swipe runs the scroll callbacks move the dot; otherwise it is moved here.
        if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            snapPage = position;
            pageOffset = 0f;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        scrollState = state;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
