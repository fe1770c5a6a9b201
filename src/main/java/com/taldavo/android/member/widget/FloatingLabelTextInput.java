/*
 * Wraps a Material TextInputLayout and its EditText with a floating label, an error message, a
 * focus-only placeholder and an optional hint line below. XML attributes set the label, the input
 * type, the IME options and the maximum length. A text watcher clears any error after each edit.
 * Callers show an error with setError and can swap in their own watcher.
 */
package com.taldavo.android.member.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldavo.android.member.R;
import com.taldavo.android.member.util.AccessibilityHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * <p>
 *     Custom android view that displays an EditText with a floating label above it.
 * </p>
 * <p>
 *     The supported view attributes are:
 * </p>
 * <pre>
 * <ul>
 * <li><code>errorMessage</code> - shown when an error is set.</li>
 * <li><code>floatingLabelTextInput</code> - the hint shown in the floating label.</li>
 * <li><code>imeOptions</code> - sets the IME options of the input.</li>
 * <li><code>maxLength</code> - sets the filter on how long the EditText can be.</li>
 * <li><code>placeholderText</code> - sets the hint while focused.</li>
 * <li><code>textInputType</code> - sets the type of text allowed for this input.</li>
 * <li><code>underneathHint</code> - text you want to display underneath the input.</li>
 * </ul>
 * </pre>
 * <p>
 *     See layout/floating_label_text_input.xml for the layout that is inflated inside this view.
 * </p>
 */
public class FloatingLabelTextInput extends ConstraintLayout {

    //used to show and hide error if async errors are needed to be shown to the user
    private View accessibilityLabel;
    /**
     * Read from the errorMessage attribute. It stays null when that attribute is absent, and
     * setError then shows no message text.
     */
    private String errorMessage = null;
    private TextInputEditText editText;
    private String placeholderText = null;
    private TextView underneathHintText;
    private TextWatcher textWatcher;
    private TextInputLayout textInputLayout;

    /**
     * Values of the textInputType attribute, mapped to InputType flags in setInputType. Plain text
     * is the default when the attribute is missing.
     */
    private static final int TYPE_EMAIL_ADDRESS = 1;
    private static final int TYPE_PASSWORD = 2;
    private static final int TYPE_NUMBER_PASSWORD = 3;
    private static final int TYPE_NAME = 4;
    private static final int TYPE_PLAIN_TEXT = 5;
    private static final int TYPE_NUMBER = 6;
    private static final int TYPE_PHONE = 7;

    public FloatingLabelTextInput(final Context context, final @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The layout must be inflated before the findViewById calls below; otherwise they find no
        // children.
        inflate(getContext(), R.layout.floating_label_text_input, this);

        textWatcher = getTextWatcher();

        textInputLayout = findViewById(R.id.floating_label_layout);
        editText = findViewById(R.id.floating_label_edit_text);
        accessibilityLabel = findViewById(R.id.floating_label_edit_text_accessibility_label);
        underneathHintText = findViewById(R.id.underneath_hint_text_view);

        // Runs before the watcher is attached, so the attribute setup cannot trigger a clearError.
        setAttributes(context, attrs);

        editText.addTextChangedListener(textWatcher);

        AccessibilityHelper.initViewContentDescription(editText, accessibilityLabel);
    }

    private TextWatcher getTextWatcher() {
        // Clears the error message when the text changes.
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not relevant with the interface, but implemented by definition.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Not relevant with the interface, but implemented by definition.
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posting defers clearError until the current text change has finished.
                editText.post(FloatingLabelTextInput.this::clearError);
            }
        };
    }

    private void setAttributes(final Context context,
                               final @Nullable AttributeSet attrs) {
        // The TypedArray is recycled in the finally block even if a read throws.
        final TypedArray a =
                context.getTheme().obtainStyledAttributes(
                        attrs,
                        R.styleable.FloatingLabelTextInput,
                        0, 0);
        try {
            errorMessage = a.getString(R.styleable.FloatingLabelTextInput_errorMessage);
            final String floatingLabel = a.getString(R.styleable.FloatingLabelTextInput_floatingLabelTextInput);
            if (floatingLabel != null)
            {
                textInputLayout.setHint(floatingLabel);
                accessibilityLabel.setContentDescription(floatingLabel);
            }
            placeholderText = a.getString(R.styleable.FloatingLabelTextInput_placeholderText);
            if (placeholderText != null) {
                setPlaceholderTextOnFocus(placeholderText);
            }
            final String underneathHint = a.getString(R.styleable.FloatingLabelTextInput_underneathHint);
            if (underneathHint != null) {
                setUnderneathHintText(underneathHint);
            } else {
                underneathHintText.setVisibility(GONE);
            }
            // Values outside 1 to 7 match no case, so the EditText keeps the input type from the
            // inflated layout.
            setInputType(a.getInt(R.styleable.FloatingLabelTextInput_textInputType, TYPE_PLAIN_TEXT));
            editText.setImeOptions(a.getInt(R.styleable.FloatingLabelTextInput_imeOptions, EditorInfo.IME_NULL));
            // A default of -1 means no length filter. Zero is accepted and allows no characters.
            // This replaces any filters set in the layout.
            final int maxLength = a.getInt(R.styleable.FloatingLabelTextInput_maxLength, -1);
            if (maxLength > -1) {
                final InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
                editText.setFilters(filters);
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * Puts the cursor after the last character; for "abc" the selection becomes 3. Empty or null
     * text is skipped.
     */
    private void setCursorToEnd() {
        Editable editable = editText.getText();
        if (!TextUtils.isEmpty(editable)) {
            editText.setSelection(editable.length());
        }
    }

    private void setInputType(final int inputType) {
        switch (inputType) {
            case TYPE_EMAIL_ADDRESS:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case TYPE_PASSWORD:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Password types also turn on the eye toggle, which isPasswordShowing reads later.
                textInputLayout.setPasswordVisibilityToggleEnabled(true);
                break;
            case TYPE_NUMBER_PASSWORD:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                textInputLayout.setPasswordVisibilityToggleEnabled(true);
                break;
            case TYPE_NAME:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                break;
            case TYPE_PLAIN_TEXT:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case TYPE_NUMBER:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case TYPE_PHONE:
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
        }
    }

    private void setPlaceholderTextOnFocus(final String placeholderText) {
        // The placeholder shows only while the field has focus. On focus loss it stays when an
        // error is enabled, matching what setError sets.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                editText.setHint(placeholderText);
            } else if (!textInputLayout.isErrorEnabled()) {
                editText.setHint(null);
            }
        });
    }

    private void setUnderneathHintText(String underneathHint) {
        underneathHintText.setText(underneathHint);
    }

    /**
     * Turning error mode off as well as nulling the text removes the space the error line took.
     * The accessibility label goes back to the floating label.
     */
    public void clearError() {
        textInputLayout.setError(null);
        textInputLayout.setErrorEnabled(false);
        accessibilityLabel.setContentDescription(textInputLayout.getHint());
    }

    public TextInputEditText getEditText() {
        return editText;
    }

    public CharSequence getError() {
        return textInputLayout.getError();
    }

    public String getText() {
        // The Editable can be null, and then an empty string is returned.
        return editText.getText() != null ? editText.getText().toString() : "";
    }

    public TextInputLayout getTextInputLayout() {
        return textInputLayout;
    }

    /**
     * Reports true when the toggle drawable is a StateListDrawable whose current states include
     * checked. Any other drawable, or null, gives false.
     */
    public boolean isPasswordShowing(){
        Drawable drawable = textInputLayout.getPasswordVisibilityToggleDrawable();
        if(drawable instanceof StateListDrawable){
            int[] states = drawable.getState();
            for (int state : states) {
                if (state == android.R.attr.state_checked) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Detaches the TextWatcher and the focus listener from the enclosed EditText.
     */
    public void removeListeners(){
        // This removes whichever watcher is current, including one installed through
        // setTextWatcher.
        editText.removeTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(null);
    }

    /**
     * Focuses the field, announces the focus to accessibility services, then moves the cursor to
     * the end.
     */
    public void requestInputFocus() {
        editText.requestFocus();
        editText.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        setCursorToEnd();
    }

    public void setError() {
        // Focus is cleared first so that any focus listener has already run before the error and
        // placeholder hint are set.
        editText.clearFocus();
        textInputLayout.setError(errorMessage);
        accessibilityLabel.setContentDescription(errorMessage);
        if (placeholderText != null) {
            editText.setHint(placeholderText);
        }
    }

    /**
     * Replaces the error-clearing watcher, so edits no longer clear errors unless the new watcher
     * does so.
     */
    public void setTextWatcher(TextWatcher watcher) {
        editText.removeTextChangedListener(textWatcher);
        editText.addTextChangedListener(watcher);
        textWatcher = watcher;
    }
}
