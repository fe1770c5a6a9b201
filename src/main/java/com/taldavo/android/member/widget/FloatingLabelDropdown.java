package com.taldavo.android.member.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldavo.android.member.R;
import com.taldavo.android.member.util.Utils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

/**
 * <p>
 *     Custom android view that displays a dropdown with a floating label above it.
 *     The supported view attributes are:
 * </p>
 * <pre>
 * <ul>
 * <li><code>errorMessageDropdown</code> - shown when an error is set.</li>
 * <li><code>floatingLabelDropdown</code> - the hint shown in the floating label.</li>
 * </ul>
 * </pre>
 * <br/>
 * <p>
 *     See layout/floating_label_dropdown.xml for the layout that is inflated inside this view. As
 *     the attributes are obtained this view populates the TextInputLayout hint and the
 *     accessibility label.
 * </p>
 */
public class FloatingLabelDropdown<T> extends ConstraintLayout {

    /**
     * <p>
     *     Allows clients to be notified when an item is selected in the dropdown.
     * </p>
     * @param <T> the object type of the item in the dropdown.
     */
    public interface OnItemSelectedListener<T> {

        /**
         * Called upon when an item in the dropdown is selected.
         * @param item the object item.
         */
        void onItemSelected(final T item);
    }

    //used to show and hide error if async errors are needed to be shown to the user
    private TextView accessibilityLabel;
    @Nullable
    private T currentSelection = null;
    private int currentSelectionPosition = AdapterView.INVALID_POSITION;
    private String errorMessage = null;
    private TextWatcher dropdownTextWatcher;
    // Set when the popup is showing after a text change; the next touch then only clears it
    // instead of toggling the dropdown.
    private boolean dropdownPopupDirty = false;
    //the dropdown widget all of this hinge on
    private MaterialAutoCompleteTextView autoCompleteTextView;
    private ImageView dropdownChevron;
    @Nullable
    private OnItemSelectedListener<T> onItemSelectedListener = null;
    private TextInputLayout textInputLayout;

    public FloatingLabelDropdown(final Context context, final @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.floating_label_dropdown, this);

        dropdownTextWatcher = getDropdownTextWatcher();
        textInputLayout = findViewById(R.id.dropdown_input_layout);
        autoCompleteTextView = findViewById(R.id.dropdown_input_text_view);
        accessibilityLabel = findViewById(R.id.floating_label_dropdown_accessibility_label);
        dropdownChevron = findViewById(R.id.dropdown_chevron);
        setAttributes(context, attrs);
        setDropdownTouchListener();
        setDropdownFocusListener();
        setDropdownDismissListener();
        setDropdownItemClickListener();
    }

    private TextWatcher getDropdownTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // We need this only in so much that the interface requires it.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // We need this only in so much that the interface requires it.
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sync the chevron and the dirty flag with whether the popup is showing after
                // the text changed, and clear any error.
                autoCompleteTextView.post(() -> {
                    final boolean showing = autoCompleteTextView.isPopupShowing();
                    dropdownChevron.setSelected(showing);
                    dropdownPopupDirty = showing;
                    clearError();
                });
            }
        };
    }

    private void setAttributes(final Context context,
                               final @Nullable AttributeSet attrs) {
        final TypedArray a =
                context.getTheme().obtainStyledAttributes(
                        attrs,
                        R.styleable.FloatingLabelDropdown,
                        0, 0);
        try {
            errorMessage = Utils.stringNullToEmpty(a.getString(R.styleable.FloatingLabelDropdown_errorMessageDropdown));
            final String floatingLabel = a.getString(R.styleable.FloatingLabelDropdown_floatingLabelDropdown);
            // With no label attribute the hint stays unset, and clearError then copies that empty
            // hint to the label.
            if (floatingLabel != null) {
                textInputLayout.setHint(floatingLabel);
                accessibilityLabel.setContentDescription(floatingLabel);
            }
        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            a.recycle();
        }
    }

    private void setDropdownDismissListener() {
        autoCompleteTextView.setOnDismissListener(() -> {
            // Reset the chevron when the popup closes.
            dropdownChevron.setSelected(false);
        });
    }

    private void setDropdownFocusListener() {
        autoCompleteTextView.setOnFocusChangeListener((view, hasFocus) -> {
            // On losing focus the next touch must start a fresh toggle, so both the chevron and
            // the dirty flag reset.
            if (!hasFocus) {
                dropdownChevron.setSelected(false);
                dropdownPopupDirty = false;
            }
        });
    }

    private void setDropdownItemClickListener() {
        autoCompleteTextView.setOnItemClickListener((adapterView, view, i, l) -> {
            // Look up the clicked item from the adapter view.
            currentSelection = (T) adapterView.getItemAtPosition(i);
            currentSelectionPosition = i;
            // This also clears the dirty flag, so the next tap toggles the popup normally.
            requestDropdownFocus();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(currentSelection);
            }
        });
    }

    private void setDropdownTouchListener() {
        //When you touch the autoCompleteTextView it shows the dropdown ( just like the chevron )
        autoCompleteTextView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                // Only ACTION_UP acts, so one tap toggles once. performClick keeps click listeners
                // and accessibility clicks in step with the touch. Returning false lets the text
                // view still handle focus and the cursor.
                case MotionEvent.ACTION_UP:
                    clearError();
                    showHideDropdown();
                    v.performClick();
                    break;
            }
            // Don't consume the event
            return false;
        });
    }

    private void showHideDropdown() {
        // The chevron's selected state is the single record of whether this view considers the
        // popup open. Flipping it decides whether to show or dismiss.
        if (!dropdownPopupDirty) {
            // Flip selection method.
            dropdownChevron.setSelected(!dropdownChevron.isSelected());

            if (dropdownChevron.isSelected()) {
                //Show the dropdown
                autoCompleteTextView.requestFocus();
                // Focus is requested first so the popup anchors to a focused field. A later focus
                // loss resets the chevron through the focus listener.
                autoCompleteTextView.showDropDown();
                // Hide the keyboard so the popup list can be seen.
                Utils.hideKeyboard(getContext(), this);
            } else {
                //Hide the dropdown
                autoCompleteTextView.dismissDropDown();
            }
        } else {
            //If it is dirty, we just toggle dirty off so we don't show the popup this time
            dropdownPopupDirty = false;
        }
    }

    public void clearError() {
        textInputLayout.setError(null);
        textInputLayout.setErrorEnabled(false);
        // Gives the label back the hint as its description after setError replaced it with the
        // error text.
        accessibilityLabel.setContentDescription(textInputLayout.getHint());
    }

    @Nullable
    public CharSequence getError() {
        return textInputLayout.getError();
    }

    public int getSelectedItemPosition() {
        return currentSelectionPosition;
    }

    public boolean isAnythingSelected() {
        // True only after a popup item click. setSelectedItem does not change currentSelection.
        return currentSelection != null;
    }

    public void registerItemSelectedListener(final @NonNull OnItemSelectedListener<T> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void removeListeners(){
        autoCompleteTextView.removeTextChangedListener(dropdownTextWatcher);
        autoCompleteTextView.setOnFocusChangeListener(null);
        autoCompleteTextView.setOnTouchListener(null);
        autoCompleteTextView.setOnItemClickListener(null);
        autoCompleteTextView.setOnDismissListener(null);
    }

    public void requestDropdownFocus() {
        autoCompleteTextView.requestFocus();
        autoCompleteTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        dropdownPopupDirty = false;
    }

    public void setDropdownData(final Context context, final List<T> data) {
        final ArrayAdapter<T> adapter = new ArrayAdapter<>(context, R.layout.dropdown_text_item, data);
        autoCompleteTextView.setAdapter(adapter);
        // The watcher is attached here and not in the constructor. Chevron syncing and error
        // clearing on text change start only once data is set.
        autoCompleteTextView.addTextChangedListener(dropdownTextWatcher);
    }

    public void setError() {
        // Focus is cleared before the error is shown, so the focus listener resets the chevron and
        // dirty flag first.
        autoCompleteTextView.clearFocus();
        textInputLayout.setError(errorMessage);
        accessibilityLabel.setContentDescription(errorMessage);
    }

    public void setSelectedItem(final int position) {
        // Only moves the highlight in the popup list. It neither sets currentSelection nor calls
        // the listener.
        autoCompleteTextView.setListSelection(position);
    }
}
