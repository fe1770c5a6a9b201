package com.taldavo.android.member.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Filterable;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * <p>
 *     The auto complete text view of {@link FloatingLabelDropdown}. Typing still narrows the list
 *     to the matching items, but opening the popup from a touch or the chevron lists every item,
 *     as a dropdown should, when the field already shows a chosen item.
 * </p>
 */
public class MaterialAutoCompleteTextView extends com.google.android.material.textfield.MaterialAutoCompleteTextView {

    public MaterialAutoCompleteTextView(@NonNull final Context context) {
        super(context);
    }

    public MaterialAutoCompleteTextView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialAutoCompleteTextView(@NonNull final Context context, @Nullable final AttributeSet attrs,
                                        final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The text the adapter's items were last filtered for, typed or cleared.
     */
    private String filteredFor;

    @Override
    protected void performFiltering(final CharSequence text, final int keyCode) {
        filteredFor = String.valueOf(text);
        super.performFiltering(text, keyCode);
    }

    /**
     * With text in the field that was not filtered for (an item chosen), the adapter may hold only
     * the items matching earlier typing, so the filter is cleared first and the popup opens once
     * the full list is back. Typed text keeps its matches.
     */
    @Override
    public void showDropDown() {
        final ListAdapter adapter = getAdapter();
        if (adapter instanceof Filterable && !TextUtils.isEmpty(getText())
                && !getText().toString().equals(filteredFor)) {
            filteredFor = getText().toString();
            ((Filterable) adapter).getFilter().filter(null, count -> {
                // The view may have lost its window while the filter ran.
                if (isAttachedToWindow()) {
                    MaterialAutoCompleteTextView.super.showDropDown();
                }
            });
        } else {
            super.showDropDown();
        }
    }
}
