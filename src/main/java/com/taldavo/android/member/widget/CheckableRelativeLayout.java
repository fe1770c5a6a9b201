package com.taldavo.android.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * <p>
 *     A RelativeLayout that is {@link Checkable} with proper Accessibility support.
 * </p>
 * <p>
 *     This layout must still be hooked up as needed, e.g:
 * </p>
 * <pre>
 * {@code
 * CheckableRelativeLayout layout = findViewById(R.id.layout);
 * layout.setOnClickListener(clickView -> layout.toggle());
 * }
 * </pre>
 * <p>
 *     The view this layout is labeled by is set with
 *     {@link CheckableRelativeLayout#setAccessibilityLabel(View)}. The text added to accessibility
 *     events is set with {@link CheckableRelativeLayout#setAccessibilityEventText(String)}.
 * </p>
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    /**
     * Merged into the drawable state while checked, so background selectors keyed on state_checked
     * match this layout.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean checked = false;
    private View labeledBy;
    private String accessibilityEventText;

    public CheckableRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Ask for one spare slot so mergeDrawableStates has room to append state_checked. Without
        // the +1 the returned array may be too small for the merge.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if(isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setChecked(isChecked());
        // Appended to every event this view initializes, with whatever value
        // setAccessibilityEventText last stored.
        event.getText().add(accessibilityEventText);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Reported as checkable even when unchecked, so accessibility services announce both
        // states and not only the checked one.
        info.setCheckable(true);
        info.setChecked(isChecked());
        info.setLabeledBy(labeledBy);
    }

    public void setAccessibilityEventText(final String accessibilityEventText) {
        this.accessibilityEventText = accessibilityEventText;
    }

    public void setAccessibilityLabel(final View labeledBy) {
        this.labeledBy = labeledBy;
    }

    @Override
    public void setChecked(final boolean checked) {
        // Only an actual change triggers refreshDrawableState. Repeated calls with the same value
        // do no drawable work.
        if(checked != this.checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
