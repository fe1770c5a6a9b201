/*
 * Shows a text block that folds to a fixed number of lines, with a button that expands or
 * collapses it. The text and button views come from the inflated layout and are looked up on the
 * first non-empty setText, which also sets mRelayout. The next measure pass and global layout pass
 * use that flag to decide whether the button is needed and how many lines to show. Clicking the
 * text or the button flips mCollapsed and the line cap. The collapsed flag is saved with the view
 * state and restored from it.
 */
package com.taldavo.android.member.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavo.android.member.R;

/**
 * Collapsable TextView that expands
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    /**
     * Bundle keys that wrap the parent's saved state and the collapsed flag. The long prefixes
     * keep them apart from other keys.
     */
    private static final String sKEY_STATE = "com.taldavo.android.member.widget.ExpandableTextView.instanceState";
    private static final String sKEY_COLLAPSED = "com.taldavo.android.member.widget.ExpandableTextView.collapsed";

    /**
     * Set by either setText and cleared in onGlobalLayout, so the line check runs once per new
     * text.
     */
    private boolean mRelayout = false;

    private boolean mCollapsed = true; // Show short version as default.

    TextView mTv;

    ImageButton mButton;

    /**
     * This default is overwritten from an integer resource in init.
     */
    private int mMaxCollapsedLines = 8;

    private Drawable mExpandDrawable;
    private Drawable mCollapseDrawable;

    public ExpandableTextView(final Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The platform only uses this constructor from Honeycomb on.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void findViews() {
        mTv = findViewById(R.id.expandable_text);
        mTv.setOnClickListener(this);
        mTv.setClickable(true);
        mButton = findViewById(R.id.expand_collapse);
        mButton.setOnClickListener(this);

        // Runs after each layout of mTv but acts only after a setText. Example with a limit of 8:
        // text that wraps to 12 lines shows the button and caps the text at 8 while collapsed.
        // Text of 5 lines hides the button and turns off both click listeners.
        mTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!mRelayout || getVisibility() == View.GONE || mTv.getLineCount() == 0) {
                    return;
                }
                mRelayout = false;

                mButton.setVisibility(GONE);
                // Clears any earlier cap so a previous collapse does not limit the lines shown.
                mTv.setMaxLines(Integer.MAX_VALUE);
                if (mTv.getLineCount() <= mMaxCollapsedLines) {
                    mTv.setOnClickListener(null);
                    mTv.setClickable(false);
                    mButton.setOnClickListener(null);
                    return;
                }

                mTv.setOnClickListener(ExpandableTextView.this);
                mTv.setClickable(true);
                mButton.setOnClickListener(ExpandableTextView.this);
                if (mCollapsed) {
                    mTv.setMaxLines(mMaxCollapsedLines);
                }
                mButton.setImageDrawable(mCollapsed ? mExpandDrawable
                        : mCollapseDrawable);
                mButton.setVisibility(View.VISIBLE);
            }

        });

    }

    public CharSequence getText() {
        if (mTv == null) {
            return "";
        }
        return mTv.getText();
    }

    /**
     * Every constructor calls this, so the line limit and both icons are loaded before any text is
     * set.
     */
    void init() {

        mMaxCollapsedLines = getResources().getInteger(R.integer.expandable_text_view_lines_to_show);
        mExpandDrawable = getResources().getDrawable(R.drawable.ic_expand_small_holo_light);
        mCollapseDrawable = getResources().getDrawable(R.drawable.ic_collapse_small_holo_light);
    }

    @Override
    public void onClick(final View v) {
        // While the button is hidden, the text is short enough to need no toggle, so clicks on the
        // text are ignored.
        if (mButton.getVisibility() != View.VISIBLE) {
            return;
        }
        mCollapsed = !mCollapsed;
        mButton.setImageDrawable(mCollapsed ? mExpandDrawable : mCollapseDrawable);

        mTv.setMaxLines(mCollapsed ? mMaxCollapsedLines : Integer.MAX_VALUE);

    }

    /**
     * When new text is pending, the first pass measures the full text and the second pass measures
     * it again after the collapsed cap is applied. The view's height then matches the lines that
     * are actually shown.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // If no change, measure and return
        if (!mRelayout || getVisibility() == View.GONE || mTv == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Measure, limit the lines when collapsed, then measure again
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mCollapsed) {
            mTv.setMaxLines(mMaxCollapsedLines);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any other state object is passed to the parent unchanged. A missing flag reads as false,
        // which means expanded.
        if (state != null && state instanceof Bundle) {
            final Bundle b = (Bundle) state;
            final boolean collapsed = b.getBoolean(sKEY_COLLAPSED);
            mCollapsed = collapsed;
            final Parcelable p = b.getParcelable(sKEY_STATE);
            state = p;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable p = super.onSaveInstanceState();
        final Bundle b = new Bundle();
        b.putParcelable(sKEY_STATE, p);
        b.putBoolean(sKEY_COLLAPSED, mCollapsed);
        return b;
    }

    /**
     * Takes effect at the next relayout or click; the current cap is not changed.
     */
    public void setMaxCollapsedLines(final int maxCollapsedLines) {
        mMaxCollapsedLines = maxCollapsedLines;
    }

    /**
     * Null or empty input only sets mRelayout and leaves the old text in place. Text of only
     * spaces, such as "   ", passes the empty check, trims to "", and hides the whole view.
     */
    public void setText(final String str) {
        mRelayout = true;
        if (!TextUtils.isEmpty(str)) {
        	if (mTv == null) { // layout not inflated yet
        		findViews();
        	}
        	final String s = str.trim();
			mTv.setText(s);
			setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Unlike the String overload, this one does not trim. Once the empty check has passed, length
     * is above 0, so the view is always made visible.
     */
    public void setText(final CharSequence str) {
        mRelayout = true;
        if (!TextUtils.isEmpty(str)) {
        	if (mTv == null) { // layout not inflated yet
        		findViews();
        	}
        	mTv.setText(str);
        	setVisibility(str.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

}
