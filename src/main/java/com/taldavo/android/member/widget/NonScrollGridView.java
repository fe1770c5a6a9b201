package com.taldavo.android.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that does not scroll by itself: it measures every row and takes their full height, so
 * it can sit inside a ScrollView together with other content.
 */
public class NonScrollGridView extends GridView {

    public NonScrollGridView(final Context context) {
        super(context);
    }

    public NonScrollGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollGridView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can carry makes the grid measure all of its rows.
        final int expandedHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandedHeightSpec);
        getLayoutParams().height = getMeasuredHeight();
    }
}
